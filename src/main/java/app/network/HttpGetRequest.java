/*
 * Sends one synchronous HTTPS GET and returns its status code and body. The constructor fixes the
 * base URL and query parameters, and addHeader collects headers in a chain. execute joins the URL
 * with the query built from the parameters, applies the headers and 10-second connect and read
 * timeouts, and reads the body as UTF-8 text. Headers must be added before execute to be sent.
 */
package app.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import logging.Logger;

/**
 * The class provides synchronous HTTP GET service, with the capabilities of query-building from
 * parameterized map as well as of custom header addition.
 */
public class HttpGetRequest {
    private final String url;
    /**
     * Must be non-null, since buildQuery iterates it; an empty map leaves the URL unchanged.
     */
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;

        headers = new HashMap<>();
    }

    /**
     * Pairs are joined with "&" in the map's iteration order and appended as given; a null value
     * becomes empty, so {a=1, b=null} gives "a=1&b=".
     */
    private String buildQuery(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        Iterator keyItr = params.entrySet().iterator();

        boolean isAmpersandNeeded = false;
        while (keyItr.hasNext()) {
            Map.Entry<String, String> next = (Map.Entry<String, String>) keyItr.next();
            String key = next.getKey();
            String value = next.getValue();

            if (isAmpersandNeeded)
                result.append("&");
            isAmpersandNeeded = true;
            result.append(key).append("=").append(value == null ? "" : value);
        }

        return result.toString();
    }

    private String appendQuery(String url, Map<String, String> params) {
        String queryString = buildQuery(params);
        if (queryString.isEmpty()) {
            return url;
        }
        // An existing query is extended, not replaced: "path?x=1" plus "a=1" gives "path?x=1&a=1",
        // and "path?x=1&" gets no doubled ampersand.
        if (url.contains("?")) {
            return url + (url.endsWith("&") ? queryString : ("&" + queryString));
        } else {
            return url + "?" + queryString;
        }
    }

    private String readStream(InputStream stream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        final int BUFFER_SIZE = 8192;
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder out = new StringBuilder();
        // Reads up to 8192 chars per call until read returns -1 at end of stream.
        for (int read; (read = reader.read(buffer)) != -1; ) {
            out.append(buffer, 0, read);
        }

        return out.toString();
    }

    /**
     * Executes the HTTP GET call synchronously and returns the response code and body.
     */
    public HttpResponse execute() throws IOException {
        int responseCode;
        String responseBody = null;
        InputStream stream = null;
        HttpsURLConnection connection = null;

        try {
            String finalURLWithQueries = appendQuery(url, params);
            Logger.getLogger().i("GET Request URL: " + finalURLWithQueries);

            URL requestUrl = new URL(finalURLWithQueries);
            // The cast means the URL must use https; a plain http URL gives a connection of
            // another type and a ClassCastException.
            connection = (HttpsURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(10000 /* milliseconds */);
            connection.setConnectTimeout(10000 /* milliseconds */);
            connection.setRequestMethod("GET");

            for (Map.Entry<String, String> header : headers.entrySet())
                connection.addRequestProperty(header.getKey(), header.getValue());

            connection.connect();
            // For an error status such as 404, getInputStream throws IOException, so execute
            // propagates it instead of returning an HttpResponse with that code.
            responseCode = connection.getResponseCode();

            stream = connection.getInputStream();
            if (stream != null)
                responseBody = readStream(stream);

        } finally {
            // Runs on success and failure alike, so the stream is closed and the connection
            // released even when reading throws.
            if (stream != null)
                stream.close();

            if (connection != null)
                connection.disconnect();
        }

        return new HttpResponse(responseCode, responseBody);
    }

    // SETTERS -----------------------------------------------
    public HttpGetRequest addHeader(String key, String value) {
        // A repeated key replaces the earlier value; returning this allows chained calls.
        headers.put(key, value);
        return this;
    }
}
