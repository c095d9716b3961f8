/*
 * Opens the app's internal SQLite database under a fixed file name and schema version, handing
 * AbDBHelper the list of bean classes it is built around. When an older database is opened,
 * onUpgrade first lets the superclass run its own upgrade and then applies this class's cumulative
 * ALTER, CREATE and DROP steps by hand.
 */
package lanvitia.model.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.database.AlarmPushStateBean;
import lanvitia.model.bean.database.Data;
import lanvitia.model.bean.database.FileManagerBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.database.helper.AbDBHelper;
import lanvitia.operation.util.LogUtil;

/**
 * 程序内的数据库帮助类。
 */
public class DBInsideHelper extends AbDBHelper {

	public static final String DBNAME = "lingyun.db";
	// 定义数据库版本号
	private static final int DBVERSION = 6;

	/**
	 * Only these bean classes are given to the superclass; the LanDevice table handled in
	 * onUpgrade is not among them.
	 */
	private static final Class<?>[] clazz = { DeviceInfoBean.class, // 云设备列表
			Data.class, // 通道信息
			AlarmInfoListBean.class, // 告警信息
			FileManagerBean.class, // 文件管理数据信息
			AlarmPushStateBean.class // 告警推送状态信息表
	};

	public DBInsideHelper(final Context context) {
		super(context, DBNAME, null, DBVERSION, clazz);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
		LogUtil.iKV2(true, "oldVersion", oldVersion, "newVersion", newVersion);
		// The checks are separate ifs, not else-ifs, so an old database runs every later step in
		// order; a version 1 database gets all five blocks.
		if (oldVersion <= 1) {
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN ChannelName NCHAR(64)");
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN MediaList NCHAR(64)");
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN isCloudAlarm INTEGER");
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN AlarmType INTEGER");
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN CloudAlarmID NCHAR(64)");
		}
		if (oldVersion <= 2) {
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN SmartAlarm NCHAR(64)");
		}
		if (oldVersion <= 3) {
			db.execSQL("ALTER TABLE AlarmInfoListBean ADD COLUMN AnswerUser NCHAR(64)");
		}
		if (oldVersion <= 4) {
			db.execSQL("CREATE TABLE LanDevice (deviceID TEXT, sDevIP TEXT, sPassword TEXT, sUserName TEXT, wDevPort INTEGER )");
		}
		// A database at version 4 or older first creates LanDevice in the step above and then
		// drops it here, so no upgrade path keeps the table.
		if (oldVersion <= 5) {
			db.execSQL("DROP TABLE LanDevice");
		}

	}
}
