/*
 * Part of the stand-in backend (see README.md here). One request as a handler sees it: the
 * index_v2 envelope (RequestHeader, RequestURI, RetailParams), or the query, form fields and
 * uploaded files of a search, catalog or upload request.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {
    /** GET or POST. */
    public final String method;
    /** The URL path without its leading '/', e.g. "search_list_mobile" or "index_v2/get". */
    public final String path;
    /** "Group/SubGroup/Section" of an index_v2 request, else null. */
    public final String route;
    public final Map<String, String> query;
    /** Form fields, of a form post or of a multipart upload. */
    public final Map<String, String> form = new LinkedHashMap<>();
    /** RequestHeader of an index_v2 request. */
    public final Map<String, Object> header;
    /** RetailParams of an index_v2 request. */
    public final Map<String, Object> params;
    public final List<Upload> files = new ArrayList<>();

    /** A file of a multipart upload. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    @SuppressWarnings("unchecked")
    Call(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        query = decode(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Map<String, Object> envelope = Collections.emptyMap();
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        } else if (text.startsWith("{")) {
            envelope = (Map<String, Object>) Json.parse(text);
        } else if (!text.isEmpty()) {
            form.putAll(decode(text));
        }
        Map<String, Object> uri = (Map<String, Object>) envelope.get("RequestURI");
        route = uri == null ? null : uri.get("Group") + "/" + uri.get("SubGroup") + "/" + uri.get("Section");
        header = map(envelope.get("RequestHeader"));
        params = uri == null ? map(envelope) : map(envelope.get("RetailParams"));
    }

    /** A parameter as text, from RetailParams, the form or the query, in that order; "" if absent. */
    public String param(String name) {
        Object v = params.get(name);
        if (v == null) v = form.get(name);
        if (v == null) v = query.get(name);
        return v == null ? "" : v instanceof String ? (String) v : Json.write(v);
    }

    /** The first of these parameters that has a value, "" if none. */
    public String param(String... names) {
        for (String n : names) {
            String v = param(n);
            if (!v.isEmpty()) return v;
        }
        return "";
    }

    /** The calling user's id from the usual parameters; the app sends some of them base64-encoded. */
    public String userId() {
        return plainId(param("UserId", "CustomerId", "CustUserId", "pCustUserId", "BBId", "user_id"));
    }

    /** A header value of an index_v2 request, else the same-named parameter; "" if absent. */
    public String headerValue(String name) {
        Object v = header.get(name);
        return v == null ? param(name) : String.valueOf(v);
    }

    /** An id as digits: base64 text that decodes to digits is decoded. */
    public static String plainId(String id) {
        if (id.isEmpty() || id.matches("\\d+")) return id;
        try {
            String decoded = new String(Base64.getMimeDecoder().decode(id), StandardCharsets.UTF_8).trim();
            if (decoded.matches("\\d+")) return decoded;
        } catch (IllegalArgumentException notBase64) {
            // an id that is not base64 stays as sent
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }

    private static Map<String, String> decode(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(unescape(k), unescape(v));
        }
        return m;
    }

    private static String unescape(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception malformed) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Each part is headers, a blank line, then its content; text fields go to form, files to files. */
    private void readMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                files.add(new Upload(name, file, content.getBytes(StandardCharsets.ISO_8859_1)));
            } else {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }
}
