package lanvitia.model.bean.custom;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;

/**
 * One node of the device/channel tree shown by the camera list and the filter dialogs. A device
 * node has no channel bean; a channel node holds both its device and its channel. Links between
 * nodes are made by CameraDataManager.addChildrenAndParent from mId and pId.
 */
public class CameraNodeBean {
    private int mId;
    private int pId;
    private String name;
    private DeviceInfoBean deviceInfoBean;
    private ChannelInfoBean channelInfoBean;
    private boolean isDevice;

    private CameraNodeBean parentNode;
    private List<CameraNodeBean> childrenNodes = new ArrayList<>();

    private boolean isExpand;
    private boolean isChecked;
    private boolean hasChildrenChecked;
    private boolean legacyFilesChecked;
    private boolean alreadyPlay;
    private boolean searchResult;
    /**
     * -1 means the node shows no arrow.
     */
    private int arrowIcon = -1;

    public CameraNodeBean(int mId, int pId, String name, DeviceInfoBean deviceInfoBean,
                          ChannelInfoBean channelInfoBean, boolean isDevice) {
        this.mId = mId;
        this.pId = pId;
        this.name = name;
        this.deviceInfoBean = deviceInfoBean;
        this.channelInfoBean = channelInfoBean;
        this.isDevice = isDevice;
    }

    public int getmId() {
        return mId;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getName() {
        return name;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return deviceInfoBean;
    }

    public ChannelInfoBean getChannelInfoBean() {
        return channelInfoBean;
    }

    public boolean isDevice() {
        return isDevice;
    }

    public CameraNodeBean getParentNode() {
        return parentNode;
    }

    public void setParentNode(CameraNodeBean parentNode) {
        this.parentNode = parentNode;
    }

    public List<CameraNodeBean> getChildrenNodes() {
        return childrenNodes;
    }

    /**
     * A node without a parent is a root: a device, or the channel of an IPC whose device node is
     * hidden.
     */
    public boolean isRoot() {
        return parentNode == null;
    }

    public boolean isLeaf() {
        return childrenNodes.size() == 0;
    }

    /**
     * A node is visible when every node above it is expanded.
     */
    public boolean isParentExpand() {
        if (parentNode == null) {
            return false;
        }
        return parentNode.isExpand() && (parentNode.isRoot() || parentNode.isParentExpand());
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isHasChildrenChecked() {
        return hasChildrenChecked;
    }

    public void setHasChildrenChecked(boolean hasChildrenChecked) {
        this.hasChildrenChecked = hasChildrenChecked;
    }

    public boolean isLegacyFilesChecked() {
        return legacyFilesChecked;
    }

    public void setLegacyFilesChecked(boolean legacyFilesChecked) {
        this.legacyFilesChecked = legacyFilesChecked;
    }

    public boolean isAlreadyPlay() {
        return alreadyPlay;
    }

    public void setAlreadyPlay(boolean alreadyPlay) {
        this.alreadyPlay = alreadyPlay;
    }

    public boolean isSearchResult() {
        return searchResult;
    }

    public void setSearchResult(boolean searchResult) {
        this.searchResult = searchResult;
    }

    public int getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowIcon(int arrowIcon) {
        this.arrowIcon = arrowIcon;
    }
}
