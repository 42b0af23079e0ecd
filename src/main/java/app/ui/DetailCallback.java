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

    public DetailCallback(DetailActivity detailActivity, int i) {
        this.mode = i;
        this.activity = detailActivity;
    }

    @Override
    public Object invoke(Object obj) {
        Integer seasonKey = null;
        DetailActivity detailActivity = this.activity;
        switch (this.mode) {
            // Error path: the message takes the synopsis slot, and for a series the play button is
            // set to visibility 8 (GONE).
            case 4: {
                String message = (String) obj;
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
                    playView.setVisibility(8);
                }
                return Unit.INSTANCE;
            }
            // Success path: obj must be a non-null Details, or the parameter check throws.
            default: {
                Details details = (Details) obj;
                Intrinsics.checkNotNullParameter(details, "d");
                // Assigned before any view work, so the play, trailer and favourite actions of
                // invoke() read these details.
                detailActivity.info = details;
                ImageView imageView = detailActivity.backdrop;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backdrop");
                    throw null;
                }
                // Backdrop falls back to the cover, then to the list icon
                String str = details.backdrop;
                if (StringsKt.isBlank(str)) {
                    str = details.cover;
                    if (StringsKt.isBlank(str)) {
                        Item item = detailActivity.item;
                        if (item == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        str = item.icon;
                    }
                }
                AppUtils.loadImageInto(imageView, str);
                String str2 = details.rating;
                // A blank rating in the details falls back to the list item's rating.
                if (StringsKt.isBlank(str2)) {
                    Item item2 = detailActivity.item;
                    if (item2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    str2 = item2.rating;
                }
                // A non-numeric, zero or negative rating produces no rating text at all.
                Float f = StringsKt.toFloatOrNull(str2);
                int selected = 0;
                String strConcat;
                if (f != null) {
                    if (!(f.floatValue() > 0.0f)) {
                        f = null;
                    }
                    if (f != null) {
                        float fFloatValue = f.floatValue();
                        // Locale.US keeps a dot as the decimal separator on any device; for
                        // example, a rating of "8" gives "★ 8.0".
                        strConcat = "★ ".concat(String.format(Locale.US, "%.1f",
                                Arrays.copyOf(new Object[]{Float.valueOf(fFloatValue)}, 1)));
                    } else {
                        strConcat = null;
                    }
                } else {
                    strConcat = null;
                }
                TextView textView = detailActivity.meta;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("meta");
                    throw null;
                }
                // Only a full four-character prefix counts as a year: "2019-05-01" gives "2019",
                // while "99" yields no year.
                String strTake = StringsKt.take(details.releaseDate, 4);
                String year = strTake.length() != 4 ? null : strTake;
                String str4 = details.duration;
                // A duration of "0" is treated the same as a blank one.
                String durationText = StringsKt.isBlank(str4) || str4.equals("0") ? null : str4;
                String str5 = details.genre;
                // Missing parts are dropped before joining. For example, year 2019, no duration,
                // rating 8 and genre Drama give "2019  ·  ★ 8.0  ·  Drama". A limit of -1 means no
                // truncation.
                textView.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                        new String[]{year, durationText, strConcat, StringsKt.isBlank(str5) ? null : str5}),
                        "  ·  ", "", "", -1, "...", null));
                TextView textView2 = detailActivity.plot;
                if (textView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("plot");
                    throw null;
                }
                String str6 = details.plot;
                // A blank plot shows a fixed no-synopsis message instead.
                textView2.setText(StringsKt.isBlank(str6) ? "Sem sinopse disponível." : str6);
                TextView textView3 = detailActivity.credits;
                if (textView3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("credits");
                    throw null;
                }
                String str7 = details.director;
                if (StringsKt.isBlank(str7)) {
                    str7 = null;
                }
                // Director and cast each get their own prefix and share the credits view on
                // separate lines; if both are blank, the view is set to an empty string.
                String directorText = str7 != null ? "Direção: ".concat(str7) : null;
                String str8 = details.cast;
                if (StringsKt.isBlank(str8)) {
                    str8 = null;
                }
                textView3.setText(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(
                        new String[]{directorText, str8 != null ? "Elenco: ".concat(str8) : null}),
                        "\n", "", "", -1, "...", null));
                View view = detailActivity.trailer;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("trailer");
                    throw null;
                }
                // The trailer button is shown (0) only when a trailer value is present, and is
                // gone (8) otherwise.
                view.setVisibility(StringsKt.isBlank(details.trailer) ? 8 : 0);
                // Runs only after info has been assigned above.
                detailActivity.updatePlayLabel();
                Item item3 = detailActivity.item;
                if (item3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                if (Intrinsics.areEqual(item3.kind, "series")) {
                    Item item4 = detailActivity.item;
                    if (item4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // The recent-viewing entry for this series, if any, identifies the last
                    // watched episode by its epId.
                    RecentEntry recentEntry = LocalStore.loadRecent(detailActivity, "series", item4.id);
                    // Open the season holding the last watched episode, else the first season
                    seasonFound: {
                        if (recentEntry != null) {
                            // Scans seasons in the map's iteration order, skipping empty ones, and
                            // stops at the first season containing an episode whose id equals the
                            // recent epId.
                            Iterator it = details.seasons.entrySet().iterator();
                            Object next;
                            entries: while (true) {
                                if (!it.hasNext()) {
                                    next = null;
                                    break;
                                }
                                next = it.next();
                                Iterable iterable = (Iterable) ((Map.Entry) next).getValue();
                                if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                                    continue;
                                }
                                Iterator it2 = iterable.iterator();
                                do {
                                    if (!it2.hasNext()) {
                                        // This season is exhausted without a match, so move on to
                                        // the next entry.
                                        continue entries;
                                    }
                                } while (!((Episode) it2.next()).id.equals(recentEntry.epId));
                                // Match found: next now holds the matching season entry.
                                break;
                            }
                            Map.Entry entry = (Map.Entry) next;
                            if (entry != null) {
                                seasonKey = (Integer) entry.getKey();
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
                    ViewGroup viewGroup = detailActivity.extraContainer;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("extra");
                        throw null;
                    }
                    // Cleared first, so delivering details again does not stack a second heading
                    // and row.
                    viewGroup.removeAllViews();
                    HashMap map = CatalogRepository.cache;
                    Iterable cachedItems;
                    // The shared cache map is read under its own lock; a missing or non-list value
                    // counts as an empty list.
                    synchronized (map) {
                        Object cached = map.get(CatalogRepository.buildCacheKey("items_".concat("movie")));
                        if (cached instanceof List) {
                            cachedItems = (List) cached;
                        } else {
                            cachedItems = null;
                        }
                    }
                    Iterable iterable2 = cachedItems == null ? EmptyList.INSTANCE : cachedItems;
                    ArrayList arrayList2 = new ArrayList<>();
                    // Keeps cached movies whose category matches this item's, excluding the item
                    // itself by id.
                    for (Object obj2 : iterable2) {
                        Item item5 = (Item) obj2;
                        String str9 = item5.categoryId;
                        Item item6 = detailActivity.item;
                        if (item6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        if (Intrinsics.areEqual(str9, item6.categoryId)) {
                            String str10 = item5.id;
                            Item item7 = detailActivity.item;
                            if (item7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("item");
                                throw null;
                            }
                            if (!Intrinsics.areEqual(str10, item7.id)) {
                                arrayList2.add(obj2);
                            }
                        }
                    }
                    // At most 18 related items are kept; when none remain, no heading or row is
                    // added.
                    List listTake = CollectionsKt.take(arrayList2, 18);
                    if (!listTake.isEmpty()) {
                        ViewGroup viewGroup2 = detailActivity.extraContainer;
                        if (viewGroup2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extra");
                            throw null;
                        }
                        TextView textViewCreateLabel = AppUtils.createLabel(detailActivity, "Você também pode gostar", 16.0f, Palette.textPrimary, true, 16);
                        // Pads the heading 18 dp above and 8 dp below.
                        textViewCreateLabel.setPadding(0, AppUtils.dpToPx(detailActivity, 18), 0, AppUtils.dpToPx(detailActivity, 8));
                        viewGroup2.addView(textViewCreateLabel);
                        // 124 dp converted to pixels for the current display density.
                        int iDpToPx = AppUtils.dpToPx(detailActivity, 124);
                        ItemViewFactory viewFactory = new ItemViewFactory(detailActivity, false, iDpToPx, 2);
                        // A new DetailCallback acts as the card binder, so bind below prepares
                        // each card.
                        DetailCallback binder = new DetailCallback(detailActivity, 6);
                        ItemAdapter itemAdapter = new ItemAdapter(viewFactory, binder);
                        itemAdapter.setItems(listTake);
                        ViewGroup viewGroup3 = detailActivity.extraContainer;
                        if (viewGroup3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("extra");
                            throw null;
                        }
                        RecyclerView recyclerView = new RecyclerView(detailActivity, null);
                        // Orientation 0 is horizontal, and the layout is not reversed.
                        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 0, false));
                        recyclerView.setAdapter(itemAdapter);
                        // The row is full width (-1) with a wrap-content height (-2).
                        viewGroup3.addView(recyclerView, AppUtils.createLinearParams(-1, -2));
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object num) {
        View view = (View) obj;
        Item item = (Item) obj2;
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
                    Item item2 = detailActivity.item;
                    if (item2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("item");
                        throw null;
                    }
                    // The details' ext value is passed on to the play handler.
                    String str = detailActivity.info.ext;
                    RecentEntry recentEntryLoadRecent = LocalStore.loadRecent(detailActivity, "movie", item2.id);
                    ItemUtils.askResume(detailActivity,
                            recentEntryLoadRecent != null ? recentEntryLoadRecent.position : 0L,
                            recentEntryLoadRecent != null ? recentEntryLoadRecent.duration : 0L,
                            new LoginClickHandler(detailActivity, item2, str, 0));
                } else {
                    // Series: flattens every season, in map order, into one list of episodes.
                    Iterable collectionValues = detailActivity.info.seasons.values();
                    Intrinsics.checkNotNullParameter(collectionValues, "<this>");
                    ArrayList arrayList = new ArrayList<>();
                    List list = arrayList;
                    for (Iterable iterable : (Iterable<Iterable>) collectionValues) {
                        CollectionsKt.addAll(list, iterable);
                    }
                    if (!arrayList.isEmpty()) {
                        Item item3 = detailActivity.item;
                        if (item3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        RecentEntry recentEntryLoadRecent2 = LocalStore.loadRecent(detailActivity, "series", item3.id);
                        // epId is null when nothing was watched, and no episode id can equal null,
                        // so the scan below then finds nothing.
                        String str2 = recentEntryLoadRecent2 != null ? recentEntryLoadRecent2.epId : null;
                        int size = arrayList.size();
                        int i2 = 0;
                        Object obj;
                        // Linear search for the recently watched episode; without a match, the
                        // first episode of the flattened list is used.
                        do {
                            if (i2 >= size) {
                                obj = null;
                                break;
                            }
                            obj = arrayList.get(i2);
                            i2++;
                        } while (!((Episode) obj).id.equals(str2));
                        Episode episode = (Episode) obj;
                        if (episode == null) {
                            episode = (Episode) CollectionsKt.first(list);
                        }
                        // The queue handed to playEpisode is that episode's own season list, or
                        // the flattened list if that season key is missing.
                        List seasonEpisodes = (List) detailActivity.info.seasons.get(episode.season);
                        if (seasonEpisodes != null) {
                            list = seasonEpisodes;
                        }
                        Item item4 = detailActivity.item;
                        if (item4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("item");
                            throw null;
                        }
                        // Starting index of the episode within that queue, or 0 if it is not
                        // found; for example, the third episode of its season gives 2.
                        int iIndexOf = list.indexOf(episode);
                        ItemUtils.playEpisode(detailActivity, item4, list, iIndexOf >= 0 ? iIndexOf : 0);
                    } else {
                        // When no season has any episodes, only a toast is shown.
                        AppUtils.showToast(detailActivity, "Esta série não tem episódios disponíveis.");
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                String str3 = detailActivity.info.trailer;
                // A value not starting with "http" is treated as a YouTube video id and appended
                // to the watch URL; the prefix check is case-sensitive.
                String url = !StringsKt.startsWith(str3, "http", false) ? "https://www.youtube.com/watch?v=".concat(str3) : str3;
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
                Item item5 = detailActivity.item;
                if (item5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("item");
                    throw null;
                }
                // The result of toggleFavorite picks the added or removed message; the button is
                // refreshed afterwards.
                AppUtils.showToast(detailActivity,
                        LocalStore.toggleFavorite(detailActivity, item5) ? "Adicionado aos favoritos." : "Removido dos favoritos.");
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
