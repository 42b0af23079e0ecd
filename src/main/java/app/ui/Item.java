/*
 * Immutable catalog entry holding kind, id, display name, icon, category id, extension, rating and
 * a long named added. It supplies value equality, hashing, a debug string and a compact JSON
 * object. toJson writes each field under a one-letter key.
 */
package app.ui;

import app.common.HashUtils;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class Item {
    public final String kind;
    public final String id;
    public final String name;
    public final String icon;
    public final String categoryId;
    public final String ext;
    public final String rating;
    public final long added;

    public Item(String kind, String id, String name, String icon, String categoryId, String ext, String rating, long added) {
        // Every string except name is checked for null here, so name is the only field that can be
        // null.
        Intrinsics.checkNotNullParameter(kind, "kind");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        Intrinsics.checkNotNullParameter(ext, "ext");
        Intrinsics.checkNotNullParameter(rating, "rating");
        this.kind = kind;
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.categoryId = categoryId;
        this.ext = ext;
        this.rating = rating;
        this.added = added;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Item)) {
            return false;
        }
        Item item = (Item) other;
        return Intrinsics.areEqual(this.kind, item.kind) && Intrinsics.areEqual(this.id, item.id) && Intrinsics.areEqual(this.name, item.name) && Intrinsics.areEqual(this.icon, item.icon) && Intrinsics.areEqual(this.categoryId, item.categoryId) && Intrinsics.areEqual(this.ext, item.ext) && Intrinsics.areEqual(this.rating, item.rating) && this.added == item.added;
    }

    @Override
    public final int hashCode() {
        // Chains HashUtils.combine over the string fields with multiplier 31, starting from kind, which is
        // dereferenced directly; the constructor check guarantees kind is not null.
        int hash = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.kind.hashCode() * 31, 31, this.id), 31, this.name), 31, this.icon), 31, this.categoryId),
                31, this.ext), 31, this.rating);
        long added = this.added;
        // Folds the 64-bit added into 32 bits by XOR of its high and low halves, the same scheme
        // as Long.hashCode. For example, added = 0x100000002 gives 1 ^ 2 = 3.
        return hash + (int) (added ^ added >>> 32);
    }

    @Override
    public final String toString() {
        String kind = this.kind;
        String id = this.id;
        String name = this.name;
        String icon = this.icon;
        String categoryId = this.categoryId;
        String ext = this.ext;
        String rating = this.rating;
        long added = this.added;
        StringBuilder sb = new StringBuilder();
        sb.append("Item(kind=");
        sb.append(kind);
        sb.append(", id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", icon=");
        sb.append(icon);
        sb.append(", categoryId=");
        sb.append(categoryId);
        sb.append(", ext=");
        sb.append(ext);
        sb.append(", rating=");
        sb.append(rating);
        sb.append(", added=");
        sb.append(added);
        sb.append(")");
        return sb.toString();
    }

    public final JSONObject toJson() {
        try {
            // Keys: k kind, i id, n name, c icon, g category id, e extension, r rating, a added. A
            // null name makes put drop the n key rather than store a null.
            JSONObject json = new JSONObject().put("k", this.kind).put("i", this.id).put("n", this.name).put("c", this.icon).put("g", this.categoryId).put("e", this.ext).put("r", this.rating).put("a", this.added);
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
            return json;
        } catch (Throwable thrown) {
            // JSONException is checked, so it is rethrown unchanged through sneakyThrow without
            // being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast targets a type parameter that erases to Throwable, so any checked exception escapes
     * as if unchecked. The method never returns; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
