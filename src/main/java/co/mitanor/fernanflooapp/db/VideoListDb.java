/*
 * Collects, in cursor order, the video rows whose playlistid text equals the argument into a list
 * of Playlist objects; a value with no rows gives an empty list.
 */
package co.mitanor.fernanflooapp.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.mitanor.fernanflooapp.Playlist;

import java.util.ArrayList;
import java.util.List;

public class VideoListDb {
		public static List getVideolist(Context context,String playlistid){
			DataBaseManager manager = DataBaseManager.getInstance(context);
			Cursor lista = manager.cargarCursorVideolist(playlistid);
			List<Playlist> catalogueData = new ArrayList<Playlist>();
            if (lista != null) {
                while (lista.moveToNext()) {
                    Log.e("agregando videos",lista.getString(1));
                    // Only title and youtubeid are passed on; columns 0 and 3 are dropped.
                    catalogueData.add(new Playlist(lista.getString(1),lista.getString(2)));
                }
                lista.close();
            }
            return catalogueData;
		}

}
