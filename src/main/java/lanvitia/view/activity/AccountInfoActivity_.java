/*
 * Wires the views and click handlers of AccountInfoActivity through the AndroidAnnotations runtime
 * and provides a builder for intents that open this screen. onCreate makes this instance's
 * notifier the current one while init_ and super.onCreate run, so the activity registers itself as
 * a view-changed listener and drops the window title. Each setContentView overload then fires the
 * notifier, which calls onViewChanged. onViewChanged looks up the layout's views into the
 * inherited fields, attaches click listeners and calls initBaseViews and initViews. IntentBuilder_
 * starts the screen from a support fragment, a platform fragment or a plain context, in that order
 * of preference.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountInfoActivity_
  extends AccountInfoActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Notifier owned by this activity; listeners register into it only while it is the static
   * current notifier during onCreate.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier that was current, and it is put back after
    // super.onCreate, so registrations made later by other components do not land in this
    // activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the overridden setContentView still notifies this
    // activity's own notifier, which triggers onViewChanged.
    setContentView(R.layout.activity_account_info);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view of the wrong type fails with ClassCastException where the
    // caller assigns the result.
    return ((T) findViewById(id));
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Window features must be requested before content is set, which holds because this runs
    // before super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after the layout is attached, so the lookups in onViewChanged can find the
    // views.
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

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
    return new IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Any id missing from the layout leaves its field null, and the null checks below then skip
    // its listener.
    aci_tv_username = ((TextView) hasViews.internalFindViewById(R.id.aci_tv_username));
    aci_tv_phone = ((TextView) hasViews.internalFindViewById(R.id.aci_tv_phone));
    aci_tv_email = ((TextView) hasViews.internalFindViewById(R.id.aci_tv_email));
    aai_tv_server_address = ((TextView) hasViews.internalFindViewById(R.id.aai_tv_server_address));
    aai_tv_region = ((TextView) hasViews.internalFindViewById(R.id.aai_tv_region));
    aai_text_email = ((TextView) hasViews.internalFindViewById(R.id.aai_text_email));
    aai_rl_modify_mobile = ((RelativeLayout) hasViews.internalFindViewById(R.id.aai_rl_modify_mobile));
    aai_rl_email = ((RelativeLayout) hasViews.internalFindViewById(R.id.aai_rl_email));
    aci_rl_region = ((RelativeLayout) hasViews.internalFindViewById(R.id.aci_rl_region));
    aci_rl_server = ((RelativeLayout) hasViews.internalFindViewById(R.id.aci_rl_server));
    aai_rl_wechat = ((RelativeLayout) hasViews.internalFindViewById(R.id.aai_rl_wechat));
    aai_split_line_oversea = hasViews.internalFindViewById(R.id.aai_split_line_oversea);
    aai_split_line_domestic = hasViews.internalFindViewById(R.id.aai_split_line_domestic);
    aai_split_line_wechat = hasViews.internalFindViewById(R.id.aai_split_line_wechat);
    aai_split_line_region = hasViews.internalFindViewById(R.id.aai_split_line_region);
    aai_rl_cancel_Account = ((RelativeLayout) hasViews.internalFindViewById(R.id.aai_rl_cancel_Account));
    mBaseTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.rr_base_title));
    // These four views only receive click listeners and are not kept in fields.
    View view_aai_ib_back = hasViews.internalFindViewById(R.id.aai_ib_back);
    View view_aai_tv_modify_pass = hasViews.internalFindViewById(R.id.aai_tv_modify_pass);
    View view_aai_rl_username = hasViews.internalFindViewById(R.id.aai_rl_username);
    View view_aai_rl_avatar = hasViews.internalFindViewById(R.id.aai_rl_avatar);
    if (view_aai_ib_back!= null) {
      view_aai_ib_back.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickBack();
        }

      }
      );
    }
    if (view_aai_tv_modify_pass!= null) {
      view_aai_tv_modify_pass.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickModifyPass();
        }

      }
      );
    }
    if (view_aai_rl_username!= null) {
      view_aai_rl_username.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickUserName();
        }

      }
      );
    }
    if (aai_rl_email!= null) {
      // The email row and the mobile row both call clickMailOrMobile.
      aai_rl_email.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickMailOrMobile();
        }

      }
      );
    }
    if (aai_rl_modify_mobile!= null) {
      aai_rl_modify_mobile.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickMailOrMobile();
        }

      }
      );
    }
    if (view_aai_rl_avatar!= null) {
      view_aai_rl_avatar.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickAvatar();
        }

      }
      );
    }
    if (aai_rl_cancel_Account!= null) {
      aai_rl_cancel_Account.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          AccountInfoActivity_.this.clickCancelAccount();
        }

      }
      );
    }
    // Runs last, so initBaseViews and initViews can rely on every field and listener set above.
    initBaseViews();
    initViews();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder
      <lanvitia.view.activity.AccountInfoActivity_.IntentBuilder_>
  {

    private Fragment fragment;
    private androidx.fragment.app.Fragment fragmentSupport;

    public IntentBuilder_(Context context) {
      super(context, AccountInfoActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), AccountInfoActivity_.class);
      this.fragment = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragmentSupport) {
      super(fragmentSupport.getActivity(), AccountInfoActivity_.class);
      this.fragmentSupport = fragmentSupport;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment wins over the platform fragment, which wins over the context. Only
      // the platform-fragment and Activity paths pass lastOptions to the start call.
      if (fragmentSupport!= null) {
        fragmentSupport.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          fragment.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            // A non-Activity context cannot receive a result, so the request code is dropped and
            // the screen is started plainly.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
