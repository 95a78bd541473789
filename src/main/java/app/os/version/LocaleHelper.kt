package app.os.version

import android.content.Context

/**
 * The language the system shows the app in.
 */
object LocaleHelper {

    fun getSystemLanguage(context: Context): String {
        val locales = context.resources.configuration.locales
        return if (locales.isEmpty) "" else locales[0].language
    }

    fun isLanguageChinese(context: Context): Boolean = getSystemLanguage(context).contains("zh")
}
