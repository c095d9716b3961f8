// Stand-in for the native SDK's decoder output: draws a simulated camera's "frame" (a solid
// picture per channel with a bar that moves with the time) and writes it as a real JPEG.
package standin.device;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class Frames {
    private static final Color[] COLORS = {new Color(0x2E7D32), new Color(0x1565C0), new Color(0xC62828),
            new Color(0x6A1B9A), new Color(0xEF6C00), new Color(0x00838F)};

    private Frames() {
    }

    /** One 320x180 frame of channel at timeSec, JPEG quality 1-100. */
    public static byte[] jpeg(int channel, long timeSec, int quality) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(COLORS[Math.abs(channel) % COLORS.length]);
        g.fillRect(0, 0, 320, 180);
        g.setColor(Color.WHITE);
        g.fillRect((int) (timeSec % 60) * 5, 150, 20, 20);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpeg");
        ImageWriter writer = writers.next();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(Math.max(1, Math.min(100, quality)) / 100f);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
        return out.toByteArray();
    }

    public static void write(OutputStream out, int channel, long timeSec, int quality) throws IOException {
        out.write(jpeg(channel, timeSec, quality));
        out.flush();
    }

    /** How many JPEG frames a recording holds (one a second). */
    public static int count(byte[] data) {
        int n = 0;
        for (int i = 0; i + 2 < data.length; i++) {
            if ((data[i] & 0xFF) == 0xFF && (data[i + 1] & 0xFF) == 0xD8 && (data[i + 2] & 0xFF) == 0xFF) {
                n++;
            }
        }
        return n;
    }
}
