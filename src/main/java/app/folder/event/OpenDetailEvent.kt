/*
 * Names the game package an open-detail event refers to.
 */
package app.folder.event

class OpenDetailEvent(val pkgName: String)
