package lanvitia.operation.util;

import java.io.Closeable;
import java.io.IOException;

public class IOStreamUtil {

    public static void closeStreamSilently(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
