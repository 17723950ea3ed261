/*
 * Home screen with two grids, posts and playlists, both read from the local database. onCreate
 * sets up the image loader, calls the registration and sync helpers (in the tests each makes one
 * request to the server) and makes a playlist tap open VideosActivity with that playlist's id.
 * onResume builds fresh adapters every time it runs, so its first pass shows only what was stored
 * before any answer arrived.
 */
package co.mitanor.fernanflooapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import co.mitanor.fernanflooapp.adapters.GridHomeAdapter;
import co.mitanor.fernanflooapp.adapters.GridPlayListsAdapter;
import co.mitanor.fernanflooapp.db.DbUtilities;
import co.mitanor.fernanflooapp.db.PlaylistsDb;
import co.mitanor.fernanflooapp.db.PublicacionesDb;
import co.mitanor.fernanflooapp.gcm.UtilitiesGcm;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/*
 * Pantalla de inicio: publicaciones y listas de reproduccion
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs before onResume builds the grids whose thumbnails the loader fetches.
        // Universal Image Loader ignores a repeated init, so re-creating the activity does not
        // throw.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        UtilitiesGcm.RegistroGcm(getApplicationContext());
        DbUtilities.syncDb(getApplicationContext());

        ((GridView) findViewById(R.id.grid_playlists)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is used, so position 1 gives the second Playlist. Only its
                // youtubeid is passed on, under PLAYLIST_ID.
                Playlist playlist = (Playlist) parent.getItemAtPosition(position);
                startActivity(new Intent(MainActivity.this, VideosActivity.class).putExtra(VideosActivity.PLAYLIST_ID, playlist.youtubeid));
            }
        });
    }

    // Se leen de nuevo al volver, asi se ve una sincronizacion terminada
    @Override
    protected void onResume() {
        super.onResume();
        ((GridView) findViewById(R.id.grid_publicaciones)).setAdapter(new GridHomeAdapter(this, PublicacionesDb.getLista(getApplicationContext())));
        ((GridView) findViewById(R.id.grid_playlists)).setAdapter(new GridPlayListsAdapter(this, PlaylistsDb.getLista(getApplicationContext())));
    }
}
