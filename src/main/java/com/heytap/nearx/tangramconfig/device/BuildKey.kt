package com.heytap.nearx.tangramconfig.device

/**
 * Identifies a controller instance: one per product and region in a process.
 */
data class BuildKey(val productId: String, val region: String)
