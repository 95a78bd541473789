package cloudconfig.type

/** How the value of a cloud config key is read: as a string or as a switch. */
sealed class ConfigType

object SingleStringConfigType : ConfigType()

object SingleBooleanConfigType : ConfigType()
