/*
 * Feeds a sticky-header photo and video grid from a list of FileTimeGridItemBean, with a header
 * per section showing the file's date or a today label. The isToolBarHide flag picks the mode.
 * When it is true, tapping a cell opens the picture or video viewer. When it is false, cells show
 * check boxes, and taps toggle each FileBean's check flag, darken checked thumbnails and send
 * message 1000 to the handler given to regesterHandler. The check flags stored on the beans are
 * then read by the bulk methods that count, delete, copy to the system gallery or share the
 * checked files.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lanvitia.model.bean.custom.FileTimeGridItemBean;
import lanvitia.model.bean.database.FileBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.asynctask.FileTotalTimeTask;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.util.DateUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.FileUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.PicassoUtil;
import lanvitia.operation.util.ShareUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.StringUtil;
import lanvitia.view.activity.PictureActivity;
import lanvitia.view.activity.VideoPlayerActivity;
import lanvitia.view.custom.stickygridheaderslib.StickyGridHeadersSimpleAdapter;
import lanvitia.view.fragment.AlbumFragment;

public class AlbumAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * Selection state lives on the FileBean objects in this list, so it survives view recycling
     * and is what the bulk methods below act on.
     */
    private List<FileTimeGridItemBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Set through regesterHandler. Selection changes dereference it, so it has to be registered
     * before the grid is used in selection mode.
     */
    private Handler mCountHandler;
    private boolean mIsAllCheck = true;
    private boolean usedforAlbumFragment;
    /**
     * True means browsing mode (no check boxes, taps open viewers) and false means selection mode.
     * It is changed through notifyDataSetChanged(boolean).
     */
    private boolean isToolBarHide;

    public AlbumAdapter(Context context, List<FileTimeGridItemBean> list, Boolean usedForAlbumFragment,boolean isToolBarHide) {
        this.mContext = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.usedforAlbumFragment = usedForAlbumFragment;
        this.isToolBarHide = isToolBarHide;
    }

    public boolean ismIscheck() {
        return mIsAllCheck;
    }

    public void setmIscheck(boolean mIscheck) {
        this.mIsAllCheck = mIscheck;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_file, parent, false);
            holder.viewParent = (FrameLayout) convertView.findViewById(R.id.iaf_fl_parent);
            holder.viewThumbnail = (ImageView) convertView.findViewById(R.id.iaf_iv_thumbnail);
            holder.viewCheck = (CheckBox) convertView.findViewById(R.id.iaf_cb_check);
            holder.viewVideoIcon = (ImageView) convertView.findViewById(R.id.iaf_iv_video_icon);
            holder.viewVideoTime = (TextView) convertView.findViewById(R.id.iaf_tv_video_time);
            holder.backgroundInfo = (RelativeLayout) convertView.findViewById(R.id.iaf_rl_bg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset the recycled cell to the placeholder and cancel its pending image load, so a slow
        // load for the previous position cannot land on this cell.
        holder.viewThumbnail.setImageResource(R.color.default_video_background);
        PicassoUtil.getInstance().cancelImageAuto(holder.viewThumbnail);
        final FileBean fileBean = list.get(position).getFileBean();
        holder.viewThumbnail.setTag(fileBean.getPath());
        // Type 1 is loaded as an image from its own path with the video overlay hidden. Any other
        // type is treated as a video whose thumbnail comes from getThumbPath and whose overlay
        // shows a duration.
        if (fileBean.getType() == 1) {

            holder.backgroundInfo.setVisibility(View.GONE);

            String url = fileBean.getPath();
            // An empty image path leaves the placeholder set above.
            if(!StringUtil.isEmpty(url)) {
                PicassoUtil.getInstance().showLocalImage(holder.viewThumbnail, url,
                        AlbumFragment.picWidth, AlbumFragment.picHeight);
            }
        } else {
            holder.backgroundInfo.setVisibility(View.VISIBLE);
            // The duration text is looked up in shared preferences keyed by the file path; null
            // means none is stored yet.
            String time = SharedXmlUtil.getInstance(mContext).read(fileBean.getPath(),null);
            if(time != null ){
                holder.viewVideoTime.setText(time);
            } else {
                holder.viewVideoTime.setText("");
                // The bean's hasVideoTime flag is set once the task has started. Rebinding the
                // cell while the duration is still missing therefore does not start another task
                // for the same bean.
                if(!fileBean.getHasVideoTime()){
                    FileTotalTimeTask fileTimeTask = new FileTotalTimeTask(mContext, fileBean);
                    fileTimeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                    fileBean.setHasVideoTime(true);
                }
            }
            String path = fileBean.getThumbPath();
            PicassoUtil.getInstance().showLocalImage(holder.viewThumbnail, path,
                    AlbumFragment.picWidth, AlbumFragment.picHeight);
        }
        // Dim only in selection mode: a checked bean in browsing mode is drawn at normal
        // brightness.
        changeLight(holder.viewThumbnail, !isToolBarHide && fileBean.isIsCheck() ? -30 : 0);
        if (isToolBarHide) {
            holder.viewCheck.setVisibility(View.GONE);
        } else {
            holder.viewCheck.setVisibility(View.VISIBLE);
            // Remove the previous position's listener before setChecked. Otherwise, restoring this
            // bean's state would fire that listener and flip a different bean.
            holder.viewCheck.setOnCheckedChangeListener(null);
            holder.viewCheck.setChecked(fileBean.isIsCheck());
            holder.viewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        fileBean.setIsCheck(true);
                        // Message 1000 goes to the registered handler on every toggle, in either
                        // direction.
                        mCountHandler.sendEmptyMessage(1000);
                        changeLight(holder.viewThumbnail, -30);

                    } else {
                        fileBean.setIsCheck(false);
                        mCountHandler.sendEmptyMessage(1000);
                        changeLight(holder.viewThumbnail, 0);
                    }
                }
            });
        }
        holder.viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isToolBarHide) { // ToolBar is Hide,this is normal browsing
                    if (fileBean.getType() == 1) {
                        Intent intent = new Intent(mContext,
                            InnerUtil.parse(PictureActivity.class));
                        intent.putExtra("usedForAlbumFragment", usedforAlbumFragment);
                        intent.putExtra("FileManagerBean", fileBean);
                        mContext.startActivity(intent);
                    } else {
                        String path = fileBean.getPath();
                        Intent intent = new Intent(mContext,
                            InnerUtil.parse(VideoPlayerActivity.class));
                        intent.putExtra("FileManagerBean", fileBean);
                        // The video player receives the file path both as the intent's data Uri
                        // and inside the bean extra.
                        intent.setData(Uri.parse(path));
                        mContext.startActivity(intent);
                    }
                    
                } else { // Check ToolBar is Show
                    // In selection mode a tap on the cell toggles the same flag as the check box.
                    // notifyDataSetChanged then rebinds the cells so the check box shows the new
                    // state.
                    if (fileBean.isIsCheck()) {
                        fileBean.setIsCheck(false);
                        changeLight(holder.viewThumbnail, 0);
                    } else {
                        fileBean.setIsCheck(true);
                        changeLight(holder.viewThumbnail, -30);
                    }
                    mCountHandler.sendEmptyMessage(1000);
                    notifyDataSetChanged();
                }

            }
        });
        holder.viewParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press marks this bean checked and posts ALBUM_ITEM_LONG_CLICK without
                // redrawing the cell. Returning true consumes the press, so the click listener
                // does not also fire.
                fileBean.setIsCheck(true);
                EventBusUtil.getInstance().post(new BaseMessageBean(EventConstant.ALBUM_ITEM_LONG_CLICK, null));
                return true;
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        private FrameLayout viewParent;
        private ImageView viewThumbnail;
        private CheckBox viewCheck;
        private ImageView viewVideoIcon;
        private TextView viewVideoTime;
        private RelativeLayout backgroundInfo;
    }

    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_time_header, parent, false);
            holder.viewHead = (RelativeLayout) convertView.findViewById(R.id.iath_rl_time_head);
            holder.textTime = (TextView) convertView.findViewById(R.id.iath_tv_time);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The file time is turned into a long through its string form and formatted as yyyy/MM/dd.
        // If it matches today's date in the same format, the today label is shown instead.
        String viewTime = DateUtil.getStringByFormat(Long.parseLong("" + list.get(position).getFileBean().getTime()), "yyyy/MM/dd");
        String date = DateUtil.getStringByFormat(System.currentTimeMillis(), "yyyy/MM/dd");

        holder.textTime.setVisibility(View.VISIBLE);
        if (viewTime.equals(date)) {
            holder.textTime.setText(R.string.file_management_date_today);
        } else {
            holder.textTime.setText(viewTime);
        }
        holder.viewHead.setVisibility(View.VISIBLE);




        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The item's section value is used as the header id for its position.
        return list.get(position).getSection();
    }

    public static class HeaderViewHolder {
        private RelativeLayout viewHead;
        private TextView textTime;
    }

    public void notifyDataSetChanged(boolean ifCheck) {
        // Switches between browsing (true) and selection (false) mode and rebinds all cells.
        this.isToolBarHide = ifCheck;
        notifyDataSetChanged();
    }

    public void setAllFileCheckState(boolean state) {
        for (FileTimeGridItemBean fileTimeGridItemBean : list) {
            FileBean fileBean = fileTimeGridItemBean.getFileBean();
            fileBean.setIsCheck(state);
        }
        notifyDataSetChanged();
    }

    public boolean isAllCheck() {
        // Starts true, so an empty list counts as all checked.
        boolean isAllCheck = true;
        for (FileTimeGridItemBean fileTimeGridItemBean : list) {
            FileBean fileBean = fileTimeGridItemBean.getFileBean();
            if (!fileBean.isIsCheck()) {
                isAllCheck = false;
                break;
            }
        }
        return isAllCheck;
    }

    public void deleteTimeFileBean() {
        // The iterator's remove lets entries be dropped while walking the list. The grid is not
        // refreshed here, so notifyDataSetChanged is needed afterwards for it to match the list.
        for (Iterator<FileTimeGridItemBean> it = list.iterator(); it.hasNext();) {
            FileTimeGridItemBean fileTimeGridItemBean = it.next();
            FileBean fileBean = fileTimeGridItemBean.getFileBean();
            if (fileBean.isIsCheck()) {
                FileUtil.deleteFile(fileBean.getPath());
                // For type 2 the thumbnail file is deleted as well as the file.
                if (fileBean.getType() == 2) {
                    FileUtil.deleteFile(fileBean.getThumbPath());
                }
                it.remove();
            }
        }
    }

    public int timeFileBeanIsCheck() {
        // Counts the checked beans; the result is 0 for an empty list or when nothing is checked.
        int index = 0;

        for (int i = 0; i < list.size(); i++) {
            FileTimeGridItemBean fileTimeGridItemBean = list.get(i);
            if (fileTimeGridItemBean.getFileBean().isIsCheck()) {
                index++;
            }
        }

        return index;

    }

    public void timeCopyFile() {
        for (int i = 0; i < list.size(); i++) {
            FileTimeGridItemBean fileTimeGridItemBean = list.get(i);
            FileBean fileBean = fileTimeGridItemBean.getFileBean();
            if (fileBean.isIsCheck()) {
                String path = fileBean.getPath();
                // The extension is the last dot-separated part of the path, e.g. /dir/a.mp4 gives
                // mp4. The new name is the current time down to milliseconds plus that extension.
                String[] str = path.split("\\.");
                String fileName = DateUtil.getStringByFormat(System.currentTimeMillis(),
                        "yyyy-MM-dd_HH-mm-ss-SSS");
                // On Android 10 (Q) and later the copy goes through MediaStore: as JPEG into
                // images for type 1 and as MP4 into videos otherwise. Earlier versions use
                // exportFileToAlbum.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (fileBean.getType() == 1) {
                        FileUtil.insertMediaFile(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContext, "image/jpeg", fileName+"."+str[str.length - 1], "jpg save use insert", path);
                    } else {
                        FileUtil.insertMediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mContext, "video/mp4", fileName+"."+str[str.length - 1], "video save use insert", path);
                    }

                } else {
                    FileUtil.exportFileToAlbum(mContext,path,fileName);
                }
            }
        }
    }

    public void sharePicAndVideo() {
        List<String> paths = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        String sharePath = null;
        for (int i = 0; i < list.size(); i++) {
            FileTimeGridItemBean fileTimeGridItemBean = list.get(i);
            FileBean fileBean = fileTimeGridItemBean.getFileBean();
            // share file.
            if (fileBean.isIsCheck()) {
                // Each checked file adds its path to the share list and its time plus a newline to
                // the share text.
                sharePath = fileBean.getPath();
                stringBuilder.append(fileBean.getTime());
                stringBuilder.append("\n");
                paths.add(sharePath);
            }
        }
        String[] items = paths.toArray(new String[paths.size()]);
        ShareUtil.shareMutiple(mContext, stringBuilder.toString(), items);
        notifyDataSetChanged();
    }

    public void regesterHandler(Handler handler) {
        this.mCountHandler = handler;
    }

    private void changeLight(ImageView imageview, int brightness) {
        ColorMatrix matrix = new ColorMatrix();
        // Identity colour matrix with brightness added to the red, green and blue offsets; alpha
        // is untouched. With -30 a channel value of 200 becomes 170, and 0 leaves the image
        // unchanged.
        matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0,
                brightness, 0, 0, 0, 1, 0 });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
