package co.mitanor.fernanflooapp;

import static co.mitanor.fernanflooapp.AppServerHelper.countAnswers;
import static co.mitanor.fernanflooapp.AppServerHelper.waitForAnswers;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import co.mitanor.fernanflooapp.db.DataBaseManager;
import co.mitanor.fernanflooapp.gcm.UtilitiesGcm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Starts the app under Robolectric, its host here: MainActivity against the app server stand-in,
 * which must be running already (README). Prints what each grid shows and saves
 * target/main-activity.png. Run: mvn -q test -Dtest=AppLauncher [-Dpublicacion="text of a post"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A post given with -Dpublicacion=... is stored first, as a push message would store it.
        if (System.getProperty("publicacion") != null) {
            DataBaseManager.getInstance(app).insertarPublicacion("Publicacion", System.getProperty("publicacion"));
        }
        AtomicInteger answers = countAnswers(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForAnswers(answers, 2);
        controller.pause().resume();
        MainActivity main = controller.get();
        System.out.println("deviceId: " + UtilitiesGcm.obtenerPrefDeviceId(app));
        System.out.println("Publicaciones: " + MainActivityTest.texts((GridView) main.findViewById(R.id.grid_publicaciones), R.id.message));
        System.out.println("Listas de reproduccion: " + MainActivityTest.texts((GridView) main.findViewById(R.id.grid_playlists), R.id.videoTitle));

        // The image loader fetches the thumbnails on its own threads and shows them on the main looper.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = main.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/main-activity.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla guardada en target/main-activity.png");
    }
}
