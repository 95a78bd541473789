/*
 * Carries a package name and its new game-list status code.
 */
package com.oplus.game.empowerment.folder.events

class EventGameListStatusChange(val pkgName: String, val status: Int)
