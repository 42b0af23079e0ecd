/*
 * Holds the loaded details for one title as an immutable value with field-wise equality: artwork,
 * text fields, a trailer value, ext, and episode lists keyed by season number. The constructor
 * uses a bitmask so callers can omit fields. Each omitted string becomes empty and an omitted
 * seasons map becomes an empty map, while every other argument is stored as given.
 */
package app.ui;

import app.common.HashUtils;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Details {
    public final String name;
    public final String cover;
    public final String backdrop;
    public final String plot;
    public final String cast;
    public final String director;
    public final String genre;
    public final String releaseDate;
    public final String rating;
    public final String duration;
    public final String trailer;
    public final String ext;
    /**
     * Keys are Integer season numbers and values are episode lists; the detail screen walks it in
     * iteration order, so its first key is the fallback season.
     */
    public final Map seasons;

    // Each bit of defaults replaces the matching argument with its default value
    public Details(String name, String cover, String backdrop, String plot, String cast, String director,
            String genre, String releaseDate, String rating, String duration, String trailer, String ext,
            LinkedHashMap seasons, int defaults) {
        // Bits follow parameter order: 1 is name, 2 cover, 4 backdrop and so on up to 0x800 for
        // ext, with 0x1000 for seasons. For example, defaults 0x1004 empties backdrop and seasons.
        Map seasonsValue = (defaults & 0x1000) != 0 ? MapsKt.emptyMap() : seasons;
        String coverValue = (defaults & 2) != 0 ? "" : cover;
        String backdropValue = (defaults & 4) != 0 ? "" : backdrop;
        String plotValue = (defaults & 8) != 0 ? "" : plot;
        String castValue = (defaults & 0x10) != 0 ? "" : cast;
        String directorValue = (defaults & 0x20) != 0 ? "" : director;
        String genreValue = (defaults & 0x40) != 0 ? "" : genre;
        String releaseDateValue = (defaults & 0x80) != 0 ? "" : releaseDate;
        String ratingValue = (defaults & 0x100) != 0 ? "" : rating;
        String durationValue = (defaults & 0x200) != 0 ? "" : duration;
        String trailerValue = (defaults & 0x400) != 0 ? "" : trailer;
        String extValue = (defaults & 0x800) == 0 ? ext : "";
        this.name = (defaults & 1) != 0 ? "" : name;
        this.cover = coverValue;
        this.backdrop = backdropValue;
        this.plot = plotValue;
        this.cast = castValue;
        this.director = directorValue;
        this.genre = genreValue;
        this.releaseDate = releaseDateValue;
        this.rating = ratingValue;
        this.duration = durationValue;
        this.trailer = trailerValue;
        this.ext = extValue;
        this.seasons = seasonsValue;
    }

    /**
     * True only when all thirteen fields match, with seasons compared by Map equality.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Details)) {
            return false;
        }
        Details details = (Details) obj;
        return Intrinsics.areEqual(this.name, details.name) && Intrinsics.areEqual(this.cover, details.cover) && Intrinsics.areEqual(this.backdrop, details.backdrop) && Intrinsics.areEqual(this.plot, details.plot) && Intrinsics.areEqual(this.cast, details.cast) && Intrinsics.areEqual(this.director, details.director) && Intrinsics.areEqual(this.genre, details.genre) && Intrinsics.areEqual(this.releaseDate, details.releaseDate) && Intrinsics.areEqual(this.rating, details.rating) && Intrinsics.areEqual(this.duration, details.duration) && Intrinsics.areEqual(this.trailer, details.trailer) && Intrinsics.areEqual(this.ext, details.ext) && Intrinsics.areEqual(this.seasons, details.seasons);
    }

    /**
     * Folds the twelve strings in declaration order through HashUtils.combine, starting from name
     * times 31 and passing 31 at each step, then adds the seasons hash unmultiplied; it uses the
     * same fields as equals.
     */
    @Override
    public final int hashCode() {
        return this.seasons.hashCode() + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(this.name.hashCode() * 31, 31, this.cover), 31, this.backdrop), 31, this.plot), 31, this.cast), 31, this.director), 31, this.genre), 31, this.releaseDate), 31, this.rating), 31, this.duration), 31, this.trailer), 31, this.ext);
    }

    /**
     * Lists every field in declaration order.
     */
    @Override
    public final String toString() {
        return "Details(name=" + this.name + ", cover=" + this.cover + ", backdrop=" + this.backdrop + ", plot="
                + this.plot + ", cast=" + this.cast + ", director=" + this.director + ", genre=" + this.genre
                + ", releaseDate=" + this.releaseDate + ", rating=" + this.rating + ", duration=" + this.duration
                + ", trailer=" + this.trailer + ", ext=" + this.ext + ", seasons=" + this.seasons + ")";
    }
}
