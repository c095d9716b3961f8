package lanvitia.model.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * An SQLiteOpenHelper whose database file lives in the app's external files folder (kept with
 * the user's media) instead of the private databases folder; the internal folder is used when
 * no external storage is mounted. The secret key is kept for subclasses and not used to encrypt.
 */
public abstract class AbSDSQLiteOpenHelper extends SQLiteOpenHelper {
    protected final String mSecretKey;

    public AbSDSQLiteOpenHelper(Context context, String name, String secretKey,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, getDatabasePath(context, name), factory, version);
        mSecretKey = secretKey;
    }

    private static String getDatabasePath(Context context, String name) {
        File dir = context.getExternalFilesDir("database");
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return name;
        }
        return new File(dir, name).getAbsolutePath();
    }
}
