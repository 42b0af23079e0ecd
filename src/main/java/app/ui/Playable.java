package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Playable {

    public final String kind;
    public final String id;
    public final String title;
    public final String extension;
    public final Item item;
    public final String epTitle;

    public Playable(String str, String str2, String str3, String str4, Item item, String str5) {
        Intrinsics.checkNotNullParameter(str2, "");
        Intrinsics.checkNotNullParameter(str4, "");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(str5, "epTitle");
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
        return Intrinsics.areEqual(this.kind, playable.kind) && Intrinsics.areEqual(this.id, playable.id) && Intrinsics.areEqual(this.title, playable.title) && Intrinsics.areEqual(this.extension, playable.extension) && Intrinsics.areEqual(this.item, playable.item) && Intrinsics.areEqual(this.epTitle, playable.epTitle);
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
