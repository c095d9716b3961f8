/*
 * Builds a two-level tree of camera nodes (devices with their channels) on a single background
 * worker, publishes it as one shared static list, and offers the check, expand, search and
 * permission-filter operations that screens run on that tree. refreshCameraData stamps a time and
 * submits a DataCreateRunnable; the runnable loads devices and builds nodes through
 * createDataForAdater, and only a task whose stamp is still the latest publishes the list and
 * posts a completion event. getCameraNodeList polls isDataCreateCompleted, so readers wait while a
 * build runs. Checking a node cascades to its direct children and recomputes the parent from its
 * children, optionally writing the state back to the device or channel beans; isSearchStatus
 * narrows most of this to search-result nodes.
 */
package lanvitia.operation.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.custom.MutableIntegerBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.SharedXmlUtil;

/**
 * One instance per process; the node list and build flags are static fields, so they are shared by
 * all callers regardless of the instance.
 */
public class CameraDataManager{
    /**
     * Zero-length array used only as the monitor for lazy singleton creation.
     */
    private static final byte[] lock = new byte[0];
    private static CameraDataManager INSTANCE = null;
    /**
     * Stamp of the most recent refresh request; it is written on the caller's thread and compared
     * on the worker thread, hence volatile. Two requests in the same millisecond get equal stamps,
     * so both count as latest.
     */
    private static volatile long lastAddTaskTime;
    /**
     * Starts true so a reader before any build returns at once; the worker clears it while
     * building.
     */
    private static volatile boolean isDataCreateCompleted = true;
    /**
     * Last published tree, replaced wholesale by the worker; null until the first build publishes.
     */
    private static List<CameraNodeBean> cameraNodeList;
    /**
     * Work queue of the executor, kept as a field so refreshCameraNodeList can drop pending
     * builds.
     */
    private ArrayBlockingQueue<Runnable> dataCreateRunnables;
    private ThreadPoolExecutor dataCreateExecutor;

    /**
     * Search mode flag, read by the check, expand and cascade methods to limit them to nodes
     * marked as search results.
     */
    private boolean isSearchStatus;

    /**
     * Creates the instance lazily inside the lock so concurrent first calls share one executor.
     */
    public static CameraDataManager getInstance() {
        synchronized (lock) {
            if (INSTANCE == null) {
                INSTANCE = new CameraDataManager();
            }
        }
        return INSTANCE;
    }

    /**
     * One core and one maximum thread with a queue capped at 10 give a single worker that runs
     * builds one at a time, in submission order.
     */
    private CameraDataManager() {
        dataCreateRunnables = new ArrayBlockingQueue<Runnable>(10);
        dataCreateExecutor = new ThreadPoolExecutor(
                1,
                1,
                0,
                TimeUnit.SECONDS,
                dataCreateRunnables);
    }

    /**
     * Sleeps in 100 ms steps until no build is in progress; an interrupt is printed and the wait
     * continues. Returns the shared list itself, so callers hold the same nodes the manager
     * mutates, or a fresh empty list before the first publish.
     */
    public List<CameraNodeBean> getCameraNodeList() {
        while (!isDataCreateCompleted) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (cameraNodeList == null) {
            return new ArrayList<>();
        } else {
            return cameraNodeList;
        }
    }

    public void refreshCameraData() {
        // The stamp is stored before submitting so that a task already running finds itself stale
        // when it finishes.
        lastAddTaskTime = System.currentTimeMillis();
        refreshCameraNodeList(lastAddTaskTime);
    }

    private void refreshCameraNodeList(long addTime) {
        // Drops builds that were waiting but not yet started, so only the newest request waits
        // behind the running one; for example, three refreshes during one build leave only the
        // third queued.
        dataCreateRunnables.clear();

        DataCreateRunnable runnable = new DataCreateRunnable(addTime);
        try {
            // Under the executor's default policy a full queue or shut-down executor throws here;
            // the exception is swallowed, so that request simply produces no build.
            dataCreateExecutor.execute(runnable);
        } catch(RejectedExecutionException ex){

        }
    }

    public boolean isSearchStatus() {
        return isSearchStatus;
    }

    /**
     * Toggling this changes how setNodeChecked, the child cascades, the parent recounts and
     * setObjectExpand behave, so set it before those calls when entering or leaving search.
     */
    public void setIsSearchStatus(boolean isSearchStatus) {
        this.isSearchStatus = isSearchStatus;
    }

    /**
     * Builds a flat list in which each device node precedes its channels, with ids from a shared
     * counter starting at 1 and root nodes given parent id 0. Example: device A with two channels
     * and device B with one give A=1, channels 2 and 3 with parent 1, B=4, channel 5 with parent
     * 4. The list is then trimmed of type 0 device nodes, linked and given arrow icons. An input
     * that ListUtil reports empty yields an empty list.
     */
    public List<CameraNodeBean> createDataForAdater(List<DeviceInfoBean> deviceList) {
        MutableIntegerBean rootId = new MutableIntegerBean(1);
        List<CameraNodeBean> nodeList = new ArrayList<>();
        if (!ListUtil.isListEmpty(deviceList)) {
            for (int i = 0; i < deviceList.size(); i++) {
                String deviceID = deviceList.get(i).getDeviceID();
                // Each entry is re-resolved by device ID through DeviceListManager, and IDs it
                // does not know are skipped.
                DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceID);
                if (deviceInfoBean != null) {
                    // Kept are unshared devices, devices whose second share flag (the one tested
                    // after isShare) is set, and shared devices that have a share limit; a shared
                    // device without a limit gets no nodes.
                    if (!deviceInfoBean.isShare() || deviceInfoBean.isShareFromEZView() || deviceInfoBean.getShareLimitBean() != null) {
                        // The device's id is read before addDeviceNode advances the counter, so it
                        // becomes the parent id of every channel added next.
                        int pId = rootId.getValue();
                        addDeviceNode(nodeList, rootId, deviceInfoBean);
                        List<ChannelInfoBean> channels = ChannelListManager.getInstance().getChannelInfoByDeviceID(deviceID);
                        for (ChannelInfoBean channelInfoBean : channels) {
                            addChannelNode(nodeList, rootId, pId, deviceInfoBean, channelInfoBean);
                        }
                    }
                }
            }
        }

        // Hiding runs before linking so removed device nodes never gain children and their
        // channels link as roots.
        hideDeviceNodeForIPC(nodeList);

        addChildrenAndParent(nodeList);

        // Icons are set after linking because they depend on the child counts just filled in.
        for (CameraNodeBean node : nodeList) {
            setNodeArrowIcon(node);
        }

        return nodeList;
    }

    /**
     * Device nodes are roots with parent id 0 and are flagged as devices by the last argument;
     * each call consumes one id.
     */
    private void addDeviceNode(List<CameraNodeBean> nodeList, MutableIntegerBean rootId,
                               DeviceInfoBean deviceInfoBean) {
        CameraNodeBean node = new CameraNodeBean(rootId.getValue(), 0, deviceInfoBean.getN2(), deviceInfoBean, null, true);
        nodeList.add(node);
        rootId.addValue(1);
    }

    private void addChannelNode(List<CameraNodeBean> nodeList, MutableIntegerBean rootId,
                                int pId, DeviceInfoBean deviceInfoBean, ChannelInfoBean
                                        channelInfoBean) {
        // Channel nodes carry both the owning device bean and their own channel bean and take
        // their label from the channel detail name.
        CameraNodeBean node = new CameraNodeBean(rootId.getValue(), pId, channelInfoBean.getVideoChlDetailInfoBean().getSzChlName(),
                deviceInfoBean, channelInfoBean, false);
        nodeList.add(node);
        rootId.addValue(1);
    }

    /**
     * Expanded parents get the unfold icon, collapsed parents the unexpand icon, and nodes without
     * children -1, meaning no arrow.
     */
    public void setNodeArrowIcon(CameraNodeBean node) {
        if (node.getChildrenNodes().size() > 0 && node.isExpand()) {
            node.setArrowIcon(R.drawable.unfold);
        } else if(node.getChildrenNodes().size() > 0 && !node.isExpand()) {
            node.setArrowIcon(R.drawable.unexpand);
        } else {
            node.setArrowIcon(-1);
        }
    }

    /**对于IPC，需要隐藏设备节点，并将设备节点的子节点与设备节点的父节点相关联*/
    public void hideDeviceNodeForIPC(List<CameraNodeBean> nodeList) {
        // For devices of type 0 the device node is dropped and each of its channels takes the
        // device's parent id, which is 0 for nodes built here, so the channels become roots.
        // Device nodes are collected and removed after the loop, which keeps them findable by the
        // inner search and avoids changing the list while iterating it.
        List<CameraNodeBean> removeChildNodeList = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            if (node.getDeviceInfoBean().getByDVRType() == 0) {
                if (node.isDevice()) {
                    removeChildNodeList.add(node);
                } else {
                    int defaultId = node.getpId();
                    for (CameraNodeBean pnode : nodeList) {
                        if (pnode.getmId() == defaultId) {
                            node.setpId(pnode.getpId());
                        }
                    }
                }
            }
        }
        nodeList.removeAll(removeChildNodeList);
    }

    public void addChildrenAndParent(List<CameraNodeBean> nodeList) {
        // Compares each unordered pair once and links it in whichever direction the ids match, so
        // the result does not depend on whether a parent comes before its child; children are
        // added in list order. Cost grows with the square of the node count. With ids from
        // createDataForAdater starting at 1, nodes with parent id 0 get no parent.
        for (int i = 0; i < nodeList.size(); i++) {
            CameraNodeBean fNode = nodeList.get(i);
            for (int j = i + 1 ; j < nodeList.size(); j++) {
                CameraNodeBean sNode = nodeList.get(j);
                if (fNode.getmId() == sNode.getpId()) {
                    fNode.getChildrenNodes().add(sNode);
                    sNode.setParentNode(fNode);
                } else if(fNode.getpId() == sNode.getmId()) {
                    fNode.setParentNode(sNode);
                    sNode.getChildrenNodes().add(fNode);
                }
            }
        }
    }

    /**
     * Appends a node and then, depth first, all of its descendants, giving parent-before-child
     * order.
     */
    private void addNode(List<CameraNodeBean> nodes, CameraNodeBean node) {
        nodes.add(node);

        if (node.isLeaf()) {
            return;
        }

        for (int i = 0 ; i < node.getChildrenNodes().size(); i++) {
            addNode(nodes, node.getChildrenNodes().get(i));
        }
    }

    /**
     * Keeps roots and nodes whose parent is expanded, in list order, and refreshes each kept
     * node's arrow icon so it matches the current expand state.
     */
    public List<CameraNodeBean> filterVisibleNode(List<CameraNodeBean> nodeList) {
        List<CameraNodeBean> visibleNodeList = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            if (node.isRoot() || node.isParentExpand()) {
                setNodeArrowIcon(node);
                visibleNodeList.add(node);
            }
        }

        return visibleNodeList;
    }

    /**
     * Returns a new list of flagged nodes in their original order; the input list is not changed.
     */
    public static List<CameraNodeBean> filterSearchResult(List<CameraNodeBean> nodeList) {
        List<CameraNodeBean> searchResultNode = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            if (node.isSearchResult()) {
                searchResultNode.add(node);
            }
        }
        return searchResultNode;
    }


    /**
     * Removes in place each node whose device is shared without the second share flag and has a
     * share limit lacking live permission; shared devices with no limit stay. Device and channel
     * nodes of such a device are removed alike.
     */
    public void filterUnsupportForLive(List<CameraNodeBean> nodeList) {
        List<CameraNodeBean> unsupportNodeList = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                if (deviceInfoBean.getShareLimitBean() != null && !deviceInfoBean.getShareLimitBean().hasLivePermission()) {
                    unsupportNodeList.add(node);
                }
            }
        }
        nodeList.removeAll(unsupportNodeList);
    }

    /**
     * Same rule as the live filter, tested against playback permission instead.
     */
    public void filterUnsupportForPlayback(List<CameraNodeBean> nodeList) {
        List<CameraNodeBean> unsupportNodeList = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
            if (deviceInfoBean.isShare() && !deviceInfoBean.isShareFromEZView()) {
                if (deviceInfoBean.getShareLimitBean() != null && !deviceInfoBean.getShareLimitBean().hasPlaybackPermission()) {
                    unsupportNodeList.add(node);
                }
            }
        }
        nodeList.removeAll(unsupportNodeList);
    }

    /**
     * Removes in place the nodes whose device fails the alarm checks, tested in order: demo
     * devices; types -1 and 2; a serial present but not exactly 30 characters long; and for shared
     * devices, those with the second share flag, no share limit, or a limit whose channel value is
     * not 0. A shared device with a channel-0 limit stays only with alarm permission, and a null
     * serial passes the serial check.
     */
    public void filterUnsupportForAlarm(List<CameraNodeBean> nodeList) {
        List<CameraNodeBean> unsupportNodeList = new ArrayList<>();
        for (CameraNodeBean node : nodeList) {
            DeviceInfoBean deviceInfoBean = node.getDeviceInfoBean();
            if(deviceInfoBean.isDemoDevice()){
                unsupportNodeList.add(node);
            } else if(deviceInfoBean.getByDVRType() == -1
                    || deviceInfoBean.getByDVRType() == 2) {
                unsupportNodeList.add(node);
            } else if (deviceInfoBean.getSn() != null && deviceInfoBean.getSn().length() != 30) {
                unsupportNodeList.add(node);
            } else if(deviceInfoBean.isShare()) {
                if (deviceInfoBean.isShareFromEZView()) {
                    unsupportNodeList.add(node);
                } else if(deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0) {
                    if (!deviceInfoBean.getShareLimitBean().hasAlarmPermission()) {
                        unsupportNodeList.add(node);
                    }
                } else {
                    unsupportNodeList.add(node);
                }
            }
        }
        nodeList.removeAll(unsupportNodeList);
    }

    public void setNodeChecked(CameraNodeBean node, boolean isChecked, boolean isQuestSet) {
        // A node already playing keeps its state, and nothing cascades from this call.
        if (node.isAlreadyPlay()) {
            return;
        }
        // In search mode only search results change and the legacy-files flag is left alone;
        // outside it the legacy flag mirrors the checked state.
        if (isSearchStatus) {
            if (node.isSearchResult()) {
                node.setChecked(isChecked);
                if(isQuestSet) {
                    // Passing isQuestSet false lets callers rebuild node state from the beans
                    // without writing it straight back.
                    setObjectChecked(node, isChecked);
                }
                setChildrenNodeChecked(node, isChecked, isQuestSet);
                setParentNodeChecked(node, isQuestSet);
            }
        } else {
            node.setChecked(isChecked);
            node.setLegacyFilesChecked(isChecked);
            if (isQuestSet) {
                setObjectChecked(node, isChecked);
            }
            setChildrenNodeChecked(node, isChecked, isQuestSet);
            setParentNodeChecked(node, isQuestSet);
        }
    }

    /**
     * Same cascade as setNodeChecked but for the legacy-files flag only, with no already-playing
     * or search-result test on the node itself.
     */
    public void setNodeLagacyFilesChecked(CameraNodeBean node, boolean isChecked, boolean isRequestSet) {
        node.setLegacyFilesChecked(isChecked);
        if (isRequestSet) {
            setObjectChecked(node, isChecked);
        }
        setChildrenNodeLegacyFilesChecked(node, isChecked, isRequestSet);
        setParentNodeLegacyFilesChecked(node, isRequestSet);
    }

    private void setChildrenNodeLegacyFilesChecked(CameraNodeBean node, boolean isChecked, boolean isRequestSet) {
        if (node.isLeaf()) {
            return;
        }

        // The node's hasChildrenChecked follows the requested state before its children are
        // visited.
        node.setHasChildrenChecked(isChecked);
        List<CameraNodeBean> childNodes = node.getChildrenNodes();
        for (CameraNodeBean cNode : childNodes) {
            if (cNode.isAlreadyPlay()) {
                continue;
            }
            if (isSearchStatus) {
                // Here the search test is on the parent node, so in search mode either every
                // non-playing child changes or none does.
                if (node.isSearchResult()) {
                    cNode.setLegacyFilesChecked(isChecked);
                    if(isRequestSet) {
                        setObjectChecked(cNode, isChecked);
                    }
                }
            } else {
                cNode.setLegacyFilesChecked(isChecked);
                if (isRequestSet) {
                    setObjectChecked(cNode, isChecked);
                }
            }
        }
    }

    /**
     * Recomputes the parent of a channel node from its siblings; device nodes and channels of
     * devices whose type is not 1 or 2 return at once.
     */
    private void setParentNodeLegacyFilesChecked(CameraNodeBean node, boolean isRequestSet) {
        if (node.isDevice()) {
            return;
        }

        if (node.getDeviceInfoBean().getByDVRType() != 1 &&
                node.getDeviceInfoBean().getByDVRType() != 2) {
            return;
        }

        CameraNodeBean parentNode = node.getParentNode();
        List<CameraNodeBean> childNodes = parentNode.getChildrenNodes();
        List<CameraNodeBean> availNodes = new ArrayList<>();
        for (CameraNodeBean cNode : childNodes) {
            if (cNode.isAlreadyPlay()) {
                continue;
            }
            if(isSearchStatus) {
                if (cNode.isSearchResult()) {
                    availNodes.add(cNode);
                }
            } else {
                availNodes.add(cNode);
            }
        }

        // Available children exclude those already playing and, in search mode, non-results.
        // Example: three available with one flagged is the partial case, where the parent is
        // cleared but hasChildrenChecked stays true. With no available children both counts are 0
        // and the parent is cleared.
        int totalCount = availNodes.size();
        int checkedCount = 0;
        for (CameraNodeBean cNode : availNodes) {
            if(cNode.isLegacyFilesChecked()) {
                checkedCount = checkedCount + 1;
            }
        }

        if (checkedCount == 0) {
            parentNode.setLegacyFilesChecked(false);
            if (isRequestSet) {
                setObjectChecked(parentNode, false);
            }
            parentNode.setHasChildrenChecked(false);
        } else if(checkedCount == totalCount) {
            parentNode.setLegacyFilesChecked(true);
            if (isRequestSet) {
                setObjectChecked(parentNode, true);
            }
            parentNode.setHasChildrenChecked(true);
        } else {
            parentNode.setLegacyFilesChecked(false);
            if (isRequestSet) {
                setObjectChecked(parentNode, false);
            }
            parentNode.setHasChildrenChecked(true);
        }

    }
    /**
     * Sets direct children only; channel nodes are leaves, so one level reaches a whole device.
     */
    private void setChildrenNodeChecked(CameraNodeBean node, boolean isChecked, boolean isRequestSet) {
        if (node.isLeaf()) {
            return;
        }

        node.setHasChildrenChecked(isChecked);
        List<CameraNodeBean> childNodes = node.getChildrenNodes();
        for (CameraNodeBean cNode : childNodes) {
            if (cNode.isAlreadyPlay()) {
                continue;
            }
            if (isSearchStatus) {
                // In search mode each child must itself be a search result, and its legacy flag is
                // left unchanged.
                if (cNode.isSearchResult()) {
                    cNode.setChecked(isChecked);
                    if(isRequestSet) {
                        setObjectChecked(cNode, isChecked);
                    }
                }
            } else {
                cNode.setChecked(isChecked);
                cNode.setLegacyFilesChecked(isChecked);
                if (isRequestSet) {
                    setObjectChecked(cNode, isChecked);
                }
            }
        }
    }

    /**
     * Like the legacy-files recount, but counts checked children and sets both the checked and
     * legacy flags on the parent; the partial case clears the parent while keeping
     * hasChildrenChecked true as a mixed marker.
     */
    private void setParentNodeChecked(CameraNodeBean node, boolean isRequestSet) {
        if (node.isDevice()) {
            return;
        }

        if (node.getDeviceInfoBean().getByDVRType() != 1 &&
                node.getDeviceInfoBean().getByDVRType() != 2) {
            return;
        }

        CameraNodeBean parentNode = node.getParentNode();
        List<CameraNodeBean> childNodes = parentNode.getChildrenNodes();
        List<CameraNodeBean> availNodes = new ArrayList<>();
        for (CameraNodeBean cNode : childNodes) {
            if (cNode.isAlreadyPlay()) {
                continue;
            }
            if (isSearchStatus) {
                if (cNode.isSearchResult()) {
                    availNodes.add(cNode);
                }
            } else {
                availNodes.add(cNode);
            }
        }

        int totalCount = availNodes.size();
        int checkedCount = 0;
        for (CameraNodeBean cNode : availNodes) {
            if (cNode.isChecked()) {
                checkedCount = checkedCount + 1;
            }
        }

        if (checkedCount == 0) {
            parentNode.setChecked(false);
            parentNode.setLegacyFilesChecked(false);
            if(isRequestSet) {
                setObjectChecked(parentNode, false);
            }

            parentNode.setHasChildrenChecked(false);
        }else if(checkedCount == totalCount) {
            parentNode.setChecked(true);
            parentNode.setLegacyFilesChecked(true);
            if(isRequestSet) {
                setObjectChecked(parentNode, true);
            }
            parentNode.setHasChildrenChecked(true);
        } else {
            parentNode.setChecked(false);
            parentNode.setLegacyFilesChecked(false);
            if(isRequestSet) {
                setObjectChecked(parentNode, false);
            }
            parentNode.setHasChildrenChecked(true);
        }
    }

    /**
     * Updates channel nodes only; device nodes have no channel bean.
     */
    public void setChannelNodeLoginStatus(List<CameraNodeBean> nodeList) {
        for (CameraNodeBean node : nodeList) {
            if (!node.isDevice()) {
                setChannelNodeLoginStatus(node.getDeviceInfoBean(), node.getChannelInfoBean());
            }
        }
    }

    public void setChannelNodeLoginStatus(DeviceInfoBean deviceInfoBean, ChannelInfoBean channelInfoBean) {
        // Login type 0 marks demo devices online and leaves the status of other channels as it
        // was.
        if(deviceInfoBean.getLoginType() == 0) {
            if (deviceInfoBean.isDemoDevice()) {
                channelInfoBean.setChannelNodeLoginStatus(true);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) CustomApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // No active or available network marks the channel offline before any device field is
            // looked at.
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                channelInfoBean.setChannelNodeLoginStatus(false);
                return;
            }

            // Otherwise online needs the device's os field to equal "true" ignoring case and the
            // channel's enStatus to be 1; anything else is offline.
            if (deviceInfoBean.getOs() != null && deviceInfoBean.getOs().equalsIgnoreCase("true")) {
                if (channelInfoBean.getVideoChlDetailInfoBean().getEnStatus() == 1) {
                    channelInfoBean.setChannelNodeLoginStatus(true);
                } else {
                    channelInfoBean.setChannelNodeLoginStatus(false);
                }
            } else {
                channelInfoBean.setChannelNodeLoginStatus(false);
            }
        }
    }

    /**
     * Writes the check state back: device nodes into their DeviceInfoBean, channel nodes through
     * ChannelListManager, whose returned bean is then recorded with addSingleLastChannel.
     */
    public void setObjectChecked(CameraNodeBean node, boolean isChecked) {
        if (node.isDevice()) {
            node.getDeviceInfoBean().setNodeChecked(isChecked);
        } else {
            ChannelInfoBean oldBean = node.getChannelInfoBean();
            ChannelInfoBean newBean = ChannelListManager.getInstance().setChannelNodeChecked(oldBean, isChecked);
            ChannelListManager.getInstance().addSingleLastChannel(newBean);
        }
    }

    /**
     * Replays stored bean states onto the nodes without writing back. Because each channel call
     * recounts its parent, a device's final state follows its channels when they come after it in
     * the list.
     */
    public void getObjectCheckedStatus(List<CameraNodeBean> nodeList) {
        for (CameraNodeBean node : nodeList) {
            if (node.isDevice()) {
                setNodeChecked(node, node.getDeviceInfoBean().isNodeChecked(), false);
            } else {
                setNodeChecked(node, node.getChannelInfoBean().isNodeChecked(), false);
            }
        }
    }

    /**
     * Persists device-node expand state only, and only outside search mode, so expansions made by
     * a search do not overwrite the saved state.
     */
    public void setObjectExpand(CameraNodeBean node) {
        if (isSearchStatus) {
            return;
        }

        if (node.isDevice()) {
            node.getDeviceInfoBean().setNodeExpand(node.isExpand());
        }
    }

    /**
     * Restores device nodes' expand state from their beans; channel nodes keep theirs.
     */
    public static void getObjectExpandStatus(List<CameraNodeBean> nodeList) {
        for (CameraNodeBean node : nodeList) {
            if (node.isDevice()) {
                node.setExpand(node.getDeviceInfoBean().isNodeExpand());
            }
        }
    }

    /**
     * A matching device is collapsed and all its children marked; a matching leaf channel marks
     * its parent and expands it. In list order, a device that matched itself is collapsed first,
     * then reopened if one of its later channels also matched.
     */
    public void setSearchResult(List<CameraNodeBean> nodeList) {
        for (CameraNodeBean node : nodeList) {
            if (node.isSearchResult()) {
                if (node.isDevice()) {
                    node.setExpand(false);
                    setChildrenSearchResult(node);
                } else {
                    if(node.isLeaf()) {
                        setParentResult(node);
                    }
                }
            }
        }
    }

    public void setChildrenSearchResult(CameraNodeBean parentNode) {
        List<CameraNodeBean> nodeList = parentNode.getChildrenNodes();
        for (CameraNodeBean node : nodeList) {
            node.setSearchResult(true);
        }
    }

    /**
     * Roots have no parent, so a matching root channel changes nothing else.
     */
    public void setParentResult(CameraNodeBean childNode) {
            CameraNodeBean parentNode = childNode.getParentNode();
            if (parentNode != null) {
                parentNode.setSearchResult(true);
                parentNode.setExpand(true);
            }
    }

    /**
     * Resets the device and channel managers, then clears the display flags of each node in the
     * last published list; the list itself and its links are kept.
     */
    public void restoreDefaults() {
        DeviceListManager.getInstance().restoreDefaults();
        ChannelListManager.getInstance().restoreDefaults();

        if(cameraNodeList != null){
            for(CameraNodeBean nc : cameraNodeList){
                nc.setChecked(false);
                nc.setExpand(false);
                nc.setSearchResult(false);
                nc.setArrowIcon(-1);
                nc.setHasChildrenChecked(false);
                nc.setAlreadyPlay(false);
            }
        }
    }

    /**
     * Only "usedforRealPlay" and "usedforPlayback" are recognised; other strings leave the flags
     * unchanged, and device nodes are not touched.
     */
    public void checkAllreadyPlay(List<CameraNodeBean> nodeList, String playUsed){
        for (CameraNodeBean node : nodeList) {
            if (!node.isDevice()) {
                if (playUsed.equals("usedforRealPlay")) {
                    if (RealPlayChannelManager.getInstance().isInRealChannel(node.getChannelInfoBean())) {
                        node.setAlreadyPlay(true);
                    } else {
                        node.setAlreadyPlay(false);
                    }
                } else if (playUsed.equals("usedforPlayback")) {
                    if (PlayBackChannelManager.getInstance().isInPlayBackChannel(node.getChannelInfoBean())) {
                        node.setAlreadyPlay(true);
                    }else {
                        node.setAlreadyPlay(false);
                    }
                }
            }
        }
    }

    /**
     * A device yields a new list of its direct children; a channel, including a root channel of a
     * type 0 device, yields itself.
     */
    public List<CameraNodeBean> getAllChannelNodes(CameraNodeBean node) {
        List<CameraNodeBean> nodeList = new ArrayList<>();
        if (node.isDevice()) {
            nodeList.addAll(node.getChildrenNodes());
        } else {
            nodeList.add(node);
        }

        return nodeList;
    }

    /**
     * Walks parent links to the top; for trees built here that is at most one step up.
     */
    public static CameraNodeBean getRootNode(CameraNodeBean node) {
        CameraNodeBean parentNode = node.getParentNode();
        if (parentNode != null) {
            return getRootNode(parentNode);
        } else {
            return node;
        }
    }

    /**
     * Finds the channel's root, lists that root's channels, and reports whether the match by
     * device ID and channel index sits at the last position. Example: a device with channel
     * indexes 0, 1 and 2 returns true only for index 2; a root channel returns true since its list
     * holds only itself.
     */
    public boolean isLastChannel(CameraNodeBean node) {
        CameraNodeBean rNode = getRootNode(node);
        List<CameraNodeBean> rNodeList = getAllChannelNodes(rNode);
        for (int i = 0; i < rNodeList.size(); i++) {
            CameraNodeBean cNode = rNodeList.get(i);
            if(cNode.getChannelInfoBean().getDeviceID().equals(node.getChannelInfoBean().getDeviceID()) &&
                    cNode.getChannelInfoBean().getVideoChlDetailInfoBean().getDwChlIndex()
                            == node.getChannelInfoBean().getVideoChlDetailInfoBean().getDwChlIndex()) {
                if (i == rNodeList.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks, with write-back, those channels of the node whose login status is online; offline
     * channels keep their state.
     */
    public void setOnlineChannelNodeChecked(CameraNodeBean node) {
        List<CameraNodeBean> nodeList = getAllChannelNodes(node);
        for (CameraNodeBean cNode : nodeList) {
            if (cNode.getChannelInfoBean().isChannelNodeLoginStatus()) {
                setNodeChecked(cNode, true, true);
            }
        }
    }

    /*********************************For the alarm filter start*******************************************/
    public List<CameraNodeBean> supportAlarmFilterDeviceList() {
        // Reads the published list directly without waiting for a running build, so a build must
        // have published first; device and channel nodes both pass when their device qualifies.
        List<CameraNodeBean> list = new ArrayList<>();
        for (CameraNodeBean node:cameraNodeList) {
            if(node!=null && node.getDeviceInfoBean()!=null) {
                if (isFilterCameraAlarmFilter(node.getDeviceInfoBean())) {
                    list.add(node);
                }
            }
        }
        return list;
    }

    /**
     * Doorbells qualify before any other test; then type -1 and second-share-flag devices fail.
     * Shared devices need a channel-0 limit with alarm permission; unshared ones must not be type
     * 2 or demo and need a 30-character serial.
     */
    public boolean isFilterCameraAlarmFilter(DeviceInfoBean deviceInfoBean){
        if(deviceInfoBean.isDoorbell()){
            return true;
        }

        if(deviceInfoBean.getByDVRType() == -1 ){
            return false;
        }

        if(deviceInfoBean.isShareFromEZView()){
            return false;
        }

        if(deviceInfoBean.isShare()){
            return deviceInfoBean.getShareLimitBean() != null && deviceInfoBean.getShareLimitBean().getCh() == 0 && deviceInfoBean.getShareLimitBean().hasAlarmPermission();
        }else {
            return deviceInfoBean.getByDVRType()!=2 && !deviceInfoBean.isDemoDevice()&& deviceInfoBean.getSn()!=null && deviceInfoBean.getSn().length()==30;
        }
    }
    /*********************************For the alarm filter end*******************************************/

    private class DataCreateRunnable implements Runnable {
        /**
         * Refresh stamp this task was created with, compared with lastAddTaskTime to tell whether
         * it is still the newest request.
         */
        private long addTime = -1;

        public DataCreateRunnable(long addTime) {
            this.addTime = addTime;
        }

        /**
         * Runs on the single worker: loads devices, filters and sorts them, builds the tree, then
         * publishes it if still current.
         */
        @Override
        public void run() {
            // Cleared at the start so getCameraNodeList waits. It is set back to true when this
            // build is still tagged as the latest or no newer build is queued, even on failure.
            isDataCreateCompleted = false;
            try {
                Context context = CustomApplication.getInstance();
                List<DeviceInfoBean> allDeviceList = new ArrayList<>();
                List<DeviceInfoBean> tmpDeviceList = DeviceListManager.getInstance().getAllDeviceList(context);
                for (DeviceInfoBean deviceInfoBean : tmpDeviceList) {
                    // Same share filter as createDataForAdater, applied early so excluded devices
                    // are not sorted.
                    if(!deviceInfoBean.isShare() || deviceInfoBean.isShareFromEZView() || deviceInfoBean.getShareLimitBean()!=null) {
                        // Each device is replaced by the manager's bean for its ID; unknown IDs
                        // are dropped.
                        DeviceInfoBean rDevice = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(deviceInfoBean.getDeviceID());
                        if(rDevice != null){
                            allDeviceList.add(rDevice);
                        }
                    }
                }

                // The stored login flag, false when absent, is passed to the sort.
                boolean isLogin = SharedXmlUtil.getInstance(context).read("islogin", false);
                DeviceListManager.getInstance().deviceSort(allDeviceList, isLogin);
                List<CameraNodeBean> cameraNodeList = createDataForAdater(allDeviceList);

                // only the most recently queued task publishes its result
                if (addTime == lastAddTaskTime) {
                    // The class name is needed because the local variable of the same name hides
                    // the static field.
                    CameraDataManager.cameraNodeList = cameraNodeList;
                    // Set before the event is posted so listeners that call getCameraNodeList
                    // return at once instead of waiting.
                    isDataCreateCompleted = true;
                    BaseMessageBean messageBean = new BaseMessageBean(EventConstant.NODE_INFO_COMPLETED, null);
                    EventBusUtil.getInstance().post(messageBean);
                }
            } finally {
                // Example: a stale build finishing while a newer task sits in the queue leaves the
                // flag false, so readers wait for the newer result rather than taking the previous
                // list.
                if (addTime == lastAddTaskTime || dataCreateRunnables.isEmpty()) {
                    isDataCreateCompleted = true;
                }
            }
        }
    }
}
