package com.lorlatix.health.tnjfufisheries;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Closeable;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.FisheriesBackend;

import org.junit.AfterClass;
import org.junit.BeforeClass;

// The back-end stand-in (stubs/) on the ports that http.proxyPort and https.proxyPort name, over a fresh copy of stubs/data,
// for each test class that extends this, and what the tests read off the screens.
public abstract class Backend {

    static final String IMAGES = "http://www.appserver.example/Fisheries-App/images/";

    static Path data;
    private static Closeable server;

    @BeforeClass
    public static void start() throws Exception {
        data = Files.createTempDirectory("fisheries");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(Paths.get("stubs/data").relativize(file).toString());
                if (Files.isDirectory(file)) Files.createDirectories(copy); else Files.copy(file, copy);
            }
        }
        server = FisheriesBackend.start(Integer.getInteger("http.proxyPort"), Integer.getInteger("https.proxyPort"), data);
    }

    @AfterClass
    public static void stop() throws IOException {
        server.close();
    }

    // runs a job with plain HTTP leading nowhere: only what goes over HTTPS reaches the stand-in
    static <T> T withPlainHttpCut(Callable<T> job) throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            return job.call();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    // waits for Volley's threads, running the main looper and its clock (ImageLoader delivers after 100 ms)
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static Bitmap image(View view, int id) {
        Object drawable = ((ImageView) view.findViewById(id)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }
}
