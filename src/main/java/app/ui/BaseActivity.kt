package app.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.util.createLabel
import app.util.createStateDrawable
import app.util.dpToPx
import com.velvavia.app.DashboardActivity
import com.velvavia.app.LoginActivity
import com.velvavia.app.MoreActivity
import com.velvavia.app.StreamsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What every screen shares: the session gate, background loads, the PIN gate and the navigation bar. */
open class BaseActivity : Activity() {
    /** Work of this screen on the main thread; cancelled when the screen is destroyed. */
    @JvmField
    val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(Palette.bgDeep)
        if (SessionManager.prefs == null) SessionManager.loadPrefs(applicationContext.getSharedPreferences("velvavia_prefs", 0))
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** True with a saved session; otherwise opens the sign-in screen and closes this one. */
    fun isLoggedIn(): Boolean {
        if (SessionManager.token.isNotEmpty() && SessionManager.dns.isNotEmpty()) return true
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
        return false
    }

    /** Large screens, tablets and TVs, lay their panes side by side. */
    fun isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600 ||
        resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION

    /** Runs block off the main thread, then hands its result to onSuccess, or an ApiException's message to onError. */
    fun <T> launchLogin(block: suspend () -> T, onError: (String) -> Any?, onSuccess: (T) -> Any?) {
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO, ScopedCall(block))
            } catch (e: ApiException) {
                onError(e.message.orEmpty())
                return@launch
            }
            @Suppress("UNCHECKED_CAST")
            onSuccess(result as T)
        }
    }

    /** Runs action at once when no PIN is set, else after the PIN is typed right. */
    fun requirePin(action: () -> Any?) {
        if (SessionManager.pin.isEmpty()) {
            action()
            return
        }
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
        AlertDialog.Builder(this).setTitle("Digite o PIN").setView(input)
            .setPositiveButton("OK", PinDialogClickListener(input, action, this))
            .setNegativeButton("Cancelar", null).show()
    }

    /** content with the navigation bar below it; the entry of kind is marked. */
    fun buildNavBar(kind: String, content: View): View {
        val bar = LinearLayout(this).apply {
            setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
        }
        for ((target, label) in NAV_ENTRIES) {
            bar.addView(createLabel(this, label, 12f, Palette.textPrimary, true, 0).apply {
                gravity = 17
                setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
                background = createStateDrawable(this@BaseActivity, 0, 10, 0, 0)
                isSelected = target == kind
                isFocusable = true
                isClickable = true
                setOnClickListener { navigateTo(target) }
            })
        }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(content, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(HorizontalScrollView(this@BaseActivity).apply {
                isHorizontalScrollBarEnabled = false
                setBackgroundColor(Palette.bg)
                addView(bar)
            }, LinearLayout.LayoutParams(-1, -2))
        }
    }

    /** Opens the screen of a navigation entry: home, live, movie, series, fav, search or more. */
    fun navigateTo(kind: String) {
        val intent = when (kind) {
            "home" -> Intent(this, DashboardActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            "more" -> Intent(this, MoreActivity::class.java)
            else -> Intent(this, StreamsActivity::class.java).putExtra("kind", kind)
        }
        startActivity(intent)
        if (this !is DashboardActivity) finish()
    }

    private companion object {
        val NAV_ENTRIES = listOf(
            "home" to "Início", "live" to "TV ao vivo", "movie" to "Filmes", "series" to "Séries",
            "fav" to "Favoritos", "search" to "Buscar", "more" to "Mais"
        )
    }
}
