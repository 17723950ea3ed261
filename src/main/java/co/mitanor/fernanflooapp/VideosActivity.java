/*
 * Shows one playlist's videos in a two-column grid built in code, using the playlist id taken from
 * the launching intent.
 */
package co.mitanor.fernanflooapp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import co.mitanor.fernanflooapp.adapters.GridPlayListsAdapter;
import co.mitanor.fernanflooapp.db.VideoListDb;

import java.util.List;

/*
 * Videos de una lista de reproduccion
 */
public class VideosActivity extends Activity {
    public static final String PLAYLIST_ID = "playlistid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List videos = VideoListDb.getVideolist(getApplicationContext(), getIntent().getStringExtra(PLAYLIST_ID));
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        // toArray fills a Playlist[] of exact size, so the cast holds. An element of any other
        // type would throw ArrayStoreException.
        grid.setAdapter(new GridPlayListsAdapter(this, (Playlist[]) videos.toArray(new Playlist[videos.size()])));
        setContentView(grid);
    }
}
