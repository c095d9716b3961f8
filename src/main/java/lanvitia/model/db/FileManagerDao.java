package lanvitia.model.db;

import android.content.Context;

import lanvitia.model.bean.database.FileManagerBean;
import lanvitia.model.database.dao.ABaseDao;
import lanvitia.model.db.helper.DBInsideHelper;

/**
 * 文件管理数据: the FileManagerBean table of the app's database (DBInsideHelper).
 */
public class FileManagerDao extends ABaseDao<FileManagerBean> {

    public FileManagerDao(Context context) {
        super(new DBInsideHelper(context), FileManagerBean.class);
    }
}
