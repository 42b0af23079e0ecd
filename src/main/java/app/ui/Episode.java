/*
 * Immutable value for one episode: its id, season and episode numbers, title, extension, plot and
 * image. It provides value-based equality, hashing and a readable string form over all seven
 * fields, so two episodes built from the same data compare equal and hash alike.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.jvm.internal.Intrinsics;

public final class Episode {
    public final String id;
    public final int season;
    public final int num;
    public final String title;
    public final String ext;
    public final String plot;
    public final String image;

    public Episode(String id, int season, int num, String title, String ext, String plot, String image) {
        this.id = id;
        this.season = season;
        this.num = num;
        this.title = title;
        this.ext = ext;
        this.plot = plot;
        this.image = image;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Episode)) {
            return false;
        }
        Episode episode = (Episode) other;
        // Every field must match; the five strings are compared through Intrinsics.areEqual and
        // the two ints with ==, in declaration order.
        return Intrinsics.areEqual(this.id, episode.id) && this.season == episode.season && this.num == episode.num && Intrinsics.areEqual(this.title, episode.title) && Intrinsics.areEqual(this.ext, episode.ext) && Intrinsics.areEqual(this.plot, episode.plot) && Intrinsics.areEqual(this.image, episode.image);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31. The hashCode calls on id and
        // image dereference those fields directly, so a null id or image throws here.
        int hash = HashUtils.combine(HashUtils.combine(HashUtils.combine(((this.id.hashCode() * 31 + this.season) * 31 + this.num) * 31, 31, this.title), 31, this.ext), 31, this.plot);
        return this.image.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return HashUtils.appendAndBuild(new StringBuilder("Episode(id=").append(this.id).append(", season=").append(this.season)
                .append(", num=").append(this.num).append(", title=").append(this.title).append(", ext=").append(this.ext)
                .append(", plot=").append(this.plot).append(", image="), this.image, ")");
    }
}
