package lanvitia.model.bean.lapi;

import java.util.ArrayList;

/**
 * Data of the device's LAPI answer to GET /LAPI/V1.0/[Channels/<ID>/]System/Diagnosis/Infos:
 * {"Num":n,"DiagnosisInfoList":[{FileName,Size}]}.
 */
public class DiagnsisInfoList {
    private int Num;

    private ArrayList<DiagnosisInfo> DiagnosisInfoList;

    public int getNum() {
        return Num;
    }

    public ArrayList<DiagnosisInfo> getDiagnosisInfoList() {
        return DiagnosisInfoList;
    }
}
