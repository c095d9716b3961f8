/*
 * Binds the playback screen's layout to the fields and click handlers of PlaybackControlActivity,
 * and moves many of its methods onto the main thread and one data load onto a background thread.
 * onCreate installs a private OnViewChangedNotifier, registers this activity with it, and sets the
 * layout. Every setContentView overload then fires onViewChanged, which looks up the views,
 * attaches listeners and finally calls initBaseViews and create. The overridden void methods do
 * not do their work at once: they queue the base implementation through UiThreadExecutor or
 * BackgroundExecutor and return. IntentBuilder_ builds the Intent that starts this class from a
 * Context, a platform Fragment or an androidx Fragment.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.model.bean.database.AlarmInfoListBean;
import lanvitia.model.bean.equipment.ChannelInfoBean;
import lanvitia.model.bean.equipment.DeviceInfoBean;
import lanvitia.playgrid.view.view.DragDropPlayBackPageView;
import lanvitia.view.custom.VerticalSeekBar;
import lanvitia.view.custom.WithVitualNavRelativeLayout;
import lanvitia.view.listview.RulerView;

/**
 * Final, so the view binding and thread routing below cannot be overridden again. The intent
 * builder at the end of this class always targets this class, not PlaybackControlActivity.
 */
public final class PlaybackControlActivity_
    extends PlaybackControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this activity. onCreate makes it the current notifier just long enough for init_ to
     * register the activity with it. After that, each setContentView overload fires it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and keeps the old one so it can be restored.
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so without
        // the swap this activity would be registered with some other object's notifier and
        // onViewChanged would never fire from setContentView here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ must run before super.onCreate and before any content view exists, because
        // requestWindowFeature fails once content has been set on the window.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the saved notifier back once super.onCreate has returned, so notifiers do not leak
        // across objects. Any listener registered during super.onCreate was also added to this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires notifyViewChanged through the override below.
        // onViewChanged, initBaseViews and create therefore run only after super.onCreate has
        // completed.
        setContentView(R.layout.activity_playback_main);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type is taken from the caller's assignment. A layout view of a
        // different class shows up as a ClassCastException at the explicit cast in onViewChanged,
        // and an id missing from the layout returns null.
        return ((T) findViewById(id));
    }

    /**
     * Must be called while onViewChangedNotifier_ is current, which is only true inside onCreate
     * between the two replaceNotifier calls.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The platform call comes first so the new views exist before the notifier fires. Calling
        // setContentView a second time rebinds every field, attaches fresh listeners, and runs
        // initBaseViews and create again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same order as the layout-id overload; the view passed in becomes the content, and
        // lookups then run against it.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        // Same notify-after-set rule; here the view keeps whatever layout params it already
        // carries.
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Starts a chain for launching this screen from a Context. Configure the returned builder,
     * then call start or startForResult on it.
     */
    public static PlaybackControlActivity_.IntentBuilder_ intent(Context context) {
        return new PlaybackControlActivity_.IntentBuilder_(context);
    }

    /**
     * With an androidx Fragment, startForResult sends the request through that fragment, so the
     * result comes back to the fragment and not to its activity.
     */
    public static PlaybackControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new PlaybackControlActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Platform Fragment variant: startForResult goes through the fragment and passes the builder's
     * options bundle.
     */
    public static PlaybackControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PlaybackControlActivity_.IntentBuilder_(fragment);
    }

    /**
     * Runs after every setContentView. Each field is assigned even when its id is absent from the
     * current layout, so a missing view overwrites any earlier value with null. The null checks
     * further down then skip that view's listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        apb_rl_bg = ((WithVitualNavRelativeLayout) hasViews.internalFindViewById(R.id.apb_rl_bg));
        // The id R.id.relativeLayout1 is bound to menu_title; when editing the layout, search by
        // the id, not the field name.
        menu_title = ((RelativeLayout) hasViews.internalFindViewById(R.id.relativeLayout1));
        rl_menu_bar = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_menu_bar));
        dragDropPlayBackPageView = ((DragDropPlayBackPageView) hasViews.internalFindViewById(R.id.apb_view_playback_pageview));
        playBackContainView = ((RelativeLayout) hasViews.internalFindViewById(R.id.apb_rl_content));
        apb_land_firstbar = ((FrameLayout) hasViews.internalFindViewById(R.id.apb_land_firstbar));
        apb_land_secondbar = ((FrameLayout) hasViews.internalFindViewById(R.id.apb_land_secondbar));
        apb_land_thirbar = ((FrameLayout) hasViews.internalFindViewById(R.id.apb_land_thirdbar));
        apb_in_firstBar = ((LinearLayout) hasViews.internalFindViewById(R.id.apb_in_firstBar));
        apb_in_secondBar = ((LinearLayout) hasViews.internalFindViewById(R.id.apb_in_secondBar));
        vpf_iv_speed = ((ImageView) hasViews.internalFindViewById(R.id.vpf_iv_speed));
        vpf_tv_speed = ((TextView) hasViews.internalFindViewById(R.id.vpf_tv_speed));
        apb_land_speedbar = ((FrameLayout) hasViews.internalFindViewById(R.id.apb_land_speedbar));
        vpls_ib_speed = ((ImageButton) hasViews.internalFindViewById(R.id.vpls_ib_speed));
        vpf_rl_slicePlayback_frame = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_slicePlayback_frame));
        vpf_iv_slicePlayback = ((ImageView) hasViews.internalFindViewById(R.id.vpf_iv_slicePlayback));
        vpf_rl_slicePlayback = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_slicePlayback));
        vpf_tv_slicePlayback = ((TextView) hasViews.internalFindViewById(R.id.vpf_tv_slicePlayback));
        vpls_cb_slicePlayback = ((ImageView) hasViews.internalFindViewById(R.id.vpls_cb_slicePlayback));
        apb_RulerView = ((RulerView) hasViews.internalFindViewById(R.id.apb_RulerView));
        apb_tv_rulerview_time_land = ((TextView) hasViews.internalFindViewById(R.id.apb_tv_rulerview_time_land));
        vrs_rl_rulerview_seekbar = ((RelativeLayout) hasViews.internalFindViewById(R.id.vrs_rl_rulerview_seekbar));
        fl_seekbar = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_seekbar));
        vrs_rl_seek_bar = ((RelativeLayout) hasViews.internalFindViewById(R.id.vrs_rl_seek_bar));
        vrs_ib_open_seek_bar = ((ImageButton) hasViews.internalFindViewById(R.id.vrs_ib_open_seek_bar));
        vrs_vsb_seek_bar = ((VerticalSeekBar) hasViews.internalFindViewById(R.id.vrs_vsb_seek_bar));
        apb_rl_calendar = ((RelativeLayout) hasViews.internalFindViewById(R.id.apb_rl_calendar));
        apb_iv_calendar_time = ((TextView) hasViews.internalFindViewById(R.id.apb_iv_calendar_time));
        ap_vca_button_iv = ((ImageView) hasViews.internalFindViewById(R.id.ap_vca_button_iv));
        vps_iv_volue = ((ImageView) hasViews.internalFindViewById(R.id.vps_iv_volue));
        apb_land_playAudio = ((ImageButton) hasViews.internalFindViewById(R.id.apb_land_playAudio));
        vps_iv_pause = ((ImageView) hasViews.internalFindViewById(R.id.vps_iv_pause));
        vplt_cb_pause_cross = ((ImageButton) hasViews.internalFindViewById(R.id.vplt_cb_pause_cross));
        vpls_ib_pause = ((ImageButton) hasViews.internalFindViewById(R.id.vpls_ib_pause));
        vpls_ib_playAudio = ((ImageButton) hasViews.internalFindViewById(R.id.vpls_ib_playAudio));
        apb_iv_rotate = ((ImageView) hasViews.internalFindViewById(R.id.apb_iv_rotate));
        vps_iv_maliu = ((TextView) hasViews.internalFindViewById(R.id.vps_iv_maliu));
        vplf_tv_maliu = ((TextView) hasViews.internalFindViewById(R.id.vplf_tv_maliu));
        vpls_tv_maliu = ((TextView) hasViews.internalFindViewById(R.id.vpls_tv_maliu));
        vps_iv_fenping = ((ImageView) hasViews.internalFindViewById(R.id.vps_iv_fenping));
        vpls_ib_fenping = ((ImageButton) hasViews.internalFindViewById(R.id.vpls_ib_fenping));
        mRelativeLayoutLand = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_land));
        land_thumb = ((ImageView) hasViews.internalFindViewById(R.id.land_pic_thumb));
        land_tip_string = ((TextView) hasViews.internalFindViewById(R.id.land_tip_string));
        land_video = ((ImageView) hasViews.internalFindViewById(R.id.land_video_type));
        mRelativeLayoutPort = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_port));
        port_thumb = ((ImageView) hasViews.internalFindViewById(R.id.port_pic_thumb));
        port_tip_string = ((TextView) hasViews.internalFindViewById(R.id.port_tip_string));
        port_video = ((ImageView) hasViews.internalFindViewById(R.id.port_video_type));
        showbottomtool = ((RelativeLayout) hasViews.internalFindViewById(R.id.showbottomtool));
        apb_iv_delete = ((ImageView) hasViews.internalFindViewById(R.id.apb_iv_delete));
        apb_ib_back = ((ImageButton) hasViews.internalFindViewById(R.id.apb_ib_back));
        apb_tv_title = ((TextView) hasViews.internalFindViewById(R.id.apb_tv_title));
        vpf_rl_cameraShot_frame = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_cameraShot_frame));
        vpls_rl_cameraShot = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpls_rl_cameraShot));
        vpf_rl_cameraShot = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_cameraShot));
        vpls_cb_cameraShot_land = ((CheckBox) hasViews.internalFindViewById(R.id.vpls_cb_cameraShot));
        vpf_iv_cameraShot = ((ImageView) hasViews.internalFindViewById(R.id.vpf_iv_cameraShot));
        vpf_tv_cameraShot = ((TextView) hasViews.internalFindViewById(R.id.vpf_tv_cameraShot));
        vpf_rl_Video_frame = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_Video_frame));
        vpls_rl_videoShot = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpls_rl_videoShot));
        vpf_iv_Video = ((ImageView) hasViews.internalFindViewById(R.id.vpf_iv_Video));
        vpf_tv_video = ((TextView) hasViews.internalFindViewById(R.id.vpf_tv_video));
        vpf_rl_Video = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_Video));
        vpls_cb_video_land = ((CheckBox) hasViews.internalFindViewById(R.id.vpls_cb_video));
        // bottom_event_view and view_tap are taken without a cast, so any view class with these
        // ids is accepted.
        bottom_event_view = hasViews.internalFindViewById(R.id.bottom_event_view);
        recyclerView_eventList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView_eventList));
        view_tap = hasViews.internalFindViewById(R.id.view_tap);
        arp_ib_port_share = ((ImageButton) hasViews.internalFindViewById(R.id.arp_ib_port_share));
        arp_ib_port_configure = ((ImageButton) hasViews.internalFindViewById(R.id.arp_ib_port_configure));
        button_backToRealPlay = ((Button) hasViews.internalFindViewById(R.id.button_backToRealPlay));
        button_backToRealPlay_land = ((Button) hasViews.internalFindViewById(R.id.button_backToRealPlay_land));
        apb_land_offall = ((ImageButton) hasViews.internalFindViewById(R.id.apb_land_offall));
        vpf_rl_offall_frame = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_offall_frame));
        vpf_rl_offAll = ((RelativeLayout) hasViews.internalFindViewById(R.id.vpf_rl_offAll));
        vpf_iv_offAll = ((ImageView) hasViews.internalFindViewById(R.id.vpf_iv_offAll));
        vpf_tv_offall = ((TextView) hasViews.internalFindViewById(R.id.vpf_tv_offall));
        textview_more = ((RelativeLayout) hasViews.internalFindViewById(R.id.textview_more));
        fel_rl_alarm_tip = ((FrameLayout) hasViews.internalFindViewById(R.id.fel_rl_alarm_tip));
        fel_rl_alarm_switch_tip = ((FrameLayout) hasViews.internalFindViewById(R.id.fel_rl_alarm_switch_tip));
        fel_rl_alarm_switch_iv = ((TextView) hasViews.internalFindViewById(R.id.fel_rl_alarm_switch_iv));
        // These views are only clicked, never stored in fields, so no other method can reach them;
        // each one lives on only through the listener attached to it below.
        View view_vpf_rl_speed = hasViews.internalFindViewById(R.id.vpf_rl_speed);
        View view_vpf_iv_crossScreen = hasViews.internalFindViewById(R.id.vpf_iv_crossScreen);
        View view_vplt_cb_search_cross = hasViews.internalFindViewById(R.id.vplt_cb_search_cross);
        View view_apb_iv_forward = hasViews.internalFindViewById(R.id.apb_iv_forward);
        View view_apb_iv_backward = hasViews.internalFindViewById(R.id.apb_iv_backward);
        View view_play_back_speed_quarter_land = hasViews.internalFindViewById(R.id.play_back_speed_quarter_land);
        View view_play_back_speed_half_land = hasViews.internalFindViewById(R.id.play_back_speed_half_land);
        View view_play_back_speed_one_land = hasViews.internalFindViewById(R.id.play_back_speed_one_land);
        View view_play_back_speed_two_land = hasViews.internalFindViewById(R.id.play_back_speed_two_land);
        View view_play_back_speed_four_land = hasViews.internalFindViewById(R.id.play_back_speed_four_land);
        View view_vplt_cb_event_type_cross = hasViews.internalFindViewById(R.id.vplt_cb_event_type_cross);
        View view_fel_iv_tip_delete = hasViews.internalFindViewById(R.id.fel_iv_tip_delete);
        View view_fel_iv_tip_info = hasViews.internalFindViewById(R.id.fel_iv_tip_info);
        // From here on, a listener is attached only when its view exists in this layout. Several
        // views often share one handler, so each action can be started from more than one place on
        // screen.
        if (apb_ib_back!= null) {
            apb_ib_back.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBack();
                }
            });
        }
        // button_backToRealPlay and button_backToRealPlay_land call the same handler, so the two
        // buttons behave the same.
        if (button_backToRealPlay!= null) {
            button_backToRealPlay.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBackToRealPlay();
                }
            });
        }
        if (button_backToRealPlay_land!= null) {
            button_backToRealPlay_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickBackToRealPlay();
                }
            });
        }
        if (apb_iv_rotate!= null) {
            apb_iv_rotate.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRotate();
                }
            });
        }
        // Three views start clickCameraShot: the frame row, its label and a CheckBox. A CheckBox
        // flips its checked state before the click listener runs, so clickCameraShot sees the
        // state after the toggle.
        if (vpf_rl_cameraShot!= null) {
            vpf_rl_cameraShot.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCameraShot();
                }
            });
        }
        if (vpf_tv_cameraShot!= null) {
            vpf_tv_cameraShot.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCameraShot();
                }
            });
        }
        if (vpls_cb_cameraShot_land!= null) {
            vpls_cb_cameraShot_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCameraShot();
                }
            });
        }
        // Recording follows the same three-view pattern: the row, the label and the CheckBox all
        // call clickRecordVideo.
        if (vpf_rl_Video!= null) {
            vpf_rl_Video.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRecordVideo();
                }
            });
        }
        if (vpf_tv_video!= null) {
            vpf_tv_video.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRecordVideo();
                }
            });
        }
        // vpls_cb_video_land is a CheckBox, so its checked state has already flipped when
        // clickRecordVideo is called.
        if (vpls_cb_video_land!= null) {
            vpls_cb_video_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickRecordVideo();
                }
            });
        }
        // view_vpf_rl_speed, vpf_tv_speed and vpls_ib_speed all call clickSpeed, which receives no
        // view. The individual speed values are wired separately further down, through
        // clickSpeedItem.
        if (view_vpf_rl_speed!= null) {
            view_vpf_rl_speed.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeed();
                }
            });
        }
        if (vpf_tv_speed!= null) {
            vpf_tv_speed.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeed();
                }
            });
        }
        if (vpls_ib_speed!= null) {
            vpls_ib_speed.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeed();
                }
            });
        }
        // Slice playback has three entry points: the row, its label and vpls_cb_slicePlayback,
        // which is bound as an ImageView.
        if (vpf_rl_slicePlayback!= null) {
            vpf_rl_slicePlayback.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSlicePlayback();
                }
            });
        }
        if (vpf_tv_slicePlayback!= null) {
            vpf_tv_slicePlayback.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSlicePlayback();
                }
            });
        }
        if (vpls_cb_slicePlayback!= null) {
            vpls_cb_slicePlayback.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSlicePlayback();
                }
            });
        }
        // Three views share clickOffall: the row, its label and the land image button.
        if (vpf_rl_offAll!= null) {
            vpf_rl_offAll.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickOffall();
                }
            });
        }
        if (vpf_tv_offall!= null) {
            vpf_tv_offall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickOffall();
                }
            });
        }
        if (apb_land_offall!= null) {
            apb_land_offall.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickOffall();
                }
            });
        }
        // Pause is wired from three views that may sit in different bars; all three call
        // clickPause with no argument, so the handler cannot tell which one was tapped.
        if (vps_iv_pause!= null) {
            vps_iv_pause.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPause();
                }
            });
        }
        if (vplt_cb_pause_cross!= null) {
            vplt_cb_pause_cross.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPause();
                }
            });
        }
        if (vpls_ib_pause!= null) {
            vpls_ib_pause.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPause();
                }
            });
        }
        // vps_iv_volue, apb_land_playAudio and vpls_ib_playAudio all go to clickVolue.
        if (vps_iv_volue!= null) {
            vps_iv_volue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickVolue();
                }
            });
        }
        if (apb_land_playAudio!= null) {
            apb_land_playAudio.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickVolue();
                }
            });
        }
        if (vpls_ib_playAudio!= null) {
            vpls_ib_playAudio.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickVolue();
                }
            });
        }
        // Two views, vps_iv_fenping and vpls_ib_fenping, share clickfenPing.
        if (vps_iv_fenping!= null) {
            vps_iv_fenping.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickfenPing();
                }
            });
        }
        if (vpls_ib_fenping!= null) {
            vpls_ib_fenping.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickfenPing();
                }
            });
        }
        // Three text and image views share clickMaLiu; vplf_tv_maliu and vpls_tv_maliu are plain
        // TextViews made clickable by attaching the listener.
        if (vps_iv_maliu!= null) {
            vps_iv_maliu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickMaLiu();
                }
            });
        }
        if (vpls_tv_maliu!= null) {
            vpls_tv_maliu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickMaLiu();
                }
            });
        }
        if (vplf_tv_maliu!= null) {
            vplf_tv_maliu.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickMaLiu();
                }
            });
        }
        // Only the local view from vpf_iv_crossScreen calls clickCrossScreen.
        if (view_vpf_iv_crossScreen!= null) {
            view_vpf_iv_crossScreen.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCrossScreen();
                }
            });
        }
        // Both the search view and the calendar time text open clickCalendarChoose.
        if (view_vplt_cb_search_cross!= null) {
            view_vplt_cb_search_cross.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarChoose();
                }
            });
        }
        if (apb_iv_calendar_time!= null) {
            apb_iv_calendar_time.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarChoose();
                }
            });
        }
        // Forward and backward have separate handlers, so each direction is set by the view
        // tapped, not by an argument.
        if (view_apb_iv_forward!= null) {
            view_apb_iv_forward.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarForward();
                }
            });
        }
        if (view_apb_iv_backward!= null) {
            view_apb_iv_backward.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickCalendarBackward();
                }
            });
        }
        // vrs_ib_open_seek_bar is the only click entry to clickOpenSeekBar. vrs_vsb_seek_bar is
        // bound above without a click listener.
        if (vrs_ib_open_seek_bar!= null) {
            vrs_ib_open_seek_bar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickOpenSeekBar();
                }
            });
        }
        // mRelativeLayoutLand and mRelativeLayoutPort are clickable as whole containers. Taps on
        // child views that have their own click listeners are handled by those children instead.
        if (mRelativeLayoutLand!= null) {
            mRelativeLayoutLand.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickLandTip();
                }
            });
        }
        if (mRelativeLayoutPort!= null) {
            mRelativeLayoutPort.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPortTip();
                }
            });
        }
        // The five speed views share clickSpeedItem, and they are the only listeners here that
        // pass on the tapped view. Passing the view is what lets one handler serve all five, so
        // the speed chosen depends on which view arrives.
        if (view_play_back_speed_quarter_land!= null) {
            view_play_back_speed_quarter_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_half_land!= null) {
            view_play_back_speed_half_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_one_land!= null) {
            view_play_back_speed_one_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_two_land!= null) {
            view_play_back_speed_two_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        if (view_play_back_speed_four_land!= null) {
            view_play_back_speed_four_land.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickSpeedItem(view);
                }
            });
        }
        // ap_vca_button_iv and the local event-type view both call clickEventType.
        if (ap_vca_button_iv!= null) {
            ap_vca_button_iv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickEventType();
                }
            });
        }
        if (view_vplt_cb_event_type_cross!= null) {
            view_vplt_cb_event_type_cross.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickEventType();
                }
            });
        }
        // The share and configure buttons each have their own handler.
        if (arp_ib_port_share!= null) {
            arp_ib_port_share.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPortShareButton();
                }
            });
        }
        if (arp_ib_port_configure!= null) {
            arp_ib_port_configure.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickPortConfigure();
                }
            });
        }
        // textview_more is bound as a RelativeLayout; tapping it calls jumpAlarmActivity.
        if (textview_more!= null) {
            textview_more.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    jumpAlarmActivity();
                }
            });
        }
        // The alarm tip has two icons: the delete icon calls hideAlarmTip and the info icon calls
        // clickAlarmTipInfo.
        if (view_fel_iv_tip_delete!= null) {
            view_fel_iv_tip_delete.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    hideAlarmTip();
                }
            });
        }
        if (view_fel_iv_tip_info!= null) {
            view_fel_iv_tip_info.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickAlarmTipInfo();
                }
            });
        }
        // The whole fel_rl_alarm_switch_tip frame is the click target for clickAlarmSwitchTip.
        if (fel_rl_alarm_switch_tip!= null) {
            fel_rl_alarm_switch_tip.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    clickAlarmSwitchTip();
                }
            });
        }
        // These two run only after every field is bound and every listener attached, so they can
        // use any field. Because setContentView fires this method again, they also run again for
        // each new layout.
        initBaseViews();
        create();
    }

    @Override
    void reInitEventHeight() {
        // Posts the base method to the main thread's queue with no delay and returns at once, even
        // when called from the main thread. Code right after a call cannot assume the change has
        // already happened.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.reInitEventHeight();
            }
        }, 0L);
    }

    @Override
    void setLandVisibleState(final int VisibleState) {
        // The int is captured when the call is made. Two calls with values A then B reach the base
        // method as A then B, because posts with equal delay keep their order in the main-thread
        // queue.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.setLandVisibleState(VisibleState);
            }
        }, 0L);
    }

    @Override
    void setPortVisibleState(final int VisibleState) {
        // Same queuing as the land variant; the captured VisibleState is applied later, when the
        // main thread runs the task.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.setPortVisibleState(VisibleState);
            }
        }, 0L);
    }

    @Override
    void hideUIDialog() {
        // Each call posts its own task, so three calls in a row run the base method three times.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.hideUIDialog();
            }
        }, 0L);
    }

    @Override
    void hideSpeedDialog() {
        // Queued like the other hide calls. A hide requested right after a show call made through
        // these wrappers runs after that show.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.hideSpeedDialog();
            }
        }, 0L);
    }

    @Override
    void hideCalendarDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.hideCalendarDialog();
            }
        }, 0L);
    }

    @Override
    void hideCameraListDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.hideCameraListDialog();
            }
        }, 0L);
    }

    @Override
    void hideSeekBarDialog() {
        // Calls to hideSeekBarDialog are queued, so they are not applied before the method
        // returns.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.hideSeekBarDialog();
            }
        }, 0L);
    }

    @Override
    void showLandDeleteviewUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.showLandDeleteviewUI();
            }
        }, 0L);
    }

    @Override
    void updateToolbarUI() {
        // Queued on the main thread, so background code can call it without touching views off the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateToolbarUI();
            }
        }, 0L);
    }

    @Override
    void initPlayBackTitleUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.initPlayBackTitleUI();
            }
        }, 0L);
    }

    @Override
    void updatePlaybackTitle() {
        // Queued like initPlayBackTitleUI; when both are called in sequence, the one called first
        // runs first.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updatePlaybackTitle();
            }
        }, 0L);
    }

    @Override
    void updatePauseBtnUI(final int pauseBtnStatus) {
        // pauseBtnStatus is passed on unchanged; whatever int the caller gives is what the base
        // method receives.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updatePauseBtnUI(pauseBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateSpeakingBtnUI(final int speakingBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateSpeakingBtnUI(speakingBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateFenPingBtnUI(final int fenPingBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateFenPingBtnUI(fenPingBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateStreamBtnUI(final int streamBtnStatus) {
        // Each of the button-state updates (stream, snapshot, record, speed, split, close-all)
        // follows the same pattern: capture the int, post, return.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateStreamBtnUI(streamBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateSnapShotBtnUI(final int snapShotBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateSnapShotBtnUI(snapShotBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateRecordBtnUI(final int recordBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateRecordBtnUI(recordBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updatePlaySpeedBtn(final int playSpeedBtnValueStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updatePlaySpeedBtn(playSpeedBtnValueStatus);
            }
        }, 0L);
    }

    @Override
    void updateSpliteBtn(final int splitBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateSpliteBtn(splitBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateCloseAllBtn(final int closeAllBtnStatus) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateCloseAllBtn(closeAllBtnStatus);
            }
        }, 0L);
    }

    @Override
    void updateRulerViewTimeUI(final long nowdate) {
        // nowdate is a primitive long captured at call time, so the value applied is the timestamp
        // the caller passed, not one taken when the task runs.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateRulerViewTimeUI(nowdate);
            }
        }, 0L);
    }

    @Override
    void refreshRulerViewData() {
        // Main-thread queuing lets a background load call this directly once data is ready.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.refreshRulerViewData();
            }
        }, 0L);
    }

    @Override
    public void cropOrVideoToastTips(final int tipType) {
        // Public, unlike most wrappers here, so code outside the package can call it; it is queued
        // all the same.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.cropOrVideoToastTips(tipType);
            }
        }, 0L);
    }

    @Override
    void showImageToastTips(final ImageView icon, final int tipType, final String dataPath) {
        // The task holds the ImageView reference and the path string until it runs on the main
        // thread; neither is read before then.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.showImageToastTips(icon, tipType, dataPath);
            }
        }, 0L);
    }

    @Override
    public void setHideAnimation(final View view, final int duration) {
        // view and duration are captured; the base animation starts only when the main thread
        // reaches this task.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.setHideAnimation(view, duration);
            }
        }, 0L);
    }

    @Override
    void setSectionPlayBackButtonStatus(final ChannelInfoBean mPlaybackChannel) {
        // The ChannelInfoBean reference is captured, not copied. Field changes the caller makes
        // before the task runs are visible to the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.setSectionPlayBackButtonStatus(mPlaybackChannel);
            }
        }, 0L);
    }

    @Override
    void setMaliuVisibleStatus(final ChannelInfoBean mChannelInfoBean) {
        // Also captures a ChannelInfoBean reference; it is read only when the main thread runs the
        // task.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.setMaliuVisibleStatus(mChannelInfoBean);
            }
        }, 0L);
    }

    @Override
    void delayRefresh() {
        // The only wrapper with a delay: the base method runs about 1000 ms after the call. Calls
        // are not merged, so calling it twice within that second gives two refreshes, about one
        // second after each call.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.delayRefresh();
            }
        }, 1000L);
    }

    @Override
    void initAlarmTipView(final DeviceInfoBean deviceInfoBean) {
        // deviceInfoBean is held by the posted task until the main thread runs it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.initAlarmTipView(deviceInfoBean);
            }
        }, 0L);
    }

    @Override
    void refreshEventUI(final List<AlarmInfoListBean> queriedEvents) {
        // Only the list reference is captured. If the caller adds to or clears the same list
        // before the task runs, refreshEventUI sees the changed contents.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.refreshEventUI(queriedEvents);
            }
        }, 0L);
    }

    @Override
    void showAlarmSwitchTip() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.showAlarmSwitchTip();
            }
        }, 0L);
    }

    @Override
    void updateAlarmInfoTipUI(final boolean isShow) {
        // isShow is captured as a boolean value; a later call cannot change what an earlier queued
        // task applies.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateAlarmInfoTipUI(isShow);
            }
        }, 0L);
    }

    @Override
    void updateAlarmSwitchTipUI(final boolean isShow) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                PlaybackControlActivity_.super.updateAlarmSwitchTipUI(isShow);
            }
        }, 0L);
    }

    @Override
    void initEventData() {
        // Runs the base method on BackgroundExecutor's worker threads, off the main thread, with
        // no delay and an empty id and serial. Any view change it makes has to go through one of
        // the main-thread wrappers above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                // Every Throwable, Errors included, is caught here so the executor does not
                // swallow it. It is handed to the default uncaught-exception handler together with
                // the worker thread, as if it had escaped that thread.
                try {
                    PlaybackControlActivity_.super.initEventData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder for the Intent that starts PlaybackControlActivity_, built on the AndroidAnnotations
     * ActivityIntentBuilder; the static intent methods above return it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PlaybackControlActivity_. IntentBuilder_ >
    {

        /**
         * At most one of these two is set, depending on the constructor used; both stay null when
         * the builder is built from a Context.
         */
        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PlaybackControlActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // The fragment's activity becomes the builder's context, so the fragment must be
            // attached when the builder is created; getActivity() returns null otherwise.
            super(fragment.getActivity(), PlaybackControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Same as the androidx constructor, but keeps the platform fragment so startForResult
            // can route through it.
            super(fragment.getActivity(), PlaybackControlActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of checks: androidx fragment, then platform fragment, then an Activity
            // context, then any other context. Example: a builder made from an application Context
            // takes the last branch, so requestCode is dropped and no result is delivered.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // An Activity context receives the result itself in onActivityResult,
                        // matched by requestCode.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // For a start from a non-Activity context, the platform requires
                        // FLAG_ACTIVITY_NEW_TASK on the intent.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned in every branch and built from the builder's context, so any call chained
            // on it runs for each route above.
            return new PostActivityStarter(context);
        }

    }

}
