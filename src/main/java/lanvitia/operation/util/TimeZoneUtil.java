package lanvitia.operation.util;

/**
 * 时区工具：把 UTC 偏移换成设备 SDK 的时区值。
 * The SDK numbers its zones in order of offset, from UTC-12:00 (0) to UTC+14:00.
 */
public class TimeZoneUtil {
    /** SDK 时区依次对应的 UTC 偏移（分钟） */
    private static final int[] ZONE_OFFSET_MINUTES = {
            -720, -660, -600, -570, -540, -480, -420, -360, -300, -270, -240, -210, -180, -120, -60,
            0, 60, 120, 180, 210, 240, 270, 300, 330, 345, 360, 390, 420, 480, 540, 570, 600, 660,
            720, 765, 780, 840};

    /**
     * @param offsetSeconds UTC 偏移（秒），例如东八区为 28800
     * @return SDK 时区值；偏移不在表中时取最接近的时区
     */
    public static long getTimeZoneValue(long offsetSeconds) {
        long minutes = offsetSeconds / 60;
        int best = 0;
        for (int i = 1; i < ZONE_OFFSET_MINUTES.length; i++) {
            if (Math.abs(ZONE_OFFSET_MINUTES[i] - minutes) < Math.abs(ZONE_OFFSET_MINUTES[best] - minutes)) {
                best = i;
            }
        }
        return best;
    }
}
