/*
 * Lists the diagnosis packages a device or one of its channels reports over LAPI HTTP calls,
 * downloads a chosen package, or the current one, to local storage and hands the file to ShareUtil
 * for sharing. onCreate resolves the device and channel beans and derives mDeviceType, and main()
 * then sets up the screen and, for a nonzero type, the list and its first query. Every export goes
 * through ExportFunction. An entry not yet downloaded checks network and login, opens the progress
 * dialog and calls realDownload in the background. History entries go straight to downloadFinally,
 * while the current package is polled through RunnablePackStatus every 3 s until it is ready. The
 * local package directory is cleared on create and on a confirmed exit.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.gson.Gson;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.bean.lapi.DiagnosisInfo;
import lanvitia.model.bean.lapi.DiagnsisInfoList;
import lanvitia.model.bean.lapi.LAPIResponse;
import lanvitia.operation.asynclapi.LAPIAsyncTask;
import lanvitia.operation.asynclapi.LAPIAsyncTaskCallBack;
import lanvitia.operation.constant.HttpUrlConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.DeviceListManager;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.NetworkUtil;
import lanvitia.operation.util.PublicUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.DiagnosisInfoAdapter;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshBase;
import lanvitia.view.listview.pulltorefreshlib.PullToRefreshListView;

@EActivity(R.layout.activity_export_diagnosis)
public class ExportDiagnosisActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "ExportDiagnosisActivity";

    /**
     * Zero-length array used only as the monitor for the synchronized block in
     * queryDiagnosisList's success callback; being static, it is shared by every instance of this
     * activity.
     */
    private static final byte[] lock = new byte[0];

    @ViewById
    ImageButton ib_back;

    @ViewById
    TextView tv_title;
    @ViewById
    LinearLayout ll_none_history;

    @ViewById
    RelativeLayout rl_current_diagnosis;

    @ViewById
    TextView tv_current_diagnosis_title;

    @ViewById
    TextView tv_current_diagnosis_status;

    @ViewById
    PullToRefreshListView lv_diagnosis;

    @ViewById
    Button btn_export;

    @ViewById
    TextView tv_diagnosis_none;

    /**
     * Holds the history-related views; it is shown only when mDeviceType is nonzero.
     */
    @ViewById
    Group group_nvr;

    /**
     * Taken from the "deviceID" extra and used to look up both beans in the list managers.
     */
    private String mDeviceId;
    /**
     * Taken from the "chlIndex" extra, 0 when absent; for mDeviceType 2 getURL puts it in place of
     * "<ID>".
     */
    private int mChannelId;
    /**
     * Stays null when the manager has no device for mDeviceId; getURL then returns null and no
     * request is built.
     */
    private DeviceInfoBean mDeviceInfoBean = null;
    private ChannelInfoBean mChannelInfoBean = null;

    @ViewById
    View v_system_bar;

    @ViewById
    View v_title_bar;

    /**
     * Backing list of the adapter, created only in initListView, so it stays null for mDeviceType
     * 0; the same instance is shared with the adapter, so merges become visible after
     * notifyDataChange.
     */
    private ArrayList<DiagnosisInfo> mDiagnosisInfos;
    /**
     * Selects the screen mode: 0 hides the history and uses the IPC title, 1 queries device-level
     * LAPI paths, 2 queries channel paths with "<ID>" replaced.
     */
    private int mDeviceType;
    /**
     * File names already in mDiagnosisInfos, used by changeHistoryDiagnosisInfos to skip entries
     * repeated by later queries.
     */
    private HashSet<String> mDiagnosisInfoSet;
    private DiagnosisInfoAdapter mAdapter;
    /**
     * One instance shared by the export button and the adapter rows, so both take the same
     * download-or-share path.
     */
    private ExportFunction mExportFunction;
    private boolean isRefersh = false;

    /**
     * Main-looper handler for the reload runnable and for the delayed dialog updates.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set after any successful download; showExitDialog uses it to decide whether to ask before
     * leaving and deleting the files.
     */
    private boolean hasDownloaded = false;
    /**
     * Gets the local path of each successful download appended to it.
     */
    private ArrayList<String> mDownloadedPath;

    private Runnable reloadRunnable = new Runnable() {

        @Override
        public void run() {
            queryDiagnosisList();
        }
    };

    /**
     * Local path of the current package once downloaded; export(null) shares it instead of
     * downloading again while isDownloaded is true.
     */
    private String mPathTemp;
    private boolean isDownloaded;

    /**
     * Separate handler so removeCallbacks on it stops only the pack-status polling and leaves
     * mHandler's tasks alone.
     */
    private Handler mQueryPackStatusHandler = new Handler(Looper.getMainLooper());
    /**
     * One reusable poll task; realDownload overwrites its URL and suffix for each new
     * current-package request.
     */
    private RunnablePackStatus mRunnablePackStatus = new RunnablePackStatus();
    /**
     * Volatile because dialog callbacks on the main thread set it while LAPI callbacks read it
     * before re-posting a poll.
     */
    private volatile boolean mPackStatusCancelled = false;

    @Override
    public void setSubClassContext() {

    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Runs before the views are bound, so it only resolves beans and state; main() does the view
     * setup afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mDeviceId = getIntent().getStringExtra("deviceID");
        mChannelId = getIntent().getIntExtra("chlIndex", 0);
        mDeviceInfoBean = DeviceListManager.getInstance().getDeviceInfoBeanByDeviceID(mDeviceId);
        if (mChannelId != 0) {
            mChannelInfoBean = ChannelListManager.getInstance().getChannelInfoByDeviceIDAndChlIndex(mDeviceId, mChannelId);
        }
        // mDeviceType is 0 when no device bean was found or getByDVRType() is 0. Otherwise it is 2
        // if a channel bean was found for chlIndex and 1 if not. chlIndex 0 never looks up a channel.
        if (mDeviceInfoBean == null || mDeviceInfoBean.getByDVRType() == 0) {
            mDeviceType = 0;
        } else {
            if (mChannelInfoBean == null)
            {
                mDeviceType = 1;
            } else
            {
                mDeviceType = 2;
            }
        }
        // Must exist before initListView hands it to the adapter.
        mExportFunction = new ExportFunction();

        mDownloadedPath = new ArrayList<String>();
        hasDownloaded = false;

        // Clears files left from an earlier session on a background thread, so every download in
        // this screen starts from an empty directory.
        deleteLocalDiagnosisFiles();
    }


    /**
     * A pull only sets the flag and schedules onReFreshComplete; the query itself is started from
     * there.
     */
    private void setOnRefreshListener() {
        lv_diagnosis.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefersh = true;
                onReFreshComplete(refreshView);
            }
        });

    }

    /**
     * Runs on the main thread one second after the pull. Removing any pending reload before
     * posting keeps at most one queued query, so fast repeated pulls do not stack requests.
     */
    @UiThread(delay = 1000)
    protected void onReFreshComplete(PullToRefreshBase<ListView> refreshView) {
        mHandler.removeCallbacks(reloadRunnable);
        mHandler.post(reloadRunnable);

        // Builds the "last updated" label from the current time, for example the prefix string, ":
        // " and then 14:05:09.
        String label = TimeFormatUtil.formateTimeDayToString(System.currentTimeMillis(), "HH:mm:ss");
        label = getResources().getString(R.string.recent_refresh) + ": " + label;
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Ends the refresh animation right away; the query result arrives later through the
        // background callbacks.
        lv_diagnosis.onRefreshComplete();
    }

    /**
     * Uses the channel name when a channel bean was found, else the device's getN2 value, and
     * leaves the title unchanged when neither bean exists.
     */
    @AfterViews
    void main() {
        if(null == mChannelInfoBean) {
            if (null != mDeviceInfoBean) {
                tv_title.setText(mDeviceInfoBean.getN2());
            }
        } else {
            tv_title.setText(mChannelInfoBean.getVideoChlDetailInfoBean().getSzChlName());
        }

        lv_diagnosis.setOnItemClickListener(this);
        lv_diagnosis.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setOnRefreshListener();
        // For mDeviceType 0 the list and its set are never created, and only the current package
        // can be exported.
        if (mDeviceType == 0) {
            ll_none_history.setVisibility(View.GONE);
            group_nvr.setVisibility(View.GONE);
            tv_current_diagnosis_title.setText(R.string.export_diagnosis_current_title_ipc);
        } else {
            group_nvr.setVisibility(View.VISIBLE);
            tv_current_diagnosis_title.setText(R.string.export_diagnosis_current_title);
            // Shows the empty state as a placeholder until the query result switches to the list
            // or error view.
            showNoneDiagnosisView();

            // Must run before queryDiagnosisList, whose callbacks read mDiagnosisInfos.size().
            initListView();
            queryDiagnosisList();
        }
    }

    /**
     * Keeps an existing list and set when present, so earlier entries survive; the adapter is
     * always rebuilt on the same list instance.
     */
    private void initListView() {
        if (mDiagnosisInfos == null) {
            mDiagnosisInfos = new ArrayList<DiagnosisInfo>();
        }

        if (mDiagnosisInfoSet == null) {
            mDiagnosisInfoSet = new HashSet<String>();
        }

        mAdapter = new DiagnosisInfoAdapter(mContext, mDiagnosisInfos);
        mAdapter.setExportDiagnosisInterface(mExportFunction);

        lv_diagnosis.setAdapter(mAdapter);
    }

    /**
     * A null argument means the device's current package and a non-null one a history row. An
     * entry not yet downloaded is downloaded first, and one already downloaded is shared from its
     * stored path. For example, a second press on the export button after a successful download
     * finds isDownloaded true and shares mPathTemp.
     */
    public class ExportFunction implements DiagnosisInfoAdapter.ExportDiagnosisInterface {
        @Override
        public void export(DiagnosisInfo diagnosisInfo) {
            // For null the activity-level isDownloaded flag decides, and for a row the row's own
            // isDownload flag decides.
            if (((diagnosisInfo == null && !isDownloaded) || (diagnosisInfo != null && !diagnosisInfo.isDownload()))) {
                if (!NetworkUtil.isConnect(mContext)) {
                    showMainThreadToast(R.string.net_none);
                    return;
                }

                if (mDeviceInfoBean == null) {
                    showMainThreadToast(R.string.NETDEV_E_FALIED);
                    return;
                }

                // Only a device whose login status is 1 gets a download request; any other value
                // stops here with a toast.
                if (mDeviceInfoBean.getmLoginStatus() != 1) {
                    showMainThreadToast(R.string.play_back_not_found_device);
                    return;
                }
                // Opening the dialog resets mPackStatusCancelled before realDownload can start
                // polling.
                showDownloadDialogView();
                realDownload(diagnosisInfo);
            } else {
                if (diagnosisInfo != null) {
                    realExport(diagnosisInfo.getFilePathTemp());
                } else if (mPathTemp != null) {
                    realExport(mPathTemp);
                }
            }
        }

    }

    @Click(R.id.btn_export)
    void export() {
        // Ignores a press that comes too soon after the previous one, so a double tap cannot start
        // two downloads.
        if (PublicUtil.isFastDoubleClick()) {
            return;
        }
        mExportFunction.export(null);
    }

    /**
     * Hands the local file at storagePath to ShareUtil on the main thread.
     */
    @UiThread
    void realExport(String storagePath) {
        ShareUtil.shareSingle(mContext, "", storagePath);

    }

    /**
     * Runs on a background thread. Type 1 asks for device-level entries and any other type for
     * channel entries, and the result is merged into the list.
     */
    @Background
    void queryDiagnosisList() {
        if (!NetworkUtil.isConnect(mContext)) {
            showMainThreadToast(R.string.net_none);
            // With no network, a list that already has entries keeps showing them; only an empty
            // list switches to the empty view.
            if (mDiagnosisInfos.size() == 0) {
                showNoneDiagnosisView();
            }
            return;
        }

        String url = null;
        if (mDeviceType == 1) {
            url = getURL(HttpUrlConstant.LAPI_GET_DIAGNOSIS_INFOS);
        } else {
            url = getURL(HttpUrlConstant.LAPI_GET_CHANNELS_DIAGNOSIS_INFOS);
        }

        // getURL gives null when there is no device bean, and then nothing is requested.
        if (url == null) {
            return;
        }
        LAPIAsyncTask task = LAPIAsyncTask.getInstance();
        task.doGet(url, mDeviceInfoBean, new LAPIAsyncTaskCallBack() {

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LAPIResponse ret = gson.fromJson(response, LAPIResponse.class);
                // A nonzero LAPI status shows the error view only when nothing is listed yet, so
                // earlier results stay visible after a failed refresh.
                if (ret.getResponse().getStatusCode() != 0) {
                    if (mDiagnosisInfos.size() == 0) {
                        showErrorDiagnosisView(-1);
                    }
                    return;
                }

                if (ret.getResponse().getData() != null) {
                    // The data field is serialized back to JSON and parsed again so Gson can map
                    // it onto DiagnsisInfoList.
                    String data = gson.toJson(ret.getResponse().getData());
                    DiagnsisInfoList info = gson.fromJson(data, DiagnsisInfoList.class);

                    if (info != null) {
                        synchronized (lock) {
                            // A count of 0 shows the empty view but leaves mDiagnosisInfos as it
                            // was.
                            if (info.getNum() == 0) {
                                showNoneDiagnosisView();
                            } else {
                                if (mDiagnosisInfos != null) {
                                    changeHistoryDiagnosisInfos(info.getDiagnosisInfoList());
                                    showDiagnsisListView();
                                    notifyDataChange();
                                }
                            }
                        }
                    }
                } else {
                    if (mDiagnosisInfos.size() == 0) {
                        showErrorDiagnosisView(-1);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                if (mDiagnosisInfos.size() == 0) {
                    showErrorDiagnosisView(-1);
                }
            }

        });
    }

    /**
     * The first load copies every entry and records its name. Later loads append only entries
     * whose name the set did not hold, and entries the device dropped stay listed. For example,
     * with A and B listed, a batch of B and C appends only C and the set becomes A, B, C.
     */
    private void changeHistoryDiagnosisInfos(
            ArrayList<DiagnosisInfo> infos) {
        if (mDiagnosisInfos.size() == 0) {
            mDiagnosisInfos.addAll(infos);
            for (DiagnosisInfo diagnosisInfo : infos) {
                mDiagnosisInfoSet.add(diagnosisInfo.getFileName());
            }
        } else {
            for (DiagnosisInfo diagnosisInfo : infos) {
                if (mDiagnosisInfoSet.add(diagnosisInfo.getFileName())) {
                    mDiagnosisInfos.add(diagnosisInfo);
                }
            }
        }
    }

    private String getURL(String urlPath) {
        String url = null;

        if (mDeviceInfoBean == null) {
            return null;
        }

        String serverAddress = null;
        int serverPort = -1;
        if (mDeviceInfoBean.getLoginType() == 1) {
            serverAddress = mDeviceInfoBean.getsDevIP();
            serverPort = mDeviceInfoBean.getwDevPort();
        } else {
            serverAddress = mDeviceInfoBean.getsDevIP();
            serverPort = mDeviceInfoBean.getwDevPort();
        }
        url = "http://" + serverAddress + ":" + serverPort + urlPath;
        if (mDeviceType == 2) {
            if (mChannelId != 0) {
                url = url.replace("<ID>", String.valueOf(mChannelId));
            } else {
                url = url.replace("<ID>", "0");
            }
        }
        return url;
    }

    /**
     * Button 1 only hides the dialog, and polling goes on. Button 2 stops polling at once, except
     * that for mDeviceType 0 with download status 1 it asks for confirmation first. Stopping sets
     * the cancel flag before removing the pending poll, so a response already in flight does not
     * post it again.
     */
    void showDownloadDialogView() {
        mPackStatusCancelled = false;
        DialogUtil.showDownloadDialog(mContext, new DialogUtil.OnClickDialogBtnListenner() {
                    @Override
                    public void onClickDialogBtn(int which) {
                        if (which == 1) {
                            DialogUtil.dismissDownloadDialog();
                        } else if (which == 2) {
                            if (mDeviceType == 0 && DialogUtil.getDownloadStatus() == 1) {
                                DialogUtil.showAskDialogNotitle(mContext, R.string.export_diagnosis_cancel_tip, R.string.determine, R.string.cancel,
                                        new DialogUtil.OnClickDialogBtnListenner() {
                                            @Override
                                            public void onClickDialogBtn(int which) {
                                                if (which == 1) {
                                                    DialogUtil.dismissDownloadDialog();
                                                    mPackStatusCancelled = true;
                                                    mQueryPackStatusHandler.removeCallbacks(mRunnablePackStatus);
                                                }
                                            }
                                        }, true);
                            } else {
                                DialogUtil.dismissDownloadDialog();
                                mPackStatusCancelled = true;
                                mQueryPackStatusHandler.removeCallbacks(mRunnablePackStatus);
                            }
                        }
                    }
                }
        );
    }

    void dismissDownloadDialogView() {
        DialogUtil.dismissDownloadDialog();
    }

    @UiThread
    void downloadFail() {
        dismissDownloadDialogView();
    }

    /**
     * Lets background callbacks show a toast by running it on the main thread.
     */
    @UiThread
    void showMainThreadToast(int ResId) {
        ToastUtil.shortShow(mContext, ResId);
    }

    /**
     * Marks the current package as downloaded once mPathTemp is set and refreshes the rows so that
     * their download flags show.
     */
    @UiThread
    void changeButton() {
        if (mPathTemp != null) {
            tv_current_diagnosis_status.setText(R.string.export_diagnosis_current_status_downloaded);
        }
        notifyDataChange();
    }

    /**
     * Shows the success state (3) and opens the share sheet right away, then closes the dialog and
     * refreshes the screen 500 ms later.
     */
    @UiThread
    void downloadSuccessUpdateUI(String path) {
        DialogUtil.updateDownloadView(3, R.drawable.tip_success, R.string.export_diagnosis_download_dialog_tip_2);
        DialogUtil.dismissAskDialog();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissDownloadDialogView();
                changeButton();
            }
        }, 500);
        realExport(path);


    }

    /**
     * Switches the dialog to the failure state (2) with message ResId after 100 ms and leaves it
     * open for the user to close.
     */
    @UiThread
    void downloadFailedUpdateUI(final int ResId) {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                DialogUtil.updateDownloadView(2, R.drawable.tip_failed, ResId);
                DialogUtil.dismissAskDialog();
            }
        }, 100);
    }


    /**
     * Runs on a background thread. A null entry requests the current package without a FileName,
     * and an entry adds "?FileName=" with its name. Type 2 uses the channel path.
     */
    @Background
    void realDownload(final DiagnosisInfo diagnosisInfo) {
        String url = null;
        if (diagnosisInfo == null) {
            if (mDeviceType == 2) {
                url = getURL(HttpUrlConstant.LAPI_GET_CHANNELS_DIAGNOSIS_URL);
            } else {
                url = getURL(HttpUrlConstant.LAPI_GET_DIAGNOSIS_URL);
            }
        } else {
            if (mDeviceType == 2) {
                url = getURL(HttpUrlConstant.LAPI_GET_CHANNELS_DIAGNOSIS_URL +
                        "?FileName=" + diagnosisInfo.getFileName());
            } else {
                url = getURL(HttpUrlConstant.LAPI_GET_DIAGNOSIS_URL +
                        "?FileName=" + diagnosisInfo.getFileName());
            }
        }
        LogUtil.d(true, "realDownload url = " + url);
        LAPIAsyncTask task = LAPIAsyncTask.getInstance();
        task.doGet(url, mDeviceInfoBean, new LAPIAsyncTaskCallBack() {

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                LAPIResponse ret = gson.fromJson(response, LAPIResponse.class);
                int errorCode = ret.getResponse().getStatusCode();

                if (errorCode != 0) {
                    // Error 67 on device type 0 and error 50226 on device type 1 show message
                    // tip_4, and every other code shows tip_3.
                    if ((mDeviceInfoBean.getByDVRType() == 0 && errorCode == 67) ||
                            (mDeviceInfoBean.getByDVRType() == 1 && errorCode == 50226)) {
                        downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_4);
                    } else {
                        downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
                    }
                    return;
                }
                if (ret.getResponse().getData() != null) {
                    String data = gson.toJson(ret.getResponse().getData());
                    String url = null;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // When the "URL" key is missing, getString throws and url stays null.
                        url = jsonObject.getString("URL");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                    String pathsuffix = null;
                    int index = 0;
                    if (url != null) {
                        // Takes everything after the 9-character "FilePath=" marker as the suffix
                        // for pack-status polling, for example "?FilePath=/d/x.tgz" gives
                        // "/d/x.tgz".
                        index = url.indexOf("FilePath=");
                        pathsuffix = url.substring(index + 9);
                        LogUtil.d(true, "realDownload downloadUrl = " + url);
                    }
                    // The current package may still be packing, so its URL and suffix are stored
                    // and the first status poll runs 3 s later unless the user cancelled. A
                    // history entry is downloaded directly.
                    if (diagnosisInfo == null) {
                        mRunnablePackStatus.setDownloadUrl(url);
                        mRunnablePackStatus.setPathsuffix(pathsuffix);
                        if (!mPackStatusCancelled) {
                            mQueryPackStatusHandler.postDelayed(mRunnablePackStatus, 3000);
                        }
                    } else {
                        downloadFinally(diagnosisInfo, url, false);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // Here 50226 shows tip_4 whatever the device type; any other failure shows tip_3.
                if (errorCode == 50226) {
                    downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_4);
                } else {
                    downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
                }
            }

        });
    }

    /**
     * The device-relative url is made absolute through getURL. The local name is the part between
     * the last "/" and the last ".tgz", for example "/log/diag_01.tgz" gives "diag_01", saved as
     * diag_01.tgz in the diagnosis directory.
     */
    void downloadFinally(DiagnosisInfo diagnosisInfo, String url, final boolean isCurrent) {
        String downloadUrl = getURL(url);
        LogUtil.d(true, "downloadFinally url = " + downloadUrl);
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".tgz"));
        final String pathTemp = getLocalDiagnosisPath(fileName);

        LAPIAsyncTask task = LAPIAsyncTask.getInstance();
        final DiagnosisInfo info = diagnosisInfo;
        task.downloadFile(downloadUrl, pathTemp, fileName, mDeviceInfoBean, new LAPIAsyncTaskCallBack() {

            @Override
            public void onSuccess(String response) {
                // isCurrent selects whether the activity-level current-package state or the row's
                // own flag and path get updated.
                if (isCurrent) {
                    mPathTemp = pathTemp;
                    isDownloaded = true;
                } else {
                    if (!info.isDownload()) {
                        info.setDownload(true);
                        info.setFilePathTemp(pathTemp);
                    }
                }
                // Setting this makes leaving the screen ask for confirmation before the files are
                // deleted.
                hasDownloaded = true;
                mDownloadedPath.add(pathTemp);
                downloadSuccessUpdateUI(pathTemp);

                LogUtil.d(true, "downloadFinally success ");
            }

            @Override
            public void onFailure(int errorCode) {
                downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
            }

        });
    }


    /**
     * Builds the local path in the diagnosis directory: directory, separator, infoFileId and
     * ".tgz".
     */
    private String getLocalDiagnosisPath(String infoFileId) {
        String path = SDCardUtil.getDeviceDiagnosisLogZipDirectory() + File.separator + infoFileId + ".tgz";
        LogUtil.d(true, "getLocalDiagnosisPath == " + path);
        return path;
    }

    /**
     * Deletes the whole diagnosis directory, including the directory itself, on a background
     * thread.
     */
    @Background
    void deleteLocalDiagnosisFiles() {
        String dir = SDCardUtil.getDeviceDiagnosisLogZipDirectory();
        deleteFile(new File(dir));
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete call.
     */
    private void deleteFile(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);
            }
            file.delete();
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Runs on a background thread with the suffix stored by realDownload. A nonzero LAPI status or
     * a failed request shows the failure state without posting another poll, so polling stops
     * there.
     */
    @Background
    void queryDiagnosisPackStatus(final String filepath) {
        String url = getURL(HttpUrlConstant.LAPI_GET_DIAGNOSIS_PACK_STATUS +
                "?FilePath=" + filepath);

        LAPIAsyncTask task = LAPIAsyncTask.getInstance();
        task.doGet(url, mDeviceInfoBean, new LAPIAsyncTaskCallBack() {

            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                LAPIResponse ret = gson.fromJson(response, LAPIResponse.class);
                if (ret.getResponse().getStatusCode() != 0) {
                    downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
                    return;
                }
                // With no data nothing is posted again, so polling ends without changing the
                // dialog.
                if (ret.getResponse().getData() != null) {

                    String data = gson.toJson(ret.getResponse().getData());
                    int status = -1;
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        status = jsonObject.getInt("Status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LogUtil.d(true, "queryDiagnosisPackStatus success status == " + status);
                    // 2 starts the real download, 0 ends polling with a failure, and any other
                    // value (including -1 when "Status" could not be read) polls again in 3 s
                    // unless the download was cancelled.
                    if (status == 2) {
                        // Removes any queued poll before the download starts, then downloads the
                        // stored URL as the current package.
                        mQueryPackStatusHandler.removeCallbacks(mRunnablePackStatus);
                        downloadFinally(null, mRunnablePackStatus.getDownloadUrl(), true);
                    }
                    else if (status == 0) {
                        downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
                        mQueryPackStatusHandler.removeCallbacks(mRunnablePackStatus);
                    }
                    else if (!mPackStatusCancelled) {
                        mQueryPackStatusHandler.postDelayed(mRunnablePackStatus, 3000);

                    }
                }
            }

            @Override
            public void onFailure(int errorCode) {
                downloadFailedUpdateUI(R.string.export_diagnosis_download_dialog_tip_3);
            }

        });
    }

    /**
     * The adapter is null for mDeviceType 0, so this does nothing there.
     */
    @UiThread
    void notifyDataChange() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    void showNoneDiagnosisView() {

        lv_diagnosis.setVisibility(View.GONE);
        ll_none_history.setVisibility(View.VISIBLE);
        tv_diagnosis_none.setText(R.string.export_diagnosis_history_none);
    }

    /**
     * The errorCode argument does not change the text; every error shows the same message.
     */
    @UiThread
    void showErrorDiagnosisView(int errorCode) {

        lv_diagnosis.setVisibility(View.GONE);
        ll_none_history.setVisibility(View.VISIBLE);
        tv_diagnosis_none.setText(R.string.export_diagnosis_history_error);
    }

    @UiThread
    void showDiagnsisListView() {
        lv_diagnosis.setVisibility(View.VISIBLE);
        ll_none_history.setVisibility(View.GONE);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    /**
     * Goes through the same exit check as the hardware back key.
     */
    @Click(R.id.ib_back)
    void back() {
        showExitDialog();
    }


    /**
     * Only the first back press (repeat count 0) opens the exit check and is consumed; repeats go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After a download, leaving needs confirmation and then deletes the local packages. With
     * nothing downloaded the screen closes at once.
     */
    private void showExitDialog() {
        if (hasDownloaded) {
            DialogUtil.showAskDialogNotitle(mContext, R.string.export_diagnosis_exit_dialog, R.string.enter_sure, R.string.cancel,
                    new DialogUtil.OnClickDialogBtnListenner() {
                        @Override
                        public void onClickDialogBtn(int which) {
                            if (which == 1) {
                                deleteLocalDiagnosisFiles();
                                finish();
                            }
                        }
                    }, true);

        } else {
            finish();

        }
    }

    /**
     * Refreshes the list rows one second after the configuration change, on the main thread.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataChange();
            }
        }, 1000);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    /**
     * Sets the cancel flag before removing the pending poll, so a LAPI response still in flight
     * cannot post it again after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        mPackStatusCancelled = true;
        mQueryPackStatusHandler.removeCallbacks(mRunnablePackStatus);
        super.onDestroy();

    }

    @Override
    public void onEventMainThread(BaseMessageBean baseMessage) {
    }

    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean) {

    }

    /**
     * Carries the download URL and path suffix from realDownload to each poll. Running it starts a
     * background status query, whose callback may post this same instance again.
     */
    class RunnablePackStatus implements Runnable {
        private String downloadUrl = null;
        private String pathsuffix = null;

        public RunnablePackStatus() {
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getPathsuffix() {
            return pathsuffix;
        }

        public void setPathsuffix(String pathsuffix) {
            this.pathsuffix = pathsuffix;
        }

        public void run() {
            queryDiagnosisPackStatus(pathsuffix);
        }

    }


    /**
     * Sets the title placeholder to MainActivity.baseTitleHeight in dp converted to pixels and the
     * system bar placeholder to the status bar height, skipping either view when it is not bound.
     */
    @Override
    public void initBaseTitle() {
        if(null != v_title_bar) {
            ConstraintLayout.LayoutParams titleBarMarkParams = (ConstraintLayout.LayoutParams) v_title_bar.getLayoutParams();
            titleBarMarkParams.height = ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            v_title_bar.setLayoutParams(titleBarMarkParams);
        }

        if(null != v_system_bar) {
            ConstraintLayout.LayoutParams systemBarMarkParams = (ConstraintLayout.LayoutParams) v_system_bar.getLayoutParams();
            systemBarMarkParams.height = ScreenUtil.getStatusBarHeight(this);
            v_system_bar.setLayoutParams(systemBarMarkParams);
        }
    }

}
