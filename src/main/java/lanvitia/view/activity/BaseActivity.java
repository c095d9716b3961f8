/*
 * Supplies the shared base for the app's screens. It applies a tinted translucent status bar,
 * registers each screen with the event bus so subclasses receive events through their two
 * onEventMainThread methods, and wraps activity launching with an optional InnerUtil.parse step on
 * the target class. It also drives a single app-wide intercom popup through the static
 * IntercomHandler: onPause closes the popup, and onResume points the handler at the resumed screen
 * and asks it to show the popup again. Subclasses must implement setSubClassContext,
 * initBaseTitle, both event handlers and onActivityResultCallback.
 */
package lanvitia.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.uniarch.mobile.phone.R;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.WindowFeature;
import org.androidannotations.api.UiThreadExecutor;

import lanvitia.application.CustomApplication;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.PCMUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.view.custom.PopUpDialog;

@EActivity
@WindowFeature(Window.FEATURE_NO_TITLE)
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Content fragment slot for subclasses; the FindBugs warning about a mutable field is
     * suppressed on it.
     */
    @SuppressFBWarnings("MS_CANNOT_BE_FINAL")
    protected Fragment mContent;
    /**
     * Set to this in onCreate before event bus registration, so subclasses may rely on it from
     * onCreate onward.
     */
    protected Activity mContext;
    /**
     * Event bus instance used for registering in onCreate, posting through post, and unregistering
     * in onDestroy.
     */
    private EventBusUtil mEventBus;
    /**
     * Created only on KitKat and above, so getTintManager returns null on older versions.
     */
    private SystemBarTintManager tintManager;
    /**
     * One handler is shared by every screen; each onCreate replaces it and each onResume retargets
     * it with setContext, so it always works against the latest resumed activity.
     */
    @SuppressLint("StaticFieldLeak")
    public static IntercomHandler intercomHandler;
    /**
     * Handed to the IntercomHandler constructor; the handler keeps its own reference and replaces
     * it whenever it creates a popup.
     */
    private PopUpDialog dialog;
    /**
     * True between onResume and onPause, so other code can tell whether this screen is in the
     * foreground.
     */
    public boolean isActivityResumeState = false;

    /**
     * Runs after AndroidAnnotations has injected the views, so subclasses can set up their title
     * views in initBaseTitle.
     */
    @AfterViews
    protected void initBaseViews(){
        initBaseTitle();
    }

    @SuppressWarnings("SameReturnValue")
    public abstract void setSubClassContext();

    public abstract void initBaseTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so subclass setup runs before the framework restores any
        // saved state.
        setSubClassContext();
        super.onCreate(savedInstanceState);
        mContext = this;

        // The status bar is made translucent and then tinted, so the bar shows the
        // color_system_bar colour over the window content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ScreenUtil.setTranslucentStatus(true,this);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_system_bar);
        }

            /** 代表子Activity的EventBus */
        mEventBus = EventBusUtil.getInstance();
        // Registering this activity delivers events to the subclass's
        // onEventMainThread(BaseMessageBean) and onEventMainThread(APIMessageBean).
        mEventBus.register(mContext);

        /**整个应用的对讲句柄 */
        intercomHandler = new IntercomHandler(dialog, this);
    }

    /**
     * Lets subclasses publish events to every registered screen through the same bus instance.
     */
    protected void post(Object event) {
        mEventBus.post(event);
    }

    /**
     * 消息订阅方法类型：BaseMessageBean
     */
    public abstract void onEventMainThread(BaseMessageBean baseBean);

    /**
     * 消息订阅方法类型：APIMessageBean
     */
    public abstract void onEventMainThread(APIMessageBean apiBean);

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //属于当前界面的弹窗仍在显示时，关闭弹窗
        if (null != MainActivity.currentDialog && MainActivity.currentDialog.isShowing()) {
            // Only a dialog created for this activity is closed here; a dialog that belongs to
            // another screen stays open.
            if (equals(MainActivity.currentDialog.context)) {
                MainActivity.currentDialog.dismiss();
                MainActivity.currentDialog = null;
            }

        }
        //取消UI线程任务
        UiThreadExecutor.cancelAll(null);
        //关闭订阅
        mEventBus.unregister(mContext);
    }

    /**
     * 打开新的Activity
     *
     * @param intent 传递的意图
     */
    @SuppressWarnings("SameParameterValue")
    protected void openAct(Intent intent) {
        startActivity(intent);
    }

    /**
     * 打开新的Activity
     *
     * @param intent 传递的意图
     */
    @SuppressWarnings("SameParameterValue")
    protected void openActForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开新的Activity, 自动赋值意图
     *
     * @param cls   待传递的界面
     * @param flag 旧打包 新打包 标志
     */
    @SuppressWarnings("ConstantConditions")
    protected void openAct(Intent intent, Class<?> cls, boolean flag) {
        // A null intent is replaced by an empty one, so callers can pass null when no extras are
        // needed.
        if (null == intent) {
            intent = new Intent();
        }
        // When flag is true, the target class goes through InnerUtil.parse before being set;
        // otherwise cls is used as given.
        if (flag) {
            intent.setClass(BaseActivity.this, InnerUtil.parse(cls));
        } else {
            intent.setClass(BaseActivity.this, cls);
        }
        openAct(intent);
    }

    /**
     * Builds a fresh intent carrying one Serializable extra under the given name, then resolves
     * the target class the same way as the other openAct overloads.
     */
    protected void openAct(String name, Serializable o, Class<?> cls, boolean flag) {
        Intent intent = new Intent();
        putObjectToIntent(intent, name, o);
        if (flag) {
            intent.setClass(BaseActivity.this, InnerUtil.parse(cls));
        } else {
            intent.setClass(BaseActivity.this, cls);
        }
        openAct(intent);
    }

    private void putObjectToIntent(Intent intent, String name, Serializable serializable) {
        intent.putExtra(name, serializable);
    }

    /**
     * 跳转到新的 Activity
     *
     * @param cls
     */
    protected void openAct(Class<?> cls, boolean flag) {
        // Same class resolution as above, without any extras.
        Intent intent;
        if (flag) {
            intent = new Intent(this, InnerUtil.parse(cls));
        } else {
            intent = new Intent(this, cls);
        }
        openAct(intent);
    }

    /**
     * 获取子类
     *
     * @return 子类Class
     */
    protected Class<?> getSubClass(String str) {
        // Returns null when no class has that name; the exception is only printed, so callers must
        // check for null.
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    //根据请求码对界面进行跳转
    @SuppressWarnings("SameParameterValue")
    protected void openActForResult(Intent intent, Class<?> class1, int code, boolean flag) {
        // Result-returning counterpart of openAct(Intent, Class, boolean); the result comes back
        // through onActivityResultCallback with the same code.
        if (null == intent) {
            intent = new Intent();
        }
        if (flag) {
            intent.setClass(BaseActivity.this, InnerUtil.parse(class1));
        } else {
            intent.setClass(BaseActivity.this, class1);
        }
        openActForResult(intent, code);
    }

    protected void openActForResult(Class<?> cls, int code, boolean flag) {
        Intent intent;
        if (flag) {
            intent = new Intent(this, InnerUtil.parse(cls));
        } else {
            intent = new Intent(this, cls);
        }
        openActForResult(intent, code);
    }

    /**
     * 关闭当前界面
     */
    protected void dismiss() {
        // Finishes this activity.
        this.finish();
    }

    /**
     * 隐藏键盘
     */
    protected void hideInputMethod() {
        try {
            // The window token of this activity's decor view is used, so the keyboard closes
            // whichever field has focus; failures are only printed.
            InputMethodManager imm =
                    (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(),
                    0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出键盘
     *
     * @param view 点击的输入框
     */
    protected void showInputMethod(View view) {
        try {
            InputMethodManager imm =
                    (InputMethodManager) BaseActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard without any extra show options; failures are only
            // printed.
            imm.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeIntercomPopDialog() {
        // Message 1 makes the shared handler dismiss the intercom popup and its hang-up dialog.
        intercomHandler.sendEmptyMessage(1);
    }

    public void openIntercomPopDialog() {
        // Message 0 makes the shared handler show the intercom popup if a voice session is open.
        intercomHandler.sendEmptyMessage(0);
    }

    /**
     * 当前的Activity暂停的时候将对讲的窗口关闭
     */
    @Override
    protected void onPause() {
        super.onPause();
        isActivityResumeState = false;
        // Clears the shared flag, so the update dialog may be shown again once another screen
        // resumes.
        CustomApplication.isUpdateVersionDialogHasShown = false;
        // The popup is closed on every pause and shown again by the next resumed screen, so it
        // moves along with the foreground activity.
        intercomHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumeState = true;
        hideInputMethod();
        // The handler must point at this activity before message 0 is handled, because the popup
        // is anchored to the current activity's content view.
        intercomHandler.setContext(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing, the thread ends here without sending
                // anything.
                while (isFinishing()) {
                    //当前Activity已经finish掉了,直接return
                    return;
                }
                // The 100 ms pause gives the resumed window time to lay out before the popup is
                // anchored to it.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //不在对讲界面时显示对讲弹窗
                if (!DoorbellCallActivity.isCalling) {
                    // Sent from the background thread; the handler was created on the thread that
                    // ran onCreate, so the popup is built on that thread's looper.
                    intercomHandler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    /**
     * 调用startActivityForResult 后的回调
     */
    protected abstract void onActivityResultCallback(int requestCode, int resultCode, Intent data);

    //和onActivityResultCallback对应，调用startActivityForResult 后的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the subclass after the framework has dispatched it,
        // including to fragments.
        onActivityResultCallback(requestCode, resultCode, data);
    }


    /**
     * Null when running below KitKat, since the manager is only created there.
     */
    public SystemBarTintManager getTintManager() {
        return tintManager;
    }

    /**
     * 全局对讲弹窗的Handler：what为0时显示弹窗，为1时关闭弹窗
     */
    static class IntercomHandler extends Handler {
        /**
         * The popup currently shown, or null; it is reused while still showing, so repeated show
         * messages create at most one popup.
         */
        PopUpDialog dialog;
        BaseActivity mContext;

        IntercomHandler(PopUpDialog dialog, BaseActivity context) {
            this.dialog = dialog;
            this.mContext = context;
        }

        /**
         * Retargets the handler to the resumed screen without replacing the popup it already
         * holds.
         */
        public void setContext(BaseActivity context) {
            IntercomHandler.this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                //判断是关闭对讲还是开启对讲
                if (msg.what == 0) {
                    //如果没有对讲或者Activity是销毁状态
                    if (PCMUtil.mVoiceComHandle == -1 || mContext.isFinishing()) {
                        // No popup is shown when PCMUtil.mVoiceComHandle is -1 (no voice session)
                        // or the target activity is finishing.
                        return;
                    } else {
                        // The popup is anchored to the first child of the window's content frame,
                        // which is the activity's own root layout.
                        ViewGroup rootView = mContext.findViewById(android.R.id.content);
                        //不在显示则显示在Window当前的根布局
                        if (null == dialog || !dialog.isShowing()) {
                            dialog = new PopUpDialog(
                                    rootView.getChildAt(0),
                                    R.layout.dialog_intecom, new View(mContext),
                                    5, WindowManager.LayoutParams.WRAP_CONTENT,
                                    WindowManager.LayoutParams.WRAP_CONTENT,
                                    mContext);
                            dialog.showPopUpWindow();
                            // Tapping the popup opens the hang-up confirmation, which is given
                            // this popup so it can close it.
                            dialog.setOnIntercomClickListener(new PopUpDialog.OnIntercomClickListener() {
                                @Override
                                public void onClick() {
                                    DialogUtil.showInterconHangupDialog(mContext, dialog);
                                }
                            });
                        }
                    }
                }
                //关闭对讲
                if (msg.what == 1) {
                    if (dialog != null) {
                        // The hang-up dialog is closed together with the popup, so no hang-up
                        // prompt is left behind once the popup is gone.
                        dialog.dismiss();
                        DialogUtil.dissmissInterconHangupDialog();
                    }
                }
            } catch (Exception e) {
                // Any failure while building or closing the popup is logged and ignored, so a bad
                // window state never crashes the screen.
                e.printStackTrace();
                LogUtil.e(true, "voice talk dialog open fail");
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only ACTION_UP and ACTION_MOVE events while an EditText outside android.webkit
        // has focus; all events are then passed on unchanged.
        View v = this.getCurrentFocus();
        //焦点在非WebView的输入框上时，检查触摸位置
        if (v != null && (
                ev.getAction() == MotionEvent.ACTION_UP
                        || ev.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            // Converts raw screen coordinates into the coordinate space of v's parent, matching
            // getLeft/getRight; for example, a view with left 20 drawn at screen x 40, touched at
            // raw x 100, gives x = 100 + 20 - 40 = 80.
            float x = ev.getRawX() + v.getLeft() - l[0];//获取触摸事件发生的X坐标
            float y = ev.getRawY() + v.getTop() - l[1];//获取触摸事件发生的Y坐标
            //触摸点在输入框之外时隐藏键盘
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                // The touch falls outside the focused field's bounds, so the keyboard is hidden.
                this.hideInputMethod();
            }
        }
        // The event is always dispatched normally, so hiding the keyboard never consumes the
        // touch.
        return super.dispatchTouchEvent(ev);

    }

}
