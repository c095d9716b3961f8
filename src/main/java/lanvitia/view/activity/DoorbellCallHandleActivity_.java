/*
 * Starts the doorbell-call notification handler with its extras filled in. onCreate injects the
 * two string extras from the launch intent, runs handleCall, and only then calls super.onCreate.
 * IntentBuilder_ writes those extras under the same keys the activity reads back.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * The subclass that gets started: it injects the extras of DoorbellCallHandleActivity and then
 * runs its @AfterInject method.
 */
public final class DoorbellCallHandleActivity_
        extends DoorbellCallHandleActivity
{
    /**
     * Keys shared by injectExtras_ and the builder setters, so a value set through the builder is
     * read back under the same name.
     */
    public static final String DOORBELL_TOUCHUAN_MESSAGE_CONTENT_EXTRA = "doorbellTouchuanMessageContent";
    public static final String DOORBELL_TOUCHUAN_NOTIFICATION_ID_EXTRA = "doorbellTouchuanNotificationId";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // handleCall runs inside init_, before super.onCreate, and it already calls finish. No
        // content view is set at any point.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        handleCall();
    }

    /**
     * A key that is absent from the extras leaves its field untouched, which is null on a fresh
     * instance. A value stored under a key with a type other than String reads as null from
     * getString.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(DOORBELL_TOUCHUAN_MESSAGE_CONTENT_EXTRA)) {
                this.doorbellTouchuanMessageContent = extras_.getString(DOORBELL_TOUCHUAN_MESSAGE_CONTENT_EXTRA);
            }
            if (extras_.containsKey(DOORBELL_TOUCHUAN_NOTIFICATION_ID_EXTRA)) {
                // The id travels as a String and handleCall parses it: "7" cancels notification 7,
                // while a non-numeric value is only logged.
                this.doorbellTouchuanNotificationId = extras_.getString(DOORBELL_TOUCHUAN_NOTIFICATION_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Swapping the intent reads the extras again, but handleCall does not run again.
        injectExtras_();
    }

    public static DoorbellCallHandleActivity_.IntentBuilder_ intent(Context context) {
        return new DoorbellCallHandleActivity_.IntentBuilder_(context);
    }

    public static DoorbellCallHandleActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new DoorbellCallHandleActivity_.IntentBuilder_(fragment);
    }

    public static DoorbellCallHandleActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DoorbellCallHandleActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<DoorbellCallHandleActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, DoorbellCallHandleActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), DoorbellCallHandleActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), DoorbellCallHandleActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the message content that handleCall passes on to DoorbellCallUtil.doorbellCall.
         */
        public DoorbellCallHandleActivity_.IntentBuilder_ doorbellTouchuanMessageContent(String doorbellTouchuanMessageContent) {
            return super.extra(DOORBELL_TOUCHUAN_MESSAGE_CONTENT_EXTRA, doorbellTouchuanMessageContent);
        }

        /**
         * Takes the id as a String rather than an int, matching the parse done in handleCall.
         */
        public DoorbellCallHandleActivity_.IntentBuilder_ doorbellTouchuanNotificationId(String doorbellTouchuanNotificationId) {
            return super.extra(DOORBELL_TOUCHUAN_NOTIFICATION_ID_EXTRA, doorbellTouchuanNotificationId);
        }
    }
}
