package lanvitia.model.db;

import android.content.Context;

import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.database.dao.ABaseDao;
import lanvitia.model.db.helper.DBInsideHelper;

/**
 * 告警信息: the AlarmInfoListBean table of the app's database (DBInsideHelper).
 */
public class EvenListDao extends ABaseDao<AlarmInfoListBean> {

    public EvenListDao(Context context) {
        super(new DBInsideHelper(context), AlarmInfoListBean.class);
    }
}
