package com.oplus.enterainment.game.empowerment.cloudconfig.keys

import cloudconfig.type.ConfigType
import cloudconfig.type.SingleBooleanConfigType
import cloudconfig.type.SingleStringConfigType

/**
 * The app's cloud switches and strings: each key is one database config (type 1) on the config
 * server, read as a single field.
 */
enum class CloudConfigKey(val configId: String, val configType: ConfigType) {
    /** Address of the VIP operation page that [goVipOperation] opens. */
    KEY_VIP_OPERATION_PAGE("gesdk_vip_operation_page", SingleStringConfigType),
    KEY_TEST_SWITCH("gesdk_test_switch", SingleBooleanConfigType);
}
