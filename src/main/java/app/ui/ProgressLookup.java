/*
 * Looks up an item's recent-playback entry by its kind plus id key. By mode, it derives either the
 * episode subtitle (mode 0) or the watched fraction (any other mode).
 */
package app.ui;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// Subtítulo e progresso de um item a partir das entradas recentes.
public final class ProgressLookup implements Function1 {
    public final int mode;
    public final LinkedHashMap entries;

    public ProgressLookup(LinkedHashMap entries, int mode) {
        this.mode = mode;
        this.entries = entries;
    }

    @Override
    public final Object invoke(Object value) {
        int mode = this.mode;
        LinkedHashMap map = this.entries;
        Item item = (Item) value;
        switch (mode) {
            case 0:
                Intrinsics.checkNotNullParameter(item, "it");
                RecentEntry recentEntry = (RecentEntry) map.get(item.kind + item.id);
                String epTitle = recentEntry != null ? recentEntry.epTitle : null;
                // The subtitle is the empty string when there is no entry or the entry has no
                // episode title.
                return epTitle != null ? StringsKt.substringBefore(epTitle, " · ", epTitle) : "";
            default:
                Intrinsics.checkNotNullParameter(item, "it");
                RecentEntry entry = (RecentEntry) map.get(item.kind + item.id);
                float fraction = 0.0f;
                // The fraction is position over duration; for example, 30000 of 120000 gives 0.25.
                // A zero or negative duration yields 0 instead of dividing by zero.
                if (entry != null && entry.duration > 0) {
                    fraction = ((float) entry.position) / ((float) entry.duration);
                }
                return Float.valueOf(fraction);
        }
    }
}
