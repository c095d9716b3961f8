/*
 * Creates tables for the given model classes through TableHelper when SQLiteOpenHelper creates the
 * database. The model array is kept as passed, not copied. onUpgrade is empty, so raising the
 * version number leaves existing tables and rows untouched.
 */
package lanvitia.model.database.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * 生成数据库的帮助类，获取所有的model类，通过model类及其参数创建表。
 */
@SuppressFBWarnings("EI_EXPOSE_REP2")
public class DataBaseHelper extends SQLiteOpenHelper {

    private Class<?>[] modelClasses;

    public DataBaseHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory, int version,Class<?>[] models) {
        super(context, name, factory, version);
        this.modelClasses=models;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        TableHelper.createTablesByClasses(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }

}
