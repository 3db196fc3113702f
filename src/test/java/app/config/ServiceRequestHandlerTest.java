/*
 * Runs ServiceRequestHandler against a local JDK HttpServer whose reply and status each test sets
 * before the call, and keeps the body, URI and Content-Type of the last request. The listener
 * turns each answer into a line of tag, ok or error, and text, and pushes it onto a queue. next()
 * waits up to ten seconds for a line, so the tests hold whether the answer comes at once or later.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestHandlerTest {

    private HttpServer server;
    private String reply = "";
    private int status = 200;
    private String request;
    private String requestUri;
    private String contentType;
    /**
     * Capacity is four and add throws once the queue is full, so each test takes every answer with
     * next() before more can pile up.
     */
    private final BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);
    private final ServiceRequestHandler handler = new ServiceRequestHandler(new ServiceInteractionListener() {
        @Override
        public void onSuccess(String tag, String response) {
            heard.add(tag + " ok " + response);
        }

        @Override
        public void onError(String tag, String message) {
            heard.add(tag + " error " + message);
        }
    });

    private String serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestUri = exchange.getRequestURI().toString();
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent with length -1, which tells HttpServer there is no body.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The context "/" catches any path, so the path added here only shapes the URL the handler
        // posts to.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index_v2/get";
    }

    private String next() throws InterruptedException {
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    @Test
    public void postFormSendsTheJsonEnvelopeWithHeaderAndUriKeysOutOfRetailParams() throws Exception {
        String url = serve();
        reply = "{\"ResponseData\":\n{\"status\":2000}}";
        Map<String, String> params = new HashMap<>();
        params.put("AppType", "N");
        params.put("DeviceId", "dev-1");
        params.put("pincode", "560001");
        params.put("Group", "garsalor_front");
        params.put("SubGroup", "myaccount");
        params.put("Section", "listview");
        params.put("CustomerId", "42");

        handler.postFormRequest("userInfo", url, params);

        // The reply's newline is gone from the answer, so response lines are joined without a
        // separator.
        assertEquals("userInfo ok {\"ResponseData\":{\"status\":2000}}", next());
        assertEquals("application/json", contentType);
        // AppType and pincode are read from RequestHeader and Section from RequestURI, and
        // RetailParams keeps only CustomerId, so none of the other six keys falls through to it.
        JSONObject body = new JSONObject(request);
        assertEquals("N", body.getJSONObject("RequestHeader").getString("AppType"));
        assertEquals("560001", body.getJSONObject("RequestHeader").getString("pincode"));
        assertEquals("listview", body.getJSONObject("RequestURI").getString("Section"));
        JSONObject retail = body.getJSONObject("RetailParams");
        assertEquals(1, retail.length());
        assertEquals("42", retail.getString("CustomerId"));
    }

    @Test
    public void jsonPostKeepsTheGivenRetailObjectAndAnEmptyReplyIsAnError() throws Exception {
        String url = serve();
        Map<String, String> params = new HashMap<>();
        params.put("Section", "placeOrder");
        params.put("UserId", "42");

        handler.postJsonRequest("placeOrder", url, params, new JSONObject("{\"Cart\":[1,2]}"));

        // The reply is empty although the status is 200, and the handler still reports the generic
        // error.
        assertEquals("placeOrder error Something went wrong", next());
        JSONObject body = new JSONObject(request);
        assertEquals("{\"Cart\":[1,2]}", body.getJSONObject("RetailParams").toString());
        assertEquals("placeOrder", body.getJSONObject("RequestURI").getString("Section"));
        // The caller's map still holds UserId after the call.
        assertEquals("42", params.get("UserId"));
    }

    @Test
    public void getAddsTheCacheBusterAndFormPostIsUrlEncoded() throws Exception {
        String url = serve();
        reply = "{\"total\":3}";

        handler.getRequest("search", url + "?q=para");
        assertEquals("search ok {\"total\":3}", next());
        // The cache buster is joined with & because the URL already has a query, and its value is
        // digits only.
        assertTrue(requestUri.matches(".*\\?q=para&t=\\d+"));

        handler.postParamsRequest("catalog", url, Collections.singletonMap("q", "a b&c"));
        assertEquals("catalog ok {\"total\":3}", next());
        assertEquals("application/x-www-form-urlencoded", contentType);
        // The form body is URL-encoded: the space becomes + and & becomes %26.
        assertEquals("q=a+b%26c", request);
    }

    @Test
    public void anErrorStatusReachesTheListenerAsAnError() throws Exception {
        String url = serve();
        // Status 500 with an empty body turns both a GET and a form post into the same generic
        // error.
        status = 500;

        handler.getRequest("search", url);
        assertEquals("search error Something went wrong", next());
        handler.postParamsRequest("catalog", url, Collections.singletonMap("q", "para"));
        assertEquals("catalog error Something went wrong", next());
    }

    @Test
    public void uploadsSucceedOnlyWithAJsonReply() throws Exception {
        String url = serve();
        File file = File.createTempFile("doc", ".jpg");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        List<String> paths = Collections.singletonList(file.getPath());

        reply = "{\"data\":{\"uploaded_files\":[]}}";
        handler.uploadFilesWithInvoice("file_selected", url, "refFilesGlobal[]", paths, "INV-9");
        assertEquals("file_selected ok " + reply, next());
        assertTrue(request.contains("name=\"InvoiceId\""));
        // With an invoice, the body gains an InvoiceId field beside the files, which are sent
        // under the given field name.
        assertTrue(request.contains("name=\"refFilesGlobal[]\"; filename=\"" + file.getName() + "\""));

        // A 200 answer that is not JSON is reported as an error.
        reply = "<html>busy</html>";
        handler.uploadFiles("file_selected", url, "refFiles[]", paths);
        assertEquals("file_selected error Something went wrong", next());

        // Reset so that assertNull can show an empty path list never reaches the server.
        request = null;
        handler.uploadFiles("file_selected", url, "refFiles[]", Collections.emptyList());
        assertEquals("file_selected error Error !! image paths can't be null or empty", next());
        assertNull(request);
        file.delete();
    }
}
