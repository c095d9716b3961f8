/*
 * Binds the views and click handlers of the Wi-Fi QR code screen onto WiFiQRCodeShowActivity, and
 * offers a builder for launching it. In onCreate it installs its own notifier, and init_ registers
 * this activity as a listener on it and requests a window feature. The superclass onCreate then
 * runs, and the previous notifier is put back. Inflating the layout fires onViewChanged, which
 * fills the view fields, attaches the click listeners, and finally hands control to initBaseViews
 * and then main.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WiFiQRCodeShowActivity_ extends WiFiQRCodeShowActivity implements HasViews, OnViewChangedListener {
   /**
    * Holds the listener that init_ registers; calling notifyViewChanged on it is what runs
    * onViewChanged.
    */
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   public void onCreate(Bundle savedInstanceState) {
      // Makes this instance's notifier the current one, so the static
      // registerOnViewChangedListener call in init_ attaches to it rather than to another object's
      // notifier.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
      // Runs before super.onCreate and before any content is set, because a window feature can
      // only be requested before content exists.
      this.init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Called after the notifier is restored; the override below still notifies through the
      // instance field, so views get bound here.
      this.setContentView(R.layout.activity_wifi_qr_code_show);
   }

   /**
    * Lets onViewChanged look up views through the HasViews interface.
    */
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      // Android throws if this request comes after setContentView, which is why it sits in init_.
      this.requestWindowFeature(1);
   }

   /**
    * Each setContentView override notifies after the layout is in place, so any later content
    * change rebinds the fields and attaches fresh listeners.
    */
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.onViewChangedNotifier_.notifyViewChanged(this);
   }

   /**
    * Entry point for building the launch intent from a plain context or from either kind of
    * fragment.
    */
   public static IntentBuilder_ intent(Context context) {
      return new IntentBuilder_(context);
   }

   public static IntentBuilder_ intent(Fragment fragment) {
      return new IntentBuilder_(fragment);
   }

   public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
      return new IntentBuilder_(supportFragment);
   }

   /**
    * Each view is fetched by id, and a listener is attached only when the lookup returns non-null.
    * If an id is missing from the layout, that click simply does nothing and the matching field
    * stays null.
    */
   public void onViewChanged(HasViews hasViews) {
      this.tipWebView = (RelativeLayout)hasViews.internalFindViewById(R.id.awqcs_wv_scan_tips);
      this.tvClick = (TextView)hasViews.internalFindViewById(R.id.awqcs_tv_click);
      this.ivQrCode = (ImageView)hasViews.internalFindViewById(R.id.awqcs_iv_qr_code);
      this.qrCodeParent = (RelativeLayout)hasViews.internalFindViewById(R.id.awqcs_rl_qr_code);
      this.mBaseTitle = (RelativeLayout)hasViews.internalFindViewById(R.id.awqcs_rl_top_bar);
      View view_ib_back = hasViews.internalFindViewById(R.id.awqcs_ib_back);
      View view_ib_close = hasViews.internalFindViewById(R.id.awqcs_ib_close);
      View view_scan_success = hasViews.internalFindViewById(R.id.awqcs_btn_scan_success);
      View view_scan_failed = hasViews.internalFindViewById(R.id.awqcs_tv_scan_failed);
      if (view_ib_back != null) {
         view_ib_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickBack();
            }
         });
      }

      if (view_ib_close != null) {
         view_ib_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickClose();
            }
         });
      }

      if (view_scan_success != null) {
         view_scan_success.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickConnectState();
            }
         });
      }

      if (view_scan_failed != null) {
         view_scan_failed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickErrorInfo();
            }
         });
      }

      if (this.tvClick != null) {
         this.tvClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickSizeChange();
            }
         });
      }

      // Both the size text and the QR image call clickSizeChange, so tapping either one has the
      // same effect.
      if (this.ivQrCode != null) {
         this.ivQrCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               WiFiQRCodeShowActivity_.this.clickSizeChange();
            }
         });
      }

      // Runs only after every field is bound, so initBaseViews and main can use them. This repeats
      // on each setContentView call.
      this.initBaseViews();
      this.main();
   }

   /**
    * Remembers the fragment that asked for the launch, so the result is delivered back to that
    * fragment.
    */
   public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
      private Fragment fragment;
      private androidx.fragment.app.Fragment fragmentSupport;

      public IntentBuilder_(Context context) {
         super(context, WiFiQRCodeShowActivity_.class);
      }

      public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
         super(fragment.getActivity(), WiFiQRCodeShowActivity_.class);
         this.fragmentSupport = fragment;
      }

      public IntentBuilder_(Fragment fragment) {
         super(fragment.getActivity(), WiFiQRCodeShowActivity_.class);
         this.fragment = fragment;
      }

      /**
       * Tries the support fragment first, then the platform fragment, then an Activity context.
       * Any other context falls back to a plain start with no result, because only these callers
       * can receive one.
       */
      public PostActivityStarter startForResult(int requestCode) {
         if (this.fragmentSupport != null) {
            this.fragmentSupport.startActivityForResult(this.intent, requestCode);
         } else if (this.fragment != null) {
            this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
         } else {
            this.context.startActivity(this.intent, this.lastOptions);
         }

         // Returns a starter tied to the context so the caller can chain follow-up actions after
         // the launch.
         return new PostActivityStarter(this.context);
      }
   }
}
