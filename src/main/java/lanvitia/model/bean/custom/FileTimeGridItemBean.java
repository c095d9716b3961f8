/*
 * Pairs one album file with the number of the date group it sits under; both values are set once
 * and only read after.
 */
package lanvitia.model.bean.custom;

import lanvitia.model.bean.database.FileBean;

/**
 * 相册网格的一项：文件及其所在日期分组（section相同的项共用一个日期标题）
 */
public class FileTimeGridItemBean {
    private int section;
    private FileBean fileBean;

    /**
     * Stores fileBean as given, with no null check.
     */
    public FileTimeGridItemBean(int section, FileBean fileBean) {
        this.section = section;
        this.fileBean = fileBean;
    }

    public int getSection() {
        return section;
    }

    public FileBean getFileBean() {
        return fileBean;
    }
}
