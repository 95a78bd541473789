package com.oplus.game.empowerment.folder.gamelist

import app.folder.common.DataCallback
import app.folder.common.StatisticsTracker

class SubscriptDataCallback : DataCallback<String> {


    override fun onData(packageName: String?) {
        // Null names are dropped. Otherwise the package name fills both report arguments.
        packageName ?: return
        StatisticsTracker.reportGameIconClick(packageName, packageName)
    }
}
