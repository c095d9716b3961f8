package lanvitia.model.db;

import android.content.Context;

import lanvitia.model.bean.database.Data;
import lanvitia.model.database.dao.ABaseDao;
import lanvitia.model.db.helper.DBInsideHelper;

/**
 * 流量统计: the Data table of the app's database (DBInsideHelper).
 */
public class DataDao extends ABaseDao<Data> {

    public DataDao(Context context) {
        super(new DBInsideHelper(context), Data.class);
    }
}
