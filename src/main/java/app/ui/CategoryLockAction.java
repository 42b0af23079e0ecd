package app.ui;

import android.content.SharedPreferences;

import com.velvavia.app.StreamsActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CategoryLockAction implements Function0 {
    public final int mode;
    public final StreamsActivity activity;
    public final Category category;

    public CategoryLockAction(StreamsActivity streamsActivity, Category category, int i) {
        this.mode = i;
        this.activity = streamsActivity;
        this.category = category;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Category category = this.category;
        StreamsActivity streamsActivity = this.activity;
        switch (i) {
            case 0: {
                streamsActivity.selectCategory(category.id, false);
                break;
            }
            default: {
                String kind = streamsActivity.kind;
                if (kind == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("kind");
                    throw null;
                }
                String id = category.id;
                String name = category.name;
                Intrinsics.checkNotNullParameter(id, "categoryId");
                SharedPreferences sharedPreferences = streamsActivity.getApplicationContext()
                        .getSharedPreferences("velvavia_store", 0);
                String key = "lock|".concat(kind);
                Set emptySet = EmptySet.INSTANCE;
                Set<String> stringSet = sharedPreferences.getStringSet(key, emptySet);
                Set stored = stringSet != null ? stringSet : emptySet;
                Set lockedIds = new LinkedHashSet<>(stored);
                // Toggle the lock state of this category
                if (!lockedIds.remove(id)) {
                    lockedIds.add(id);
                }
                streamsActivity.getApplicationContext().getSharedPreferences("velvavia_store", 0).edit()
                        .putStringSet("lock|".concat(kind), lockedIds).apply();
                if (Intrinsics.areEqual(streamsActivity.selectedCategory, category.id)) {
                    streamsActivity.selectedCategory = "\u0000all";
                }
                StringBuilder builder;
                String suffix;
                if (category.locked) {
                    builder = new StringBuilder("\"");
                    builder.append(name);
                    suffix = "\" destrancada.";
                } else {
                    builder = new StringBuilder("\"");
                    builder.append(name);
                    suffix = "\" trancada: só abre com o PIN.";
                }
                AppUtils.showToast(streamsActivity, builder.append(suffix).toString());
                streamsActivity.loadItems(false);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
