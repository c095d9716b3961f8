/*
 * Compresses a list of file paths into one flat ZIP archive, naming each entry by the text after
 * the last slash so folder paths are dropped. Data is copied through a 2048-byte buffer. Any
 * exception is printed and swallowed, so zip reports nothing to its caller, and a failure part-way
 * leaves an incomplete archive.
 */
package lanvitia.operation.util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * <p>Title:ZipUtil.java
 * <p>Description:Realize the compress tools class
 */
@SuppressFBWarnings("EI_EXPOSE_REP2")
public class ZipUtil {
    private static final int BUFFER = 2048;
    private String[] _files;
    private String _zipFile;

    public ZipUtil(String[] files, String zipFile) {
        // The caller's array is stored as is, so changes made to it before zip runs are used.
        _files = files;
        _zipFile = zipFile;
    }

    /**
     * Compress ZIP
     */
    public void zip() {
        try (FileOutputStream dest = new FileOutputStream(_zipFile);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest))) {
            BufferedInputStream origin = null;
            byte data[] = new byte[BUFFER];

            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER);
                try {
                    // Two paths with the same final name make putNextEntry throw a duplicate-entry
                    // error, which ends the whole run through the outer catch.
                    ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));

                    out.putNextEntry(entry);
                    int count;

                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
            out.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
