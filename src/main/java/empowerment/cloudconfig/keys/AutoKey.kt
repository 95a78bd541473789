package empowerment.cloudconfig.keys

import com.oplus.enterainment.game.empowerment.cloudconfig.keys.CloudConfigKey

/** A key that [AutoKeyLoader] loads at init while [isEnabled]. */
data class AutoKey(val key: CloudConfigKey, val isEnabled: Boolean)
