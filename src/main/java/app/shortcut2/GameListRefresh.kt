package app.shortcut2

/** Starts and stops the periodic refresh of the game list. */
interface GameListRefresh {
    fun start()

    fun stop()
}
