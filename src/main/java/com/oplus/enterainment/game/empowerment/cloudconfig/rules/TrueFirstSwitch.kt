package com.oplus.enterainment.game.empowerment.cloudconfig.rules

/**
 * Reads a switch from a config string: "true" or "1" is on (checked first), "false" or "0" is off,
 * anything else gives the default.
 */
class TrueFirstSwitch {

    fun parse(value: String?, defaultValue: Boolean?): Boolean? {
        val text = value?.trim() ?: return defaultValue
        return when {
            text.equals("true", true) || text == "1" -> true
            text.equals("false", true) || text == "0" -> false
            else -> defaultValue
        }
    }
}
