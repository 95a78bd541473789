package app.url

import app.update.UpdateUrls

/**
 * Check-update addresses of the config server's release hosts (kept encoded in [UpdateUrls]): the
 * regional one, whose host gets the country code spliced in, and the general one.
 */
object CloudConfigUrls {

    /** The regional host's check-update URL, [path] inserted before "checkUpdate". */
    @JvmStatic
    fun getConfigUrl(path: String): String = UpdateUrls.getCheckUpdateUrl(true, path)

    /** The general (mainland) host's check-update URL. */
    @JvmStatic
    fun getGnConfigUrl(): String = UpdateUrls.getCheckUpdateUrl(false, "")
}
