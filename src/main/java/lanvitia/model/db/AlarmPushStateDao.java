package lanvitia.model.db;

import android.content.Context;

import lanvitia.model.bean.database.AlarmPushStateBean;
import lanvitia.model.database.dao.ABaseDao;
import lanvitia.model.db.helper.DBInsideHelper;

/**
 * 告警推送状态: the AlarmPushStateBean table of the app's database (DBInsideHelper).
 */
public class AlarmPushStateDao extends ABaseDao<AlarmPushStateBean> {

    public AlarmPushStateDao(Context context) {
        super(new DBInsideHelper(context), AlarmPushStateBean.class);
    }
}
