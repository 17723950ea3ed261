/*
 * Reads every publicacion row through the shared DataBaseManager into an array sized to the
 * cursor's row count.
 */
package co.mitanor.fernanflooapp.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import co.mitanor.fernanflooapp.Publicacion;

public class PublicacionesDb {
		public static Publicacion[] getLista(Context context){
			DataBaseManager manager = DataBaseManager.getInstance(context);
			Cursor lista = manager.cargarCursorPublicacion();
            Publicacion[] catalogueData = new Publicacion[lista.getCount()];
            if (lista != null) {
                while (lista.moveToNext()) {
                    Log.e("cc",lista.getString(1));
                    // Cursor position runs 0 to count-1 while moving forward, so each slot gets
                    // the row's title and body columns exactly once.
                    catalogueData[lista.getPosition()] = new Publicacion(lista.getString(1),lista.getString(2));
                }
                lista.close();
            }
			return catalogueData;
		}
}
