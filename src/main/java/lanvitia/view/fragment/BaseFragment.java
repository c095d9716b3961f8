/*
 * Base for the app's fragments, tying each one to an event bus and to navigation helpers. onCreate
 * asks the subclass to set mContext through setSubClassContext, then registers that object with
 * the shared EventBusUtil instance. onDestroy unregisters that object and cancels pending
 * UI-thread tasks. onAttach keeps the host in mActivity, and onResume hides the soft keyboard. The
 * openAct and openActForResult overloads build an Intent, optionally resolving the target class
 * through InnerUtil.parse, and then start it.
 */
package lanvitia.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.UiThreadExecutor;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.EventBusUtil;
import lanvitia.operation.util.InnerUtil;

@EFragment
public abstract class BaseFragment extends Fragment
{
    // 设置 Context, 需 setSubClassContext()
    protected Object        mContext;

    // 事件总线
    private EventBusUtil mEventBus;

    // 获取上层 Activity
    protected FragmentActivity mActivity;

    // 设置上下文 this
    public abstract void setSubClassContext();

    /**
     * AlbumFragment_ calls this from onViewChanged after its view fields are bound, so
     * initBaseTitle can use them.
     */
    @AfterViews
    protected void initBaseViews()
    {
        initBaseTitle();
    }

    public abstract void initBaseTitle();

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
    }

    // 发送消息
    protected void post(Object object)
    {
        // mEventBus is assigned only in onCreate, so posting before onCreate would fail.
        mEventBus.post(object);
    }

    public abstract void onEventMainThread(APIMessageBean bean);

    public abstract void onEventMainThread(BaseMessageBean bean);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // setSubClassContext must assign mContext before the registration below, and the same
        // object is unregistered in onDestroy.
        setSubClassContext();
        mEventBus = EventBusUtil.getInstance();
        mEventBus.register(mContext);
    }

    // 进入自身页面
    @Override
    public void onResume() {
        super.onResume();

        hideInputMethod();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        UiThreadExecutor.cancelAll(null);

        mEventBus.unregister(mContext);
    }

    // 启动新页面
    protected void openAct(Class<?> clazz, boolean isModelCls)
    {
        Intent intent;
        // When isModelCls is true, the target is mapped through InnerUtil.parse instead of being
        // used directly.
        if (isModelCls)
        {
            intent = new Intent(getActivity(), InnerUtil.parse(clazz));
        }
        else
        {
            intent = new Intent(getActivity(), clazz);
        }

        openAct(intent);
    }

    // 启动新页面
    protected void openAct(Intent intent)
    {
        startActivity(intent);
    }

    // 启动新页面
    protected void openAct(Intent intent, Class<?> clazz, boolean isModelCls)
    {
        // A null intent is replaced by an empty one, so callers may pass only the class.
        if (intent == null)
        {
            intent = new Intent();
        }
        if (isModelCls)
        {
            intent.setClass(getActivity(), InnerUtil.parse(clazz));
        }
        else
        {
            intent.setClass(getActivity(), clazz);
        }

        openAct(intent);
    }

    // 启动新页面, Result 返回
    protected void openActForResult(Class<?> clazz, int requestCode, boolean isModelCls)
    {
        Intent intent;
        if (isModelCls)
        {
            intent = new Intent(getActivity(), InnerUtil.parse(clazz));
        }
        else
        {
            intent = new Intent(getActivity(), clazz);
        }

        openActForResult(intent, requestCode);
    }

    // 启动新页面, Result 返回
    protected void openActForResult(Intent intent, Class<?> clazz, int requestCode, boolean isModelCls)
    {
        if (intent == null)
        {
            intent = new Intent();
        }
        if (isModelCls)
        {
            intent.setClass(getActivity(), InnerUtil.parse(clazz));
        }
        else
        {
            intent.setClass(getActivity(), clazz);
        }

        openActForResult(intent, requestCode);
    }

    // 启动新页面, Result 返回
    protected void openActForResult(Intent intent, int requestCode)
    {
        startActivityForResult(intent, requestCode);
    }

    // 隐藏软件盘
    protected void hideInputMethod()
    {
        try
        {
            InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            Activity node = null;
            // The window token comes from the activity of mContext. Any other mContext type
            // returns without hiding, and exceptions such as a missing activity are printed and
            // swallowed.
            if (mContext instanceof Fragment) node = ((Fragment)mContext).getActivity();
            else if (mContext instanceof Activity) node = ((Activity) mContext);
            else {
                return;
            }
            manager.hideSoftInputFromWindow(node.getWindow().getDecorView().getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
