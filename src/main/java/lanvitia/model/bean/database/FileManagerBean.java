package lanvitia.model.bean.database;

/**
 * A stored media file row (table FileManagerBean): its id and path.
 */
public class FileManagerBean {
    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
