/*
 * Records one log file from the three values given to the constructor. It has no setters, so path,
 * name and time are fixed after construction and are only read back.
 */
package lanvitia.model.bean.database;

/**
 * One local log file: its path, name and last-modified time.
 */
public class LogFileBean {
    private String filePath;
    private String fileName;
    /**
     * Kept exactly as passed in; no unit or range is checked here.
     */
    private long lastModified;

    public LogFileBean(String filePath, String fileName, long lastModified) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.lastModified = lastModified;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public long getLastModified() {
        return lastModified;
    }
}
