/*
 * Immutable value for one recently played item: the item, playback position and duration, the
 * episode's id, title and extension, and a timestamp. Equality, hashing and the text form all
 * cover all seven fields.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

// Entrada de reprodução recente (posição, duração e episódio).
public final class RecentEntry {
    public final Item item;
    public final long position;
    public final long duration;
    public final String epId;
    public final String epTitle;
    public final String epExt;
    public final long timestamp;

    public RecentEntry(Item item, long position, long duration, String epId, String epTitle, String epExt, long timestamp) {
        // The item and the three strings must be non-null, since checkNotNullParameter throws
        // otherwise; this lets hashCode call item.hashCode() directly.
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(epId, "epId");
        Intrinsics.checkNotNullParameter(epTitle, "epTitle");
        Intrinsics.checkNotNullParameter(epExt, "epExt");
        this.item = item;
        this.position = position;
        this.duration = duration;
        this.epId = epId;
        this.epTitle = epTitle;
        this.epExt = epExt;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecentEntry)) {
            return false;
        }
        RecentEntry recentEntry = (RecentEntry) obj;
        // Longs compare by value, and the item and strings compare through areEqual. Two entries
        // for the same playback are therefore equal only if their timestamps also match.
        return Intrinsics.areEqual(this.item, recentEntry.item) && this.position == recentEntry.position && this.duration == recentEntry.duration && Intrinsics.areEqual(this.epId, recentEntry.epId) && Intrinsics.areEqual(this.epTitle, recentEntry.epTitle) && Intrinsics.areEqual(this.epExt, recentEntry.epExt) && this.timestamp == recentEntry.timestamp;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.item.hashCode();
        long j = this.position;
        long j10 = this.duration;
        // Each long is folded into an int by XORing its high and low halves, as Long.hashCode
        // does. The parts are combined with multiplier 31 in field order, so equal entries always
        // hash equally.
        return ((HashUtils.combine(HashUtils.combine(HashUtils.combine(((((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j10 ^ (j10 >>> 32)))) * 31, 31, this.epId), 31, this.epTitle), 31, this.epExt) + ((int) (this.timestamp ^ (this.timestamp >>> 32)))));
    }

    @Override
    public final String toString() {
        // The labels pos, dur and at are shortened and differ from the field names.
        return "Recent(item=" + this.item + ", pos=" + this.position + ", dur=" + this.duration + ", epId=" + this.epId + ", epTitle=" + this.epTitle + ", epExt=" + this.epExt + ", at=" + this.timestamp + ")";
    }
}
