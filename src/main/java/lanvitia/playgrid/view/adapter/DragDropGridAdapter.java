/*
 * Builds and tracks the cells of a paged drag-and-drop live-view grid. getView creates one
 * PlayContainView for a page slot, sizes it from the shared cell width and height, and fills it
 * with the channel whose grid id matches the slot's global index, or with an empty placeholder
 * channel. Cells registered through addPlayContainView go into one shared list that the lookup,
 * swap, highlight, stream-handle and speaking methods all walk. rowMode and colMode, set by
 * setmScreenMode, decide both that global index and how many cells a page holds, while mScreenMode
 * decides the sizing and border style.
 */
package lanvitia.playgrid.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.manager.RealPlayChannelManager;
import lanvitia.operation.util.LogUtil;
import lanvitia.playgrid.view.view.DragDropPageView;
import lanvitia.playgrid.view.view.PlayContainView;
import lanvitia.playgrid.view.view.PlayContainView_;
import lanvitia.playgrid.view.view.PlayView;

/**
 * The Class DragDropGridAdapter.
 */
public class DragDropGridAdapter {

	/**
	 * Because this is true, getView logs the channel it looks up for every cell it builds, and the
	 * same flag is passed to LogUtil as its enable switch.
	 */
	private static final boolean	debug							= true;

	/** Used to enable placing the item as the top-most in the last numColumns. */
	public static final int			TOP								= 1;

	/** Used to place the item automatically. */
	public static final int			AUTOMATIC						= -1;

	/** The row mode. */
	private int						rowMode							= 3;

	/** The column mode. */
	private int						colMode							= 2;

	/** The m screen mode. */

	private int						mScreenMode						= 6;

	/** The grid row count. */
	public int						gridRowNumbers					= 1;							// gridview的行

	/** The grid column count. */
	public int						gridColumeNumbers				= 1;							// gridziew的列数

	/** The handler. */
	private Handler					mHandler;

	/** The page count. */
	int								pageSize;

	/** The m with. */
	private int						mWith;

	/** The m height. */
	private int						mHeight;

	/** The grid view. */
	private DragDropPageView		mGridview;

	/** The m context. */
	private Context					mContext;

    /**
     * Cells in registration order. Position in this list is what swapPlayContainView and
     * getPlayContainViewByIndex use, while remove and getPlayContainViewById match on viewId
     * instead.
     */
    private List<PlayContainView> playContainViews;

	/**
	 * Channels for the grid, searched by grid id. When null, getView still builds cells but adds
	 * no play view to them, and isIdInChannelInfoBeans returns false.
	 */
	List<ChannelInfoBean>			mChannelInfoBeanList;

	/**
	 * Instantiates a new drag drop grid adapter.
	 * 
	 * @param context
	 *            the context
	 * @param gridView
	 *            the grid view
	 * @param pageSize
	 *            the page count
	 * @param dataList
	 *            the data list
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param handler
	 *            the handler
	 */
	public DragDropGridAdapter(Context context, DragDropPageView gridView, int pageSize, List<ChannelInfoBean> dataList, int width, int height, Handler handler) {
		this.mWith = width;
		this.mHeight = height;
		mContext = context;
		mGridview = gridView;
		this.pageSize = pageSize;
		mHandler = handler;
		mChannelInfoBeanList = dataList;
        // The field has no initializer, so this check always passes here and each adapter starts
        // with its own empty list.
        if(playContainViews == null){
            playContainViews = new ArrayList<PlayContainView>();
        }

	}

	/**
	 * Gets the m screen mode.
	 * 
	 * @return the m screen mode
	 */
	public int getmScreenMode() {
		return mScreenMode;
	}

	/**
	 * Gets the m with.
	 * 
	 * @return the m with
	 */
	public int getmWith() {
		return mWith;
	}

	/**
	 * Sets the m with.
	 * 
	 * @param mWith
	 *            the new m with
	 */
	public void setmWith(int mWith) {
		this.mWith = mWith;
	}

	/**
	 * Gets the m height.
	 * 
	 * @return the m height
	 */
	public int getmHeight() {
		return mHeight;
	}

	/**
	 * Sets the m height.
	 * 
	 * @param mHeight
	 *            the new m height
	 */
	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	/**
	 * Sets the m screen mode.
	 * 
	 * @param screenMode
	 *            the column count
	 * @param y_num
	 *            the row count
	 */
	public void setmScreenMode(int screenMode, int y_num) {
        this.colMode = screenMode;
        setGridColumeNumbers(colMode);
        this.rowMode = y_num;
        setgridRowNumbers(rowMode);
		// A square layout stores the side length, not the cell count. For example, (2, 2) gives 2,
		// (3, 2) gives 6 and (1, 1) gives 1, the single-cell mode that getView and
		// highlightTargetView treat specially. itemCountInPage still returns 4 for the 2 by 2
		// case.
		if (screenMode == y_num) {
			mScreenMode = screenMode;
		} else {
			mScreenMode = screenMode * y_num;
		}

	}

	/**
	 * Page count.
	 * 
	 * @return the int
	 */
	public int pageCount() {
		return pageSize;
	}

	/**
	 * Column count of a page.
	 */
	public int columnCount() {
		return colMode;
	}

	/**
	 * Row count of a page.
	 */
	public int rowCount() {
		return rowMode;
	}

	/**
	 * Views in page.
	 * 
	 * @return the int
	 */
	public int itemCountInPage() {
		// This uses rows times columns, so unlike mScreenMode it always equals the real number of
		// cells on a page.
		return rowMode * colMode;
	}

	/**
	 * Delete drop zone location.
	 * 
	 * @return the int
	 */
	public int deleteDropZoneLocation() {
		return 1;
	}

	/**
	 * Gets the page width.
	 * 
	 * @return the page width
	 */
	public int getPageWidth() {
		return 0;
	}

	/**
	 * Show remove drop zone.
	 * 
	 * @return true, if successful
	 */
	public boolean showRemoveDropZone() {
		return true;
	}

	/**
	 * 横向上的gridcell数.
	 * 
	 * @param aGridColumeNumbers
	 *            the a grid colume numbers
	 */
	public void setGridColumeNumbers(int aGridColumeNumbers) {
        this.gridColumeNumbers = aGridColumeNumbers;
    }

	/**
	 * 纵向上的gridcel的行数.
	 * 
	 * @param aGridRowNumbers
	 *            the a grid row numbers
	 */
	public void setgridRowNumbers(int aGridRowNumbers) {
        this.gridRowNumbers = aGridRowNumbers;
    }

    /**
     * Returns the page view's top edge in screen coordinates, or 0 when no page view was given.
     */
    public int getParentLocationY() {
        if (mGridview != null) {
            int[] tempLocation = new int[2];
            mGridview.getLocationOnScreen(tempLocation);
            return tempLocation[1];
        } else {
            return 0;
        }

    }
    public PlayContainView getView(int pageIndex, int indexInPage) {
        // Global slot index across pages. With 3 rows and 2 columns, page 1 slot 2 gives 1*6+2 =
        // 8, which is the grid id used to find the channel.
        int playViewId = getPlayContainViewId(pageIndex, indexInPage);
        PlayContainView view = null;

        if (mContext == null) {
            return null;
        }
        PlayContainView apv = PlayContainView_.build(mContext);
        // viewId holds the slot within the page, not the global id, so cells on different pages
        // can share a viewId. Lookups by viewId return the first registered match.
        apv.viewId = indexInPage;

        // In single-cell mode the container is 2 px larger than mWith by mHeight, and the play
        // view below gets exactly mWith by mHeight. In other modes the container is mWith by
        // mHeight and the play view is 2 px smaller. Either way the play view is 2 px smaller than
        // its container on each axis.
        if (mScreenMode == 1) {
            apv.setLayoutParams(new ViewGroup.LayoutParams(mWith + 2, mHeight + 2));
        } else {
            apv.setLayoutParams(new ViewGroup.LayoutParams(mWith, mHeight));
        }

        apv.inintViewsFitstoScreen(mScreenMode);
        if (mChannelInfoBeanList != null) {
            // The result is null when no channel has this grid id, which is handled below.
            ChannelInfoBean channelInfoBean = ChannelListManager.getInstance().getRealPlayChannelInfoByIdInGrid(mChannelInfoBeanList, playViewId);
            if (debug) {
                LogUtil.i(debug, LogUtil.wrapKeyValue("channelInfoBean", channelInfoBean));
            }

            int viewWidth = 0;
            int viewHeight = 0;
            if (mScreenMode == 1) {
                viewWidth = getmWith();
                viewHeight = getmHeight();
            } else {
                viewWidth = getmWith() - 2;
                viewHeight = getmHeight() - 2;
            }
            if (channelInfoBean != null) {
                apv.addPlayView(viewWidth, viewHeight, mHandler, channelInfoBean, mScreenMode, mGridview);
            } else {
                // A blank bean flagged empty lets a slot with no channel still get a play view of
                // the same size.
                ChannelInfoBean channelInfoBeanTmep = new ChannelInfoBean();
                channelInfoBeanTmep.setEmpty(true);
                apv.addPlayView(viewWidth, viewHeight, mHandler, channelInfoBeanTmep, mScreenMode, mGridview);
            }
        }
        view = apv;
        return view;
    }

    /**
     * Returns the list size after adding, which is the 1-based position of the new cell.
     * Duplicates are not checked, so adding the same cell twice registers it twice.
     */
    public int addPlayContainView(PlayContainView tv) {
        playContainViews.add(tv);
        return playContainViews.size();
    }

    /**
     * Removes only the first cell whose viewId matches, compared by id rather than by object. The
     * cached size m stays valid because the loop breaks right after the removal.
     */
    public boolean removePlayContainView(PlayContainView tv) {
        int m = playContainViews.size();
        if (m <= 0) {
            return false;
        }
        boolean find = false;
        for (int i = 0; i < m; i++) {
            if (playContainViews.get(i).viewId == tv.viewId) {
                playContainViews.remove(i);
                find = true;
                break;

            }
        }
        return find;
    }

    public int getPlayContainViewsSize() {
        return playContainViews.size();
    }

    /**
     * Out-of-range indices return null instead of throwing, which the loops below rely on by
     * skipping null entries.
     */
    public PlayContainView getPlayContainViewByIndex(int index) {
        if (index >= 0 && index < playContainViews.size()) {
            return playContainViews.get(index);
        } else {
            return null;
        }
    }

    public PlayContainView getPlayContainViewById(int id) {
        for (int i = 0; i < playContainViews.size(); i++) {
            if (playContainViews.get(i).viewId == id) {
                return playContainViews.get(i);
            }

        }
        return null;
    }

    public void clearPlayContainViews() {
        playContainViews.clear();
    }

    /**
     * Despite the parameter names, the first argument is the page index and the second is the slot
     * within that page. The result is page times cells per page plus slot.
     */
    public int getPlayContainViewId(int pageCount, int pageNumber) {

        return pageCount * rowMode * colMode + pageNumber;
    }

    /**
     * Exchanges only the two list positions; each cell keeps its own viewId. Both indices must be
     * valid list positions, otherwise get throws. After the swap, each cell's play view has its
     * scale reset.
     */
    public void swapPlayContainView(int currentPosition, int targetPosition) {

        PlayContainView currentPlayContainView = playContainViews.get(currentPosition);
        PlayContainView targetPlayContainView = playContainViews.get(targetPosition);
        playContainViews.set(currentPosition, targetPlayContainView);
        playContainViews.set(targetPosition, currentPlayContainView);

        if (currentPlayContainView.getPlayView() != null) {
            currentPlayContainView.getPlayView().resetScale();
        }
        if (targetPlayContainView.getPlayView() != null) {
            targetPlayContainView.getPlayView().resetScale();
        }

    }

    public List<PlayContainView> getPlayContainViews() {
        return playContainViews;
    }

    /**
     * The view must contain the border frame; the cast result is used without a null check.
     */
    public void smotherTargetView(View targetPlayContainView) {

        ViewGroup fl_playview_container = (ViewGroup) targetPlayContainView.findViewById(R.id.playview_win_border_frame);
        fl_playview_container.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);

    }

    public void highlightTargetView(View targetPlayContainView) {

        // Single-cell mode uses its own focus drawable, and every other mode shares one.
        if (mScreenMode == 1) {
            ViewGroup fl_playview_container = (ViewGroup) targetPlayContainView.findViewById(R.id.playview_win_border_frame);
            fl_playview_container.setBackgroundResource(R.drawable.live_item_gridview_outline_one_selector);
        } else {
            ViewGroup fl_playview_container = (ViewGroup) targetPlayContainView.findViewById(R.id.playview_win_border_frame);
            fl_playview_container.setBackgroundResource(R.drawable.live_item_gridview_outline_focus_selector);
        }

    }

    /**
     * Highlights each registered cell whose viewId equals the given id and dims all others.
     * Because viewIds repeat across pages, more than one cell can end up highlighted.
     */
    public void smotherAllViewsExceptOne(int viewId) {
        for (int i = 0; i < getPlayContainViewsSize(); i++) {
            PlayContainView tv = getPlayContainViewByIndex(i);
            if (tv != null) {
                if (tv.viewId != viewId) {
                    smotherTargetView(tv);
                } else {
                    highlightTargetView(tv);
                }
            }
        }
    }

    /**
     * Both the dragged cell and the drop target stay highlighted while every other cell is dimmed.
     */
    public void smotherViewsExceptDragAndTarget(int dragViewId, int targetViewId) {
        for (int i = 0; i < getPlayContainViewsSize(); i++) {
            PlayContainView tv = getPlayContainViewByIndex(i);
            if (tv != null) {
                if (tv.viewId != dragViewId && tv.viewId != targetViewId) {
                    smotherTargetView(tv);
                } else {
                    highlightTargetView(tv);
                }
            }
        }
    }

    /**
     * Linear scan on getIdInGrid that stops at the first match.
     */
    public boolean isIdInChannelInfoBeans(int playViewId) {
        if (mChannelInfoBeanList == null) {
            return false;
        }
        boolean isExistence = false;
        for (int i = 0; i < mChannelInfoBeanList.size(); i++) {
            if (mChannelInfoBeanList.get(i).getIdInGrid() == playViewId) {
                isExistence = true;
                break;
            }
        }
        return isExistence;
    }

    /**
     * Returns the first play view whose channel carries this stream handle. Cells without a play
     * view or channel are skipped, and null is returned when nothing matches.
     */
    public PlayView getPlayViewByRealPlayUlStreamHandle(int handle) {
        PlayView realPlayView = null;
        for (int i = 0; i < playContainViews.size(); i++) {
            PlayContainView tv = playContainViews.get(i);
            PlayView playView = tv.getPlayView();
            if (playView != null) {
                if (playView.getmChannelInfoBean() != null) {
                    if (playView.getmChannelInfoBean().getRealPlayUlStreamHandle() == handle) {
                        realPlayView = playView;
                        break;
                    }
                }

            }
        }
        return realPlayView;

    }

    /**
     * 当前grid是否存在语音对讲
     *
     * @return isExistOnePalySpeaking
     * @Title isGridSpeaking
     */
    public boolean isGridSpeaking() {
        // This reads the channel list held by RealPlayChannelManager, not this adapter's list. Any
        // exception, including a null list, is printed and the method returns false.
        boolean isExistOnePalySpeaking = false;
        try {
            List<ChannelInfoBean> channelInfoBeanList = RealPlayChannelManager.getInstance().getmListChannelInfoBean();
            for (int i = 0; i < channelInfoBeanList.size(); i++) {

                if (channelInfoBeanList.get(i).isSpeaking()) {
                    isExistOnePalySpeaking = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isExistOnePalySpeaking;
    }

    /**
     * close all speaking
     */
    public void closeAllSpeaking() {

        // Stops audio on each play view whose channel reports speaking. An exception ends the loop
        // early, so later cells are not visited; it is printed and not rethrown.
        try {
            for (int i = 0; i < playContainViews.size(); i++) {

                PlayContainView playContainView = playContainViews.get(i);
                PlayView playView = playContainView.getPlayView();
                if (playView != null) {
                    ChannelInfoBean channelInfoBean = playView.getmChannelInfoBean();
                    if (channelInfoBean != null) {
                        boolean isSpeaking = channelInfoBean.isSpeaking();
                        if (isSpeaking) {
                            playView.stopPlayAudio();
                        }
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
