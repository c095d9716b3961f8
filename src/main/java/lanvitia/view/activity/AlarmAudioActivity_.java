/*
 * Extends AlarmAudioActivity to bind its title bar, text, record and button views to the
 * superclass's fields and click handlers. onCreate makes this instance's OnViewChangedNotifier
 * current while init_ and the superclass onCreate run, restores the previous notifier, and then
 * sets the alarm audio layout. Every setContentView overload notifies onViewChanged. onViewChanged
 * finds the views, wires clicks, and then calls initBaseViews and main. The convertAudio,
 * postAudioFile and getAudioInfo overrides run the superclass bodies on BackgroundExecutor instead
 * of the calling thread. IntentBuilder_ starts this activity from a Context or either Fragment
 * type.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmAudioActivity_
        extends lanvitia.view.activity.AlarmAudioActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that collects the listeners registered while it is current and is
     * fired from each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps registrations made by init_ and super.onCreate on this activity's notifier; the
        // notifier that was current before is put back on the next lines.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so every field below is assigned only after
        // onCreate has otherwise finished.
        setContentView(R.layout.activity_alarmaudio);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Title removal has to be requested before any content view is set, hence its place in
        // init_.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AlarmAudioActivity_.IntentBuilder_ intent(Context context) {
        return new AlarmAudioActivity_.IntentBuilder_(context);
    }

    public static AlarmAudioActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AlarmAudioActivity_.IntentBuilder_(supportFragment);
    }

    public static AlarmAudioActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AlarmAudioActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The first seven lookups fill superclass fields; the remaining six are locals needed only
        // to attach click listeners.
        arqd_v_title_bar = hasViews.internalFindViewById(R.id.arqd_v_title_bar);
        edittext_audiotext = hasViews.internalFindViewById(R.id.edittext_audiotext);
        editText_audioName = hasViews.internalFindViewById(R.id.editText_audioName);
        imageView_record = hasViews.internalFindViewById(R.id.imageView_record);
        imageView_textToAudio = hasViews.internalFindViewById(R.id.imageView_textToAudio);
        imageView_recordButton = hasViews.internalFindViewById(R.id.imageView_recordButton);
        textView_recordTime = hasViews.internalFindViewById(R.id.textView_recordTime);
        View aad_ib_back = hasViews.internalFindViewById(R.id.aad_ib_back);
        View aad_ib_save = hasViews.internalFindViewById(R.id.aad_ib_save);
        View textView_textToAudio = hasViews.internalFindViewById(R.id.textView_textToAudio);
        View textView_audioRecord = hasViews.internalFindViewById(R.id.textView_audioRecord);
        View button_customize = hasViews.internalFindViewById(R.id.button_customize);
        View button_customize2 = hasViews.internalFindViewById(R.id.button_customize2);
        if (aad_ib_back != null) {
            aad_ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickBack();
                }
            });
        }
        if (aad_ib_save != null) {
            aad_ib_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickSave();
                }
            });
        }
        // Three views, the image, its label and the edit text, all route to
        // clickImageView_textToAudio, so tapping the text field also triggers it.
        if (imageView_textToAudio != null) {
            imageView_textToAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickImageView_textToAudio();
                }
            });
        }
        if (textView_textToAudio != null) {
            textView_textToAudio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickImageView_textToAudio();
                }
            });
        }
        if (edittext_audiotext != null) {
            edittext_audiotext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickImageView_textToAudio();
                }
            });
        }
        // The record image and textView_audioRecord share clickImageView_Record; a missing id just
        // leaves that view without a listener.
        if (imageView_record != null) {
            imageView_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickImageView_Record();
                }
            });
        }
        if (textView_audioRecord != null) {
            textView_audioRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.clickImageView_Record();
                }
            });
        }
        // Each customize button calls the superclass method of the same name.
        if (button_customize != null) {
            button_customize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.button_customize();
                }
            });
        }
        if (button_customize2 != null) {
            button_customize2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlarmAudioActivity_.this.button_customize2();
                }
            });
        }
        // Runs after all fields and listeners are set, and again on any later setContentView call.
        initBaseViews();
        main();
    }

    @Override
    void convertAudio() {
        // Empty id, zero delay and an empty serial; with no serial key, these tasks are not queued
        // behind one another and may run concurrently with the other background overrides.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AlarmAudioActivity_.super.convertAudio();
                } catch (Throwable e) {
                    // Routes failures from the worker thread to the default uncaught handler
                    // rather than letting the executor absorb them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void postAudioFile() {
        // The superclass postAudioFile body runs off the calling thread, so the caller returns
        // before the work has finished.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AlarmAudioActivity_.super.postAudioFile();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAudioInfo() {
        // getAudioInfo also returns immediately, and any result from the superclass body has to
        // reach the caller by some route other than the return.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AlarmAudioActivity_.super.getAudioInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AlarmAudioActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlarmAudioActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's hosting activity as the Context and keeps the fragment so that
            // startForResult can deliver results to it.
            super(fragment.getActivity(), AlarmAudioActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlarmAudioActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Picks the most specific launcher available: support fragment, then platform
            // fragment, then an Activity context; only the last two pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot receive results, so the request code is ignored
                        // on this path.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
