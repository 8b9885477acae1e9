// Stand-in for the app maker's REST API server, which can't be had: serves the app's endpoints over HTTPS from in-memory state.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static stubserver.Json.obj;

/**
 * Listens on 127.0.0.1:443 (system property stub.port changes the port) with the certificate of
 * the PKCS12 keystore named by the system property tls.keystore (default target/tls/server.p12,
 * password "changeit"). The app reaches it through a hosts file that maps every API host name to
 * 127.0.0.1, so requests are routed by path alone; repeated slashes in paths are collapsed.
 * The data comes from stubs/server/seed.json (system property stub.seed changes the file).
 *
 * Tests: StubServer.start() once, then read what the server holds with
 * StubServer.get().state(), StubServer.lastOtp(email); StubServer.setSubscription(plan) changes
 * the organiser's plan (unpaid "basic" otherwise) and StubServer.reset() reloads the seed.
 */
public final class StubServer {

    private static StubServer instance;

    private final HttpsServer server;
    private final ExecutorService pool;
    private final Media media = new Media();
    private State state;
    private Api api;
    private AuthApi auth;
    private Pages pages;
    private LinkedInApi linkedIn;

    /** A reply that is not JSON: an image or a document. */
    static final class Raw {
        final byte[] data;
        final String type;

        Raw(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** A redirect to another address (the sign-in provider's answer). */
    static final class Redirect {
        final String location;

        Redirect(String location) {
            this.location = location;
        }
    }

    private StubServer() throws Exception {
        load();
        int port = Integer.getInteger("stub.port", 443);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the server once and returns it; later calls return the same server. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in API server could not start", e);
            }
        }
        return instance;
    }

    /** The running server, or null before start(). */
    public static synchronized StubServer get() {
        return instance;
    }

    /** What the server now holds. Read it while no request is being answered. */
    public synchronized State state() {
        return state;
    }

    /** The last code sent to this email by the sign-up step, or null. */
    public static String lastOtp(String email) {
        StubServer server = start();
        synchronized (server) {
            return server.state.otps.get(email.toLowerCase(Locale.ENGLISH));
        }
    }

    /** Sets the organiser's plan that app_events reports (null goes back to the unpaid "basic"). */
    public static void setSubscription(String plan) {
        StubServer server = start();
        synchronized (server) {
            server.state.subscription = plan == null ? "basic" : plan;
        }
    }

    /** Drops every change and loads the seed again. */
    public static void reset() {
        StubServer server = start();
        synchronized (server) {
            try {
                server.load();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the server alone until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Stand-in API server listening on https://127.0.0.1:" + Integer.getInteger("stub.port", 443));
        Thread.currentThread().join();
    }

    private void load() throws IOException {
        Path seed = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
        state = State.load(seed);
        api = new Api(state, media);
        auth = new AuthApi(state, media);
        pages = new Pages(state);
        linkedIn = new LinkedInApi(state);
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("tls.keystore", "target/tls/server.p12")))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req r = new Req(exchange);
            synchronized (this) {
                answer = r.path.startsWith("/oauth/v2/") || r.path.startsWith("/v1/people/")
                        ? linkedIn.handle(r, exchange.getRequestHeaders().getFirst("Authorization")) : route(r);
            }
            if (answer == null) {
                status = 404;
                answer = obj("status", Json.code(0), "message", "Not found: " + r.path);
            }
        } catch (Exception e) {
            status = 500;
            answer = obj("status", Json.code(0), "message", String.valueOf(e));
        }
        byte[] body;
        String type;
        if (answer instanceof Redirect) {
            exchange.getResponseHeaders().set("Location", ((Redirect) answer).location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (answer instanceof Raw) {
            body = ((Raw) answer).data;
            type = ((Raw) answer).type;
        } else {
            body = Json.write(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** Picks the endpoint by path (the host is ignored); null means no such path. */
    private Object route(Req r) throws IOException {
        String p = r.path;
        if ((p.startsWith("/img/qr_") || p.startsWith("/img/barcode_")) && p.endsWith(".png")) {
            return new Raw(Media.badgeCode(p.substring(5)), "image/png");
        }
        if (p.startsWith("/img/") && p.endsWith(".png")) {
            return new Raw(Media.png(p.substring(5)), "image/png");
        }
        if (p.startsWith("/upload/")) {
            String name = p.substring(8);
            byte[] data = media.upload(name);
            return data == null ? null : new Raw(data, media.uploadType(name));
        }
        if (p.startsWith("/docs/") && p.endsWith(".pdf")) {
            return new Raw(Media.pdf(p.substring(6, p.length() - 4).replace('_', ' ')), "application/pdf");
        }
        if (pages.page(p) != null) {
            return new Raw(pages.page(p), "text/html; charset=utf-8");
        }
        if (p.startsWith("/index.php/v1/agenda/questions")) {
            return api.questions(r);
        }
        switch (p) {
            case "/json/designation.json":
                return api.designations();
            case "/index.php/v2/auth":
                return auth.handle(r);
            case "/index.php/v2/app_events":
                return api.appEvents(r);
            case "/index.php/v2/get":
                return api.get(r);
            case "/index.php/v2/conversation":
                return api.conversation(r);
            case "/index.php/v2/profile":
                return api.profile(r);
            case "/index.php/v2/sendStallMail":
                return api.sendStallMail(r);
            case "/index.php/v1/event/detail":
                return api.eventDetail(r);
            case "/index.php/v1/event/speakers":
                return api.speakers(r);
            case "/index.php/v1/event/visitors":
                return api.visitors(r);
            case "/index.php/v1/event/exhibitors":
                return api.exhibitors(r);
            case "/index.php/v1/event/feeds":
                return api.feeds(r);
            case "/index.php/v1/event/feedResponse":
                return api.feedResponse(r);
            case "/index.php/v1/event/editions":
                return api.editions(r);
            case "/index.php/v1/user/bookmarks":
                return api.bookmarks(r);
            case "/index.php/v1/user/notes":
                return api.notes(r);
            case "/index.php/v1/user/actions":
                return api.actions(r);
            case "/index.php/v1/user/agendaAnswers":
                return api.agendaAnswers(r);
            case "/index.php/v1/user/visitorAnswer":
                return api.visitorAnswer(r);
            case "/index.php/v1/agenda/follower":
                return api.followers(r);
            case "/index.php/v1/app/search":
                return api.appSearch(r);
            case "/index.php/v1/city/search":
                return api.citySearch(r);
            case "/index.php/v1/others/userDevices":
                return api.userDevices(r);
            case "/index.php/listing/organizer_contacts":
                return api.organizerContacts(r);
            case "/index.php/listing/products":
                return api.products(r);
            case "/index.php/listing/exhibitors":
                return api.listingExhibitors(r);
            case "/index.php/listing/event_exhibitors":
                return api.eventExhibitors(r);
            default:
                return null;
        }
    }
}
