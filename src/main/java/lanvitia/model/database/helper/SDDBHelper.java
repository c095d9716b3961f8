/*
 * Builds tables for the model classes through TableHelper on top of SDSQLiteOpenHelper. On a
 * version change, onUpgrade drops the model classes' tables and recreates them through onCreate,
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
public class SDDBHelper extends SDSQLiteOpenHelper {

    private Class<?>[] modelClasses;

    public SDDBHelper(Context context, String name, String secretKey, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] models) {
        // The factory argument is ignored: null is always passed on, with name, secretKey and
        // version.
        super(context, name, secretKey, null, version);
        this.modelClasses = models;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        TableHelper.createTablesByClasses(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableHelper.dropTablesByClasses(db, modelClasses);
        onCreate(db);
    }


}
