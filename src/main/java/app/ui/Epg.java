/*
 * Holds one programme-guide entry as a value type: a title, a description, and start and end times
 * as longs. Title and desc are checked for null on construction. Equality, hashing and the text
 * form all cover the four fields.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Epg {
    public final String title;
    public final String desc;
    public final long start;
    public final long end;

    public Epg(String title, String desc, long start, long end) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.title = title;
        this.desc = desc;
        this.start = start;
        this.end = end;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Epg)) {
            return false;
        }
        Epg epg = (Epg) obj;
        return Intrinsics.areEqual(this.title, epg.title) && Intrinsics.areEqual(this.desc, epg.desc) && this.start == epg.start && this.end == epg.end;
    }

    @Override
    public final int hashCode() {
        int hash = HashUtils.combine(this.title.hashCode() * 31, 31, this.desc);
        long start = this.start;
        // Each long is folded to an int by XOR-ing its high and low halves, as Long.hashCode does.
        int partial = (hash + ((int) (start ^ (start >>> 32)))) * 31;
        long end = this.end;
        return partial + ((int) (end ^ (end >>> 32)));
    }

    @Override
    public final String toString() {
        return "Epg(title=" + this.title + ", desc=" + this.desc + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
