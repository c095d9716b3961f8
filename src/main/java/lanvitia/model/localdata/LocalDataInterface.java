package lanvitia.model.localdata;

import java.util.List;

import lanvitia.model.bean.database.AlarmInfoListBean;

/**
 * The local data that LocalDataModel serves.
 */
public interface LocalDataInterface {

    List<AlarmInfoListBean> getEvenListBeanInfo(String uid);
}
