/*
 * Builds tables for the model classes through AbTableHelper on top of AbSDSQLiteOpenHelper. On a
 * version change, onUpgrade drops the model classes' tables and then rebuilds them with onCreate,
 * so rows stored under the old version do not carry over.
 */
package lanvitia.model.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 数据库帮助类
 */
@SuppressFBWarnings("EI_EXPOSE_REP2")
public class AbSDDBHelper extends AbSDSQLiteOpenHelper {

    private Class<?>[] modelClasses;

    public AbSDDBHelper(Context context, String name, String secretKey, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] models) {
        // The factory argument is ignored: null is always handed to the parent, together with
        // name, secretKey and version.
        super(context, name, secretKey, null, version);
        this.modelClasses = models;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AbTableHelper.createTablesByClasses(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AbTableHelper.dropTablesByClasses(db, modelClasses);
        onCreate(db);
    }
}
