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
    public static final void addRowSection(DashboardActivity activity, Set set, String str, List list, Function1 actionCallback, Function1 actionCallback2) {
        if (list.isEmpty()) {
            return;
        }
        LinearLayout linearLayout = activity.rowsLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        TextView createLabel = AppUtils.createLabel(activity, str, 15.5f, Palette.textPrimary, true, 16);
        createLabel.setPadding(0, AppUtils.dpToPx(activity, 20), 0, AppUtils.dpToPx(activity, 8));
        linearLayout.addView(createLabel);
        // Only the first item's kind is checked, so a row whose first item is "live" lays out
        // every card as live, even in a mixed list.
        boolean isLive = Intrinsics.areEqual(((Item) CollectionsKt.first(list)).kind, "live");
        // Live rows get 168 dp wide cards, and every other row gets 124 dp.
        ItemAdapter itemAdapter = new ItemAdapter(new ItemViewFactory(activity, isLive, AppUtils.dpToPx(activity, isLive ? 168 : 124), 0), new ChannelBinder(set, actionCallback, actionCallback2, activity, list));
        itemAdapter.setItems(list);
        LinearLayout linearLayout2 = activity.rowsLayout;
        if (linearLayout2 == null) {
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
        linearLayout2.addView(recyclerView, AppUtils.createLinearParams(-1, -2));
    }

    /**
     * Same as addRowSection, but with ActionLambda(21) and ActionLambda(22) as the callbacks.
     * Every row except "Continuar assistindo" uses these.
     */
    public static void addRowSectionWithDefaults(DashboardActivity activity, Set set, String str, List list) {
        addRowSection(activity, set, str, list, new ActionLambda(21), new ActionLambda(22));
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
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(favorites, 10));
        Iterator it = favorites.iterator();
        while (it.hasNext()) {
            Item item = (Item) it.next();
            arrayList.add(item.kind + item.id);
        }
        // Key format matches the one used for the hero dedupe and the progress map. For example,
        // kind "movie" with id 42 gives "movie42".
        Set favoriteKeys = CollectionsKt.toSet(arrayList);
        List recents = LocalStore.recents(this, null);
        ArrayList arrayList2 = new ArrayList();
        Iterator it2 = recents.iterator();
        while (it2.hasNext()) {
            Object next = it2.next();
            // Only non-live entries are kept here. Live entries are collected separately further
            // down for the channels row.
            if (!Intrinsics.areEqual(((RecentEntry) next).item.kind, "live")) {
                arrayList2.add(next);
            }
        }
        List recentMovies = CollectionsKt.take(CollectionsKt.sortedWith(this.movies, new ItemComparator(1)), 24);
        List recentSeries = CollectionsKt.take(CollectionsKt.sortedWith(this.series, new ItemComparator(2)), 24);
        List lastWatched = CollectionsKt.take(arrayList2, 3);
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(lastWatched, 10));
        Iterator it3 = lastWatched.iterator();
        while (it3.hasNext()) {
            RecentEntry recentEntry = (RecentEntry) it3.next();
            arrayList3.add(new Pair(recentEntry.item, recentEntry));
        }
        List newestMovies = CollectionsKt.take(recentMovies, 5);
        ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(newestMovies, 10));
        Iterator it4 = newestMovies.iterator();
        while (it4.hasNext()) {
            arrayList4.add(new Pair((Item) it4.next(), null));
        }
        // Resumed items come first, so they win the dedupe below.
        List<Pair> heroCandidates = CollectionsKt.plus(arrayList3, arrayList4);
        HashSet hashSet = new HashSet();
        ArrayList arrayList5 = new ArrayList();
        for (Pair pair : heroCandidates) {
            Item item2 = (Item) pair.getFirst();
            // Keeps only the first pair per kind+id key. Example: resumed candidates [movie7 with
            // entry] and new candidates [movie7, movie9] give [(movie7, entry), (movie9, null)],
            // so a film that is both resumed and new appears once, as a resume.
            if (hashSet.add(item2.kind + item2.id)) {
                arrayList5.add(pair);
            }
        }
        this.feedItems = arrayList5;
        this.heroIndex = 0;
        // Refreshes the hero before the rows are rebuilt. With no candidates, the hero card is
        // hidden.
        updateHero();
        LinearLayout linearLayout = this.rowsLayout;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        // Drops the old sections, so repeated calls replace the rows instead of stacking them.
        linearLayout.removeAllViews();
        ArrayList arrayList7 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        Iterator it6 = arrayList2.iterator();
        while (it6.hasNext()) {
            arrayList7.add(((RecentEntry) it6.next()).item);
        }
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(arrayList2, 10));
        // The map is never created with a capacity below 16, even for zero or few entries.
        if (capacity < 16) {
            capacity = 16;
        }
        // Recent entries keyed by kind + id, for the progress shown on each card
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        Iterator it7 = arrayList2.iterator();
        while (it7.hasNext()) {
            Object next3 = it7.next();
            Item item3 = ((RecentEntry) next3).item;
            // If two recents share a key, the later entry replaces the value, but LinkedHashMap
            // keeps the key at its first position.
            linkedHashMap.put(item3.kind + item3.id, next3);
        }
        // Only this row gets ProgressLookup callbacks over the map. Mode 0 and mode 1 read the
        // same entries by key.
        addRowSection(this, favoriteKeys, "Continuar assistindo", arrayList7, new ProgressLookup(linkedHashMap, 0), new ProgressLookup(linkedHashMap, 1));
        ArrayList arrayList8 = new ArrayList();
        Iterator it8 = recents.iterator();
        while (it8.hasNext()) {
            Object next4 = it8.next();
            if (Intrinsics.areEqual(((RecentEntry) next4).item.kind, "live")) {
                arrayList8.add(next4);
            }
        }
        ArrayList arrayList9 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList8, 10));
        Iterator it9 = arrayList8.iterator();
        while (it9.hasNext()) {
            arrayList9.add(((RecentEntry) it9.next()).item);
        }
        // Live recents become the channels row, passed through o0 with 12.
        addRowSectionWithDefaults(this, favoriteKeys, "Canais vistos recentemente", CollectionsKt.take(arrayList9, 12));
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
        TextView textView = this.loadingView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        textView.setText("Carregando filmes e séries…");
        TextView textView2 = this.loadingView;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        // Removes any click handler left on the loading label, so tapping it does nothing while a
        // load is running.
        textView2.setOnClickListener(null);
        // CatalogLoadCoroutine runs through launchLogin with DashboardCallback modes 4 and 5, and
        // gets this activity and the forceReload flag.
        launchLogin(new CatalogLoadCoroutine(this, forceReload), new DashboardCallback(this, 4), new DashboardCallback(this, 5));
    }

    /**
     * Shows SessionManager.banner behind a fixed prefix. The strip is VISIBLE (0) only when the
     * banner is not blank and GONE (8) otherwise, so a blank banner takes no space.
     */
    public final void updateBanner() {
        TextView textView = this.bannerStrip;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        textView.setText("Aviso   ".concat(SessionManager.banner));
        TextView textView2 = this.bannerStrip;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        // XOR with true negates isBlank, so a non-blank banner selects 0.
        textView2.setVisibility(StringsKt.isBlank(SessionManager.banner) ^ true ? 0 : 8);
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
            FrameLayout frameLayout = this.heroContainer;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("hero");
                throw null;
            }
        }
        Item item = (Item) pair.getFirst();
        RecentEntry recentEntry = (RecentEntry) pair.getSecond();
        FrameLayout frameLayout2 = this.heroContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hero");
            throw null;
        }
        frameLayout2.setVisibility(0);
        ImageView imageView = this.heroImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroImg");
            throw null;
        }
        AppUtils.loadImageInto(imageView, item.icon);
        TextView textView = this.heroTitle;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroTitle");
            throw null;
        }
        textView.setText(item.name);
        if (recentEntry == null) {
            TextView textView2 = this.heroChip;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroChip");
                throw null;
            }
            textView2.setText("NOVO NO CATÁLOGO");
            TextView textView3 = this.heroSub;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroSub");
                throw null;
            }
            // Only the exact kind "series" gets the series label.
            textView3.setText(Intrinsics.areEqual(item.kind, "series") ? "Série" : "Filme");
            TextView textView4 = this.heroButton;
            if (textView4 != null) {
                textView4.setText("Assistir");
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
                throw null;
            }
        }
        // Remaining time is computed without clamping. A position past the duration gives a
        // negative value, which the check below turns into an empty part.
        long duration = recentEntry.duration;
        TextView textView5 = this.heroChip;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroChip");
            throw null;
        }
        textView5.setText("CONTINUAR ASSISTINDO");
        long remaining = duration - recentEntry.position;
        String[] strArr = new String[2];
        strArr[0] = StringsKt.substringBefore(recentEntry.epTitle, " · ", recentEntry.epTitle);
        // Remaining time in minutes (positions are in milliseconds)
        strArr[1] = (duration > 0 && remaining > 0) ? "Faltam " + (remaining / 60000) + " min" : "";
        Iterable<String> parts = CollectionsKt.listOf(strArr);
        ArrayList arrayList = new ArrayList();
        for (String str : parts) {
            // Blank parts are dropped so the joined line never starts or ends with a stray
            // separator. When both are blank, the subtitle is empty.
            if (!StringsKt.isBlank(str)) {
                arrayList.add(str);
            }
        }
        TextView textView6 = this.heroSub;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroSub");
            throw null;
        }
        // Joins the kept parts with " · ". Example: an episode title plus "Faltam 40 min" become
        // one line, and a lone part shows on its own.
        textView6.setText(CollectionsKt.joinToString(arrayList, " · ", "", "", -1, "...", null));
        TextView textView7 = this.heroButton;
        if (textView7 != null) {
            textView7.setText("Continuar");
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
        TextView textView = this.swapButton;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        textView.setVisibility(migrationEnabled ? 0 : 8);
        TextView textView2 = this.heroButton;
        View view = null;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        View focusTarget;
        if (!migrationEnabled || !isTablet()) {
            ImageView imageView = this.searchButton;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
                throw null;
            }
            focusTarget = imageView;
        } else {
            TextView textView3 = this.swapButton;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            focusTarget = textView3;
        }
        textView2.setNextFocusUpId(focusTarget.getId());
        TextView textView4 = this.swapButton;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        // On phones the swap button's parent is the card tagged "serverCard", so the whole card is
        // shown or hidden with it. On tablets the parent is the untagged top-bar pill, and only
        // the button itself changes.
        ViewParent parent = textView4.getParent();
        View view2 = parent instanceof View ? (View) parent : null;
        if (view2 == null) {
            return;
        }
        if (Intrinsics.areEqual(view2.getTag(), "serverCard")) {
            view = view2;
        }
        if (view != null) {
            view.setVisibility(migrationEnabled ? 0 : 8);
        }
    }

    /**
     * Builds the full view tree, then requests the servers config. When isLoggedIn is false it
     * returns right after super.onCreate, so no view fields are set and any method that reads them
     * would throw.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        LinearLayout linearLayout = new LinearLayout(this);
        // Gravity 16 is CENTER_VERTICAL, so the dot, name and button line up on one axis.
        linearLayout.setGravity(16);
        linearLayout.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 22), Palette.surface, Palette.overlay, AppUtils.dpToPx(this, 1)));
        linearLayout.setPadding(AppUtils.dpToPx(this, 12), AppUtils.dpToPx(this, 4), AppUtils.dpToPx(this, 4), AppUtils.dpToPx(this, 4));
        View view = new View(linearLayout.getContext());
        // With an 8 dp square and a 4 dp corner radius, the dot draws as a circle.
        view.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 4), Palette.success, 0, 0));
        LinearLayout.LayoutParams createLinearParams = AppUtils.createLinearParams(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        createLinearParams.rightMargin = AppUtils.dpToPx(this, 8);
        linearLayout.addView(view, createLinearParams);
        TextView textView = this.serverName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverName");
            throw null;
        }
        LinearLayout.LayoutParams createLinearParams2 = AppUtils.createLinearParams(-2, -2);
        createLinearParams2.rightMargin = AppUtils.dpToPx(this, 10);
        linearLayout.addView(textView, createLinearParams2);
        TextView textView2 = this.swapButton;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        linearLayout.addView(textView2);
        this.clockView = AppUtils.createLabel(this, "", 14.0f, Palette.textSecondary, true, 16);
        LinearLayout linearLayout2 = new LinearLayout(this);
        linearLayout2.setGravity(16);
        linearLayout2.setPadding(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 10));
        // Top bar order: logo, a weight-1 spacer that pushes the rest to the right edge, then
        // tablet-only items, then the search and account buttons.
        linearLayout2.addView(AppUtils.createLogoView(this, 28));
        linearLayout2.addView(new View(linearLayout2.getContext()), new LinearLayout.LayoutParams(0, 1, 1.0f));
        // The server pill and the clock go into the top bar only on tablets. On phones, clockView
        // is created but never attached to any parent.
        if (isTablet()) {
            linearLayout2.addView(linearLayout);
            TextView textView3 = this.clockView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clock");
                throw null;
            }
            LinearLayout.LayoutParams createLinearParams3 = AppUtils.createLinearParams(-2, -2);
            createLinearParams3.leftMargin = AppUtils.dpToPx(this, 14);
            linearLayout2.addView(textView3, createLinearParams3);
        }
        ImageView createIconButton = AppUtils.createIconButton(this, "M15.5,14h-0.79l-0.28,-0.27C15.41,12.59 16,11.11 16,9.5 16,5.91 13.09,3 9.5,3S3,5.91 3,9.5 5.91,16 9.5,16c1.61,0 3.09,-0.59 4.23,-1.57l0.27,0.28v0.79l5,4.99L20.49,19l-4.99,-5zM9.5,14C7.01,14 5,11.99 5,9.5S7.01,5 9.5,5 14,7.01 14,9.5 11.99,14 9.5,14z", "Buscar", new DashboardCallback(this, 1));
        this.searchButton = createIconButton;
        linearLayout2.addView(createIconButton);
        ImageView createIconButton2 = AppUtils.createIconButton(this, "M12,12c2.21,0 4,-1.79 4,-4s-1.79,-4 -4,-4 -4,1.79 -4,4 1.79,4 4,4zM12,14c-2.67,0 -8,1.34 -8,4v2h16v-2c0,-2.66 -5.33,-4 -8,-4z", "Conta", new DashboardCallback(this, 2));
        this.accountButton = createIconButton2;
        linearLayout2.addView(createIconButton2);
        TextView createLabel = AppUtils.createLabel(this, "", 13.0f, textPrimary, false, 24);
        createLabel.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 10), Palette.accentMuted, 0, 0));
        createLabel.setPadding(AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 9), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 9));
        // Starts GONE, and only updateBanner makes it visible.
        createLabel.setVisibility(8);
        this.bannerStrip = createLabel;
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.heroImage = imageView;
        TextView createLabel2 = AppUtils.createLabel(this, "", 10.5f, textPrimary, true, 16);
        createLabel2.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 6), Palette.accent, 0, 0));
        createLabel2.setPadding(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 3), AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 3));
        createLabel2.setLetterSpacing(0.06f);
        this.heroChip = createLabel2;
        // The hero title uses a larger text size on tablets, 26 against 20.
        this.heroTitle = AppUtils.createTextView(this, "", isTablet() ? 26.0f : 20.0f, textPrimary, true, 2);
        this.heroSub = AppUtils.createTextView(this, "", 13.0f, Palette.textSecondary, false, 1);
        // The hero action runs DashboardCallback mode 3. Its text is replaced by updateHero
        // depending on whether the pair has a RecentEntry.
        this.heroButton = AppUtils.createButtonWithOptions(this, "Assistir", "M8,5v14l11,-7z", new DashboardCallback(this, 3), 2);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 16), Palette.bg, 0, 0));
        // Clips the image and overlay to the rounded background outline, so the corners stay
        // rounded.
        frameLayout.setClipToOutline(true);
        ImageView imageView2 = this.heroImage;
        if (imageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroImg");
            throw null;
        }
        frameLayout.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
        View view2 = new View(frameLayout.getContext());
        // The left-to-right gradient overlay ends in color 0 (fully transparent), so the image
        // stays unshaded at the right edge while the text block sits over the shaded side.
        view2.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{Color.parseColor("#F00a0a12"), Color.parseColor("#990a0a12"), 0}));
        frameLayout.addView(view2, new FrameLayout.LayoutParams(-1, -1));
        LinearLayout linearLayout3 = new LinearLayout(frameLayout.getContext());
        linearLayout3.setOrientation(1);
        linearLayout3.setPadding(AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 20), AppUtils.dpToPx(this, 16));
        TextView textView4 = this.heroChip;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroChip");
            throw null;
        }
        linearLayout3.addView(textView4, AppUtils.createLinearParams(-2, -2));
        TextView textView5 = this.heroTitle;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroTitle");
            throw null;
        }
        LinearLayout.LayoutParams createLinearParams4 = AppUtils.createLinearParams(-2, -2);
        createLinearParams4.topMargin = AppUtils.dpToPx(this, 8);
        linearLayout3.addView(textView5, createLinearParams4);
        TextView textView6 = this.heroSub;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroSub");
            throw null;
        }
        LinearLayout.LayoutParams createLinearParams5 = AppUtils.createLinearParams(-2, -2);
        createLinearParams5.topMargin = AppUtils.dpToPx(this, 4);
        linearLayout3.addView(textView6, createLinearParams5);
        TextView textView7 = this.heroButton;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        LinearLayout.LayoutParams createLinearParams6 = AppUtils.createLinearParams(-2, -2);
        createLinearParams6.topMargin = AppUtils.dpToPx(this, 12);
        linearLayout3.addView(textView7, createLinearParams6);
        // Gravity 80 is BOTTOM, so the chip, title, subtitle and button stack along the card's
        // bottom edge.
        frameLayout.addView(linearLayout3, new FrameLayout.LayoutParams(-1, -2, 80));
        // Hidden until updateHero finds a pair to show.
        frameLayout.setVisibility(8);
        this.heroContainer = frameLayout;
        TextView textView8 = this.swapButton;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        ImageView imageView3 = this.searchButton;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
            throw null;
        }
        ImageView imageView4 = this.accountButton;
        if (imageView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBtn");
            throw null;
        }
        TextView textView9 = this.heroButton;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
            throw null;
        }
        // Focusable views need ids so that D-pad focus links can point at them
        Iterator it = CollectionsKt.listOf(new View[]{textView8, imageView3, imageView4, textView9}).iterator();
        while (it.hasNext()) {
            ((View) it.next()).setId(View.generateViewId());
        }
        TextView textView10 = this.swapButton;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swap");
            throw null;
        }
        ImageView imageView5 = this.searchButton;
        if (imageView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
            throw null;
        }
        ImageView imageView6 = this.accountButton;
        if (imageView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("accountBtn");
            throw null;
        }
        // Pressing down from any top-bar control moves focus to the hero button. This uses the ids
        // generated just above.
        Iterator it2 = CollectionsKt.listOf(new View[]{textView10, imageView5, imageView6}).iterator();
        while (it2.hasNext()) {
            View view3 = (View) it2.next();
            TextView textView11 = this.heroButton;
            if (textView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("heroBtn");
                throw null;
            }
            view3.setNextFocusDownId(textView11.getId());
        }
        // Loading label at the bottom of the scroll content. loadContent sets its text and clears
        // its click listener.
        TextView createLabel3 = AppUtils.createLabel(this, "", 13.5f, Palette.textSecondary, false, 24);
        createLabel3.setPadding(0, AppUtils.dpToPx(this, 12), 0, AppUtils.dpToPx(this, 12));
        this.loadingView = createLabel3;
        LinearLayout linearLayout4 = new LinearLayout(this);
        linearLayout4.setOrientation(1);
        // Row sections from addRowSection accumulate here between the hero or server card and the
        // loading label.
        this.rowsLayout = linearLayout4;
        LinearLayout linearLayout5 = new LinearLayout(this);
        linearLayout5.setOrientation(1);
        linearLayout5.setPadding(AppUtils.dpToPx(this, 16), 0, AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 24));
        TextView textView12 = this.bannerStrip;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bannerStrip");
            throw null;
        }
        LinearLayout.LayoutParams createLinearParams7 = AppUtils.createLinearParams(-1, -2);
        createLinearParams7.bottomMargin = AppUtils.dpToPx(this, 12);
        linearLayout5.addView(textView12, createLinearParams7);
        FrameLayout frameLayout2 = this.heroContainer;
        if (frameLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hero");
            throw null;
        }
        // The hero height is fixed at 250 dp on tablets and 200 dp on phones.
        linearLayout5.addView(frameLayout2, AppUtils.createLinearParams(-1, AppUtils.dpToPx(this, isTablet() ? 250 : 200)));
        // Phone-only server card with a title, status dot, server name, hint text and a full-width
        // swap button. Its tag is what updateSwapButton uses to hide the whole card.
        if (!isTablet()) {
            LinearLayout linearLayout6 = new LinearLayout(this);
            linearLayout6.setOrientation(1);
            linearLayout6.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 16), Palette.bg, Palette.overlay, AppUtils.dpToPx(this, 1)));
            linearLayout6.setPadding(AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 16), AppUtils.dpToPx(this, 14));
            LinearLayout linearLayout7 = new LinearLayout(linearLayout6.getContext());
            linearLayout7.setGravity(16);
            linearLayout7.addView(AppUtils.createLabel(this, "Meu servidor", 14.5f, Palette.textPrimary, true, 16), new LinearLayout.LayoutParams(0, -2, 1.0f));
            View view4 = new View(linearLayout7.getContext());
            view4.setBackground(AppUtils.createRoundedDrawable(AppUtils.dpToPx(this, 4), Palette.success, 0, 0));
            LinearLayout.LayoutParams createLinearParams8 = AppUtils.createLinearParams(AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
            createLinearParams8.rightMargin = AppUtils.dpToPx(this, 8);
            linearLayout7.addView(view4, createLinearParams8);
            TextView textView13 = this.serverName;
            if (textView13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverName");
                throw null;
            }
            // On phones the server name and swap button move from the top bar into a card
            ViewParent parent = textView13.getParent();
            if (parent instanceof ViewGroup) {
                if (((ViewGroup) (!(parent instanceof ViewGroup) ? null : parent)) != null) {
                    TextView textView14 = this.serverName;
                    if (textView14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("serverName");
                        throw null;
                    }
                    ((ViewGroup) parent).removeView(textView14);
                }
            }
            TextView textView15 = this.serverName;
            if (textView15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("serverName");
                throw null;
            }
            linearLayout7.addView(textView15);
            linearLayout6.addView(linearLayout7);
            TextView createLabel4 = AppUtils.createLabel(this, "Lento ou travando? Troque de servidor sem sair do app — seu vencimento continua o mesmo.", 12.5f, Palette.textSecondary, false, 24);
            createLabel4.setPadding(0, AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 12));
            linearLayout6.addView(createLabel4);
            TextView textView16 = this.swapButton;
            if (textView16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            ViewParent parent2 = textView16.getParent();
            if (parent2 instanceof ViewGroup) {
                if (((ViewGroup) (!(parent2 instanceof ViewGroup) ? null : parent2)) != null) {
                    TextView textView17 = this.swapButton;
                    if (textView17 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("swap");
                        throw null;
                    }
                    ((ViewGroup) parent2).removeView(textView17);
                }
            }
            TextView textView18 = this.swapButton;
            if (textView18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("swap");
                throw null;
            }
            // The phone card uses a longer label than the top-bar button created above.
            textView18.setText("Trocar de servidor");
            linearLayout6.addView(textView18, AppUtils.createLinearParams(-1, -2));
            linearLayout6.setTag("serverCard");
            LinearLayout.LayoutParams createLinearParams9 = AppUtils.createLinearParams(-1, -2);
            createLinearParams9.topMargin = AppUtils.dpToPx(this, 14);
            linearLayout5.addView(linearLayout6, createLinearParams9);
        }
        LinearLayout linearLayout8 = this.rowsLayout;
        if (linearLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rows");
            throw null;
        }
        linearLayout5.addView(linearLayout8);
        TextView textView19 = this.loadingView;
        if (textView19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loading");
            throw null;
        }
        linearLayout5.addView(textView19);
        LinearLayout linearLayout9 = new LinearLayout(this);
        linearLayout9.setOrientation(1);
        linearLayout9.addView(linearLayout2, AppUtils.createLinearParams(-1, -2));
        // Only the content scrolls. The top bar stays fixed above it, and the scroll view takes
        // the remaining height through its 0 height and weight 1.
        ScrollView scrollView = new ScrollView(linearLayout9.getContext());
        scrollView.addView(linearLayout5);
        linearLayout9.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        // The whole layout is wrapped by buildNavBar with "home" before it is set as the content
        // view.
        setContentView(buildNavBar("home", linearLayout9));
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
        TextView textView = this.serverName;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serverName");
            throw null;
        }
        // A blank server name shows as "—". Tablets add a "Servidor: " prefix, while phones show
        // the bare name inside the server card.
        textView.setText(isTablet() ? "Servidor: ".concat(StringsKt.isBlank(SessionManager.serverName) ? "—" : SessionManager.serverName) : StringsKt.isBlank(SessionManager.serverName) ? "—" : SessionManager.serverName);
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
        List list = EmptyList.INSTANCE;
        this.movies = list;
        this.series = list;
        // The rows are rebuilt from the now-empty lists before the load, so items from the
        // previous server's catalog are no longer shown while the new one loads.
        buildRows();
        loadContent(false);
    }
}
