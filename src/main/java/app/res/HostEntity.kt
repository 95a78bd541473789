package app.res

import lib.cloud.config.data.annotation.FieldIndex

/**
 * A host of the config server for a country or region: a row of an area-host config (columns
 * data1..data4), or one that [app.config.entity.AreaHostAdapter] derives. [type] tells where it came
 * from: 0 a default, 1 found by the query, 2 spliced from a host and a country code.
 */
data class HostEntity @JvmOverloads constructor(
    @FieldIndex(index = 1) var countryCode: String? = "",
    @FieldIndex(index = 2) var host: String? = "",
    @FieldIndex(index = 3) var areaCode: String = "",
    @FieldIndex(index = 4) var tag: String = "",
    var type: Int = 0
)
