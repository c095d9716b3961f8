package lanvitia.model.database.helper;

/**
 * Tables from model classes, as AbTableHelper makes them.
 */
public class TableHelper extends AbTableHelper {
}
