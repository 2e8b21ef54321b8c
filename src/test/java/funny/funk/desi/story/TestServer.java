package funny.funk.desi.story;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;
import unnamed.ApiConfig;

/**
 * Runs the stub server on a free port for one test, the app pointed at it, and clears the ad
 * events.
 */
class TestServer extends ExternalResource {
    HttpServer server;
    String base;

    @Override
    protected void before() throws IOException {
        // Relative path, resolved against the working directory, so tests must run from the
        // project root.
        serve(Paths.get("stubs/data"));
        // Ad.events is static and shared by all tests, so it is cleared for each one.
        Ad.events.clear();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Serves another data folder from now on. */
    void serve(Path data) throws IOException {
        // The earlier server is stopped first so only one answers.
        if (server != null)
            server.stop(0);
        // Port 0 lets the system choose a free port, which is read back below.
        server = StubServer.start(0, data);
        base = "http://localhost:" + server.getAddress().getPort();
        ApiConfig.appsHost = base + "/api";
        ApiConfig.videoHost = base + "/api";
    }

    /** Runs the main looper, with the clock moving, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms real sleep give about 10 s. Each round also moves the looper clock
        // 50 ms so delayed posts run, such as the ad stub's 100 ms one.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Checks once more, so a condition met in the last round passes and a timeout fails.
        assertTrue(condition.getAsBoolean());
    }
}
