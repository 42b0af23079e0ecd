/*
 * Looks up an item's recent-playback entry by its kind plus id key. By mode, it derives either the
 * episode subtitle (mode 0) or the watched fraction (any other mode).
 */
package app.ui;

import com.velvavia.app.DashboardActivity;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Subtítulo e progresso de um item a partir das entradas recentes.
public final class ProgressLookup implements Function1 {
    public final int mode;
    public final LinkedHashMap entries;

    public ProgressLookup(LinkedHashMap linkedHashMap, int i) {
        this.mode = i;
        this.entries = linkedHashMap;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        LinkedHashMap map = this.entries;
        Item item = (Item) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(item, "it");
                RecentEntry recentEntry = (RecentEntry) map.get(item.kind + item.id);
                String str = recentEntry != null ? recentEntry.epTitle : null;
                // The subtitle is the empty string when there is no entry or the entry has no
                // episode title.
                return str != null ? StringsKt.substringBefore(str, " · ", str) : "";
            default:
                Intrinsics.checkNotNullParameter(item, "it");
                RecentEntry recentEntry2 = (RecentEntry) map.get(item.kind + item.id);
                float f = 0.0f;
                // The fraction is position over duration; for example, 30000 of 120000 gives 0.25.
                // A zero or negative duration yields 0 instead of dividing by zero.
                if (recentEntry2 != null && recentEntry2.duration > 0) {
                    f = ((float) recentEntry2.position) / ((float) recentEntry2.duration);
                }
                return Float.valueOf(f);
        }
    }
}
