package cloud.torranor.area

import lib.cloud.config.data.annotation.FieldIndex

/** One upload domain of the tracking SDK's global-domain config: its tag ("BIZ" or "TECH") and host. */
class AreaHost(
    @FieldIndex(index = 1) var tag: String = "",
    @FieldIndex(index = 2) var host: String = ""
) {
    override fun toString(): String = "AreaHost($tag, $host)"
}
