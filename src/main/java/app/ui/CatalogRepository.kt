/*
 * Fetches, caches and parses catalog data. downloadCatalog streams a catalog URL into a file under
 * the app cache directory. parseStreams then reads that JSON into Item objects, using readString
 * to turn each field into text. actionsFor supplies the action names for each kind, and
 * buildCacheKey scopes keys to the current SessionManager session. clearCache empties both the
 * shared map and the catalog folder.
 */
package app.ui

import android.content.Context
import android.util.Base64
import android.util.JsonReader
import android.util.JsonToken
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object CatalogRepository {
    /**
     * Shared in-memory map; clearCache locks on it while clearing it.
     */
    @JvmField
    val cache: kotlin.collections.HashMap<*, *> = kotlin.collections.hashMapOf<Any?, Any?>()

    /**
     * Accepts backdrop_path either as an array or as a plain value. An array gives its first
     * entry, or an empty string when it is empty; a plain value is read as text by optString.
     */
    @JvmStatic
    fun backdropPath(info: JSONObject): String {
        val backdrops = info.optJSONArray("backdrop_path")
        return backdrops?.let { if (it.length() > 0) it.optString(0) else "" } ?: info.optString("backdrop_path")
    }

    @JvmStatic
    fun buildCacheKey(category: String): String {
        val sessionManager = SessionManager
        // Joins the session fields and the category with '|'. For example, serverId 2, username u
        // and category movie give "2|<dns>|u|movie", so the same category under another server,
        // host or user gets its own key.
        return sessionManager.serverId + "|" + sessionManager.dns + "|" + sessionManager.username + "|" + category
    }

    @JvmStatic
    fun fetchJson(url: String): JSONObject {
        return try {
            // ApiException is rethrown as is. Any other failure, such as a body that is not a
            // JSON object, yields an empty JSONObject, so callers read defaults.
            JSONObject(SessionManager.sendRequest("GET", url))
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            JSONObject()
        }
    }

    @Throws(IOException::class)
    @JvmStatic
    fun parseStreams(reader: JsonReader, kind: String): ArrayList<Item> {
        reader.isLenient = true
        val items = ArrayList<Item>()
        // A body that is not an array, such as an error object, is consumed and gives an empty
        // list.
        if (reader.peek() != JsonToken.BEGIN_ARRAY) {
            reader.skipValue()
            return items
        }
        reader.beginArray()
        while (reader.hasNext()) {
            // Elements that are not objects are skipped, so one bad entry does not end the parse.
            if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                reader.skipValue()
            } else {
                reader.beginObject()
                var name = ""
                var id = ""
                var logo = ""
                var categoryId = ""
                var extension = ""
                var rating = ""
                var added = 0L
                while (reader.hasNext()) {
                    // Series use series_id/cover, other kinds use stream_id/stream_icon.
                    when (reader.nextName()) {
                        "stream_id" -> {
                            if (kind != "series") {
                                id = readString(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        "series_id" -> {
                            if (kind == "series") {
                                id = readString(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        "name" -> name = readString(reader)
                        "stream_icon" -> {
                            if (kind != "series") {
                                logo = readString(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        "cover" -> {
                            if (kind == "series") {
                                logo = readString(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        "category_id" -> categoryId = readString(reader)
                        "container_extension" -> extension = readString(reader)
                        "rating" -> rating = readString(reader)
                        "added", "last_modified" -> {
                            // Both keys write the same field, so the later numeric one wins. A
                            // non-numeric value such as "abc" keeps the earlier number.
                            added = readString(reader).toLongOrNull() ?: added
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Entries with no id for this kind are dropped, and a blank name becomes the
                // fallback title.
                if (id.isNotEmpty()) {
                    val title = name.trim().ifEmpty { "Sem título" }
                    items.add(Item(kind, id, title, logo, categoryId, extension, rating, added))
                }
            }
        }
        reader.endArray()
        return items
    }

    @JvmStatic
    fun decodeBase64(value: String): String {
        return try {
            // Decodes with default flags as UTF-8 and trims the result. If decoding throws, the
            // input is returned unchanged.
            String(Base64.decode(value, 0), Charsets.UTF_8).trim()
        } catch (e: Exception) {
            value
        }
    }

    @Throws(IOException::class)
    fun readString(reader: JsonReader): String {
        // Turns any scalar into text, so 42 and "42" both give "42". Null and nested objects or
        // arrays give an empty string. The value is always consumed, which keeps the reader in
        // step.
        return when (reader.peek()) {
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.NULL -> {
                reader.nextNull()
                ""
            }
            else -> {
                reader.skipValue()
                ""
            }
        }
    }

    @Throws(ApiException::class)
    @JvmStatic
    fun downloadCatalog(context: Context, kind: String, url: String, force: Boolean): File {
        val cacheDir = File(context.cacheDir, "catalog")
        cacheDir.mkdirs()
        // The name depends only on the hash of kind, so there is one file per kind whatever the
        // URL. Files of two bytes or fewer count as missing.
        val file = File(cacheDir, "${Integer.toHexString(kind.hashCode())}.json")
        // A cached file younger than 12 hours is reused unless a refresh is forced.
        if (!force && file.exists() && file.length() > 2) {
            if (System.currentTimeMillis() - file.lastModified() < 43200000) {
                return file
            }
        }
        // The body goes to a temporary file and replaces the cached file only after a full read,
        // so a failed download leaves the old file in place.
        val tmpFile = File(file.path + ".tmp")
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setConnectTimeout(20000)
            connection.setReadTimeout(60000)
            connection.setRequestProperty("User-Agent", "CatalogClient/2.0.4 (Android)")
            try {
                val responseCode = connection.responseCode
                if (responseCode !in 200..299) {
                    throw ApiException(responseCode, "Servidor respondeu erro $responseCode. Tente de novo ou troque de servidor.")
                }
                connection.inputStream.use { inputStream ->
                    FileOutputStream(tmpFile).use { fileOutputStream ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val read = inputStream.read(buffer)
                            if (read < 0) {
                                break
                            }
                            fileOutputStream.write(buffer, 0, read)
                        }
                    }
                }
            } finally {
                connection.disconnect()
            }
            file.delete()
            tmpFile.renameTo(file)
            return file
        } catch (e: IOException) {
            tmpFile.delete()
            // Fall back to the stale cached file when the download fails.
            if (file.exists() && file.length() > 2) {
                return file
            }
            // This is reached only when no usable cached file exists, and it uses code 0 instead
            // of an HTTP status.
            throw ApiException(0, "Sem conexão com o servidor. Tente de novo.")
        }
    }

    /**
     * Returns the category action and the stream-list action. Any kind other than live or movie
     * gets the series pair.
     */
    @JvmStatic
    fun actionsFor(kind: String): Pair<String, String> {
        if (kind == "live") {
            return Pair("get_live_categories", "get_live_streams")
        }
        if (kind == "movie") {
            return Pair("get_vod_categories", "get_vod_streams")
        }
        return Pair("get_series_categories", "get_series")
    }

    @JvmStatic
    fun clearCache(context: Context) {
        synchronized(cache) {
            cache.clear()
        }
        val cacheDir = File(context.cacheDir, "catalog")
        cacheDir.mkdirs()
        // Deleting every file here makes the next downloadCatalog call fetch again.
        val files = cacheDir.listFiles()
        if (files != null) {
            for (file in files) {
                file.delete()
            }
        }
    }
}
