/*
 * Splits a playback time range into previewMode equal slices, shows one grid cell per slice in a
 * RecyclerView, and drives a capture of one preview image per slice, one after another. The
 * constructor and update() rebuild mData through calculateTimeSpan. loadPreview or
 * loadPreviewDirectly then asks SectionPlaybackHelper for the first slice. Each bean's
 * PreviewListener shows that cell's result and requests the next slice; after the last one it
 * clears isLoading and calls render(). focusIndex is shared by the click handlers, the focus time
 * labels, getStartTime/getEndTime and saveImg. setManager, setTakePhotoBtn and
 * setOnItemClickListener must be called before clicks or loading, because those paths use the
 * fields without null checks.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.uniarch.mobile.phone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.androidannotations.api.BackgroundExecutor;

import lanvitia.model.bean.custom.TimeBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.IOStreamUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.playgrid.view.Interface.OnDoubleClickListenner;
import lanvitia.playgrid.view.view.PlayLoadingView;
import lanvitia.view.activity.MainActivity;
import lanvitia.view.presenter.SectionPlaybackHelper;

public class SectionPlaybackAdapter extends
        RecyclerView.Adapter<SectionPlaybackAdapter.ViewHolder> {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * One formatter is shared by the cell labels and the focus labels. The last 8 characters of
     * its output are the HH:mm:ss part.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());

    /**
     * These are range bounds in epoch milliseconds: they feed new Date() and are divided by 1000
     * before file search.
     */
    private long mStartTime;
    private long mEndTime;

    private LayoutInflater mInflater;
    /**
     * This is the position of the selected cell. update() keeps it below previewMode.
     */
    private int focusIndex = 0;

    /**
     * This is the number of cells and of time slices. The grid side is sqrt(previewMode), so 4
     * gives 2x2 and 9 gives 3x3.
     */
    private int previewMode = 4;

    /**
     * Holds one bean per cell, and bean i belongs to adapter position i. calculateTimeSpan
     * rebuilds it whenever the range or mode changes.
     */
    private List<TimeBean> mData = new ArrayList<>();

    /**
     * This token is copied into every bean by calculateTimeSpan and by the private setToken().
     */
    private long token;
    /**
     * Set by update(). While it is true, each bound cell is reset to the loading state until the
     * last position has been bound.
     */
    private boolean showLoading = false;


    // 数据回调监听
    private ProgressListener progressListener;
    private SectionPlaybackHelper mHelper;

    public void setSectionPlaybackHelper(SectionPlaybackHelper helper) {
        this.mHelper = helper;
    }

    private RecyclerView.LayoutManager manager;
    //    判断分割
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    private TextView focusStartTime;
    private TextView focusEndTime;
    private TextView focusStartTimeLand;
    private TextView focusEndTimeLand;
    private View takePhotoBtn;
    private ImageView takePhotoLand;
    /**
     * Used for the landscape cell width in onBindViewHolder. onCreateViewHolder reads the screen
     * width directly instead.
     */
    private int mScreenWidth;

    public int getmScreenWidth() {
        return mScreenWidth;
    }

    public void setmScreenWidth(int mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    private SectionPlaybackAdapter(Context context, int previewMode) {
        mInflater = LayoutInflater.from(context);
        this.previewMode = previewMode;

    }

    /**
     * Builds the slices right away, so mData already holds previewMode beans before the first
     * bind. The beans carry the token as it stands then.
     */
    public SectionPlaybackAdapter(Context context, int previewMode, long startT, long endT) {
        this(context, previewMode);

        this.mStartTime = startT;
        this.mEndTime = endT;
        mScreenWidth = ScreenUtil.getScreenWidth(context);
        calculateTimeSpan();

    }


    public void setManager(RecyclerView.LayoutManager manager) {
        this.manager = manager;
    }

    /**
     * Caches the views of item_split_play_back that binding and image loading update.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        PhotoView preview;
        View view;
        TextView time;
        TextView errorTip;
        RelativeLayout container;
        PlayLoadingView loadingView;

        public ViewHolder(View view) {
            super(view);
            this.preview = view.findViewById(R.id.iv_preview);
            this.time = view.findViewById(R.id.tv_time);
            this.errorTip = view.findViewById(R.id.tv_error_tip);
            this.container = view.findViewById(R.id.fl_container);
            this.loadingView = view.findViewById(R.id.loaddingview);
            this.view = view;
        }
    }

    // 每格边长为屏幕尺寸除以 sqrt(previewMode)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_split_play_back, parent, false);
        ViewHolder holder = new ViewHolder(view);
        Context context = mInflater.getContext();
        // Landscape sizes the item root to the screen divided by sqrt(previewMode). Portrait sizes
        // the container from the parent's measured width with a height of 70% of that width. For
        // example, width 1080 and mode 4 give 540 x 378.
        if (ScreenUtil.isLandscape(context)) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = (int) ((double) ScreenUtil.getScreenWidth(context) / Math.sqrt(previewMode));
            layoutParams.height = (int) ((double) ScreenUtil.getScreenHeight(context) / Math.sqrt(previewMode));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.width = getWidth(parent.getMeasuredWidth());
            layoutParams.height = (int) (layoutParams.width * 0.7);
        }
        return holder;
    }

    /**
     * Divides by the grid side; the 1.0f factor does not change the value. For example, 1080 with
     * mode 9 gives 360.
     */
    private int getWidth(int maxWidth) {
        return (int) ((double) maxWidth * 1.0f / Math.sqrt(previewMode));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TimeBean bean = this.mData.get(position);
        // The layout position is captured for the click closures below, which need it to move
        // focus to this cell.
        final int index = holder.getLayoutPosition();
        final PhotoViewAttacher attacher = holder.preview.getAttacher();
        RelativeLayout flContainer = holder.container;
        // Resets the cell to black with the spinner. With mode 4, binding position 3 gives i == 4
        // and ends the reset pass, so only one pass after update() is cleared.
        if (showLoading) {
            // Only a cell not already showing the spinner is reset, so a rebind does not wipe a
            // cell twice.
            if (holder.loadingView.getVisibility() != View.VISIBLE) {
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.errorTip.setVisibility(View.GONE);
                holder.preview.setImageResource(R.color.black);
            }
            int i = position + 1;
            if (i == previewMode) {
                showLoading = false;
            }
        }
        Context context = mInflater.getContext();
        // Sizes are recomputed on every bind because orientation or mode may have changed since
        // the holder was created. The preview is 15*density pixels shorter than the cell. In
        // portrait with width 1080, mode 4 and density 3, the container is 540 x 378 and the
        // preview is 540 x 333.
        if (ScreenUtil.isLandscape(context)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.width = (int) ((double) mScreenWidth / Math.sqrt(previewMode));
            layoutParams.height = (int) ((double) ScreenUtil.getScreenHeight(context) / Math.sqrt(previewMode));
            ViewGroup.LayoutParams layoutParams1 = holder.preview.getLayoutParams();
            layoutParams1.width = (int) ((double) mScreenWidth / Math.sqrt(previewMode));
            layoutParams1.height = (int) ((double) ScreenUtil.getScreenHeight(context) / Math.sqrt(previewMode) - (15 * MainActivity.density));
            ViewGroup.LayoutParams layoutParams2 = holder.view.getLayoutParams();
            layoutParams2.width = (int) ((double) mScreenWidth / Math.sqrt(previewMode));
            layoutParams2.height = (int) ((double) ScreenUtil.getScreenHeight(context) / Math.sqrt(previewMode));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.width = (int) ((double) ScreenUtil.getScreenWidth(context) / Math.sqrt(previewMode));
            layoutParams.height = (int) (layoutParams.width * 0.7);
            ViewGroup.LayoutParams layoutParams1 = holder.preview.getLayoutParams();
            layoutParams1.width = (int) ((double) ScreenUtil.getScreenWidth(context) / Math.sqrt(previewMode));
            layoutParams1.height = (int) (layoutParams1.width * 0.7 - (15 * MainActivity.density));
            ViewGroup.LayoutParams layoutParams2 = holder.view.getLayoutParams();
            layoutParams2.width = (int) ((double) ScreenUtil.getScreenWidth(context) / Math.sqrt(previewMode));
            layoutParams2.height = (int) (layoutParams2.width * 0.7);
        }
        // A double click is ignored while loading; otherwise it focuses this cell. It then resets
        // any zoom back to 1, or, if the image was not zoomed, reports a double click to the
        // listener.
        flContainer.setOnClickListener(new OnDoubleClickListenner() {
            @Override
            public void onDoubleClickCallback() {
                if (isLoading.get()) {
                    return;
                }
                changeFocus(index);
                if (attacher.getScale() == 1.0f) {
                    if (onClickListener != null) {
                        onClickListener.onDoubleClick();
                    }
                } else {
                    attacher.setScale(1.0f);
                }

            }

            @Override
            public void onSingleClickCallback() {
                clickGrid(bean, index);
            }
        });
        // Gives the PhotoView's own tap detector the same single and double tap behaviour as the
        // container, so taps on the image act the same as taps on the container.
        attacher.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {


            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                clickGrid(bean, index);
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isLoading.get()) {
                    return true;
                }
                changeFocus(index);
                if (attacher.getScale() == 1.0f) {
                    if (onClickListener != null) {
                        onClickListener.onDoubleClick();
                    }
                } else {
                    attacher.setScale(1.0f);
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }


        });

        // Selection is set from focusIndex on every bind, so recycled views never keep a stale
        // highlight.
        if (index == focusIndex) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        holder.time.setText(sdf.format(new Date(bean.getmStartTime())));
    }


    /**
     * Both take-photo buttons are enabled only when this slice has loaded and no sequence is
     * running. The listener hears about the click before focus moves, and focus moves only if the
     * cell differs.
     */
    private void clickGrid(TimeBean bean, int index) {

        if (bean.isLoadSuccess() && !isLoading.get()) {
            takePhotoBtn.setEnabled(true);
            takePhotoLand.setEnabled(true);
        } else {
            takePhotoBtn.setEnabled(false);
            takePhotoLand.setEnabled(false);
        }
        if (onClickListener != null) {
            onClickListener.onClick(bean);
        }
        if (index != focusIndex) {
            changeFocus(index);
        }
    }

    @Override
    public int getItemCount() {
        // Returns previewMode rather than mData.size(). The two match because calculateTimeSpan
        // builds exactly previewMode beans.
        return previewMode;
    }

    /**
     * Returns the bounds of the focused slice, not of the whole range.
     */
    public long getStartTime() {
        return mData.get(focusIndex).getmStartTime();
    }

    public long getEndTime() {
        return mData.get(focusIndex).getmEndTime();
    }

    /**
     * 更新数据
     *
     * @param mode
     * @param st
     * @param et
     */
    public void update(int mode, long st, long et) {
        if (focusIndex >= mode) {
            focusIndex = 0;
        }
        this.previewMode = mode;
        this.mStartTime = st;
        this.mEndTime = et;
        showLoading = true;
        calculateTimeSpan();
    }

    /**
     * 全部显示
     **/
    public void showAllPreview() {
        // Each showPreview call may block for up to about 2 seconds while waiting for its child
        // view. The button state is then posted to the UI thread and also requires that the
        // focused slice did not time out.
        for (int i = 0; i < getItemCount(); i++) {
            showPreview(i);
        }

        final TimeBean bean = mData.get(focusIndex);
        takePhotoBtn.post(new Runnable() {
            @Override
            public void run() {
                if (bean.isLoadSuccess() && !bean.isTimeOut()) {
                    takePhotoBtn.setEnabled(true);
                } else {
                    takePhotoBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * 根据位置显示预览，最多等待 2 秒直到对应的子视图出现
     *
     * @param index
     */
    private void showPreview(final int index) {
        // Polls the LayoutManager child every 100 ms and gives up once the wait passes 2000 ms,
        // which means after 2100 ms. It uses the child index as the adapter position, which holds
        // while all cells are laid out from position 0.
        if (manager == null) return;
        int time = 0;
        while (manager.getChildAt(index) == null) {
            if (time > 2000) {
                return;
            }
            try {
                Thread.sleep(100);
                time += 100;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
        TimeBean bean = mData.get(index);
        Log.e("fantasy", "showPreview:" + bean.toString());
        final View view = manager.getChildAt(index);
        // A loaded slice goes to loadImage. Otherwise the UI thread hides the spinner and shows
        // the error tip, and it emits SECTION_CELEPTE only when no sequence is running.
        if (bean.isLoadSuccess()) {
            loadImage(view, bean);
        } else {
            if (view == null) return;
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.findViewById(R.id.loaddingview).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tv_error_tip)).setVisibility(View.VISIBLE);
                    if (!isLoading.get()) {
                        EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SECTION_CELEPTE, 0));
                    }
                }
            });
        }

    }

    /**
     * A new thread polls every 100 ms for the image file while the elapsed time is at most 5000
     * ms. All view changes are then posted to the UI thread, where the file is checked again to
     * choose between the error tip and the image.
     */
    private void loadImage(final View root, final TimeBean bean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int time = 0;
                while (time <= 5000) {
                    if (new File(bean.getImageUri()).exists()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(100);
                            time += 100;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                final View view = root;
                if (view == null) return;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        root.findViewById(R.id.loaddingview).setVisibility(View.GONE);
                        PhotoView imageView = root.findViewById(R.id.iv_preview);
                        final File file = new File(bean.getImageUri());
                        if (!file.exists()) {
                            root.findViewById(R.id.tv_error_tip).setVisibility(View.VISIBLE);
                        } else {

                            String fileName = bean.getImageUri();
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();//动态获取父布局并设置图片高度
                            int[] widthHeight = AbViewUtil.getImageWidthHeight(bean.getImageUri());

                            // A portrait image on a non-HNVR channel is fitted to the cell height
                            // and its width scales with integer math. For example, a 720x1280
                            // image in a 333 px high cell gets width 333*720/1280 = 187. Other
                            // images are stretched to the view with FIT_XY.
                            if ((mHelper == null || mHelper.getChannelInfoBean() == null || !mHelper.getChannelInfoBean().isHNVR()) && widthHeight[0] < widthHeight[1]) {//竖图：按高度适配，宽度按比例缩放
                                if (ScreenUtil.isLandscape(mInflater.getContext())) {
                                    layoutParams.height = (int) ((double) ScreenUtil.getScreenHeight(mInflater.getContext()) / Math.sqrt(previewMode) - (15 * ScreenUtil.getScreenDensity(mInflater.getContext())));
                                } else {
                                    layoutParams.height = (int) ((int) ((double) ScreenUtil.getScreenWidth(mInflater.getContext()) / Math.sqrt(previewMode)) * 0.7 - (15 * ScreenUtil.getScreenDensity(mInflater.getContext())));
                                }
                                layoutParams.width = layoutParams.height * widthHeight[0] / widthHeight[1];
                                PicassoUtil.getInstance().showPlaybackReSizePreview("file:///" + fileName, imageView, layoutParams.width, layoutParams.height);
                            } else {
                                PicassoUtil.getInstance().showPlaybackPreview("file:///" + fileName, imageView);
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }

                            root.findViewById(R.id.tv_error_tip).setVisibility(View.GONE);
                        }
                        if (!isLoading.get()) {
                            EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.SECTION_CELEPTE, 0));
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Assigns every slice its expected image path, <section dir>/<startTime>.jpg or _hnvr.jpg,
     * even when the method returns false. Beans found in the helper's section cache are marked
     * recorded and loaded. It returns true only if all slices are cached and needs mHelper to be
     * set.
     */
    public boolean hasCache() {
        int hasCacheNum = 0;
        for (int i = 0; i < previewMode; ++i) {
            TimeBean bean = mData.get(i);
            String fileDir = SDCardUtil.getSectionPlaybackDirectory() + File.separator + bean.getmStartTime();

            /**
             * HNVR 通道的预览图使用单独的文件名
             */
            boolean hnvr = mHelper != null && mHelper.getChannelInfoBean() != null && mHelper.getChannelInfoBean().isHNVR();
            bean.setImageUri(hnvr ? fileDir + "_hnvr.jpg" : fileDir + ".jpg");

            if (mHelper.getmSectionCache().contains(bean.getmStartTime())) {
                hasCacheNum++;
                bean.setHasRecord(true);
                bean.setLoadSuccess(true);
            }
        }
        return hasCacheNum == previewMode;
    }


    /**
     * 选中第一帧开始  -- 直接取流显示第一帧
     */
    public void loadPreviewDirectly() {

        if (isLoading.get()) {
            return;
        }

        setToken();
        final TimeBean timeBean = mData.get(0);
        onClickListener.onClick(timeBean);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHelper.seekAndCapture(timeBean);
            }
        });
    }


    /**
     * 初始加载 -子线程
     */
    public void loadPreview() {
        isLoading.set(true);
        setToken();
        final TimeBean timeBean = mData.get(0);    //首先加载，当前进度第一个块
        onClickListener.onClick(timeBean);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mHelper.searchFilesEveryTwoHours(mData.get(0).getmStartTime() / 1000, mData.get(previewMode - 1).getmEndTime() / 1000);
                //录像图片进行加载请求
                mHelper.getStartTimestamp(timeBean);    //发送录像请求
            }
        });
    }


    /**
     * Stamps the current token and hasRecord=true onto every bean. The public setToken(long) only
     * stores the value, which reaches the beans at the next load or rebuild.
     */
    private void setToken() {
        for (TimeBean bean : mData) {
            bean.setToken(token);
            bean.setHasRecord(true);

        }
    }


    public void setToken(long token) {
        this.token = token;
    }

    public void setTakePhotoBtn(View view, ImageView takePhotoLand) {
        this.takePhotoBtn = view;
        this.takePhotoLand = takePhotoLand;
    }


    /**
     * 继续搜索
     */
    public void continueSplit() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (TimeBean bean : mData) {
                    if (bean.isLoadSuccess()) {
                        continue;   //加载成功则跳过
                    } else {
                        int index = bean.getIndex();    //表格位置
                        if (index > 0) {    //对下标为0的时间对象单独处理
                            mData.get(--index).setLoadSuccess(false);
                            //停用此标记
                            mHelper.getmSectionCache().remove(mData.get(index).getmStartTime());
                        }
                        mHelper.getStartTimestamp(mData.get(index));
                        break;
                    }
                }

            }
        }, 500);
    }


    /**
     * 设置时间
     *
     * @param start
     * @param end
     */
    public void setFocusTimeView(TextView start, TextView end, TextView startT, TextView endT) {
        focusStartTime = start;
        focusEndTime = end;

        focusStartTimeLand = startT;
        focusEndTimeLand = endT;

        updateFocusTimeRange();
    }

    public List<TimeBean> getData() {
        return mData;
    }
    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /**
     * 根据时间段均分时间段
     */
    private void calculateTimeSpan() {
        if (!mData.isEmpty()) {
            mData.clear();
        }
        long tmpSection = (long) ((mEndTime - mStartTime) * 1.0f / previewMode);
        for (int i = 0; i < previewMode; ++i) {
            TimeBean bean = new TimeBean(mStartTime + i * tmpSection, mStartTime + (i + 1) * tmpSection);
            bean.setIndex(i);
            bean.setToken(token);
            // Each bean gets its own listener, and that listener is what moves the capture chain
            // to the next slice.
            bean.mResultListener = new PreviewListener(bean);
            mData.add(bean);
        }
        updateFocusTimeRange();
    }

    /**
     * 配置监听 PreviewListener
     */
    class PreviewListener implements TimeBean.QueryPlaybackResult {

        private TimeBean timeBean;

        PreviewListener(TimeBean timeBean) {
            this.timeBean = timeBean;
        }

        @Override
        public void onSuccess() {
            // A slice that timed out is ignored on success, so no next capture is started from it.
            if (timeBean.isTimeOut()) {
                return;
            }
            int index = timeBean.getIndex() + 1;
            showPreview(timeBean.getIndex());    //监听加载图片
            // With mode 4, bean index 3 gives index 4 == 4, which ends the sequence. Otherwise
            // progress is posted to the UI thread and the next slice is captured on the callback's
            // own thread.
            if (index == getItemCount()) {
                //停止加载标示
                isLoading.set(false);
                //加载完毕，加载窗口修改
                mHelper.render();
            } else {

                //下一个时间块
                final TimeBean bean = mData.get(index);
                takePhotoBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressListener != null) {
                            progressListener.onLoad(bean);
                        }
                    }
                });



                mHelper.seekAndCapture(bean);

            }
        }

        @Override
        public void onFail() {
            // A slice that already succeeded is ignored. Otherwise its error state is shown and
            // the chain still moves on, so one failed slice does not stop the others.
            if (timeBean.isLoadSuccess()) {
                return;
            }
            showPreview(timeBean.getIndex());
            int index = timeBean.getIndex() + 1;
            if (index == getItemCount()) {
                //停止加载标示
                isLoading.set(false);
                mHelper.render();

            } else {
                final TimeBean bean = mData.get(index);

                mHelper.seekAndCapture(bean);

            }
        }
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    /**
     * 切换选中的时间块
     *
     * @param index
     */
    private void changeFocus(int index) {
        if (index == focusIndex) {
            return;
        }
        manager.getChildAt(focusIndex).setSelected(false);
        focusIndex = index;
        manager.getChildAt(focusIndex).setSelected(true);
        updateFocusTimeRange();
    }

    /**
     * 刷新选中时间
     */
    private void updateFocusTimeRange() {
        if (focusStartTime != null) {
            TimeBean bean = mData.get(focusIndex);
            String start = sdf.format(bean.getmStartTime());
            focusStartTime.setText(start.substring(start.length() - 8));
            focusStartTimeLand.setText(start.substring(start.length() - 8));
            String end = sdf.format(bean.getmEndTime());
            focusEndTime.setText(end.substring(end.length() - 8));
            focusEndTimeLand.setText(end.substring(end.length() - 8));
        }
    }

    /**
     * Every failure reports through tip.onSuccess(null): a slice that is not loaded, a drawable
     * that is not a BitmapDrawable, or a write error. On success the path is passed instead. The
     * bitmap is compressed as PNG, and the stream is closed in every case.
     */
    public void saveImg(ScreenShotTip tip) {
        TimeBean  bean = mData.get(focusIndex);
        if (!bean.isLoadSuccess()) {
            if (tip != null) {
                tip.onSuccess(null);
            }
            return;
        }
        View childAt = manager.getChildAt(focusIndex);
        PhotoView preview = childAt.findViewById(R.id.iv_preview);
        BitmapDrawable bitmapDrawable;
        try {
            bitmapDrawable = (BitmapDrawable) preview.getDrawable();
        } catch (Exception e) {
            if (tip != null) {
                tip.onSuccess(null);
            }
            return;
        }
        Bitmap bitmap = bitmapDrawable.getBitmap();
        String path = SDCardUtil.getSdCardPath(false);
        if (mHelper != null && mHelper.getChannelInfoBean() != null && mHelper.getChannelInfoBean().isHNVR()) {
            path = path + "_hnvr.jpg";
        } else {
            path = path + ".jpg";
        }
        File file = new File(path);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            if (tip != null) {
                tip.onSuccess(path);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (tip != null) {
                tip.onSuccess(null);
            }
        } finally {
            IOStreamUtil.closeStreamSilently(fout);
        }
    }


    /**
     * Called on the UI thread, posted through takePhotoBtn, with the slice about to be captured
     * next.
     */
    public interface ProgressListener {
        /**
         * 下一个开始加载的时间块
         *
         * @param bean
         */
        void onLoad(TimeBean bean);
    }

    /**
     * onSuccess receives the saved file path, or null on any failure.
     */
    public static abstract class ScreenShotTip {
        public abstract void onSuccess(String path);

    }

    private OnItemClickListener onClickListener;

    /**
     * onClick is called on a single tap and at the start of loading with slice 0. onDoubleClick is
     * called on a double tap only while the image is not zoomed.
     */
    public interface OnItemClickListener {
        void onClick(TimeBean bean);

        void onDoubleClick();

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onClickListener = onItemClickListener;
    }

}
