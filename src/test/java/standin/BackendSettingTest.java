package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/** The app's fixed API host, through the build's hosts file and trust store, reaches the stand-in. */
public class BackendSettingTest extends BackendTest {

    @Test
    public void appConfigRequestToTheApiHostIsAnsweredByTheStandIn() throws Exception {
        HttpsURLConnection http = (HttpsURLConnection) new URL("https://nw-prod-api.shop.example/index_v2/get").openConnection();
        // A request body can be written only with output enabled, and that must be set before
        // getOutputStream.
        http.setDoOutput(true);
        http.setRequestMethod("POST");
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            // Asks for the appConfig section of the common app group, the same request the app's
            // start makes.
            out.write(("{\"RequestHeader\":{\"AppType\":\"N\"},\"RequestURI\":{\"Group\":\"garsalor_common\","
                    + "\"SubGroup\":\"appCommon\",\"Section\":\"appConfig\"},\"RetailParams\":{}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
        // The \A delimiter makes Scanner return the whole body as one token.
        String body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        JSONObject answer = new JSONObject(body).getJSONObject("ResponseData");
        // 200 is only the HTTP result; status 2000 inside ResponseData is the answer's own success
        // code.
        assertEquals(2000, answer.getInt("status"));
        // The config answer must name the search API base the app uses for product search.
        assertTrue(answer.getJSONObject("data").getString("APP_SEARCH_API_URL").startsWith("https://search.shop.example/"));
    }
}
