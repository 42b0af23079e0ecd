package app.ui;
import kotlin.jvm.internal.Intrinsics;

public final class Category2 {

    public final String id;
    public final String name;

    public Category2(String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "name");
        this.id = str;
        this.name = str2;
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
