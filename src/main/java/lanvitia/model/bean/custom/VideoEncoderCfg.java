package lanvitia.model.bean.custom;

/**
 * One stream of a camera's LAPI video encode settings: {StreamID, VideoStreamCfg:{EncodeFmt,
 * Resolution:{Width, Height}}}. StreamID 0 is the main stream, 1 the sub stream, 2 the third.
 */
public class VideoEncoderCfg {
    private int StreamID;

    private VideoStreamCfg VideoStreamCfg;

    public int getStreamID() {
        return StreamID;
    }

    public VideoStreamCfg getVideoStreamCfg() {
        return VideoStreamCfg;
    }

    public static class VideoStreamCfg {
        private int EncodeFmt;

        private Resolution Resolution;

        public int getEncodeFmt() {
            return EncodeFmt;
        }

        public Resolution getResolution() {
            return Resolution;
        }
    }

    public static class Resolution {
        private int Width;

        private int Height;

        public int getWidth() {
            return Width;
        }

        public int getHeight() {
            return Height;
        }
    }
}
