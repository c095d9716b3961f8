/*
 * Lists the app's saved camera snapshots (.jpg) and recordings (.mp4) from local storage in a
 * picture/video grid grouped by day, with device and calendar-day filters, a month calendar that
 * marks days holding files, and an edit mode for bulk delete, share and export. Each static scan
 * method walks the capture or record directories and refills one shared static list:
 * mPicBeans/mVideoBeans for the grid, or picFileList/videoFileList for calendar marks. clickPic or
 * clickVideo, and every filter handler, run a scan and then initGridViewDataFiles and
 * convertMapToGridItem to group the beans into sectioned grid items that the AlbumAdapter renders.
 * The filter choice lives in static fields (month, choosingDeviceNode,
 * choosingDeviceNodeLegacyFiles), so it outlives the fragment instance. onResume re-evaluates
 * login state through initLoginView.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.IgnoreWhen;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pub.devrel.easypermissions.EasyPermissions;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.custom.CameraNodeBean;
import lanvitia.model.bean.custom.FileTimeGridItemBean;
import lanvitia.model.bean.custom.PlayBackFileBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.CameraDataManager;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.DensityUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.ListUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PermissionUtils;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.operation.util.TimeFormatUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.activity.AddDeviceWayActivity;
import lanvitia.view.activity.LoginActivity;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.activity.TimeComparator;
import lanvitia.view.adapter.AlbumAdapter;
import lanvitia.view.adapter.AlbumDeviceFilterAdapter;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.custom.stickygridheaderslib.StickyGridHeadersGridView;
import lanvitia.view.presenter.QuickDevicePresenter;

@EFragment(R.layout.fragment_album)
public class AlbumFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
                                                           EasyPermissions.PermissionCallbacks
{
    public static final int ID_FROM_SECTION_PLAY_BACK = 3;
    /**
     * Tab ids kept in SELECT_TYPE. Almost every method branches on them to decide whether the
     * picture lists, map and adapter or the video ones are used.
     */
    private static final int ID_SELECT_PICTURE        = 0;
    private static final int ID_SELECT_VIDEO          = 1;

    /**
     * What.what value sent to mSelectCountHandler, by the adapters through regesterHandler and by
     * clickAllSelect and deleteFiles, to refresh the "already checked (n)" label and the toolbar
     * buttons.
     */
    public static final int MSG_COUNT_CHANGE = 1000;
    /**
     * Request codes matched in onPermissionsGranted: RC_STORAGE_PERM reopens the picture tab,
     * RC_STORAGE_EXPORT_PERM resumes the export that clickExport started.
     */
    private static final int RC_STORAGE_PERM        = 104;
    private static final int RC_STORAGE_EXPORT_PERM = 105;
    @ViewById
    TextView                     pic_video_device, pic_video_time, dcc_tv_title, am_tv_album;
    @ViewById
    ImageView                    pic_video_device_state, pic_video_time_state;
    @ViewById
    CustomCalendarView           cal;
    @ViewById
    RelativeLayout               pic_video_filter_device, pic_video_filter_time;
    @ViewById
    FrameLayout                  time_filter_view, device_filter_view, album_bottom_menu;
    @ViewById
    LinearLayout                 pic_video_filter, fa_rl_login_tip;
    @ViewById(R.id.fa_rl_title_bar)
    RelativeLayout               mBaseTitle;
    @ViewById(R.id.fa_tv_no_file_tip)
    TextView                     viewNoFileTip;
    @ViewById(R.id.picture_line)
    View                         viewPictureLine;
    @ViewById(R.id.video_line)
    View                         viewVideoLine;
    @ViewById
    ImageView                    am_iv_evenIsread;
    /**
     * Current tab, ID_SELECT_PICTURE or ID_SELECT_VIDEO, set only by selectPage. It stays -1 until
     * the first selectPage call, and while it is -1 getSelectCount returns 0 and isFileEmpty
     * returns false.
     */
    private int                  SELECT_TYPE         = -1;
    /**
     * Created lazily on the first clickPic or clickVideo, or by a filter handler, and reused
     * afterwards. notifyAdapter, resetCheckState and the toolbar actions dereference the adapter
     * of the current tab, so that tab's adapter must exist before they run.
     */
    private AlbumAdapter         mAdapterForPic;
    private AlbumAdapter         mAdapterForVideo;
    /**
     * Main-looper handler built in initHandler. onDestroy clears it and sets it to null, which is
     * why deleteFiles reads it into a local before use.
     */
    private Handler              mSelectCountHandler;
    /**
     * Day chosen in the calendar as a "yyyy-MM-dd" string, or null meaning all dates. It is
     * static, so the choice survives a new fragment instance, and substring(0,4), (5,7) and (8,10)
     * slices of it build the "yyyy/MM/dd" label.
     */
    private static String        month;
    /**
     * Date of the calendar page on screen, in the same "yyyy-MM-dd" layout. Month paging replaces
     * it, and only a day click copies a day into month, so paging alone never changes the grid
     * filter.
     */
    private String               temporaryMonth;
    /**
     * True in normal browsing, false in edit mode. It is passed to every AlbumAdapter construction
     * and notifyDataSetChanged call, and several handlers use it to pick between the edit toolbar
     * and the bottom menus.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static boolean mIsHide = true;

    /**
     * Static result lists of the grid scans, refilled in place (clear then add) by initPic,
     * initVideo and the filter scans. They are final, so callers that hold them see each refill.
     */
    public static final List<FileBean> mPicBeans   = new ArrayList<>();
    public static final List<FileBean> mVideoBeans = new ArrayList<>();
    @ViewById(R.id.fa_ll_edit_tool_bar)
    LinearLayout               viewBottomToolBar;
    @ViewById(R.id.fa_fl_login)
    FrameLayout                viewLogin;
    @ViewById(R.id.fa_sghgv_grid_picture)
    StickyGridHeadersGridView  viewPictureGrid;
    @ViewById(R.id.fa_sghgv_grid_video)
    StickyGridHeadersGridView  viewVideoGrid;
    @ViewById(R.id.fa_fl_file_content)
    ViewGroup                  viewFileContent;
    @ViewById(R.id.fa_rg_type_selector)
    LinearLayout               viewTypeSelector;
    @ViewById(R.id.fa_ib_close)
    ImageButton                viewClose;
    @ViewById(R.id.fa_tv_delete)
    TextView                   viewDelete;
    @ViewById(R.id.fb_tv_share)
    TextView                   viewShare;
    @ViewById(R.id.fa_tv_select)
    TextView                   viewAlreadySelect;
    @ViewById(R.id.fb_tv_export)
    TextView                   viewExport;
    @ViewById(R.id.fa_ib_edit)
    ImageButton                viewEdit;
    @ViewById(R.id.fa_tv_select_all)
    TextView                   viewSelectAll;
    @ViewById(R.id.fa_rb_video)
    TextView                   viewTitleVideo;
    @ViewById(R.id.fa_rb_picture)
    TextView                   viewTitlePicture;
    @ViewById(R.id.device_list)
    ListView                   viewDeviceList;
    @ViewById
    ImageView                  am_ib_album;
    /**
     * Distinct day keys (midnight timestamps) in the order they first appear in the sorted bean
     * list. They give the section order used by convertMapToGridItem.
     */
    private List<Long>                            mtimesForPic                 = new ArrayList<>();
    private List<Long>                            mtimesForVideo               = new ArrayList<>();
    /**
     * Day key to the beans of that day, rebuilt by initGridViewDataFiles. The grid item list next
     * to it is the flattened, sectioned form that the adapter was built on, so it is refilled in
     * place rather than replaced.
     */
    private HashMap<Long, List<FileBean>>         mFileTimeSortMapForPic       = new HashMap<>();
    private List<FileTimeGridItemBean>            fileTimeGridItemListForPic   = new ArrayList<>();
    private HashMap<Long, List<FileBean>>         mFileTimeSortMapForVideo     = new HashMap<>();
    private List<FileTimeGridItemBean>            fileTimeGridItemListForVideo = new ArrayList<>();
    /**
     * Camera node snapshot taken from CameraDataManager before each "other files" scan and when
     * the device popup opens. The legacy scans exclude channel folders whose keys match non-device
     * nodes in this list.
     */
    private List<CameraNodeBean>                  deviceNodeList               = new ArrayList<>();
    private GestureDetector                       gestureDetector              = null;
    /**
     * Device popup adapter, created on the first open of the device filter and re-initialised with
     * the current selection on later opens.
     */
    public AlbumDeviceFilterAdapter               albumdevicefilteradapter;
    /**
     * Device filter state: a node means only that channel's folder. Null with the legacy flag
     * false means all files. The legacy flag true means the "other" view of files whose channel is
     * not in the node list. The legacy flag is checked first wherever both are read.
     */
    private static         CameraNodeBean         choosingDeviceNode           = null;
    private static         boolean                choosingDeviceNodeLegacyFiles;
    /**
     * Grid thumbnail size in pixels, recomputed in initView as 89 dp times MainActivity.density.
     * The default 178 matches a density of 2.0.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static int         picWidth  = 178;
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static int         picHeight = 178;
    /**
     * Calendar markers filled by the search* methods, one PlayBackFileBean per matching file with
     * its day of month, and passed to cal.setRenwu.
     */
    public static final List<PlayBackFileBean> picFileList   = new ArrayList<>();
    public static final List<PlayBackFileBean> videoFileList = new ArrayList<>();
    /**
     * Account id read from SharedXmlUtil key "uid". It names the per-user folder under the capture
     * and record roots and is re-read before most scans.
     */
    private String userId;
    /**
     * Login flag and quick-device presence, refreshed in initView and initLoginView. notifyAdapter
     * hides the filter bar when both are false.
     */
    private boolean isLogin;
    private boolean hasQuickDevice;
    /**
     * True when an unfiltered scan finds at least one picture or video. It controls whether the
     * filter bar is shown.
     */
    private boolean isNeedFilter;
    /**
     * Set to true just before opening the login or add-device screen. onResume runs initLoginView,
     * whose afterLoginUpdate then reloads the current tab, and only afterwards resets the flag.
     */
    private boolean isNeedUpdate;

    /**
     * Runs once the injected views exist: the count handler must be created first because initView
     * may create adapters that register it.
     */
    @AfterViews
    void main()
    {
        initHandler();
        initView();
    }

    /**
     * One-time setup: sizes thumbnails, decides the filter bar from an unfiltered scan, and opens
     * the tab requested by the arguments, or the picture tab by default.
     */
    void initView()
    {
        // Example: density 3.0 gives 89 * 3.0 = 267 px, and the height is set equal so the cells
        // are square.
        picWidth = (int) (89 * MainActivity.density);
        picHeight = picWidth;

        LogUtil.iKV2(false, "luke picWidth", picWidth, "picHeight", picHeight);
        mIsHide = true;
        viewBottomToolBar.setVisibility(View.GONE);
        viewClose.setVisibility(View.GONE);
        // initPic and initVideo fill the static lists without any filter, so the emptiness check
        // below reflects every stored file for this uid plus the "DEMO" and "noAccount" folders.
        userId = SharedXmlUtil.getInstance(mActivity).read("uid", null);
        initPic(userId);
        initVideo(userId);
        if (mPicBeans.size() == 0 && mVideoBeans.size() == 0) {
            isNeedFilter = false;
        } else {
            isNeedFilter = true;
        }
        isLogin = SharedXmlUtil.getInstance(mActivity).read("islogin", false);
        hasQuickDevice = new QuickDevicePresenter(CustomApplication.getInstance()).hasQuickDevice();
        // With neither a login nor a quick device, the static lists and filter fields are cleared
        // so files or a filter left by an earlier session are not shown. Only the tab title is
        // highlighted; no adapter is created on this path.
        if (!isLogin && !hasQuickDevice) {
            //如果没有登陆过
            mPicBeans.clear();
            mVideoBeans.clear();
            month = null;
            choosingDeviceNode = null;
            choosingDeviceNodeLegacyFiles = false;
            selectPage(ID_SELECT_PICTURE);
        }
        else {
            // A "isPic" argument set to false opens the video tab; a missing bundle or key opens
            // the picture tab.
            Bundle bd = getArguments();
            if (bd != null && !bd.getBoolean("isPic", true)){
                clickVideo();
            }
            else {
                clickPic();
            }
        }
        // Marks the album entry of the fragment's own bottom menu as selected.
        am_ib_album.setImageResource(R.drawable.picture_selected);
        am_tv_album.setSelected(true);
    }

    /**
     * Called from onResume to re-read login state, rescan all files and switch between the login
     * placeholder and the file content. Example: not logged in with a quick device present takes
     * the guest branch, which shows the filter bar and login tip.
     */
    void initLoginView() {
        userId = SharedXmlUtil.getInstance(mActivity).read("uid", null);
        isLogin = SharedXmlUtil.getInstance(mActivity).read("islogin", false);
        hasQuickDevice = new QuickDevicePresenter(CustomApplication.getInstance()).hasQuickDevice();
        initPic(userId);
        initVideo(userId);
        if (mPicBeans.size() == 0 && mVideoBeans.size() == 0) {
            isNeedFilter = false;
        } else {
            isNeedFilter = true;
        }
        // The same condition as in initView: the login panel replaces the grid and the edit button
        // is hidden.
        if (!isLogin && !hasQuickDevice) {
            // 未登录或者没有快速添加视图
            fa_rl_login_tip.setVisibility(View.GONE);
            pic_video_filter.setVisibility(View.GONE);
            viewLogin.setVisibility(View.VISIBLE);
            viewFileContent.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
        }
        else {
            viewLogin.setVisibility(View.GONE);
            viewFileContent.setVisibility(View.VISIBLE);
            // Logged-in and guest branches label the filters alike. The guest branch also shows
            // the login tip unless the "noDisplay" preference was written by clickNotDisplay.
            if (isLogin) {
                //登录
                fa_rl_login_tip.setVisibility(View.GONE);
                if (isNeedFilter) {
                    pic_video_filter.setVisibility(View.VISIBLE);
                } else {
                    pic_video_filter.setVisibility(View.GONE);
                }
                if (month != null) {
                    // Turns the stored "yyyy-MM-dd" into "yyyy/MM/dd" by slicing characters 0-4,
                    // 5-7 and 8-10.
                    pic_video_time.setText(month.substring(0, 4) + "/" + month.substring(5, 7) + "/" + month.substring(8, 10));
                }
                // Label precedence matches the scan order: legacy "other" files first, then a
                // chosen device's name, otherwise "all files".
                if (choosingDeviceNodeLegacyFiles) {
                    pic_video_device.setText(R.string.face_info_other);
                }
                else if (choosingDeviceNode != null) {
                    pic_video_device.setText(choosingDeviceNode.getName());
                }
                else {
                    pic_video_device.setText(R.string.all_files);
                }
            } else if (!isLogin && hasQuickDevice) {
                //游客
                boolean isNoDisplay = SharedXmlUtil.getInstance(CustomApplication.getInstance()).read("noDisplay",false);
                if (isNeedFilter) {
                    pic_video_filter.setVisibility(View.VISIBLE);
                } else {
                    pic_video_filter.setVisibility(View.GONE);
                }
                if (month != null) {
                    pic_video_time.setText(month.substring(0, 4) + "/" + month.substring(5, 7) + "/" + month.substring(8, 10));
                }
                if (choosingDeviceNodeLegacyFiles) {
                    pic_video_device.setText(R.string.face_info_other);
                }
                else if (choosingDeviceNode != null) {
                    pic_video_device.setText(choosingDeviceNode.getName());
                }
                else {
                    pic_video_device.setText(R.string.all_files);
                }
                // "noDisplay" is written once and never reset here, so dismissing the tip hides it
                // on every later resume.
                if (isNoDisplay) {
                    fa_rl_login_tip.setVisibility(View.GONE);
                } else {
                    fa_rl_login_tip.setVisibility(View.VISIBLE);
                }
            }
            // Only reloads when returning from the login or add-device screen. onResume clears
            // isNeedUpdate after this call, so the reload happens once per return.
            afterLoginUpdate(isNeedUpdate);
        }
    }

    /**
     * Shows the edit button again and re-enters the current tab, so the new login state and any
     * newly added device's files are scanned. A SELECT_TYPE other than picture, including -1,
     * takes the video branch.
     */
    private void afterLoginUpdate(boolean isNeedUpdate) {
        if (isNeedUpdate) {
            viewEdit.setVisibility(View.VISIBLE);
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                clickPic();
            }
            else
            {
                clickVideo();
            }
        }
    }

    /**
     * Groups the beans by getDayTime into the map and records each new day in mtimes on first
     * sight. Example: beans with days A, A, B give mtimes [A, B] and map {A: two beans, B: one
     * bean}. Both outputs are cleared first, so an empty input leaves both empty.
     */
    private void initGridViewDataFiles(HashMap<Long, List<FileBean>> mFileTimeSortMap, List<Long> mtimes, List<FileBean> fileBeans) {
        mFileTimeSortMap.clear();
        mtimes.clear();
        for (int i = 0; i < fileBeans.size(); i++) {
            FileBean fb = fileBeans.get(i);
            // 添加时间组
            long dayTime = fb.getDayTime();
            // The else branch appends to the existing list; the put there stores the same list
            // instance again and changes nothing.
            if (!mFileTimeSortMap.containsKey(dayTime)) {
                List<FileBean> timeFileBeans = new ArrayList<>();
                mtimes.add(dayTime);
                timeFileBeans.add(fb);
                mFileTimeSortMap.put(dayTime, timeFileBeans);
            } else {
                List<FileBean> timeFileBeans = mFileTimeSortMap.get(dayTime);
                timeFileBeans.add(fb);
                mFileTimeSortMap.put(dayTime, timeFileBeans);
            }
        }
    }

    /**
     * Flattens the grouped map into grid items numbered by section from 1 in mtimes order.
     * Example: mtimes [A, B] with two files on A and one on B gives items (1, a1), (1, a2), (2,
     * b1). Every key in mtimes must be in the map, which initGridViewDataFiles guarantees when
     * both come from the same call.
     */
    private List<FileTimeGridItemBean> convertMapToGridItem(HashMap<Long, List<FileBean>> mFileTimeSortMap, List<Long> mtimes) {
        List<FileTimeGridItemBean> listData = new ArrayList<>();
        int section = 1;
        for (int m = 0; m < mtimes.size(); m++) {

            for (FileBean fb : mFileTimeSortMap.get(mtimes.get(m))) {
                listData.add(new FileTimeGridItemBean(section, fb));
            }
            section++;
        }
        LogUtil.i(false, LogUtil.wrapKeyValue("fileTimeGridItemList.size()", listData.size()));
        return listData;
    }

    /**
     * Flags a reload for the return trip, then opens the add-device screen.
     */
    @Click(R.id.vlt_btn_quick_add)
    void clickQuickAdd() {
        isNeedUpdate = true;
        openAct(AddDeviceWayActivity.class, true);
    }

    /**
     * Shows the picture grid, rescans with the current filters and binds the picture adapter.
     * selectPage runs before initPicDate because the later notifyAdapter reads SELECT_TYPE to pick
     * the adapter and empty-state message.
     */
    @Click(R.id.fa_rb_picture)
    void clickPic()
    {
        viewPictureGrid.setVisibility(View.VISIBLE);
        viewVideoGrid.setVisibility(View.GONE);
        //刷新之前保证当前状态不变
        selectPage(ID_SELECT_PICTURE);
        // Fills fileTimeGridItemListForPic in place. The existing adapter was built on that same
        // list, so notifyDataSetChanged is enough to show the new content.
        initPicDate();
        // First use creates and registers the adapter. Later calls re-set it on the grid and pass
        // the current mIsHide so edit-mode checkboxes match the state.
        if (mAdapterForPic == null)
        {
            mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
            mAdapterForPic.regesterHandler(mSelectCountHandler);
            viewPictureGrid.setAdapter(mAdapterForPic);
        }
        else
        {
            viewPictureGrid.setAdapter(mAdapterForPic);
            mAdapterForPic.notifyDataSetChanged(mIsHide);
        }
        // Refreshes the adapter again and updates the no-file tip and filter bar for the picture
        // tab.
        notifyAdapter();
        // Switching tabs while a filter popup is open closes the popup and clears the filter
        // button highlights.
        if (time_filter_view.getVisibility() == View.VISIBLE || device_filter_view.getVisibility() == View.VISIBLE) {
            initPicVideoFilterState();
        }
    }

    /**
     * Chooses the picture scan from the filter fields: legacy "other" files, one device channel,
     * or all files. Each is limited to the day in month when month is set. The result is then
     * regrouped into the picture grid list.
     */
    private void initPicDate() {
        userId = SharedXmlUtil.getInstance(mActivity).read("uid", null);
        // The legacy scan needs the current node list to know which channel folders belong to
        // known devices, so the list is refreshed from CameraDataManager first.
        if (choosingDeviceNodeLegacyFiles) {
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            initOtherPic(userId, deviceNodeList, month);
        } else {
            if (choosingDeviceNode != null) {
                String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                // The folder id for a device comes from the device itself: "noAccount" for a quick
                // device, "DEMO" for a demo channel, otherwise the stored uid. It shadows the
                // field only inside this block.
                String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                initDeviceFilterPic(userId, channelKey, month);
            } else {
                initTimeFilterPic(userId, month);
            }
        }
        // Grouping reads mPicBeans, which the scan above just refilled.
        initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
        fileTimeGridItemListForPic.clear();
        List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
        fileTimeGridItemListForPic.addAll(listData);
    }

    /**
     * Video counterpart of clickPic: shows the video grid, rescans with the current filters and
     * binds the video adapter, creating it on first use.
     */
    @Click(R.id.fa_rb_video)
    void clickVideo()
    {
        viewVideoGrid.setVisibility(View.VISIBLE);
        viewPictureGrid.setVisibility(View.GONE);
        //刷新之前保证当前状态不变
        selectPage(ID_SELECT_VIDEO);
        initVideoData();
        if (mAdapterForVideo == null)
        {
            mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
            mAdapterForVideo.regesterHandler(mSelectCountHandler);
            viewVideoGrid.setAdapter(mAdapterForVideo);
        }
        else
        {
            viewVideoGrid.setAdapter(mAdapterForVideo);
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
        }
        notifyAdapter();
        if (time_filter_view.getVisibility() == View.VISIBLE || device_filter_view.getVisibility() == View.VISIBLE) {
            initPicVideoFilterState();
        }
    }

    /**
     * Video counterpart of initPicDate, with the same three filter cases and the same folder-id
     * choice for a selected device.
     */
    private void initVideoData() {
        userId = SharedXmlUtil.getInstance(mActivity).read("uid", null);
        if (choosingDeviceNodeLegacyFiles) {
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            initOtherVideo(userId, deviceNodeList, month);
        } else {
            if (choosingDeviceNode != null) {
                String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                initDeviceFilterVideo(userId, channelKey, month);
            } else {
                initTimeFilterVideo(userId, month);
            }
        }
        initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
        fileTimeGridItemListForVideo.clear();
        List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
        fileTimeGridItemListForVideo.addAll(listData);
    }

    /**
     * Records the tab and swaps the title colours and underline. Any id other than the two tab ids
     * leaves SELECT_TYPE and the views unchanged.
     */
    private void selectPage(int checkedId)
    {
        if (checkedId == ID_SELECT_PICTURE)
        {
            SELECT_TYPE = ID_SELECT_PICTURE;
            viewTitlePicture.setTextColor(getResources().getColor(R.color.color_text_highlight));
            viewTitleVideo.setTextColor(getResources().getColor(R.color.color_text_main_body));
            viewPictureLine.setVisibility(View.VISIBLE);
            viewVideoLine.setVisibility(View.INVISIBLE);
        }
        else if (ID_SELECT_VIDEO == checkedId)
        {
            SELECT_TYPE = ID_SELECT_VIDEO;
            viewTitlePicture.setTextColor(getResources().getColor(R.color.color_text_main_body));
            viewTitleVideo.setTextColor(getResources().getColor(R.color.color_text_highlight));
            viewPictureLine.setVisibility(View.INVISIBLE);
            viewVideoLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enters edit mode when the current tab has files. Otherwise it shows a "no file" toast, hides
     * the edit toolbar and, if the selection label is already visible, refreshes its count.
     */
    @Click(R.id.fa_ib_edit)
    void intoEditMode()
    {
        // isFileEmpty checks the grid list of the current tab, so it reflects the active filters,
        // not the whole storage.
        if (isFileEmpty())
        {
            viewBottomToolBar.setVisibility(View.GONE);
            ToastUtil.longShow(getActivity(), R.string.no_file);
            if (viewAlreadySelect.getVisibility() == View.VISIBLE)
            {
                countSelectNum();
            }
            return;
        }
        countSelectNum();
        viewAlreadySelect.setVisibility(View.VISIBLE);
        viewEdit.setVisibility(View.GONE);
        viewClose.setVisibility(View.VISIBLE);
        viewTypeSelector.setVisibility(View.GONE);
        viewBottomToolBar.setVisibility(View.VISIBLE);
        // The host's bottom menu is hidden and the grid gets a 48 dp bottom margin so the edit
        // toolbar does not cover the last row.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomMenu().setVisibility(View.GONE);
        }
        album_bottom_menu.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFileContent.getLayoutParams();
        params.setMargins(0, 0, 0, DensityUtil.dip2px(getActivity(), 48));
        refreshToolBar();
        // mIsHide changes only after the toolbar refresh and just before notifyAdapter, which
        // passes false to the adapter so the grid redraws in edit mode.
        mIsHide = false;
        notifyAdapter();
    }

    /**
     * Leaves edit mode: clears checks, restores the title controls and menus, and reloads the
     * current tab with the filters before redrawing with mIsHide true.
     */
    @Click(R.id.fa_ib_close)
    void exitEditMode()
    {
        // Checks are cleared before countSelectNum so the label shows (0).
        resetCheckState();
        countSelectNum();
        viewAlreadySelect.setVisibility(View.GONE);
        viewEdit.setVisibility(View.VISIBLE);
        viewClose.setVisibility(View.GONE);
        viewTypeSelector.setVisibility(View.VISIBLE);
        // If a filter button is still highlighted, its popup is considered open, so the fragment's
        // own bottom menu stays visible instead of the host's.
        if (pic_video_device_state.isSelected() || pic_video_time_state.isSelected()) {
            album_bottom_menu.setVisibility(View.VISIBLE);
            showEventIsread();
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getBottomMenu().setVisibility(View.VISIBLE);
            }
            album_bottom_menu.setVisibility(View.GONE);
        }
        // Reverses the 48 dp bottom margin set by intoEditMode.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFileContent.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        viewBottomToolBar.setVisibility(View.GONE);
        refreshToolBar();
        // notifyInitData is a @UiThread method, so on the UI thread it runs the rescan at once;
        // the mode flag is reset afterwards.
        notifyInitData();
        mIsHide = true;
        notifyAdapter();
    }

    /**
     * Creates the main-looper handler that turns MSG_COUNT_CHANGE into a count label and toolbar
     * refresh. Posting from adapters or the background delete thread therefore always updates the
     * views on the UI thread.
     */
    private void initHandler()
    {
        mSelectCountHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case MSG_COUNT_CHANGE:
                    {
                        countSelectNum();
                        refreshToolBar();
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks the current tab's adapter how many files are checked. While no tab has been selected
     * the result is 0.
     */
    private int getSelectCount()
    {
        int selectNum = 0;
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            selectNum = mAdapterForPic.timeFileBeanIsCheck();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            selectNum = mAdapterForVideo.timeFileBeanIsCheck();
        }
        return selectNum;
    }

    /**
     * True when the current tab's sectioned list is empty, as judged by ListUtil.isListEmpty.
     * While no tab has been selected the result is false.
     */
    private boolean isFileEmpty()
    {
        boolean isEmpty = false;
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            isEmpty = ListUtil.isListEmpty(fileTimeGridItemListForPic);
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            isEmpty = ListUtil.isListEmpty(fileTimeGridItemListForVideo);
        }
        return isEmpty;
    }

    /**
     * Toggles select-all on the current tab: if every file is checked it unchecks all, otherwise
     * it checks all. The select-all view mirrors the new state. Any SELECT_TYPE other than picture
     * uses the video adapter.
     */
    @Click(R.id.fa_tv_select_all)
    void clickAllSelect()
    {
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            // isAllCheck is read once before the change so the adapter update and the view
            // selection use the same prior state.
            boolean isAllCheck = mAdapterForPic.isAllCheck();
            if (!isAllCheck)
            {
                mAdapterForPic.setAllFileCheckState(true);
            }
            else
            {
                mAdapterForPic.setAllFileCheckState(false);
            }
            if (!isAllCheck)
            {
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setSelected(false);
            }
        }
        else
        {
            boolean isAllCheck = mAdapterForVideo.isAllCheck();
            if (!isAllCheck)
            {
                mAdapterForVideo.setAllFileCheckState(true);
            }
            else
            {
                mAdapterForVideo.setAllFileCheckState(false);
            }
            if (!isAllCheck)
            {
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setSelected(false);
            }
        }
        // Updates the label now; the posted message then also refreshes the toolbar buttons on the
        // next loop pass.
        countSelectNum();
        mSelectCountHandler.sendEmptyMessage(MSG_COUNT_CHANGE);
    }

    /**
     * Label text is the "already checked" string followed by the count in brackets, e.g. "(3)".
     */
    private void countSelectNum()
    {
        int selectNum = getSelectCount();
        viewAlreadySelect.setText(getResources().getString(R.string.already_checked) + "(" + selectNum + ")");
    }

    /**
     * Exports at once when storage permission is held. Otherwise it requests it with
     * RC_STORAGE_EXPORT_PERM, and onPermissionsGranted calls filesExport after the grant.
     */
    @Click(R.id.fb_tv_export)
    void clickExport()
    {
        if (PermissionUtils.hasStoragePermission(getContext()))
        {
            //已经获取到读写权限
            filesExport();
        }
        else
        {
            //去获取权限
            PermissionUtils.requestStoragePermission(this, RC_STORAGE_EXPORT_PERM);
        }
    }

    /**
     * Requires at least one checked file. With none it shows the "check an item" toast instead of
     * the confirm dialog.
     */
    private void filesExport()
    {
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(getActivity(), R.string.event_list_check);
        }
        else
        {
            exportDialog();
        }
    }

    /**
     * 设备过滤标志按钮点击事件
     */
    @Click(R.id.pic_video_filter_device)
    void openPicVideoDeviceFilter() {
        // A second tap on the button while its popup is open closes it; otherwise the device popup
        // is opened and the time popup is closed.
        if (device_filter_view.getVisibility() == View.VISIBLE) {
            initPicVideoFilterState();
        }
        else {
            // In edit mode the edit toolbar stays; in browse mode the host bottom menu is swapped
            // for the fragment's own menu and its unread marker is synced.
            if (!mIsHide) {
                viewBottomToolBar.setVisibility(View.VISIBLE);
            } else {
                hideBottomMenu();
                showEventIsread();
                album_bottom_menu.setVisibility(View.VISIBLE);
            }
            // Highlights only the device button and arrow, so exitEditMode and the popup logic can
            // tell which filter is open.
            pic_video_device.setSelected(true);
            pic_video_device_state.setSelected(true);
            pic_video_time.setSelected(false);
            pic_video_time_state.setSelected(false);

            device_filter_view.setVisibility(View.VISIBLE);
            time_filter_view.setVisibility(View.GONE);

            // The popup always lists a fresh snapshot of the camera nodes, so devices added since
            // the last open appear.
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            // The click listener is attached only when the adapter is first created. Later opens
            // reuse it and call initData with the current selection.
            if (albumdevicefilteradapter == null) {
                albumdevicefilteradapter = new AlbumDeviceFilterAdapter(deviceNodeList, mActivity, viewDeviceList, choosingDeviceNode, choosingDeviceNodeLegacyFiles);
                albumdevicefilteradapter.setOnTreeNodeClickListener(new AlbumDeviceFilterAdapter.OnTreeNodeClickListener() {

                    @Override
                    public void onItemExpandOrCollapseChange() {
                        if (albumdevicefilteradapter != null) {
                            albumdevicefilteradapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onCheckChanged(CameraNodeBean bean, boolean legacyFiles) {
                        // Stores the selection in the static filter fields first, so every later
                        // scan and label uses it.
                        choosingDeviceNode = bean;
                        choosingDeviceNodeLegacyFiles = legacyFiles;
                        // Legacy branch: scans the "other" files for the current tab, labels the
                        // button, closes the popup and rebuilds the current tab's grid list and
                        // adapter.
                        if (choosingDeviceNodeLegacyFiles) {
                            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                                initOtherPic(userId, deviceNodeList, month);
                            } else {
                                initOtherVideo(userId, deviceNodeList, month);
                            }
                            pic_video_device.setText(R.string.face_info_other);
                            initPicVideoFilterState();

                            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                                initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
                                fileTimeGridItemListForPic.clear();
                                List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                                fileTimeGridItemListForPic.addAll(listData);
                                if (mAdapterForPic == null) {
                                    mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
                                    mAdapterForPic.regesterHandler(mSelectCountHandler);
                                    viewPictureGrid.setAdapter(mAdapterForPic);
                                } else {
                                    mAdapterForPic.notifyDataSetChanged(mIsHide);
                                }
                            } else {
                                initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
                                fileTimeGridItemListForVideo.clear();
                                List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                                fileTimeGridItemListForVideo.addAll(listData);
                                if (mAdapterForVideo == null) {
                                    mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
                                    mAdapterForVideo.regesterHandler(mSelectCountHandler);
                                    viewVideoGrid.setAdapter(mAdapterForVideo);
                                } else {
                                    mAdapterForVideo.notifyDataSetChanged(mIsHide);
                                }
                            }
                            notifyAdapter();
                        } else if (choosingDeviceNode != null) {
                            // Device branch: uses the same folder-id rule as initPicDate
                            // ("noAccount", "DEMO" or the uid), scans only that channel's folder
                            // and rebuilds the grid for the current tab.
                            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                            String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                                initDeviceFilterPic(userId, channelKey, month);
                            } else {
                                initDeviceFilterVideo(userId, channelKey, month);
                            }
                            pic_video_device.setText(choosingDeviceNode.getName());
                            initPicVideoFilterState();

                            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                                initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
                                fileTimeGridItemListForPic.clear();
                                List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                                fileTimeGridItemListForPic.addAll(listData);
                                if (mAdapterForPic == null) {
                                    mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
                                    mAdapterForPic.regesterHandler(mSelectCountHandler);
                                    viewPictureGrid.setAdapter(mAdapterForPic);
                                } else {
                                    mAdapterForPic.notifyDataSetChanged(mIsHide);
                                }
                            } else {
                                initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
                                fileTimeGridItemListForVideo.clear();
                                List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                                fileTimeGridItemListForVideo.addAll(listData);
                                if (mAdapterForVideo == null) {
                                    mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
                                    mAdapterForVideo.regesterHandler(mSelectCountHandler);
                                    viewVideoGrid.setAdapter(mAdapterForVideo);
                                } else {
                                    mAdapterForVideo.notifyDataSetChanged(mIsHide);
                                }
                            }
                            notifyAdapter();
                        }
                        // A node change replaces the grid contents, so in edit mode the old checks
                        // are cleared and intoEditMode runs again to refresh the count, toolbar
                        // and the empty-list case.
                        if (!mIsHide) {
                            // 联动设备过滤条件显示隐藏->编辑模式退出再进入
                            resetCheckState();
                            intoEditMode();
                        }
                    }
                });
                viewDeviceList.setAdapter(albumdevicefilteradapter);
            } else {
                // Re-set the adapter because the list view may have been re-bound. initData passes
                // the selection so the popup shows the current choice.
                viewDeviceList.setAdapter(albumdevicefilteradapter);
                albumdevicefilteradapter.initData(deviceNodeList, choosingDeviceNode, choosingDeviceNodeLegacyFiles);
                albumdevicefilteradapter.notifyDataSetChanged();
            }
            // The list takes half the screen height in pixels, e.g. 1920 px gives 960 px.
            viewDeviceList.getLayoutParams().height = getResources().getDisplayMetrics().heightPixels / 2;
        }
    }

    /**
     * 照片过滤时间标志按钮点击事件
     */
    @Click(R.id.pic_video_filter_time)
    void openPicVideoTimeFilter() {
        // A second tap closes the open time popup; otherwise the calendar popup opens on the
        // selected day's month or on today's month, with days that hold files marked.
        if (time_filter_view.getVisibility() == View.VISIBLE) {
            initPicVideoFilterState();
        }
        else {
            // Same menu swap as the device popup: edit toolbar in edit mode, the fragment's own
            // menu otherwise.
            if (!mIsHide) {
                viewBottomToolBar.setVisibility(View.VISIBLE);
            } else {
                hideBottomMenu();
                showEventIsread();
                album_bottom_menu.setVisibility(View.VISIBLE);
            }
            pic_video_device.setSelected(false);
            pic_video_device_state.setSelected(false);
            pic_video_time.setSelected(true);
            pic_video_time_state.setSelected(true);

            time_filter_view.setVisibility(View.VISIBLE);
            device_filter_view.setVisibility(View.GONE);

            // The calendar starts on the filtered day when one is set. Otherwise the first ten
            // characters of the current timestamp's formatted form become the page date, which the
            // slices below expect to be "yyyy-MM-dd".
            temporaryMonth = month;
            if (temporaryMonth == null) {
                // The search* calls only fill picFileList or videoFileList with day markers for
                // the month of the date. They do not touch the grid lists.
                temporaryMonth = TimeFormatUtil.getTimeFromTimeStampMs(System.currentTimeMillis()).substring(0, 10);
                if (choosingDeviceNodeLegacyFiles) {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                    } else {
                        searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                    }
                } else if (choosingDeviceNode != null) {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchDeviceFilterPicFileList(userId, channelKey, temporaryMonth);
                    } else {
                        searchDeviceFilterVideoFileList(userId, channelKey, temporaryMonth);
                    }
                } else {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchPicFileList(userId, temporaryMonth);
                    } else {
                        searchVideoFileList(userId, temporaryMonth);
                    }
                }
                // The calendar receives the page date and the marker list for the current tab.
                if (SELECT_TYPE == ID_SELECT_PICTURE) {
                    cal.setRenwu(temporaryMonth, picFileList);
                } else {
                    cal.setRenwu(temporaryMonth, videoFileList);
                }
                // Title shows "yyyy-MM" from characters 0-4 and 5-7 of the page date.
                dcc_tv_title.setText(temporaryMonth.substring(0, 4) + "-" + temporaryMonth.substring(5, 7));
            } else {
                if (choosingDeviceNodeLegacyFiles) {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchOtherPicFileList(userId, deviceNodeList, month);
                    } else {
                        searchOtherVideoFileList(userId, deviceNodeList, month);
                    }
                } else if (choosingDeviceNode != null) {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchDeviceFilterPicFileList(userId, channelKey, month);
                    } else {
                        searchDeviceFilterVideoFileList(userId, channelKey, month);
                    }
                } else {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchPicFileList(userId, month);
                    } else {
                        searchVideoFileList(userId, month);
                    }
                }
                if (SELECT_TYPE == ID_SELECT_PICTURE) {
                    cal.setRenwu(month, picFileList);
                } else {
                    cal.setRenwu(month, videoFileList);
                }
                dcc_tv_title.setText(month.substring(0, 4) + "-" + month.substring(5, 7));
            }

            // A new detector is made on each open. The touch listener returns the detector's
            // result, so only horizontal flings handled by MyGestureListener are consumed.
            gestureDetector = new GestureDetector(mActivity, new MyGestureListener());
            cal.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetector.onTouchEvent(event);
                }
            });
            // Clears the previous listener before installing a new one, so only the latest day
            // handler runs.
            cal.setOnClickListener((CustomCalendarView.onClickListener) null);
            cal.setOnClickListener(new CustomCalendarView.onClickListener() {
                @Override
                public void onWeekClick(int weekIndex, String week) {
                }

                @Override
                public void onDayClick(int dayIndex, String date, PlayBackFileBean mPlayBackFileBean) {
                    // A tapped day becomes the grid filter. The current device selection picks the
                    // scan, and the label, grid list and adapter of the current tab are rebuilt.
                    month = date;
                    if (choosingDeviceNodeLegacyFiles) {
                        deviceNodeList.clear();
                        deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
                        if (SELECT_TYPE == ID_SELECT_PICTURE) {
                            initOtherPic(userId, deviceNodeList, month);
                        } else {
                            initOtherVideo(userId, deviceNodeList, month);
                        }
                    } else if (choosingDeviceNode != null) {
                        String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                        String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                        if (SELECT_TYPE == ID_SELECT_PICTURE) {
                            initDeviceFilterPic(userId, channelKey, month);
                        } else {
                            initDeviceFilterVideo(userId, channelKey, month);
                        }
                    } else {
                        if (SELECT_TYPE == ID_SELECT_PICTURE) {
                            initTimeFilterPic(userId, month);
                        } else {
                            initTimeFilterVideo(userId, month);
                        }
                    }
                    // The popup closes before the grid is rebuilt so the bottom menus are restored
                    // by hidePicVideoFilterView.
                    initPicVideoFilterState();
                    pic_video_time.setText(month.substring(0, 4) + "/" + month.substring(5, 7) + "/" + month.substring(8, 10));
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
                        fileTimeGridItemListForPic.clear();
                        List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                        fileTimeGridItemListForPic.addAll(listData);
                        if (mAdapterForPic == null) {
                            mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
                            mAdapterForPic.regesterHandler(mSelectCountHandler);
                            viewPictureGrid.setAdapter(mAdapterForPic);
                        } else {
                            mAdapterForPic.notifyDataSetChanged(mIsHide);
                        }
                    } else {
                        initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
                        fileTimeGridItemListForVideo.clear();
                        List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                        fileTimeGridItemListForVideo.addAll(listData);
                        if (mAdapterForVideo == null) {
                            mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
                            mAdapterForVideo.regesterHandler(mSelectCountHandler);
                            viewVideoGrid.setAdapter(mAdapterForVideo);
                        } else {
                            mAdapterForVideo.notifyDataSetChanged(mIsHide);
                        }
                    }
                    notifyAdapter();
                    // As in the device handler, a changed grid in edit mode needs fresh checks and
                    // a fresh count.
                    if (!mIsHide) {
                        resetCheckState();
                        intoEditMode();
                    }
                }

            });
        }
    }

    /**
     * Unfiltered picture scan. It takes .jpg files two levels down in the uid, "DEMO" and
     * "noAccount" folders of the capture root, capture files lying directly in the root, and
     * capture files in the old capture directory. It then sorts mPicBeans with TimeComparator.
     */
    public static void initPic(String userId) {
        mPicBeans.clear();
        // Either root may be empty per StringUtil.isEmpty, in which case that part of the scan is
        // skipped.
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        String sdOldFullPath = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            // File.listFiles returns null when the path is not a readable directory, so a missing
            // root yields no beans.
            if (sdList != null) {
                for (File p : sdList) {
                    // Only the three account folders are descended into. Any other entry takes the
                    // else branch, where isCaptureFile rejects directories, so other folders are
                    // ignored.
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File pic_user : p.listFiles()) {
                            if (pic_user.isDirectory()) {
                                for (File pic : pic_user.listFiles()) {
                                    if (isCaptureFile(pic)) {
                                        FileBean picBean = new FileBean();
                                        picBean.setName(pic.getName());
                                        picBean.setType(1);
                                        picBean.setPath(pic.getPath());
                                        // Time comes from the name without its suffix, parsed with
                                        // the same "yyyyMMddHHmmss.SSS" pattern that isCaptureFile
                                        // checked.
                                        picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                        // Day key: the time is formatted as "yyyy-MM-dd" and
                                        // parsed back, giving the start of that day. Every file of
                                        // one calendar day therefore shares a key in
                                        // initGridViewDataFiles.
                                        picBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        mPicBeans.add(picBean);
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (isCaptureFile(p)) {
                            FileBean pictureBean = new FileBean();
                            pictureBean.setName(p.getName());
                            pictureBean.setType(1);
                            pictureBean.setPath(p.getPath());
                            pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                            pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                            mPicBeans.add(pictureBean);
                        }
                    }
                }
            }
        }
        // Old capture directory is scanned flat, with no account folders.
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (isCaptureFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(1);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        mPicBeans.add(pictureBean);
                    }
                }
            }
        }
        // Sorting here fixes the order of the day sections, since initGridViewDataFiles records
        // days in list order.
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /**
     * Unfiltered video scan over the record roots, with the same layout as initPic. Besides
     * collecting .mp4 beans it deletes every zero-length file it meets through
     * FileUtil.deleteFile, so a scan can change storage.
     */
    public static void initVideo(String userId) {
        mVideoBeans.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        String sdOldFullPath = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            // Thumbnails are expected as "<name without suffix>.jpg" in the record thumb
            // directory. Only the path is built; its existence is not checked.
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File video_user : p.listFiles()) {
                            if (video_user.isDirectory()) {
                                for (File video : video_user.listFiles()) {
                                    // Empty files are removed before the type check, so a
                                    // zero-length file is deleted whatever its name.
                                    if (video.length() == 0) {
                                        FileUtil.deleteFile(video.getAbsolutePath());
                                    } else if (isRecordFile(video)) {
                                        FileBean videoBean = new FileBean();
                                        videoBean.setName(video.getName());
                                        videoBean.setType(2);
                                        videoBean.setPath(video.getPath());
                                        // For a file named N.mp4 the thumb path is thumbDir +
                                        // separator + N + ".jpg".
                                        videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                        videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                        videoBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        mVideoBeans.add(videoBean);
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (!p.isDirectory()) {
                            // The isDirectory check keeps non-account folders in the root from
                            // being deleted or listed.
                            if (p.length() == 0) {
                                FileUtil.deleteFile(p.getAbsolutePath());
                            } else if (isRecordFile(p)) {
                                FileBean pictureBean = new FileBean();
                                pictureBean.setName(p.getName());
                                pictureBean.setType(2);
                                pictureBean.setPath(p.getPath());
                                pictureBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                                pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                                pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                mVideoBeans.add(pictureBean);
                            }
                        }
                    }
                }
            }
        }
        // Old record directory uses its own thumb directory for the thumbnail paths.
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            String videoThumpOldPath = SDCardUtil.getOldRecordThumbDirectory();
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (p.length() == 0) {
                        FileUtil.deleteFile(p.getAbsolutePath());
                    } else if (isRecordFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(2);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setThumbPath(videoThumpOldPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        mVideoBeans.add(pictureBean);
                    }
                }
            }
        }
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /**
     * Picture scan for one channel: only the folder root/<userId>/<channelKey>, with no loose or
     * old-directory files. A non-null date keeps only files whose "yyyy-MM-dd" form equals it.
     */
    public static void initDeviceFilterPic(String userId, String channelKey, String date) {
        mPicBeans.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    // The caller passes "noAccount", "DEMO" or the uid as userId, so exactly one
                    // account folder can match.
                    if (p.isDirectory() && p.getPath().equals(sdFullPath + File.separator + userId)) {
                        //userId文件下判断
                        for (File pic_user : p.listFiles()) {
                            // The channel folder is matched by its full path, so channelKey must
                            // equal the folder name.
                            if (pic_user.isDirectory() && pic_user.getPath().equals(sdFullPath + File.separator + userId + File.separator + channelKey)) {
                                for (File pic : pic_user.listFiles()) {
                                    if (isCaptureFile(pic)) {
                                        FileBean picBean = new FileBean();
                                        picBean.setName(pic.getName());
                                        picBean.setType(1);
                                        picBean.setPath(pic.getPath());
                                        picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                        picBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        // Example: date "yyyy-MM-dd" of day D keeps a file only if
                                        // its formatted time is exactly D; null keeps every file.
                                        if (date != null) {
                                            if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                mPicBeans.add(picBean);
                                            }
                                        } else {
                                            mPicBeans.add(picBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /**
     * Video counterpart of initDeviceFilterPic. Zero-length files in the channel folder are
     * deleted, and the rest are filtered by the optional day.
     */
    public static void initDeviceFilterVideo(String userId, String channelKey, String date) {
        mVideoBeans.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && p.getPath().equals(sdFullPath + File.separator + userId)) {
                        //userId文件下判断
                        for (File video_user : p.listFiles()) {
                            if (video_user.isDirectory() && video_user.getPath().equals(sdFullPath + File.separator + userId + File.separator + channelKey)) {
                                for (File video : video_user.listFiles()) {
                                    if (video.length() == 0) {
                                        FileUtil.deleteFile(video.getAbsolutePath());
                                    } else if (isRecordFile(video)) {
                                        FileBean videoBean = new FileBean();
                                        videoBean.setName(video.getName());
                                        videoBean.setType(2);
                                        videoBean.setPath(video.getPath());
                                        videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                        videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                        videoBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        if (date != null) {
                                            if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                mVideoBeans.add(videoBean);
                                            }
                                        } else {
                                            mVideoBeans.add(videoBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /**
     * "Other" picture scan: files in account-folder channels that no non-device node in
     * deviceNodeList claims, plus loose files in the root and the old directory, each optionally
     * limited to one day.
     */
    public static void initOtherPic(String userId, List<CameraNodeBean> deviceNodeList, String date) {
        mPicBeans.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        String sdOldFullPath = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        String quickDeviceId = userId;
                        // quickDeviceId is the name of the folder being walked, so the comparison
                        // below builds paths under the same account folder.
                        if (p.getPath().equals(sdFullPath + File.separator + "DEMO")) {
                            quickDeviceId = "DEMO";
                        } else if (p.getPath().equals(sdFullPath + File.separator + "noAccount")) {
                            quickDeviceId = "noAccount";
                        }
                        // For each channel folder, isEquals becomes true as soon as a non-device
                        // node's channel key gives this folder's path, and the search stops there.
                        for (File pic_user : p.listFiles()) {
                            boolean isEquals = false;
                            // Device nodes are skipped and leave isEquals unchanged, so only
                            // channel nodes can claim a folder.
                            for (CameraNodeBean cameraNodeBean : deviceNodeList) {
                                if (!cameraNodeBean.isDevice())
                                    isEquals = pic_user.getPath().equals(sdFullPath + File.separator + quickDeviceId + File.separator + cameraNodeBean.getChannelInfoBean().getKey());
                                if (isEquals)
                                    break;
                            }
                            // Unclaimed directories are listed; claimed folders and plain files at
                            // this level are skipped.
                            if (!isEquals && pic_user.isDirectory()) {
                                if (!isEquals) {
                                    for (File pic : pic_user.listFiles()) {
                                        if (isCaptureFile(pic)) {
                                            FileBean picBean = new FileBean();
                                            picBean.setName(pic.getName());
                                            picBean.setType(1);
                                            picBean.setPath(pic.getPath());
                                            picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                            picBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                            if (date != null) {
                                                if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                    mPicBeans.add(picBean);
                                                }
                                            } else {
                                                mPicBeans.add(picBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (isCaptureFile(p)) {
                            FileBean pictureBean = new FileBean();
                            pictureBean.setName(p.getName());
                            pictureBean.setType(1);
                            pictureBean.setPath(p.getPath());
                            pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                            pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                            if (date != null) {
                                if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                    mPicBeans.add(pictureBean);
                                }
                            } else {
                                mPicBeans.add(pictureBean);
                            }
                        }
                    }
                }
            }
        }
        // Old-directory files are always "other", since no device folder structure exists there.
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (isCaptureFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(1);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        if (date != null) {
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                mPicBeans.add(pictureBean);
                            }
                        } else {
                            mPicBeans.add(pictureBean);
                        }
                    }
                }
            }
        }
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /**
     * Video counterpart of initOtherPic. It also deletes zero-length files in every folder it
     * lists, including folders claimed by known channels? No: only unclaimed folders, loose root
     * files and the old directory are listed and cleaned.
     */
    public static void initOtherVideo(String userId, List<CameraNodeBean> deviceNodeList, String date) {
        mVideoBeans.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        String sdOldFullPath = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        String quickDeviceId = userId;
                        if (p.getPath().equals(sdFullPath + File.separator + "DEMO")) {
                            quickDeviceId = "DEMO";
                        } else if (p.getPath().equals(sdFullPath + File.separator + "noAccount")) {
                            quickDeviceId = "noAccount";
                        }
                        for (File video_user : p.listFiles()) {
                            boolean isEquals = false;
                            for (CameraNodeBean cameraNodeBean : deviceNodeList) {
                                if (!cameraNodeBean.isDevice())
                                    isEquals = video_user.getPath().equals(sdFullPath + File.separator + quickDeviceId + File.separator + cameraNodeBean.getChannelInfoBean().getKey());
                                if (isEquals)
                                    break;
                            }
                            if (!isEquals && video_user.isDirectory()) {
                                if (!isEquals) {
                                    for (File video : video_user.listFiles()) {
                                        if (video.length() == 0) {
                                            FileUtil.deleteFile(video.getAbsolutePath());
                                        } else if (isRecordFile(video)) {
                                            FileBean videoBean = new FileBean();
                                            videoBean.setName(video.getName());
                                            videoBean.setType(2);
                                            videoBean.setPath(video.getPath());
                                            videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                            videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                            videoBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                            if (date != null) {
                                                if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                    mVideoBeans.add(videoBean);
                                                }
                                            } else {
                                                mVideoBeans.add(videoBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (!p.isDirectory()) {
                            if (p.length() == 0) {
                                FileUtil.deleteFile(p.getAbsolutePath());
                            } else if (isRecordFile(p)) {
                                FileBean pictureBean = new FileBean();
                                pictureBean.setName(p.getName());
                                pictureBean.setType(2);
                                pictureBean.setPath(p.getPath());
                                pictureBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                                pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                                pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                if (date != null) {
                                    if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                        mVideoBeans.add(pictureBean);
                                    }
                                } else {
                                    mVideoBeans.add(pictureBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            String videoThumpOldPath = SDCardUtil.getOldRecordThumbDirectory();
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (p.length() == 0) {
                        FileUtil.deleteFile(p.getAbsolutePath());
                    } else if (isRecordFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(2);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setThumbPath(videoThumpOldPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        if (date != null) {
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                mVideoBeans.add(pictureBean);
                            }
                        } else {
                            mVideoBeans.add(pictureBean);
                        }
                    }
                }
            }
        }
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /**
     * Picture scan over the same sources as initPic, limited to one day when date is non-null. It
     * is the scan used when no device filter is active.
     */
    public static void initTimeFilterPic(String userId, String date) {
        mPicBeans.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        String sdOldFullPath = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File pic_user : p.listFiles()) {
                            if (pic_user.isDirectory()) {
                                for (File pic : pic_user.listFiles()) {
                                    if (isCaptureFile(pic)) {
                                        FileBean picBean = new FileBean();
                                        picBean.setName(pic.getName());
                                        picBean.setType(1);
                                        picBean.setPath(pic.getPath());
                                        picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                        picBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        // A null date keeps every file, which makes this scan
                                        // match initPic.
                                        if (date != null) {
                                            if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                mPicBeans.add(picBean);
                                            }
                                        } else {
                                            mPicBeans.add(picBean);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (isCaptureFile(p)) {
                            FileBean pictureBean = new FileBean();
                            pictureBean.setName(p.getName());
                            pictureBean.setType(1);
                            pictureBean.setPath(p.getPath());
                            pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                            pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                            if (date != null) {
                                if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                    mPicBeans.add(pictureBean);
                                }
                            } else {
                                mPicBeans.add(pictureBean);
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (isCaptureFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(1);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        if (date != null) {
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                mPicBeans.add(pictureBean);
                            }
                        } else {
                            mPicBeans.add(pictureBean);
                        }
                    }
                }
            }
        }
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /**
     * Video counterpart of initTimeFilterPic, including deletion of zero-length files.
     */
    public static void initTimeFilterVideo(String userId, String date) {
        mVideoBeans.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        String sdOldFullPath = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File video_user : p.listFiles()) {
                            if (video_user.isDirectory()) {
                                for (File video : video_user.listFiles()) {
                                    if (video.length() == 0) {
                                        FileUtil.deleteFile(video.getAbsolutePath());
                                    } else if (isRecordFile(video)) {
                                        FileBean videoBean = new FileBean();
                                        videoBean.setName(video.getName());
                                        videoBean.setType(2);
                                        videoBean.setPath(video.getPath());
                                        videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                        videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                        videoBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        if (date != null) {
                                            if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                                mVideoBeans.add(videoBean);
                                            }
                                        } else {
                                            mVideoBeans.add(videoBean);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (!p.isDirectory()) {
                            if (p.length() == 0) {
                                FileUtil.deleteFile(p.getAbsolutePath());
                            } else if (isRecordFile(p)) {
                                FileBean pictureBean = new FileBean();
                                pictureBean.setName(p.getName());
                                pictureBean.setType(2);
                                pictureBean.setPath(p.getPath());
                                pictureBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                                pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                                pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                if (date != null) {
                                    if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                        mVideoBeans.add(pictureBean);
                                    }
                                } else {
                                    mVideoBeans.add(pictureBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            String videoThumpOldPath = SDCardUtil.getOldRecordThumbDirectory();
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (p.length() == 0) {
                        FileUtil.deleteFile(p.getAbsolutePath());
                    } else if (isRecordFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(2);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setThumbPath(videoThumpOldPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        pictureBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                        if (date != null) {
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").equals(date)) {
                                mVideoBeans.add(pictureBean);
                            }
                        } else {
                            mVideoBeans.add(pictureBean);
                        }
                    }
                }
            }
        }
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /**
     * Clears the device filter and reloads the current tab with only the day filter in month, then
     * closes the popup.
     */
    @Click(R.id.device_filter_cancel)
    void clickDeviceFilterCancel() {
        choosingDeviceNode = null;
        choosingDeviceNodeLegacyFiles = false;
        pic_video_device.setText(R.string.all_files);
        if (SELECT_TYPE == ID_SELECT_PICTURE) {
            // initTimeFilterPic is the "all devices" scan, and month still applies.
            initTimeFilterPic(userId, month);

            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(listData);
            if (mAdapterForPic == null) {
                mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
                mAdapterForPic.regesterHandler(mSelectCountHandler);
                viewPictureGrid.setAdapter(mAdapterForPic);
            } else {
                mAdapterForPic.notifyDataSetChanged(mIsHide);
            }
        } else {
            initTimeFilterVideo(userId, month);

            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(listData);
            if (mAdapterForVideo == null) {
                mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                viewVideoGrid.setAdapter(mAdapterForVideo);
            } else {
                mAdapterForVideo.notifyDataSetChanged(mIsHide);
            }
        }
        initPicVideoFilterState();
        notifyAdapter();
        // The grid changed, so in edit mode checks are dropped and edit mode is entered again for
        // a fresh count and toolbar.
        if (!mIsHide) {
            // 取消设备过滤->编辑模式退出再进入
            resetCheckState();
            intoEditMode();
        }
    }

    /**
     * Clears the day filter, sets the "all dates" label and reloads the current tab with only the
     * device filter.
     */
    @Click(R.id.time_reset_button)
    void clickTimeFilterCancel() {
        month = null;
        pic_video_time.setText(R.string.all_dates);
        // Same three-way choice as the other handlers, now with month null, so each scan keeps
        // every date.
        if (choosingDeviceNodeLegacyFiles) {
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                initOtherPic(userId, deviceNodeList, month);
            } else {
                initOtherVideo(userId, deviceNodeList, month);
            }
        } else if (choosingDeviceNode != null) {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                initDeviceFilterPic(userId, channelKey, month);
            } else {
                initDeviceFilterVideo(userId, channelKey, month);
            }
        } else {
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                initTimeFilterPic(userId, month);
            } else {
                initTimeFilterVideo(userId, month);
            }
        }
        // Popup closes before the grid rebuild, as in the day-click handler.
        initPicVideoFilterState();
        if (SELECT_TYPE == ID_SELECT_PICTURE) {
            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, getmPicBeans());
            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(listData);
            if (mAdapterForPic == null) {
                mAdapterForPic = new AlbumAdapter(getActivity(), fileTimeGridItemListForPic, true, mIsHide);
                mAdapterForPic.regesterHandler(mSelectCountHandler);
                viewPictureGrid.setAdapter(mAdapterForPic);
            } else {
                mAdapterForPic.notifyDataSetChanged(mIsHide);
            }
        } else {
            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, getmVideoBeans());
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(listData);
            if (mAdapterForVideo == null) {
                mAdapterForVideo = new AlbumAdapter(getActivity(), fileTimeGridItemListForVideo, true, mIsHide);
                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                viewVideoGrid.setAdapter(mAdapterForVideo);
            } else {
                mAdapterForVideo.notifyDataSetChanged(mIsHide);
            }
        }
        notifyAdapter();
        if (!mIsHide) {
            // 取消时间过滤->编辑模式退出再进入
            resetCheckState();
            intoEditMode();
        }
    }

    /**
     * Fills picFileList with one marker per capture file in the month of date, from the same
     * sources as initPic. Example: three files on day 5 and one on day 12 give four markers, three
     * with day 5 and one with day 12. Only characters 0-7 ("yyyy-MM") of date are compared.
     */
    public static void searchPicFileList(String userId, String date) {
        picFileList.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        String sdOldFullPath = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File pic_user : p.listFiles()) {
                            if (pic_user.isDirectory()) {
                                for (File pic : pic_user.listFiles()) {
                                    if (isCaptureFile(pic)) {
                                        FileBean picBean = new FileBean();
                                        picBean.setName(pic.getName());
                                        picBean.setType(1);
                                        picBean.setPath(pic.getPath());
                                        picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                        // Compares the file's "yyyy-MM" prefix with the requested
                                        // one, so the day part of date has no effect.
                                        if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                            // Day of month comes from characters 8-10 of the
                                            // formatted date, e.g. "07" parses to 7.
                                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                            mPlayBackFileBean.setHasPlayBackFile(1);
                                            picFileList.add(mPlayBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (isCaptureFile(p)) {
                            FileBean pictureBean = new FileBean();
                            pictureBean.setName(p.getName());
                            pictureBean.setType(1);
                            pictureBean.setPath(p.getPath());
                            pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                            PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                mPlayBackFileBean.setHasPlayBackFile(1);
                                picFileList.add(mPlayBackFileBean);
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (isCaptureFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(1);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                        if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                            mPlayBackFileBean.setHasPlayBackFile(1);
                            picFileList.add(mPlayBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marker scan for one channel folder, root/<userId>/<channelKey>. The old directory and loose
     * files are not included.
     */
    public static void searchDeviceFilterPicFileList(String userId, String channelKey, String date) {
        picFileList.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && p.getPath().equals(sdFullPath + File.separator + userId)) {
                        //userId文件下判断
                        for (File pic_user : p.listFiles()) {
                            if (pic_user.isDirectory() && pic_user.getPath().equals(sdFullPath + File.separator + userId + File.separator + channelKey)) {
                                for (File pic : pic_user.listFiles()) {
                                    if (isCaptureFile(pic)) {
                                        FileBean picBean = new FileBean();
                                        picBean.setName(pic.getName());
                                        picBean.setType(1);
                                        picBean.setPath(pic.getPath());
                                        picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                        if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                            mPlayBackFileBean.setHasPlayBackFile(1);
                                            picFileList.add(mPlayBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marker scan over the same "other" file set as initOtherPic, using the node list to skip
     * folders claimed by known channels.
     */
    public static void searchOtherPicFileList(String userId, List<CameraNodeBean> deviceNodeList, String date) {
        picFileList.clear();
        String sdFullPath = SDCardUtil.getCaptureDirectory();
        String sdOldFullPath = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        String quickDeviceId = userId;
                        if (p.getPath().equals(sdFullPath + File.separator + "DEMO")) {
                            quickDeviceId = "DEMO";
                        } else if (p.getPath().equals(sdFullPath + File.separator + "noAccount")) {
                            quickDeviceId = "noAccount";
                        }
                        for (File pic_user : p.listFiles()) {
                            boolean isEquals = false;
                            for (CameraNodeBean cameraNodeBean : deviceNodeList) {
                                if (!cameraNodeBean.isDevice())
                                    isEquals = pic_user.getPath().equals(sdFullPath + File.separator + quickDeviceId + File.separator + cameraNodeBean.getChannelInfoBean().getKey());
                                if (isEquals)
                                    break;
                            }
                            if (!isEquals && pic_user.isDirectory()) {
                                if (!isEquals) {
                                    for (File pic : pic_user.listFiles()) {
                                        if (isCaptureFile(pic)) {
                                            FileBean picBean = new FileBean();
                                            picBean.setName(pic.getName());
                                            picBean.setType(1);
                                            picBean.setPath(pic.getPath());
                                            picBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(pic.getName()), "yyyyMMddHHmmss.SSS"));
                                            PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                            if (DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                                mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(picBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                                mPlayBackFileBean.setHasPlayBackFile(1);
                                                picFileList.add(mPlayBackFileBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (isCaptureFile(p)) {
                            FileBean pictureBean = new FileBean();
                            pictureBean.setName(p.getName());
                            pictureBean.setType(1);
                            pictureBean.setPath(p.getPath());
                            pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                            PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                            if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                mPlayBackFileBean.setHasPlayBackFile(1);
                                picFileList.add(mPlayBackFileBean);
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (isCaptureFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(1);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                        if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                            mPlayBackFileBean.setHasPlayBackFile(1);
                            picFileList.add(mPlayBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Marker scan over all video sources, like searchPicFileList. It also deletes zero-length
     * files it meets; the thumb path it sets is not used for markers.
     */
    public static void searchVideoFileList(String userId, String date) {
        videoFileList.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        String sdOldFullPath = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        for (File video_user : p.listFiles()) {
                            if (video_user.isDirectory()) {
                                for (File video : video_user.listFiles()) {
                                    // Deletion happens during a calendar refresh too, not only
                                    // during grid scans.
                                    if (video.length() == 0) {
                                        FileUtil.deleteFile(video.getAbsolutePath());
                                    } else if (isRecordFile(video)) {
                                        FileBean videoBean = new FileBean();
                                        videoBean.setName(video.getName());
                                        videoBean.setType(2);
                                        videoBean.setPath(video.getPath());
                                        videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                        videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                        if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                            mPlayBackFileBean.setHasPlayBackFile(1);
                                            videoFileList.add(mPlayBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (!p.isDirectory()) {
                            if (p.length() == 0) {
                                FileUtil.deleteFile(p.getAbsolutePath());
                            } else if (isRecordFile(p)) {
                                FileBean pictureBean = new FileBean();
                                pictureBean.setName(p.getName());
                                pictureBean.setType(2);
                                pictureBean.setPath(p.getPath());
                                pictureBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                                pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                                PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                    mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                    mPlayBackFileBean.setHasPlayBackFile(1);
                                    videoFileList.add(mPlayBackFileBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            String videoThumpOldPath = SDCardUtil.getOldRecordThumbDirectory();
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (p.length() == 0) {
                        FileUtil.deleteFile(p.getAbsolutePath());
                    } else if (isRecordFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(2);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setThumbPath(videoThumpOldPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                        if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                            mPlayBackFileBean.setHasPlayBackFile(1);
                            videoFileList.add(mPlayBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Video marker scan for one channel folder. Zero-length files there are deleted.
     */
    public static void searchDeviceFilterVideoFileList(String userId, String channelKey, String date) {
        videoFileList.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && p.getPath().equals(sdFullPath + File.separator + userId)) {
                        //userId文件下判断
                        for (File video_user : p.listFiles()) {
                            if (video_user.isDirectory() && video_user.getPath().equals(sdFullPath + File.separator + userId + File.separator + channelKey)) {
                                for (File video : video_user.listFiles()) {
                                    if (video.length() == 0) {
                                        FileUtil.deleteFile(video.getAbsolutePath());
                                    } else if (isRecordFile(video)) {
                                        FileBean videoBean = new FileBean();
                                        videoBean.setName(video.getName());
                                        videoBean.setType(2);
                                        videoBean.setPath(video.getPath());
                                        videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                        videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                        if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                            mPlayBackFileBean.setHasPlayBackFile(1);
                                            videoFileList.add(mPlayBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Video marker scan over the "other" file set, deleting zero-length files in the folders it
     * lists.
     */
    public static void searchOtherVideoFileList(String userId, List<CameraNodeBean> deviceNodeList, String date) {
        videoFileList.clear();
        String sdFullPath = SDCardUtil.getRecordDirectory();
        String sdOldFullPath = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(sdFullPath)) {
            String videoThumpPath = SDCardUtil.getRecordThumbDirectory();
            File sd = new File(sdFullPath);
            File[] sdList = sd.listFiles();
            if (sdList != null) {
                for (File p : sdList) {
                    if (p.isDirectory() && (p.getPath().equals(sdFullPath + File.separator + userId)
                            || p.getPath().equals(sdFullPath + File.separator + "DEMO")
                            || p.getPath().equals(sdFullPath + File.separator + "noAccount"))) {
                        //userId文件下判断
                        String quickDeviceId = userId;
                        if (p.getPath().equals(sdFullPath + File.separator + "DEMO")) {
                            quickDeviceId = "DEMO";
                        } else if (p.getPath().equals(sdFullPath + File.separator + "noAccount")) {
                            quickDeviceId = "noAccount";
                        }
                        for (File video_user : p.listFiles()) {
                            boolean isEquals = false;
                            for (CameraNodeBean cameraNodeBean : deviceNodeList) {
                                if (!cameraNodeBean.isDevice())
                                    isEquals = video_user.getPath().equals(sdFullPath + File.separator + quickDeviceId + File.separator + cameraNodeBean.getChannelInfoBean().getKey());
                                if (isEquals)
                                    break;
                            }
                            if (!isEquals && video_user.isDirectory()) {
                                if (!isEquals) {
                                    for (File video : video_user.listFiles()) {
                                        if (video.length() == 0) {
                                            FileUtil.deleteFile(video.getAbsolutePath());
                                        } else if (isRecordFile(video)) {
                                            FileBean videoBean = new FileBean();
                                            videoBean.setName(video.getName());
                                            videoBean.setType(2);
                                            videoBean.setPath(video.getPath());
                                            videoBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(video.getName()) + ".jpg");
                                            videoBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(video.getName()), "yyyyMMddHHmmss.SSS"));
                                            PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                            if (DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                                mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(videoBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                                mPlayBackFileBean.setHasPlayBackFile(1);
                                                videoFileList.add(mPlayBackFileBean);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        //非userId文件下判断
                        if (!p.isDirectory()) {
                            if (p.length() == 0) {
                                FileUtil.deleteFile(p.getAbsolutePath());
                            } else if (isRecordFile(p)) {
                                FileBean pictureBean = new FileBean();
                                pictureBean.setName(p.getName());
                                pictureBean.setType(2);
                                pictureBean.setPath(p.getPath());
                                pictureBean.setThumbPath(videoThumpPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                                pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                                PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                                if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                                    mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                                    mPlayBackFileBean.setHasPlayBackFile(1);
                                    videoFileList.add(mPlayBackFileBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sdOldFullPath)) {
            String videoThumpOldPath = SDCardUtil.getOldRecordThumbDirectory();
            File sdOld = new File(sdOldFullPath);
            File[] sdOldList = sdOld.listFiles();
            if (sdOldList != null) {
                for (File p : sdOldList) {
                    if (p.length() == 0) {
                        FileUtil.deleteFile(p.getAbsolutePath());
                    } else if (isRecordFile(p)) {
                        FileBean pictureBean = new FileBean();
                        pictureBean.setName(p.getName());
                        pictureBean.setType(2);
                        pictureBean.setPath(p.getPath());
                        pictureBean.setThumbPath(videoThumpOldPath + File.separator + FileUtil.cutSuffixName(p.getName()) + ".jpg");
                        pictureBean.setTime(DateUtil.str2ts(FileUtil.cutSuffixName(p.getName()), "yyyyMMddHHmmss.SSS"));
                        PlayBackFileBean mPlayBackFileBean = new PlayBackFileBean();
                        if (DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(0, 7).equals(date.substring(0, 7))) {
                            mPlayBackFileBean.setDay(Integer.parseInt(DateUtil.getStringByFormat(pictureBean.getTime(), "yyyy-MM-dd").substring(8, 10)));
                            mPlayBackFileBean.setHasPlayBackFile(1);
                            videoFileList.add(mPlayBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the calendar one month back and marks the days of the new month for the current tab
     * and device filter. The grid filter in month is not changed.
     */
    @Click(R.id.dcc_iv_calendar_left)
    void clickCalendarLeft()
    {
        // temporaryMonth must be in "yyyy-MM-dd" form; year and month are parsed from characters
        // 0-4 and 5-7.
        int year = Integer.parseInt(temporaryMonth.substring(0, 4));
        int month = Integer.parseInt(temporaryMonth.substring(5, 7));
        // Characters 7-10 keep "-dd", so the day is carried to the new month unchanged.
        String day = temporaryMonth.substring(7, 10);
        if (month == 1) {
            month = 12;
            year = year - 1;
        } else {
            month = month - 1;
        }
        String nextDate;
        // Month below 10 is zero-padded. Example: month 1 wraps to month 12 of the previous year
        // and gives year + "-" + "12" + "-dd"; month 10 gives year + "-09" + "-dd".
        if (month < 10)
            nextDate = year + "-0" + month + day;
        else
            nextDate = year + "-" + month + day;
        // initData clears the marks, turns the page and sets temporaryMonth to nextDate. The
        // searches below therefore read the new month, so this order matters.
        initData(new ArrayList<PlayBackFileBean>(), false, nextDate);
        if (choosingDeviceNodeLegacyFiles) {
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
            } else {
                searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
            }
        } else if (choosingDeviceNode != null) {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchDeviceFilterPicFileList(userId, channelKey, temporaryMonth);
            } else {
                searchDeviceFilterVideoFileList(userId, channelKey, temporaryMonth);
            }
        } else {
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchPicFileList(userId, temporaryMonth);
            } else {
                searchVideoFileList(userId, temporaryMonth);
            }
        }
        // The single-argument setRenwu hands over only the markers for the page already turned.
        if (SELECT_TYPE == ID_SELECT_PICTURE) {
            cal.setRenwu(picFileList);
        } else {
            cal.setRenwu(videoFileList);
        }
    }

    /**
     * Moves one month forward, the mirror of clickCalendarLeft: month 12 wraps to month 1 of the
     * next year, and the search runs after initData has stored the new page date.
     */
    @Click(R.id.dcc_iv_calendar_right)
    void clickCalendarRight()
    {
        int year = Integer.parseInt(temporaryMonth.substring(0, 4));
        int month = Integer.parseInt(temporaryMonth.substring(5, 7));
        String day = temporaryMonth.substring(7, 10);
        if (month == 12) {
            month = 1;
            year = year + 1;
        } else {
            month = month + 1;
        }
        String nextDate;
        if (month < 10)
            nextDate = year + "-0" + month + day;
        else
            nextDate = year + "-" + month + day;
        initData(new ArrayList<PlayBackFileBean>(), true, nextDate);
        if (choosingDeviceNodeLegacyFiles) {
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
            } else {
                searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
            }
        } else if (choosingDeviceNode != null) {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchDeviceFilterPicFileList(userId, channelKey, temporaryMonth);
            } else {
                searchDeviceFilterVideoFileList(userId, channelKey, temporaryMonth);
            }
        } else {
            if (SELECT_TYPE == ID_SELECT_PICTURE) {
                searchPicFileList(userId, temporaryMonth);
            } else {
                searchVideoFileList(userId, temporaryMonth);
            }
        }
        if (SELECT_TYPE == ID_SELECT_PICTURE) {
            cal.setRenwu(picFileList);
        } else {
            cal.setRenwu(videoFileList);
        }
    }

    /**
     * Clears the calendar marks with the list given, turns the page by one month (+1 when isNext,
     * otherwise -1), then stores date as the page date and shows its "yyyy-MM" title. Callers pass
     * an empty list and fill the marks afterwards.
     */
    public void initData(List<PlayBackFileBean> mPlayBackFileList, boolean isNext, String date) {
        // 设置天
        cal.setRenwu(mPlayBackFileList);
        if (isNext)
            cal.monthChange(1);
        else
            cal.monthChange(-1);
        // Callers read temporaryMonth right after this call, so it must be set here before they
        // search.
        temporaryMonth = date;
        dcc_tv_title.setText(date.substring(0, 4) + "-" + date.substring(5, 7));
    }

    /**
     * 设备过滤标志按钮取消叠加背景点击事件
     */
    @Click(R.id.view_device_filter_conver)
    void clickDeviceFilterConverView() {
        // Tapping the dimmed backdrop behind the device popup closes it like a second button tap.
        initPicVideoFilterState();
    }

    /**
     * 照片过滤时间标志按钮取消叠加背景点击事件
     */
    @Click(R.id.view_time_filter_conver)
    void clickTimeFilterConverView() {
        initPicVideoFilterState();
    }

    /**
     * Hides the host activity's bottom menu when the fragment sits in MainActivity; in any other
     * host it does nothing.
     */
    void hideBottomMenu() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getBottomMenu().setVisibility(View.GONE);
        }
    }

    /**
     * Copies the visibility of the host's unread marker to the fragment's own menu marker. Outside
     * MainActivity the marker is shown.
     */
    void showEventIsread() {
        int visibility = View.VISIBLE;
        if (getActivity() instanceof MainActivity) {
            visibility = ((MainActivity) getActivity()).getEventIsread().getVisibility();
        }
        am_iv_evenIsread.setVisibility(visibility);
    }

    /**
     * 恢复照片过滤状态
     */
    void initPicVideoFilterState() {
        // Clears both filter button highlights, then hides both popups. exitEditMode and the popup
        // open logic read the highlight state, so it must be cleared together with the popups.
        pic_video_device.setSelected(false);
        pic_video_device_state.setSelected(false);
        pic_video_time.setSelected(false);
        pic_video_time_state.setSelected(false);

        hidePicVideoFilterView();
    }

    /**
     * 隐藏照片过滤条件布局
     */
    void hidePicVideoFilterView() {
        // In edit mode only the edit toolbar is made visible. Otherwise the host bottom menu
        // returns and the fragment's own menu is hidden.
        device_filter_view.setVisibility(View.GONE);
        time_filter_view.setVisibility(View.GONE);
        if (!mIsHide) {
            viewBottomToolBar.setVisibility(View.VISIBLE);
        } else {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).getBottomMenu().setVisibility(View.VISIBLE);
            }
            album_bottom_menu.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation. On the confirm button (position 1) a progress dialog is shown and
     * exportFile runs on a background thread.
     */
    public void exportDialog()
    {
        DialogUtil.showAskDialog(getActivity(), R.string.file_export, R.string.file_export_confirm, R.string.file_confirm, R.string.cancel, new DialogUtil.OnClickDialogBtnListenner()
        {
            @Override
            public void onClickDialogBtn(int position)
            {
                if (position == 1)
                {
                    //确定
                    DialogUtil.showDefineProgressDialog(getActivity());
                    exportFile();
                }
            }
        }, false);
    }

    @Background
    public void exportFile()
    {
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.timeCopyFile();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.timeCopyFile();
        }
        // Redraws the grid after the copy, then closes the progress dialog and shows the success
        // toast.
        notifyAdapter();
        dismissDialog();
    }

    /**
     * Requires at least one checked file before the adapter's share runs.
     */
    @Click(R.id.fb_tv_share)
    void share()
    {
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(getActivity(), R.string.event_list_check);
        }
        else
        {
            clickShare();
        }
    }

    /**
     * Hands sharing to the adapter of the current tab and redraws the grid afterwards.
     */
    private void clickShare()
    {
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.sharePicAndVideo();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.sharePicAndVideo();
        }
        notifyAdapter();
    }

    /**
     * Same empty-selection check as share and export, then the delete confirmation dialog.
     */
    @Click(R.id.fa_tv_delete)
    void delete()
    {
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(getActivity(), R.string.event_list_check);
        }
        else
        {
            deleteFile();
        }
    }

    /**
     * Both the login button and the tip text open the login screen, flagging a reload for the
     * return trip.
     */
    @Click({R.id.vlt_btn_login, R.id.fa_tv_tip_info})
    void clickTipLogin() {
        isNeedUpdate = true;
        openAct(LoginActivity.class, true);
    }

    /**
     * Saves the "noDisplay" preference so initLoginView keeps the guest login tip hidden on later
     * resumes.
     */
    @Click(R.id.fa_iv_no_display)
    void clickNotDisplay() {
        SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("noDisplay", true);
        fa_rl_login_tip.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation. On position 1 a progress dialog is shown and deleteFiles runs in the
     * background.
     */
    private void deleteFile()
    {
        DialogUtil.showAskDialog(getActivity(), R.string.file_delete, R.string.file_delete_sure, R.string.file_confirm, R.string.file_cancel, new DialogUtil.OnClickDialogBtnListenner()
        {
            @Override
            public void onClickDialogBtn(int position)
            {
                if (position == 1)
                {
                    //确定
                    DialogUtil.showDefineProgressDialog(getActivity());
                    deleteFiles();
                }
            }
        }, false);
    }

    /**
     * Runs on a background thread. After the adapter deletes the checked files, deleteView rescans
     * both folders without filters into the shared lists on the UI thread, which also recomputes
     * isNeedFilter.
     */
    @Background
    void deleteFiles()
    {
        // The adapter of the current tab removes the checked files.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.deleteTimeFileBean();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.deleteTimeFileBean();
        }
        // deleteView is @UiThread, so the rescan and redraw are posted to the UI thread rather
        // than run here.
        deleteView();
        // onDestroy may set the field to null on the UI thread while this runs, so it is read once
        // into a local and that same reference is checked and used.
        Handler handler = mSelectCountHandler;
        if (handler != null)
        {
            handler.sendEmptyMessage(MSG_COUNT_CHANGE);
        }
    }

    /**
     * Runs on the UI thread and is skipped when the fragment is detached. It closes the progress
     * dialog, rescans everything without filters to recompute isNeedFilter and redraws. If the
     * current tab's list is now empty, edit mode is left.
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    public void deleteView()
    {
        // 全不选
        viewSelectAll.setSelected(false);
        DialogUtil.dismissProgressDialog();
        // These unfiltered scans overwrite the shared lists; the current tab's grid list is
        // rebuilt with filters only when exitEditMode calls notifyInitData.
        initPic(userId);
        initVideo(userId);
        if (mPicBeans.size() == 0 && mVideoBeans.size() == 0) {
            isNeedFilter = false;
        } else {
            isNeedFilter = true;
        }
        notifyAdapter();
        // exitEditMode reloads with the active filters, so an emptied filtered view returns to
        // browse mode with correct contents.
        if (isFileEmpty())
        {
            exitEditMode();
        }
    }

    /**
     * Enables delete, share and export only with at least one checked file, and marks select-all
     * when the count equals the current adapter's getCount.
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    public void refreshToolBar()
    {
        int selectNum = getSelectCount();
        LogUtil.e(true, "mttt " + selectNum);
        if (selectNum > 0)
        {
            viewDelete.setEnabled(true);
            viewShare.setEnabled(true);
            viewExport.setEnabled(true);
            // Example: 4 checked with an adapter count of 4 selects the select-all view; 3 of 4
            // deselects it.
            if ((SELECT_TYPE == ID_SELECT_PICTURE && selectNum == mAdapterForPic.getCount())
                || (SELECT_TYPE == ID_SELECT_VIDEO && selectNum == mAdapterForVideo.getCount()))
            {
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setSelected(false);
            }
        }
        // Zero or fewer checked files disable the three actions and clear select-all.
        if (selectNum <= 0)
        {
            viewDelete.setEnabled(false);
            viewShare.setEnabled(false);
            viewExport.setEnabled(false);
            viewSelectAll.setSelected(false);
        }
    }

    /**
     * Runs on the UI thread after exportFile: closes the progress dialog and shows the
     * export-success toast.
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    public void dismissDialog()
    {
        DialogUtil.dismissProgressDialog();
        ToastUtil.shortShow(getActivity(), R.string.file_export_success);
    }

    /**
     * A capture file is a regular file whose name passes DateUtil.isStringMatchFormat with
     * "yyyyMMddHHmmss.SSS" and whose suffix is ".jpg" in any case. Null and directories give
     * false.
     */
    public static boolean isCaptureFile(File file)
    {
        if (file == null)
        {
            return false;
        }
        // The suffix is checked only after the name passes the pattern check.
        if (file.isFile() && (DateUtil.isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS")))
        {
            return FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".jpg");
        }
        return false;
    }

    /**
     * Same test as isCaptureFile with the suffix ".mp4" in any case.
     */
    public static boolean isRecordFile(File file)
    {
        if (file == null)
        {
            return false;
        }
        if (file.isFile() && (DateUtil.isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS")))
        {
            return FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".mp4");
        }
        return false;
    }

    /**
     * Returns the shared static list itself, so callers see later refills and can change it.
     */
    public static List<FileBean> getmPicBeans()
    {
        return mPicBeans;
    }

    public static List<FileBean> getmVideoBeans()
    {
        return mVideoBeans;
    }

    /**
     * Every event first closes any progress dialog. File-manager update events reload the current
     * tab, an album long-click enters edit mode, and the video-adapter event redraws the video
     * grid when that adapter exists.
     */
    @Override
    public void onEventMainThread(BaseMessageBean baseBean)
    {
        // Dismissal happens for every event type, including ones that fall to default.
        DialogUtil.dismissProgressDialog();
        switch (baseBean.event)
        {
            case EventConstant.VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT:
                notifyInitData();
                break;
            case EventConstant.VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT:
                notifyInitData();
                break;
            case EventConstant.ALBUM_ITEM_LONG_CLICK:
                intoEditMode();
                break;
            case EventConstant.FILEMANAGER_ADAPTER_VIDEOVIEW:
                if (mAdapterForVideo != null) mAdapterForVideo.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * API messages are received but need no handling in this fragment.
     */
    @Override
    public void onEventMainThread(APIMessageBean messageBean)
    {

    }

    /**
     * Reloads the current tab with the active filters and redraws its adapter. It is posted to the
     * UI thread and skipped when the fragment is detached. The adapter of the tab must already
     * exist.
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    void notifyInitData()
    {
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            // initPicDate already regroups the beans; the list is then rebuilt from the same map,
            // giving the same items before the adapter refresh.
            initPicDate();
            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(listData);
            mAdapterForPic.notifyDataSetChanged(mIsHide);
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            initVideoData();
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> listData = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(listData);
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
        }
    }

    /**
     * Redraws the current tab's adapter with the current mIsHide, shows the empty-state tip with
     * the right icon and text when its grid list is empty, and sets the filter bar visibility.
     */
    @IgnoreWhen(IgnoreWhen.State.DETACHED)
    @UiThread
    void notifyAdapter()
    {
        // Returns early when the fragment is not attached to an activity, since getResources and
        // the host views are used below.
        if (!isAdded())
        {
            return;
        }
        // The no-file tip is shared by both tabs, so icon and text are set each time. Example: an
        // empty picture list shows the no-picture drawable and string.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.notifyDataSetChanged(mIsHide);
            if (fileTimeGridItemListForPic != null) {
                if (ListUtil.isListEmpty(fileTimeGridItemListForPic)) {
                    viewNoFileTip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.album_no_picture), null, null);
                    viewNoFileTip.setVisibility(View.VISIBLE);
                    viewNoFileTip.setText(R.string.no_picture);
                } else {
                    viewNoFileTip.setVisibility(View.GONE);
                }
            }
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
            if (fileTimeGridItemListForVideo != null) {
                if (ListUtil.isListEmpty(fileTimeGridItemListForVideo)) {
                    viewNoFileTip.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.album_no_video), null, null);
                    viewNoFileTip.setVisibility(View.VISIBLE);
                    viewNoFileTip.setText(R.string.no_video);
                } else {
                    viewNoFileTip.setVisibility(View.GONE);
                }
            }
        }
        // Without login or quick device the filter bar stays hidden; otherwise it follows
        // isNeedFilter.
        if (!isLogin && !hasQuickDevice) {
            pic_video_filter.setVisibility(View.GONE);
        } else {
            if (isNeedFilter) {
                pic_video_filter.setVisibility(View.VISIBLE);
            } else {
                pic_video_filter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the pager's scroll state value to selectPage and clears the current tab's checks.
     * selectPage acts only on the values 0 and 1.
     */
    @Override
    public void onPageScrollStateChanged(int state)
    {
        selectPage(state);
        resetCheckState();
    }

    @Override
    public void onPageSelected(int position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    /**
     * Unchecks every file in the current tab's adapter; with no tab selected it does nothing.
     */
    private void resetCheckState()
    {
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.setAllFileCheckState(false);
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.setAllFileCheckState(false);
        }
    }

    /**
     * Gives the base class this fragment as its context holder.
     */
    @Override
    public void setSubClassContext()
    {
        mContext = this;
    }

    /**
     * Locks portrait, sets four grid columns and re-evaluates login state on every resume.
     * isNeedUpdate is cleared only after initLoginView has used it.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ScreenUtil.setPortrait(getActivity());
        setPortriaitSetting();
        initLoginView();
        // Clearing here limits the reload triggered from the login or add-device screen to one
        // resume.
        isNeedUpdate = false;
    }

    /**
     * Drops pending count messages and the handler itself, so later posts from the adapters or the
     * delete thread are skipped, then resets CameraDataManager to its defaults.
     */
    @Override
    public void onDestroy()
    {
        if (mSelectCountHandler != null)
        {
            mSelectCountHandler.removeCallbacksAndMessages(null);
            mSelectCountHandler = null;
        }
        // CameraDataManager is a process-wide instance, so its state is reset when the fragment is
        // destroyed.
        CameraDataManager.getInstance().restoreDefaults();
        super.onDestroy();
    }

    /**
     * Shows the host bottom menu again and removes any edit-mode bottom margin, since edit mode
     * may have changed both.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        //回复带底部的MainActivity的视图
        if (getActivity() instanceof MainActivity)
        {
            ((MainActivity) getActivity()).getBottomMenu().setVisibility(View.VISIBLE);
        }
        // Views may not have been injected, so the margin reset is guarded.
        if (viewFileContent != null)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewFileContent.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Sets four columns on each grid that exists; called from onResume after the portrait lock.
     */
    private void setPortriaitSetting()
    {
        if (viewPictureGrid != null)
        {
            viewPictureGrid.setNumColumns(4);
        }
        if (viewVideoGrid != null)
        {
            viewVideoGrid.setNumColumns(4);
        }
    }

    /**
     * After a storage grant, RC_STORAGE_PERM reopens the picture tab and RC_STORAGE_EXPORT_PERM
     * continues the export.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        if (requestCode == RC_STORAGE_PERM)
        {
            clickPic();
        }
        else if (requestCode == RC_STORAGE_EXPORT_PERM)
        {
            filesExport();
        }
    }

    /**
     * Any denial, for either request code, shows the settings dialog for the storage permission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {
        PermissionUtils.showSettingDialog(getActivity(), getString(R.string.permission_storage));
    }

    /**
     * Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Sizes the title bar and the login panel offset to include the status bar height.
     */
    @Override
    public void initBaseTitle()
    {
        if (mBaseTitle != null)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            // Height is status bar plus MainActivity.baseTitleHeight dp, e.g. a 72 px status bar
            // with 50 dp at density 2 gives 72 + 100 = 172 px.
            params.height = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dip2px(getContext(), MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(params);
        }
        if (viewLogin != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewLogin.getLayoutParams();
            // The login panel starts 160 dp below the status bar.
            params.topMargin = ScreenUtil.getStatusBarHeight(getContext()) + ScreenUtil.dip2px(getContext(), 160);
            viewLogin.setLayoutParams(params);
        }
    }

    /**
     * 只实现左右滑动，上下滑动行为交给父容器来处理
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Turns a horizontal fling of more than 120 px into a month change. A left fling goes to
         * the next month, a right fling to the previous month; shorter flings return false and are
         * not consumed. Example: a fling from x 400 to x 200 gives 400 - 200 = 200 > 120, so the
         * next month.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1.getX() - e2.getX() > 120) {
                // e1 到 e2 表示向左划动
                int year = Integer.parseInt(temporaryMonth.substring(0, 4));
                int month = Integer.parseInt(temporaryMonth.substring(5, 7));
                // Keeps "-dd" from the page date so the day carries over, as in the calendar arrow
                // handlers.
                String day = temporaryMonth.substring(7, 10);
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month = month + 1;
                }
                String nextDate;
                if (month < 10)
                    nextDate = year + "-0" + month + day;
                else
                    nextDate = year + "-" + month + day;
                // initData must run first because it stores the new page date that the searches
                // below read.
                initData(new ArrayList<PlayBackFileBean>(), true, nextDate);
                if (choosingDeviceNodeLegacyFiles) {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                    } else {
                        searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                    }
                } else if (choosingDeviceNode != null) {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchDeviceFilterPicFileList(userId, channelKey, temporaryMonth);
                    } else {
                        searchDeviceFilterVideoFileList(userId, channelKey, temporaryMonth);
                    }
                } else {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchPicFileList(userId, temporaryMonth);
                    } else {
                        searchVideoFileList(userId, temporaryMonth);
                    }
                }
                if (SELECT_TYPE == ID_SELECT_PICTURE) {
                    cal.setRenwu(picFileList);
                } else {
                    cal.setRenwu(videoFileList);
                }
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // e1 到 e2 表示向右划动
                int year = Integer.parseInt(temporaryMonth.substring(0, 4));
                int month = Integer.parseInt(temporaryMonth.substring(5, 7));
                String day = temporaryMonth.substring(7, 10);

                if (month == 1) {
                    month = 12;
                    year = year - 1;
                } else {
                    month = month - 1;
                }
                String nextDate;
                if (month < 10)
                    nextDate = year + "-0" + month + day;
                else
                    nextDate = year + "-" + month + day;
                // Previous month, with month 1 wrapping to month 12 of the previous year; the rest
                // matches the left-fling branch.
                initData(new ArrayList<PlayBackFileBean>(), false, nextDate);
                if (choosingDeviceNodeLegacyFiles) {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                    } else {
                        searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                    }
                } else if (choosingDeviceNode != null) {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String userId = choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount" : (choosingDeviceNode.getChannelInfoBean().isDemoDevice() ? "DEMO" : SharedXmlUtil.getInstance(mActivity).read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchDeviceFilterPicFileList(userId, channelKey, temporaryMonth);
                    } else {
                        searchDeviceFilterVideoFileList(userId, channelKey, temporaryMonth);
                    }
                } else {
                    if (SELECT_TYPE == ID_SELECT_PICTURE) {
                        searchPicFileList(userId, temporaryMonth);
                    } else {
                        searchVideoFileList(userId, temporaryMonth);
                    }
                }
                if (SELECT_TYPE == ID_SELECT_PICTURE) {
                    cal.setRenwu(picFileList);
                } else {
                    cal.setRenwu(videoFileList);
                }
                return true;
            }
            return false;
        }
    }
}
