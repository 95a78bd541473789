package com.oplus.game.empowerment.folder.download

/** The app server's download-token answer: {"t": {"token": "..."}}. */
class DownTokenResponse {
    var t: Token? = null

    class Token {
        var token: String? = null
    }
}
