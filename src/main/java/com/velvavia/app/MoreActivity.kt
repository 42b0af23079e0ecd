/*
 * Builds the "Mais" screen as one vertical list inside a scroll view. onCreate only creates the
 * empty list, and onResume, which follows it, fills it through rebuildList: first the account
 * facts read from SessionManager as plain labels, then one tappable row per setting or action.
 * Each row wraps either a MoreMenuAction, chosen by a number, or a LoginClickHandler holding a
 * getter and setter, inside a ClickDispatcher. reload and showPinDialog are the screen's other
 * public steps: leaving for the sign-in screen, and asking for a new PIN.
 */
package com.velvavia.app

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import app.ui.BaseActivity
import app.ui.ClickDispatcher
import app.ui.ConfirmDialogListener
import app.ui.LoginClickHandler
import app.ui.MoreMenuAction
import app.ui.Palette
import app.ui.SessionManager
import app.util.createLabel
import app.util.createLinearParams
import app.util.createStateDrawable
import app.util.dpToPx

/** The account's facts and the app's settings, each entry a MoreMenuAction or a toggle. */
class MoreActivity : BaseActivity() {
    /**
     * Set only in onCreate, after the sign-in check passes.
     */
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On false nothing is built and list stays uninitialized.
        if (!isLoggedIn()) return
        list = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(24))
        }
        setContentView(buildNavBar("more", ScrollView(this).apply { addView(list) }))
    }

    /** Built on every return: the facts may have changed elsewhere, a server switch among them. */
    override fun onResume() {
        super.onResume()
        // The isInitialized check covers the signed-out case, where onCreate returned before
        // creating list.
        if (::list.isInitialized) rebuildList()
    }

    fun rebuildList() {
        // Clearing first makes each rebuild replace the rows instead of appending a second copy.
        list.removeAllViews()
        list.addView(createLabel(this, "Mais", 18f, Palette.textPrimary, true, 0))
        val facts = listOf(
            "Usuário" to SessionManager.username, "Plano" to SessionManager.packageName,
            "Vencimento" to SessionManager.expiresAt, "Conexões" to SessionManager.connections.toString(),
            "Servidor" to SessionManager.serverName
        )
        for ((label, value) in facts) {
            // ifBlank turns an empty or whitespace-only value into a dash, so a missing plan shows
            // "Plano: —".
            list.addView(createLabel(this, "$label: ${value.ifBlank { "—" }}", 13.5f, Palette.textSecondary, false, 0),
                createLinearParams(-1, -2).apply { topMargin = dpToPx(4) })
        }
        // The server switch row exists only while migration is enabled.
        if (SessionManager.migrationEnabled) entry("Trocar de servidor", 0)
        entry(if (SessionManager.pin.isEmpty()) "Controle parental: definir PIN" else "Controle parental: trocar ou remover o PIN", 1)
        // Only the exact value "m3u8" reads as HLS; any other format, including an empty one,
        // reads as TS.
        entry("Formato da TV ao vivo: " + if (SessionManager.liveFormat == "m3u8") "HLS" else "TS", 6)
        // The label reads the getter once, at build time, so it shows the value as of the last
        // rebuild.
        toggle("Relógio de 24 horas", { SessionManager.time24 }, { SessionManager.time24 = it })
        toggle("Tocar o próximo episódio sozinho", { SessionManager.autoPlayNext }, { SessionManager.autoPlayNext = it })
        toggle("Perguntar se quer continuar de onde parou", { SessionManager.askResume }, { SessionManager.askResume = it })
        entry("Limpar cache do catálogo", 2)
        entry("Limpar favoritos e histórico", 4)
        entry("Sair da conta", 5)
    }

    /**
     * The number selects what MoreMenuAction does when the row is tapped.
     */
    private fun entry(text: String, action: Int) = row(text, MoreMenuAction(this, action))

    private fun toggle(text: String, getter: () -> Boolean, setter: (Boolean) -> Unit) =
        row(text + ": " + if (getter()) "Sim" else "Não", LoginClickHandler(setter, getter, this, 0))

    /**
     * Every entry and toggle goes through here, so all rows share padding, background and focus
     * handling.
     */
    private fun row(text: String, action: () -> Any?) {
        list.addView(createLabel(this, text, 15f, Palette.textPrimary, false, 0).apply {
            setPadding(dpToPx(14), dpToPx(13), dpToPx(14), dpToPx(13))
            background = createStateDrawable(this@MoreActivity, Palette.surface, 12, 0, 0)
            isFocusable = true
            isClickable = true
            // The lambda drops the action's return value, since the dispatcher only needs
            // something to run.
            setOnClickListener(ClickDispatcher({ action() }, 0))
        }, createLinearParams(-1, -2).apply { topMargin = dpToPx(8) })
    }

    /** After signing out: back to the sign-in screen, with nothing of this session behind it. */
    fun reload() {
        // NEW_TASK with CLEAR_TASK empties the back stack, so back cannot return to this session's
        // screens.
        startActivity(Intent(this, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    fun showPinDialog() {
        // The numeric password variation hides each digit and allows only numbers.
        val input = EditText(this).apply { inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD }
        // ConfirmDialogListener reads the field when Salvar is pressed; the null negative listener
        // makes Cancelar just dismiss.
        AlertDialog.Builder(this).setTitle("PIN do controle parental")
            .setMessage("Use 4 números ou mais. Deixe vazio pra remover o PIN.").setView(input)
            .setPositiveButton("Salvar", ConfirmDialogListener(input, this, 0))
            .setNegativeButton("Cancelar", null).show()
    }
}
