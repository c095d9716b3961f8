/*
 * Finds devices with a discovery probe, lets the user check the ones to add, and binds the checked
 * devices to the user's cloud account in parallel. The list comes from DeviceListManager's
 * filtered discovery list through refreshListUI, which runs when the views are bound and after
 * each pull-to-refresh probe. countSize keeps the select-all box and the add button's count in
 * step with the check boxes. Pressing add posts AUTO_DETECT_START_ADD; that event snapshots the
 * checked devices into loginList and queues one CloudBindRunnable per device. Each runnable posts
 * a success or fail event, and the main-thread handler counts these until they equal allsize, then
 * shows the totals and resets the counters.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uniarch.mobile.phone.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.cloud.BindEquipmentBean;
import lanvitia.model.bean.cloud.HttpResponseBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.AppConstant;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.AlarmInfoSearchManager;
import lanvitia.operation.manager.AlarmPushManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ErrorCodeUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.HttpDigestAuth;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.operation.util.http.AbHttpClient;
import lanvitia.view.adapter.AutoDetectListAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

@EActivity(R.layout.activity_auto_detect_device)
public class AutoDetectActivity extends BaseActivity implements AutoDetectListAdapter.OnItemCheckedChangeListener, AppConstant, EventConstant {

    @ViewById(R.id.aadd_rl_detect_top)
    RelativeLayout mBaseTitle;
    @ViewById(R.id.aadd_ptrlv_detect_list)
    PullToRefreshListView mPullRefreshListView;
    @ViewById(R.id.aadd_cb_detect_select_box)
    CheckBox devselectAll;
    @ViewById(R.id.aadd_bt_detect_add)
    Button batchAdd;

    //列表展示的数据
    private List<DeviceInfoBean> mDeviceList = new ArrayList<DeviceInfoBean>();
    /**
     * Snapshot of the devices that were checked when a batch add started. The success and fail
     * handlers count an event only when its device ID matches an entry here, so rebuilding this
     * list while binds are running changes which results get counted.
     */
    private List<DeviceInfoBean> loginList = new ArrayList<DeviceInfoBean>();
    //注册适配器
    private AutoDetectListAdapter mAdapter;
    //批量注册成功
    private int successNumber = 0;
    //批量注册失败
    private int failedNumber = 0;

    /**
     * Number of devices in the current batch. The summary toast fires only when successes plus
     * failures equal this value, and a value of zero disables that check. The field is static, so
     * every instance of this activity shares it.
     */
    private static int allsize;


    /**
     * At most ten bind tasks run at once; any further devices in a batch wait in the pool's queue.
     */
    private ExecutorService bindCloudThreadExecutor = Executors.newFixedThreadPool(10);



    @Override
    public void setSubClassContext() {
    }

    @Override
    protected void onDestroy() {
        // shutdown stops the pool from accepting new tasks, but queued and running bind tasks
        // still finish after the activity is gone.
        bindCloudThreadExecutor.shutdown();
        super.onDestroy();
    }


    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {
    }

    @Click(R.id.aadd_bt_detect_add)
    /**
     * 批量注册按钮点击事件.
     */
    void clickAdd() {

        // Without the stored login flag, the user is sent to LoginActivity, and the
        // APIEVENT_USER_LOGIN handler later repeats this same VERSION_TYPE branch. When
        // VERSION_TYPE is 1, the add goes through the event bus so that onEventMainThread starts
        // the batch; otherwise DSTConfigActivity is opened instead.
        if (!SharedXmlUtil.getInstance(mContext).read("islogin", false)) {
            openAct(LoginActivity.class, true);
        } else {
            if (1 == HttpUrlConstant.VERSION_TYPE) {

                post(new BaseMessageBean(AUTO_DETECT_START_ADD, null));
            } else {
                openAct(DSTConfigActivity.class, true);

            }
        }

    }

    @Click(R.id.aadd_bt_detect_back)
    void clickBack() {


        // Resets the flag that main sets, so other screens see that detection has ended.
        MainActivity.isAddOrDetect = false;

        // Empties only the manager's list. mDeviceList is this activity's own copy, so the rows
        // shown do not change because of this call.
        DeviceListManager.getInstance().clearDiscoveryDeviceList();

        mAdapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public void onBackPressed() {

        // Does the same cleanup as the back button, so both ways of leaving the screen leave the
        // same state.
        MainActivity.isAddOrDetect = false;

        DeviceListManager.getInstance().clearDiscoveryDeviceList();

        mAdapter.notifyDataSetChanged();

        super.onBackPressed();
    }

    @AfterViews
    void main() {

        // Set while this screen is open; both exit paths set it back to false.
        MainActivity.isAddOrDetect = true;

        // refreshListUI dismisses this dialog at its end, including on this first call.
        DialogUtil.showAutoDetectProgressDialog(AutoDetectActivity.this);
        // 管理PullToRefresh Listview
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                DialogUtil.showAutoDetectProgressDialog(mContext);
                // Each pull runs a fresh probe, and the list is rebuilt only after the task's
                // fixed wait.
                new GetDataTask().execute();
            }
        });

        // Shows whatever the manager already holds, before any probe from this screen has run.
        refreshListUI();
        setListenerOnSelectAll();

    }

    /**
     * Rows already marked as added keep their check state, and only the other rows are toggled.
     * For example, 5 rows with 2 added give a checkcount of 3, which equals 5 - 2, so countSize
     * leaves the box checked.
     */
    private void setListenerOnSelectAll() {
        devselectAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (devselectAll.isChecked()) {
                    int checkcount = 0;
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        if (!mDeviceList.get(i).isAdd()) {
                            mDeviceList.get(i).setChecked(true);
                            checkcount++;
                        }
                    }
                    countSize(checkcount);
                } else {
                    for (int i = 0; i < mDeviceList.size(); i++) {
                        if (!mDeviceList.get(i).isAdd()) {
                            mDeviceList.get(i).setChecked(false);
                        }
                    }
                    countSize(0);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @UiThread
    public void refreshListUI() {
        mDeviceList.clear();
        //在这里添加相应的现存设备过滤功能，剔除已经存在与设备列表中的设备
        mDeviceList.addAll(DeviceListManager.getInstance().getDetectDeviceListWithFilter());
        // Rebuilds loginList from the devices' checked flags and clears the added flag and error
        // text on those devices.
        getAddList();
        if (mAdapter == null) {
            mAdapter = new AutoDetectListAdapter(mContext, mDeviceList);
            mAdapter.setOnItemCheckedChangeListener(this);
            mPullRefreshListView.setAdapter(mAdapter);
        } else {
            mAdapter.initData(mDeviceList);
            mAdapter.notifyDataSetChanged();
        }
        countSize(0);
        DialogUtil.dismissAutoDetectProgressDialog();

    }

    /**
     * Counts the rows already added to find how many can still be checked. The select-all box is
     * set only when checkcount reaches that number and is non-zero. For example, with 4 rows and 1
     * added, a checkcount of 3 checks the box and 2 unchecks it. With 0 rows, a checkcount of 0
     * also unchecks it.
     */
    @Override
    public void countSize(int checkcount) {
        int addCount = 0;
        for (DeviceInfoBean dev : mDeviceList) {
            if (dev.isAdd()) {
                addCount++;
            }
        }
        if (checkcount < (mDeviceList.size() - addCount)) {
            devselectAll.setChecked(false);
        } else {
            if (checkcount != 0) {
                devselectAll.setChecked(true);
            } else {
                devselectAll.setChecked(false);

            }
        }
        String addTo = this.getString(R.string.search_device_login_add_device);
        StringBuffer sbtext = new StringBuffer();
        sbtext.append(addTo + "(" + checkcount + ")");
        batchAdd.setText(sbtext);
        // A zero count rewrites the label as "(0)" and disables the button, so an empty batch
        // cannot be started from here.
        if (checkcount == 0) {
            StringBuffer sbtext1 = new StringBuffer();
            sbtext1.append(addTo + "(0)");
            batchAdd.setText(sbtext1);
            batchAdd.setEnabled(false);
        } else {
            batchAdd.setEnabled(true);
        }
    }

    /**
     * Collects the checked devices into loginList and clears each one's added flag and error text,
     * so the row shows no previous result while its bind runs.
     */
    private void getAddList() {
        loginList.clear();
        for (int i = 0; i < mDeviceList.size(); i++) {
            DeviceInfoBean device = mDeviceList.get(i);
            if (device.isChecked()) {
                device.setAdd(false);
                device.setErrorReason("");
                loginList.add(device);

            }
        }
    }

    /**
     * Runs the probe on a background thread and then refreshes the list on the main thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            try {

                // With no network, only the toast event is posted, but the task still waits the
                // full three seconds before refreshing.
                if (!NetworkUtil.isConnect(mContext)) {
                    post(new BaseMessageBean(VIEW_TOAST_NET_CONNECT, null));
                } else {

                    DeviceListManager.getInstance().clearDiscoveryDeviceList();
                    DeviceListManager.getInstance().startSendProbe();

                }
                // Gives the probe three seconds for replies to arrive before onPostExecute reads
                // the manager's list.
                Thread.sleep(3000);
            } catch (Exception e) {
                LogUtil.e(false, e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread. refreshListUI dismisses the progress dialog, and
            // onRefreshComplete ends the pull-to-refresh state.
            refreshListUI();

            mPullRefreshListView.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the success and failure totals, then posts the event that refreshes the rows and
     * closes the dialog. The counters are reset so the next batch starts from zero.
     */
    private void toastInit() {
        ToastUtil.longShow(
                mContext,
                String.format(this.getString(R.string.search_device_result_new),
                        successNumber, failedNumber));
        post(new BaseMessageBean(AUTO_DETECT_SHOW_ADD_RESULT, null));
        successNumber = 0;
        failedNumber = 0;
        allsize = 0;
    }

    /**
     * 批量添加云设备的话，需要向服务器发送绑定设备的请求，等到请求返回成功时，再进行设备的登陆，保存，展示
     */
    public void bindDeviceToCloud() {
        // The account values are read once and reused for every device in the batch.
        final String userPassword = StringUtil.getPassWordAfterMD5(mContext);
        final String userName = StringUtil.getUserName(mContext);
        // Queues one task per device in loginList. If loginList is empty, no task is queued and no
        // bind event is posted.
        for (DeviceInfoBean device : loginList
                ) {
            BindEquipmentBean bindEquipment = new BindEquipmentBean();
            bindEquipment.setCf("false");
            bindEquipment.setN2(device.getN2());
            bindEquipment.setP(userPassword);
            bindEquipment.setSn(device.getActiveCode());
            bindEquipment.setT("Register");
            bindEquipment.setU(userName);
            // The bean is serialized on this thread, and the JSON string is handed to the task, so
            // the pool thread does no serialization.
            final String bindEquipmentJsonString = gson.toJson(bindEquipment);
            CloudBindRunnable task = new CloudBindRunnable(device, bindEquipmentJsonString);
            bindCloudThreadExecutor.execute(task);

        }
    }

    /**
     * 向服务器发送绑定请求，返回服务器的应答内容，失败时返回null
     */
    private String bindCloud(String bindEquipmentJsonString) {
        URL url = null;
        String jsonResult = null;
        String requestStr = HttpUrlConstant.baseUrl;
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            url = new URL(requestStr);
            conn = (HttpURLConnection) url.openConnection();
            if (conn == null) {
                return null;
            }
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // With a null body string, no request body is written.
            if (bindEquipmentJsonString != null) {
                out = conn.getOutputStream();
                // 注意编码格式，防止中文乱码
                out.write(bindEquipmentJsonString.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request if it has not been sent yet and blocks until the
            // status line arrives or the read timeout expires.
            int recode = conn.getResponseCode();
            if (recode == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                jsonResult = AbHttpClient.convertStreamToString(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();

                if (in != null)
                    in.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonResult;
    }

    /**
     * GETs the device record from baseUrl_m_s followed by the device's N value, using a basic auth
     * header. On HTTP 200 with a result of 0, the first record is saved locally, logged in and set
     * up for alarm push. Only IOException is caught here; a JSON or index exception propagates to
     * the calling CloudBindRunnable.
     */
    private void getSingleDevice(DeviceInfoBean device) {
        InputStream in = null;
        String requestStr = HttpUrlConstant.baseUrl_m_s + device.getN();

        try {
            HttpURLConnection conn;
            URL url = new URL(requestStr);
            conn = (HttpURLConnection) url.openConnection();

            if (conn != null) {

                conn.addRequestProperty("Authorization",
                        HttpDigestAuth.getBasicAuthHeader().get("Authorization"));
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                int recode = conn.getResponseCode();
                if (recode == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    String jsonResult = AbHttpClient.convertStreamToString(in);
                    HttpResponseBean getSingle = gson.fromJson(jsonResult, HttpResponseBean.class);

                    getSingle.description = ErrorCodeUtil.matchingErrorCode(
                            mContext, getSingle.result);
                    if (getSingle.result == 0) {

                        String ListJson = gson.toJson(getSingle.data);
                        List<DeviceInfoBean> singleList = gson.fromJson(ListJson, new TypeToken<List<DeviceInfoBean>>() {
                        }.getType());
                        // Takes the first record, so the server's data list must hold at least one
                        // entry.
                        DeviceInfoBean singleFromServer = singleList.get(0);

                        // The ID is userID followed by N; for example, "u1" and "abc" give
                        // "u1abc". CloudBindRunnable uses the same rule, so preference keys built
                        // from either object match.
                        singleFromServer.setDeviceID(MainActivity.userID + singleFromServer.getN());
                        DeviceListManager.getInstance().saveSingleCloudDeviceToLocal(singleFromServer);
                        /**
                         * 云设备登陆
                         */
                        DeviceListManager.getInstance().setDeviceInfo(singleFromServer, false, 0);
                        DeviceListManager.getInstance().loginAndSaveSingleCloud(singleFromServer);
                        AlarmPushManager.getInstance(mContext).receiveDeviceAlarmSet(singleFromServer, false);
                        // The key uses the ID of the device passed in, which CloudBindRunnable set
                        // with the same userID plus N rule.
                        SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("motionDetectionjpushvip" + device.getDeviceID(), false);
                        // For a doorbell, call alerts are turned on in preferences and in push
                        // settings, and its cloud alarms are queried.
                        if (singleFromServer.isDoorbell()) {
                            SharedXmlUtil.getInstance(mContext).write("doorbellCall" + singleFromServer.getDeviceID(), true);
                            AlarmPushManager.getInstance(mContext).doorbellCallSwitchSet(singleFromServer, true, false);
                            AlarmInfoSearchManager.getInstance().queryDoorbellCloudAlarm(mContext, 2, singleFromServer);
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 云上设备绑定到自己的账号上的子线程，
     */
    private class CloudBindRunnable implements Runnable {
        public DeviceInfoBean cloudDevice;
        public String paraString;
        public volatile String httpResult;//服务器给出的关于设备绑定的HTTP数据结果，如果超时的话，为必定搜索不到，该参数必定为空
        // 即不一定是成功和失败的各种状况，可以根据HTTP数据结果是否为空来判断是否连接
        public volatile boolean isFinish;//请求线程是否执行完毕的标志位

        public CloudBindRunnable(DeviceInfoBean cloudDevice, String paraString) {
            this.cloudDevice = cloudDevice;
            this.paraString = paraString;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    //异步下载数据
                    httpResult = bindCloud(paraString);
                    isFinish = true;
                }

            }.start();

            // The loop gives up after 10000 ms. bindCloud's 5 s connect and 5 s read timeouts can
            // add up to about that much, and httpResult is read only once, right after the loop.
            while (!isFinish && ((System.currentTimeMillis() - startTime) < 10000)) {

            }

            //根据结果设置参数信息
            if (httpResult != null) {
                HttpResponseBean response;
                // A result of 0 means the bind succeeded; any other value is a failure, and
                // ErrorCodeUtil turns it into the text shown in the row.
                response = gson.fromJson(httpResult, HttpResponseBean.class);
                response.description = ErrorCodeUtil.matchingErrorCode(mContext, response.result);
                if (response.result != 0) {//设备绑定失败
                    // 在更新绑定失败的状态
                    cloudDevice.setAdd(false);
                    cloudDevice.setErrorReason(response.description);
                    EventBusUtil.getInstance().post(new BaseMessageBean(AUTO_DETECT_CLOUD_BIND_FAIL, cloudDevice));

                } else {//设备绑定成功
                    //设置设备的状态，等其他服务器成功返回后，更新列表
                    cloudDevice.setAdd(true);
                    cloudDevice.setErrorReason("");
                    cloudDevice.setChecked(false);
                    String jsonString = gson.toJson(response.data);
                    DeviceInfoBean tmpDevice = gson.fromJson(jsonString, DeviceInfoBean.class);
                    // The N value from the bind response is copied onto the device before its ID
                    // is built from it.
                    cloudDevice.setN(tmpDevice.getN());
                    EventBusUtil.getInstance().post(new BaseMessageBean(AUTO_DETECT_CLOUD_BIND_SUCCESS, cloudDevice));
                    // The ID is built with the same userID plus N rule as getSingleDevice, so both
                    // write preference keys under the same ID.
                    cloudDevice.setDeviceID(MainActivity.userID + cloudDevice.getN());
                    SharedXmlUtil.getInstance(mContext).write(cloudDevice.getDeviceID() + "autoSDK", true);

                    DeviceListManager.getInstance().saveCloudDeviceDSTConfig(cloudDevice, null);
                    // Runs on this pool thread after the success event has been posted, so the
                    // summary toast may appear before the device's fetch and login have finished.
                    getSingleDevice(cloudDevice);

                }
            } else {//超时的情况下，服务器无数据返回
                // A null result covers a timeout, a non-200 status and an exception in bindCloud,
                // and all three get the timeout message.
                cloudDevice.setAdd(false);
                cloudDevice.setErrorReason(mContext.getString(R.string.api_server_is_timeout));
                EventBusUtil.getInstance().post(new BaseMessageBean(AUTO_DETECT_CLOUD_BIND_FAIL, cloudDevice));

            }
        }
    }


    /**
     * UI界面更新类（事件中心的回调）.
     *
     * @param msg 消息
     */
    @Override
    public void onEventMainThread(BaseMessageBean msg) {
        switch (msg.event) {

            // Takes the snapshot and sets allsize before queuing any task, so that every result
            // event is counted against this batch.
            case AUTO_DETECT_START_ADD://设备免登陆添加到设备列表中
                getAddList();
                allsize = loginList.size();
                successNumber = 0;
                failedNumber = 0;
                DialogUtil.showAutoDetectProgressDialog(this);
                bindDeviceToCloud();
                break;
            // A success counts only when the device's ID matches an entry in loginList, and break
            // stops one event from counting twice.
            case AUTO_DETECT_CLOUD_BIND_SUCCESS://添加设备成功，设置标志位
                DeviceInfoBean successDevice = (DeviceInfoBean) msg.data;
                //更新各个状态的数据，对该设备进行搜索，
                for (DeviceInfoBean dev : loginList) {
                    if (successDevice.getDeviceID().equals(dev.getDeviceID())) {
                        successNumber = successNumber + 1;
                        break;
                    }
                }
                // For example, with an allsize of 3, two successes and one failure trigger the
                // summary. A zero allsize never triggers it.
                if (((successNumber + failedNumber) == allsize) && (allsize != 0)) {
                    toastInit();
                }

                break;
            case AUTO_DETECT_CLOUD_BIND_FAIL://添加设备失败，设置标志位
                DeviceInfoBean failedDevice = (DeviceInfoBean) msg.data;
                //更新各个状态的数据，对该设备进行搜索，
                for (DeviceInfoBean dev : loginList) {
                    if (failedDevice.getDeviceID().equals(dev.getDeviceID())) {
                        failedNumber = failedNumber + 1;
                        break;
                    }
                }
                if (((successNumber + failedNumber) == allsize) && (allsize != 0)) {
                    toastInit();
                }
                break;
            // Posted by toastInit once every device in the batch has reported.
            case AUTO_DETECT_SHOW_ADD_RESULT://批量添加完成，刷新列表

                mAdapter.notifyDataSetChanged();
                DialogUtil.dismissAutoDetectProgressDialog();
                break;

            // Posted from GetDataTask when it finds no network.
            case VIEW_TOAST_NET_CONNECT://网络断开
                ToastUtil.longShow(mContext, R.string.network_disconnect);
                DialogUtil.dismissAutoDetectProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(APIMessageBean msg) {
        switch (msg.event) {
            // Login has finished, so the flow continues with the same branch as clickAdd.
            case APIEVENT_USER_LOGIN:
                if (1 == HttpUrlConstant.VERSION_TYPE) {

                    post(new BaseMessageBean(AUTO_DETECT_START_ADD, null));

                } else {

                    openAct(DSTConfigActivity.class, true);
                }
                break;
            default:
                break;
        }
    }


    /**
     * One Gson instance is shared by the main thread and the pool threads; Gson instances are
     * thread-safe.
     */
    Gson gson = new Gson();


    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams(); //取标题栏当前的布局参数
            // 获取状态栏高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight(AutoDetectActivity.this);
            // 标题栏高度
            int length = ScreenUtil.dip2px(AutoDetectActivity.this, MainActivity.baseTitleHeight);
            linearParams.height = statusBarHeight + length;
            mBaseTitle.setLayoutParams(linearParams);
        }
    }
}
