/*
 * Robolectric test of the home screen against the local HTTP server fed from the shared data file.
 * It stores a post directly, starts MainActivity and waits for the two requests made in onCreate.
 * It then checks both grids and follows a playlist tap into VideosActivity. The static texts
 * helper reads each grid's rows through its adapter and is also used by AppLauncher.
 */
package co.mitanor.fernanflooapp;

import static co.mitanor.fernanflooapp.AppServerHelper.DATA;
import static co.mitanor.fernanflooapp.AppServerHelper.countAnswers;
import static co.mitanor.fernanflooapp.AppServerHelper.startServer;
import static co.mitanor.fernanflooapp.AppServerHelper.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import co.mitanor.fernanflooapp.db.DataBaseManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsStoredPostsAndSyncedPlaylistsAndTappingOneShowsItsVideos() throws Exception {
        server = startServer(context, DATA);
        AtomicInteger answers = countAnswers(context);
        DataBaseManager.getInstance(context).insertarPublicacion("Hola", "Primera publicacion");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitForAnswers(answers, 2);
        // Pausing and resuming runs onResume again, rebuilding the adapters now that the sync has
        // stored the playlists. The first onResume ran before any answer arrived.
        controller.pause().resume();

        MainActivity main = controller.get();
        List<String> posts = texts((GridView) main.findViewById(R.id.grid_publicaciones), R.id.message);
        // Assumes that the post just stored is listed last; any rows before it are not checked.
        assertEquals("Primera publicacion", posts.get(posts.size() - 1));
        GridView playlists = (GridView) main.findViewById(R.id.grid_playlists);
        // The expected titles are those the data file holds for the app's project, in that order.
        assertEquals(Arrays.asList("Partidas de terror", "Juegos raros"), texts(playlists, R.id.videoTitle));

        // Clicks position 1 with a null view and id 0, which the listener ignores. Robolectric
        // records the started intent instead of launching the activity.
        playlists.performItemClick(null, 1, 0);
        // The recorded intent carries the second playlist's id, so the activity built from it
        // loads that playlist's videos.
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // VideosActivity sets a bare GridView as its content view, so it is the content frame's
        // only child.
        GridView videoGrid = (GridView) ((ViewGroup) videos.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Arrays.asList("Simulador de cabra", "Saltos imposibles", "Carrera de sillas"), texts(videoGrid, R.id.videoTitle));
    }

    /** The text that each of the grid's items shows in the given TextView. */
    static List<String> texts(GridView grid, int textViewId) {
        List<String> texts = new ArrayList<String>();
        // Each row is made with getView(i, null, grid), so it is inflated fresh rather than read
        // from the screen, and this works before any layout pass. If textViewId is not in the row
        // layout, findViewById gives null and getText throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            texts.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }
}
