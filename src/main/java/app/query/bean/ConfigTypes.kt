@file:JvmName("ConfigTypes")
package app.query.bean

/** A file or plugin config (types 2 and 3) delivered by the config server. */
fun base_type_from_internet(configType: Int): Boolean = configType == 2 || configType == 3

/** A file config whose type was never given (0): it is read from the local directory. */
fun D_FILE_PROVIDER_FROM_LOCAL(configType: Int): Boolean = configType == 0
