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

    public Epg(String str, String str2, long j, long j2) {
        Intrinsics.checkNotNullParameter(str, "title");
        Intrinsics.checkNotNullParameter(str2, "desc");
        this.title = str;
        this.desc = str2;
        this.start = j;
        this.end = j2;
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
        int iCombine = HashUtils.combine(this.title.hashCode() * 31, 31, this.desc);
        long j = this.start;
        // Each long is folded to an int by XOR-ing its high and low halves, as Long.hashCode does.
        int i = (iCombine + ((int) (j ^ (j >>> 32)))) * 31;
        long j2 = this.end;
        return i + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override
    public final String toString() {
        return "Epg(title=" + this.title + ", desc=" + this.desc + ", start=" + this.start + ", end=" + this.end + ")";
    }
}
