/*
 * Test helpers shared by the Robolectric tests. One starts the HTTP server on the port of the
 * app's URL_API string, so the app's own requests reach it. Another hooks the Volley queue to
 * count finished requests, and a third pumps the main looper until that count is reached.
 */
package co.mitanor.fernanflooapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import co.mitanor.fernanflooapp.network.VolleyS;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import appserver.AppServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/** Starts the app server stand-in where URL_API points, and waits for the app's requests to end. */
public class AppServerHelper {
    static final File DATA = new File("stubs/appserver/projects.json");

    static HttpServer startServer(Context context, File data) throws IOException {
        // Only the port is taken from URL_API, and the server binds localhost, so the string must
        // name localhost for requests to arrive.
        return AppServer.start(new URL(context.getString(R.string.URL_API)).getPort(), data);
    }

    /** Counts the app's requests that have ended, once their listeners have run. */
    static AtomicInteger countAnswers(Context context) {
        final AtomicInteger answers = new AtomicInteger();
        // Volley calls this listener for every request that finishes, failed ones included, which
        // the no-server registration test relies on. The listener is never removed, so the counter
        // must be made before the requests it waits for.
        VolleyS.getInstanceVolley(context).getRequestQueue().addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                answers.incrementAndGet();
            }
        });
        return answers;
    }

    static void waitForAnswers(AtomicInteger answers, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Robolectric runs Volley's main-thread deliveries only when the looper is idled, so each
        // pass idles it. After 20 s the assertion fails the test instead of hanging.
        while (answers.get() < count) {
            assertTrue("the app's requests were not answered in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the final answer posted, before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
