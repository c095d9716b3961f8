/*
 * Extends AlbumFragment to bind its layout and move its work onto the right threads. onCreate
 * registers this object as a view-change listener on a notifier that belongs to this instance.
 * onCreateView inflates R.layout.fragment_album unless the superclass already returned a view.
 * onViewCreated then fires the notifier, so onViewChanged can look up the view fields, attach
 * click listeners and finally call initBaseViews and main. UI-facing methods such as
 * refreshToolBar are re-posted to the main thread through UiThreadExecutor, while exportFile and
 * deleteFiles run the superclass work on BackgroundExecutor. onDestroyView clears the view
 * references, and the next view creation binds them again.
 */
package lanvitia.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.CustomCalendarView;
import lanvitia.view.custom.stickygridheaderslib.StickyGridHeadersGridView;

/**
 * The Android lifecycle drives the call order here: onCreate registers the listener, onCreateView
 * supplies the root view, and onViewCreated triggers onViewChanged, which reads that root view.
 */
public final class AlbumFragment_
		extends AlbumFragment
		implements HasViews, OnViewChangedListener
{
	/**
	 * Root view returned by onCreateView. internalFindViewById searches only inside it, so lookups
	 * return null before onCreateView and after onDestroyView.
	 */
	private View contentView_;
	/**
	 * Collects the listeners registered while it is the current notifier during onCreate, and is
	 * fired on each onViewCreated.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// replaceNotifier makes this fragment's notifier the current one and hands back the one it
		// replaced, so the registration in init_ lands on onViewChangedNotifier_. The previous
		// notifier is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// init_ must run inside the replace/restore window; after the restore, registration would
		// go to whichever notifier was current before.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id)
	{
		// Returns null instead of throwing when there is no view, which is why onViewChanged
		// checks each clickable view before attaching a listener.
		return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The superclass gets the first chance to supply a view. fragment_album is inflated only
		// when it returns null, with attachToRoot false because the framework adds the returned
		// view to container itself.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null)
		{
			contentView_ = inflater.inflate(R.layout.fragment_album, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// These references are cleared after super.onDestroyView so the old view hierarchy is not
		// held while the fragment instance lives on. onViewChanged fills them again when a new
		// view is created.
		contentView_ = null;
		viewPictureGrid = null;
		viewVideoGrid = null;
		viewNoFileTip = null;
		viewSelectAll = null;
		viewFileContent = null;
		viewTitlePicture = null;
		viewTitleVideo = null;
		viewPictureLine = null;
		viewVideoLine = null;
		viewAlreadySelect = null;
		viewTypeSelector = null;
		viewLogin = null;
		viewEdit = null;
		viewBottomToolBar = null;
		viewDelete = null;
		viewShare = null;
		viewExport = null;
		viewClose = null;
		fa_rl_login_tip = null;
		pic_video_filter = null;
		pic_video_filter_device = null;
		pic_video_filter_time = null;
		device_filter_view = null;
		time_filter_view = null;
		pic_video_device = null;
		pic_video_device_state = null;
		pic_video_time = null;
		pic_video_time_state = null;
		viewDeviceList = null;
		dcc_tv_title = null;
		cal = null;
		album_bottom_menu = null;
		am_iv_evenIsread = null;
		am_ib_album = null;
		am_tv_album = null;
		mBaseTitle = null;
	}

	private void init_(Bundle savedInstanceState)
	{
		// Registers with whatever notifier is current; during onCreate that is
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Fires only after the superclass has handled onViewCreated. contentView_ is already set
		// by onCreateView at this point, so the lookups in onViewChanged can resolve the ids.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder()
	{
		// Each call returns a new builder, whose build() creates an AlbumFragment_ carrying the
		// collected arguments.
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews)
	{
		// Each cast assumes the view type declared in the layout. An id that is absent from the
		// layout leaves its field null rather than failing.
		viewPictureGrid = (StickyGridHeadersGridView) hasViews.internalFindViewById(R.id.fa_sghgv_grid_picture);
		viewVideoGrid = (StickyGridHeadersGridView) hasViews.internalFindViewById(R.id.fa_sghgv_grid_video);
		viewNoFileTip = (TextView) hasViews.internalFindViewById(R.id.fa_tv_no_file_tip);
		viewSelectAll = (TextView) hasViews.internalFindViewById(R.id.fa_tv_select_all);
		viewFileContent = (ViewGroup) hasViews.internalFindViewById(R.id.fa_fl_file_content);
		viewTitlePicture = (TextView) hasViews.internalFindViewById(R.id.fa_rb_picture);
		viewTitleVideo = (TextView) hasViews.internalFindViewById(R.id.fa_rb_video);
		viewPictureLine = hasViews.internalFindViewById(R.id.picture_line);
		viewVideoLine = hasViews.internalFindViewById(R.id.video_line);
		viewAlreadySelect = (TextView) hasViews.internalFindViewById(R.id.fa_tv_select);
		viewTypeSelector = (LinearLayout) hasViews.internalFindViewById(R.id.fa_rg_type_selector);
		viewLogin = (FrameLayout) hasViews.internalFindViewById(R.id.fa_fl_login);
		viewEdit = (ImageButton) hasViews.internalFindViewById(R.id.fa_ib_edit);
		viewBottomToolBar = (LinearLayout) hasViews.internalFindViewById(R.id.fa_ll_edit_tool_bar);
		viewDelete = (TextView) hasViews.internalFindViewById(R.id.fa_tv_delete);
		viewShare = (TextView) hasViews.internalFindViewById(R.id.fb_tv_share);
		viewExport = (TextView) hasViews.internalFindViewById(R.id.fb_tv_export);
		viewClose = (ImageButton) hasViews.internalFindViewById(R.id.fa_ib_close);
		fa_rl_login_tip = (LinearLayout) hasViews.internalFindViewById(R.id.fa_rl_login_tip);
		pic_video_filter = (LinearLayout) hasViews.internalFindViewById(R.id.pic_video_filter);
		pic_video_filter_device = (RelativeLayout) hasViews.internalFindViewById(R.id.pic_video_filter_device);
		pic_video_filter_time = (RelativeLayout) hasViews.internalFindViewById(R.id.pic_video_filter_time);
		device_filter_view = (FrameLayout) hasViews.internalFindViewById(R.id.device_filter_view);
		time_filter_view = (FrameLayout) hasViews.internalFindViewById(R.id.time_filter_view);
		pic_video_device = (TextView) hasViews.internalFindViewById(R.id.pic_video_device);
		pic_video_device_state = (ImageView) hasViews.internalFindViewById(R.id.pic_video_device_state);
		pic_video_time = (TextView) hasViews.internalFindViewById(R.id.pic_video_time);
		pic_video_time_state = (ImageView) hasViews.internalFindViewById(R.id.pic_video_time_state);
		viewDeviceList = (ListView) hasViews.internalFindViewById(R.id.device_list);
		dcc_tv_title = (TextView) hasViews.internalFindViewById(R.id.dcc_tv_title);
		cal = (CustomCalendarView) hasViews.internalFindViewById(R.id.cal);
		album_bottom_menu = (FrameLayout) hasViews.internalFindViewById(R.id.album_bottom_menu);
		am_iv_evenIsread = (ImageView) hasViews.internalFindViewById(R.id.am_iv_evenIsread);
		am_ib_album = (ImageView) hasViews.internalFindViewById(R.id.am_ib_album);
		am_tv_album = (TextView) hasViews.internalFindViewById(R.id.am_tv_album);
		mBaseTitle = (RelativeLayout) hasViews.internalFindViewById(R.id.fa_rl_title_bar);
		// The views from here on are only needed to attach listeners, so they stay local and are
		// not kept in fields.
		View view_quick_add = hasViews.internalFindViewById(R.id.vlt_btn_quick_add);
		View view_device_reset = hasViews.internalFindViewById(R.id.device_reset_button);
		View view_time_reset = hasViews.internalFindViewById(R.id.time_reset_button);
		View view_dcc_iv_calendar_left = hasViews.internalFindViewById(R.id.dcc_iv_calendar_left);
		View view_dcc_iv_calendar_right = hasViews.internalFindViewById(R.id.dcc_iv_calendar_right);
		View view_view_device_filter_conver = hasViews.internalFindViewById(R.id.view_device_filter_conver);
		View view_view_time_filter_conver = hasViews.internalFindViewById(R.id.view_time_filter_conver);
		View view_fa_rl_login_tip = hasViews.internalFindViewById(R.id.vlt_btn_login);
		View view_tv_tip_info = hasViews.internalFindViewById(R.id.fa_tv_tip_info);
		View view_fa_iv_no_display = hasViews.internalFindViewById(R.id.fa_iv_no_display);
		// A listener is attached only when its view exists in the current layout; a missing id is
		// skipped silently.
		if (view_quick_add != null)
		{
			view_quick_add.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickQuickAdd();
				}
			});
		}
		if (viewTitlePicture != null)
		{
			viewTitlePicture.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickPic();
				}
			});
		}
		if (viewTitleVideo != null)
		{
			viewTitleVideo.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickVideo();
				}
			});
		}
		if (viewEdit != null)
		{
			viewEdit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					intoEditMode();
				}
			});
		}
		if (viewClose != null)
		{
			viewClose.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					exitEditMode();
				}
			});
		}
		if (viewSelectAll != null)
		{
			viewSelectAll.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickAllSelect();
				}
			});
		}
		if (viewExport != null)
		{
			viewExport.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickExport();
				}
			});
		}
		if (pic_video_filter_device != null)
		{
			pic_video_filter_device.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					openPicVideoDeviceFilter();
				}
			});
		}
		if (pic_video_filter_time != null)
		{
			pic_video_filter_time.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					openPicVideoTimeFilter();
				}
			});
		}
		if (view_device_reset != null)
		{
			view_device_reset.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickDeviceFilterCancel();
				}
			});
		}
		if (view_time_reset != null)
		{
			view_time_reset.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickTimeFilterCancel();
				}
			});
		}
		if (view_dcc_iv_calendar_left != null)
		{
			view_dcc_iv_calendar_left.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickCalendarLeft();
				}
			});
		}
		if (view_dcc_iv_calendar_right != null)
		{
			view_dcc_iv_calendar_right.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickCalendarRight();
				}
			});
		}
		if (view_view_device_filter_conver != null)
		{
			view_view_device_filter_conver.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickDeviceFilterConverView();
				}
			});
		}
		if (view_view_time_filter_conver != null)
		{
			view_view_time_filter_conver.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickTimeFilterConverView();
				}
			});
		}
		if (viewShare != null)
		{
			viewShare.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					share();
				}
			});
		}
		if (viewDelete != null)
		{
			viewDelete.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					delete();
				}
			});
		}
		// This local holds R.id.vlt_btn_login despite its name. Both it and fa_tv_tip_info below
		// route to clickTipLogin.
		if (view_fa_rl_login_tip != null)
		{
			view_fa_rl_login_tip.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickTipLogin();
				}
			});
		}
		if (view_tv_tip_info != null)
		{
			view_tv_tip_info.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickTipLogin();
				}
			});
		}
		if (view_fa_iv_no_display != null)
		{
			view_fa_iv_no_display.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					clickNotDisplay();
				}
			});
		}
		// initBaseViews, which calls initBaseTitle, and then main run only after the fields and
		// listeners above are in place.
		initBaseViews();
		main();
	}

	@Override
	public void deleteView()
	{
		// Posts the superclass call to the UI thread with zero delay. The getActivity() check
		// drops the call if the fragment has lost its host by the time the task runs.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					AlbumFragment_.super.deleteView();
				}
			}
		}, 0L);
	}

	@Override
	public void refreshToolBar()
	{
		// Same main-thread hop and host check as deleteView.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					AlbumFragment_.super.refreshToolBar();
				}
			}
		}, 0L);
	}

	@Override
	public void dismissDialog()
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					AlbumFragment_.super.dismissDialog();
				}
			}
		}, 0L);
	}

	@Override
	void notifyInitData()
	{
		// Same main-thread hop and host check as deleteView, so callers on any thread can request
		// the refresh.
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					AlbumFragment_.super.notifyInitData();
				}
			}
		}, 0L);
	}

	@Override
	void notifyAdapter()
	{
		UiThreadExecutor.runTask("", new Runnable()
		{
			@Override
			public void run()
			{
				if (getActivity() != null)
				{
					AlbumFragment_.super.notifyAdapter();
				}
			}
		}, 0L);
	}

	@Override
	public void exportFile()
	{
		// Runs the superclass export on a background thread with an empty id and serial and zero
		// delay. Any Throwable is handed to the default uncaught-exception handler so the failure
		// is reported as if it escaped that thread.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			public void execute()
			{
				try
				{
					AlbumFragment_.super.exportFile();
				}
				catch (Throwable e)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	void deleteFiles()
	{
		// Same background dispatch and error routing as exportFile.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "")
		{
			public void execute()
			{
				try
				{
					AlbumFragment_.super.deleteFiles();
				}
				catch (Throwable e)
				{
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * args is filled through the FragmentBuilder methods and attached with setArguments before the
	 * new fragment is returned.
	 */
	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, AlbumFragment>
	{
		@Override
		public AlbumFragment build()
		{
			AlbumFragment_ fragment_ = new AlbumFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
