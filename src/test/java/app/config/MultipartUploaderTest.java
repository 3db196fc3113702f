/*
 * Runs MultipartUploader against a JDK HttpServer on a loopback port and captures the raw request
 * body and two headers. It then checks the multipart layout piece by piece, and checks that a
 * status other than 200 raises an IOException naming that status.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MultipartUploaderTest {

    private HttpServer server;
    private String received;
    private String userAgent;
    private String contentType;

    private String serve(int status) throws IOException {
        // Port 0 lets the system pick a free port; the returned URL uses the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            // The reply spans two lines, so a size of 2 shows that getResponse returns one element
            // per line.
            byte[] body = "{\"ok\":1}\n{\"more\":2}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @After
    public void stop() {
        // stop(0) shuts the server down at once; every test calls serve, so server is set by then.
        server.stop(0);
    }

    @Test
    public void sendsHeadersFieldsAndFilesAsOneMultipartBody() throws Exception {
        File file = File.createTempFile("invoice", ".pdf");
        Files.write(file.toPath(), "%PDF-1 data".getBytes(StandardCharsets.UTF_8));

        MultipartUploader uploader = new MultipartUploader(serve(200), "UTF-8");
        uploader.addHeader("User-Agent", "Android");
        uploader.addFormField("InvoiceId", "INV-7");
        uploader.addFile("refFiles[]", file);
        List<String> response = uploader.getResponse();

        assertEquals(2, response.size());
        assertEquals("Android", userAgent);
        // The boundary is read from the header, after the nine characters of boundary=, so the
        // test does not depend on how the boundary is chosen.
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        assertTrue(contentType.startsWith("multipart/form-data"));
        assertTrue(received.startsWith("--" + boundary + "\r\n"));
        // A text field part carries its own Content-Type with the charset given to the
        // constructor, then a blank line, the value and CRLF.
        assertTrue(received.contains("name=\"InvoiceId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nINV-7\r\n"));
        assertTrue(received.contains("name=\"refFiles[]\"; filename=\"" + file.getName() + "\""));
        assertTrue(received.contains("Content-Type: application/pdf"));
        assertTrue(received.contains("\r\n\r\n%PDF-1 data\r\n"));
        // The body closes with the boundary followed by two dashes and CRLF.
        assertTrue(received.endsWith("--" + boundary + "--\r\n"));
        file.delete();
    }

    @Test
    public void aStatusOtherThan200Throws() throws Exception {
        MultipartUploader uploader = new MultipartUploader(serve(500), "UTF-8");
        uploader.addFormField("description", "Contoso Doc");
        try {
            uploader.getResponse();
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("500"));
        }
    }
}
