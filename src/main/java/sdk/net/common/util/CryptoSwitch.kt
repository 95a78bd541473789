package sdk.net.common.util

/** Whether HTTP-DNS answers must carry a valid signature (on unless the host turns it off). */
class CryptoSwitch private constructor() {
    object Default {
        @Volatile
        private var enabled = true

        @JvmStatic
        fun isEnabled(): Boolean = enabled

        @JvmStatic
        fun setEnabled(value: Boolean) {
            enabled = value
        }
    }
}
