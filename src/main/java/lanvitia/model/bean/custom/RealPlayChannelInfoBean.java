package lanvitia.model.bean.custom;

/**
 * The live-view windows saved when RealPlayActivity leaves: its channels as JSON and the grid
 * size.
 */
public class RealPlayChannelInfoBean {
    private String channelGson;
    private int grideSize;

    public String getChannelGson() {
        return channelGson;
    }

    public void setChannelGson(String channelGson) {
        this.channelGson = channelGson;
    }

    public int getGrideSize() {
        return grideSize;
    }

    public void setGrideSize(int grideSize) {
        this.grideSize = grideSize;
    }
}
