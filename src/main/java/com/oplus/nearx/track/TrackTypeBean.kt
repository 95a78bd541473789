package com.oplus.nearx.track

/** A track type (a bit of the type mask) and the system setting that switches it, if any. */
class TrackTypeBean(val trackType: Int, val systemProperty: String = "")
