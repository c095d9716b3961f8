package lanvitia.model.database.helper;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Tables from model classes: one table per class, named by its simple name, with one column per
 * instance field (its own and inherited) of a simple type, named by the field. An int field
 * named "id" is the auto-increment primary key. Booleans are kept as the text "true"/"false".
 */
public class AbTableHelper {
    public static final String ID_COLUMN = "id";

    public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            createTable(db, clazz);
        }
    }

    public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            db.execSQL("DROP TABLE IF EXISTS " + getTableName(clazz));
        }
    }

    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(getTableName(clazz)).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(field.getName()).append(' ').append(getColumnType(field.getType()));
            if (isIdField(field)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(')');
        db.execSQL(sql.toString());
    }

    public static String getTableName(Class<?> clazz) {
        return clazz.getSimpleName();
    }

    public static boolean isIdField(Field field) {
        return ID_COLUMN.equals(field.getName()) && (field.getType() == int.class || field.getType() == Integer.class);
    }

    /**
     * The stored fields, superclass fields first, each made accessible.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        if (clazz == null || clazz == Object.class) {
            return fields;
        }
        fields.addAll(getColumnFields(clazz.getSuperclass()));
        for (Field field : clazz.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                    || getColumnType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
        return fields;
    }

    /**
     * The SQLite type of a field type, null for types that are not stored.
     */
    public static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == boolean.class || type == Boolean.class) {
            return "TEXT";
        }
        return null;
    }
}
