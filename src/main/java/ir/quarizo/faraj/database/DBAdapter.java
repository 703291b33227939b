package ir.quarizo.faraj.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The prayer's lines in the database "doa_komeil", which MainActivity fills from the bundled asset. */
public class DBAdapter {
    static final String DATABASE_NAME = "doa_komeil";
    /** The bundled file's user_version; a lower one would make SQLiteOpenHelper run onCreate on it. */
    static final int DATABASE_VERSION = 1;

    private final DatabaseHelper helper;

    public DBAdapter(Context context) {
        helper = new DatabaseHelper(context);
    }

    /** Opens the database, creating it (and its folder) with an empty table on first use. */
    public void open() {
        helper.getWritableDatabase();
    }

    /**
     * Every line in order. The connection is closed before returning, so the file can be copied
     * over between two calls and the next call reads the copy.
     */
    public List<Doa> getAllItem() {
        List<Doa> items = new ArrayList<Doa>();
        Cursor cursor = helper.getReadableDatabase().query("doa", new String[]{"_id", "text", "tarjome"},
                null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            items.add(new Doa(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        helper.close();
        return items;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE doa (_id INTEGER PRIMARY KEY, text TEXT, tarjome TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
