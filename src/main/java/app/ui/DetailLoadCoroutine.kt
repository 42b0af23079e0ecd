/*
 * Small coroutine wrappers. ScopedCall runs its block and ignores the scope. The two loaders run
 * ContentInfoLoader on the IO dispatcher, with mode 1 for series, 2 for other detail items and 0
 * for entries.
 */
package app.ui

import com.velvavia.app.DetailActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScopedCall(
    private val block: suspend () -> Any?
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = block()
}

class DetailLoadCoroutine(
    private val activity: DetailActivity
) : suspend () -> Details? {
    override suspend fun invoke(): Details? {
        val current = activity.item
        // Only the kind "series" selects mode 1. The result is cast, so anything other than
        // Details or null would throw.
        return if (current.kind == "series") {
            withContext(Dispatchers.IO, ContentInfoLoader(current.id, null, 1) as suspend CoroutineScope.() -> Any?) as Details?
        } else {
            withContext(Dispatchers.IO, ContentInfoLoader(current.id, null, 2) as suspend CoroutineScope.() -> Any?) as Details?
        }
    }
}

class EntryInfoCoroutine(
    private val entry: Playable
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = withContext(Dispatchers.IO, ContentInfoLoader(entry.id, null, 0) as suspend CoroutineScope.() -> Any?)
}
