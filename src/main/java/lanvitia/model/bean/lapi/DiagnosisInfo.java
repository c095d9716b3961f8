package lanvitia.model.bean.lapi;

/**
 * One diagnosis package the device keeps: {FileName, Size} (bytes) from
 * GET /LAPI/V1.0/[Channels/<ID>/]System/Diagnosis/Infos. isDownload and filePathTemp are the
 * app's own: set once the package has been downloaded to the phone.
 */
public class DiagnosisInfo {
    private String FileName;

    private long Size;

    private boolean isDownload;

    private String filePathTemp;

    public String getFileName() {
        return FileName;
    }

    public long getSize() {
        return Size;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getFilePathTemp() {
        return filePathTemp;
    }

    public void setFilePathTemp(String filePathTemp) {
        this.filePathTemp = filePathTemp;
    }
}
