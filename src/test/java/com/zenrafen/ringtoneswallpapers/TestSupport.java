package com.zenrafen.ringtoneswallpapers;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.squareup.picasso.PicassoProvider;
import com.zenrafen.utils.AppData;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.function.BooleanSupplier;

/**
 * What the screen tests share: the server stand-in (stubs/server.py) on a port of its choosing,
 * Picasso's provider, which Robolectric does not start, and waiting for the server's replies.
 */
final class TestSupport {

    private static Process server;

    /**
     * Gives each test a fresh server, and puts back the API key a test may change.
     */
    static final class Server extends ExternalResource {
        private String apiKey;

        @Override
        protected void before() throws IOException {
            apiKey = AppData.apiKey;
            startServer();
        }

        @Override
        protected void after() {
            AppData.apiKey = apiKey;
            stopServer();
        }
    }

    private TestSupport() {
    }

    /**
     * Starts a fresh server, seeded from stubs/data.json, and points the app at it.
     */
    static void startServer() throws IOException {
        stopServer();
        server = new ProcessBuilder("python3", "stubs/server.py", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        AppData.serverUrl = line.substring(line.indexOf("http"));
        Robolectric.setupContentProvider(PicassoProvider.class, "com.zenrafen.ringtoneswallpapers.com.squareup.picasso");
    }

    static void stopServer() {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /**
     * Runs the main looper until condition holds, for at most ten seconds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in 10 s");
    }
}
