package lanvitia.playgrid.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.custom.RecordBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.ChannelListManager;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.playgrid.view.view.DragDropPlayBackPageView;
import lanvitia.playgrid.view.view.PlayBackContainView;
import lanvitia.playgrid.view.view.PlayBackContainView_;
import lanvitia.playgrid.view.view.PlayView;

/**
 * The Class DragDropPlayBackGridAdapter.
 */
public class DragDropPlayBackGridAdapter {

	private static final boolean	debug						= true;

	/** Used to enable placing the item as the top-most in the last numColumns. */
	public static final int			TOP							= 1;

	/** Used to place the item automatically. */
	public static final int			AUTOMATIC					= -1;

	/**
	 * Instantiates a new drag drop play back grid adapter.
	 * 
	 * @param context
	 *            the context
	 * @param gridView
	 *            the grid view
	 * @param pageLise
	 *            the page lise
	 * @param dataList
	 *            the data list
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param handler
	 *            the handler
	 */
	public DragDropPlayBackGridAdapter(Context context, DragDropPlayBackPageView gridView,
			int pageLise, List<ChannelInfoBean> dataList, int width, int height, Handler handler) {

		this.mWith = width;
		this.mHeight = height;
		mContext = context;
		mGridview = gridView;
		this.mPageLists = pageLise;
		mHandler = handler;
		mChannelInfoBeanList = dataList;
		if (playBackContainViews == null) {
			playBackContainViews = new ArrayList<PlayBackContainView>();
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
	 *            the new m screen mode
	 */
	public void setmScreenMode(int screenMode) {
		// Only the side length is stored. A value of 2 means a 2 by 2 page, and rows, columns and
		// cells per page all derive from it.
		this.mScreenMode = screenMode;

	}

	/**
	 * Page count.
	 * 
	 * @return the int
	 */
	public int pageCount() {
		return mPageLists;
	}

	/**
	 * Builds the view for a cell of a page.
	 * 
	 * @param pageIndex
	 *            the page index
	 * @param indexInPage
	 *            the index in page
	 * @param isAsyn
	 *            whether the view is built asynchronously
	 * 
	 * @return the view
	 */
	public PlayBackContainView getView(int pageIndex, int indexInPage, boolean isAsyn) {
		int playViewId = getPlayContainViewId(pageIndex, indexInPage);
		PlayBackContainView pbView = null;
		// Nothing is built and null is returned when there is no context.
		if (mContext == null) {
			return null;
		}
		PlayBackContainView pbView2 = PlayBackContainView_.build(mContext, isAsyn);
		// Tag and viewId both hold the index within the page, not the global id used for the
		// channel lookup.
		pbView2.setTag("root" + indexInPage);
		pbView2.viewId = indexInPage;

		// In single-cell mode the container is 2 px larger than mWith by mHeight and the play view
		// fills mWith by mHeight. Otherwise the container is mWith by mHeight and the play view is
		// 2 px smaller in each direction.
		if (mScreenMode == 1) {
			pbView2.setLayoutParams(new ViewGroup.LayoutParams(mWith + 2, mHeight + 2));
		} else {
			pbView2.setLayoutParams(new ViewGroup.LayoutParams(mWith, mHeight));
		}

		pbView2.inintViewsFitstoScreen(mScreenMode);
		// Without a channel list no play view is added to the container.
		if (mChannelInfoBeanList != null) {
			ChannelInfoBean channelInfoBean = ChannelListManager.getInstance()
					.getPlayBackChannelInfoByIdInGrid(mChannelInfoBeanList, playViewId);
			if (debug) {
				LogUtil.i(true, LogUtil.wrapKeyValue("channelInfoBean", channelInfoBean));
			}

			int viewWidth = 0;
			int viewHeight = 0;
			if (mScreenMode == 1) {
				viewWidth = mWith;
				viewHeight = mHeight;
			} else {
				viewWidth = mWith - 2;
				viewHeight = mHeight - 2;
			}
			if (channelInfoBean != null) {
				pbView2.addPlayView(viewWidth, viewHeight, mHandler, channelInfoBean, mScreenMode,
						mGridview);

			} else {
				// A cell with no channel at this global id still gets a play view, backed by a new
				// bean marked empty.
				ChannelInfoBean channelInfoBeanTmep = new ChannelInfoBean();
				channelInfoBeanTmep.setEmpty(true);
				pbView2.addPlayView(viewWidth, viewHeight, mHandler, channelInfoBeanTmep,
						mScreenMode, mGridview);
			}
		}
		pbView = pbView2;
		return pbView;
	}

	/**
	 * Gets the view fen pin.
	 * 
	 * @param pageIndex
	 *            the page index
	 * @param viewId
	 *            the view id
	 * @param indexInPage
	 *            the index in page
	 * @param tempPlayV
	 *            the temp play v
	 * @param mScreenMode2
	 *            the m screen mode2
	 * @param b
	 *            the b
	 * 
	 * @return the view fen pin
	 */
	public PlayBackContainView getViewFenPin(int pageIndex, int viewId, int indexInPage,
			PlayView tempPlayV, int mScreenMode2, boolean b) {
		int playViewId = getPlayContainViewId(pageIndex, indexInPage);
		// A single-cell request forces viewId, and with it the tag, to 0. Sizing and play view
		// setup below follow the field mScreenMode, not mScreenMode2, while the channel lookup
		// uses indexInPage.
		if (mScreenMode2 == 1) {
			viewId = 0;
		}
		PlayBackContainView pbView = null;
		if (mContext == null) {
			return null;
		}
		PlayBackContainView pbView2 = PlayBackContainView_.build(mContext, b);
		// Tag and viewId follow viewId rather than indexInPage, so the returned container can
		// carry a different id from the cell whose channel it shows.
		pbView2.setTag("root" + viewId);
		pbView2.viewId = viewId;

		if (mScreenMode == 1) {
			pbView2.setLayoutParams(new ViewGroup.LayoutParams(mWith + 2, mHeight + 2));
		} else {
			pbView2.setLayoutParams(new ViewGroup.LayoutParams(mWith, mHeight));
		}

		pbView2.inintViewsFitstoScreen(mScreenMode);
		if (mChannelInfoBeanList != null) {
			ChannelInfoBean channelInfoBean = ChannelListManager.getInstance()
					.getPlayBackChannelInfoByIdInGrid(mChannelInfoBeanList, playViewId);

			int viewWidth = 0;
			int viewHeight = 0;
			if (mScreenMode == 1) {
				viewWidth = mWith;
				viewHeight = mHeight;
			} else {
				viewWidth = mWith - 2;
				viewHeight = mHeight - 2;
			}
			if (channelInfoBean != null) {
				pbView2.addPlayView(viewWidth, viewHeight, mScreenMode, mHandler, channelInfoBean,
						tempPlayV);

			} else {
				ChannelInfoBean channelInfoBeanTmep = new ChannelInfoBean();
				channelInfoBeanTmep.setEmpty(true);
				pbView2.addPlayView(viewWidth, viewHeight, mScreenMode, mHandler,
						channelInfoBeanTmep, tempPlayV);
			}
		}
		pbView = pbView2;
		return pbView;
	}

	/**
	 * Row count.
	 */
	public int rowCount() {

		// mScreenMode here is the side length of a square grid, so rows and columns are always
		// equal.
		return mScreenMode;
	}

	/**
	 * 获取列数.
	 * 
	 * @return the int
	 */
	public int columnCount() {
		return mScreenMode;
	}

	/**
	 * Item count in page.
	 * 
	 * @return the int
	 */
	public int itemCountInPage() {
		// With mScreenMode 3 a page holds 3 * 3 = 9 cells.
		return mScreenMode * mScreenMode;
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
	 * @param pageHeight
	 *            the page height
	 * 
	 * @return the int
	 */
	public int getPageWidth(int pageHeight) {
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

	/** The m screen mode. */
	private int						mScreenMode					= 2;

	/** The page count. */
	int								mPageLists;

	/** The m with. */
	private int						mWith;

	/** The m height. */
	private int						mHeight;

	/** The grid view. */
	private DragDropPlayBackPageView mGridview;

	/** The handler. */
	private Handler					mHandler;

	/**  m context. */
	private Context					mContext;

	/** The channel list. */
	public List<ChannelInfoBean>	mChannelInfoBeanList;

	private List<PlayBackContainView> playBackContainViews;

	public PlayBackContainView getPlayContainViewByIndex(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index >= 0 && index < playBackContainViews.size()) {
            return playBackContainViews.get(index);
        } else {
            return null;
        }
    }

    public PlayBackContainView getPlayContainViewById(int id) {
        for (int i = 0; i < playBackContainViews.size(); i++) {
            if (playBackContainViews.get(i).viewId == id) {
                return playBackContainViews.get(i);
            }

        }
        return null;
    }

    public int getPlayContainViewId(int pageCount, int pageNumber) {

        // Global cell id for a square page of mScreenMode by mScreenMode cells: page times cells
        // per page, plus the index. With mScreenMode 2, page 3 index 1 gives 3 * 4 + 1 = 13.
        return pageCount * mScreenMode * mScreenMode + pageNumber;
    }

    /**
     * Returns the live list, so changes made by callers change this adapter's state.
     */
    public List<PlayBackContainView> getPlayBackContainViews() {
        return playBackContainViews;
    }

    /**
     * Screen y of the grid view, or 0 when there is no grid view.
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

    public int addPlayContainView(PlayBackContainView tv) {
        playBackContainViews.add(tv);
        return playBackContainViews.size();
    }

    /**
     * Matches on viewId rather than identity and removes only the first match. Returns false for
     * an empty list or when no id matches.
     */
    public boolean removePlayContainView(PlayBackContainView tv) {
        int m = playBackContainViews.size();
        if (m <= 0) {
            return false;
        }
        boolean find = false;
        for (int i = 0; i < m; i++) {
            if (playBackContainViews.get(i).viewId == tv.viewId) {
                playBackContainViews.remove(i);
                find = true;
                break;
            }
        }
        return find;
    }

	public int getPlayContainViewsSize() {
		return playBackContainViews.size();
	}

	public void smotherTargetView(View currentPlayContainView) {

		// The view must contain a playview_win_border_frame child.
		ViewGroup fl_playview_container = (ViewGroup) currentPlayContainView
				.findViewById(R.id.playview_win_border_frame);
		fl_playview_container
				.setBackgroundResource(R.drawable.live_item_gridview_outline_no_focus_selector);

	}

	public void highlightTargetView(View currentPlayContainView) {

		if (mScreenMode == 1) {
			ViewGroup fl_playview_container = (ViewGroup) currentPlayContainView
					.findViewById(R.id.playview_win_border_frame);
			fl_playview_container
					.setBackgroundResource(R.drawable.live_item_gridview_outline_one_selector);
		} else {
			ViewGroup fl_playview_container = (ViewGroup) currentPlayContainView
					.findViewById(R.id.playview_win_border_frame);
			fl_playview_container
					.setBackgroundResource(R.drawable.live_item_gridview_outline_focus_selector);
		}

	}

	/**
	 * Every container whose viewId equals the given id is highlighted, so duplicates light up
	 * together. All others get the no-focus outline.
	 */
	public void smotherAllViewsExceptOne(int viewId) {
		for (int i = 0; i < getPlayContainViewsSize(); i++) {
			PlayBackContainView tv = getPlayContainViewByIndex(i);
			if (tv != null) {
				if (tv.viewId != viewId) {
					smotherTargetView(tv);
				} else {
					highlightTargetView(tv);
				}
			}
		}
	}

	public void smotherViewsExceptDragAndTarget(int dragViewId, int targetViewId) {
		for (int i = 0; i < getPlayContainViewsSize(); i++) {
			PlayBackContainView tv = getPlayContainViewByIndex(i);
			if (tv != null) {
				if (tv.viewId != dragViewId && tv.viewId != targetViewId) {
					smotherTargetView(tv);
				} else {
					highlightTargetView(tv);
				}
			}
		}
	}

	public boolean isIdInChannelInfoBeans(int playBackIdInGrid) {
		if (mChannelInfoBeanList == null) {
			return false;
		}
		boolean isExistence = false;
		for (int i = 0; i < mChannelInfoBeanList.size(); i++) {
			// Compares against getPlayBackIdInGrid, not getIdInGrid. A null channel list gives
			// false.
			if (mChannelInfoBeanList.get(i).getPlayBackIdInGrid() == playBackIdInGrid) {
				isExistence = true;
				break;
			}
		}
		return isExistence;
	}

	public void swapPlayContainView(int currentPosition, int targetPosition) {
		// Both positions must be valid list indices, or the list throws before anything is
		// swapped. After the slots are exchanged, each play view has its playback scale reset and
		// its records take the position it moved to. The view from currentPosition gets
		// targetPosition, and the view from targetPosition gets currentPosition.
		PlayBackContainView currentPlayContainView = playBackContainViews.get(currentPosition);
		PlayBackContainView targetPlayContainView = playBackContainViews.get(targetPosition);
		playBackContainViews.set(currentPosition, targetPlayContainView);
		playBackContainViews.set(targetPosition, currentPlayContainView);
		boolean isPlayStart = false;
		if (currentPlayContainView.getPlayView() != null) {
			currentPlayContainView.getPlayView().resetPlayBackScale();
			setRecordBeanPosition(currentPlayContainView.getPlayView(), targetPosition);
			isPlayStart = true;
		}

		if (targetPlayContainView.getPlayView() != null) {
			targetPlayContainView.getPlayView().resetPlayBackScale();
			setRecordBeanPosition(targetPlayContainView.getPlayView(), currentPosition);
			isPlayStart = true;
		}
		// 刷新时间轴
		if (isPlayStart) {
			// Posted once when either cell has a play view, and not at all when neither does.
			EventBusUtil.getInstance().post(
					new BaseMessageBean(EventConstant.APIEVENT_SWAP_VIEW_UPDATE_RULERVIEW, null));
		}

	}

	/**
	 * Sets the record bean position.
	 * 
	 * @param currentPlayContainView
	 *            the current play view
	 * @param temp
	 *            the new record bean position
	 */
	void setRecordBeanPosition(PlayView currentPlayContainView, int temp) {
		// Every record of the channel gets the same position. A null bean is skipped, but the
		// record list itself must not be null. An empty list changes nothing.
		ChannelInfoBean channelInfoBeanTemp = currentPlayContainView.getmChannelInfoBean();
		if (channelInfoBeanTemp != null) {
			List<RecordBean> recordBeanList = channelInfoBeanTemp.getRecordBeanList();
			if (recordBeanList.size() != 0) {
				for (int i = 0; i < recordBeanList.size(); i++) {
					RecordBean recordBean = recordBeanList.get(i);
					recordBean.setPosition(temp);
				}
			}
		}
	}
}
