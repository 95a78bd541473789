package com.oplus.enterainment.game.empowerment.amberzone.request

import app.net.http.BaseRequest

/** Asks the membership server for the signed-in member's card (the token travels as a header). */
class AmberMemberRequest : BaseRequest<AmberMemberBean>("/gesdk/ember/member", AmberMemberBean::class.java)
