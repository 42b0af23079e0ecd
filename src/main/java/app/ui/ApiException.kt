package app.ui

/** A failed API or panel call: the HTTP status (0 when there was no answer) and the message to show. */
class ApiException(@JvmField val code: Int, message: String) : Exception(message) {
    val statusCode: Int get() = code
}
