package app.ui;

import app.common.HashUtils;

public final class Playable {

    public final String kind;
    public final String id;
    public final String title;
    public final String extension;
    public final Item item;
    public final String epTitle;

    public Playable(String str, String str2, String str3, String str4, Item item, String str5) {
        u3.g_2.e(str2, "");
        u3.g_2.e(str4, "");
        u3.g_2.e(item, "item");
        u3.g_2.e(str5, "epTitle");
        this.kind = str;
        this.id = str2;
        this.title = str3;
        this.extension = str4;
        this.item = item;
        this.epTitle = str5;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Playable)) {
            return false;
        }
        Playable playable = (Playable) obj;
        return u3.g_2.a(this.kind, playable.kind) && u3.g_2.a(this.id, playable.id) && u3.g_2.a(this.title, playable.title) && u3.g_2.a(this.extension, playable.extension) && u3.g_2.a(this.item, playable.item) && u3.g_2.a(this.epTitle, playable.epTitle);
    }

    @Override
    public final int hashCode() {
        return this.epTitle.hashCode() + ((this.item.hashCode() + HashUtils.combine(HashUtils.combine(HashUtils.combine(this.kind.hashCode() * 31, 31, this.id), 31, this.title), 31, this.extension)) * 31);
    }

    @Override
    public final String toString() {
        return "Playable(kind=" + this.kind + "" + this.id + ", title=" + this.title + "" + this.extension + ", item=" + this.item + ", epTitle=" + this.epTitle + ")";
    }
}
