package com.oplus.enterainment.game.empowerment.amberzone.request

/** The answer to a welfare receive: resultCode "300200" when received. */
class WelfareReceiveBean {
    var resultCode: String? = null
}
