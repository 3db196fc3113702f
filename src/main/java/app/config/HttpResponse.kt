package app.config

import app.util.LogUtil
import app.util.AppUtils.hasValue
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection

class HttpResponse {


    /**
     * Milliseconds allowed for each blocking read once connected; 60000 ms is 60 s, used by every
     * request method.
     */
    private val readTimeout = 60000
    /**
     * Milliseconds allowed to establish the connection; it is separate from readTimeout, so a
     * request can wait up to 60 s to connect and then up to 60 s per stalled read.
     */
    private val connectTimeout = 60000



    fun get(requestTag: String, requestUrl: String, listener: NetworkConnectionListener) {
        if (requestUrl.startsWith("https://")) {
            getHttps(requestTag, requestUrl, listener)
        } else {
            getHttp(requestTag, requestUrl, listener)
        }
    }

    /**
     * Sends a GET to the URL as rewritten by CacheBuster.appendTimestamp and reports through
     * listener; the rewritten URL is the one logged at the end.
     */
    fun getHttp(requestTag: String, requestUrl: String, listener: NetworkConnectionListener) {
        var res: String? = null
        val sb = StringBuilder()
        var requestUrlFUily = requestUrl
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            // Only the rewritten URL is opened; the caller's URL was logged just before this step.
            requestUrlFUily = CacheBuster.appendTimestamp(requestUrl)
            val url = URL(requestUrlFUily)
            // For schemes other than http or https this cast throws ClassCastException, which
            // neither catch block below handles.
            val connection = url.openConnection() as HttpURLConnection
            try {
            connection.let {
                // Method, headers and timeouts must all be set before connect(), because
                // HttpURLConnection rejects these changes once connected.
                it.doInput = true
                it.requestMethod = "GET"
                it.setRequestProperty("Content-Type", "text/plain")
                // This sends a separate header literally named charset; it does not affect how the
                // response body is decoded below.
                it.setRequestProperty("charset", "utf-8")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                // getResponseCode returns 4xx and 5xx codes without throwing, so they reach the
                // else branch; failing to get any response throws IOException instead.
                val responseCode = it.responseCode
                when (responseCode) {
                    // Only 200 counts as success; 201, 204 and any other status all go to
                    // onBadResponse.
                    HttpURLConnection.HTTP_OK -> {
                        // No charset is passed, so response bytes are decoded with the platform
                        // default charset.
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        // readLine drops line terminators, so a body "a\nb" is accumulated as
                        // "ab".
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()
                        // hasValue decides between onSuccess and onEmpty; a body it rejects
                        // produces onEmpty, not an error.
                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                // Logged after the listener returns, so this line is skipped if a callback throws.
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                // Runs even when reading or a callback throws, releasing the connection before the
                // catch blocks report.
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            // Also receives MalformedURLException from URL(...), UnknownHostException and failures
            // while writing or reading the body.
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrlFUily")
        // The whole accumulated body is logged; it is empty when the request failed before any
        // reading.
        LogUtil.logFailure("response->$sb")
    }

    /**
     * A null URL makes this a no-op: no request is made and no listener method is called.
     */
    fun postForm(requestTag: String, requestUrl: String?, postParams: Map<String, String>, listener: NetworkConnectionListener) {
        requestUrl?.let {
            if (it.startsWith("https://")) {
                postFormHttps(requestTag, it, postParams, listener)
            } else {
                postFormHttp(requestTag, it, postParams, listener)
            }
        }
    }

    /**
     * Same null and prefix rules as postForm, but for a raw JSON body.
     */
    fun postJson(requestTag: String, requestUrl: String?, json: String, listener: NetworkConnectionListener) {
        requestUrl?.let {
            if (it.startsWith("https://")) {
                postJsonHttps(requestTag, it, json, listener)
            } else {
                postJsonHttp(requestTag, it, json, listener)
            }
        }

    }

    /**
     * Posts postParams as a form-urlencoded body built by encodeParams, with a bearer
     * Authorization header, and reports like getHttp; the URL is used exactly as given, with no
     * rewrite.
     */
    fun postFormHttp(requestTag: String, requestUrl: String, postParams: Map<String, String>, listener: NetworkConnectionListener) {

        val sb = StringBuilder()
        var res: String? = null
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            LogUtil.logFailure("requestTag->$requestTag#postParams->$postParams")
            val url = URL(requestUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
            connection.let {
                it.doInput = true
                it.doOutput = true
                it.requestMethod = "POST"
                it.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                it.setRequestProperty("charset", "utf-8")
                it.addRequestProperty("Authorization", "Bearer  YOUR_API_TOKEN")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                // doOutput was set before connect(), which is what allows getOutputStream after
                // connecting.
                val os: OutputStream = it.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                // encodeParams can throw UnsupportedEncodingException, an IOException, which the
                // catch below reports through onError.
                writer.write(encodeParams(postParams))
                // The body must be flushed and the stream closed before responseCode is read, so
                // the buffered bytes are sent as part of the request.
                writer.flush()
                writer.close()
                os.close()
                os.close()
                // Reading the status completes the exchange; from here the flow matches getHttp.
                val responseCode = it.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()

                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrl")
        LogUtil.logFailure("response->$sb")
    }

    /**
     * Posts json as UTF-8 bytes with Content-Type application/json and a bearer Authorization
     * header; the string is sent unchanged, with no validation.
     */
    fun postJsonHttp(requestTag: String, requestUrl: String, json: String, listener: NetworkConnectionListener) {

        val sb = StringBuilder()
        var res: String? = null
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            LogUtil.logFailure("requestTag->$requestTag")
            val url = URL(requestUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
            connection.let {
                it.doInput = true
                it.doOutput = true
                it.requestMethod = "POST"
                it.setRequestProperty("Content-Type", "application/json")
                it.setRequestProperty("charset", "utf-8")
                it.addRequestProperty("Authorization", "Bearer  YOUR_API_TOKEN")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                val os: OutputStream = it.outputStream
                // Written straight to the stream with no writer buffering, so closing the stream
                // is enough to finish the body.
                os.write(json.toByteArray(Charset.forName("UTF-8")))
                os.close()
                val responseCode = it.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()
                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrl")
        LogUtil.logFailure("response->$sb")
    }


    /**************************Https Request************************/
    fun getHttps(requestTag: String, requestUrl: String, listener: NetworkConnectionListener) {
        // Same flow as getHttp but over HttpsURLConnection, so the TLS handshake happens inside
        // connect() and handshake failures reach onError as IOException.
        var res: String? = null
        val sb = StringBuilder()
        var requestUrlFUily = requestUrl
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            requestUrlFUily = CacheBuster.appendTimestamp(requestUrl)
            val url = URL(requestUrlFUily)
            val connection = url.openConnection() as HttpsURLConnection
            try {
            connection.let {
                it.doInput = true
                it.requestMethod = "GET"
                it.setRequestProperty("Content-Type", "text/plain")
                it.setRequestProperty("charset", "utf-8")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                val responseCode = it.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()
                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrlFUily")
        LogUtil.logFailure("response->$sb")
    }

    /**
     * HTTPS counterpart of postFormHttp, with the same headers, body encoding, callbacks and
     * logging.
     */
    fun postFormHttps(requestTag: String, requestUrl: String, postParams: Map<String, String>, listener: NetworkConnectionListener) {
        val sb = StringBuilder()
        var res: String? = null
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            LogUtil.logFailure("requestTag->$requestTag#postParams->$postParams")
            val url = URL(requestUrl)
            val connection = url.openConnection() as HttpsURLConnection
            try {
            connection.let {
                it.doInput = true
                it.doOutput = true
                it.requestMethod = "POST"
                it.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                it.setRequestProperty("charset", "utf-8")
                it.addRequestProperty("Authorization", "Bearer  YOUR_API_TOKEN")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                val os: OutputStream = it.outputStream
                val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
                writer.write(encodeParams(postParams))
                writer.flush()
                writer.close()
                os.close()
                os.close()
                val responseCode = it.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()

                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrl")
        LogUtil.logFailure("response->$sb")
    }

    /**
     * Joins key=value pairs with "&" and URL-encodes both sides as UTF-8; for example {"a b" to
     * "1&2", "c" to "x"} becomes "a+b=1%262&c=x". Pair order follows the map's key order, and an
     * empty map yields an empty body.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun encodeParams(params: Map<String, String>): String {
        val sb = StringBuilder()
        var first = true
        for (key in params.keys) {
            // first only suppresses the separator before the first pair.
            if (first) {
                first = false
            } else {
                sb.append("&")
            }
            sb.append(URLEncoder.encode(key, "UTF-8"))
                    .append("=")
                    .append(URLEncoder.encode(params[key], "UTF-8"))
        }
        return sb.toString()
    }

    /**
     * HTTPS counterpart of postJsonHttp, with the same body, headers, callbacks and logging.
     */
    fun postJsonHttps(requestTag: String, requestUrl: String, json: String, listener: NetworkConnectionListener) {

        val sb = StringBuilder()
        var res: String? = null
        try {
            LogUtil.logFailure("requestUrl->$requestUrl")
            LogUtil.logFailure("requestTag->$requestTag")
            val url = URL(requestUrl)
            val connection = url.openConnection() as HttpsURLConnection
            try {
            connection.let {
                it.doInput = true
                it.doOutput = true
                it.requestMethod = "POST"
                it.setRequestProperty("Content-Type", "application/json")
                it.setRequestProperty("charset", "utf-8")
                it.addRequestProperty("Authorization", "Bearer  YOUR_API_TOKEN")
                it.readTimeout = readTimeout
                it.connectTimeout = connectTimeout
                it.connect()
                val os: OutputStream = it.outputStream
                os.write(json.toByteArray(Charset.forName("UTF-8")))
                os.close()
                val responseCode = it.responseCode
                when (responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        val reader = BufferedReader(InputStreamReader(it.inputStream))
                        var line: String? = null
                        while (reader.readLine().also { line = it } != null) {
                            sb.append(line)
                        }
                        reader.close()
                        if (hasValue(sb.toString())) {
                            res = sb.toString()
                            listener.onSuccess(requestTag, res)
                        } else {
                            listener.onEmpty(requestTag)
                        }
                    }
                    else -> {
                        listener.onBadResponse(requestTag, responseCode)
                    }
                }
                LogUtil.logFailure("responseCode->$responseCode")
            }
            } finally {
                connection.disconnect()
            }
        } catch (e: SocketTimeoutException) {
            listener.onError(requestTag, e)
        } catch (e: IOException) {
            listener.onError(requestTag, e)
        }
        System.gc()
        LogUtil.logFailure("requestTag->$requestTag#requestUrl->$requestUrl")
        LogUtil.logFailure("response->$sb")
    }

    /**********************NetworkConnectionListener**********************/
    interface NetworkConnectionListener {
        /**
         * Called only for status 200 when hasValue accepts the concatenated body, which then has
         * no line breaks.
         */
        fun onSuccess(requestTag: String?, response: String?)
        /**
         * Called for status 200 when hasValue rejects the accumulated body.
         */
        fun onEmpty(requestTag: String?)
        /**
         * Receives any status other than 200; the response body is left unread.
         */
        fun onBadResponse(requestTag: String?, responseCode: Int)
        /**
         * Receives IOExceptions, including timeouts, TLS failures and malformed URLs; other
         * exception types never reach this method.
         */
        fun onError(requestTag: String?, e: Exception?)
    }
}
