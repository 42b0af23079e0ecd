/*
 * Runs a server switch as a coroutine body. The migration runs on the IO dispatcher. On success
 * the category cache is cleared, the server list is refreshed, a toast is shown and the activity
 * finishes with RESULT_OK. On failure the activity's switching controls are restored and an error
 * message is shown. ImageRequestCoroutine only forwards its loader and request to a single call
 * inside a coroutine scope.
 */
package app.ui

import android.view.View
import app.util.showToast
import com.velvavia.app.ServersActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServerSwitchCoroutine(
    private val activity: ServersActivity,
    private val target: ServerItem
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The boolean returned by the migration chooses between the two success toasts below.
            val needsApply = withContext(Dispatchers.IO, MigrateServerCoroutine(target, activity))
            // The clear runs while holding the cache object's own monitor, so it is serialized
            // with any other block that synchronizes on that same object.
            synchronized(ApiClient.categoryCache) { ApiClient.categoryCache.clear() }
            activity.refreshServers(100, "Pronto!")
            showToast(
                activity,
                if (needsApply) "Pronto! Agora você está no servidor ${SessionManager.serverName}."
                else "Troca feita para o ${SessionManager.serverName}. Se os canais não abrirem agora, aguarde um minuto e tente de novo."
            )
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it keeps propagating, rather than being reported to the
            // user as a failed switch.
            throw e
        } catch (e: Exception) {
            // Undoes the in-progress state so the user can try again: the flag is cleared, the bar
            // is hidden and the confirm button is re-enabled.
            activity.switching = false
            activity.bar.visibility = View.GONE
            activity.status.setTextColor(Palette.error)
            activity.status.text = (e as? ApiException)?.message ?: "Sem conexão. Verifique a internet e tente de novo."
            activity.confirm.isEnabled = true
            // For example, an ApiException with code 404 restores the confirm label for this
            // target. A 500, or any non-ApiException (whose null code is not in the range), gets
            // the retry label.
            activity.confirm.text = if ((e as? ApiException)?.code in 400..499) "Confirmar troca para ${target.serverName}" else "Tentar de novo"
        }
    }
}

class ImageRequestCoroutine(
    private val loader: n2.h_2,
    private val request: x2.j_2
) : suspend CoroutineScope.() -> x2.k_2 {
    override suspend fun invoke(scope: CoroutineScope): x2.k_2 = n2.h_2.a(loader, request)
}
