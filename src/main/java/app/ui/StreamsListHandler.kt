/*
 * One object implements three function types, so StreamsActivity can hand the same class to
 * several callbacks. The constructor's mode picks what the one-argument and zero-argument forms
 * do, while the three-argument form binds a category row. Loaded item lists are stored on the
 * activity, categories are rebuilt from them, and a selection is applied last. Rows are created by
 * inflateCategoryButton and filled by the binder, which depends on their child order.
 */
package app.ui

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.tasks.ActivityRunnable
import app.util.LocalStore
import app.util.createLabel
import app.util.createLinearParams
import app.util.createStateDrawable
import app.util.createTextView
import app.util.dpToPx
import app.util.showToast
import com.velvavia.app.StreamsActivity

// `mode` selects which of the activity's callbacks this instance serves.
class StreamsListHandler(
    private val activity: StreamsActivity,
    private val mode: Int
) : (Any?) -> Any?, (View, Category, Int) -> Any?, () -> Any? {
    /**
     * Modes 0, 5, 6 and 7 update activity state. Every other mode treats the input as a parent
     * ViewGroup and returns a new category row.
     */
    override fun invoke(input: Any?): Any? = when (mode) {
        0 -> {
            activity.applyFilters()
            Unit
        }
        5 -> {
            activity.searchText = input as String
            activity.filterCategories()
            Unit
        }
        6 -> {
            activity.allItems = input as List<Item>
            activity.buildCategories()
            // With no current selection, "live" is selected.
            activity.selectCategory(activity.selectedCategory.ifEmpty { "live" }, keepPane = true)
            Unit
        }
        7 -> {
            val (serverCategories, items) = input as Pair<List<ServerCategory>, List<Item>>
            activity.allItems = items
            // The locked category ids are stored per content kind, under a key built from the
            // activity's kind.
            val locked = activity.applicationContext
                .getSharedPreferences("velvavia_store", 0)
                .getStringSet("lock|" + activity.kind, emptySet()) ?: emptySet()
            // Server categories with no items are absent from this map and get a count of 0 below.
            val counts = items.groupingBy { it.categoryId }.eachCount()
            // This counts items, not categories. With 10 items, 3 of them in locked categories,
            // the first fixed entry shows 7.
            val lockedCount = items.count { locked.contains(it.categoryId) }
            val allId = "\u0000all"
            val fixed = listOf(
                Category(allId, "Todos", items.size - lockedCount, false),
                Category("\u0000fav", "Favoritos", LocalStore.favorites(activity, activity.kind).size, false),
                Category("\u0000recent", "Vistos recentemente", LocalStore.recents(activity, activity.kind).size, false)
            )
            val entries = serverCategories.map {
                Category(it.id, it.name, counts[it.id] ?: 0, locked.contains(it.id))
            }
            // The three fixed entries always come before the server categories.
            val all = fixed + entries
            activity.categories = all
            // Keep the current selection only if it still exists and is not locked.
            val selected = activity.selectedCategory.takeIf { id -> all.any { it.id == id && !it.locked } }
            // For example, if the previous selection is now locked or gone, this falls back to the
            // all-items entry.
            activity.selectCategory(selected ?: allId, keepPane = true)
            // The runnable is posted only when the focused view is not an EditText.
            if (activity.currentFocus !is EditText) {
                activity.catList.post(ActivityRunnable(6, activity))
            }
            Unit
        }
        else -> (input as ViewGroup).inflateCategoryButton()
    }

    /**
     * Children are read by index: 0 is the lock icon, 1 the name and 2 the count. This order must
     * match inflateCategoryButton.
     */
    override fun invoke(v: View, c: Category, position: Int) {
        val button = v as LinearLayout
        (button.getChildAt(0)).visibility = if (c.locked) View.VISIBLE else View.GONE
        (button.getChildAt(1) as TextView).text = c.name
        (button.getChildAt(2) as TextView).text = c.count.toString()
        // The selected flag lets the row's state drawable mark the active category.
        button.isSelected = c.id == activity.selectedCategory
        // Listeners are replaced on every bind, so a recycled row always acts on the category it
        // currently shows.
        v.setOnClickListener(ItemClickListener(c, activity, 2))
        v.setOnLongClickListener(StreamsLongClickListener(activity, c, 0))
    }

    /**
     * Mode 2 goes back and mode 3 cycles the sort order. Every other mode reloads the items with a
     * forced refresh.
     */
    override fun invoke() {
        when (mode) {
            2 -> activity.onBackPressed()
            3 -> {
                // The sort mode cycles 0→1→2→0, for example 2 + 1 = 3 % 3 = 0. The result also
                // indexes the toast's list of labels.
                activity.sortMode = (activity.sortMode + 1) % 3
                showToast(activity, "Ordem: ${listOf("padrão do servidor", "A–Z", "mais novos primeiro")[activity.sortMode]}")
                activity.applyFilters()
            }
            else -> activity.loadItems(refresh = true)
        }
    }

    private fun ViewGroup.inflateCategoryButton(): LinearLayout =
        LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(activity.dpToPx(12), activity.dpToPx(11), activity.dpToPx(12), activity.dpToPx(11))
            background = createStateDrawable(activity, 0, 10, 0, 12)
            isFocusable = true; isClickable = true
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the list's width.
            layoutParams = RecyclerView.LayoutParams(-1, -2).apply { bottomMargin = activity.dpToPx(2) }
            // The lock icon is made visible by the binder only for locked categories.
            addView(ImageView(context).apply {
                setImageDrawable(
                    PathIconDrawable(
                        Palette.accent,
                        "M18,8h-1V6c0,-2.76 -2.24,-5 -5,-5S7,3.24 7,6v2H6c-1.1,0 -2,0.9 -2,2v10c0,1.1 0.9,2 2,2h12c1.1,0 2,-0.9 2,-2V10c0,-1.1 -0.9,-2 -2,-2zM12,17c-1.1,0 -2,-0.9 -2,-2s0.9,-2 2,-2 2,0.9 2,2 -0.9,2 -2,2zM15.1,8H8.9V6c0,-1.71 1.39,-3.1 3.1,-3.1 1.71,0 3.1,1.39 3.1,3.1v2z"
                    )
                )
            }, createLinearParams(activity.dpToPx(14), activity.dpToPx(14)).apply { rightMargin = activity.dpToPx(6) })
            // Zero width with weight 1 lets the name take the remaining space, keeping the count
            // at the row's end.
            addView(createTextView(activity, "", 13.5f, Palette.textSecondary, false, 1), LinearLayout.LayoutParams(0, -2, 1f))
            addView(createLabel(activity, "", 11.5f, Palette.accent, false, 24))
        }
}
