package co.mitanor.fernanflooapp.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.mitanor.fernanflooapp.Playlist;

public class PlaylistsDb {
		public static Playlist[] getLista(Context context){
			DataBaseManager manager = DataBaseManager.getInstance(context);
			Cursor lista = manager.cargarCursorPlaylist();
            Playlist[] catalogueData = new Playlist[lista.getCount()];
            if (lista != null) {
                while (lista.moveToNext()) {
                    Log.e("cc",lista.getString(1));
                    // Rows are read in order, so getPosition() runs from 0 to count-1 and fills
                    // every slot. Indexes 1 to 3 follow the column order in cargarCursorPlaylist,
                    // skipping _id.
                    catalogueData[lista.getPosition()] = new Playlist(lista.getString(1),lista.getString(2),lista.getString(3));
                }
                lista.close();
            }

			//Recorrer cursor, tomar posicion de cada dato y cargar en un array de la longitud del catalogo.
			return catalogueData;
		}
}
