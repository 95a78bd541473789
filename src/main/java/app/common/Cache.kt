package app.common

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

/**
 * A memory cache of lists by key, filled from a loader (the database) on a miss. An empty list
 * from the loader is not kept, so the next read asks the loader again.
 */
class Cache<T> private constructor(val executor: ExecutorService) {

    private val store = ConcurrentHashMap<String, List<T>>()

    fun memoryStore(): MutableMap<String, List<T>> = store

    fun withLoader(loader: () -> List<T>): Read = Read(loader)

    inner class Read(private val loader: () -> List<T>) {
        private var key: String = ""

        fun forKey(key: String): Read = apply { this.key = key }

        fun get(): List<T> {
            store[key]?.let { return it }
            val loaded = loader()
            if (loaded.isNotEmpty()) store[key] = loaded
            return loaded
        }
    }

    companion object {
        @JvmStatic
        fun <T> create(executor: ExecutorService): Cache<T> = Cache(executor)
    }
}
