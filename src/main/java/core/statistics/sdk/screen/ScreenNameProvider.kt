package core.statistics.sdk.screen

/** An activity that names its screen for the statistics, with the screen's extra properties. */
interface ScreenNameProvider {
    fun getScreenName(): String

    fun getScreenProperties(): ScreenProperties?
}

/** Extra properties that go with a screen's statistics events. */
class ScreenProperties(val properties: Map<String, String> = emptyMap())
