package tech.torvotec.neighborhood;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import tech.torvotec.neighborhood.server.ReplacementServer;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: one replacement server for the JVM (Web.BASE_URL is read once, so the port stays),
 * fresh seed data for each test, a login through the app's own code, and waiting for AsyncTasks.
 */
public final class TestServer {

    public static final String OWNER = "9876543210";
    public static final String OWNER_PASSWORD = "secret";

    private static ReplacementServer server;
    private static int port;
    private static HttpServer errorPage;

    private TestServer() {
    }

    /** Starts the server (or restarts it on the same port) with the seed data only. */
    public static ReplacementServer start() {
        if (errorPage != null) {
            errorPage.stop(0);
            errorPage = null;
        }
        if (server == null) {
            server = ReplacementServer.start(port);
            port = server.port();
            System.setProperty("neighborhood.base_url", server.baseUrl());
        } else {
            server.reset();
        }
        return server;
    }

    /** Takes the server away, as when the device cannot reach it; start() brings it back. */
    public static void stop() {
        start();
        server.stop();
        server = null;
    }

    /**
     * Puts an HTML page where the server was, as a proxy or captive portal answers with 200 when the
     * server is down: every call gets a body that is not JSON. start() brings the server back.
     */
    public static void errorPage() throws IOException {
        stop();
        errorPage = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        errorPage.createContext("/", ex -> {
            byte[] page = "<html><body><h1>Service unavailable</h1></body></html>".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        errorPage.start();
    }

    /** Logs in as LoginActivity does after app_login: the reply goes through Utility's parsing and preferences. */
    public static void login(Context context, String mobile, String password) throws Exception {
        JSONObject body = new JSONObject().put("mobile_no", mobile).put("password", password)
                .put("device_type", "android").put("device_id", "");
        String reply = new Networking().doPostRequest(Web.LOGIN_URL, body.toString());
        Utility.setPreferences(Utility.parseLoginResponse(reply, context), context, mobile);
    }

    /** Runs AsyncTasks and the main looper until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) return;
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
        }
    }

    /** Waits until no AsyncTask is running or queued and the main looper is idle. */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
