/*
 * Wraps one SQLite database holding three tables, playlist, video and publicacion, whose schemas
 * are built here as SQL strings and run by DbHelper. getInstance hands out a lazily created shared
 * object that opens one writable connection, and every insert, delete, query and upgrade call goes
 * through that connection. beginTransaction and endTransaction pass straight through to it.
 */
package co.mitanor.fernanflooapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import co.mitanor.fernanflooapp.R;

/* En esta clase insertaremos, borraremos, actualizaremos y cliente los datos
    de la BD.
 */
public class DataBaseManager {

    public static final String TABLE_NAME_PLAYLIST = "playlist";
    public static final String TABLE_NAME_VIDEO = "video";
    public static final String TABLE_NAME_PUBLICACION = "publicacion";

    public static final String PL_NAME = "title";
    public static final String PL_YOUTUBEID = "youtubeid";
    public static final String PL_THUMBNAIL = "thumbnail";
    /**
     * The _id name is the column that Android's cursor adapters look for.
     */
    public static final String PL_ID = "_id";

    public static final String V_NAME = "title";
    public static final String V_YOUTUBEID = "youtubeid";
    /**
     * Stored as text, so videos are tied to a playlist only by string equality in
     * cargarCursorVideolist, with no foreign key.
     */
    public static final String V_PLAYLISTID = "playlistid";
    public static final String V_ID = "_id";

    public static final String PU_TITLE = "title";
    public static final String PU_BODY = "body";
    public static final String PU_ID = "_id";

    /**
     * Each id autoincrements and every other column is not null, so an insert with a null value
     * makes SQLiteDatabase.insert return -1 and add no row.
     */
    public static final String CREATE_TABLE_PLAYLIST =
            "create table " + TABLE_NAME_PLAYLIST + " ("
                    + PL_ID + " integer primary key autoincrement, "
                    + PL_NAME + " text not null, "
                    + PL_YOUTUBEID + " text not null, "
                    + PL_THUMBNAIL + " text not null);";

    public static final String CREATE_TABLE_VIDEO =
            "create table " + TABLE_NAME_VIDEO + " ("
                    + V_ID + " integer primary key autoincrement, "
                    + V_NAME + " text not null, "
                    + V_YOUTUBEID + " text not null, "
                    + V_PLAYLISTID + " text not null);";

    public static final String CREATE_TABLE_PUBLICACION =
            "create table " + TABLE_NAME_PUBLICACION + " ("
                    + PU_ID + " integer primary key autoincrement, "
                    + PU_TITLE + " text not null, "
                    + PU_BODY + " text not null);";

    private DbHelper helper;
    private static DataBaseManager instance = null;
    private SQLiteDatabase db;

    //Usar Singlenton para insertar datos en la BC
    public static DataBaseManager getInstance(Context context) {
        // Only the first caller's context reaches the helper; later calls ignore their context
        // argument.
        if (instance == null) {
            instance = new DataBaseManager(context);
        }

        return instance;
    }

    public DataBaseManager(Context context){
        // If opening fails, the exception is only logged and db stays null.
        try {
            String DB_NAME =   context.getResources().getString(R.string.DB_NAME);
            helper = new DbHelper(context, DB_NAME);
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            Log.d("SQLite", e.getMessage());
        }
    }

    /**
     * The keys must match the column constants, since insert maps each key to a column name.
     */
    public ContentValues generarContentValues (String name,String youtubeID,String thumbnail){
        ContentValues valores = new ContentValues();
        valores.put(PL_NAME, name);
        valores.put(PL_YOUTUBEID, youtubeID);
        valores.put(PL_THUMBNAIL, thumbnail);
        return valores;
    }

    public ContentValues generarContentVideoValues (String name,String youtubeID,String playlistid){
        ContentValues valores = new ContentValues();
        valores.put(V_NAME, name);
        valores.put(V_YOUTUBEID, youtubeID);
        valores.put(V_PLAYLISTID, playlistid);
        return valores;
    }

    public ContentValues generarContentPublicacion (String title,String body){
        ContentValues valores = new ContentValues();
        valores.put(PU_TITLE, title);
        valores.put(PU_BODY, body);
        return valores;
    }

    /**
     * Changes made between this and endTransaction are committed only if setTransactionSuccessful
     * is called on the database in between; otherwise endTransaction rolls them back.
     */
    public void beginTransaction(){
        db.beginTransaction();
    }

    public void insertarPlaylist (String name,String youtubeID,String thumbnail){
        // The second argument is the nullColumnHack, used only when the values are empty; here all
        // three columns are always set.
        this.db.insert(TABLE_NAME_PLAYLIST, PL_YOUTUBEID, generarContentValues(name, youtubeID, thumbnail));
    }

    public void insertarPublicacion (String title,String body){
        this.db.insert(TABLE_NAME_PUBLICACION, null, generarContentPublicacion(title, body));
    }

    public void borrarPlaylistsYVideos(){
        // A null where clause deletes every row; publicacion rows and all table structures are
        // left in place.
        db.delete(TABLE_NAME_PLAYLIST, null, null);
        db.delete(TABLE_NAME_VIDEO, null, null);
    }

    public void endTransaction(){
        db.endTransaction();
    }

    public void insertarVideoDePlaylist (String name,String youtubeID,String playlistid){
        this.db.insert(TABLE_NAME_VIDEO, null, generarContentVideoValues(name, youtubeID,playlistid));
    }

    public void closeDb(){
        Log.e("cc","cerrando base de datos.");
        db.close();
    }

    //CURSOR
    public Cursor cargarCursorPlaylist(){

        final String columnas[] = new String[] {PL_ID, PL_NAME, PL_YOUTUBEID, PL_THUMBNAIL};
        // With no selection, grouping or order, all rows come back in SQLite's default order, and
        // columns sit at indexes 0 to 3 in the array's order, which callers read by position.
        return db.query(TABLE_NAME_PLAYLIST, columnas, null, null, null, null, null);
    }

    //CURSOR
    public Cursor cargarCursorVideolist(String playlistid){

        final String columnas[] = new String[] {V_ID, V_NAME, V_YOUTUBEID, V_PLAYLISTID};
//       Define 'where' part of query.
        String selection = V_PLAYLISTID + "=?";
        // Specify arguments in placeholder order.
        String[] selectionArgs = { playlistid };
        // Binding playlistid through selectionArgs keeps it out of the SQL text; no matches yields
        // a cursor with count 0.
        return db.query(TABLE_NAME_VIDEO, columnas, selection, selectionArgs, null, null, null);
    }

    //CURSOR
    public Cursor cargarCursorPublicacion(){

        // Index 0 is _id, 1 title and 2 body.
        final String columnas[] = new String[] {PU_ID, PU_TITLE, PU_BODY};
        return db.query(TABLE_NAME_PUBLICACION, columnas, null, null, null, null, null);
    }

    public void actualizar(int oldVersion, int newVersion){
        // DbHelper's onUpgrade ignores both version numbers: it drops and recreates all three
        // tables on this connection, so every row is erased.
        helper.onUpgrade(this.db,oldVersion,newVersion);
    }
}
