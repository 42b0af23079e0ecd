/*
 * Loads catalogs for the dashboard and streams screens through CatalogLoader, running each load on
 * the IO dispatcher. The two loads run one after the other, not in parallel. Each function returns
 * its two results untyped in a Pair: movies and series for the dashboard, categories and items for
 * streams.
 */
package app.ui

import com.velvavia.app.DashboardActivity
import com.velvavia.app.StreamsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDashboardCatalogs(activity: DashboardActivity, forceRefresh: Boolean): Pair<Any?, Any?> {
    val movies = withContext(Dispatchers.IO) {
        CatalogLoader("movie", forceRefresh, activity).loadItems(null)
    }

    val series = withContext(Dispatchers.IO) {
        CatalogLoader("series", forceRefresh, activity).loadItems(null)
    }

    return Pair(movies, series)
}

suspend fun loadStreamCatalogs(activity: StreamsActivity, forceRefresh: Boolean): Pair<Any?, Any?> {
    val categoryKind = activity.kind
    val categories = withContext(Dispatchers.IO) {
        CatalogLoader(categoryKind, forceRefresh, activity).loadCategories()
    }

    val itemKind = activity.kind
    val items = withContext(Dispatchers.IO) {
        CatalogLoader(itemKind, forceRefresh, activity).loadItems(null)
    }

    return Pair(categories, items)
}

/** The catalogue load of the screen that asks: films and series for home, categories and items for a list. */
class CatalogLoadCoroutine(
    private val activity: BaseActivity,
    private val forceRefresh: Boolean
) : suspend () -> Pair<Any?, Any?> {
    override suspend fun invoke(): Pair<Any?, Any?> =
        if (activity is DashboardActivity) loadDashboardCatalogs(activity, forceRefresh)
        else loadStreamCatalogs(activity as StreamsActivity, forceRefresh)
}

/** The items of all three kinds, for the search screen. */
class LoadStreamsCoroutine(private val activity: StreamsActivity) : suspend () -> List<Item> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): List<Item> = withContext(Dispatchers.IO) {
        listOf("live", "movie", "series").flatMap { CatalogLoader(it, false, activity).loadItems(null) as List<Item> }
    }
}
