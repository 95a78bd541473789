/*
 * Sends log data over plain HttpURLConnection for the uploader. c opens a bodiless POST and
 * reports only the status code. d streams a file as an octet-stream POST body and returns the
 * status plus the response text. a fetches JSON config with GET and turns it into a
 * UserTraceConfigDto through parseTraceConfig. Each call builds its own connection, so nothing is
 * shared between them. Exceptions in c and d are printed and become a null result, while a still
 * hands whatever text it collected to the parser.
 */
package app.log.upload

import android.util.Log
import app.security.crypto.logger
import com.oplus.nearx.track.internal.base.JsonConfigReader
import com.oplus.log.uploader.IHttpDelegate
import com.oplus.log.uploader.ResponseWrapper
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class UploadHttpDelegate : IHttpDelegate {
    /**
     * Reading responseCode sends the request and waits for the server's status. Any exception on
     * the way, such as a malformed URL or no network, is printed and yields null.
     */
    override fun c(url: String): ResponseWrapper? {
        try {
            val mUrl = URL(url)
            val mConnection = mUrl.openConnection() as HttpURLConnection
            mConnection.doInput = true
            mConnection.doOutput = true
            mConnection.useCaches = false
            mConnection.requestMethod = "POST"
            mConnection.setRequestProperty("Connection", "Keep-Alive")
            mConnection.setRequestProperty("Charset", "UTF-8")
            mConnection.setRequestProperty("Accept", "application/json")
            mConnection.connect()
            return ResponseWrapper(mConnection.responseCode)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun d(url: String, file: File): ResponseWrapper? {
        var dos: DataOutputStream? = null
        var fis: FileInputStream? = null
        var `in`: InputStream? = null
        try {
            val mUrl = URL(url)
            val mConnection = mUrl.openConnection() as HttpURLConnection
            //设置传输参数
            mConnection.doInput = true
            mConnection.doOutput = true
            mConnection.useCaches = false
            mConnection.requestMethod = "POST"
            mConnection.setRequestProperty("Connection", "Keep-Alive")
            mConnection.setRequestProperty("Charset", "UTF-8")
            mConnection.setRequestProperty("Content-Type", "application/octet-stream")
            mConnection.setRequestProperty("Accept", "application/json")
            // The body is copied from the file in 1024-byte chunks, and count holds how many bytes
            // the last read returned. A 2500-byte file therefore goes out as writes of 1024, 1024
            // and 452 bytes.
            dos = DataOutputStream(mConnection.outputStream)
            fis = FileInputStream(file)
            var count = 0
            val buffer = ByteArray(1024)
            while (fis.read(buffer).also { count = it } != -1) {
                dos.write(buffer, 0, count)
            }
            // Flushing pushes the buffered bytes to the connection before the response stream is
            // requested, which completes the request.
            dos.flush()

            `in` = mConnection.inputStream
            val sb = StringBuilder()
            val reader = BufferedReader(InputStreamReader(`in`))
            var line: String? = ""
            // readLine strips line breaks, so a multi-line response is joined into one string with
            // no separators.
            while (reader.readLine().also { line = it } != null) {
                sb.append(line)
            }

            return ResponseWrapper(mConnection.responseCode, sb.toString())
        } catch (ex: Exception) {
            ex.printStackTrace()
        } finally {
            fis?.close()
            dos?.close()
            `in`?.close()
        }
        return null
    }

    /**
     * Performs a synchronous GET with a 5000 ms connect timeout and reads the whole body before
     * parsing. If an exception occurs, result keeps its initial empty string, and that string is
     * still passed to parseTraceConfig.
     */
    override fun a(url: String): UserTraceConfigDto {
        logger.d("HLog", "checkUpload url:$url")
        var result: String = ""
        var `in`: InputStream? = null
        try {
            val mUrl = URL(url)
            val mConnection = mUrl.openConnection() as HttpURLConnection
            mConnection.setRequestMethod("GET")
            mConnection.setConnectTimeout(5000)
            mConnection.setRequestProperty("Accept", "application/json")
            mConnection.connect()
            Log.d("ysd", "executeByGET_code:${mConnection.responseCode},message:${mConnection.responseMessage}")
            `in` = mConnection.inputStream
            val sb = StringBuilder()
            val reader = BufferedReader(InputStreamReader(`in`));
            var line: String? = ""
            while (reader.readLine().also { line = it } != null){
                sb.append(line)
            }
            result = sb.toString()

            // disconnect is reached only when the body was read without error. The finally block
            // closes the stream on either path.
            mConnection.disconnect()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }finally {
            `in`?.close()
        }
        return parseTraceConfig(result)
    }

    /**
     * Copies eight fields from the JSON text into a new DTO. traceId, beginTime and endTime are
     * read as longs, force as an int, and the others as strings.
     */
    private fun parseTraceConfig(result: String): UserTraceConfigDto{
        logger.d("HLog", "parseUserTraceConfigDto:$result")
        val userTraceConfigDto = UserTraceConfigDto()
        val reader = JsonConfigReader.parse(result)
        userTraceConfigDto.traceId = reader.getLong("traceId")
        userTraceConfigDto.imei = reader.getString("imei")
        userTraceConfigDto.beginTime = reader.getLong("beginTime")
        userTraceConfigDto.endTime = reader.getLong("endTime")
        userTraceConfigDto.force = reader.getInt("force")
        userTraceConfigDto.tracePkg = reader.getString("tracePkg")
        userTraceConfigDto.openId = reader.getString("openId")
        userTraceConfigDto.registrationId = reader.getString("registrationId")
        return userTraceConfigDto
    }
}
