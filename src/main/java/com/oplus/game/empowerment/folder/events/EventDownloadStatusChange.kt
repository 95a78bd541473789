/*
 * Carries a package name and its new download status code.
 */
package com.oplus.game.empowerment.folder.events

class EventDownloadStatusChange(val pkgName: String, val status: Int)
