/*
 * Switches the account to another server, then waits until the player API accepts the credentials
 * on the new base. The migration goes through SessionManager.requestWithRelogin, and any reply
 * writes the new host and server info into SessionManager and saves them. After that,
 * ReconnectTask runs on the main thread and up to four polls check the login.
 */
package app.ui

import app.util.jsonText
import app.util.normalizeStreamBase
import com.velvavia.app.ServersActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Troca para outro servidor e revalida a sessão com os dados já atualizados. */
suspend fun migrateServerCoroutine(server: ServerInfo, activity: ServersActivity): Boolean {
    val id = server.serverId
    val name = server.serverName
    val res = try {
        SessionManager.requestWithRelogin("POST", "/app/migrate", JSONObject().put("server_id", id))
    } catch (e: ApiException) {
        // A 4xx is rethrown unchanged. Other failures, including status 0, trigger a fresh login,
        // and the switch counts only if the server id that login reports matches the requested
        // one.
        if (e.statusCode in 400..499) throw e
        try {
            SessionManager.login(SessionManager.username, SessionManager.password)
        } catch (_: ApiException) {
            throw e
        }
        if (SessionManager.serverId != id) {
            throw ApiException(0, "Não deu pra confirmar a troca. Você continua no ${SessionManager.serverName}. Tente de novo em instantes.")
        }
        // A null result means the login has already applied the new server, so the
        // response-handling block below is skipped.
        null
    }
    if (res != null) {
        val host = normalizeStreamBase(res.optString("stream_base").ifBlank { res.optString("dns") })
        if (host.isBlank()) {
            throw ApiException(0, "A troca não devolveu o endereço do servidor novo.")
        }
        SessionManager.dns = host
        SessionManager.applyServerInfo(res)
        // If the reply held no server object, or the id came out blank, the requested id and name
        // are stored instead.
        if (SessionManager.serverId.isBlank() || res.optJSONObject("server") == null) {
            SessionManager.serverId = id
            SessionManager.serverName = name
        }
        SessionManager.savePrefs()
    }

    withContext(Dispatchers.Main, ReconnectTask(activity, null, 0) as suspend CoroutineScope.() -> Unit)
    // Confirma, por poll, que o player_api já autentica na base nova.
    repeat(4) {
        val dns = SessionManager.dns
        try {
            val auth = JSONObject(SessionManager.sendRequest("GET", SessionManager.buildPlayerApiUrl("", baseUrl = dns), timeout = 12_000)).optJSONObject("user_info")
            // Any auth value other than "0" counts as authenticated. Failed requests and
            // unparsable JSON are swallowed and the poll retries.
            if (auth != null && jsonText(auth, "auth") != "0") return true
        } catch (_: Exception) {
        }
        delay(1_500)
    }
    return false
}
