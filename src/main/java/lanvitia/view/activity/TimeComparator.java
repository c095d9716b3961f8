/*
 * Sorts FileBean items by descending getTime: swapping the arguments to Long.compare reverses the
 * order without the overflow that subtraction could cause.
 */
package lanvitia.view.activity;

import java.util.Comparator;

import lanvitia.model.bean.database.FileBean;

/**
 * 相册文件按时间排序，最新的在前
 */
public class TimeComparator implements Comparator<FileBean> {

    @Override
    public int compare(FileBean lhs, FileBean rhs) {
        return Long.compare(rhs.getTime(), lhs.getTime());
    }
}
