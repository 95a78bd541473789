package com.oplus.game.empowerment.folder.gamelist.request

/**
 * The recommended-games answer of the game-list server, as cached in GameRecommendCache:
 * {"t": {"appList": [{"appId", "appName", "pkgName", "appIconUrl"}, ...]}}.
 */
class GameRecommendBean {
    var t: AppListDto? = null

    class AppListDto {
        var appList: MutableList<GameBean>? = null
    }

    class GameBean {
        var appId: String? = null
        var appName: String? = null
        var pkgName: String? = null
        var appIconUrl: String? = null

        /** Market download status (DownloadConstants.DownloadStatus); -1 until queried. */
        var downloadStatus: Int = -1
    }
}
