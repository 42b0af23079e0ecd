/*
 * Lists the account's servers and lets the user pick one other than the current one. onCreate
 * builds the header, list, confirm button, progress bar and status line, then starts
 * ServersConfigLoader through launchLogin, with two ServersCallback instances receiving its
 * outcome. refreshServers redraws every row from servers, sorted with ItemComparator, and sets the
 * confirm button from selectedServer. This class never assigns servers beyond its empty start. The
 * confirm button, the back icon and the back key all run through ServersCallback, and showProgress
 * reports a running switch on the bar and the status line.
 */
package com.velvavia.app

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.ui.BaseActivity
import app.ui.ItemComparator
import app.ui.Palette
import app.ui.ServerInfo
import app.ui.ServersCallback
import app.ui.ServersConfigLoader
import app.ui.SessionManager
import app.util.createButtonWithOptions
import app.util.createIconButton
import app.util.createLabel
import app.util.createLinearParams
import app.util.createStateDrawable
import app.util.dpToPx

/** The account's servers, the current one first; choosing another and confirming switches to it. */
class ServersActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun isCurrent(server: ServerInfo): Boolean = server.serverId == SessionManager.serverId
    }

    /** True while a switch runs: the list, the button and back do nothing then. */
    @JvmField
    var switching = false
    @JvmField
    var servers: List<ServerInfo> = emptyList()
    @JvmField
    var selectedServer: ServerInfo? = null
    lateinit var confirmButton: TextView
    lateinit var bar: ProgressBar
    lateinit var status: TextView
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isLoggedIn()) return
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        status = createLabel(this, "Carregando servidores…", 13.5f, Palette.textSecondary, false, 0)
        // The horizontal style with max 100 lets showProgress set a percentage; 8 keeps it hidden
        // until then.
        bar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100; visibility = 8 }
        // Disabled from the start; refreshServers enables it once a server is chosen.
        confirmButton = createButtonWithOptions(this, "Escolha um servidor", null, ServersCallback(this, 0), 0).apply { isEnabled = false }
        val header = LinearLayout(this).apply {
            gravity = 16
            addView(createIconButton(this@ServersActivity, "M20,11H7.83l5.59,-5.59L12,4l-8,8 8,8 1.41,-1.41L7.83,13H20v-2z", "Voltar", ServersCallback(this@ServersActivity, 1)))
            addView(createLabel(this@ServersActivity, "Trocar de servidor", 18f, Palette.textPrimary, true, 0), createLinearParams(-2, -2).apply { leftMargin = dpToPx(12) })
        }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(24))
            addView(header)
            addView(createLabel(this@ServersActivity, "Seu acesso e o vencimento continuam os mesmos; só muda o servidor.", 13f, Palette.textSecondary, false, 0),
                createLinearParams(-1, -2).apply { topMargin = dpToPx(12); bottomMargin = dpToPx(8) })
            addView(list, createLinearParams(-1, -2))
            addView(confirmButton, createLinearParams(-1, -2).apply { topMargin = dpToPx(16) })
            addView(bar, createLinearParams(-1, -2).apply { topMargin = dpToPx(12) })
            addView(status, createLinearParams(-1, -2).apply { topMargin = dpToPx(8) })
        }
        setContentView(ScrollView(this).apply { addView(content) })
        // The loader is cast to a suspend lambda to fit launchLogin's first parameter.
        launchLogin(ServersConfigLoader(1, null, 1) as suspend () -> Any?, ServersCallback(this, 2), ServersCallback(this, 3))
    }

    /** Lists the servers, the current one first and marked, the chosen one selected. */
    fun refreshServers() {
        list.removeAllViews()
        for (server in servers.sortedWith(ItemComparator(this))) {
            // The current server's row carries the " · atual" suffix.
            val current = isCurrent(server)
            list.addView(createLabel(this, server.serverName + if (current) "   · atual" else "", 15f, Palette.textPrimary, current, 0).apply {
                setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(12))
                background = createStateDrawable(this@ServersActivity, Palette.surface, 12, 0, 0)
                // Uses equals, so the highlight follows an equal object as well as the same one.
                isSelected = server == selectedServer
                isFocusable = true
                isClickable = true
                setOnClickListener {
                    // Taps do nothing during a switch or on the current server; otherwise the
                    // whole list is redrawn to move the highlight.
                    if (!switching && !current) {
                        selectedServer = server
                        refreshServers()
                    }
                }
            }, createLinearParams(-1, -2).apply { topMargin = dpToPx(8) })
        }
        val target = selectedServer
        confirmButton.isEnabled = target != null
        confirmButton.text = if (target != null) "Confirmar troca para ${target.serverName}" else "Escolha um servidor"
        // Resets the color and clears the text whenever servers exist, so an older message does
        // not linger.
        status.setTextColor(Palette.textSecondary)
        status.text = if (servers.isEmpty()) "Nenhum servidor disponível agora." else ""
    }

    /**
     * percent is read against the bar's max of 100, so 50 fills half of it.
     */
    fun showProgress(percent: Int, text: String) {
        bar.visibility = 0
        bar.progress = percent
        status.setTextColor(Palette.textSecondary)
        status.text = text
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back runs the same callback as the Voltar icon, so the key and the icon behave alike.
        ServersCallback(this, 1).invoke()
    }
}
