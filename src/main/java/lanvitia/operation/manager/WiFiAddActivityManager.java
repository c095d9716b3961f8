package lanvitia.operation.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens of one Wi-Fi add flow, so the flow's end (success, cancel, restart) can close
 * them all at once.
 */
public class WiFiAddActivityManager {

    // 当前添加流程中打开的页面
    public static List<Activity> activityList = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // 关闭流程中所有页面
    public static void finishActivity() {
        List<Activity> activities = new ArrayList<Activity>(activityList);
        activityList.clear();
        for (Activity activity : activities) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
