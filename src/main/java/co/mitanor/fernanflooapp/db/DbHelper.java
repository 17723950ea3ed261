package co.mitanor.fernanflooapp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper  {

    /* Espesifica la version del esquema de la base de datos.
      Aculdiza la BC para ese nuevo esquema*/
    private static final int DB_SCHEMA_VERSION = 1;

    public DbHelper(Context context, String databaseName) {
        // Raising DB_SCHEMA_VERSION makes the next open call onUpgrade, which deletes all data.
        super(context, databaseName,null, DB_SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DataBaseManager.CREATE_TABLE_PLAYLIST);
        db.execSQL(DataBaseManager.CREATE_TABLE_VIDEO);
        db.execSQL(DataBaseManager.CREATE_TABLE_PUBLICACION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Tables are dropped before onCreate because its create statements have no "if not exists"
        // and would fail on existing tables.
        db.execSQL("DROP TABLE IF EXISTS "+ DataBaseManager.TABLE_NAME_PLAYLIST);
        db.execSQL("DROP TABLE IF EXISTS "+ DataBaseManager.TABLE_NAME_VIDEO);
        db.execSQL("DROP TABLE IF EXISTS "+ DataBaseManager.TABLE_NAME_PUBLICACION);
        onCreate(db);
    }
}
