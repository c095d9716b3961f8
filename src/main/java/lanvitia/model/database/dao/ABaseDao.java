/*
 * Wraps each inherited data-access call on entity type T in the same steps: take this instance's
 * lock, open the database, run the call, and close it. Reads and imUpdate(String, String[]) open
 * without a transaction. Inserts, deletes, updates and execSql open a writable database in a
 * transaction and mark it successful before closing. Only imInsertList(List), not its
 * ignoreConflicts overload, posts a NODE_INFO_UPDATE event after a successful insert.
 */
package lanvitia.model.database.dao;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Map;

import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;

/**
 * 为了方便调用，抽象类提供各项跟数据库有关的操作的覆写。
 * @param <T> 实体类型
 */
public abstract class ABaseDao<T> extends  AbDBDaoImpl<T> implements EventConstant {

    /**
     * Zero-length array used only as a monitor. Each DAO instance has its own, so calls are
     * serialized per instance, not across separate DAOs that share one helper. Because the field
     * is public, outside code can synchronize on it too.
     */
    public byte[] daoLock = new byte[0];


    public ABaseDao(SQLiteOpenHelper helper, Class<T> clazz) {
        super(helper, clazz);

    }

    @Override
    public SQLiteOpenHelper getDbHelper() {
        return super.getDbHelper();
    }

    /**
     * 查询指定Id的数据
     *
     * @param id
     */
    public T imQueryOne(int id) {
        // Holding the lock across open, query and close keeps another call on this DAO from
        // closing the database between this thread's open and its query.
        synchronized (daoLock){
            startReadableDatabase(false);
            T t = super.queryOne(id);
            closeDatabase(false);
            return t;
        }
    }

    /**
     * 使用原生SQL查询
     *
     * @param sql    带条件的原生sql
     * @param params sql参数
     * @param clazz  返回对象的类Class对象
     */
    public List<T> imRawQuery(String sql, String[] params, Class<T> clazz) {
        synchronized (daoLock){
            startReadableDatabase(false);
            List<T> list = super.rawQuery(sql, params, clazz);
            closeDatabase(false);
            return list;
        }
    }


    /**
     * 判断数据库中是否存在指定条件的数据
     *
     * @param sql
     * @param selectionArgs
     */
    public boolean imIsExist(String sql, String[] selectionArgs) {
        synchronized (daoLock){
            startReadableDatabase(false);
            boolean result = super.isExist(sql, selectionArgs);
            closeDatabase(false);
            return result;
        }
    }

    /**
     * 查询所有数据
     */
    public List<T> imQueryList() {
        synchronized (daoLock){
            startReadableDatabase(false);
            List<T> list = super.queryList();
            closeDatabase(false);
            return list;
        }
    }

    /**
     * 执行SQL更新操作，例如执行delete、insert、update
     * 例如：DELETE FROM Feed WHERE item_id = ?
     *
     * @param sql
     * @param bindArgs
     */
    public void imUpdate(String sql, String[] bindArgs) {
        synchronized (daoLock){
            // Runs the statement without a transaction and calls super.execSql directly, so the
            // locked, transactional execSql override further down is not used here.
            startWritableDatabase(false);
            super.execSql(sql, bindArgs);
            closeDatabase(false);
        }
    }




/**************************************查询操作**************************************/

    public List<T> imQueryList(String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        synchronized (daoLock){
            startReadableDatabase(false);
            List<T> list = super.queryList(columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            closeDatabase(false);
            return list;
        }
    }

    public List<T> imQueryList(String selection, String[] selectionArgs) {
        synchronized (daoLock){
            startReadableDatabase(false);
            List<T> list = super.queryList(selection, selectionArgs);
            closeDatabase(false);
            return list;
        }
    }

/**************************************添加操作**************************************/

    public long imInsert(T t) {
        synchronized (daoLock){
            // Opening with transaction set to true pairs with setTransactionSuccessful and
            // closeDatabase(true). The success mark must come before the close, since under
            // Android's transaction model a transaction ended without it is rolled back.
            startWritableDatabase(true);
            long id = super.insert(t);
            setTransactionSuccessful();
            closeDatabase(true);
            return id;
        }
    }

    public long imInsert(T t, boolean ignoreConflicts) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long id = super.insert(t, ignoreConflicts);
            setTransactionSuccessful();
            closeDatabase(true);
            return id;
        }
    }

    public long imInsertList(List<T> list) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long id = super.insertList(list);
            setTransactionSuccessful();
            closeDatabase(true);
            // The event is posted after the database is closed but still inside the lock, and only
            // for a positive result. For example, a return of 0 posts nothing.
            if(id>0){
                // 通知列表数据已插入
                EventBusUtil.getInstance().post(new BaseMessageBean(NODE_INFO_UPDATE,null));
            }
            return id;
        }
    }

    public long imInsertList(List<T> list, boolean ignoreConflicts) {
        synchronized (daoLock){
            startWritableDatabase(true);
            // Unlike the overload above, this one posts no update event, whatever the result.
            long id = super.insertList(list, ignoreConflicts);
            setTransactionSuccessful();
            closeDatabase(true);
            return id;
        }
    }

/**************************************删除操作**************************************/

    public long imDelete(int id) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long count = super.delete(id);
            setTransactionSuccessful();
            closeDatabase(true);
            return count;
        }
    }

    /**
     * The ids go to super.delete as one array. Called with no ids, it passes an empty array.
     */
    public long imDelete(Integer... ids) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long count = super.delete(ids);
            setTransactionSuccessful();
            closeDatabase(true);
            return count;
        }
    }

    public long imDelete(String whereClause, String[] selectionArgs) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long count = super.delete(whereClause, selectionArgs);
            setTransactionSuccessful();
            closeDatabase(true);
            return count;
        }
    }

    public long imDeleteAll() {
        synchronized (daoLock){
            startWritableDatabase(true);
            long count = super.deleteAll();
            setTransactionSuccessful();
            closeDatabase(true);
            return count;
        }
    }


/**************************************更新操作**************************************/

    public long imUpdate(T t) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long id = super.update(t);
            setTransactionSuccessful();
            closeDatabase(true);
            return id;
        }
    }

    public long imUpdateList(List<T> list) {
        synchronized (daoLock){
            startWritableDatabase(true);
            long count = super.updateList(list);
            setTransactionSuccessful();
            closeDatabase(true);
            return count;
        }
    }

/***************************************其他操作*****************************************/

    /**
     * 执行原生sql语句，适用于不需要获取返回结果的语句，例如delete、insert、update语句
     * 例如：DELETE FROM Feed WHERE item_id = ?
     *
     * @param sql      带条件的原生sql
     * @param bindArgs sql参数
     */
    @Override
    public void execSql(String sql, Object[] bindArgs) {
        // Overrides the inherited execSql, so callers holding an ABaseDao get the locked,
        // transactional version. The super call inside runs the inherited statement itself.
        synchronized (daoLock){
            startWritableDatabase(true);
            super.execSql(sql, bindArgs);
            setTransactionSuccessful();
            closeDatabase(true);
        }
    }

    public List<Map<String, String>> imQueryMapList(String selection, String[] selectionArgs) {
        synchronized (daoLock){
            startReadableDatabase(false);
            List<Map<String, String>> list = super.queryMapList(selection, selectionArgs);
            closeDatabase(false);
            return list;
        }
    }

    /**
     * 获取表记录数。
     * 例如：SELECT COUNT(*) FROM Feed WHERE user_id = ?
     *
     * @param sql           带条件的原生sql
     * @param selectionArgs sql参数
     */
    public int imQueryCount(String sql, String[] selectionArgs) {
        synchronized (daoLock){
            // The count comes straight from super.queryCount. Only the open and close around it
            // are added here.
            startReadableDatabase(false);
            int count = super.queryCount(sql, selectionArgs);
            closeDatabase(false);
            return count;
        }
    }

/*****************************************数据库打开及关闭*****************************************/

    @Override
    public void startWritableDatabase(boolean transaction) {
        // These four hooks only delegate to the superclass. Every im* method goes through them, so
        // a subclass overriding one changes how all of them open, commit or close.
        super.startWritableDatabase(transaction);
    }

    @Override
    public void startReadableDatabase(boolean transaction) {
        super.startReadableDatabase(transaction);
    }

    @Override
    public void setTransactionSuccessful() {
        super.setTransactionSuccessful();
    }

    @Override
    public void closeDatabase(boolean transaction) {
        super.closeDatabase(transaction);
    }
}
