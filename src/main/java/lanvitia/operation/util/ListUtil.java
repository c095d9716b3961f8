/*
 * True when a collection is null or holds no elements.
 */
package lanvitia.operation.util;

import java.util.Collection;

public class ListUtil {

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
