/*
 * Builds the home screen in code and keeps it current. onCreate creates every view: a top bar, a
 * banner strip, a hero card, a server card on phones only, and a vertical container of horizontal
 * item rows. It then starts a server-config load. onResume starts the tickers, refreshes the
 * server label, swap button and banner, and either rebuilds the rows or clears the catalog and
 * reloads it, depending on whether the serverId/dns pair changed. buildRows turns favorites,
 * recents, movies and series into hero candidates held in feedItems and into row sections.
 * updateHero renders the candidate at heroIndex. Every view field must be set by onCreate before
 * any other method touches it, or the null checks throw.
 */
package com.velvavia.app;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.BaseActivity;
import app.ui.CatalogLoadCoroutine;
import app.ui.ChannelBinder;
import app.ui.DashboardCallback;
import app.ui.DashboardTicker;
import app.ui.Item;
import app.ui.ItemAdapter;
import app.ui.ItemComparator;
import app.ui.ItemViewFactory;
import app.ui.Palette;
import app.ui.ProgressLookup;
import app.ui.RecentEntry;
import app.ui.ServersConfigLoader;
import app.ui.SessionManager;

import app.util.AppUtils;
import app.util.LocalStore;

import lambdas.ActionLambda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DashboardActivity extends BaseActivity {
    /**
     * Bound to the main looper, so posted tickers run on the UI thread. onPause and onResume clear
     * everything queued on it, which stops both tickers.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * onResume runs this ticker once, synchronously, on every resume with credentials.
     */
    public final DashboardTicker clockUpdater = new DashboardTicker(this, 1);
    /**
     * Posted 8000 ms after each qualifying resume. The pending post is dropped in onPause.
     */
    public final DashboardTicker periodicRefresh = new DashboardTicker(this, 0);

    /**
     * Position in feedItems shown by updateHero. buildRows resets it to 0 whenever the candidate
     * list is rebuilt.
     */
    public int heroIndex;
    /**
     * Declared as Object but always assigned a List. After buildRows it holds Pair(Item,
     * RecentEntry or null) entries, and updateHero casts it back to List.
     */
    public Object feedItems;
    /**
     * Starts empty and is cleared again in onResume when the server key changes. buildRows sorts
     * it with ItemComparator(1) to feed the recent-movies row and hero candidates.
     */
    public List movies;
    public List series;
    /**
     * All view fields stay null until onCreate assigns them. Each read checks for null and throws
     * an uninitialized-property exception named after the view.
     */
    public TextView serverName;
    public TextView clockView;
    public TextView swapButton;
    public ImageView searchButton;
    public ImageView accountButton;
    public TextView bannerStrip;
    public FrameLayout heroContainer;
    public ImageView heroImage;
    public TextView heroChip;
    public TextView heroTitle;
    public TextView heroSub;
    public TextView heroButton;
    public TextView loadingView;
    public LinearLayout rowsLayout;

    /**
     * Holds the last serverId + "|" + dns seen by onResume. A built key always contains "|", so
     * the first qualifying resume never matches it and always triggers a catalog load.
     */
    public String lastKey = "";

    public DashboardActivity() {
        // The three lists share one empty list, so buildRows can sort and iterate them before any
        // catalog has arrived.
        EmptyList emptyList = EmptyList.INSTANCE;
        this.feedItems = emptyList;
        this.movies = emptyList;
        this.series = emptyList;
    }

    /**
     * Appends one titled horizontal row of items to rowsLayout, and adds nothing at all, not even
     * the title, when the list is empty. Each card uses an ItemViewFactory and a ChannelBinder.
     * The binder receives the favorite-key set, both callbacks, the activity and the same list, so
     * the callbacks decide per-item behaviour such as the progress shown. Rows are appended in
     * call order, so callers control section order.
     */
    public static final void addRowSection(DashboardActivity activity, Set favoriteKeys, String title, List items, Function1 subtitleCallback, Function1 progressCallback) {
        if (items.isEmpty()) {
            return;
        }
        LinearLayout rowsForTitle = activity.rowsLayout;
        if (rowsForTitle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        TextView titleLabel = AppUtils.createLabel(activity, title, 15.5f, Palette.textPrimary, true, 16);
        titleLabel.setPadding(0, AppUtils.dpToPx(activity, 20), 0, AppUtils.dpToPx(activity, 8));
        rowsForTitle.addView(titleLabel);
        // Only the first item's kind is checked, so a row whose first item is "live" lays out
        // every card as live, even in a mixed list.
        boolean isLive = Intrinsics.areEqual(((Item) CollectionsKt.first(items)).kind, "live");
        // Live rows get 168 dp wide cards, and every other row gets 124 dp.
        ItemAdapter itemAdapter = new ItemAdapter(new ItemViewFactory(activity, isLive, AppUtils.dpToPx(activity, isLive ? 168 : 124), 0), new ChannelBinder(favoriteKeys, subtitleCallback, progressCallback, activity, items));
        itemAdapter.setItems(items);
        LinearLayout rowsForList = activity.rowsLayout;
        if (rowsForList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        RecyclerView recyclerView = new RecyclerView(activity, null);
        recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        recyclerView.setAdapter(itemAdapter);
        // Clipping to padding is turned off so cards can draw into the RecyclerView's padding area
        // while scrolling.
        recyclerView.setClipToPadding(false);
        // The RecyclerView spans the full width and wraps its content height.
        rowsForList.addView(recyclerView, AppUtils.createLinearParams(-1, -2));
    }

    /**
     * Same as addRowSection, but with ActionLambda(21) and ActionLambda(22) as the callbacks.
     * Every row except "Continuar assistindo" uses these.
     */
    public static void addRowSectionWithDefaults(DashboardActivity activity, Set favoriteKeys, String title, List items) {
        addRowSection(activity, favoriteKeys, title, items, new ActionLambda(21), new ActionLambda(22));
    }

    /**
     * Rebuilds the hero candidates and all rows from current data, and runs on every qualifying
     * resume. Favorites become a set of keys made of kind followed by id. Each row binder gets
     * that set to test items against. Recents are split into non-live entries (resume row and
     * hero) and live entries (recent channels row). Hero candidates are the result of o0 with 3
     * over the non-live recents, each paired with its entry, followed by the result of o0 with 5
     * over the sorted movies, each paired with null.
     */
    public final void buildRows() {
        List favorites = LocalStore.favorites(this, null);
        ArrayList favoriteKeyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(favorites, 10));
        Iterator favoriteIterator = favorites.iterator();
        while (favoriteIterator.hasNext()) {
            Item item = (Item) favoriteIterator.next();
            favoriteKeyList.add(item.kind + item.id);
        }
        // Key format matches the one used for the hero dedupe and the progress map. For example,
        // kind "movie" with id 42 gives "movie42".
        Set favoriteKeys = CollectionsKt.toSet(favoriteKeyList);
        List recents = LocalStore.recents(this, null);
        ArrayList nonLiveRecents = new ArrayList();
        Iterator recentIterator = recents.iterator();
        while (recentIterator.hasNext()) {
            Object recent = recentIterator.next();
            // Only non-live entries are kept here. Live entries are collected separately further
            // down for the channels row.
            if (!Intrinsics.areEqual(((RecentEntry) recent).item.kind, "live")) {
                nonLiveRecents.add(recent);
            }
        }
        List recentMovies = CollectionsKt.take(CollectionsKt.sortedWith(this.movies, new ItemComparator(1)), 24);
        List recentSeries = CollectionsKt.take(CollectionsKt.sortedWith(this.series, new ItemComparator(2)), 24);
        List lastWatched = CollectionsKt.take(nonLiveRecents, 3);
        ArrayList resumeCandidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(lastWatched, 10));
        Iterator lastWatchedIterator = lastWatched.iterator();
        while (lastWatchedIterator.hasNext()) {
            RecentEntry recentEntry = (RecentEntry) lastWatchedIterator.next();
            resumeCandidates.add(new Pair(recentEntry.item, recentEntry));
        }
        List newestMovies = CollectionsKt.take(recentMovies, 5);
        ArrayList newCandidates = new ArrayList(CollectionsKt.collectionSizeOrDefault(newestMovies, 10));
        Iterator newestIterator = newestMovies.iterator();
        while (newestIterator.hasNext()) {
            newCandidates.add(new Pair((Item) newestIterator.next(), null));
        }
        // Resumed items come first, so they win the dedupe below.
        List<Pair> heroCandidates = CollectionsKt.plus(resumeCandidates, newCandidates);
        HashSet seenKeys = new HashSet();
        ArrayList uniqueCandidates = new ArrayList();
        for (Pair pair : heroCandidates) {
            Item candidateItem = (Item) pair.getFirst();
            // Keeps only the first pair per kind+id key. Example: resumed candidates [movie7 with
            // entry] and new candidates [movie7, movie9] give [(movie7, entry), (movie9, null)],
            // so a film that is both resumed and new appears once, as a resume.
            if (seenKeys.add(candidateItem.kind + candidateItem.id)) {
                uniqueCandidates.add(pair);
            }
        }
        this.feedItems = uniqueCandidates;
        this.heroIndex = 0;
        // Refreshes the hero before the rows are rebuilt. With no candidates, the hero card is
        // hidden.
        updateHero();
        LinearLayout rows = this.rowsLayout;
        if (rows == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        // Drops the old sections, so repeated calls replace the rows instead of stacking them.
        rows.removeAllViews();
        ArrayList resumeItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(nonLiveRecents, 10));
        Iterator resumeIterator = nonLiveRecents.iterator();
        while (resumeIterator.hasNext()) {
            resumeItems.add(((RecentEntry) resumeIterator.next()).item);
        }
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(nonLiveRecents, 10));
        // The map is never created with a capacity below 16, even for zero or few entries.
        if (capacity < 16) {
            capacity = 16;
        }
        // Recent entries keyed by kind + id, for the progress shown on each card
        LinkedHashMap recentByKey = new LinkedHashMap(capacity);
        Iterator progressIterator = nonLiveRecents.iterator();
        while (progressIterator.hasNext()) {
            Object progressEntry = progressIterator.next();
            Item progressItem = ((RecentEntry) progressEntry).item;
            // If two recents share a key, the later entry replaces the value, but LinkedHashMap
            // keeps the key at its first position.
            recentByKey.put(progressItem.kind + progressItem.id, progressEntry);
        }
        // Only this row gets ProgressLookup callbacks over the map. Mode 0 and mode 1 read the
        // same entries by key.
        addRowSection(this, favoriteKeys, "Continuar assistindo", resumeItems, new ProgressLookup(recentByKey, 0), new ProgressLookup(recentByKey, 1));
        ArrayList liveRecents = new ArrayList();
        Iterator liveFilterIterator = recents.iterator();
        while (liveFilterIterator.hasNext()) {
            Object liveCandidate = liveFilterIterator.next();
            if (Intrinsics.areEqual(((RecentEntry) liveCandidate).item.kind, "live")) {
                liveRecents.add(liveCandidate);
            }
        }
        ArrayList liveChannels = new ArrayList(CollectionsKt.collectionSizeOrDefault(liveRecents, 10));
        Iterator liveIterator = liveRecents.iterator();
        while (liveIterator.hasNext()) {
            liveChannels.add(((RecentEntry) liveIterator.next()).item);
        }
        // Live recents become the channels row, passed through o0 with 12.
        addRowSectionWithDefaults(this, favoriteKeys, "Canais vistos recentemente", CollectionsKt.take(liveChannels, 12));
        addRowSectionWithDefaults(this, favoriteKeys, "Filmes adicionados recentemente", recentMovies);
        addRowSectionWithDefaults(this, favoriteKeys, "Séries adicionadas recentemente", recentSeries);
        // Section order is fixed here. Any section whose list is empty is skipped by
        // addRowSection.
        addRowSectionWithDefaults(this, favoriteKeys, "Favoritos", favorites);
    }

    /**
     * Starts a catalog load and shows a loading message meanwhile. onResume calls it with
     * forceReload false right after clearing the lists.
     */
    public final void loadContent(boolean forceReload) {
        TextView loadingLabel = this.loadingView;
        if (loadingLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        loadingLabel.setText("Carregando filmes e séries…");
        TextView labelToClear = this.loadingView;
        if (labelToClear == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        // Removes any click handler left on the loading label, so tapping it does nothing while a
        // load is running.
        labelToClear.setOnClickListener(null);
        // CatalogLoadCoroutine runs through launchLogin with DashboardCallback modes 4 and 5, and
        // gets this activity and the forceReload flag.
        launchLogin(new CatalogLoadCoroutine(this, forceReload), new DashboardCallback(this, 4), new DashboardCallback(this, 5));
    }

    /**
     * Shows SessionManager.banner behind a fixed prefix. The strip is VISIBLE (0) only when the
     * banner is not blank and GONE (8) otherwise, so a blank banner takes no space.
     */
    public final void updateBanner() {
        TextView bannerLabel = this.bannerStrip;
        if (bannerLabel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        bannerLabel.setText("Aviso   ".concat(SessionManager.banner));
        TextView bannerToToggle = this.bannerStrip;
        if (bannerToToggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        // XOR with true negates isBlank, so a non-blank banner selects 0.
        bannerToToggle.setVisibility(StringsKt.isBlank(SessionManager.banner) ^ true ? 0 : 8);
    }

    /**
     * Renders feedItems[heroIndex] into the hero card. A null from h0 hides the whole card and
     * leaves the other hero views untouched. A pair without a RecentEntry is shown as a new title
     * with a "Série" or "Filme" label, where any kind other than "series" reads as a film. A pair
     * with an entry is shown as a resume, with its episode title and remaining time.
     */
    public final void updateHero() {
        Pair pair = (Pair) CollectionsKt.getOrNull((List) this.feedItems, this.heroIndex);
        if (pair == null) {
            FrameLayout heroCard = this.heroContainer;
            if (heroCard != null) {
                heroCard.setVisibility(View.GONE);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hero");
                throw null;
            }
        }
        Item item = (Item) pair.getFirst();
        RecentEntry recentEntry = (RecentEntry) pair.getSecond();
        FrameLayout heroCard = this.heroContainer;
        if (heroCard == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hero");
            throw null;
        }
        heroCard.setVisibility(View.VISIBLE);
        ImageView heroImageView = this.heroImage;
        if (heroImageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroImg");
            throw null;
        }
        AppUtils.loadImageInto(heroImageView, item.icon);
        TextView titleView = this.heroTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroTitle");
            throw null;
        }
        titleView.setText(item.name);
        if (recentEntry == null) {
            TextView chipView = this.heroChip;
            if (chipView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroChip");
                throw null;
            }
            chipView.setText("NOVO NO CATÁLOGO");
            TextView subtitleView = this.heroSub;
            if (subtitleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroSub");
                throw null;
            }
            // Only the exact kind "series" gets the series label.
            subtitleView.setText(Intrinsics.areEqual(item.kind, "series") ? "Série" : "Filme");
            TextView buttonView = this.heroButton;
            if (buttonView != null) {
                buttonView.setText("Assistir");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
                throw null;
            }
        }
        // Remaining time is computed without clamping. A position past the duration gives a
        // negative value, which the check below turns into an empty part.
        long duration = recentEntry.duration;
        TextView chipView = this.heroChip;
        if (chipView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroChip");
            throw null;
        }
        chipView.setText("CONTINUAR ASSISTINDO");
        long remaining = duration - recentEntry.position;
        String[] partArray = new String[2];
        partArray[0] = StringsKt.substringBefore(recentEntry.epTitle, " · ", recentEntry.epTitle);
        // Remaining time in minutes (positions are in milliseconds)
        partArray[1] = (duration > 0 && remaining > 0) ? "Faltam " + (remaining / 60000) + " min" : "";
        Iterable<String> parts = CollectionsKt.listOf(partArray);
        ArrayList nonBlankParts = new ArrayList();
        for (String part : parts) {
            // Blank parts are dropped so the joined line never starts or ends with a stray
            // separator. When both are blank, the subtitle is empty.
            if (!StringsKt.isBlank(part)) {
                nonBlankParts.add(part);
            }
        }
        TextView subtitleView = this.heroSub;
        if (subtitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroSub");
            throw null;
        }
        // Joins the kept parts with " · ". Example: an episode title plus "Faltam 40 min" become
        // one line, and a lone part shows on its own.
        subtitleView.setText(CollectionsKt.joinToString(nonBlankParts, " · ", "", "", -1, "...", null));
        TextView buttonView = this.heroButton;
        if (buttonView != null) {
            buttonView.setText("Continuar");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
    }

    /**
     * Applies SessionManager.migrationEnabled to the swap button and the D-pad path above the hero
     * button. The hero button's up-focus goes to the swap button only when migration is enabled on
     * a tablet. Otherwise it goes to the search button, because on phones the swap button sits in
     * the server card below the hero. onCreate must have assigned ids first, or getId returns
     * NO_ID.
     */
    public final void updateSwapButton() {
        boolean migrationEnabled = SessionManager.migrationEnabled;
        TextView swapView = this.swapButton;
        if (swapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        swapView.setVisibility(migrationEnabled ? 0 : 8);
        TextView heroButtonView = this.heroButton;
        View serverCard = null;
        if (heroButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        View focusTarget;
        if (!migrationEnabled || !isTablet()) {
            ImageView searchView = this.searchButton;
            if (searchView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
                throw null;
            }
            focusTarget = searchView;
        } else {
            TextView swapFocusView = this.swapButton;
            if (swapFocusView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            focusTarget = swapFocusView;
        }
        heroButtonView.setNextFocusUpId(focusTarget.getId());
        TextView swapChildView = this.swapButton;
        if (swapChildView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        // On phones the swap button's parent is the card tagged "serverCard", so the whole card is
        // shown or hidden with it. On tablets the parent is the untagged top-bar pill, and only
        // the button itself changes.
        ViewParent parent = swapChildView.getParent();
        View swapParent = parent instanceof View ? (View) parent : null;
        if (swapParent == null) {
            return;
        }
        if (Intrinsics.areEqual(swapParent.getTag(), "serverCard")) {
            serverCard = swapParent;
        }
        if (serverCard != null) {
            serverCard.setVisibility(migrationEnabled ? 0 : 8);
        }
    }

    /**
     * Builds the full view tree, then requests the servers config. When isLoggedIn is false it
     * returns right after super.onCreate, so no view fields are set and any method that reads them
     * would throw.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isLoggedIn()) {
            return;
        }
        int textPrimary = Palette.textPrimary;
        this.serverName = AppUtils.createTextView(this, "", 12.5f, textPrimary, true, 1);
        // The swap button runs DashboardCallback mode 0 when pressed.
        TextView swapView = AppUtils.createButtonWithOptions(this, "Trocar", "M6.99,11L3,15l3.99,4v-3H14v-2H6.99v-3zM21,9l-3.99,-4v3H10v2h7.01v3L21,9z", new DashboardCallback(this, 0), 2);
        swapView.setTextSize(12.0f);
        swapView.setPadding(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 6), AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 6));
        this.swapButton = swapView;
        // Rounded pill holding a status dot, the server name and the swap button. Only the tablet
        // top bar ever attaches it. On phones its children are moved into the server card.
        LinearLayout serverPill = new LinearLayout(this);
        // Centred vertically, so the dot, name and button line up on one axis.
        serverPill.setGravity(Gravity.CENTER_VERTICAL);
        serverPill.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 22), Palette.surface, Palette.overlay, AppUtils.dpToPx(this, 1)));
        serverPill.setPadding(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 4), AppUtils.dpToPx(this, 4), AppUtils.dpToPx(this, 4));
        View statusDot = new View(serverPill.getContext());
        // With an 8 dp square and a 4 dp corner radius, the dot draws as a circle.
        statusDot.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 4), Palette.success, 0, 0));
        LinearLayout.LayoutParams dotParams = AppUtils.createLinearParams(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        dotParams.rightMargin = AppUtils.dpToPx(this, 8);
        serverPill.addView(statusDot, dotParams);
        TextView serverNameView = this.serverName;
        if (serverNameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverName");
            throw null;
        }
        LinearLayout.LayoutParams nameParams = AppUtils.createLinearParams(-2, -2);
        nameParams.rightMargin = AppUtils.dpToPx(this, 10);
        serverPill.addView(serverNameView, nameParams);
        TextView pillSwapView = this.swapButton;
        if (pillSwapView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        serverPill.addView(pillSwapView);
        this.clockView = AppUtils.createLabel(this, "", 14.0f, Palette.textSecondary, true, 16);
        LinearLayout topBar = new LinearLayout(this);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setPadding(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 10));
        // Top bar order: logo, a weight-1 spacer that pushes the rest to the right edge, then
        // tablet-only items, then the search and account buttons.
        topBar.addView(AppUtils.createLogoView(this, 28));
        topBar.addView(new View(topBar.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0f));
        // The server pill and the clock go into the top bar only on tablets. On phones, clockView
        // is created but never attached to any parent.
        if (isTablet()) {
            topBar.addView(serverPill);
            TextView clockLabel = this.clockView;
            if (clockLabel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clock");
                throw null;
            }
            LinearLayout.LayoutParams clockParams = AppUtils.createLinearParams(-2, -2);
            clockParams.leftMargin = AppUtils.dpToPx(this, 14);
            topBar.addView(clockLabel, clockParams);
        }
        ImageView searchIcon = AppUtils.createIconButton(this, "M15.5,14h-0.79l-0.28,-0.27C15.41,12.59 16,11.11 16,9.5 16,5.91 13.09,3 9.5,3S3,5.91 3,9.5 5.91,16 9.5,16c1.61,0 3.09,-0.59 4.23,-1.57l0.27,0.28v0.79l5,4.99L20.49,19l-4.99,-5zM9.5,14C7.01,14 5,11.99 5,9.5S7.01,5 9.5,5 14,7.01 14,9.5 11.99,14 9.5,14z", "Buscar", new DashboardCallback(this, 1));
        this.searchButton = searchIcon;
        topBar.addView(searchIcon);
        ImageView accountIcon = AppUtils.createIconButton(this, "M12,12c2.21,0 4,-1.79 4,-4s-1.79,-4 -4,-4 -4,1.79 -4,4 1.79,4 4,4zM12,14c-2.67,0 -8,1.34 -8,4v2h16v-2c0,-2.66 -5.33,-4 -8,-4z", "Conta", new DashboardCallback(this, 2));
        this.accountButton = accountIcon;
        topBar.addView(accountIcon);
        TextView bannerLabel = AppUtils.createLabel(this, "", 13.0f, textPrimary, false, 24);
        bannerLabel.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 10), Palette.accentMuted, 0, 0));
        bannerLabel.setPadding(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 9), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 9));
        // Starts GONE, and only updateBanner makes it visible.
        bannerLabel.setVisibility(View.GONE);
        this.bannerStrip = bannerLabel;
        ImageView heroImageView = new ImageView(this);
        heroImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.heroImage = heroImageView;
        TextView chipLabel = AppUtils.createLabel(this, "", 10.5f, textPrimary, true, 16);
        chipLabel.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 6), Palette.accent, 0, 0));
        chipLabel.setPadding(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 3), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 3));
        chipLabel.setLetterSpacing(0.06f);
        this.heroChip = chipLabel;
        // The hero title uses a larger text size on tablets, 26 against 20.
        this.heroTitle = AppUtils.createTextView(this, "", isTablet() ? 26.0f : 20.0f, textPrimary, true, 2);
        this.heroSub = AppUtils.createTextView(this, "", 13.0f, Palette.textSecondary, false, 1);
        // The hero action runs DashboardCallback mode 3. Its text is replaced by updateHero
        // depending on whether the pair has a RecentEntry.
        this.heroButton = AppUtils.createButtonWithOptions(this, "Assistir", "M8,5v14l11,-7z", new DashboardCallback(this, 3), 2);
        FrameLayout heroCard = new FrameLayout(this);
        heroCard.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 16), Palette.bg, 0, 0));
        // Clips the image and overlay to the rounded background outline, so the corners stay
        // rounded.
        heroCard.setClipToOutline(true);
        ImageView cardImage = this.heroImage;
        if (cardImage == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroImg");
            throw null;
        }
        heroCard.addView(cardImage, new FrameLayout.LayoutParams(-1, -1));
        View gradientOverlay = new View(heroCard.getContext());
        // The left-to-right gradient overlay ends in color 0 (fully transparent), so the image
        // stays unshaded at the right edge while the text block sits over the shaded side.
        gradientOverlay.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#F00a0a12"), Color.parseColor("#990a0a12"), 0}));
        heroCard.addView(gradientOverlay, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout heroTextBlock = new LinearLayout(heroCard.getContext());
        heroTextBlock.setOrientation(LinearLayout.VERTICAL);
        heroTextBlock.setPadding(AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 16));
        TextView chipView = this.heroChip;
        if (chipView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroChip");
            throw null;
        }
        heroTextBlock.addView(chipView, AppUtils.createLinearParams(-2, -2));
        TextView titleView = this.heroTitle;
        if (titleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroTitle");
            throw null;
        }
        LinearLayout.LayoutParams titleParams = AppUtils.createLinearParams(-2, -2);
        titleParams.topMargin = AppUtils.dpToPx(this, 8);
        heroTextBlock.addView(titleView, titleParams);
        TextView subtitleView = this.heroSub;
        if (subtitleView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroSub");
            throw null;
        }
        LinearLayout.LayoutParams subtitleParams = AppUtils.createLinearParams(-2, -2);
        subtitleParams.topMargin = AppUtils.dpToPx(this, 4);
        heroTextBlock.addView(subtitleView, subtitleParams);
        TextView heroButtonView = this.heroButton;
        if (heroButtonView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        LinearLayout.LayoutParams buttonParams = AppUtils.createLinearParams(-2, -2);
        buttonParams.topMargin = AppUtils.dpToPx(this, 12);
        heroTextBlock.addView(heroButtonView, buttonParams);
        // Gravity 80 is BOTTOM, so the chip, title, subtitle and button stack along the card's
        // bottom edge.
        heroCard.addView(heroTextBlock, new FrameLayout.LayoutParams(-1, -2, 80));
        // Hidden until updateHero finds a pair to show.
        heroCard.setVisibility(View.GONE);
        this.heroContainer = heroCard;
        TextView swapForId = this.swapButton;
        if (swapForId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        ImageView searchForId = this.searchButton;
        if (searchForId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
            throw null;
        }
        ImageView accountForId = this.accountButton;
        if (accountForId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBtn");
            throw null;
        }
        TextView heroButtonForId = this.heroButton;
        if (heroButtonForId == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        // Focusable views need ids so that D-pad focus links can point at them
        Iterator idIterator = CollectionsKt.listOf(new View[]{swapForId, searchForId, accountForId, heroButtonForId}).iterator();
        while (idIterator.hasNext()) {
            ((View) idIterator.next()).setId(View.generateViewId());
        }
        TextView swapForFocus = this.swapButton;
        if (swapForFocus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        ImageView searchForFocus = this.searchButton;
        if (searchForFocus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
            throw null;
        }
        ImageView accountForFocus = this.accountButton;
        if (accountForFocus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBtn");
            throw null;
        }
        // Pressing down from any top-bar control moves focus to the hero button. This uses the ids
        // generated just above.
        Iterator topBarIterator = CollectionsKt.listOf(new View[]{swapForFocus, searchForFocus, accountForFocus}).iterator();
        while (topBarIterator.hasNext()) {
            View topBarControl = (View) topBarIterator.next();
            TextView focusDownTarget = this.heroButton;
            if (focusDownTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
                throw null;
            }
            topBarControl.setNextFocusDownId(focusDownTarget.getId());
        }
        // Loading label at the bottom of the scroll content. loadContent sets its text and clears
        // its click listener.
        TextView loadingLabel = AppUtils.createLabel(this, "", 13.5f, Palette.textSecondary, false, 24);
        loadingLabel.setPadding(0, AppUtils.dpToPx(this, 12), 0, AppUtils.dpToPx(this, 12));
        this.loadingView = loadingLabel;
        LinearLayout rowsContainer = new LinearLayout(this);
        rowsContainer.setOrientation(LinearLayout.VERTICAL);
        // Row sections from addRowSection accumulate here between the hero or server card and the
        // loading label.
        this.rowsLayout = rowsContainer;
        LinearLayout scrollContent = new LinearLayout(this);
        scrollContent.setOrientation(LinearLayout.VERTICAL);
        scrollContent.setPadding(AppUtils.dpToPx(this, 16), 0, AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 24));
        TextView bannerForContent = this.bannerStrip;
        if (bannerForContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        LinearLayout.LayoutParams bannerParams = AppUtils.createLinearParams(-1, -2);
        bannerParams.bottomMargin = AppUtils.dpToPx(this, 12);
        scrollContent.addView(bannerForContent, bannerParams);
        FrameLayout heroForContent = this.heroContainer;
        if (heroForContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hero");
            throw null;
        }
        // The hero height is fixed at 250 dp on tablets and 200 dp on phones.
        scrollContent.addView(heroForContent, AppUtils.createLinearParams(-1, AppUtils.dpToPx(this, isTablet() ? 250 : 200)));
        // Phone-only server card with a title, status dot, server name, hint text and a full-width
        // swap button. Its tag is what updateSwapButton uses to hide the whole card.
        if (!isTablet()) {
            LinearLayout serverCard = new LinearLayout(this);
            serverCard.setOrientation(LinearLayout.VERTICAL);
            serverCard.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 16), Palette.bg, Palette.overlay, AppUtils.dpToPx(this, 1)));
            serverCard.setPadding(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 14));
            LinearLayout cardHeader = new LinearLayout(serverCard.getContext());
            cardHeader.setGravity(Gravity.CENTER_VERTICAL);
            cardHeader.addView(AppUtils.createLabel(this, "Meu servidor", 14.5f, Palette.textPrimary, true, 16), new LinearLayout.LayoutParams(0, -2, 1.0f));
            View cardDot = new View(cardHeader.getContext());
            cardDot.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 4), Palette.success, 0, 0));
            LinearLayout.LayoutParams cardDotParams = AppUtils.createLinearParams(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
            cardDotParams.rightMargin = AppUtils.dpToPx(this, 8);
            cardHeader.addView(cardDot, cardDotParams);
            TextView nameForParent = this.serverName;
            if (nameForParent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverName");
                throw null;
            }
            // On phones the server name and swap button move from the top bar into a card
            ViewParent nameParent = nameForParent.getParent();
            if (nameParent instanceof ViewGroup) {
                if (((ViewGroup) (!(nameParent instanceof ViewGroup) ? null : nameParent)) != null) {
                    TextView nameToDetach = this.serverName;
                    if (nameToDetach == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("serverName");
                        throw null;
                    }
                    ((ViewGroup) nameParent).removeView(nameToDetach);
                }
            }
            TextView nameForCard = this.serverName;
            if (nameForCard == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverName");
                throw null;
            }
            cardHeader.addView(nameForCard);
            serverCard.addView(cardHeader);
            TextView hintLabel = AppUtils.createLabel(this, "Lento ou travando? Troque de servidor sem sair do app — seu vencimento continua o mesmo.", 12.5f, Palette.textSecondary, false, 24);
            hintLabel.setPadding(0, AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 12));
            serverCard.addView(hintLabel);
            TextView swapForParent = this.swapButton;
            if (swapForParent == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            ViewParent swapParent = swapForParent.getParent();
            if (swapParent instanceof ViewGroup) {
                if (((ViewGroup) (!(swapParent instanceof ViewGroup) ? null : swapParent)) != null) {
                    TextView swapToDetach = this.swapButton;
                    if (swapToDetach == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swap");
                        throw null;
                    }
                    ((ViewGroup) swapParent).removeView(swapToDetach);
                }
            }
            TextView cardSwapButton = this.swapButton;
            if (cardSwapButton == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            // The phone card uses a longer label than the top-bar button created above.
            cardSwapButton.setText("Trocar de servidor");
            serverCard.addView(cardSwapButton, AppUtils.createLinearParams(-1, -2));
            serverCard.setTag("serverCard");
            LinearLayout.LayoutParams serverCardParams = AppUtils.createLinearParams(-1, -2);
            serverCardParams.topMargin = AppUtils.dpToPx(this, 14);
            scrollContent.addView(serverCard, serverCardParams);
        }
        LinearLayout rowsForContent = this.rowsLayout;
        if (rowsForContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        scrollContent.addView(rowsForContent);
        TextView loadingForContent = this.loadingView;
        if (loadingForContent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        scrollContent.addView(loadingForContent);
        LinearLayout screenLayout = new LinearLayout(this);
        screenLayout.setOrientation(LinearLayout.VERTICAL);
        screenLayout.addView(topBar, AppUtils.createLinearParams(-1, -2));
        // Only the content scrolls. The top bar stays fixed above it, and the scroll view takes
        // the remaining height through its 0 height and weight 1.
        ScrollView scrollView = new ScrollView(screenLayout.getContext());
        scrollView.addView(scrollContent);
        screenLayout.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // The whole layout is wrapped by buildNavBar with "home" before it is set as the content
        // view.
        setContentView(buildNavBar("home", screenLayout));
        // Requests the servers config through launchLogin, using ActionLambda(23) and
        // DashboardCallback mode 6 as the callbacks.
        launchLogin(new ServersConfigLoader(1, null, 0), new ActionLambda(23), new DashboardCallback(this, 6));
    }

    /**
     * Clears every pending callback on the handler, so neither ticker keeps running while the
     * screen is paused.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing unless username, dns and password are all non-empty. Otherwise it restarts the
     * tickers, refreshes the header state, and then chooses between a plain row rebuild and a full
     * catalog reload.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!(SessionManager.username.length() > 0 && SessionManager.dns.length() > 0 && SessionManager.password.length() > 0)) {
            return;
        }
        // Clearing before re-posting keeps repeated resumes from stacking extra refresh callbacks.
        this.handler.removeCallbacksAndMessages(null);
        this.clockUpdater.run();
        this.handler.postDelayed(this.periodicRefresh, 8000L);
        TextView serverNameView = this.serverName;
        if (serverNameView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverName");
            throw null;
        }
        // A blank server name shows as "—". Tablets add a "Servidor: " prefix, while phones show
        // the bare name inside the server card.
        serverNameView.setText(isTablet() ? "Servidor: ".concat(StringsKt.isBlank(SessionManager.serverName) ? "—" : SessionManager.serverName) : StringsKt.isBlank(SessionManager.serverName) ? "—" : SessionManager.serverName);
        updateSwapButton();
        updateBanner();
        // The catalog is reloaded only when the active server or host changed
        String key = SessionManager.serverId + "|" + SessionManager.dns;
        if (Intrinsics.areEqual(key, this.lastKey)) {
            // Same server and host: the loaded catalog is kept, and the rows are rebuilt so that
            // any change in favorites and recents shows up.
            buildRows();
            return;
        }
        this.lastKey = key;
        List emptyList = EmptyList.INSTANCE;
        this.movies = emptyList;
        this.series = emptyList;
        // The rows are rebuilt from the now-empty lists before the load, so items from the
        // previous server's catalog are no longer shown while the new one loads.
        buildRows();
        loadContent(false);
    }
}
