/*
 * Robolectric tests of the app's two network paths against the local HTTP server. A sync replaces
 * stored playlists and videos and records the data version in the default preferences, while a
 * sync the server refuses leaves both alone. Registration saves the device id the server returns
 * and keeps it on a second call or after a token refresh. The answers counter is hooked up as each
 * test instance is built, before any request, and each test waits for its requests before
 * asserting.
 */
package co.mitanor.fernanflooapp;

import static co.mitanor.fernanflooapp.AppServerHelper.DATA;
import static co.mitanor.fernanflooapp.AppServerHelper.countAnswers;
import static co.mitanor.fernanflooapp.AppServerHelper.startServer;
import static co.mitanor.fernanflooapp.AppServerHelper.waitForAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import co.mitanor.fernanflooapp.db.DataBaseManager;
import co.mitanor.fernanflooapp.db.DbUtilities;
import co.mitanor.fernanflooapp.db.PlaylistsDb;
import co.mitanor.fernanflooapp.db.VideoListDb;
import co.mitanor.fernanflooapp.gcm.CustomInstanceIdListenerService;
import co.mitanor.fernanflooapp.gcm.UtilitiesGcm;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SyncAndRegistrationTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private final String versionKey = context.getString(R.string.DB_VERSION);
    private final String deviceIdKey = context.getString(R.string.DEVICE_ID);
    /**
     * JUnit builds a new instance for each test, so each test counts from zero.
     */
    private final AtomicInteger answers = countAnswers(context);
    private HttpServer server;

    @After
    public void stopServer() {
        // server stays null in the test that runs without a server, hence the check.
        if (server != null) server.stop(0);
    }

    @Test
    public void syncReplacesPlaylistsAndVideosAndSavesTheVersion() throws Exception {
        server = startServer(context, DATA);
        // An old playlist is stored first to show that sync replaces rather than adds: afterwards
        // only the server's two remain.
        DataBaseManager.getInstance(context).insertarPlaylist("Vieja", "PLvieja", "vieja.png");

        DbUtilities.syncDb(context);
        waitForAnswers(answers, 1);

        // 3 is the version the data file holds for the app's project. The server sends it as a
        // string, and it is stored as an int.
        assertEquals(3, preferences.getInt(versionKey, 0));
        Playlist[] playlists = PlaylistsDb.getLista(context);
        assertEquals(2, playlists.length);
        assertEquals("Partidas de terror", playlists[0].title);
        assertEquals("PLraros02", playlists[1].youtubeid);
        // The server turns each thumbnail name into a full URL on its own host and port, so only
        // the ending is fixed.
        assertTrue(playlists[1].thumbnail.endsWith("/thumbnails/raros.png"));
        // Videos are looked up by their playlist's youtubeid, which the server copies onto each
        // video as playlistid.
        List<Playlist> videos = VideoListDb.getVideolist(context, "PLterror01");
        assertEquals(2, videos.size());
        assertEquals("El sotano", videos.get(1).title);
        assertEquals("vTerror002", videos.get(1).youtubeid);
    }

    @Test
    public void syncRefusedForTheProjectChangesNothing() throws Exception {
        // A data file holding only an empty object has no projects, so the server answers success
        // "0" and version "0" for any project id.
        File noProjects = File.createTempFile("projects", ".json");
        Files.write(noProjects.toPath(), "{}".getBytes());
        server = startServer(context, noProjects);
        DataBaseManager manager = DataBaseManager.getInstance(context);
        manager.actualizar(0, 0);
        manager.insertarPlaylist("Vieja", "PLvieja", "vieja.png");
        // Version 2 is stored beforehand, so its survival shows that the refused answer was not
        // saved.
        preferences.edit().putInt(versionKey, 2).commit();

        DbUtilities.syncDb(context);
        waitForAnswers(answers, 1);

        assertEquals(2, preferences.getInt(versionKey, 0));
        Playlist[] playlists = PlaylistsDb.getLista(context);
        assertEquals(1, playlists.length);
        assertEquals("Vieja", playlists[0].title);
    }

    @Test
    public void registrationStoresTheServersDeviceIdAndSendsItNextTime() throws Exception {
        server = startServer(context, DATA);

        // No id is stored yet, so the server makes a new one, and the app must store it under
        // DEVICE_ID.
        UtilitiesGcm.RegistroGcm(context);
        waitForAnswers(answers, 1);
        String deviceId = preferences.getString(deviceIdKey, "");
        assertFalse(deviceId.isEmpty());

        // The server keeps a known deviceId but makes a new one for any other value, so getting
        // the same id back shows that the stored id was sent. The count of 2 includes the first
        // answer.
        UtilitiesGcm.RegistroGcm(context);
        waitForAnswers(answers, 2);
        assertEquals(deviceId, preferences.getString(deviceIdKey, ""));
    }

    @Test
    public void refreshedTokenRegistersAgain() throws Exception {
        server = startServer(context, DATA);

        // onTokenRefresh is called directly, as the push service would call it, and must lead to
        // one registration request.
        Robolectric.setupService(CustomInstanceIdListenerService.class).onTokenRefresh();
        waitForAnswers(answers, 1);

        assertFalse(preferences.getString(deviceIdKey, "").isEmpty());
    }

    @Test
    public void registrationWithoutServerShowsToastAndStoresNoId() throws Exception {
        // No server is started, so the request fails. It still counts as an answer, and the test
        // expects the no-connection toast and no stored id.
        UtilitiesGcm.RegistroGcm(context);
        waitForAnswers(answers, 1);

        assertEquals("Parece que no hay conexión a internet.", ShadowToast.getTextOfLatestToast());
        assertEquals("", preferences.getString(deviceIdKey, ""));
    }
}
