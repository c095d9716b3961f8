package lanvitia.model.bean.lapi;

import java.util.List;

/**
 * The Data of a LAPI record search (/Media/Video/Streams/N/Records): the number of records and
 * each record's begin, end (seconds) and type bit mask.
 */
public class NVRRecordBean {
    private int Nums;
    private List<RecordInfosBean> RecordInfos;

    public int getNums() {
        return Nums;
    }

    public List<RecordInfosBean> getRecordInfos() {
        return RecordInfos;
    }

    public static class RecordInfosBean {
        private double Begin;
        private double End;
        private double RecordType;

        public double getBegin() {
            return Begin;
        }

        public double getEnd() {
            return End;
        }

        public double getRecordType() {
            return RecordType;
        }
    }
}
