package funny.funk.desi.story;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import unnamed.ApiConfig;

/**
 * Starts the stub server on a free port for one test and points the app at it.
 */
class TestServer {
    final HttpServer server;
    final String base;

    TestServer(Path data) throws Exception {
        server = StubServer.start(0, data);
        base = "http://localhost:" + server.getAddress().getPort();
        ApiConfig.appsHost = base + "/api";
        ApiConfig.videoHost = base + "/api";
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }
}
