/*
 * Immutable value describing something to play: its kind, id, title and container extension, the
 * catalog item it belongs to, and an episode title. Equality and hashing cover all six fields.
 */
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

    public Playable(String kind, String id, String title, String extension, Item item, String epTitle) {
        // Only id, extension, item and epTitle are checked for null; kind and title are not
        // checked.
        Intrinsics.checkNotNullParameter(id, "");
        Intrinsics.checkNotNullParameter(extension, "");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(epTitle, "epTitle");
        this.kind = kind;
        this.id = id;
        this.title = title;
        this.extension = extension;
        this.item = item;
        this.epTitle = epTitle;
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
        // Combines the fields in order with multiplier 31, so equal Playables hash equally. kind
        // is dereferenced directly here, so hashing requires a non-null kind.
        return this.epTitle.hashCode() + ((this.item.hashCode() + HashUtils.combine(HashUtils.combine(HashUtils.combine(this.kind.hashCode() * 31, 31, this.id), 31, this.title), 31, this.extension)) * 31);
    }

    @Override
    public final String toString() {
        return "Playable(kind=" + this.kind + "" + this.id + ", title=" + this.title + "" + this.extension + ", item=" + this.item + ", epTitle=" + this.epTitle + ")";
    }
}
