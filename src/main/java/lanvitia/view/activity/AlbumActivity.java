/*
 * Shows locally stored pictures and videos as day-sectioned grids, with a device filter, a
 * single-day filter, a month calendar marking days that hold files, and an edit mode to select,
 * export, share or delete. A static loader scans the capture or record directories into the shared
 * lists mPicBeans or mVideoBeans. initGridViewDataFiles then groups them by day,
 * convertMapToGridItem flattens the groups into section-numbered items, and notifyAdapter
 * refreshes the tab's AlbumAdapter. The legacy-files flag, choosingDeviceNode and month choose the
 * loader, in that order of precedence, and SELECT_TYPE chooses the picture or video path.
 */
package lanvitia.view.activity;

import android.content.Intent;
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
import org.androidannotations.annotations.EActivity;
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
import lanvitia.view.adapter.AlbumAdapter;
import lanvitia.view.adapter.AlbumDeviceFilterAdapter;
import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.custom.stickygridheaderslib.StickyGridHeadersGridView;
import lanvitia.view.fragment.AlbumFragment;
import lanvitia.view.presenter.QuickDevicePresenter;

@EActivity(R.layout.fragment_album)
public class AlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        EasyPermissions.PermissionCallbacks
{
    private static final int RC_STORAGE_FILE_EXPORT_PERM = 106;    // storage file export permission
    private static final int RC_JUMP_STORAGE_PERM = 107;    // storage permission for reloading files

    /**
     * SELECT_TYPE holds one of these two values. resetCheckState and afterLoginUpdate compare
     * SELECT_TYPE with the literals 0 and 1 rather than with these constants, so the picture id
     * must stay 0 and the video id must stay 1.
     */
    private static final int ID_SELECT_PICTURE = 0;
    private static final int ID_SELECT_VIDEO = 1;
    public static final int ID_FROM_SECTION_PLAY_BACK = 3;
    /**
     * This is the only message "what" that mSelectCountHandler reacts to. It is registered with
     * both adapters through regesterHandler and is also sent here by clickAllSelect and
     * deleteFiles to recount the selection and refresh the toolbar.
     */
    public static final int MSG_COUNT_CHANGE = 1000;

    /**
     * The title bar's height is recomputed in initBaseTitle as the status bar height plus the
     * shared base title height, so the bar extends under the status bar.
     */
    @ViewById(R.id.fa_rl_title_bar)
    RelativeLayout mBaseTitle;

    /**
     * 编辑
     **/
    @ViewById(R.id.fa_ib_edit)
    ImageButton viewEdit;

    /**
     * 关闭
     **/
    @ViewById(R.id.fa_ib_close)
    ImageButton viewClose;

    /**
     * 已选
     **/
    @ViewById(R.id.fa_tv_select)
    TextView viewAlreadySelect;

    /**
     * This tab label and viewTitleVideo are recoloured by selectPage; the active tab gets the
     * highlight colour and the other gets the body text colour.
     */
    @ViewById(R.id.fa_rb_picture)
    TextView viewTitlePicture;

    @ViewById(R.id.fa_rb_video)
    TextView viewTitleVideo;

    /**
     * This login panel is shown by initLoginView only when the user is neither logged in nor has a
     * quick device. Its top margin is set in initBaseTitle.
     */
    @ViewById(R.id.fa_fl_login)
    FrameLayout viewLogin;

    /**
     * This underline and viewVideoLine are toggled by selectPage. The inactive one is INVISIBLE
     * rather than GONE, so the tab row keeps its height.
     */
    @ViewById(R.id.picture_line)
    View viewPictureLine;

    @ViewById(R.id.video_line)
    View viewVideoLine;

    /**
     * Only one of the two grids is visible at a time. clickPic and clickVideo swap their
     * visibility, and setPortriaitSetting gives both grids four columns.
     */
    @ViewById(R.id.fa_sghgv_grid_picture)
    StickyGridHeadersGridView viewPictureGrid;

    @ViewById(R.id.fa_sghgv_grid_video)
    StickyGridHeadersGridView viewVideoGrid;

    /**
     * In edit mode intoEditMode gives this container a 48dp bottom margin so the bottom tool bar
     * does not cover the last grid row. exitEditMode resets the margin to 0.
     */
    @ViewById(R.id.fa_fl_file_content)
    ViewGroup viewFileContent;

    /**
     * The picture/video tab row is hidden while editing, so the tab cannot change while a
     * selection exists.
     */
    @ViewById(R.id.fa_rg_type_selector)
    LinearLayout viewTypeSelector;

    /**
     * Holds the device tree for the device filter. openPicVideoDeviceFilter sets its height to
     * half the display height.
     */
    @ViewById(R.id.device_list)
    ListView viewDeviceList;

    /**
     * notifyAdapter shows this tip, with a tab-specific icon and text, when the current tab's grid
     * item list is empty, and hides it otherwise.
     */
    @ViewById(R.id.fa_tv_no_file_tip)
    TextView viewNoFileTip;

    /**
     * Export, share and delete are enabled together by refreshToolBar only while at least one file
     * is selected.
     */
    @ViewById(R.id.fb_tv_export)
    TextView viewExport;

    /**
     * 全选
     **/
    @ViewById(R.id.fa_tv_select_all)
    TextView viewSelectAll;

    /**
     * 删除
     **/
    @ViewById(R.id.fa_tv_delete)
    TextView viewDelete;

    /**
     * 分享
     **/
    @ViewById(R.id.fb_tv_share)
    TextView viewShare;

    /**
     * The back arrow is hidden in edit mode, where viewClose takes its place, and shown again on
     * exit.
     */
    @ViewById
    ImageButton fa_iv_back;

    /**
     * 编辑模式下底部菜单
     **/
    @ViewById(R.id.fa_ll_edit_tool_bar)
    LinearLayout viewBottomToolBar;

    /**
     * 登录提示文字
     **/
    @ViewById
    LinearLayout fa_rl_login_tip;

    /**
     * SELECT_TYPE starts at -1 until selectPage first runs. While it is -1, getSelectCount returns
     * 0, isFileEmpty returns false, and notifyAdapter and notifyInitData do nothing. Once it is 0
     * or 1, most methods dereference the matching adapter without a null check.
     */
    private int SELECT_TYPE = -1;

    /**
     * The adapters are created lazily, the first time a tab or a filter result is shown, and are
     * then reused; later loads only call notifyDataSetChanged(mIsHide).
     */
    private AlbumAdapter mAdapterForPic;
    private AlbumAdapter mAdapterForVideo;

    /**
     * These hold the ordered day keys for each tab, in the order each day first appears in the
     * sorted bean list. convertMapToGridItem numbers the sections in this order.
     */
    private List<Long> mtimesForPic = new ArrayList<>();
    private List<Long> mtimesForVideo = new ArrayList<>();
    /**
     * This map goes from a day timestamp to the picture beans of that day. It is rebuilt from
     * scratch by initGridViewDataFiles on every load.
     */
    private HashMap<Long, List<FileBean>> mFileTimeSortMapForPic = new HashMap<>();
    /**
     * The same list object is handed to the picture adapter's constructor. It is only ever
     * refilled in place with clear and addAll, never reassigned.
     */
    private List<FileTimeGridItemBean> fileTimeGridItemListForPic = new ArrayList<>();
    /**
     * This map goes from a day timestamp to the video beans of that day, rebuilt on every video
     * load.
     */
    private HashMap<Long, List<FileBean>> mFileTimeSortMapForVideo = new HashMap<>();
    /**
     * The video counterpart of fileTimeGridItemListForPic: it is given to the video adapter and is
     * only refilled in place.
     */
    private List<FileTimeGridItemBean> fileTimeGridItemListForVideo = new ArrayList<>();
    /**
     * These are static and public, so every loader, including the static ones called from other
     * classes, writes into the same two lists. Each loader clears its list first, so the last
     * loader to run decides the contents. getmPicBeans and getmVideoBeans return these same
     * objects.
     */
    public static final List<FileBean> mPicBeans  = new ArrayList<>();
    public static final List<FileBean> mVideoBeans  = new ArrayList<>();

    /**
     * The handler is created in initHandler before initView runs, because the adapters created in
     * clickPic and clickVideo register it right away.
     */
    private Handler mSelectCountHandler;

    /**
     * This is a snapshot of CameraDataManager's node list. The "other files" loaders and searches
     * use it to exclude folders whose names match a known channel key. It is refreshed before most
     * legacy-file loads and whenever the device filter opens.
     */
    private List<CameraNodeBean> deviceNodeList = new ArrayList<>();

    /**
     * This is set when the device filter's "other" entry is picked. Every loading branch checks it
     * before choosingDeviceNode, so while it is true, files from known channels are excluded no
     * matter which node is stored.
     */
    private boolean choosingDeviceNodeLegacyFiles;
    /**
     * This is the channel node chosen in the device filter. null means no device restriction;
     * clickDeviceFilterCancel clears it, and onCheckChanged sets it.
     */
    private CameraNodeBean choosingDeviceNode;

    /**
     * 时间、设备相关筛选
     **/
    @ViewById
    RelativeLayout pic_video_filter_device;

    /**
     * This label shows the chosen device name, the "other" text, or the all-files text after a
     * reset.
     */
    @ViewById
    TextView pic_video_device;

    /**
     * The arrow icons beside the two filter labels, together with the labels themselves, are
     * marked selected only while their panel is open; initPicVideoFilterState clears all four.
     */
    @ViewById
    ImageView pic_video_device_state;

    @ViewById
    RelativeLayout pic_video_filter_time;

    /**
     * This label shows the chosen day as year/month/day, built in onDayClick, or the all-dates
     * text after clickTimeFilterCancel.
     */
    @ViewById
    TextView pic_video_time;

    @ViewById
    ImageView pic_video_time_state;

    @ViewById
    LinearLayout pic_video_filter;

    /**
     * At most one of the two filter panels is visible. Each opener hides the other panel, and
     * hidePicVideoFilterView hides both.
     */
    @ViewById
    FrameLayout device_filter_view;

    @ViewById
    FrameLayout time_filter_view;

    /**
     * AlbumDeviceFilterAdapter
     */
    public AlbumDeviceFilterAdapter albumdevicefilteradapter;

    /**
     * Fragment日历组件
     */
    @ViewById
    CustomCalendarView cal;

    /**
     * 年月显示
     */
    private String month;
    /**
     * The current account id is re-read from the "uid" preference by initPicDate and
     * initVideoData. It names the account folder under the capture and record directories.
     */
    private String userId;
    /**
     * This is the day string the calendar is showing, shaped like yyyy-MM-dd. Month navigation
     * rewrites its year and month but keeps its "-dd" tail. The marker searches only use its first
     * seven characters, yyyy-MM.
     */
    private String temporaryMonth;

    /**
     * These two flags are refreshed from preferences and QuickDevicePresenter in initView and
     * initLoginView. Either one being true is enough to show the file grids.
     */
    private boolean hasQuickDevice;
    private boolean isLogin;
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static boolean mIsHide=true;
    /**
     * Set just before the login or quick-add screen opens. onResume passes it to initLoginView,
     * which reloads the grids if it is set, and then clears it, so a reload happens only once
     * after returning.
     */
    private boolean isNeedUpdate;

    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static int picWidth=178;
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    public static int picHeight=178;

    /**
     * Fragment标题
     */
    @ViewById
    TextView dcc_tv_title;

    /**
     * The gesture detector is recreated each time the time filter opens and is fed by the
     * calendar's touch listener. Its fling handler switches months.
     */
    private GestureDetector gestureDetector = null;

    @Click(R.id.fa_iv_back)
    void clickBack()
    {
        // Finishing the activity triggers onDestroy, which restores CameraDataManager's defaults.
        finish();
    }

    @AfterViews
    void main()
    {
        // The handler must exist before initView, because clickPic or clickVideo may build an
        // adapter that registers mSelectCountHandler.
        initHandler();
        initView();
    }

    /**
     * 初始化
     */
    void initView()
    {
        // Thumbnails are square, with a side of 89 density-scaled pixels. For example, a density
        // of 2.0 gives 89 * 2.0 = 178, and the cast truncates any fraction.
        picWidth= (int) (89 * MainActivity.density);
        picHeight=picWidth;
        LogUtil.iKV2(false,"alex picWidth",picHeight,"picHeight",picHeight);
        // Each new screen starts outside edit mode, because the static flag may still be false
        // from an earlier instance.
        mIsHide=true;
        viewBottomToolBar.setVisibility(View.GONE);
        viewClose.setVisibility(View.GONE);
        fa_iv_back.setVisibility(View.VISIBLE);

        // Reads the "islogin" preference, which defaults to false when it is absent.
        isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
        hasQuickDevice =
                new QuickDevicePresenter(CustomApplication.getInstance()).hasQuickDevice();
        // With neither a login nor a quick device, only the picture tab styling is applied and
        // nothing is loaded. onResume then shows the login panel through initLoginView.
        if (isLogin || hasQuickDevice)
        {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (intent != null && bundle != null)
            {
                // The "isPic" extra picks the starting tab. It defaults to true, so extras without
                // that key open the picture tab, and with no extras at all the picture tab is also
                // opened.
                if (bundle.getBoolean("isPic", true))
                {
                    clickPic();
                }
                else
                {
                    clickVideo();
                }
            }
            else
            {
                clickPic();
            }
        }
        else
        {
            // selectPage(0) sets SELECT_TYPE to the picture tab without creating an adapter.
            selectPage(0);
        }
    }

    /**
     * Called from every onResume, this switches between the login panel and the file content. It
     * then reloads the grids when returning from login or quick-add.
     */
    void initLoginView()
    {
        isLogin = SharedXmlUtil.getInstance(mContext).read("islogin", false);
        hasQuickDevice =
                new QuickDevicePresenter(CustomApplication.getInstance()).hasQuickDevice();
        if (isLogin || hasQuickDevice)
        {
            viewLogin.setVisibility(View.GONE);
            viewFileContent.setVisibility(View.VISIBLE);
            // A logged-in user never sees the login tip. A quick-device-only user sees it unless
            // clickNotDisplay has stored "noDisplay" as true.
            if (isLogin)
            {
                fa_rl_login_tip.setVisibility(View.GONE);
                pic_video_filter.setVisibility(View.VISIBLE);
            }
            else if (!isLogin && hasQuickDevice)
            {
                boolean noDisplay =
                        SharedXmlUtil.getInstance(CustomApplication.getInstance())
                                .read("noDisplay", false);
                pic_video_filter.setVisibility(View.VISIBLE);
                if (noDisplay)
                {
                    fa_rl_login_tip.setVisibility(View.GONE);
                }
                else
                {
                    fa_rl_login_tip.setVisibility(View.VISIBLE);
                }
            }
            // afterLoginUpdate reloads only when isNeedUpdate was set by clickTipLogin or
            // clickQuickAdd; onResume clears the flag right after this call.
            afterLoginUpdate(this.isNeedUpdate);
        }
        else
        {
            fa_rl_login_tip.setVisibility(View.GONE);
            pic_video_filter.setVisibility(View.GONE);
            viewLogin.setVisibility(View.VISIBLE);
            viewFileContent.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
        }
    }

    /**
     * After returning from login or quick-add, the edit button is shown and the current tab is
     * reloaded. Any SELECT_TYPE other than 0, including the initial -1, reloads the video tab.
     */
    private void afterLoginUpdate(boolean isNeedUpdate)
    {
        if (isNeedUpdate)
        {
            this.viewEdit.setVisibility(View.VISIBLE);
            if (SELECT_TYPE == 0)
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
     * Groups the beans by their day timestamp into dataMap and records each distinct day once in
     * timeSort, in first-appearance order. Both outputs are cleared first. For example, beans on
     * days A, A, B give timeSort [A, B] and a map of A to two beans and B to one. An empty bean
     * list leaves both outputs empty.
     */
    private void initGridViewDataFiles(HashMap<Long, List<FileBean>> dataMap,
            List<Long> timeSort, List<FileBean> FileBeans)
    {

        dataMap.clear();
        timeSort.clear();
        long dayTime;
        List<FileBean> list;
        for (int i = 0; i < FileBeans.size(); i++)
        {
            FileBean fileBean = FileBeans.get(i);
            dayTime = fileBean.getDayTime(); //获取时间戳
            // The first bean of a day creates that day's list and appends the day to timeSort.
            // Later beans of the same day only join the existing list, so timeSort never holds
            // duplicates.
            if (!dataMap.containsKey(dayTime))
            {
                list = new ArrayList<>();
                timeSort.add(dayTime);
                list.add(fileBean);
                dataMap.put(dayTime, list);
            }
            else
            {
                list = dataMap.get(dayTime);
                list.add(fileBean);
                dataMap.put(dayTime, list);
            }
        }
    }

    /**
     * 将HashMap数据塞进list数据并带有section
     */
    private List<FileTimeGridItemBean> convertMapToGridItem(HashMap<Long, List<FileBean>> dataMap,
            List<Long> timeSort)
    {
        // Flattens the groups into one list where each item carries its section number, starting
        // at 1 and increasing by one per day in timeSort order. For example, two files on day A
        // and one on day B give items (1,a1), (1,a2), (2,b1). This relies on every key in timeSort
        // being present in dataMap, which initGridViewDataFiles ensures when both come from the
        // same call.
        int sectionNum = 1;
        List<FileTimeGridItemBean> fileTimeGridItemList = new ArrayList<>();
        for (int i = 0; i < timeSort.size(); i++)
        {
            List<FileBean> fileBeanList = dataMap.get(timeSort.get(i));
            for (FileBean fileBean : fileBeanList)
            {
                fileTimeGridItemList.add(new FileTimeGridItemBean(sectionNum, fileBean));
            }
            sectionNum++;
        }
        LogUtil.i(false, LogUtil.wrapKeyValue("fileTimeGridItemList.size()", fileTimeGridItemList.size()));
        return fileTimeGridItemList;
    }

    @Click(R.id.fa_rb_picture)
    void clickPic()
    {
        // The order matters: selectPage sets SELECT_TYPE before initPicDate loads, and
        // notifyAdapter needs both SELECT_TYPE and an existing picture adapter, which the block
        // below guarantees.
        viewPictureGrid.setVisibility(View.VISIBLE);
        viewVideoGrid.setVisibility(View.GONE);
        selectPage(ID_SELECT_PICTURE);
        initPicDate();
        // 初始化图片适配器
        if (mAdapterForPic == null)
        {
            // The adapter is built once from the shared item list. Later visits only call
            // notifyDataSetChanged, because initPicDate has already refilled that same list.
            mAdapterForPic = new AlbumAdapter(mContext, fileTimeGridItemListForPic, false,mIsHide);
            mAdapterForPic.regesterHandler(mSelectCountHandler);
            viewPictureGrid.setAdapter(mAdapterForPic);
        }
        else
        {
            mAdapterForPic.notifyDataSetChanged(mIsHide);
        }

        notifyAdapter();

        // Switching tabs while a filter panel is open closes that panel, since its contents were
        // built for the previous tab.
        if (time_filter_view.getVisibility() == View.VISIBLE
                || device_filter_view.getVisibility() == View.VISIBLE)
        {
            initPicVideoFilterState();
        }
    }

    /**
     * Loads pictures using the active filters in this order of precedence: the "other files"
     * entry, then a specific device channel, then the date filter alone. It then rebuilds the day
     * grouping and the flattened grid items. A null month means every day is included.
     */
    private void initPicDate()
    {
        userId = SharedXmlUtil.getInstance(mContext).read("uid", null);
        if (choosingDeviceNodeLegacyFiles)
        {
            // The node list is refreshed first, so that channels added or removed since the last
            // load are excluded correctly from the "other files" result.
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            initOtherPic(userId, deviceNodeList, month);
        }
        else if (choosingDeviceNode != null)
        {
            // The channel key names the channel's subfolder inside an account folder, and files
            // are matched by the exact path capture/placeholder/channelKey.
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            // This picks the account folder name: "noAccount" for a quick device, "DEMO" for a
            // demo channel, and otherwise the stored uid. The device filter loaders look only
            // inside this one folder.
            String placeholder =
                    choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                            : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                    ? "DEMO"
                                    : SharedXmlUtil.getInstance(mContext)
                                            .read("uid", null));
            initDeviceFilterPic(placeholder, channelKey, month);
        }
        else
        {
            initTimeFilterPic(userId, month);
        }

        // Grouping runs after the loader, because it reads the static mPicBeans list that the
        // loader has just refilled.
        initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);

        fileTimeGridItemListForPic.clear();
        List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
        fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
    }

    @Click(R.id.fa_rb_video)
    void clickVideo()
    {
        // Same order as clickPic: show the grid, set SELECT_TYPE, load, create or refresh the
        // adapter, then refresh the empty tip.
        viewVideoGrid.setVisibility(View.VISIBLE);
        viewPictureGrid.setVisibility(View.GONE);
        selectPage(ID_SELECT_VIDEO);
        initVideoData();
        // 初始化视频适配器
        if (mAdapterForVideo == null)
        {
            mAdapterForVideo = new AlbumAdapter(mContext, fileTimeGridItemListForVideo, false,mIsHide);
            mAdapterForVideo.regesterHandler(mSelectCountHandler);
            viewVideoGrid.setAdapter(mAdapterForVideo);
        }
        else
        {
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
        }

        notifyAdapter();

        if (time_filter_view.getVisibility() == View.VISIBLE
                || device_filter_view.getVisibility() == View.VISIBLE)
        {
            initPicVideoFilterState();
        }
    }

    /**
     * The video version of initPicDate, with the same filter precedence. It refills mVideoBeans
     * and then the video grouping and grid items.
     */
    private void initVideoData()
    {
        userId = SharedXmlUtil.getInstance(mContext).read("uid", null);
        if (choosingDeviceNodeLegacyFiles)
        {
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            initOtherVideo(userId, deviceNodeList, month);
        }
        else if (choosingDeviceNode != null)
        {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            // Same folder choice as for pictures: "noAccount", "DEMO" or the uid, since recordings
            // use the same account folder layout.
            String placeholder =
                    choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                            : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                    ? "DEMO"
                                    : SharedXmlUtil.getInstance(mContext)
                                            .read("uid", null));
            initDeviceFilterVideo(placeholder, channelKey, month);
        }
        else
        {
            initTimeFilterVideo(userId, month);
        }

        initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
        fileTimeGridItemListForVideo.clear();
        List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
        fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
    }

    /*
    * 更改页面样式
    */
    private void selectPage(int current)
    {
        // Only ID_SELECT_PICTURE and ID_SELECT_VIDEO change anything. Any other value leaves
        // SELECT_TYPE and the tab styling untouched.
        if (current == ID_SELECT_PICTURE)
        {
            SELECT_TYPE = ID_SELECT_PICTURE;
            viewTitlePicture
                    .setTextColor(getResources().getColor(R.color.color_text_highlight));
            viewTitleVideo.setTextColor(getResources().getColor(R.color.color_text_main_body));
            viewPictureLine.setVisibility(View.VISIBLE);
            viewVideoLine.setVisibility(View.INVISIBLE);
        }
        else if (ID_SELECT_VIDEO == current)
        {
            SELECT_TYPE = ID_SELECT_VIDEO;
            viewTitlePicture.setTextColor(getResources().getColor(R.color.color_text_main_body));
            viewTitleVideo.setTextColor(getResources().getColor(R.color.color_text_highlight));
            viewPictureLine.setVisibility(View.INVISIBLE);
            viewVideoLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 不再显示登录提示
     */
    @Click(R.id.fa_iv_no_display)
    void clickNotDisplay()
    {
        // Writing the flag to preferences keeps the tip hidden on later initLoginView calls, not
        // just for this screen.
        SharedXmlUtil.getInstance(CustomApplication.getInstance()).write("noDisplay", true);
        fa_rl_login_tip.setVisibility(View.GONE);
    }

    /**
     * 实现点击viewPager更改顶部样式
     */
    @Override
    public void onPageScrollStateChanged(int current)
    {
        // The value received is handed to selectPage, and then every check in the current tab is
        // cleared, so a selection never carries across a tab change.
        selectPage(current);
        resetCheckState();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
    }

    /*
     * 取消所有 图片和视频 选中
     */
    private void resetCheckState()
    {
        // Clears every check in the current tab's adapter. It uses the literal values of the tab
        // ids and does nothing while SELECT_TYPE is -1.
        if (SELECT_TYPE == 0)
        {
            mAdapterForPic.setAllFileCheckState(false);
        }
        else if (SELECT_TYPE == 1)
        {
            mAdapterForVideo.setAllFileCheckState(false);
        }
    }

    /*
     * 获取sd卡中所有图片路径
     */
    public static void initPic(String id)
    {
        // Rebuilds mPicBeans from the new capture directory and the old one. In the new directory,
        // the folders for the given id, "DEMO" and "noAccount" are scanned two levels deep,
        // through their channel subfolders, and loose capture files at the top level are taken as
        // well. Folders of any other account fall through to isCaptureFile, which rejects them
        // because they are not files.
        mPicBeans.clear();
        FileBean fileBean;
        String capturePath = SDCardUtil.getCaptureDirectory();
        String capturePathOld = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(capturePath))
        {
            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File idNumberFile : captureDirList)
                {
                    // The folder is matched by its full path, not its name, so only direct
                    // children of the capture directory with exactly these names qualify.
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(capturePath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(capturePath
                                    + File.separator
                                    + "DEMO")
                            || idNumberFile.getPath().equals(capturePath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList) {
                            if (subDir.isDirectory()) {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList) {
                                    // Only files whose name matches the capture timestamp pattern
                                    // and ends in .jpg are kept; other files and nested folders
                                    // are ignored.
                                    if (isCaptureFile(file)) {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        // Pictures get type 1 and videos type 2 in every loader of
                                        // this class.
                                        fileBean.setType(1);
                                        fileBean.setPath(file.getPath());
                                        // The capture time is parsed from the file name without
                                        // its suffix, using the same pattern isCaptureFile
                                        // checked. Sorting and day grouping both depend on this
                                        // time.
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        // Formatting the time as yyyy-MM-dd and parsing it back
                                        // drops the time of day. As a result, every file from the
                                        // same calendar day gets the same dayTime, which is the
                                        // key that initGridViewDataFiles groups on.
                                        fileBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));
                                        mPicBeans.add(fileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (isCaptureFile(idNumberFile))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(idNumberFile.getName());
                        fileBean.setType(1);
                        fileBean.setPath(idNumberFile.getPath());

                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(idNumberFile.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil.str2ts(DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd"), "yyyy-MM-dd"));

                        mPicBeans.add(fileBean);
                    }

                }
            }
        }

        // The old capture directory has no account or channel folders, so every matching file in
        // it is included regardless of account.
        if (!StringUtil.isEmpty(capturePathOld))
        {
            File captureOldDir = new File(capturePathOld);
            File[] captureOldDirList = captureOldDir.listFiles();
            if (captureOldDirList != null)
            {
                for (File file : captureOldDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil.getStringByFormat(fileBean.getTime(),
                                "yyyy-MM-dd"), "yyyy-MM-dd"));
                        mPicBeans.add(fileBean);
                    }
                }
            }
        }
        //图片按时间排序
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /*
     * 获取sd卡中所有视频路径
     */
    public static void initVideo(String id)
    {
        // Rebuilds mVideoBeans from the new and old record directories with the same folder rules
        // as initPic. Along the way it deletes every zero-length file it meets from disk, so
        // listing has a side effect on storage.
        mVideoBeans.clear();
        FileBean fileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        String playbackPathOld = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(playbackPath))
        {
            // The thumbnail path is derived rather than checked: the thumbnail directory, plus the
            // video name without its suffix, plus ".jpg". For example, a video named T.mp4 maps to
            // the thumbnail T.jpg.
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();
            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File idNumberFile : playbackDirList)
                {
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(playbackPath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(playbackPath
                                    + File.separator + "DEMO")
                            || idNumberFile.getPath().equals(playbackPath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory())
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    // Empty files are deleted before the type check, so an empty
                                    // file of any name in these folders is removed, not just empty
                                    // .mp4 files.
                                    if (file.length() == 0)
                                    {
                                        FileUtil.deleteFile(file.getAbsolutePath());
                                        continue;
                                    }

                                    if (isRecordFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(2);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setThumbPath(videoThumbPath + File.separator
                                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        fileBean.setDayTime(DateUtil
                                                .str2ts(
                                                        DateUtil.getStringByFormat(fileBean.getTime(),
                                                                "yyyy-MM-dd"),
                                                        "yyyy-MM-dd"));
                                        mVideoBeans.add(fileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (!idNumberFile.isDirectory())
                    {
                        if (idNumberFile.length() == 0)
                        {
                            FileUtil.deleteFile(idNumberFile.getAbsolutePath());
                            continue;
                        }

                        if (isRecordFile(idNumberFile))
                        {
                            fileBean = new FileBean();
                            fileBean.setName(idNumberFile.getName());
                            fileBean.setType(2);
                            fileBean.setPath(idNumberFile.getPath());
                            fileBean.setThumbPath(videoThumbPath + File.separator
                                    + FileUtil.cutSuffixName(idNumberFile.getName()) + ".jpg");
                            fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                    FileUtil.cutSuffixName(idNumberFile.getName()),
                                    "yyyyMMddHHmmss.SSS"));
                            fileBean.setDayTime(DateUtil.str2ts(
                                    DateUtil.getStringByFormat(
                                            fileBean.getTime(), "yyyy-MM-dd"),
                                    "yyyy-MM-dd"));
                            mVideoBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(playbackPathOld))
        {
            // Videos from the old directory take their thumbnails from the old thumbnail
            // directory, kept apart from the new layout.
            String videoThumbPathOld = SDCardUtil.getOldRecordThumbDirectory();
            File playbackOldDir = new File(playbackPathOld);
            File[] playbackOldDirList = playbackOldDir.listFiles();
            if (playbackOldDirList != null)
            {
                for (File file : playbackOldDirList)
                {
                    if (file.length() == 0)
                    {
                        FileUtil.deleteFile(file.getAbsolutePath());
                        continue;
                    }

                    if (isRecordFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(2);
                        fileBean.setPath(file.getPath());
                        fileBean.setThumbPath(videoThumbPathOld + File.separator
                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));
                        mVideoBeans.add(fileBean);
                    }
                }
            }
        }
        //视频按时间排序
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /*
     * 获取sd卡中所有占位图路径
     */
    public static void initPlaceholder()
    {
        // Fills mPicBeans, the same list the picture grid uses, with the capture-named .jpg files
        // found directly in the new and old placeholder directories. Calling it replaces any
        // pictures loaded before.
        mPicBeans.clear();
        FileBean fileBean;

        String placeholderPath = SDCardUtil.getPlaceholderDirectory();
        String placeholderPathOld = SDCardUtil.getOldPlaceholderDirectory();
        if (!StringUtil.isEmpty(placeholderPath))
        {
            File placeholderDir = new File(placeholderPath);
            File[] placeholderDirList = placeholderDir.listFiles();
            if (placeholderDirList != null)
            {
                for (File file : placeholderDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil.getStringByFormat(fileBean.getTime(),
                                        "yyyy-MM-dd"), "yyyy-MM-dd"));
                        mPicBeans.add(fileBean);
                    }
                }
            }
        }

        if (!StringUtil.isEmpty(placeholderPathOld))
        {
            File placeholderOldDir = new File(placeholderPathOld);
            File[] placeholderOldDirList = placeholderOldDir.listFiles();
            if (placeholderOldDirList != null)
            {
                for (File file : placeholderOldDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil.getStringByFormat(fileBean.getTime(),
                                        "yyyy-MM-dd"), "yyyy-MM-dd"));
                        mPicBeans.add(fileBean);
                    }
                }
            }
        }
        //图片按时间排序
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /*
    * 设备过滤某一天
    */
    public static void initDeviceFilterPic(String id, String channelkey,
            String temporaryMonth)
    {
        // Loads only the pictures in one channel folder, capture/id/channelkey, optionally limited
        // to one day. The old capture directory is not scanned here, so its files never appear
        // under a device filter.
        mPicBeans.clear();
        FileBean fileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        // Without a capture directory the list stays empty. The sort on the empty list changes
        // nothing, and the early return keeps the end state the same as a full run.
        if (StringUtil.isEmpty(capturePath))
        {
            Collections.sort(mPicBeans, new TimeComparator());
            return;
        }

        File captureDir = new File(capturePath);
        File[] captureDirList = captureDir.listFiles();
        if (captureDirList == null)
        {
            Collections.sort(mPicBeans, new TimeComparator());
            return;
        }

        for (File idNumberFile : captureDirList)
        {
            //远程文件到对应的id文件夹，并且文件路径包含channelkey
            if (idNumberFile.isDirectory() && idNumberFile.getPath()
                    .equals(capturePath + File.separator + id))
            {
                File[] subDirList = idNumberFile.listFiles();
                for (File subDir : subDirList)
                {
                    // The subfolder is matched by its full path, so only the exact channel folder
                    // qualifies, even if other folders contain the key in their names.
                    if (subDir.isDirectory()
                            && subDir.getPath().equals(capturePath + File.separator + id + File.separator + channelkey))
                    {
                        File[] dirList = subDir.listFiles();
                        for (File file : dirList)
                        {
                            if (isCaptureFile(file))
                            {
                                fileBean = new FileBean();
                                fileBean.setName(file.getName());
                                fileBean.setType(1);
                                fileBean.setPath(file.getPath());
                                fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                        FileUtil.cutSuffixName(file.getName()),
                                        "yyyyMMddHHmmss.SSS"));
                                fileBean.setDayTime(DateUtil
                                        .str2ts(
                                                DateUtil
                                                        .getStringByFormat(fileBean.getTime(),
                                                                "yyyy-MM-dd"),
                                                "yyyy-MM-dd"));
                                // Despite its name, temporaryMonth holds a full yyyy-MM-dd day. A
                                // file is kept only when its own formatted day equals it exactly,
                                // and a null value keeps every day.
                                if (temporaryMonth != null)
                                {
                                    if (DateUtil
                                            .getStringByFormat(fileBean.getTime(),
                                                    "yyyy-MM-dd")
                                            .equals(temporaryMonth))
                                    {
                                        mPicBeans.add(fileBean);
                                    }
                                }
                                else
                                {
                                    mPicBeans.add(fileBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        //图片按时间排序
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /*
    * 设备过滤某一天视频
    */
    public static void initDeviceFilterVideo(String id, String channelkey,
            String temporaryMonth)
    {
        // Loads only the recordings in one channel folder, record/id/channelkey, optionally
        // limited to one day. Zero-length files found there are deleted.
        mVideoBeans.clear();
        FileBean fileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        if (StringUtil.isEmpty(playbackPath))
        {
            Collections.sort(mVideoBeans, new TimeComparator());
            return;
        }

        String videoThumbPath = SDCardUtil.getRecordThumbDirectory();

        File playbackDir = new File(playbackPath);
        File[] playbackDirList = playbackDir.listFiles();
        if (playbackDirList == null)
        {
            Collections.sort(mVideoBeans, new TimeComparator());
            return;
        }

        for (File idNumberFile : playbackDirList)
        {
            //远程文件到对应的id文件夹，并且文件路径包含channelkey
            if (idNumberFile.isDirectory() && idNumberFile.getPath()
                    .equals(playbackPath + File.separator + id))
            {
                File[] subDirList = idNumberFile.listFiles();
                for (File subDir : subDirList)
                {
                    if (subDir.isDirectory() && subDir.getPath()
                            .equals(playbackPath + File.separator + id + File.separator + channelkey))
                    {
                        File[] dirList = subDir.listFiles();
                        for (File file : dirList)
                        {
                            // Empty recordings are removed from disk before the type check, as in
                            // every video loader.
                            if (file.length() == 0)
                            {
                                FileUtil.deleteFile(file.getAbsolutePath());
                                continue;
                            }

                            if (isRecordFile(file))
                            {
                                fileBean = new FileBean();
                                fileBean.setName(file.getName());
                                fileBean.setType(2);
                                fileBean.setPath(file.getPath());
                                fileBean.setThumbPath(videoThumbPath + File.separator
                                        + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                                fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                        FileUtil.cutSuffixName(file.getName()),
                                        "yyyyMMddHHmmss.SSS"));
                                fileBean.setDayTime(DateUtil
                                        .str2ts(
                                                DateUtil
                                                        .getStringByFormat(fileBean.getTime(),
                                                                "yyyy-MM-dd"),
                                                "yyyy-MM-dd"));
                                // This is an exact day match against the yyyy-MM-dd string; null
                                // includes all days.
                                if (temporaryMonth != null)
                                {
                                    if (DateUtil
                                            .getStringByFormat(fileBean.getTime(),
                                                    "yyyy-MM-dd")
                                            .equals(temporaryMonth))
                                    {
                                        mVideoBeans.add(fileBean);
                                    }
                                }
                                else
                                {
                                    mVideoBeans.add(fileBean);
                                }
                            }
                        }
                    }
                }
            }
        }
        //视频按时间排序
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /*
     * 获取不属于当前设备列表的图片路径
     */
    public static void initOtherPic(String id, List<CameraNodeBean> deviceNodeList,
            String temporaryMonth)
    {
        // Loads the pictures that belong to no channel currently in deviceNodeList. It takes
        // channel folders in the own, "DEMO" and "noAccount" account folders whose name matches no
        // known channel key, loose capture files at the top of the capture directory, and every
        // capture file in the old directory, each optionally limited to one day.
        mPicBeans.clear();
        FileBean fileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        String capturePathOld = SDCardUtil.getOldCaptureDirectory();

        if (!StringUtil.isEmpty(capturePath))
        {

            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File subDir : captureDirList)
                {
                    // This resolves the folder name used to build channel paths below: "DEMO" or
                    // "noAccount" for those folders, id for the account's own folder, and null for
                    // anything else, including loose files.
                    String ownOrDemo =
                            subDir.isDirectory() && (subDir.getPath().equals(capturePath + File.separator + id) || subDir
                                    .getPath().equals(
                                            capturePath + File.separator + "DEMO")
                                    || subDir.getPath().equals(capturePath
                                            + File.separator + "noAccount"))
                                    ? (subDir.getPath().equals(capturePath
                                    + File.separator + "DEMO")
                                    ? "DEMO"
                                    : subDir.getPath().equals(capturePath
                                    + File.separator + "noAccount")
                                    ? "noAccount" : id)
                                    : null;

                    if (ownOrDemo != null)//当前账号文件及demo账号文件面板可见
                    {
                        File[] fileList = subDir.listFiles();
                        for (File file : fileList)
                        {
                            // Only channel nodes are compared; device nodes leave the flag as it
                            // was. The loop stops at the first channel whose path matches. For
                            // example, with nodes [device, chA, chB] and the folder of chB, chA
                            // sets the flag false, chB sets it true, and the loop breaks.
                            boolean isDeviceNode = false;
                            for (CameraNodeBean node : deviceNodeList)
                            {
                                if (!node.isDevice())
                                {
                                    String channelKey = node.getChannelInfoBean().getKey();
                                    isDeviceNode =
                                            file.getPath().equals(
                                                    capturePath + File.separator + ownOrDemo + File.separator
                                                            + channelKey);
                                }

                                if (isDeviceNode)
                                {
                                    break;
                                }
                            }

                            // Known channel folders are skipped, and so are loose files inside an
                            // account folder. Only unknown channel folders are opened.
                            if (isDeviceNode || !file.isDirectory())
                            {
                                continue;
                            }

                            //当前账号文件及demo账号文件面板可见
                            File[] dirList = file.listFiles();
                            for (File tmpFile : dirList)
                            {
                                if (isCaptureFile(tmpFile))
                                {
                                    fileBean = new FileBean();
                                    fileBean.setName(tmpFile.getName());
                                    fileBean.setType(1);
                                    fileBean.setPath(tmpFile.getPath());
                                    fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                            FileUtil.cutSuffixName(tmpFile.getName()),
                                            "yyyyMMddHHmmss.SSS"));
                                    fileBean.setDayTime(DateUtil
                                            .str2ts(DateUtil
                                                            .getStringByFormat(fileBean.getTime(),
                                                                    "yyyy-MM-dd"),
                                                    "yyyy-MM-dd"));
                                    // The optional day filter works as in the other loaders: an
                                    // exact yyyy-MM-dd match, or everything when the value is
                                    // null.
                                    if (temporaryMonth != null)
                                    {
                                        if (DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd")
                                                .equals(temporaryMonth))
                                        {
                                            mPicBeans.add(fileBean);
                                        }
                                    }
                                    else
                                    {
                                        mPicBeans.add(fileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (isCaptureFile(subDir))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(subDir.getName());
                        fileBean.setType(1);
                        fileBean.setPath(subDir.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(subDir.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));

                        if (temporaryMonth != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(temporaryMonth))
                            {
                                mPicBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mPicBeans.add(fileBean);
                        }
                    }
                }
            }
        }

        // The old capture directory has no channel folders, so all of its capture files count as
        // "other" files.
        if (!StringUtil.isEmpty(capturePathOld))
        {
            File captureOldDir = new File(capturePathOld);
            File[] captureOldDirList = captureOldDir.listFiles();
            if (captureOldDirList != null)
            {
                for (File subDir : captureOldDirList)
                {
                    if (isCaptureFile(subDir))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(subDir.getName());
                        fileBean.setType(1);
                        fileBean.setPath(subDir.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(subDir.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));

                        if (temporaryMonth != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(temporaryMonth))
                            {
                                mPicBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mPicBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        //图片按时间排序
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /*
    * 获取不属于当前设备列表的视频路径
    */
    public static void initOtherVideo(String id, List<CameraNodeBean> deviceNodeList,
            String temporaryMonth)
    {
        // The video version of initOtherPic. It keeps recordings from unknown channel folders,
        // loose top-level recordings and every old-directory recording, and it deletes zero-length
        // files as it goes.
        mVideoBeans.clear();
        FileBean fileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        String playbackPathOld = SDCardUtil.getOldRecordDirectory();

        if (!StringUtil.isEmpty(playbackPath))
        {
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();

            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File subDir : playbackDirList)
                {
                    // Same folder resolution as for pictures, against the record directory:
                    // "DEMO", "noAccount", id, or null.
                    String ownOrDemo =
                            subDir.isDirectory() && (subDir.getPath().equals(playbackPath + File.separator + id) || subDir
                                    .getPath().equals(
                                            playbackPath + File.separator + "DEMO")
                                    || subDir.getPath().equals(playbackPath
                                            + File.separator + "noAccount"))
                                    ? (subDir.getPath().equals(playbackPath
                                    + File.separator + "DEMO")
                                    ? "DEMO"
                                    : subDir.getPath().equals(playbackPath
                                    + File.separator + "noAccount")
                                    ? "noAccount" : id)
                                    : null;

                    if (ownOrDemo != null)//当前账号文件及demo账号文件面板可见
                    {
                        File[] fileList = subDir.listFiles();
                        for (File file : fileList)
                        {
                            boolean isDeviceNode = false;
                            // Only channel nodes are compared against the folder path, and the
                            // loop stops at the first match.
                            for (CameraNodeBean node : deviceNodeList)
                            {
                                if (!node.isDevice())
                                {
                                    String channelKey = node.getChannelInfoBean().getKey();
                                    isDeviceNode =
                                            file.getPath().equals(
                                                    playbackPath + File.separator + ownOrDemo + File.separator
                                                            + channelKey);
                                }

                                if (isDeviceNode)
                                {
                                    break;
                                }
                            }

                            // Matching channel folders and non-folder entries inside an account
                            // folder are skipped.
                            if (isDeviceNode || !file.isDirectory())
                            {
                                continue;
                            }

                            File[] dirList = file.listFiles();
                            for (File tmpFile : dirList)
                            {
                                if (tmpFile.length() == 0)
                                {
                                    FileUtil.deleteFile(tmpFile.getAbsolutePath());
                                    continue;
                                }

                                if (isRecordFile(tmpFile))
                                {
                                    fileBean = new FileBean();
                                    fileBean.setName(tmpFile.getName());
                                    fileBean.setType(2);
                                    fileBean.setPath(tmpFile.getPath());
                                    fileBean.setThumbPath(videoThumbPath + File.separator
                                            + FileUtil.cutSuffixName(tmpFile.getName()) + ".jpg");
                                    fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                            FileUtil.cutSuffixName(tmpFile.getName()),
                                            "yyyyMMddHHmmss.SSS"));
                                    fileBean.setDayTime(DateUtil
                                            .str2ts(DateUtil
                                                            .getStringByFormat(fileBean.getTime(),
                                                                    "yyyy-MM-dd"),
                                                    "yyyy-MM-dd"));
                                    if (temporaryMonth != null)
                                    {
                                        if (DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd")
                                                .equals(temporaryMonth))
                                        {
                                            mVideoBeans.add(fileBean);
                                        }
                                    }
                                    else
                                    {
                                        mVideoBeans.add(fileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (!subDir.isDirectory())
                    {
                        if (subDir.length() == 0)
                        {
                            FileUtil.deleteFile(subDir.getAbsolutePath());
                            continue;
                        }

                        if (isRecordFile(subDir))
                        {
                            fileBean = new FileBean();
                            fileBean.setName(subDir.getName());
                            fileBean.setType(2);
                            fileBean.setPath(subDir.getPath());
                            fileBean.setThumbPath(videoThumbPath + File.separator
                                    + FileUtil.cutSuffixName(subDir.getName()) + ".jpg");
                            fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                    FileUtil.cutSuffixName(subDir.getName()),
                                    "yyyyMMddHHmmss.SSS"));
                            fileBean.setDayTime(DateUtil
                                    .str2ts(DateUtil
                                                    .getStringByFormat(fileBean.getTime(),
                                                            "yyyy-MM-dd"),
                                            "yyyy-MM-dd"));

                            if (temporaryMonth != null)
                            {
                                if (DateUtil
                                        .getStringByFormat(fileBean.getTime(),
                                                "yyyy-MM-dd")
                                        .equals(temporaryMonth))
                                {
                                    mVideoBeans.add(fileBean);
                                }
                            }
                            else
                            {
                                mVideoBeans.add(fileBean);
                            }
                        }
                    }
                }
            }
        }

        // Old-directory recordings all count as "other" and take their thumbnails from the old
        // thumbnail directory.
        if (!StringUtil.isEmpty(playbackPathOld))
        {
            String videoThumbPathOld = SDCardUtil.getOldRecordThumbDirectory();
            File playbackOldDir = new File(playbackPathOld);
            File[] playbackOldDirList = playbackOldDir.listFiles();
            if (playbackOldDirList != null)
            {
                for (File subDir : playbackOldDirList)
                {
                    if (subDir.length() == 0)
                    {
                        FileUtil.deleteFile(subDir.getAbsolutePath());
                        continue;
                    }

                    if (isRecordFile(subDir))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(subDir.getName());
                        fileBean.setType(2);
                        fileBean.setPath(subDir.getPath());
                        fileBean.setThumbPath(videoThumbPathOld + File.separator
                                + FileUtil.cutSuffixName(subDir.getName()) + ".jpg");
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(subDir.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));

                        if (temporaryMonth != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(temporaryMonth))
                            {
                                mVideoBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mVideoBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        //视频按时间排序
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /*
     * 时间过滤某一天
     */
    public static void initTimeFilterPic(String id, String month)
    {
        // Loads pictures with no device restriction, optionally limited to one day. It walks the
        // same folders as initPic: the own, "DEMO" and "noAccount" account folders with their
        // channel subfolders, loose top-level files, and the old directory. Despite its name, the
        // month parameter holds a yyyy-MM-dd day, and null includes every day.
        mPicBeans.clear();
        FileBean fileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        String capturePathOld = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(capturePath))
        {
            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File idNumberFile : captureDirList)
                {
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(capturePath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(capturePath
                                    + File.separator + "DEMO")
                            || idNumberFile.getPath().equals(capturePath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory())
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (isCaptureFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(1);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        fileBean.setDayTime(DateUtil
                                                .str2ts(
                                                        DateUtil.getStringByFormat(fileBean.getTime(),
                                                                "yyyy-MM-dd"),
                                                        "yyyy-MM-dd"));

                                        // The day filter is applied after the bean is built, so
                                        // files from other days are parsed and then dropped.
                                        if (month != null)
                                        {
                                            if (DateUtil
                                                    .getStringByFormat(fileBean.getTime(),
                                                            "yyyy-MM-dd")
                                                    .equals(month))
                                            {
                                                mPicBeans.add(fileBean);
                                            }
                                        }
                                        else
                                        {
                                            mPicBeans.add(fileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (isCaptureFile(idNumberFile))//其他账号只显示文件视图
                    {
                        fileBean = new FileBean();
                        fileBean.setName(idNumberFile.getName());
                        fileBean.setType(1);
                        fileBean.setPath(idNumberFile.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(idNumberFile.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil.str2ts(
                                DateUtil.getStringByFormat(fileBean.getTime(),
                                        "yyyy-MM-dd"), "yyyy-MM-dd"));

                        if (month != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(month))
                            {
                                mPicBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mPicBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        // Old-directory pictures are included under the same day filter.
        if (!StringUtil.isEmpty(capturePathOld))
        {
            File captureOldDir = new File(capturePathOld);
            File[] captureOldDirList = captureOldDir.listFiles();
            if (captureOldDirList != null)
            {
                for (File file : captureOldDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil.getStringByFormat(fileBean.getTime(),
                                                "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));

                        if (month != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(month))
                            {
                                mPicBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mPicBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        //图片按时间排序
        Collections.sort(mPicBeans, new TimeComparator());
    }

    /*
    * 时间过滤某一天视频
    */
    public static void initTimeFilterVideo(String id, String month)
    {
        // Loads recordings with no device restriction, optionally limited to one day, with the
        // same folder rules as initVideo. Zero-length files are deleted as they are met.
        mVideoBeans.clear();
        FileBean fileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        String playbackPathOld = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(playbackPath))
        {
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();
            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File idNumberFile : playbackDirList)
                {
                    // Only the own, "DEMO" and "noAccount" folders are opened; other account
                    // folders are skipped.
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(playbackPath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(playbackPath
                                    + File.separator + "DEMO")
                            || idNumberFile.getPath().equals(playbackPath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory())
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (file.length() == 0)
                                    {
                                        FileUtil.deleteFile(file.getAbsolutePath());
                                        continue;
                                    }

                                    if (isRecordFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(2);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setThumbPath(videoThumbPath + File.separator
                                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        fileBean.setDayTime(DateUtil
                                                .str2ts(
                                                        DateUtil.getStringByFormat(fileBean.getTime(),
                                                                "yyyy-MM-dd"),
                                                        "yyyy-MM-dd"));

                                        // The recording is kept if its formatted day equals month
                                        // exactly, or if month is null.
                                        if (month != null)
                                        {
                                            if (DateUtil
                                                    .getStringByFormat(fileBean.getTime(),
                                                            "yyyy-MM-dd")
                                                    .equals(month))
                                            {
                                                mVideoBeans.add(fileBean);
                                            }
                                        }
                                        else
                                        {
                                            mVideoBeans.add(fileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (!idNumberFile.isDirectory())
                    {
                        if (idNumberFile.length() == 0)
                        {
                            FileUtil.deleteFile(idNumberFile.getAbsolutePath());
                            continue;
                        }

                        if (isRecordFile(idNumberFile))
                        {
                            fileBean = new FileBean();
                            fileBean.setName(idNumberFile.getName());
                            fileBean.setType(2);
                            fileBean.setPath(idNumberFile.getPath());
                            fileBean.setThumbPath(videoThumbPath + File.separator
                                    + FileUtil.cutSuffixName(idNumberFile.getName()) + ".jpg");
                            fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                    FileUtil.cutSuffixName(idNumberFile.getName()),
                                    "yyyyMMddHHmmss.SSS"));
                            fileBean.setDayTime(DateUtil.str2ts(
                                    DateUtil.getStringByFormat(
                                            fileBean.getTime(), "yyyy-MM-dd"),
                                    "yyyy-MM-dd"));

                            if (month != null)
                            {
                                if (DateUtil
                                        .getStringByFormat(fileBean.getTime(),
                                                "yyyy-MM-dd")
                                        .equals(month))
                                {
                                    mVideoBeans.add(fileBean);
                                }
                            }
                            else
                            {
                                mVideoBeans.add(fileBean);
                            }
                        }
                    }
                }
            }
        }
        // Old-directory recordings are filtered by the same day.
        if (!StringUtil.isEmpty(playbackPathOld))
        {
            String videoThumbPathOld = SDCardUtil.getOldRecordThumbDirectory();
            File playbackOldDir = new File(playbackPathOld);
            File[] playbackOldDirList = playbackOldDir.listFiles();
            if (playbackOldDirList != null)
            {
                for (File file : playbackOldDirList)
                {
                    if (file.length() == 0)
                    {
                        FileUtil.deleteFile(file.getAbsolutePath());
                        continue;
                    }

                    if (isRecordFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(2);
                        fileBean.setPath(file.getPath());
                        fileBean.setThumbPath(videoThumbPathOld + File.separator
                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        fileBean.setDayTime(DateUtil
                                .str2ts(DateUtil
                                                .getStringByFormat(fileBean.getTime(),
                                                        "yyyy-MM-dd"),
                                        "yyyy-MM-dd"));

                        if (month != null)
                        {
                            if (DateUtil
                                    .getStringByFormat(fileBean.getTime(),
                                            "yyyy-MM-dd")
                                    .equals(month))
                            {
                                mVideoBeans.add(fileBean);
                            }
                        }
                        else
                        {
                            mVideoBeans.add(fileBean);
                        }
                    }
                }
            }
        }
        //视频按时间排序
        Collections.sort(mVideoBeans, new TimeComparator());
    }

    /**
     * 初始化 设备和时间筛选 ListView
     */
    @Click(R.id.pic_video_filter_device)
    void openPicVideoDeviceFilter()
    {
        // Tapping the device filter while its panel is open closes it instead.
        if (device_filter_view.getVisibility() == View.VISIBLE)
        {
            initPicVideoFilterState();
            return;
        }

        // The device label and arrow are marked selected and the time ones are cleared, so only
        // the open panel looks active.
        pic_video_device.setSelected(true);
        pic_video_device_state.setSelected(true);
        pic_video_time.setSelected(false);
        pic_video_time_state.setSelected(false);

        device_filter_view.setVisibility(View.VISIBLE);
        time_filter_view.setVisibility(View.GONE);

        // The node list is re-read each time the panel opens, so the tree and later "other files"
        // exclusions match the current device list.
        deviceNodeList.clear();
        deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());

        // The adapter and its listener are built only once. Later openings just rebind the adapter
        // to the list and pass it the current selection, so its highlighted entry matches
        // choosingDeviceNode and the legacy flag.
        if (albumdevicefilteradapter == null)
        {
            albumdevicefilteradapter = new AlbumDeviceFilterAdapter(deviceNodeList, mContext,
                    viewDeviceList, choosingDeviceNode, choosingDeviceNodeLegacyFiles);
            albumdevicefilteradapter.setOnTreeNodeClickListener(new AlbumDeviceFilterAdapter.OnTreeNodeClickListener()
            {
                @Override
                public void onItemExpandOrCollapseChange()
                {
                    // Expanding or collapsing a device only needs a redraw of the tree, not a
                    // reload of files.
                    if (albumdevicefilteradapter != null)
                    {
                        albumdevicefilteradapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCheckChanged(CameraNodeBean clickedDataNode, boolean isOthersPlaceHolder)
                {
                    // Both selections are stored before loading, because the loaders and all later
                    // tab switches read these fields. The legacy flag takes precedence over the
                    // node in every branch.
                    choosingDeviceNode = clickedDataNode;
                    choosingDeviceNodeLegacyFiles = isOthersPlaceHolder;
                    if (choosingDeviceNodeLegacyFiles)
                    {
                        // Only the current tab is reloaded here. The other tab picks up the new
                        // filter when clickPic or clickVideo runs initPicDate or initVideoData.
                        if (SELECT_TYPE == ID_SELECT_PICTURE)
                        {
                            initOtherPic(userId, deviceNodeList, month);
                        }
                        else
                        {
                            initOtherVideo(userId, deviceNodeList, month);
                        }

                        pic_video_device.setText(R.string.face_info_other);
                        // The panel is closed before the grid is rebuilt, so the result is visible
                        // at once.
                        initPicVideoFilterState();
                        if (SELECT_TYPE == ID_SELECT_PICTURE)
                        {
                            // This step rebuilds the grouping and the grid items from the freshly
                            // filled static list, as the tab loaders do.
                            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);
                            fileTimeGridItemListForPic.clear();
                            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                            fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
                            // 初始化图片适配器
                            if (mAdapterForPic == null)
                            {
                                mAdapterForPic =
                                        new AlbumAdapter(mContext, fileTimeGridItemListForPic, true,mIsHide);
                                mAdapterForPic.regesterHandler(mSelectCountHandler);
                                viewPictureGrid.setAdapter(mAdapterForPic);
                            }
                            else
                            {
                                mAdapterForPic.notifyDataSetChanged(mIsHide);
                            }
                        }
                        else
                        {
                            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
                            fileTimeGridItemListForVideo.clear();
                            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                            fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
                            // 初始化视频适配器
                            if (mAdapterForVideo == null)
                            {
                                mAdapterForVideo =
                                        new AlbumAdapter(mContext, fileTimeGridItemListForVideo,
                                                true,mIsHide);
                                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                                viewVideoGrid.setAdapter(mAdapterForVideo);
                            }
                            else
                            {
                                mAdapterForVideo.notifyDataSetChanged(mIsHide);
                            }
                        }

                        notifyAdapter();
                    }
                    else if (choosingDeviceNode != null)
                    {
                        // This branch covers a specific channel: it loads that channel folder
                        // within the current day filter and shows the node's name on the filter
                        // label.
                        String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                        String placeholder =
                                choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                        : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                                ? "DEMO"
                                                : SharedXmlUtil.getInstance(mContext)
                                                        .read("uid", null));
                        // The loader used depends on the current tab; the other tab reloads later
                        // with the same filter.
                        if (SELECT_TYPE == ID_SELECT_PICTURE)
                        {
                            initDeviceFilterPic(placeholder, channelKey, month);
                        }
                        else
                        {
                            initDeviceFilterVideo(placeholder, channelKey, month);
                        }

                        pic_video_device.setText(choosingDeviceNode.getName());
                        initPicVideoFilterState();
                        if (SELECT_TYPE == ID_SELECT_PICTURE)
                        {
                            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);
                            fileTimeGridItemListForPic.clear();
                            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                            fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
                            // 初始化图片适配器
                            if (mAdapterForPic == null)
                            {
                                mAdapterForPic =
                                        new AlbumAdapter(mContext, fileTimeGridItemListForPic, true,mIsHide);
                                mAdapterForPic.regesterHandler(mSelectCountHandler);
                                viewPictureGrid.setAdapter(mAdapterForPic);
                            }
                            else
                            {
                                mAdapterForPic.notifyDataSetChanged(mIsHide);
                            }
                        }
                        else
                        {
                            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
                            fileTimeGridItemListForVideo.clear();
                            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                            fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
                            // 初始化视频适配器
                            if (mAdapterForVideo == null)
                            {
                                mAdapterForVideo =
                                        new AlbumAdapter(mContext, fileTimeGridItemListForVideo, true,mIsHide);
                                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                                viewVideoGrid.setAdapter(mAdapterForVideo);
                            }
                            else
                            {
                                mAdapterForVideo.notifyDataSetChanged(mIsHide);
                            }
                        }

                        notifyAdapter();
                    }
                    // In edit mode, the old checks refer to files that may no longer be listed.
                    // They are cleared, and intoEditMode is re-run to recount the selection and
                    // refresh the tool bar, or to show the empty toast if nothing is left.
                    if (!mIsHide){
                        resetCheckState();
                        intoEditMode();
                    }
                }
            });
            viewDeviceList.setAdapter(albumdevicefilteradapter);
        }
        else
        {
            viewDeviceList.setAdapter(albumdevicefilteradapter);
            albumdevicefilteradapter.initData(deviceNodeList, choosingDeviceNode,
                    choosingDeviceNodeLegacyFiles);
            albumdevicefilteradapter.notifyDataSetChanged();
        }
        // The list gets half the display height; for example, a 1920-pixel-tall display gives a
        // 960-pixel list. The params object is changed in place.
        ViewGroup.LayoutParams layoutParams = viewDeviceList.getLayoutParams();
        layoutParams.height = getResources().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * 初始化时间选择
     */
    @Click(R.id.pic_video_filter_time)
    void openPicVideoTimeFilter()
    {
        // Tapping the time filter while its panel is open closes it instead.
        if (time_filter_view.getVisibility() == View.VISIBLE)
        {
            initPicVideoFilterState();
            return;
        }

        pic_video_device.setSelected(false);
        pic_video_device_state.setSelected(false);
        pic_video_time.setSelected(true);
        pic_video_time_state.setSelected(true);

        time_filter_view.setVisibility(View.VISIBLE);
        device_filter_view.setVisibility(View.GONE);

        // The calendar starts at the filtered day when one is set, and otherwise at today.
        temporaryMonth = month;
        if (temporaryMonth != null)
        {
            // The calendar markers follow the same filter precedence as the grid: "other files",
            // then a channel, then no device restriction.
            if (choosingDeviceNodeLegacyFiles)
            {
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchOtherPicFileList(userId, deviceNodeList, month);
                }
                else
                {
                    searchOtherVideoFileList(userId, deviceNodeList, month);
                }
            }
            else if (choosingDeviceNode != null)
            {
                String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                String placeholder =
                        choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                        ? "DEMO"
                                        : SharedXmlUtil.getInstance(mContext)
                                                .read("uid", null));
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchDeviceFilterPicFileList(placeholder, channelKey, month);
                }
                else
                {
                    searchDeviceFilterVideoFileList(placeholder, channelKey, month);
                }
            }
            else
            {
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchPicFileList(userId, month);
                }
                else
                {
                    searchVideoFileList(userId, month);
                }
            }

            // The calendar receives the day to show together with the marker list that the search
            // just filled for this tab.
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                cal.setRenwu(temporaryMonth, AlbumFragment.picFileList);
            }
            else
            {
                cal.setRenwu(temporaryMonth, AlbumFragment.videoFileList);
            }

            // The title becomes yyyy-MM, taken from characters 0 to 3 and 5 to 6 of the yyyy-MM-dd
            // string.
            dcc_tv_title.setText(temporaryMonth.substring(0, 4) + "-" + temporaryMonth.substring(5, 7));
        }
        else
        {
            // The first ten characters of the formatted current time are used as the day. The
            // later substring positions require it to begin with a yyyy-MM-dd date.
            temporaryMonth = TimeFormatUtil
                    .getTimeFromTimeStampMs(System.currentTimeMillis())
                    .substring(0, 10);

            if (choosingDeviceNodeLegacyFiles)
            {
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                }
                else
                {
                    searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                }
            }
            else if (choosingDeviceNode != null)
            {
                String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                String placeholder =
                        choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                        ? "DEMO"
                                        : SharedXmlUtil.getInstance(mContext)
                                                .read("uid", null));
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchDeviceFilterPicFileList(placeholder, channelKey, temporaryMonth);
                }
                else
                {
                    searchDeviceFilterVideoFileList(placeholder, channelKey, temporaryMonth);
                }
            }
            else
            {
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    searchPicFileList(userId, temporaryMonth);
                }
                else
                {
                    searchVideoFileList(userId, temporaryMonth);
                }
            }

            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                cal.setRenwu(temporaryMonth, AlbumFragment.picFileList);
            }
            else
            {
                cal.setRenwu(temporaryMonth, AlbumFragment.videoFileList);
            }

            dcc_tv_title.setText(temporaryMonth.substring(0, 4) + "-" + temporaryMonth.substring(5, 7));
        }

        // A fresh gesture detector is created each time the panel opens. The touch listener below
        // forwards every calendar touch event to it, so a horizontal fling changes the month.
        gestureDetector = new GestureDetector(mContext, new MyGestureListener());

        cal.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // The detector's result is returned, so only a recognised gesture consumes the
                // event and other touches still reach the calendar.
                return gestureDetector.onTouchEvent(event);
            }
        });

        // Any listener left from an earlier opening is removed before a new one is set. The cast
        // picks the calendar's own listener overload when passing null.
        cal.setOnClickListener((CustomCalendarView.onClickListener) null);
        //日历中日期监听
        cal.setOnClickListener(new CustomCalendarView.onClickListener()
        {
            // Clicking a day makes it the date filter and reloads the current tab for that day
            // with the active device filter, then closes the panel and refreshes the grid.
            @Override
            public void onDayClick(int mOnType, String day, PlayBackFileBean playBackFileBean)
            {
                // The day string from the calendar becomes the shared month filter, so later tab
                // switches and device changes keep this day.
                month = day;

                if (choosingDeviceNodeLegacyFiles)
                {
                    // The node list is refreshed before the "other files" load, as in initPicDate.
                    deviceNodeList.clear();
                    deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        initOtherPic(userId, deviceNodeList, month);
                    }
                    else
                    {
                        initOtherVideo(userId, deviceNodeList, month);
                    }
                }
                else if (choosingDeviceNode != null)
                {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String placeholder =
                            choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                    : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                            ? "DEMO"
                                            : SharedXmlUtil.getInstance(mContext)
                                                    .read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {

                        initDeviceFilterPic(placeholder, channelKey, month);
                    }
                    else
                    {
                        initDeviceFilterVideo(placeholder, channelKey, month);
                    }
                }
                else
                {
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        initTimeFilterPic(userId, month);
                    }
                    else
                    {
                        initTimeFilterVideo(userId, month);
                    }
                }

                initPicVideoFilterState();
                // The label shows the day as yyyy/MM/dd, built from characters 0 to 3, 5 to 6 and
                // 8 to 9 of the yyyy-MM-dd string.
                pic_video_time.setText(month.substring(0, 4) + "/"
                        + month.substring(5, 7) + "/"
                        + month.substring(8, 10));
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);
                    fileTimeGridItemListForPic.clear();
                    List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
                    fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
                    // 初始化图片适配器
                    if (mAdapterForPic == null)
                    {
                        mAdapterForPic =
                                new AlbumAdapter(mContext, fileTimeGridItemListForPic, true,mIsHide);
                        mAdapterForPic.regesterHandler(mSelectCountHandler);
                        viewPictureGrid.setAdapter(mAdapterForPic);
                    }
                    else
                    {
                        mAdapterForPic.notifyDataSetChanged(mIsHide);
                    }
                }
                else
                {
                    initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
                    fileTimeGridItemListForVideo.clear();
                    List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
                    fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
                    // 初始化视频适配器
                    if (mAdapterForVideo == null)
                    {
                        mAdapterForVideo =
                                new AlbumAdapter(mContext, fileTimeGridItemListForVideo, true,mIsHide);
                        mAdapterForVideo.regesterHandler(mSelectCountHandler);
                        viewVideoGrid.setAdapter(mAdapterForVideo);
                    }
                    else
                    {
                        mAdapterForVideo.notifyDataSetChanged(mIsHide);
                    }
                }

                notifyAdapter();
                // In edit mode, the checks are cleared and edit mode is re-entered for the new
                // day's files, for the same reason as after a device change.
                if (!mIsHide){
                    resetCheckState();
                    intoEditMode();
                }
            }

            @Override
            public void onWeekClick(int mOnType, String week)
            {
            }
        });
    }

    /**
     * 清除设备筛选
     */
    @Click(R.id.device_reset_button)
    void clickDeviceFilterCancel()
    {
        // Clears both device selections, so the "other files" flag no longer takes precedence. The
        // current tab is then reloaded with only the day filter still in force.
        choosingDeviceNode = null;
        choosingDeviceNodeLegacyFiles = false;
        pic_video_device.setText(R.string.all_files);
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            initTimeFilterPic(userId, month);

            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);
            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
            // 初始化图片适配器
            if (mAdapterForPic == null)
            {
                mAdapterForPic = new AlbumAdapter(mContext, fileTimeGridItemListForPic, true,mIsHide);
                mAdapterForPic.regesterHandler(mSelectCountHandler);
                viewPictureGrid.setAdapter(mAdapterForPic);
            }
            else
            {
                mAdapterForPic.notifyDataSetChanged(mIsHide);
            }
        }
        else
        {
            initTimeFilterVideo(userId, month);

            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
            // 初始化视频适配器
            if (mAdapterForVideo == null)
            {
                mAdapterForVideo = new AlbumAdapter(mContext, fileTimeGridItemListForVideo, true,mIsHide);
                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                viewVideoGrid.setAdapter(mAdapterForVideo);
            }
            else
            {
                mAdapterForVideo.notifyDataSetChanged(mIsHide);
            }
        }

        initPicVideoFilterState();
        notifyAdapter();
        // In edit mode, the old checks are dropped and the selection count and tool bar are
        // recomputed for the new file set.
        if (!mIsHide){
            resetCheckState();
            intoEditMode();
        }
    }

    /**
     * 清除时间筛选
     */
    @Click(R.id.time_reset_button)
    void clickTimeFilterCancel()
    {
        // Clears the day filter: month becomes null, so every loader below includes all days.
        month = null;
        pic_video_time.setText(R.string.all_dates);
        if (choosingDeviceNodeLegacyFiles)
        {
            deviceNodeList.clear();
            deviceNodeList.addAll(CameraDataManager.getInstance().getCameraNodeList());
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                initOtherPic(userId, deviceNodeList, month);
            }
            else
            {
                initOtherVideo(userId, deviceNodeList, month);
            }
        }
        else if (choosingDeviceNode != null)
        {
            // The channel folder name here is built by joining the channel's device ID and its
            // channel index as text; for example, device ID X and index 2 give X2.
            String channelKey =
                    choosingDeviceNode.getChannelInfoBean().getDeviceID() + choosingDeviceNode
                            .getChannelInfoBean().getVideoChlDetailInfoBean().getDwChlIndex();

            String placeholder =
                    choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                            : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                    ? "DEMO"
                                    : SharedXmlUtil.getInstance(mContext)
                                            .read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                initDeviceFilterPic(placeholder, channelKey, month);
            }
            else
            {
                initDeviceFilterVideo(placeholder, channelKey, month);
            }
        }
        else
        {
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                initTimeFilterPic(userId, month);
            }
            else
            {
                initTimeFilterVideo(userId, month);
            }
        }
        initPicVideoFilterState();
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            initGridViewDataFiles(mFileTimeSortMapForPic, mtimesForPic, mPicBeans);
            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(fileTimeGridItemList);
            // 初始化图片适配器
            if (mAdapterForPic == null)
            {
                mAdapterForPic = new AlbumAdapter(mContext, fileTimeGridItemListForPic, true,mIsHide);
                mAdapterForPic.regesterHandler(mSelectCountHandler);
                viewPictureGrid.setAdapter(mAdapterForPic);
            }
            else
            {
                mAdapterForPic.notifyDataSetChanged(mIsHide);
            }
        }
        else
        {
            initGridViewDataFiles(mFileTimeSortMapForVideo, mtimesForVideo, mVideoBeans);
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
            // 初始化视频适配器
            if (mAdapterForVideo == null)
            {
                mAdapterForVideo = new AlbumAdapter(mContext, fileTimeGridItemListForVideo, true,mIsHide);
                mAdapterForVideo.regesterHandler(mSelectCountHandler);
                viewVideoGrid.setAdapter(mAdapterForVideo);
            }
            else
            {
                mAdapterForVideo.notifyDataSetChanged(mIsHide);
            }
        }

        notifyAdapter();
        // In edit mode, the checks are cleared and the count and tool bar are rebuilt for the
        // unfiltered file set.
        if (!mIsHide){
            resetCheckState();
            intoEditMode();
        }
    }

    /*
     * 查询某月有图片的日期(日历标记)
     */
    public static void searchPicFileList(String id, String month)
    {
        // Fills AlbumFragment.picFileList with one marker per picture whose year and month equal
        // those of month, across the own, "DEMO", "noAccount", loose and old-directory files. Each
        // marker carries the day of the month and a has-file flag of 1. A day with three pictures
        // gets three markers. month must be non-null and at least seven characters long.
        AlbumFragment.picFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        String capturePathOld = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(capturePath))
        {
            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File idNumberFile : captureDirList)
                {
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(capturePath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(capturePath
                                    + File.separator + "DEMO")
                            || idNumberFile.getPath().equals(capturePath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory())
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (isCaptureFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(1);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        playBackFileBean = new PlayBackFileBean();
                                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                        // Only the yyyy-MM prefix is compared, so any day within
                                        // the shown month is marked, and the day part of month
                                        // does not matter.
                                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                        {
                                            // The day of the month is parsed from characters 8 and
                                            // 9 of the yyyy-MM-dd string; for example, "-05" at
                                            // the end of the day string gives 5.
                                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                            playBackFileBean.setHasPlayBackFile(1);
                                            AlbumFragment.picFileList.add(playBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (isCaptureFile(idNumberFile))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(idNumberFile.getName());
                        fileBean.setType(1);
                        fileBean.setPath(idNumberFile.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(idNumberFile.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.picFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(capturePathOld))
        {
            File captureOldDir = new File(capturePathOld);
            File[] captureOldDirList = captureOldDir.listFiles();
            if (captureOldDirList != null)
            {
                for (File file : captureOldDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.picFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /*
     * 查询某设备某月有图片的日期(日历标记)
     */
    public static void searchDeviceFilterPicFileList(String id, String channelkey, String month)
    {
        // Marks the days in month's year and month that hold pictures in the single channel folder
        // capture/id/channelkey. The old capture directory is not searched, which matches
        // initDeviceFilterPic.
        AlbumFragment.picFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        if (!StringUtil.isEmpty(capturePath))
        {
            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File idNumberFile : captureDirList)
                {
                    if (idNumberFile.isDirectory() && idNumberFile.getPath()
                            .equals(capturePath + File.separator + id))
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory() && subDir.getPath()
                                    .equals(capturePath + File.separator + id + File.separator + channelkey))
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (isCaptureFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(1);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        playBackFileBean = new PlayBackFileBean();
                                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                        // A marker is added for each matching file, so the same
                                        // day can appear more than once.
                                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                        {
                                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                            playBackFileBean.setHasPlayBackFile(1);
                                            AlbumFragment.picFileList.add(playBackFileBean);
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

    /*
     * 查询其他(不属于当前设备列表)某月有图片的日期(日历标记)
     */
    public static void searchOtherPicFileList(String id, List<CameraNodeBean> deviceNodeList, String month)
    {
        // Marks the days in month's year and month that hold "other" pictures. It uses the same
        // exclusion of known channel folders as initOtherPic, plus loose top-level files and
        // old-directory files.
        AlbumFragment.picFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String capturePath = SDCardUtil.getCaptureDirectory();
        String capturePathOld = SDCardUtil.getOldCaptureDirectory();
        if (!StringUtil.isEmpty(capturePath))
        {
            File captureDir = new File(capturePath);
            File[] captureDirList = captureDir.listFiles();
            if (captureDirList != null)
            {
                for (File subDir : captureDirList)
                {
                    String ownOrDemo =
                            subDir.isDirectory() && (subDir.getPath().equals(capturePath + File.separator + id)
                                    || subDir.getPath().equals(capturePath + File.separator + "DEMO")
                                    || subDir.getPath().equals(capturePath + File.separator + "noAccount"))
                                    ? (subDir.getPath().equals(capturePath + File.separator + "DEMO")
                                    ? "DEMO"
                                    : subDir.getPath().equals(capturePath + File.separator + "noAccount")
                                    ? "noAccount" : id)
                                    : null;

                    if (ownOrDemo != null)
                    {
                        File[] fileList = subDir.listFiles();
                        for (File file : fileList)
                        {
                            boolean isDeviceNode = false;
                            // Only channel nodes are compared, and the loop stops at the first
                            // channel folder that matches, exactly as in initOtherPic.
                            for (CameraNodeBean node : deviceNodeList)
                            {
                                if (!node.isDevice())
                                {
                                    String channelKey = node.getChannelInfoBean().getKey();
                                    isDeviceNode =
                                            file.getPath().equals(
                                                    capturePath + File.separator + ownOrDemo + File.separator
                                                            + channelKey);
                                }

                                if (isDeviceNode)
                                {
                                    break;
                                }
                            }

                            // Known channel folders and loose files inside account folders are
                            // skipped, so they add no markers.
                            if (isDeviceNode || !file.isDirectory())
                            {
                                continue;
                            }

                            File[] dirList = file.listFiles();
                            for (File tmpFile : dirList)
                            {
                                if (isCaptureFile(tmpFile))
                                {
                                    fileBean = new FileBean();
                                    fileBean.setName(tmpFile.getName());
                                    fileBean.setType(1);
                                    fileBean.setPath(tmpFile.getPath());
                                    fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                            FileUtil.cutSuffixName(tmpFile.getName()),
                                            "yyyyMMddHHmmss.SSS"));
                                    playBackFileBean = new PlayBackFileBean();
                                    String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                    if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                    {
                                        playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                        playBackFileBean.setHasPlayBackFile(1);
                                        AlbumFragment.picFileList.add(playBackFileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (isCaptureFile(subDir))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(subDir.getName());
                        fileBean.setType(1);
                        fileBean.setPath(subDir.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(subDir.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.picFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(capturePathOld))
        {
            File captureOldDir = new File(capturePathOld);
            File[] captureOldDirList = captureOldDir.listFiles();
            if (captureOldDirList != null)
            {
                for (File file : captureOldDirList)
                {
                    if (isCaptureFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(1);
                        fileBean.setPath(file.getPath());
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.picFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /*
     * 查询某月有视频的日期(日历标记)
     */
    public static void searchVideoFileList(String id, String month)
    {
        // Fills AlbumFragment.videoFileList with one marker per recording in month's year and
        // month, across the same folders as initVideo. Zero-length files met during the search are
        // deleted from disk.
        AlbumFragment.videoFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        String playbackPathOld = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(playbackPath))
        {
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();
            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File idNumberFile : playbackDirList)
                {
                    if (idNumberFile.isDirectory() && (idNumberFile.getPath().equals(playbackPath
                            + File.separator + id) ||
                            idNumberFile.getPath().equals(playbackPath
                                    + File.separator + "DEMO")
                            || idNumberFile.getPath().equals(playbackPath
                            + File.separator + "noAccount")))//当前账号文件及demo账号文件面板可见
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory())
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (file.length() == 0)
                                    {
                                        FileUtil.deleteFile(file.getAbsolutePath());
                                        continue;
                                    }

                                    if (isRecordFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(2);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setThumbPath(videoThumbPath + File.separator
                                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        playBackFileBean = new PlayBackFileBean();
                                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                        // As with pictures, only the yyyy-MM prefix of the file's
                                        // day and of month are compared.
                                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                        {
                                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                            playBackFileBean.setHasPlayBackFile(1);
                                            AlbumFragment.videoFileList.add(playBackFileBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else if (!idNumberFile.isDirectory())
                    {
                        if (idNumberFile.length() == 0)
                        {
                            FileUtil.deleteFile(idNumberFile.getAbsolutePath());
                            continue;
                        }

                        if (isRecordFile(idNumberFile))
                        {
                            fileBean = new FileBean();
                            fileBean.setName(idNumberFile.getName());
                            fileBean.setType(2);
                            fileBean.setPath(idNumberFile.getPath());
                            fileBean.setThumbPath(videoThumbPath + File.separator
                                    + FileUtil.cutSuffixName(idNumberFile.getName()) + ".jpg");
                            fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                    FileUtil.cutSuffixName(idNumberFile.getName()),
                                    "yyyyMMddHHmmss.SSS"));
                            playBackFileBean = new PlayBackFileBean();
                            String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                            if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                            {
                                playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                playBackFileBean.setHasPlayBackFile(1);
                                AlbumFragment.videoFileList.add(playBackFileBean);
                            }
                        }
                    }
                }
            }
        }
        // Old-directory recordings add markers under the same month rule.
        if (!StringUtil.isEmpty(playbackPathOld))
        {
            String videoThumbPathOld = SDCardUtil.getOldRecordThumbDirectory();
            File playbackOldDir = new File(playbackPathOld);
            File[] playbackOldDirList = playbackOldDir.listFiles();
            if (playbackOldDirList != null)
            {
                for (File file : playbackOldDirList)
                {
                    if (file.length() == 0)
                    {
                        FileUtil.deleteFile(file.getAbsolutePath());
                        continue;
                    }

                    if (isRecordFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(2);
                        fileBean.setPath(file.getPath());
                        fileBean.setThumbPath(videoThumbPathOld + File.separator
                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.videoFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /*
     * 查询某设备某月有视频的日期(日历标记)
     */
    public static void searchDeviceFilterVideoFileList(String id, String channelkey, String month)
    {
        // Marks the days in month's year and month that hold recordings in the single channel
        // folder record/id/channelkey, deleting zero-length files found there.
        AlbumFragment.videoFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        if (!StringUtil.isEmpty(playbackPath))
        {
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();
            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File idNumberFile : playbackDirList)
                {
                    if (idNumberFile.isDirectory() && idNumberFile.getPath()
                            .equals(playbackPath + File.separator + id))
                    {
                        File[] subDirList = idNumberFile.listFiles();
                        for (File subDir : subDirList)
                        {
                            if (subDir.isDirectory() && subDir.getPath()
                                    .equals(playbackPath + File.separator + id + File.separator + channelkey))
                            {
                                File[] dirList = subDir.listFiles();
                                for (File file : dirList)
                                {
                                    if (file.length() == 0)
                                    {
                                        FileUtil.deleteFile(file.getAbsolutePath());
                                        continue;
                                    }

                                    if (isRecordFile(file))
                                    {
                                        fileBean = new FileBean();
                                        fileBean.setName(file.getName());
                                        fileBean.setType(2);
                                        fileBean.setPath(file.getPath());
                                        fileBean.setThumbPath(videoThumbPath + File.separator
                                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                                FileUtil.cutSuffixName(file.getName()),
                                                "yyyyMMddHHmmss.SSS"));
                                        playBackFileBean = new PlayBackFileBean();
                                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                        {
                                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                            playBackFileBean.setHasPlayBackFile(1);
                                            AlbumFragment.videoFileList.add(playBackFileBean);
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

    /*
     * 查询其他(不属于当前设备列表)某月有视频的日期(日历标记)
     */
    public static void searchOtherVideoFileList(String id, List<CameraNodeBean> deviceNodeList, String month)
    {
        // Marks the days holding "other" recordings in month's year and month, with the same
        // exclusion of known channel folders as initOtherVideo. Zero-length files are deleted as
        // they are met.
        AlbumFragment.videoFileList.clear();
        FileBean fileBean;
        PlayBackFileBean playBackFileBean;

        String playbackPath = SDCardUtil.getRecordDirectory();
        String playbackPathOld = SDCardUtil.getOldRecordDirectory();
        if (!StringUtil.isEmpty(playbackPath))
        {
            String videoThumbPath = SDCardUtil.getRecordThumbDirectory();
            File playbackDir = new File(playbackPath);
            File[] playbackDirList = playbackDir.listFiles();
            if (playbackDirList != null)
            {
                for (File subDir : playbackDirList)
                {
                    String ownOrDemo =
                            subDir.isDirectory() && (subDir.getPath().equals(playbackPath + File.separator + id)
                                    || subDir.getPath().equals(playbackPath + File.separator + "DEMO")
                                    || subDir.getPath().equals(playbackPath + File.separator + "noAccount"))
                                    ? (subDir.getPath().equals(playbackPath + File.separator + "DEMO")
                                    ? "DEMO"
                                    : subDir.getPath().equals(playbackPath + File.separator + "noAccount")
                                    ? "noAccount" : id)
                                    : null;

                    if (ownOrDemo != null)
                    {
                        File[] fileList = subDir.listFiles();
                        for (File file : fileList)
                        {
                            boolean isDeviceNode = false;
                            // Device nodes are passed over; the first channel whose folder path
                            // matches ends the loop.
                            for (CameraNodeBean node : deviceNodeList)
                            {
                                if (!node.isDevice())
                                {
                                    String channelKey = node.getChannelInfoBean().getKey();
                                    isDeviceNode =
                                            file.getPath().equals(
                                                    playbackPath + File.separator + ownOrDemo + File.separator
                                                            + channelKey);
                                }

                                if (isDeviceNode)
                                {
                                    break;
                                }
                            }

                            if (isDeviceNode || !file.isDirectory())
                            {
                                continue;
                            }

                            File[] dirList = file.listFiles();
                            for (File tmpFile : dirList)
                            {
                                if (tmpFile.length() == 0)
                                {
                                    FileUtil.deleteFile(tmpFile.getAbsolutePath());
                                    continue;
                                }

                                if (isRecordFile(tmpFile))
                                {
                                    fileBean = new FileBean();
                                    fileBean.setName(tmpFile.getName());
                                    fileBean.setType(2);
                                    fileBean.setPath(tmpFile.getPath());
                                    fileBean.setThumbPath(videoThumbPath + File.separator
                                            + FileUtil.cutSuffixName(tmpFile.getName()) + ".jpg");
                                    fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                            FileUtil.cutSuffixName(tmpFile.getName()),
                                            "yyyyMMddHHmmss.SSS"));
                                    playBackFileBean = new PlayBackFileBean();
                                    String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                                    if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                                    {
                                        playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                        playBackFileBean.setHasPlayBackFile(1);
                                        AlbumFragment.videoFileList.add(playBackFileBean);
                                    }
                                }
                            }
                        }
                    }
                    else if (!subDir.isDirectory())
                    {
                        if (subDir.length() == 0)
                        {
                            FileUtil.deleteFile(subDir.getAbsolutePath());
                            continue;
                        }

                        if (isRecordFile(subDir))
                        {
                            fileBean = new FileBean();
                            fileBean.setName(subDir.getName());
                            fileBean.setType(2);
                            fileBean.setPath(subDir.getPath());
                            fileBean.setThumbPath(videoThumbPath + File.separator
                                    + FileUtil.cutSuffixName(subDir.getName()) + ".jpg");
                            fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                    FileUtil.cutSuffixName(subDir.getName()),
                                    "yyyyMMddHHmmss.SSS"));
                            playBackFileBean = new PlayBackFileBean();
                            String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                            if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                            {
                                playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                                playBackFileBean.setHasPlayBackFile(1);
                                AlbumFragment.videoFileList.add(playBackFileBean);
                            }
                        }
                    }
                }
            }
        }
        // Old-directory recordings all add markers, subject to the month comparison.
        if (!StringUtil.isEmpty(playbackPathOld))
        {
            String videoThumbPathOld = SDCardUtil.getOldRecordThumbDirectory();
            File playbackOldDir = new File(playbackPathOld);
            File[] playbackOldDirList = playbackOldDir.listFiles();
            if (playbackOldDirList != null)
            {
                for (File file : playbackOldDirList)
                {
                    if (file.length() == 0)
                    {
                        FileUtil.deleteFile(file.getAbsolutePath());
                        continue;
                    }

                    if (isRecordFile(file))
                    {
                        fileBean = new FileBean();
                        fileBean.setName(file.getName());
                        fileBean.setType(2);
                        fileBean.setPath(file.getPath());
                        fileBean.setThumbPath(videoThumbPathOld + File.separator
                                + FileUtil.cutSuffixName(file.getName()) + ".jpg");
                        fileBean.setTime(DateUtil.str2ts(//转成成时间戳
                                FileUtil.cutSuffixName(file.getName()),
                                "yyyyMMddHHmmss.SSS"));
                        playBackFileBean = new PlayBackFileBean();
                        String fileDay = DateUtil.getStringByFormat(fileBean.getTime(), "yyyy-MM-dd");
                        if (fileDay.substring(0, 7).equals(month.substring(0, 7)))
                        {
                            playBackFileBean.setDay(Integer.parseInt(fileDay.substring(8, 10)));
                            playBackFileBean.setHasPlayBackFile(1);
                            AlbumFragment.videoFileList.add(playBackFileBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * 日历上一个月
     */
    @Click(R.id.dcc_iv_calendar_left)
    void clickCalendarLeft()
    {
        // Steps the calendar back one month. The year and month are parsed from temporaryMonth,
        // January wraps to December of the previous year, and the "-dd" tail is kept unchanged.
        // Months below 10 get a leading zero; for example, month 10 steps to 9 and becomes "-09".
        int year = Integer.parseInt(temporaryMonth.substring(0, 4));
        int m = Integer.parseInt(temporaryMonth.substring(5, 7));
        // Characters 7 to 9 are the dash and the two day digits. The day is carried over even when
        // the new month is shorter, because the searches only read the first seven characters.
        String d = temporaryMonth.substring(7, 10);
        if (m == 1)
        {
            year = year - 1;
            m = 12;
        }
        else
        {
            m = m - 1;
        }
        String day;
        if (m < 10)
        {
            day = year + "-0" + m + d;
        }
        else
        {
            day = year + "-" + m + d;
        }

        // initData clears the markers, moves the calendar view one month back and stores the new
        // day in temporaryMonth, so the searches below use the new month.
        initData(new ArrayList<PlayBackFileBean>(), false, day);

        if (choosingDeviceNodeLegacyFiles)
        {
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
            }
            else
            {
                searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
            }
        }
        else if (choosingDeviceNode != null)
        {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            String placeholder =
                    choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                            : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                    ? "DEMO"
                                    : SharedXmlUtil.getInstance(mContext)
                                            .read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchDeviceFilterPicFileList(placeholder, channelKey, temporaryMonth);
            }
            else
            {
                searchDeviceFilterVideoFileList(placeholder, channelKey, temporaryMonth);
            }
        }
        else
        {
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchPicFileList(userId, temporaryMonth);
            }
            else
            {
                searchVideoFileList(userId, temporaryMonth);
            }
        }

        // The calendar is given the freshly filled marker list for the current tab.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            cal.setRenwu(AlbumFragment.picFileList);
        }
        else
        {
            cal.setRenwu(AlbumFragment.videoFileList);
        }
    }

    /**
     * 日历下一个月
     */
    @Click(R.id.dcc_iv_calendar_right)
    void clickCalendarRight()
    {
        // Steps the calendar forward one month. December wraps to January of the next year, the
        // "-dd" tail is kept, and months below 10 are zero-padded; for example, month 9 becomes
        // "-10" without padding.
        int year = Integer.parseInt(temporaryMonth.substring(0, 4));
        int m = Integer.parseInt(temporaryMonth.substring(5, 7));
        String d = temporaryMonth.substring(7, 10);
        if (m == 12)
        {
            year = year + 1;
            m = 1;
        }
        else
        {
            m = m + 1;
        }
        String day;
        if (m < 10)
        {
            day = year + "-0" + m + d;
        }
        else
        {
            day = year + "-" + m + d;
        }

        // The calendar view moves one month forward, and temporaryMonth is updated before the
        // searches read it.
        initData(new ArrayList<PlayBackFileBean>(), true, day);

        if (choosingDeviceNodeLegacyFiles)
        {
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
            }
            else
            {
                searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
            }
        }
        else if (choosingDeviceNode != null)
        {
            String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
            String placeholder =
                    choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                            : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                    ? "DEMO"
                                    : SharedXmlUtil.getInstance(mContext)
                                            .read("uid", null));
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchDeviceFilterPicFileList(placeholder, channelKey, temporaryMonth);
            }
            else
            {
                searchDeviceFilterVideoFileList(placeholder, channelKey, temporaryMonth);
            }
        }
        else
        {
            if (SELECT_TYPE == ID_SELECT_PICTURE)
            {
                searchPicFileList(userId, temporaryMonth);
            }
            else
            {
                searchVideoFileList(userId, temporaryMonth);
            }
        }

        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            cal.setRenwu(AlbumFragment.picFileList);
        }
        else
        {
            cal.setRenwu(AlbumFragment.videoFileList);
        }
    }

    /**
     * 滑动查询
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * A fling counts as a month change only when the horizontal travel is more than 120
         * pixels. For example, a start x of 500 and an end x of 300 give 200, which moves to the
         * next month, while 300 to 500 gives -200 and moves to the previous month. Shorter flings
         * return false.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            if (e1.getX() - e2.getX() > 120)
            {  //由右向左滑动，下一个月
                // The same month arithmetic as clickCalendarRight: December wraps to January of
                // the next year, and the "-dd" tail of temporaryMonth is kept.
                int year = Integer.parseInt(temporaryMonth.substring(0, 4));
                int m = Integer.parseInt(temporaryMonth.substring(5, 7));
                String d = temporaryMonth.substring(7, 10);
                if (m == 12)
                {
                    year = year + 1;
                    m = 1;
                }
                else
                {
                    m = m + 1;
                }
                if (m < 10)
                {
                    temporaryMonth = year + "-0" + m + "" + d;
                }
                else
                {
                    temporaryMonth = year + "-" + m + "" + d;
                }

                List list = new ArrayList<PlayBackFileBean>();
                // initData shifts the calendar view forward and stores the same new day again,
                // then the searches fill the markers for that month.
                initData(list, true, temporaryMonth);

                if (choosingDeviceNodeLegacyFiles)
                {
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                    }
                    else
                    {
                        searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                    }
                }
                else if (choosingDeviceNode != null)
                {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String placeholder =
                            choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                    : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                            ? "DEMO"
                                            : SharedXmlUtil.getInstance(mContext)
                                                    .read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchDeviceFilterPicFileList(placeholder, channelKey, temporaryMonth);
                    }
                    else
                    {
                        searchDeviceFilterVideoFileList(placeholder, channelKey, temporaryMonth);
                    }
                }
                else
                {
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchPicFileList(userId, temporaryMonth);
                    }
                    else
                    {
                        searchVideoFileList(userId, temporaryMonth);
                    }
                }

                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    cal.setRenwu(AlbumFragment.picFileList);
                }
                else
                {
                    cal.setRenwu(AlbumFragment.videoFileList);
                }

                // Returning true marks the fling as consumed, so the calendar does not also treat
                // it as a tap.
                return true;
            }
            else if (e1.getX() - e2.getX() < -120)
            {    //由左向右滑动，上一个月
                // The same arithmetic as clickCalendarLeft: January wraps to December of the
                // previous year.
                int year = Integer.parseInt(temporaryMonth.substring(0, 4));
                int m = Integer.parseInt(temporaryMonth.substring(5, 7));
                String d = temporaryMonth.substring(7, 10);
                if (m == 1)
                {
                    year = year - 1;
                    m = 12;
                }
                else
                {
                    m = m - 1;
                }
                if (m < 10)
                {
                    temporaryMonth = year + "-0" + m + "" + d;
                }
                else
                {
                    temporaryMonth = year + "-" + m + "" + d;
                }

                List list = new ArrayList<PlayBackFileBean>();
                // The calendar view shifts back one month before the markers for that month are
                // searched.
                initData(list, false, temporaryMonth);

                if (choosingDeviceNodeLegacyFiles)
                {
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchOtherPicFileList(userId, deviceNodeList, temporaryMonth);
                    }
                    else
                    {
                        searchOtherVideoFileList(userId, deviceNodeList, temporaryMonth);
                    }
                }
                else if (choosingDeviceNode != null)
                {
                    String channelKey = choosingDeviceNode.getChannelInfoBean().getKey();
                    String placeholder =
                            choosingDeviceNode.getDeviceInfoBean().isQuickDevice() ? "noAccount"
                                    : (choosingDeviceNode.getChannelInfoBean().isDemoDevice()
                                            ? "DEMO"
                                            : SharedXmlUtil.getInstance(mContext)
                                                    .read("uid", null));
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchDeviceFilterPicFileList(placeholder, channelKey, temporaryMonth);
                    }
                    else
                    {
                        searchDeviceFilterVideoFileList(placeholder, channelKey, temporaryMonth);
                    }
                }
                else
                {
                    if (SELECT_TYPE == ID_SELECT_PICTURE)
                    {
                        searchPicFileList(userId, temporaryMonth);
                    }
                    else
                    {
                        searchVideoFileList(userId, temporaryMonth);
                    }
                }

                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    cal.setRenwu(AlbumFragment.picFileList);
                }
                else
                {
                    cal.setRenwu(AlbumFragment.videoFileList);
                }

                return true;
            }
            return false;
        }
    }

    /**
     * 初始化日历
     * list 集合数据，
     */
    public void initData(List<PlayBackFileBean> list, boolean isNext, String day)
    {
        // The markers are first replaced with the passed list, an empty one in every call here, so
        // old marks do not show on the new month. The view then shifts by one month, the new day
        // is stored, and the title becomes yyyy-MM.
        cal.setRenwu(list);
        if (isNext)
        {
            cal.monthChange(1);
        }
        else
        {
            // A step of -1 moves the calendar back one month, and 1 moves it forward.
            cal.monthChange(0 - 1);
        }
        temporaryMonth = day;
        dcc_tv_title.setText(temporaryMonth.substring(0, 4) + "-" + temporaryMonth.substring(5, 7));
    }

    /**
     * 时间筛选遮挡
     */
    @Click(R.id.view_time_filter_conver)
    void clickTimeFilterConverView()
    {
        // A tap on the dim cover behind a filter panel closes the panels without changing any
        // filter.
        initPicVideoFilterState();
    }

    /**
     * 设备筛选遮挡
     */
    @Click(R.id.view_device_filter_conver)
    void clickDeviceFilterConverView()
    {
        initPicVideoFilterState();
    }

    /**
     * 关闭筛选
     */
    void initPicVideoFilterState()
    {
        // Every filter label and arrow is cleared before both panels are hidden, so no filter
        // looks active once closed.
        pic_video_device.setSelected(false);
        pic_video_device_state.setSelected(false);
        pic_video_time.setSelected(false);
        pic_video_time_state.setSelected(false);
        hidePicVideoFilterView();
    }

    /**
     * 关闭筛选遮挡
     */
    void hidePicVideoFilterView()
    {
        device_filter_view.setVisibility(View.GONE);
        time_filter_view.setVisibility(View.GONE);
    }

    /**
     * 编辑
     */
    @Click(R.id.fa_ib_edit)
    void intoEditMode()
    {
        // With no files in the current tab, edit mode is refused with a toast and the tool bar
        // stays hidden. The count is only refreshed if the selected-count label is already
        // showing, which happens when this is re-entered from a filter change.
        if (AlbumActivity.this.isFileEmpty())
        {
            viewBottomToolBar.setVisibility(View.GONE);
            ToastUtil.longShow(mContext, R.string.no_file);
            if (viewAlreadySelect.getVisibility() == View.VISIBLE)
            {
                countSelectNum();
            }
            return;
        }
        // The count and tool bar are computed before mIsHide turns false, and then the adapter is
        // refreshed with the new flag.
        countSelectNum();
        viewAlreadySelect.setVisibility(View.VISIBLE);
        fa_iv_back.setVisibility(View.GONE);
        viewEdit.setVisibility(View.GONE);
        viewClose.setVisibility(View.VISIBLE);
        viewTypeSelector.setVisibility(View.GONE);
        viewBottomToolBar.setVisibility(View.VISIBLE);
        // 更新父View 等效于xml中RelativeLayout属性
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)viewFileContent.getLayoutParams();
        // 改变GridView的padding 否则重叠
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mContext, 48));
        refreshToolBar();
        mIsHide=false;
        notifyAdapter();
    }

    /**
     * 关闭编辑模式
     */
    @Click(R.id.fa_ib_close)
    void exitEditMode()
    {
        // Order matters here. Checks are cleared first, so the count shows 0 and the tool bar
        // buttons are disabled. The tab files are then reloaded, and only after that is mIsHide
        // restored and the adapter refreshed.
        resetCheckState();
        countSelectNum();
        fa_iv_back.setVisibility(View.VISIBLE);
        viewAlreadySelect.setVisibility(View.GONE);
        viewEdit.setVisibility(View.VISIBLE);
        viewClose.setVisibility(View.GONE);
        viewTypeSelector.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams)viewFileContent.getLayoutParams();
        // The bottom margin returns to 0, since the tool bar is hidden again.
        layoutParams.setMargins(0, 0, 0, 0);
        viewBottomToolBar.setVisibility(View.GONE);
        refreshToolBar();
        notifyInitData();
        mIsHide=true;
        notifyAdapter();
    }

    /**
     * 初始化handler
     */
    private void initHandler()
    {
        // The handler is bound to the main looper, so counting and tool bar updates run on the UI
        // thread even when the message is sent from the background deleteFiles.
        mSelectCountHandler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Any message other than MSG_COUNT_CHANGE is ignored.
                super.handleMessage(msg);
                if (msg.what == MSG_COUNT_CHANGE)
                {
                    countSelectNum();
                    refreshToolBar();
                }
            }
        };
    }

    /*
    * 获取选中个数
    */
    private int getSelectCount()
    {
        // Returns the number of checked files in the current tab's adapter, or 0 while SELECT_TYPE
        // is unset.
        int num = 0;
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            num = mAdapterForPic.timeFileBeanIsCheck();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            num = mAdapterForVideo.timeFileBeanIsCheck();
        }
        return num;
    }

    /**
     * 判断beans是否为空
     */
    private boolean isFileEmpty()
    {
        // Reports whether the current tab's flattened grid list is empty. While SELECT_TYPE is
        // unset it answers false.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            return ListUtil.isListEmpty(fileTimeGridItemListForPic);
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            return ListUtil.isListEmpty(fileTimeGridItemListForVideo);
        }
        return false;
    }

    /*
     * 全选 或 取消全选
     */
    @Click(R.id.fa_tv_select_all)
    void clickAllSelect()
    {
        // This acts as a toggle. If every file is already checked, all are unchecked; otherwise
        // all are checked. The select-all button's state follows the new state.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            boolean isAllCheck = mAdapterForPic.isAllCheck();
            mAdapterForPic.setAllFileCheckState(!isAllCheck);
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
            mAdapterForVideo.setAllFileCheckState(!isAllCheck);
            if (!isAllCheck)
            {
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setSelected(false);
            }
        }
        // The count label is updated at once, and the message also refreshes the tool bar through
        // the handler.
        countSelectNum();
        // 更新选中个数
        mSelectCountHandler.sendEmptyMessage(MSG_COUNT_CHANGE);
    }

    /**
     * 计算选中个数
     */
    private void countSelectNum()
    {
        // The label reads the "already checked" text followed by the count in brackets, for
        // example "(3)" for three files.
        int selectPicNum = getSelectCount();
        viewAlreadySelect.setText(
                getResources().getString(R.string.already_checked) + "(" + selectPicNum + ")");
    }

    /*
     * 导出
     */
    @Click(R.id.fb_tv_export)
    void clickExport()
    {
        // With storage permission already granted, export starts at once. Otherwise
        // EasyPermissions asks for it and, once granted, calls onPermissionsGranted with
        // RC_STORAGE_FILE_EXPORT_PERM, which resumes at filesExport.
        if (PermissionUtils.hasStoragePermission(this))
        {
            filesExport();
        }
        else
        {
            PermissionUtils.requestStoragePermission(this, RC_STORAGE_FILE_EXPORT_PERM);
        }
    }

    private void filesExport()
    {
        // Nothing is exported without a selection; a toast asks the user to pick files first.
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(mContext, R.string.event_list_check);
        }
        else
        {
            exportDialog();
        }
    }

    public void exportDialog()
    {
        // Only button type 1, the confirm button, starts the export; any other button just closes
        // the dialog.
        DialogUtil.showAskDialog(mContext, R.string.file_export,
                R.string.file_export_confirm, R.string.file_confirm, R.string.cancel,
                new DialogUtil.OnClickDialogBtnListenner()
                {
                    @Override
                    public void onClickDialogBtn(int btnType)
                    {
                        if (btnType == 1)
                        {
                            // The progress dialog is shown before the background export starts and
                            // is closed by dismissDialog when it ends.
                            DialogUtil.showDefineProgressDialog(mContext);
                            exportFile();
                        }
                    }
                }, false);
    }

    @Background
    public void exportFile()
    {
        // @Background runs this off the UI thread. The copy is done by the tab's adapter, and
        // notifyAdapter and dismissDialog are @UiThread, so their UI work is handed back to the
        // main thread.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.timeCopyFile();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.timeCopyFile();
        }
        notifyAdapter();
        dismissDialog();
    }

    /*
    * 分享
    */
    @Click(R.id.fb_tv_share)
    void share()
    {
        // Sharing needs at least one selected file; otherwise a toast is shown.
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(mContext, R.string.event_list_check);
        }
        else
        {
            clickShare();
        }
    }

    private void clickShare()
    {
        // The tab's adapter shares its checked files, and the grid is refreshed afterwards.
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

    /*
     * 删除
     */
    @Click(R.id.fa_tv_delete)
    void delete()
    {
        // Deleting needs at least one selected file; otherwise a toast is shown.
        if (getSelectCount() == 0)
        {
            ToastUtil.longShow(mContext, R.string.event_list_check);
        }
        else
        {
            deleteFile();
        }
    }

    /*
     * 点击登录并更新
     */
    @Click({ R.id.vlt_btn_login, R.id.fa_tv_tip_info })
    void clickTipLogin()
    {
        // The flag makes onResume's initLoginView reload the grids once the user returns from
        // login.
        isNeedUpdate = true;
        openAct(LoginActivity.class,true);
    }

    @Click(R.id.vlt_btn_quick_add)
    void clickQuickAdd()
    {
        // The flag makes onResume reload the grids once the user returns from adding a device.
        isNeedUpdate = true;
        openAct(AddDeviceWayActivity.class,true);
    }

    private void deleteFile()
    {
        // Only button type 1 starts deletion, and a progress dialog is shown first.
        DialogUtil.showAskDialog(mContext, R.string.file_delete,
                R.string.file_delete_sure, R.string.file_confirm, R.string.file_cancel,
                new DialogUtil.OnClickDialogBtnListenner()
                {
                    @Override
                    public void onClickDialogBtn(int btnType)
                    {
                        if (btnType == 1)
                        {
                            DialogUtil.showDefineProgressDialog(mContext);
                            deleteFiles();
                        }
                    }
                }, false);
    }

    /**
     * 删除文件
     */
    @Background
    void deleteFiles()
    {
        // Runs in the background. The tab's adapter removes the checked files, and then the UI is
        // refreshed through @UiThread methods and the handler message.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.deleteTimeFileBean();
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.deleteTimeFileBean();
        }
        notifyAdapter();
        deleteView();
        mSelectCountHandler.sendEmptyMessage(MSG_COUNT_CHANGE);
    }

    /**
     * 显示刷新
     */
    @UiThread
    public void deleteView()
    {
        // The select-all state is cleared and the progress dialog closed. If the deletion removed
        // the last file, edit mode is left.
        viewSelectAll.setSelected(false);
        DialogUtil.dismissProgressDialog();
        if (isFileEmpty())
        {
            exitEditMode();
        }
    }

    /**
     * 刷新底部工具栏
     */
    @UiThread
    public void refreshToolBar()
    {
        // With a selection, all three action buttons are enabled, and select-all is shown as
        // selected only when the count equals the adapter's getCount; for example, 5 of 5 selects
        // it and 4 of 5 clears it. With no selection, the buttons are disabled and select-all is
        // cleared.
        int sum = getSelectCount();
        if (sum > 0)
        {
            viewDelete.setEnabled(true);
            viewShare.setEnabled(true);
            viewExport.setEnabled(true);
            if ((SELECT_TYPE == ID_SELECT_PICTURE && sum == mAdapterForPic.getCount())
                    || (SELECT_TYPE == ID_SELECT_VIDEO && sum == mAdapterForVideo.getCount()))
            {
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setSelected(false);
            }
        }
        if (sum <= 0)
        {
            viewDelete.setEnabled(false);
            viewShare.setEnabled(false);
            viewExport.setEnabled(false);
            viewSelectAll.setSelected(false);
        }
    }

    /**
     * dismiss dialog
     */
    @UiThread
    public void dismissDialog()
    {
        // This closes the export progress dialog and shows the export success toast.
        DialogUtil.dismissProgressDialog();
        ToastUtil.shortShow(mContext, R.string.file_export_success);
    }

    /**
     * A capture file is a regular file whose name matches the timestamp pattern and whose suffix
     * is .jpg, ignoring case. Folders fail the isFile check, which is how folders of other
     * accounts are skipped by the loaders.
     */
    public static boolean isCaptureFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        return file.isFile() && DateUtil
                .isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS")
                && FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".jpg");
    }

    /**
     * A recording is a regular file whose name matches the timestamp pattern and whose suffix is
     * .mp4, ignoring case.
     */
    public static boolean isRecordFile(File file)
    {
        if (file == null)
        {
            return false;
        }

        return file.isFile() && DateUtil
                .isStringMatchFormat(file.getName(), "yyyyMMddHHmmss.SSS")
                && FileUtil.getSuffix(file.getName()).equalsIgnoreCase(".mp4");
    }

    /**
     * Returns the shared static list itself, so callers see and can change the contents the
     * loaders fill.
     */
    public static List<FileBean> getmPicBeans()
    {
        return mPicBeans;
    }

    /**
     * Returns the shared static video list itself, not a copy.
     */
    public static List<FileBean> getmVideoBeans()
    {
        return mVideoBeans;
    }

    @Override
    public void onEventMainThread(BaseMessageBean msgBean)
    {
        // Every event closes any open progress dialog before it is dispatched.
        DialogUtil.dismissProgressDialog();
        switch (msgBean.event)
        {
            // The video and picture update events both reload whichever tab is current, not the
            // tab the event names.
            case EventConstant.VIEW_UPDATE_FILEMANAGER_VIODE_FRAGMENT:
                notifyInitData();
                break;
            case EventConstant.VIEW_UPDATE_FILEMANAGER_PIC_FRAGMENT:
                notifyInitData();
                break;
            // 进入编辑状态
            case EventConstant.ALBUM_ITEM_LONG_CLICK:
                // A long press on an album item enters edit mode.
                intoEditMode();
                break;
            case EventConstant.FILEMANAGER_ADAPTER_VIDEOVIEW:
                // A null check is needed because the video adapter exists only after the video tab
                // or a video filter result has been shown.
                if (mAdapterForVideo != null) mAdapterForVideo.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @UiThread
    void notifyInitData()
    {
        // Reloads the current tab with the active filters and refreshes its adapter. It
        // dereferences the tab's adapter, which must already exist.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            initPicDate();

            fileTimeGridItemListForPic.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForPic, mtimesForPic);
            fileTimeGridItemListForPic.addAll(fileTimeGridItemList);

            mAdapterForPic.notifyDataSetChanged(mIsHide);
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            initVideoData();
            fileTimeGridItemListForVideo.clear();
            List<FileTimeGridItemBean> fileTimeGridItemList = convertMapToGridItem(mFileTimeSortMapForVideo, mtimesForVideo);
            fileTimeGridItemListForVideo.addAll(fileTimeGridItemList);
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
        }
    }

    @UiThread
    void notifyAdapter()
    {
        // Refreshes the current tab's adapter with mIsHide and toggles the empty tip, whose icon
        // and text depend on the tab. Nothing happens while SELECT_TYPE is unset.
        if (SELECT_TYPE == ID_SELECT_PICTURE)
        {
            mAdapterForPic.notifyDataSetChanged(mIsHide);
            if (fileTimeGridItemListForPic != null)
            {
                if (ListUtil.isListEmpty(fileTimeGridItemListForPic))
                {
                    viewNoFileTip.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.album_no_picture), null,null);
                    viewNoFileTip.setVisibility(View.VISIBLE);
                    viewNoFileTip.setText(R.string.no_picture);
                }
                else
                {
                    viewNoFileTip.setVisibility(View.GONE);
                }
            }
        }
        else if (SELECT_TYPE == ID_SELECT_VIDEO)
        {
            mAdapterForVideo.notifyDataSetChanged(mIsHide);
            if (fileTimeGridItemListForVideo != null)
            {
                if (ListUtil.isListEmpty(fileTimeGridItemListForVideo))
                {
                    viewNoFileTip.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                            getResources().getDrawable(R.drawable.album_no_video), null,null);
                    viewNoFileTip.setVisibility(View.VISIBLE);
                    viewNoFileTip.setText(R.string.no_video);
                }
                else
                {
                    viewNoFileTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 主要为APIMessageBean消息返回处理
     */
    @Override
    public void onEventMainThread(APIMessageBean apiMessageBean)
    {
    }

    @Override
    public void setSubClassContext()
    {
        // BaseActivity reads mContext, which is this activity.
        mContext = this;
    }

    @Override
    public void onResume()
    {
        // Each resume locks portrait, sets four grid columns, and re-evaluates the login state.
        // isNeedUpdate is cleared only after initLoginView has used it, so a reload after login
        // happens exactly once.
        super.onResume();
        ScreenUtil.setPortrait(mContext);
        setPortriaitSetting();
        initLoginView();
        isNeedUpdate = false;
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data)
    {

    }

    private void setPortriaitSetting()
    {
        // The null checks cover a resume before the views are injected.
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
     * 权限成功回调
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms)
    {
        // RC_STORAGE_FILE_EXPORT_PERM resumes the export flow. RC_JUMP_STORAGE_PERM reloads the
        // current tab, and other request codes are ignored.
        switch (requestCode)
        {
            case RC_STORAGE_FILE_EXPORT_PERM:
                filesExport();
                break;
            case RC_JUMP_STORAGE_PERM:
                if (SELECT_TYPE == ID_SELECT_PICTURE)
                {
                    clickPic();
                }
                else if (SELECT_TYPE == ID_SELECT_VIDEO)
                {
                    clickVideo();
                }

                break;
        }
    }

    /**
     * 权限失败回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms)
    {
        // Any denied request opens a dialog that points the user to the app settings for the
        // storage permission.
        PermissionUtils.showSettingDialog(this, getString(R.string.permission_storage));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,@NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void initBaseTitle()
    {
        if (mBaseTitle != null)
        {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)mBaseTitle.getLayoutParams();
            // The title height is the status bar height plus MainActivity.baseTitleHeight
            // converted from dp, so the bar's content sits below the status bar.
            layoutParams.height =
                    ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this,
                            MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }

        if (viewLogin != null)
        {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams)viewLogin.getLayoutParams();
            // The login panel's top margin is the status bar height plus 160dp converted to
            // pixels.
            layoutParams.topMargin =
                    ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, 160);
            viewLogin.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // On destroy, CameraDataManager is restored to its defaults.
        CameraDataManager.getInstance().restoreDefaults();
    }
}
