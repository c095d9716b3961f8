/*
 * Keeps the in-memory list of shares the user has given to others, built from cloud records, and
 * cancels shares through CloudDeviceUtil. updateShareRecordList turns each cloud record into
 * detail rows keyed by device and channel. It numbers those rows into groups, keeps only the rows
 * whose device and channel are known locally, sorts them and marks each row's position within its
 * group. It then starts a background cancel for rows whose channel is missing on a device with
 * login status 1. Cancel callbacks remove rows, recompute positions and post a refresh event
 * through EventBusUtil; batch replies are counted with allNum and finishNum. One static lock
 * guards the lists, the maps and the counters.
 */
package lanvitia.operation.manager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.cloud.SharedRecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.handler.HttpHandler;
import lanvitia.operation.util.CloudDeviceUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.view.activity.MainActivity;

/**
 * 共享记录管理
 */

public class SharedRecordManager {

    /**
     * sharedRecordList holds the records as passed in. sharedRecordDetailList holds the flattened,
     * filtered and sorted rows that the other methods read and edit.
     */
    private List<SharedRecordBean> sharedRecordList = new ArrayList<>();
    private List<ShareRecordDetailBean> sharedRecordDetailList = new ArrayList<>();
    //用于分组排序(同一设备分享给多个用户的为一组)
    private Map<String, Integer> mapForSourceDevice = new HashMap<>();
    //用于同一设备/通道下各条共享记录的序号
    private Map<String, Integer> mapForShareToUser = new HashMap<>();
    //批量取消共享时的总数与已完成数
    public int allNum = 0;
    /**
     * cancelShareForSelected sets both counters, and each batch reply raises finishNum under the
     * lock. The refresh is posted once, by the reply that makes the two counts equal.
     */
    public int finishNum = 0;
    /**
     * 操作集合的锁
     */
    private static final byte[] lock = new byte[0];
    /**
     * Guards only the creation of the singleton and is kept apart from the lock on the
     * collections.
     */
    private static final byte[] getInstancelock = new byte[0];

    private static SharedRecordManager sharedRecordManager;

    public static SharedRecordManager getInstance() {
        synchronized (getInstancelock) {
            if (sharedRecordManager == null) {
                sharedRecordManager = new SharedRecordManager();
            }
        }
        return sharedRecordManager;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private SharedRecordManager() {
    }

    public List<ShareRecordDetailBean> getShareRecordDetailList() {
        synchronized (lock) {
            // Returns the internal list itself, not a copy. The lock covers only reading the
            // reference, so the caller sees later changes made by updates and cancels.
            return sharedRecordDetailList;
        }
    }

    /**
     * A shareTag together with a sortNum names at most one row, because sortNum counts up from 1
     * within each tag. Returns null when no row matches.
     */
    public ShareRecordDetailBean getShareRecordDetailByShareTagAndSortNum(String shareTag, int sortNum) {
        synchronized (lock) {
            for (ShareRecordDetailBean shareRecordDetailBean : sharedRecordDetailList) {
                if (shareRecordDetailBean.getShareTag().equals(shareTag) && shareRecordDetailBean.getSortNum() == sortNum) {
                    return shareRecordDetailBean;
                }
            }
            return null;
        }
    }

    public void updateShareRecordList(List<SharedRecordBean> list) {
        synchronized (lock) {
            // The maps are cleared as well, so group numbers and sequence numbers restart from 1
            // on every update.
            sharedRecordList.clear();
            sharedRecordDetailList.clear();
            mapForSourceDevice.clear();
            mapForShareToUser.clear();
            sharedRecordList.addAll(list);
            int groupNum = 0;
            List<ShareRecordDetailBean> notMatchRecordList = new ArrayList<>();
            for (SharedRecordBean sharedRecordBean : sharedRecordList) {
                // A flagged record carries its sharing fields itself and becomes a single
                // device-level row with channel 0. Any other record gives one row per entry of
                // getSr, each with its own channel.
                if (sharedRecordBean.isFromEZView()) {
                    ShareRecordDetailBean sharedRecordDetail = new ShareRecordDetailBean();
                    sharedRecordDetail.setN(sharedRecordBean.getN());
                    sharedRecordDetail.setN2(sharedRecordBean.getN2());
                    sharedRecordDetail.setStu(sharedRecordBean.getStu());
                    sharedRecordDetail.setStm(sharedRecordBean.getStm());
                    sharedRecordDetail.setSte(sharedRecordBean.getSte());
                    sharedRecordDetail.setSdt(sharedRecordBean.getDt());
                    sharedRecordDetail.setSd(sharedRecordBean.getSd());
                    sharedRecordDetail.setCh(0);
                    sharedRecordDetail.setFromEZView(true);
                    // The tag joins the device field n, a fixed text and the channel, so rows for
                    // the same device and channel share a tag; n "D1" with ch 2 gives
                    // "D1shareRecordTagInfo2".
                    sharedRecordDetail.setShareTag(sharedRecordDetail.getN() + "shareRecordTagInfo" + sharedRecordDetail.getCh());
                    int currentSortNumForSourceDevice = 0;
                    int sortGroup;
                    // Groups are numbered in the order their tags first appear, so tags A, B, A
                    // get groups 1, 2, 1.
                    if (!mapForSourceDevice.isEmpty() && mapForSourceDevice.containsKey(sharedRecordDetail.getShareTag())) {
                        sortGroup = mapForSourceDevice.get(sharedRecordDetail.getShareTag());
                    } else {
                        groupNum++;
                        mapForSourceDevice.put(sharedRecordDetail.getShareTag(), groupNum);
                        sortGroup = groupNum;
                    }
                    sharedRecordDetail.setSortGroup(sortGroup);
                    // The sequence within a tag counts up from 1, so tags A, B, A get sortNums 1,
                    // 1, 2.
                    if (!mapForShareToUser.isEmpty() && mapForShareToUser.containsKey(sharedRecordDetail.getShareTag())) {
                        currentSortNumForSourceDevice = mapForShareToUser.get(sharedRecordDetail.getShareTag());
                        currentSortNumForSourceDevice++;
                        mapForShareToUser.put(sharedRecordDetail.getShareTag(), currentSortNumForSourceDevice);
                    } else {
                        mapForShareToUser.put(sharedRecordDetail.getShareTag(), 1);
                        currentSortNumForSourceDevice = 1;
                    }
                    sharedRecordDetail.setSortNum(currentSortNumForSourceDevice);
                    //计算有效期
                    sharedRecordDetail.convertPeriodOfValidity();
                    matchMemory(sharedRecordDetail, notMatchRecordList);
                } else {
                    // The beans from getSr are used as they are, not copied, and they get the
                    // parent record's n and n2 before tagging.
                    for (ShareRecordDetailBean sharedRecordDetail : sharedRecordBean.getSr()) {
                        sharedRecordDetail.setN(sharedRecordBean.getN());
                        sharedRecordDetail.setN2(sharedRecordBean.getN2());
                        sharedRecordDetail.setFromEZView(false);
                        sharedRecordDetail.setShareTag(sharedRecordDetail.getN() + "shareRecordTagInfo" + sharedRecordDetail.getCh());
                        int currentSortNumForSourceDevice = 0;
                        int sortGroup;
                        if (!mapForSourceDevice.isEmpty() && mapForSourceDevice.containsKey(sharedRecordDetail.getShareTag())) {
                            sortGroup = mapForSourceDevice.get(sharedRecordDetail.getShareTag());
                        } else {
                            groupNum++;
                            mapForSourceDevice.put(sharedRecordDetail.getShareTag(), groupNum);
                            sortGroup = groupNum;
                        }
                        sharedRecordDetail.setSortGroup(sortGroup);
                        if (!mapForShareToUser.isEmpty() && mapForShareToUser.containsKey(sharedRecordDetail.getShareTag())) {
                            currentSortNumForSourceDevice = mapForShareToUser.get(sharedRecordDetail.getShareTag());
                            currentSortNumForSourceDevice++;
                            mapForShareToUser.put(sharedRecordDetail.getShareTag(), currentSortNumForSourceDevice);
                        } else {
                            mapForShareToUser.put(sharedRecordDetail.getShareTag(), 1);
                            currentSortNumForSourceDevice = 1;
                        }
                        sharedRecordDetail.setSortNum(currentSortNumForSourceDevice);
                        //计算有效期
                        sharedRecordDetail.convertPeriodOfValidity();
                        matchMemory(sharedRecordDetail, notMatchRecordList);
                    }
                }
            }

            // Sorting by group and then by sequence puts the rows of one device and channel
            // together, in first-seen order; (1,1), (2,1), (1,2) become (1,1), (1,2), (2,1).
            Collections.sort(sharedRecordDetailList, new Comparator<ShareRecordDetailBean>() {
                @Override
                public int compare(ShareRecordDetailBean o1, ShareRecordDetailBean o2) {
                    if (o1.getSortGroup()-o2.getSortGroup()==0){
                        return o1.getSortNum()-o2.getSortNum();
                    }
                    return o1.getSortGroup()-o2.getSortGroup();
                }
            });
            // Positions come from the lowest and highest sortNum in each tag, not from list order.
            setLocation();

            // The thread runs alongside the caller. cancelShare with false leaves the batch
            // counters alone and posts no refresh.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    for (ShareRecordDetailBean shareRecordDetailBean: notMatchRecordList){
                        DeviceInfoBean device=DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + shareRecordDetailBean.getN());
                        if (device!=null&&device.getmLoginStatus()== 1){
                            cancelShare(shareRecordDetailBean,false);
                        }
                    }
                }
            }.start();
        }
    }

    private void matchMemory(ShareRecordDetailBean shareRecordDetailBean, List<ShareRecordDetailBean> notMatchRecordList) {
        // Device IDs are MainActivity.userID followed by the record's n. A device-level row (ch 0)
        // is kept under the device name. A channel row also needs its channel and is named
        // "channel@device". A row whose device is not found is dropped; only rows whose device
        // exists but whose channel does not go to notMatchRecordList.
        DeviceInfoBean deviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(MainActivity.userID + shareRecordDetailBean.getN());
        if (deviceInfoBean != null) {
            if (shareRecordDetailBean.getCh() == 0) {
                shareRecordDetailBean.setName(deviceInfoBean.getN2());
                sharedRecordDetailList.add(shareRecordDetailBean);
            } else {
                ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(MainActivity.userID + shareRecordDetailBean.getN(), shareRecordDetailBean.getCh());
                if (channelInfoBean != null) {
                    shareRecordDetailBean.setName(channelInfoBean.getVideoChlDetailInfoBean().getSzChlName() + "@" + deviceInfoBean.getN2());
                    sharedRecordDetailList.add(shareRecordDetailBean);
                } else {
                    notMatchRecordList.add(shareRecordDetailBean);
                }
            }
        }
    }

    private void setLocation() {
        // Collects rows by tag and keeps the tags in first-seen order for the second pass.
        HashMap<String, List<ShareRecordDetailBean>> map = new HashMap<>();
        List<String> shareTags = new ArrayList<>();
        for (ShareRecordDetailBean shareRecordDetailBean : sharedRecordDetailList) {
            if (map.containsKey(shareRecordDetailBean.getShareTag())) {
                List<ShareRecordDetailBean> shareRecordDetailBeanList = map.get(shareRecordDetailBean.getShareTag());
                shareRecordDetailBeanList.add(shareRecordDetailBean);
            } else {
                shareTags.add(shareRecordDetailBean.getShareTag());

                List<ShareRecordDetailBean> shareRecordDetailBeanList = new ArrayList<>();
                shareRecordDetailBeanList.add(shareRecordDetailBean);
                map.put(shareRecordDetailBean.getShareTag(), shareRecordDetailBeanList);
            }
        }

        for (String shareTag : shareTags) {
            List<ShareRecordDetailBean> shareRecordDetailBeanList = map.get(shareTag);
            // The lowest sortNum gets position 0, the highest gets 2 and any between get 1, so
            // sortNums 1, 2, 3 give 0, 1, 2. A single row has min equal to max and gets 0 because
            // the first branch wins. Rerunning after a removal recomputes over the rows left;
            // removing 3 from 1, 2, 3 makes 2 the new end with position 2.
            int minSortNum = Integer.MAX_VALUE;
            int maxSortNum = 0;
            for (ShareRecordDetailBean bean : shareRecordDetailBeanList) {
                if (minSortNum > bean.getSortNum()) {
                    minSortNum = bean.getSortNum();
                }
                if (maxSortNum < bean.getSortNum()) {
                    maxSortNum = bean.getSortNum();
                }
            }
            for (ShareRecordDetailBean bean : shareRecordDetailBeanList) {
                if (minSortNum == bean.getSortNum()) {
                    bean.setLocation(0);
                } else if (maxSortNum == bean.getSortNum()) {
                    bean.setLocation(2);
                } else {
                    bean.setLocation(1);
                }
            }
        }
    }

    /**
     * Leaves the two numbering maps as they are; updateShareRecordList clears them before
     * rebuilding.
     */
    public void clearSharedRecordList() {
        synchronized (lock) {
            sharedRecordList.clear();
            sharedRecordDetailList.clear();
        }
    }

    /**
     * Counts over whatever list is passed in, not just the internal one.
     */
    public int countSelectedNum(List<ShareRecordDetailBean> shareRecordDetailBeanList) {
        int num = 0;
        synchronized (lock) {
            for (ShareRecordDetailBean data : shareRecordDetailBeanList) {
                if (data.isChecked()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * 操作全选按钮
     */
    public void operateAllCheckState(List<ShareRecordDetailBean> shareRecordDetailBeanList) {
        // If every row is checked, all are unchecked; otherwise all are checked, so 2 of 3 checked
        // makes all 3 checked. An empty list matches size 0 and nothing changes. The nested
        // countSelectedNum takes the same lock again, which Java monitors allow.
        synchronized (lock) {
            int num = countSelectedNum(shareRecordDetailBeanList);
            if (num == shareRecordDetailBeanList.size()) {
                for (ShareRecordDetailBean data : shareRecordDetailBeanList) {
                    data.setChecked(false);
                }
            } else {
                for (ShareRecordDetailBean data : shareRecordDetailBeanList) {
                    data.setChecked(true);
                }
            }
        }
    }

    /**
     * Clears the check marks on the whole internal list, whatever list the selection methods were
     * given.
     */
    public void restoreCheckStatus() {
        synchronized (lock) {
            for (ShareRecordDetailBean data : sharedRecordDetailList) {
                data.setChecked(false);
            }
        }
    }

    public void cancelShareForSelected(List<ShareRecordDetailBean> shareRecordDetailBeanList) {
        synchronized (lock) {
            List<ShareRecordDetailBean> checkedList = new ArrayList<>();
            for (ShareRecordDetailBean data : shareRecordDetailBeanList) {
                if (data.isChecked()) {
                    checkedList.add(data);
                }
            }
            //初始化
            allNum=checkedList.size();
            // The counters are reset before any request is sent, so each reply counts toward this
            // batch. With nothing checked allNum is 0, no request goes out and no refresh is
            // posted. With 3 checked, the third reply makes finishNum 3 and posts the event.
            finishNum=0;
            for (ShareRecordDetailBean data : checkedList) {
                cancelShare(data,true);
            }
        }
    }

    /**
     * 操作取消分享
     */
    public void cancelShare(ShareRecordDetailBean shareRecordDetailBean, boolean isNeedRefreshView) {
        // A row is removed only when the status is 200 and the parsed result is 0. The refresh
        // event carries null after onSuccess and the error message after onFailure.
        CloudDeviceUtil.cancelEquipmentShared(CustomApplication.getInstance(), shareRecordDetailBean, new HttpHandler(EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED, String.class) {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Counted in finally, so a response that is not 200 or has no body still counts
                // toward batch completion.
                try {
                    if (statusCode == 200) {
                        Gson gson = new Gson();
                        HttpResponseBean httpResponseBean = gson.fromJson(content, HttpResponseBean.class);
                        if (httpResponseBean == null) {
                            return;
                        }
                        if (httpResponseBean.result == 0) {
                            synchronized (lock) {
                                SharedRecordManager.this.sharedRecordDetailList.remove(shareRecordDetailBean);
                                SharedRecordManager.this.setLocation();
                            }
                        }
                    }
                } finally {
                    if (isNeedRefreshView) {
                        boolean isLast;
                        synchronized (lock) {
                            // The increment and the comparison are done in one locked step, so two
                            // replies cannot both see the final count.
                            isLast = ++finishNum == allNum;
                        }
                        if (isLast) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_SHARE_RECORD, null));
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (isNeedRefreshView) {
                    boolean isLast;
                    synchronized (lock) {
                        isLast = ++finishNum == allNum;
                    }
                    if (isLast) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_SHARE_RECORD, error.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * 操作单独取消分享
     */
    public void cancelAloneShare(ShareRecordDetailBean shareRecordDetailBean, boolean isNeedRefreshView) {
        // Single cancel with no batch counting: when isNeedRefreshView is set, each reply posts
        // its own refresh event.
        CloudDeviceUtil.cancelEquipmentShared(CustomApplication.getInstance(), shareRecordDetailBean, new HttpHandler(EventConstant.APIEVENT_CANCEL_EQUIPMENT_SHARED, String.class) {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    HttpResponseBean httpResponseBean = gson.fromJson(content, HttpResponseBean.class);
                    if (httpResponseBean == null) {
                        return;
                    }
                    if (httpResponseBean.result == 0) {
                        synchronized (lock) {
                            SharedRecordManager.this.sharedRecordDetailList.remove(shareRecordDetailBean);
                            SharedRecordManager.this.setLocation();
                        }
                    }
                }
                if (isNeedRefreshView) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_SHARE_RECORD, null));
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (isNeedRefreshView) {
                    EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.VIEW_REFRESH_SHARE_RECORD, error.getMessage()));
                }
            }
        });
    }

    /**
     * Only device-level rows (ch 0) for this device count. Returns true as soon as one validity
     * time, parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone, is still ahead of now. A
     * validity that fails to parse ends the whole check with false, even if a later row would
     * match.
     */
    public boolean isDeviceShareToOthers(DeviceInfoBean deviceInfoBean) {
        synchronized (lock){
            try {
                for (ShareRecordDetailBean shareRecordDetailBean : sharedRecordDetailList) {
                    String periodOfValidity = shareRecordDetailBean.getPeriodOfValidity();
                    if ((MainActivity.userID + shareRecordDetailBean.getN()).equals(deviceInfoBean.getDeviceID())&&shareRecordDetailBean.getCh()==0){
                        //解析时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(periodOfValidity);
                        long timestamp = date.getTime();
                        if (System.currentTimeMillis()<timestamp){
                          return true;
                        }
                    }
                }
                return false;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Same check as isDeviceShareToOthers, except that a row matches when its ch equals the
     * channel's dwChlIndex.
     */
    public boolean isChannelShareToOthers(ChannelInfoBean channelInfoBean) {
        synchronized (lock){
            try {
                for (ShareRecordDetailBean shareRecordDetailBean : sharedRecordDetailList) {
                    String periodOfValidity = shareRecordDetailBean.getPeriodOfValidity();
                    if ((MainActivity.userID + shareRecordDetailBean.getN()).equals(channelInfoBean.getDeviceID())&&channelInfoBean.getVideoChlDetailInfoBean().getDwChlIndex()==shareRecordDetailBean.getCh()){
                        //解析时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = format.parse(periodOfValidity);
                        long timestamp = date.getTime();
                        if (System.currentTimeMillis()<timestamp){
                            return true;
                        }
                    }
                }
                return false;
            }catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
    }
}
