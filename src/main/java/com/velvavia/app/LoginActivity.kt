/*
 * Builds the sign-in form in code as a vertical column inside a scroll view: user and password
 * fields, the Entrar button, a hidden error label and one status row per sign-in step. The
 * button's handler and the password field's editor listener both receive this screen. Progress
 * comes back through updateStep and a failure through showError.
 */
package com.velvavia.app

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.ui.BaseActivity
import app.ui.LoginClickHandler
import app.ui.LoginEditorActionListener
import app.ui.Palette
import app.ui.SessionManager
import app.util.createButtonWithOptions
import app.util.createInputField
import app.util.createLabel
import app.util.createLinearParams
import app.util.createLogoView
import app.util.dpToPx

/** Sign-in: user and password, the steps of the sign-in as they pass, and the error of a failed one. */
class LoginActivity : BaseActivity() {
    companion object {
        const val initialStep = 0
        /**
         * Position in this list is the row index that updateStep takes.
         */
        private val STEP_LABELS = listOf("Entrando na sua conta", "Conectando ao servidor", "Abrindo o catálogo")
        /**
         * Indexed by updateStep's state: waiting, running, done, failed.
         */
        private val STEP_MARKS = listOf("○", "…", "✓", "✕")
    }

    /** True while a sign-in runs; Entrar does nothing meanwhile. */
    @JvmField
    var busy = false
    lateinit var errorView: TextView
    lateinit var enterButton: TextView
    lateinit var steps: ArrayList<TextView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Filled with the saved username, so a returning user only has to type the password.
        val user = createInputField(this, "Usuário", false).apply { setText(SessionManager.username) }
        val pass = createInputField(this, "Senha", true).apply {
            // Shows a Done key on the keyboard, whose action goes to the editor listener.
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(LoginEditorActionListener(this@LoginActivity))
        }
        enterButton = createButtonWithOptions(this, "Entrar", null, LoginClickHandler(this, user, pass, 1), 0)
        // 8 is View.GONE, so the label takes no space until showError makes it visible.
        errorView = createLabel(this, "", 13.5f, Palette.error, false, 0).apply { visibility = 8 }
        // Creates one blank row per label, three in all; each row stays empty until updateStep
        // fills it.
        steps = STEP_LABELS.mapTo(ArrayList()) { createLabel(this, "", 13f, Palette.textSecondary, false, 0) }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(32), dpToPx(24), dpToPx(24))
            addView(createLogoView(this@LoginActivity, 40))
            addView(createLabel(this@LoginActivity, "Entre com o usuário e a senha da sua assinatura.", 14f, Palette.textSecondary, false, 0),
                createLinearParams(-1, -2).apply { topMargin = dpToPx(8); bottomMargin = dpToPx(20) })
            for (field in listOf(user, pass)) {
                field.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
                addView(field, createLinearParams(-1, -2).apply { bottomMargin = dpToPx(12) })
            }
            addView(enterButton, createLinearParams(-1, -2))
            addView(errorView, createLinearParams(-1, -2).apply { topMargin = dpToPx(12) })
            steps.forEach { addView(it, createLinearParams(-1, -2).apply { topMargin = dpToPx(6) }) }
        }
        setContentView(ScrollView(this).apply { addView(form) })
    }

    /** state: 0 waiting, 1 running, 2 done, 3 failed; a blank text keeps the step's own label. */
    fun updateStep(index: Int, state: Int, text: String) {
        // updateStep(1, 1, "") gives "…  Conectando ao servidor", and updateStep(2, 2, "") gives
        // "✓  Abrindo o catálogo".
        steps[index].text = STEP_MARKS[state] + "  " + text.ifBlank { STEP_LABELS[index] }
        // A failed row shows in the error colour, a waiting row in the secondary colour, and
        // running or done rows in the primary colour.
        steps[index].setTextColor(if (state == 3) Palette.error else if (state == 0) Palette.textSecondary else Palette.textPrimary)
    }

    fun showError(message: String) {
        // Clearing busy lets Entrar start another attempt.
        busy = false
        enterButton.text = "Entrar"
        errorView.text = message
        // 0 is View.VISIBLE.
        errorView.visibility = 0
    }
}
