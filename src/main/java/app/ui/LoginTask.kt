/*
 * Runs the sign-in as a suspend function that takes a coroutine scope. The network calls run on
 * the IO dispatcher, while step rows and navigation are updated in the caller's context between
 * them.
 */
package app.ui

import android.content.Intent
import app.util.jsonText
import com.velvavia.app.DashboardActivity
import com.velvavia.app.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The sign-in: the account API, then the panel it names, then home; a failure shows its message. */
class LoginTask(
    private val activity: LoginActivity,
    private val user: String,
    private val pass: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Row the catch marks as failed: 0 while the account call runs, 1 from the server check
        // on. A refused server check therefore shows row 1 as failed.
        var step = 0
        try {
            withContext(Dispatchers.IO) { SessionManager.login(user, pass) }
            activity.updateStep(0, 2, "")
            step = 1
            activity.updateStep(1, 1, "Conectando ao ${SessionManager.serverName}")
            val auth = withContext(Dispatchers.IO) {
                CatalogRepository.fetchJson(SessionManager.buildPlayerApiUrl("")).optJSONObject("user_info")
            }
            // A missing user_info object and an auth value of "0" both count as refused. Either
            // one is thrown as an ApiException, so the catch reports it like any other failure.
            if (auth == null || jsonText(auth, "auth") == "0") {
                throw ApiException(0, "O servidor não aceitou seu acesso. Tente de novo em instantes.")
            }
            activity.updateStep(1, 2, "Conectado ao ${SessionManager.serverName}")
            activity.updateStep(2, 2, "")
            activity.startActivity(Intent(activity, DashboardActivity::class.java))
            activity.finish()
        } catch (e: ApiException) {
            activity.updateStep(step, 3, "")
            activity.showError(e.message.orEmpty())
        }
    }
}
