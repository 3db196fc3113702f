/*
 * Part of the stand-in backend (see README.md here). What an index_v2 handler answers when it is
 * more than plain data: a status other than 2000, or a message of its own. It is written as
 * {"ResponseData":{"status":..,"message":..,"data":..}}.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Answer {
    public static final int OK = 2000;

    final int status;
    final String message;
    final Object data;

    private Answer(int status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static Answer ok(String message, Object data) {
        return new Answer(OK, message, data);
    }

    public static Answer fail(int status, String message) {
        return new Answer(status, message, "");
    }

    public static Answer fail(int status, String message, Object data) {
        return new Answer(status, message, data);
    }

    Map<String, Object> envelope() {
        Map<String, Object> rd = new LinkedHashMap<>();
        rd.put("status", status);
        rd.put("message", message);
        rd.put("data", data);
        Map<String, Object> root = new LinkedHashMap<>();
        root.put("ResponseData", rd);
        return root;
    }
}
