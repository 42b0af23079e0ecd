/*
 * Acts as the shared callback for the detail screen, where mode picks which behaviour runs. It
 * covers the no-argument button actions, the one-argument handlers for loaded details or an error
 * message, and the card binder for the related-items row. Loaded details arrive in invoke(Object),
 * which stores them in the activity's info field and fills the backdrop, meta, plot, credits and
 * trailer views. It then either picks and renders a season for a series or builds a horizontal row
 * of up to 18 movies from the same category. The button actions in invoke() later read that same
 * info field, so they expect details to have been delivered first, and any activity view or item
 * read before it is initialised throws.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvavia.app.DetailActivity;

import app.util.AppUtils;
import app.util.ItemUtils;
import app.util.LocalStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * In invoke(Object), mode 4 shows an error message and any other mode handles a Details object. In
 * invoke(), 0 plays, 1 opens the trailer, 2 toggles the favourite and any other mode closes the
 * screen. invoke(view, item, position) ignores mode entirely.
 */
public final class DetailCallback implements Function0, Function1, Function3 {
    public final DetailActivity activity;
    /**
     * Fixed at construction; the related-items row is built with mode 6, and only its
     * invoke(view, item, position) binder is used there.
     */
    public final int mode;

    public DetailCallback(DetailActivity detailActivity, int mode) {
        this.mode = mode;
        this.activity = detailActivity;
    }

    @Override
    public Object invoke(Object payload) {
        Integer seasonKey = null;
        DetailActivity detailActivity = this.activity;
        switch (this.mode) {
            // Error path: the message takes the synopsis slot, and for a series the play button is
            // set to visibility 8 (GONE).
            case 4: {
                String message = (String) payload;
                Intrinsics.checkNotNullParameter(message, "msg");
                TextView plotView = detailActivity.plot;
                if (plotView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("plot");
                    throw null;
                }
                plotView.setText(message);
                Item item = detailActivity.item;
                if (item == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                if (Intrinsics.areEqual(item.kind, "series")) {
                    View playView = detailActivity.play;
                    if (playView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("play");
                        throw null;
                    }
                    playView.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
            // Success path: payload must be a non-null Details, or the parameter check throws.
            default: {
                Details details = (Details) payload;
                Intrinsics.checkNotNullParameter(details, "d");
                // Assigned before any view work, so the play, trailer and favourite actions of
                // invoke() read these details.
                detailActivity.info = details;
                ImageView backdropView = detailActivity.backdrop;
                if (backdropView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backdrop");
                    throw null;
                }
                // Backdrop falls back to the cover, then to the list icon
                String backdropUrl = details.backdrop;
                if (StringsKt.isBlank(backdropUrl)) {
                    backdropUrl = details.cover;
                    if (StringsKt.isBlank(backdropUrl)) {
                        Item item = detailActivity.item;
                        if (item == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        backdropUrl = item.icon;
                    }
                }
                AppUtils.loadImageInto(backdropView, backdropUrl);
                String rating = details.rating;
                // A blank rating in the details falls back to the list item's rating.
                if (StringsKt.isBlank(rating)) {
                    Item listItem = detailActivity.item;
                    if (listItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    rating = listItem.rating;
                }
                // A non-numeric, zero or negative rating produces no rating text at all.
                Float ratingValue = StringsKt.toFloatOrNull(rating);
                int selected = 0;
                String ratingText;
                if (ratingValue != null) {
                    if (!(ratingValue.floatValue() > 0.0f)) {
                        ratingValue = null;
                    }
                    if (ratingValue != null) {
                        float ratingNumber = ratingValue.floatValue();
                        // Locale.US keeps a dot as the decimal separator on any device; for
                        // example, a rating of "8" gives "★ 8.0".
                        ratingText = "★ ".concat(String.format(Locale.US, "%.1f",
                                Arrays.copyOf(new Object[]{Float.valueOf(ratingNumber)}, 1)));
                    } else {
                        ratingText = null;
                    }
                } else {
                    ratingText = null;
                }
                TextView metaView = detailActivity.meta;
                if (metaView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("meta");
                    throw null;
                }
                // Only a full four-character prefix counts as a year: "2019-05-01" gives "2019",
                // while "99" yields no year.
                String yearPrefix = StringsKt.take(details.releaseDate, 4);
                String year = yearPrefix.length() != 4 ? null : yearPrefix;
                String duration = details.duration;
                // A duration of "0" is treated the same as a blank one.
                String durationText = StringsKt.isBlank(duration) || duration.equals("0") ? null : duration;
                String genre = details.genre;
                // Missing parts are dropped before joining. For example, year 2019, no duration,
                // rating 8 and genre Drama give "2019  ·  ★ 8.0  ·  Drama". A limit of -1 means no
                // truncation.
                metaView.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                        new String[]{year, durationText, ratingText, StringsKt.isBlank(genre) ? null : genre}),
                        "  ·  ", "", "", -1, "...", null));
                TextView plotView = detailActivity.plot;
                if (plotView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("plot");
                    throw null;
                }
                String plot = details.plot;
                // A blank plot shows a fixed no-synopsis message instead.
                plotView.setText(StringsKt.isBlank(plot) ? "Sem sinopse disponível." : plot);
                TextView creditsView = detailActivity.credits;
                if (creditsView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("credits");
                    throw null;
                }
                String director = details.director;
                if (StringsKt.isBlank(director)) {
                    director = null;
                }
                // Director and cast each get their own prefix and share the credits view on
                // separate lines; if both are blank, the view is set to an empty string.
                String directorText = director != null ? "Direção: ".concat(director) : null;
                String cast = details.cast;
                if (StringsKt.isBlank(cast)) {
                    cast = null;
                }
                creditsView.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                        new String[]{directorText, cast != null ? "Elenco: ".concat(cast) : null}),
                        "\n", "", "", -1, "...", null));
                View trailerButton = detailActivity.trailer;
                if (trailerButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("trailer");
                    throw null;
                }
                // The trailer button is shown (0) only when a trailer value is present, and is
                // gone (8) otherwise.
                trailerButton.setVisibility(StringsKt.isBlank(details.trailer) ? 8 : 0);
                // Runs only after info has been assigned above.
                detailActivity.updatePlayLabel();
                Item currentItem = detailActivity.item;
                if (currentItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                if (Intrinsics.areEqual(currentItem.kind, "series")) {
                    Item seriesItem = detailActivity.item;
                    if (seriesItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // The recent-viewing entry for this series, if any, identifies the last
                    // watched episode by its epId.
                    RecentEntry recentEntry = LocalStore.loadRecent(detailActivity, "series", seriesItem.id);
                    // Open the season holding the last watched episode, else the first season
                    seasonFound: {
                        if (recentEntry != null) {
                            // Scans seasons in the map's iteration order, skipping empty ones, and
                            // stops at the first season containing an episode whose id equals the
                            // recent epId.
                            Iterator seasonIterator = details.seasons.entrySet().iterator();
                            Object seasonEntry;
                            entries: while (true) {
                                if (!seasonIterator.hasNext()) {
                                    seasonEntry = null;
                                    break;
                                }
                                seasonEntry = seasonIterator.next();
                                Iterable episodes = (Iterable) ((Map.Entry) seasonEntry).getValue();
                                if (episodes instanceof Collection && ((Collection) episodes).isEmpty()) {
                                    continue;
                                }
                                Iterator episodeIterator = episodes.iterator();
                                do {
                                    if (!episodeIterator.hasNext()) {
                                        // This season is exhausted without a match, so move on to
                                        // the next entry.
                                        continue entries;
                                    }
                                } while (!((Episode) episodeIterator.next()).id.equals(recentEntry.epId));
                                // Match found: seasonEntry now holds the matching season entry.
                                break;
                            }
                            Map.Entry matchedSeason = (Map.Entry) seasonEntry;
                            if (matchedSeason != null) {
                                seasonKey = (Integer) matchedSeason.getKey();
                            }
                            // For example, a recent epId found in season 3 selects 3; with no
                            // match, control falls through to the first key.
                            if (seasonKey != null) {
                                selected = seasonKey;
                                break seasonFound;
                            }
                        }
                        // With no seasons at all, selected stays 0.
                        Integer firstKey = (Integer) CollectionsKt.firstOrNull(details.seasons.keySet());
                        if (firstKey != null) {
                            selected = firstKey;
                        }
                    }
                    // selectedSeason must be set before renderSeasons runs.
                    detailActivity.selectedSeason = selected;
                    detailActivity.renderSeasons();
                } else {
                    ViewGroup extraContainer = detailActivity.extraContainer;
                    if (extraContainer == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extra");
                        throw null;
                    }
                    // Cleared first, so delivering details again does not stack a second heading
                    // and row.
                    extraContainer.removeAllViews();
                    HashMap cache = CatalogRepository.cache;
                    Iterable cachedItems;
                    // The shared cache map is read under its own lock; a missing or non-list value
                    // counts as an empty list.
                    synchronized (cache) {
                        Object cached = cache.get(CatalogRepository.buildCacheKey("items_".concat("movie")));
                        if (cached instanceof List) {
                            cachedItems = (List) cached;
                        } else {
                            cachedItems = null;
                        }
                    }
                    Iterable cachedMovies = cachedItems == null ? EmptyList.INSTANCE : cachedItems;
                    ArrayList sameCategoryMovies = new ArrayList<>();
                    // Keeps cached movies whose category matches this item's, excluding the item
                    // itself by id.
                    for (Object candidate : cachedMovies) {
                        Item movie = (Item) candidate;
                        String movieCategoryId = movie.categoryId;
                        Item referenceItem = detailActivity.item;
                        if (referenceItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        if (Intrinsics.areEqual(movieCategoryId, referenceItem.categoryId)) {
                            String movieId = movie.id;
                            Item excludedItem = detailActivity.item;
                            if (excludedItem == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("item");
                                throw null;
                            }
                            if (!Intrinsics.areEqual(movieId, excludedItem.id)) {
                                sameCategoryMovies.add(candidate);
                            }
                        }
                    }
                    // At most 18 related items are kept; when none remain, no heading or row is
                    // added.
                    List relatedMovies = CollectionsKt.take(sameCategoryMovies, 18);
                    if (!relatedMovies.isEmpty()) {
                        ViewGroup headingParent = detailActivity.extraContainer;
                        if (headingParent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extra");
                            throw null;
                        }
                        TextView heading = AppUtils.createLabel(detailActivity, "Você também pode gostar", 16.0f, Palette.textPrimary, true, 16);
                        // Pads the heading 18 dp above and 8 dp below.
                        heading.setPadding(0, AppUtils.dpToPx(detailActivity, 18), 0, AppUtils.dpToPx(detailActivity, 8));
                        headingParent.addView(heading);
                        // 124 dp converted to pixels for the current display density.
                        int cardWidthPx = AppUtils.dpToPx(detailActivity, 124);
                        ItemViewFactory viewFactory = new ItemViewFactory(detailActivity, false, cardWidthPx, 2);
                        // A new DetailCallback acts as the card binder, so bind below prepares
                        // each card.
                        DetailCallback binder = new DetailCallback(detailActivity, 6);
                        ItemAdapter itemAdapter = new ItemAdapter(viewFactory, binder);
                        itemAdapter.setItems(relatedMovies);
                        ViewGroup rowParent = detailActivity.extraContainer;
                        if (rowParent == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extra");
                            throw null;
                        }
                        RecyclerView recyclerView = new RecyclerView(detailActivity, null);
                        // Orientation 0 is horizontal, and the layout is not reversed.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
                        recyclerView.setAdapter(itemAdapter);
                        // The row is full width (-1) with a wrap-content height (-2).
                        rowParent.addView(recyclerView, AppUtils.createLinearParams(-1, -2));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public Object invoke(Object viewArg, Object itemArg, Object position) {
        View view = (View) viewArg;
        Item item = (Item) itemArg;
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(item, "it");
        // The recycled view must be an ItemCard, or this cast throws ClassCastException; the card
        // is bound with fixed extra arguments.
        ItemCard itemCard = (ItemCard) view;
        itemCard.bind(item, false, "", -1.0f);
        // The listener is replaced on every bind, so a recycled card opens the item it currently
        // shows.
        view.setOnClickListener(new ItemClickListener(this.activity, item, 0));
        return Unit.INSTANCE;
    }

    /**
     * Button actions; each reads activity.info, so details must already have been delivered
     * through invoke(Object).
     */
    @Override
    public Object invoke() {
        DetailActivity detailActivity = this.activity;
        switch (this.mode) {
            // Play: for a movie, the user is asked whether to resume, with position and duration
            // taken as 0 when nothing was saved.
            case 0: {
                Item item = detailActivity.item;
                if (item == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                if (Intrinsics.areEqual(item.kind, "movie")) {
                    Item movie = detailActivity.item;
                    if (movie == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // The details' ext value is passed on to the play handler.
                    String ext = detailActivity.info.ext;
                    RecentEntry recentMovie = LocalStore.loadRecent(detailActivity, "movie", movie.id);
                    ItemUtils.askResume(detailActivity,
                            recentMovie != null ? recentMovie.position : 0L,
                            recentMovie != null ? recentMovie.duration : 0L,
                            new LoginClickHandler(detailActivity, movie, ext, 0));
                } else {
                    // Series: flattens every season, in map order, into one list of episodes.
                    Iterable seasonLists = detailActivity.info.seasons.values();
                    Intrinsics.checkNotNullParameter(seasonLists, "<this>");
                    ArrayList allEpisodes = new ArrayList<>();
                    List queue = allEpisodes;
                    for (Iterable seasonList : (Iterable<Iterable>) seasonLists) {
                        CollectionsKt.addAll(queue, seasonList);
                    }
                    if (!allEpisodes.isEmpty()) {
                        Item series = detailActivity.item;
                        if (series == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        RecentEntry recentSeries = LocalStore.loadRecent(detailActivity, "series", series.id);
                        // epId is null when nothing was watched, and no episode id can equal null,
                        // so the scan below then finds nothing.
                        String recentEpId = recentSeries != null ? recentSeries.epId : null;
                        int size = allEpisodes.size();
                        int index = 0;
                        Object match;
                        // Linear search for the recently watched episode; without a match, the
                        // first episode of the flattened list is used.
                        do {
                            if (index >= size) {
                                match = null;
                                break;
                            }
                            match = allEpisodes.get(index);
                            index++;
                        } while (!((Episode) match).id.equals(recentEpId));
                        Episode episode = (Episode) match;
                        if (episode == null) {
                            episode = (Episode) CollectionsKt.first(queue);
                        }
                        // The queue handed to playEpisode is that episode's own season list, or
                        // the flattened list if that season key is missing.
                        List seasonEpisodes = (List) detailActivity.info.seasons.get(episode.season);
                        if (seasonEpisodes != null) {
                            queue = seasonEpisodes;
                        }
                        Item seriesItem = detailActivity.item;
                        if (seriesItem == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        // Starting index of the episode within that queue, or 0 if it is not
                        // found; for example, the third episode of its season gives 2.
                        int episodeIndex = queue.indexOf(episode);
                        ItemUtils.playEpisode(detailActivity, seriesItem, queue, episodeIndex >= 0 ? episodeIndex : 0);
                    } else {
                        // When no season has any episodes, only a toast is shown.
                        AppUtils.showToast(detailActivity, "Esta série não tem episódios disponíveis.");
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String trailer = detailActivity.info.trailer;
                // A value not starting with "http" is treated as a YouTube video id and appended
                // to the watch URL; the prefix check is case-sensitive.
                String url = !StringsKt.startsWith(trailer, "http", false) ? "https://www.youtube.com/watch?v=".concat(trailer) : trailer;
                // startActivity throws when no app handles the VIEW intent, and that case is
                // reported with a toast instead.
                try {
                    detailActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception unused) {
                    AppUtils.showToast(detailActivity, "Não há app neste aparelho pra abrir o trailer.");
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Item favoriteItem = detailActivity.item;
                if (favoriteItem == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                // The result of toggleFavorite picks the added or removed message; the button is
                // refreshed afterwards.
                AppUtils.showToast(detailActivity,
                        LocalStore.toggleFavorite(detailActivity, favoriteItem) ? "Adicionado aos favoritos." : "Removido dos favoritos.");
                detailActivity.updateFavoriteButton();
                break;
            }
            default: {
                // Any other mode closes the detail screen.
                detailActivity.finish();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
