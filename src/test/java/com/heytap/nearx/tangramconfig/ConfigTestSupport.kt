package com.heytap.nearx.tangramconfig

import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executors

/** A controller of the test environment for [productId], its init run on one thread before check-update. */
fun testController(productId: String, configure: RalriVoCtrl.Builder.() -> Unit = {}): RalriVoCtrl =
    RalriVoCtrl.Builder().apiEnv(Env.TEST).productId(productId)
        .executorService(Executors.newSingleThreadExecutor())
        .apply(configure).build(RuntimeEnvironment.getApplication())
