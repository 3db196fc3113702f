package app.network;

/**
 * Status code and body returned by HttpGetRequest.execute.
 */
public final class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
