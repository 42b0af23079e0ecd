/*
 * Runs a server switch as a coroutine body. The migration runs on the IO dispatcher. On success
 * the category cache is cleared, the server list is refreshed, a toast is shown and the activity
 * finishes with RESULT_OK. On failure the activity's switching controls are restored and an error
 * message is shown.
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
    private val target: ServerInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The boolean returned by the migration chooses between the two success toasts below.
            val needsApply = withContext(Dispatchers.IO) { migrateServerCoroutine(target, activity) }
            // The clear runs while holding the cache object's own monitor, so it is serialized
            // with any other block that synchronizes on that same object.
            synchronized(CatalogRepository.cache) { CatalogRepository.cache.clear() }
            activity.showProgress(100, "Pronto!")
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
            activity.confirmButton.isEnabled = true
            // For example, an ApiException with code 404 restores the confirm label for this
            // target. A 500, or any non-ApiException (whose null code is not in the range), gets
            // the retry label.
            activity.confirmButton.text = if ((e as? ApiException)?.code in 400..499) "Confirmar troca para ${target.serverName}" else "Tentar de novo"
        }
    }
}
