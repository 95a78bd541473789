/*
 * Sends the membership and welfare-receive requests through the shared RequestSender, passing the
 * caller's headers and callback straight on without adding any logic.
 */
package app.net.http

import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberBean
import com.oplus.enterainment.game.empowerment.amberzone.request.AmberMemberRequest
import com.oplus.enterainment.game.empowerment.amberzone.request.WelfareReceiveBean
import com.oplus.enterainment.game.empowerment.amberzone.request.WelfareReceiveRequest

/** The membership requests of the card, sent with the account's headers (the token). */
object AmberMemberRequestSender {

    fun sendAmberMember(request: AmberMemberRequest, headers: Map<String, String>?, callback: RequestCallback<AmberMemberBean>?) {
        RequestSender.send(request, headers, callback)
    }

    /**
     * Here the callback comes before the headers, the reverse of sendAmberMember, though both
     * forward the two in the same order.
     */
    fun sendWelfareReceive(request: WelfareReceiveRequest, callback: RequestCallback<WelfareReceiveBean>?, headers: Map<String, String>?) {
        RequestSender.send(request, headers, callback)
    }
}
