package app.query.bean

/**
 * What an update did to one config (or, with the code "noneedupdate"/"updatefinish", to the
 * whole product), passed to the update listeners.
 */
class FileObservableSource @JvmOverloads constructor(
    val configCode: String,
    val configType: Int,
    val version: Int,
    val configVersion: Int,
    val productVersion: Int,
    val errorMessage: String = ""
) {
    constructor(isSuccess: Boolean, message: String) : this("", -1, 0, 0, 0, if (isSuccess) "" else message)

    val isSuccess: Boolean get() = errorMessage.isEmpty()

    override fun toString(): String =
        "FileObservableSource(code=$configCode, type=$configType, version=$version, configVersion=$configVersion, " +
            "productVersion=$productVersion, error=$errorMessage)"
}
