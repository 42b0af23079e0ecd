/*
 * Shows a category list beside a grid of catalogue items, which can be narrowed by category,
 * search text and sort order. onCreate builds the whole view tree in code. loadItems then fills
 * allItems, either directly for favourites or through a coroutine started with launchLogin. After
 * that, selectCategory runs filterCategories, applyFilters and updatePanes in that order.
 * applyFilters is the one place the grid adapter is rebuilt, and it recomputes the column count
 * from the screen width each time. Tablets keep both panes visible, while phones switch between
 * them with showingItems, and the back key steps from the items pane back to categories.
 */
package com.velvavia.app

import adapters.FavoriteItemBinder
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.Palette
import app.ui.BaseActivity
import app.ui.Category
import app.ui.Item
import app.ui.ItemAdapter
import app.ui.ItemComparator
import app.ui.ItemViewFactory
import app.ui.LoadStreamsCoroutine
import app.ui.CatalogLoadCoroutine
import app.ui.SearchTextWatcher
import app.ui.StreamsListHandler
import app.util.createIconButton
import app.util.createInputField
import app.util.createLabel
import app.util.createLinearParams
import app.util.createTextView
import app.util.dpToPx
import app.util.normalizeForSearch
import app.util.LocalStore

class StreamsActivity : BaseActivity() {
  /**
   * Adapter for the category list (catList), separate from the grid adapter that applyFilters
   * creates on every call.
   */
  val adapter = ItemAdapter(
    StreamsListHandler(this, 8),
    StreamsListHandler(this, 1)
  )

  /**
   * Mode read from the intent extra "kind" in onCreate: a content kind, "fav" or "search".
   */
  lateinit var kind: String
  private lateinit var title: TextView
  lateinit var query: EditText
  lateinit var catPane: LinearLayout
  lateinit var catList: RecyclerView
  lateinit var itemPane: LinearLayout
  lateinit var status: TextView
  lateinit var grid: RecyclerView

  /**
   * Full unfiltered list from the last load; applyFilters only ever derives visibleItems from it.
   */
  var allItems: List<Item> = listOf()
  var categories = listOf<Category>()
  /**
   * Holds a category id, one of the NUL-prefixed pseudo ids, or, in fav and search modes, an item
   * kind.
   */
  @JvmField
  var selectedCategory = ""
  /**
   * 0 keeps load order, while 1 and 2 pick an ItemComparator; any other value also keeps load
   * order.
   */
  var sortMode = 0
  var searchText = ""

  /**
   * Phone-only pane state: true shows itemPane, false shows catPane.
   */
  var showingItems = false

  var visibleItems = listOf<Item>()

  /**
   * In these two modes the categories are item kinds rather than real categories.
   */
  fun isFavOrSearch(): Boolean = kind == "fav" || kind == "search"

  fun applyFilters() {
    val hidden = if (isFavOrSearch()) emptySet<String>() else applicationContext.getSharedPreferences("velvavia_store", 0).getStringSet("lock|$kind", emptySet<String>()) ?: emptySet<String>()
    // Pseudo-categories ("all", favourites, recents) are prefixed with a NUL character
    // A phone's search has no kinds pane to pick from, so it lists the matches of every kind.
    var result = if (kind == "search" && !isTablet()) allItems else if (isFavOrSearch()) allItems.filter { item: Item -> item.kind == selectedCategory } else if (selectedCategory == "\u0000all") if (hidden.isEmpty()) allItems else allItems.filter { item -> item.categoryId !in hidden } else if (selectedCategory == "\u0000fav") LocalStore.favorites(this, kind) else if (selectedCategory == "\u0000recent") LocalStore.recents(this, kind).map { entry -> entry.item } else allItems.filter { item -> item.categoryId == selectedCategory }
    val q = normalizeForSearch(query.text.toString().trim())
    // Search mode needs at least two normalized characters and shows nothing below that. Other
    // modes filter by name only when the query is not empty.
    if (kind == "search" && q.length < 2) result = listOf<Item>() else if (q.isNotEmpty()) result = result.filter { item: Item -> normalizeForSearch(item.name).contains(q) }
    result = when (sortMode) {
      1 -> result.sortedWith(ItemComparator(4))
      2 -> result.sortedWith(ItemComparator(5))
      else -> result
    }
    visibleItems = result
    // Removes the retry listener that fail may have set, so tapping an empty-result message does
    // not reload.
    status.setOnClickListener(null)
    // 0 and 8 are View.VISIBLE and View.GONE, so the status shows only when nothing matched; the
    // text below is set either way.
    status.visibility = if (result.isEmpty()) 0 else 8
    status.text = if (kind == "search" && q.length < 2) "Digite pelo menos 2 letras pra buscar." else if (kind == "fav") "Nenhum favorito aqui ainda. Segure OK (ou toque e segure) num canal ou filme pra favoritar." else "Nada por aqui."
    // In fav and search modes the chosen category is an item kind, so it decides whether the grid
    // uses live-style cells.
    val rowKind = if (isFavOrSearch()) selectedCategory else kind
    val isLive = rowKind == "live"
    val pad = if (isTablet()) 334 else 20
    val columnWidth = dpToPx(if (isLive) 132 else 112)
    // Worked example, assuming dpToPx scales by 3: on a 1080 px phone with live items, pad is 60
    // px and a column is 396 px, so 1020 / 396 gives 2 columns. Each column then gets 1020 / 2 =
    // 510 px, because the width is divided evenly after the minimum of 2 is applied.
    val columns = (resources.displayMetrics.widthPixels - dpToPx(pad)) / columnWidth
    val safeColumns = Math.max(2, columns)
    val columnWidthPx = (resources.displayMetrics.widthPixels - dpToPx(pad)) / safeColumns
    // Keys are kind concatenated with id, so items with the same id but different kinds stay
    // distinct when the binder marks favourites.
    val favSet = LocalStore.favorites(this, null).map { item: Item -> item.kind + item.id }.toSet()
    val gridAdapter = ItemAdapter(
      ItemViewFactory(this, isLive, columnWidthPx, 1),
      FavoriteItemBinder(favSet, this, 3)
    )
    gridAdapter.setItems(result)
    grid.layoutManager = GridLayoutManager(this, safeColumns)
    grid.adapter = gridAdapter
  }

  fun filterCategories() {
    // searchText is the category-filter text; matching uses normalizeForSearch on both sides, so
    // it works the same way as the item search.
    val q = normalizeForSearch(searchText)
    adapter.setItems(
      if (q.isEmpty()) categories else categories.filter { category: Category ->
        normalizeForSearch(category.name).contains(q)
      }
    )
  }

  /**
   * keepPane true leaves the phone pane as it is, which is how loadItems selects a default without
   * jumping to the items pane.
   */
  fun selectCategory(id: String, keepPane: Boolean) {
    selectedCategory = id
    if (!keepPane) showingItems = true
    filterCategories()
    applyFilters()
    updatePanes()
  }

  fun updatePanes() {
    // Tablets lay the two panes side by side in onCreate, so there is nothing to switch.
    if (isTablet()) return
    catPane.visibility = if (showingItems) 8 else 0
    itemPane.visibility = if (showingItems) 0 else 8
    // Search mode has no categories to pick, so the items pane is always forced visible on phones.
    if (kind == "search") {
      catPane.visibility = 8
      itemPane.visibility = 0
    }
  }

  public override fun onBackPressed() {
    // On a phone showing items, back returns to the category pane instead of leaving the activity;
    // search mode has no category pane, so it exits.
    if (!isTablet() && showingItems && kind != "search") {
      showingItems = false
      updatePanes()
      return
    }
    super.onBackPressed()
  }

  fun buildCategories() {
    // Counts per item kind; a kind with no items gets 0 through the elvis default.
    val counts = allItems.groupingBy { item -> item.kind }.eachCount()
    categories = listOf(
      Category("live", "TV ao vivo", counts["live"] ?: 0, false),
      Category("movie", "Filmes", counts["movie"] ?: 0, false),
      Category("series", "S" + "\u00e9" + "ries", counts["series"] ?: 0, false)
    )
  }

  fun loadItems(refresh: Boolean) {
    status.text = "Carregando" + "\u2026"
    status.visibility = 0
    // Favourites load synchronously, then pick the first kind that has items, falling back to
    // "live" when all counts are 0. A selection already made is kept across reloads.
    if (kind == "fav") {
      allItems = LocalStore.favorites(this, null)
      buildCategories()
      if (selectedCategory.isEmpty()) selectedCategory = categories.firstOrNull { category -> category.count > 0 }?.id ?: "live"
      selectCategory(selectedCategory, true)
      return
    }
    // The error path goes to fail in both branches; the handler passed third differs between
    // search and catalogue loading.
    if (kind == "search") launchLogin(LoadStreamsCoroutine(this), ::fail, StreamsListHandler(this, 6))
    else launchLogin(CatalogLoadCoroutine(this, refresh), ::fail, StreamsListHandler(this, 7))
  }

  override fun onResume() {
    super.onResume()
    // The isInitialized checks are needed because onCreate returns before assigning any lateinit
    // field when the user is not logged in. Favourites are reloaded on every resume, while other
    // modes only re-run applyFilters, which also rebuilds favSet.
    if (this::kind.isInitialized && kind == "fav") { loadItems(false); return }
    if (this::grid.isInitialized && allItems.isNotEmpty()) applyFilters()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Returns before any view is built, so every later method that touches views assumes the user
    // was logged in here.
    if (!isLoggedIn()) return
    // Defaults to "live" when the extra is missing; an unknown kind gets the search title below.
    kind = this.intent.getStringExtra("kind") ?: "live"
    val nice = when (kind) {
      "live" -> "TV ao vivo"
      "movie" -> "Filmes"
      "series" -> "S" + "\u00e9" + "ries"
      "fav" -> "Favoritos"
      else -> "Buscar"
    }
    title = createTextView(this, nice, 18f, Palette.textPrimary, true, 1)
    query = createInputField(this, if (kind == "search") "Buscar canal, filme ou s" + "\u00e9" + "rie" + "\u2026" else "Buscar nesta lista" + "\u2026", false).apply {
      textSize = 13.5f
      setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
      addTextChangedListener(SearchTextWatcher(StreamsListHandler(this@StreamsActivity, 0)))
    }
    val actionBar = LinearLayout(this).apply {
      // 16 is Gravity.CENTER_VERTICAL.
      gravity = 16
      setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(8))
      addView(createIconButton(this@StreamsActivity, "M20,11H7.83l5.59,-5.59L12,4l-8,8 8,8 1.41,-1.41L7.83,13H20v-2z", "Voltar") { finish() }.apply { (layoutParams as LinearLayout.LayoutParams).leftMargin = 0 })
      addView(title, createLinearParams(-2, -2).apply {
        leftMargin = dpToPx(12)
        rightMargin = dpToPx(12)
      })
      addView(query, LinearLayout.LayoutParams(0, -2, 1f))
      addView(createIconButton(this@StreamsActivity, "M3,18h6v-2H3v2zM3,6v2h18V6H3zM3,13h12v-2H3v2z", "Ordenar", StreamsListHandler(this@StreamsActivity, 3)))
      // Refresh is offered only for catalogue kinds, whose loader takes the refresh flag.
      if (!isFavOrSearch()) addView(createIconButton(this@StreamsActivity, "M17.65,6.35C16.2,4.9 14.21,4 12,4c-4.42,0 -7.99,3.58 -7.99,8s3.57,8 7.99,8c3.73,0 6.84,-2.55 7.73,-6h-2.08c-0.82,2.33 -3.04,4 -5.65,4 -3.31,0 -6,-2.69 -6,-6s2.69,-6 6,-6c1.66,0 3.14,0.69 4.22,1.78L13,11h7V4l-2.35,2.35z", "Atualizar lista", StreamsListHandler(this@StreamsActivity, 4)))
    }
    catList = RecyclerView(this).apply {
      layoutManager = LinearLayoutManager(this@StreamsActivity)
      adapter = this@StreamsActivity.adapter
    }
    catPane = LinearLayout(this).apply {
      orientation = 1
      setPadding(dpToPx(10), 0, dpToPx(6), dpToPx(8))
      // The category filter box appears only when there are real categories; its watcher feeds
      // filterCategories.
      if (!isFavOrSearch()) addView(createInputField(this@StreamsActivity, "Buscar nas categorias", false).apply {
        textSize = 13f
        setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
        addTextChangedListener(SearchTextWatcher(StreamsListHandler(this@StreamsActivity, 5)))
      }, createLinearParams(-1, -2).apply { bottomMargin = dpToPx(8) })
      addView(catList, LinearLayout.LayoutParams(-1, 0, 1f))
    }
    status = createLabel(this, "", 14f, Palette.textSecondary, false, 24).apply {
      setPadding(dpToPx(8), dpToPx(24), dpToPx(8), dpToPx(8))
      gravity = 17
    }
    grid = RecyclerView(this).apply { clipToPadding = false; setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(24)) }
    itemPane = LinearLayout(this).apply {
      orientation = 1
      setPadding(dpToPx(6), 0, dpToPx(10), 0)
      addView(status, createLinearParams(-1, -2))
      addView(grid, LinearLayout.LayoutParams(-1, 0, 1f))
    }
    val content = LinearLayout(this).apply {
      if (isTablet()) {
        // On tablets catPane has a fixed 230 dp width and itemPane takes the remaining weight. On
        // phones both are match_parent, and updatePanes hides one of them.
        addView(catPane, createLinearParams(dpToPx(230), -1))
        addView(itemPane, LinearLayout.LayoutParams(0, -1, 1f))
      } else {
        addView(catPane, createLinearParams(-1, -1))
        addView(itemPane, createLinearParams(-1, -1))
      }
    }
    val inner = LinearLayout(this).apply {
      orientation = 1
      addView(actionBar, createLinearParams(-1, -2))
      addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
    }
    setContentView(buildNavBar(kind, inner))
    updatePanes()
    if (kind == "search") query.requestFocus()
    // Must come after the views exist, because loadItems writes to status straight away.
    loadItems(false)
  }

  fun fail(message: String) {
    status.visibility = 0
    status.text = message + "\n" + "Toque aqui pra tentar de novo."
    // Focusable so the retry message can be reached with key navigation as well as touch.
    status.isFocusable = true
    // Retry passes refresh=true, unlike the first load from onCreate.
    status.setOnClickListener { loadItems(true) }
    // On phones the status view sits in itemPane, so that pane is brought forward to show the
    // error.
    if (!isTablet()) {
      showingItems = true
      updatePanes()
    }
  }
}
