package lanvitia.model.bean.lapi.PTZ;

import java.util.List;

/**
 * The Data of LAPI GET /PTZ/Patrols: Num patrol routes.
 */
public class PatrolInfoListBean {
    private int Num;
    private List<PatrolInfoBean> PatrolInfos;

    public int getNum() {
        return Num;
    }

    public List<PatrolInfoBean> getPatrolInfos() {
        return PatrolInfos;
    }
}
