package lanvitia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;
import standin.device.DeviceModel;
import standin.device.LapiServer;

/**
 * The start: plays Android's part and no more. It launches the launcher activity that the
 * manifest names (after starting the cloud and device stand-ins), follows each activity that gets started, and prints every screen it reaches.
 * Not a test (surefire's patterns don't match its name): run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The stand-ins: the cloud on 127.0.0.1 and the simulated devices from their data file.
        CloudServer cloud = new CloudServer();
        cloud.start();
        DeviceModel.load(new File("stubs/devices.json"));
        LapiServer.startAll();
        // the cloud devices have registered with the cloud, unbound
        for (DeviceModel.Device d : DeviceModel.DEVICES) {
            if (d.cloud) {
                cloud.register(d.serial, d.regCode, d.user, d.cloudKey);
            }
        }
        try {
            run();
        } finally {
            LapiServer.stopAll();
            cloud.stop();
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Activity activity = launch(intent);
            settle();
            print(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog on " + activity.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView());
                answer(dialog.getWindow().getDecorView());
                settle();
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the background work and the main thread's queue run. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A dialog that waits for the person (the first-run consent) is answered as a new user would:
     * its boxes ticked, then its confirming button (the positive one, or the last) pressed.
     */
    private static void answer(View root) {
        List<View> buttons = new ArrayList<>();
        collectButtons(root, buttons);
        Button last = null;
        for (View view : buttons) {
            if (view instanceof CheckBox && !((CheckBox) view).isChecked()) {
                view.performClick();
            } else if (view instanceof Button && !(view instanceof CheckBox) && view.isShown()) {
                last = (Button) view;
            }
        }
        View positive = root.findViewById(android.R.id.button1);
        View press = positive != null && positive.isShown() ? positive : last;
        if (press != null) {
            System.out.println("   (the start presses \"" + ((TextView) press).getText() + "\")");
            press.performClick();
        }
    }

    private static void collectButtons(View view, List<View> out) {
        if (view instanceof Button) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView());
    }

    private static void print(View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println(texts.length() > 0 ? "   " + texts.toString().trim() : "   (no text shown)");
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("   ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
