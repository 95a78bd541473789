package com.oplus.game.empowerment.folder.gamelist.request

import app.net.http.BaseRequest

/** Asks the app server for the recommended games; [personality] is the personal-recommendation switch. */
class GameRecommendRequest(val personality: Boolean) :
    BaseRequest<GameRecommendBean>("/gesdk/folder/games", GameRecommendBean::class.java)
