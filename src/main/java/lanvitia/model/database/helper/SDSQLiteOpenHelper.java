/*
 * Adds no behaviour of its own. Subclasses still supply onCreate and onUpgrade, and
 * AbSDSQLiteOpenHelper decides where the database file is placed.
 */
package lanvitia.model.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The external-storage database helper that SDDBHelper builds on.
 */
public abstract class SDSQLiteOpenHelper extends AbSDSQLiteOpenHelper {

    public SDSQLiteOpenHelper(Context context, String name, String secretKey,
                              SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, secretKey, factory, version);
    }
}
