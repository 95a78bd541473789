package com.heytap.nearx.tangramconfig.retry

import app.res.retry.CustomRetryPolicy

/**
 * The policy when the app sets none: the app's [CustomRetryPolicy] with its defaults (one retry
 * of a failed check-update after 30 s while the network is up, then a stats event).
 */
typealias DefaultRetryPolicy = CustomRetryPolicy
