package lanvitia.model.bean.custom;

/**
 * One stream of a channel as GetStreamCfg fills it: stream type (0 main, 1 sub, 3 third),
 * encoding format and resolution.
 */
public class CustomStreamBean {
    public int streamType;
    public int encodeFmt;
    public PixelBean mPixelBean = new PixelBean();

    public int getStreamType() {
        return streamType;
    }

    public int getEncodeFmt() {
        return encodeFmt;
    }

    public PixelBean getmPixelBean() {
        return mPixelBean;
    }

    public static class PixelBean {
        public int mWidth;
        public int mHeight;

        public int getmWidth() {
            return mWidth;
        }

        public int getmHeight() {
            return mHeight;
        }
    }
}
