package com.oplus.enterainment.game.empowerment.amberzone.callback

/** The host's side of the membership card: visitor mode, and what the card shows and is tapped for. */
interface EmberCardCallback {
    /** True while the host runs without an account (the card then only invites to sign in). */
    fun isVisitorMode(): Boolean

    /** A tap on the card in visitor mode: the host leaves visitor mode. */
    fun enterVisitorMode()

    /** A tap on the card of [level] ("large" level card or "small" normal-user card) going to [target]. */
    fun onCardClick(level: Int, cardType: String, target: String)

    /** The card of [level] was shown as [cardType]. */
    fun onCardShown(level: Int, cardType: String)
}
