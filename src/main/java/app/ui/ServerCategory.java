/*
 * A category as the server lists it: a value made of an id and a display name, with equality, hash
 * and text all built from those two fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class ServerCategory {

    public final String id;
    public final String name;

    public ServerCategory(String id, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ServerCategory)) {
            return false;
        }
        ServerCategory category = (ServerCategory) obj;
        return Intrinsics.areEqual(this.id, category.id) && Intrinsics.areEqual(this.name, category.name);
    }

    @Override
    public final int hashCode() {
        // For id "1" and name "A" the hash is 49 * 31 + 65 = 1584.
        return (this.id.hashCode() * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", name=" + this.name + ")";
    }
}
