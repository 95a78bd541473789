/*
 * Carries a started app's package; GameRecommendActivity then looks up its app id.
 */
package com.oplus.game.empowerment.folder.events

class EventAppStarted(val pkgName: String)
