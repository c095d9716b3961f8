package lanvitia.operation.util;

/**
 * Page arithmetic of the play grid.
 */
public class PageUtil {

    /**
     * Pages needed for count items, pageSize per page; at least one page.
     */
    public static int getPageNum(int count, int pageSize) {
        if (pageSize <= 0 || count <= 0) {
            return 1;
        }
        return (count + pageSize - 1) / pageSize;
    }

    /**
     * Page that holds the item with this id.
     */
    public static int getCurrentPageById(int id, int pageSize) {
        if (pageSize <= 0 || id < 0) {
            return 0;
        }
        return id / pageSize;
    }
}
