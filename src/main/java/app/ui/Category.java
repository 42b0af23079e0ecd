/*
 * Describes one category as a value: an id, a display name, an item count and a locked flag.
 * Equality and hashing cover all four fields.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Category {
    public final String id;
    public final String name;
    public final int count;
    public final boolean locked;

    public Category(String id, String name, int count, boolean locked) {
        // Only name is checked for null here; id is stored as given.
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
        this.count = count;
        this.locked = locked;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category)) {
            return false;
        }
        Category category = (Category) obj;
        return Intrinsics.areEqual(this.id, category.id) && Intrinsics.areEqual(this.name, category.name) && this.count == category.count && this.locked == category.locked;
    }

    @Override
    public final int hashCode() {
        // The boolean contributes 1231 for true and 1237 for false, matching Boolean.hashCode.
        return ((HashUtils.combine(HashUtils.combine(0, 31, this.id), 31, this.name) + this.count) * 31) + (this.locked ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "Cat(id=" + this.id + ", name=" + this.name + ", count=" + this.count + ", locked=" + this.locked + ")";
    }
}
