package com.oplus.game.empowerment.folder.download

import app.net.http.BaseRequest

/** Asks the app server for the market download token of [pkgName], for the calling app [caller]. */
class DownloadTokenRequest(val pkgName: String, val caller: String?) :
    BaseRequest<DownTokenResponse>("/gesdk/download/token", DownTokenResponse::class.java)
