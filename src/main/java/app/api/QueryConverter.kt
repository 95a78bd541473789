package app.api

/**
 * Turns the conditions of a query, keyed by the entity's field names, into the keys the data is
 * stored under.
 */
interface QueryConverter {
    fun convertQuery(queryMap: MutableMap<String, String>): MutableMap<String, String>
}
