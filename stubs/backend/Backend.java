/*
 * The stand-in backend: a small working replacement of the app's server, which can't be had
 * (see README.md here). One HTTPS server answers every host the app calls (*.shop.example, which
 * the JVM setting jdk.net.hosts.file points at this machine):
 *  - index_v2 requests, a JSON envelope {"RequestHeader","RequestURI","RetailParams"} POSTed to
 *    .../index_v2/get|post|RawPost, go to the handler of their "Group/SubGroup/Section" (case
 *    ignored) and are answered {"ResponseData":{"status","message","data"}};
 *  - every other request (search and catalog GETs and form posts, uploads), and an index_v2
 *    request to a URL path that has a handler of its own (the chat's RawPost), goes to the handler
 *    of its URL path, whose answer is written as it is.
 * The app-config answer is here; the handlers of each part of the app are in backend.parts (the
 * parts start() lists), and their data in the data files Store.PART_DATA names. start() is idempotent.
 */
package backend;

import backend.parts.Account;
import backend.parts.Cart;
import backend.parts.Home;
import backend.parts.Listings;
import backend.parts.Notifications;
import backend.parts.Offers;
import backend.parts.Orders;
import backend.parts.Payments;
import backend.parts.ProductDetails;
import backend.parts.Reports;
import backend.parts.Requests;
import backend.parts.Returns;
import backend.parts.Search;
import backend.parts.SignIn;
import backend.parts.StartUp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** The host whose address the server binds to; every stand-in host resolves to the same one. */
    public static final String API_HOST = "nw-prod-api.shop.example";

    /** The handler of one request: index_v2 ones return data or an Answer, the others their whole answer. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static Backend running;

    public final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Handler> paths = new LinkedHashMap<>();
    private HttpsServer server;

    private Backend(Store store) {
        this.store = store;
    }

    /** Starts the backend once per JVM (later calls return the running one). */
    public static synchronized Backend start() throws Exception {
        if (running != null) return running;
        Backend b = new Backend(new Store(Paths.get(System.getProperty("backend.data", "stubs/backend/data"))));
        b.onIndex("garsalor_common/appCommon/appConfig", b::appConfig);
        Part[] parts = {new StartUp(), new SignIn(), new Home(), new Search(), new Listings(), new ProductDetails(),
                new Cart(), new Payments(), new Orders(), new Returns(), new Reports(), new Account(), new Offers(),
                new Requests(), new Notifications()};
        for (Part part : parts) {
            part.register(b);
        }
        b.listen();
        running = b;
        return b;
    }

    /** The running backend, or null. */
    public static synchronized Backend running() {
        return running;
    }

    public void onIndex(String route, Handler handler) {
        routes.put(route.toLowerCase(Locale.ROOT), handler);
    }

    public void onPath(String path, Handler handler) {
        paths.put(path, handler);
    }

    /** The maintenance switch: while on, the app-config request answers that the app is under maintenance. */
    public void setMaintenance(boolean on) {
        store.map("maintenance").put("on", on);
    }

    private void listen() throws Exception {
        InetAddress address = InetAddress.getByName(API_HOST);
        int port = Integer.getInteger("backend.port", 443);
        String keystore = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore"));
        char[] password = System.getProperty("backend.keystore.password",
                System.getProperty("javax.net.ssl.trustStorePassword", "")).toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress(address, port), 50);
        } catch (BindException e) {
            throw new BindException(address.getHostAddress() + ":" + port + " is taken (another developer's"
                    + " backend?): pick another loopback address, e.g. mvn -Dbackend.ip=127.0.0.9 test");
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        // Requests are answered one at a time (see exchange), but each on a thread of its own, so that a
        // client that stops reading its answer holds up no other client.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in backend");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::exchange);
        server.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object out;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Call call = new Call(ex);
            synchronized (this) {
                Handler raw = paths.get(call.path);
                if (call.route != null && raw == null) {
                    what = call.route;
                    Handler h = routes.get(call.route.toLowerCase(Locale.ROOT));
                    if (h == null) {
                        code = 404;
                        out = Answer.fail(4040, "The stand-in backend has no handler for " + call.route).envelope();
                    } else {
                        Object r = h.handle(call);
                        out = (r instanceof Answer ? (Answer) r : Answer.ok("Success", r)).envelope();
                    }
                } else if (raw == null) {
                    code = 404;
                    out = "The stand-in backend has no handler for /" + call.path;
                } else {
                    out = raw.handle(call);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e);
        }
        System.out.println("backend: " + what + " -> " + code);
        byte[] bytes = out instanceof byte[] ? (byte[]) out
                : (out instanceof String ? (String) out : Json.write(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "application/octet-stream"
                : out instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /**
     * App config: every key of "config" in the data as text (a JSON value as its JSON text), or,
     * while the maintenance switch is on, status 5030 with the maintenance message.
     */
    private Object appConfig(Call call) {
        Map<String, Object> maintenance = store.map("maintenance");
        if (Boolean.TRUE.equals(maintenance.get("on"))) {
            return Answer.fail(5030, Store.text(maintenance.get("message")), Map.of("Maintenance", "1"));
        }
        Map<String, Object> config = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : store.map("config").entrySet()) {
            config.put(e.getKey(), Store.text(e.getValue()));
        }
        return config;
    }

    /** Runs the backend by itself: java -cp target/classes ... backend.Backend (see the README). */
    public static void main(String[] args) throws Exception {
        start();
        if (System.getProperty("backend.maintenance") != null) running.setMaintenance(Boolean.getBoolean("backend.maintenance"));
        System.out.println("stand-in backend on " + InetAddress.getByName(API_HOST).getHostAddress() + ":"
                + Integer.getInteger("backend.port", 443));
    }
}
