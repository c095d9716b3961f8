package lanvitia.operation.util;

/**
 * Maps an annotated class X to its generated subclass X_ (the one to start), or X itself when it
 * has none.
 */
public class InnerUtil {

    public static Class<?> parse(Class<?> clazz) {
        try {
            return Class.forName(clazz.getName() + "_", false, clazz.getClassLoader());
        } catch (ClassNotFoundException e) {
            return clazz;
        }
    }
}
