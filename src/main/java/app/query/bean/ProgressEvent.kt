/*
 * Carries an update's product, the config codes involved and those already updated, plus a
 * progress value, to whoever tracks the update.
 */
package app.query.bean

/**
 * The progress (1..100) of an update of a product's configs.
 */
class ProgressEvent(
    val productVersion: Int,
    val productId: String,
    val configCodes: List<String>,
    val updatedCodes: List<String>,
    val progress: Int
) {
    /**
     * Used when the product is unknown: version 0, an empty id and no updated codes.
     */
    constructor(configCodes: List<String>, progress: Int) : this(0, "", configCodes, emptyList(), progress)

    constructor(progress: Int) : this(0, "", emptyList(), emptyList(), progress)

    override fun toString(): String =
        "ProgressEvent(product=$productId@$productVersion, codes=$configCodes, updated=$updatedCodes, progress=$progress)"
}
