package lanvitia.model.bean.custom;

/**
 * The encoding of one stream of a channel as MemoryManager costs it: stream type (1 main, 2 sub,
 * 3 third), format (1 = H.265) and picture size.
 */
public class EncodeFmtBean {
    private int streamType;
    private int encodeFmt;
    private int mWidth;
    private int mHeight;

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getEncodeFmt() {
        return encodeFmt;
    }

    public void setEncodeFmt(int encodeFmt) {
        this.encodeFmt = encodeFmt;
    }

    public int getmWidth() {
        return mWidth;
    }

    public void setmWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public void setmHeight(int mHeight) {
        this.mHeight = mHeight;
    }
}
