/*
 * Builds the request body part by part over one HttpURLConnection. The constructor fixes the
 * content type and boundary, and addHeader may run only before the first part. addFormField and
 * addFile each write one delimited part, and getResponse writes the closing delimiter, sends the
 * request and reads the reply. The PrintWriter and the raw outputStream share one stream, so each
 * flushes before the other writes, which keeps text and file bytes in order. Use an instance for
 * one request only.
 */
package app.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a multipart/form-data POST: headers are set first, form fields and files are written to
 * the body as they are added, and getResponse ends the body and reads the reply.
 */
public class MultipartUploader {
    private static final String LINE_FEED = "\r\n";

    private final String boundary;
    private final String charset;
    private final HttpURLConnection connection;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartUploader(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The same string opens every part as "--" plus boundary and closes the body with a
        // trailing "--"; a clock reading of 12345 ms gives ===12345===.
        boundary = "===" + System.currentTimeMillis() + "===";
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // This header is how the server learns the boundary, so it must be set before body() opens
        // the output stream.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Opens the body on first use; after that no more headers can be set.
     */
    private PrintWriter body() throws IOException {
        if (writer == null) {
            outputStream = connection.getOutputStream();
            // Auto-flush fires only on println, printf and format, not on append, which is why
            // every method flushes by hand.
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
        return writer;
    }

    public void addHeader(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        // Only this first append goes through body(); the later lines use the writer field, which
        // body() has just set.
        body().append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFile(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        body().append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        // Returns null for names it cannot map, such as an unknown extension, so the part falls
        // back to application/octet-stream.
        String type = URLConnection.guessContentTypeFromName(fileName);
        writer.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.flush();

        try (FileInputStream inputStream = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4096-byte chunks until read returns -1; a 10000-byte file goes out as
            // 4096, 4096 and 1808 bytes.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }
        outputStream.flush();
        // The CRLF after the raw bytes ends the part, so the next delimiter starts on its own
        // line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Ends the body and returns the reply's lines; a status other than 200 throws IOException.
     */
    public List<String> getResponse() throws IOException {
        List<String> response = new ArrayList<>();
        body().append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes outputStream, which completes the body before the status
        // is asked for.
        writer.close();

        int status = connection.getResponseCode();
        // Any other success code, such as 201, also throws, and the reply body is never read.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        // Decodes the reply with the request's charset; readLine drops the line endings.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset))) {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        }
        connection.disconnect();
        return response;
    }
}
