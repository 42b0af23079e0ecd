package app.ui;
import kotlin.jvm.internal.Intrinsics;

public final class Category2 {

    public final String id;
    public final String name;

    public Category2(String id, String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Category2)) {
            return false;
        }
        Category2 category = (Category2) obj;
        return Intrinsics.areEqual(this.id, category.id) && Intrinsics.areEqual(this.name, category.name);
    }

    @Override
    public final int hashCode() {
        return (this.id.hashCode() * 31) + this.name.hashCode();
    }

    @Override
    public final String toString() {
        return "Category(id=" + this.id + ", name=" + this.name + ")";
    }
}
