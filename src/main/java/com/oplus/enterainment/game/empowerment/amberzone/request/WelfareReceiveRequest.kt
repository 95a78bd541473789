package com.oplus.enterainment.game.empowerment.amberzone.request

import app.net.http.BaseRequest

/** Receives the welfare [welfareId] for the signed-in member. */
class WelfareReceiveRequest : BaseRequest<WelfareReceiveBean>("/gesdk/ember/welfare/receive", WelfareReceiveBean::class.java) {
    var welfareId: Long = 0
}
