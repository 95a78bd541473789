package ralrivo.datasource

/**
 * The config codes of one update request in flight, with the time it started.
 */
class ConfigKeys(private val keys: List<String>) {
    val timestamp: Long = System.currentTimeMillis()

    fun containsKeys(other: List<String>): Boolean = keys.containsAll(other)

    override fun toString(): String = "ConfigKeys($keys, $timestamp)"
}
