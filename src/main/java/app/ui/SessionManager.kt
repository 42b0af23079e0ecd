/*
 * Holds the single app session in mutable fields and makes every HTTP call to the account API and
 * the player endpoints. loadPrefs has to run first: until it stores a SharedPreferences, savePrefs
 * writes nothing. login fills the token, credentials, stream host and server data, then saves
 * them. requestWithRelogin wraps requestApi and retries once after a 401. sendRequest is the one
 * HTTP path, and it turns network failures and non-2xx replies into ApiException. Status 0 marks
 * network errors and bodies that are not JSON.
 */
package app.ui

import android.content.SharedPreferences
import app.util.jsonText
import app.util.normalizeStreamBase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

/** Sessão única do app (token, credenciais, rede) e chamadas autenticadas à API/player. */
object SessionManager {
    /**
     * Stays null until loadPrefs runs, and savePrefs silently does nothing while it is null.
     */
    @JvmField
    var prefs: SharedPreferences? = null
    @JvmField
    var token = ""
    @JvmField
    var username = ""
    @JvmField
    var password = ""
    /**
     * Base URL of the stream server, taken from normalizeStreamBase output. It is the default base
     * for buildPlayerApiUrl and buildStreamUrl.
     */
    @JvmField
    var dns = ""
    @JvmField
    var serverId = ""
    @JvmField
    var serverName = ""
    @JvmField
    var packageName = ""
    /**
     * Overwritten only when the reply carries an integer. Other values leave the old count in
     * place.
     */
    @JvmField
    var connections = 0
    @JvmField
    var expiresAt = ""
    @JvmField
    var migrationEnabled = false
    @JvmField
    var liveFormat = "ts"
    @JvmField
    var time24 = true
    @JvmField
    var autoPlayNext = true
    @JvmField
    var askResume = true
    @JvmField
    var pin = ""
    @JvmField
    var banner = ""

    /** Settings: where the account API and the app config live (-Dvelvavia.api, -Dvelvavia.config). */
    @JvmField
    var apiBase: String = System.getProperty("velvavia.api") ?: "https://api.service.example"
    @JvmField
    var configUrl: String = System.getProperty("velvavia.config") ?: "https://backend.example/app/config"

    /** Loads what savePrefs wrote, and keeps the preferences for later saves. */
    fun loadPrefs(source: SharedPreferences) {
        prefs = source
        token = source.getString("token", "").orEmpty(); username = source.getString("username", "").orEmpty()
        password = source.getString("password", "").orEmpty(); dns = source.getString("dns", "").orEmpty()
        serverId = source.getString("serverId", "").orEmpty(); serverName = source.getString("serverName", "").orEmpty()
        packageName = source.getString("packageName", "").orEmpty(); connections = source.getInt("connections", 0)
        expiresAt = source.getString("expiresAt", "").orEmpty()
        migrationEnabled = source.getBoolean("migrationEnabled", false)
        liveFormat = source.getString("liveFormat", "ts").orEmpty(); time24 = source.getBoolean("time24", true)
        autoPlayNext = source.getBoolean("autoPlayNext", true)
        askResume = source.getBoolean("askResume", true)
        pin = source.getString("pin", "").orEmpty(); banner = source.getString("banner", "").orEmpty()
    }

    /**
     * URLEncoder does form encoding and turns spaces into "+". Replacing them gives "%20", which
     * is valid inside path segments. A literal plus is already encoded as "%2B", so only spaces
     * are affected. For example, "a b" becomes "a%20b".
     */
    @JvmStatic
    fun encodeParam(value: String) = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /**
     * Serializes re-login in requestWithRelogin, so concurrent 401 replies lead to a single login.
     */
    val lock = Any()

    @JvmStatic
    @JvmOverloads
    fun buildPlayerApiUrl(action: String, extra: String = "", baseUrl: String = dns) =
        "$baseUrl/player_api.php?username=${encodeParam(username)}&password=${encodeParam(password)}${if (action.isNotEmpty()) "&action=$action" else ""}$extra"

    /**
     * A null or blank ext gives no extension. For example, kind "live", id "12" and ext "ts" give
     * "<dns>/live/<user>/<pass>/12.ts".
     */
    fun buildStreamUrl(kind: String, id: String, ext: String?) =
        "$dns/$kind/${encodeParam(username)}/${encodeParam(password)}/$id${if (ext.isNullOrBlank()) "" else ".$ext"}"

    /**
     * Only keys that are present and non-null overwrite fields. A blank server id or name keeps
     * the previous value, while an expires_at that is present but null clears expiresAt.
     */
    fun applyServerInfo(res: JSONObject) {
        res.optJSONObject("server")?.let { srv ->
            serverId = jsonText(srv, "id").ifBlank { serverId }
            serverName = srv.optString("name").ifBlank { serverName }
        }
        if (res.has("package_name") && !res.isNull("package_name")) packageName = res.optString("package_name")
        if (res.has("connections") && !res.isNull("connections")) {
            res.optString("connections").toIntOrNull()?.let { connections = it }
        }
        if (res.has("expires_at")) expiresAt = if (res.isNull("expires_at")) "" else res.optString("expires_at")
    }

    @JvmStatic
    fun savePrefs() {
        // apply() commits asynchronously, so a read straight after this call may not see the new
        // values on disk yet.
        prefs?.edit()
            ?.putString("token", token)?.putString("username", username)?.putString("password", password)
            ?.putString("dns", dns)?.putString("serverId", serverId)?.putString("serverName", serverName)
            ?.putString("packageName", packageName)?.putInt("connections", connections)
            ?.putString("expiresAt", expiresAt)
            ?.putBoolean("migrationEnabled", migrationEnabled)
            ?.putString("liveFormat", liveFormat)?.putBoolean("time24", time24)
            ?.putBoolean("autoPlayNext", autoPlayNext)
            ?.putBoolean("askResume", askResume)
            ?.putString("pin", pin)?.putString("banner", banner)
            ?.apply()
    }

    fun requestApi(method: String, path: String, body: JSONObject?, bearer: String?): JSONObject {
        // Plain concatenation, so path must start with "/".
        val res = sendRequest(method, "$apiBase$path", body, bearer)
        try {
            return JSONObject(res)
        } catch (_: Exception) {
            // Any JSON parse failure surfaces as status 0, which migrateServerCoroutine treats as
            // a non-4xx failure.
            throw ApiException(0, "Resposta inesperada do servidor. Tente de novo.")
        }
    }

    /** Requisição autenticada com renovação única de token quando a API responde 401. */
    fun requestWithRelogin(method: String, path: String, body: JSONObject?): JSONObject {
        return try {
            requestApi(method, path, body, token)
        } catch (e: ApiException) {
            // Re-login only happens on a 401 with a stored password. Everything else propagates.
            if (e.statusCode != 401 || password.isEmpty()) throw e
            // If another thread refreshed the token while this one waited on the lock, the token
            // no longer matches and login is skipped. The retry then uses whatever token is
            // current. A second 401 is not caught.
            val staleToken = token
            synchronized(lock) {
                if (token == staleToken) login(username, password)
            }
            requestApi(method, path, body, token)
        }
    }

    /** Faz login na API e guarda token, credenciais e dados do servidor. */
    fun login(user: String, pass: String) {
        val res = requestApi("POST", "/app/login", JSONObject().put("username", user).put("password", pass), null)
        val host = normalizeStreamBase(res.optString("stream_base").ifBlank { res.optString("dns") })
        // Both a token and a host are required. On failure no session field has been changed yet.
        if (res.optString("token").isBlank() || host.isBlank()) {
            throw ApiException(0, "Resposta inesperada do servidor. Tente de novo.")
        }
        // Takes the username from the reply when it is non-blank, otherwise the one passed in.
        token = res.optString("token"); username = res.optString("username").ifBlank { user }; password = pass
        dns = host
        applyServerInfo(res)
        migrationEnabled = res.optBoolean("migration_enabled", false); savePrefs()
    }

    /** Extrai a mensagem de erro do corpo JSON quando existe; senão usa um texto genérico. */
    fun errorMessage(status: Int, body: String): String {
        val parsed = try {
            JSONObject(body)
        } catch (_: Exception) {
            null
        }
        // Prefers "error", then "message". A body that is not JSON yields null here, which falls
        // through to the generic text with the status, for example 503.
        val detail = parsed?.optString("error").orEmpty().ifBlank { parsed?.optString("message").orEmpty() }
        return detail.ifBlank { "Servidor respondeu erro $status. Tente de novo em instantes." }
    }

    /**
     * timeout is in milliseconds and applies separately to connecting and to reading.
     */
    fun sendRequest(method: String, url: String, body: JSONObject? = null, bearer: String? = null, timeout: Int = 20000): String {
        val conn = try {
            (URL(url).openConnection() as HttpURLConnection)
        } catch (_: Exception) {
            throw ApiException(0, "Sem conexão. Verifique a internet e tente de novo.")
        }
        try {
            conn.requestMethod = method
            conn.connectTimeout = timeout
            conn.readTimeout = timeout
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("User-Agent", "VelvaVia/2.0.4 (Android)")
            if (bearer != null) conn.setRequestProperty("Authorization", "Bearer $bearer")
            if (body != null) {
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
            }
            val status = conn.responseCode
            // errorStream can be null, and then the text stays empty.
            val stream = if (status in 200..299) conn.inputStream else conn.errorStream
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            if (status !in 200..299) {
                throw ApiException(status, errorMessage(status, text))
            }
            return text
        } catch (_: IOException) {
            throw ApiException(0, "Sem conexão. Verifique a internet e tente de novo.")
        } finally {
            // Runs on every path, including after an ApiException is thrown.
            conn.disconnect()
        }
    }
}
