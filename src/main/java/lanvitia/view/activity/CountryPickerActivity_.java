/*
 * Binds this screen's views and click handlers onto CountryPickerActivity and offers a builder for
 * starting it. onCreate registers this instance with its own OnViewChangedNotifier. Each
 * setContentView call then fires that notifier, which runs onViewChanged: it looks up every
 * annotated view, attaches the cover, back and preferred-row click handlers, then calls
 * initBaseViews and main. Because setContentView runs after super.onCreate, the intent extras have
 * already been read when main runs.
 */
package lanvitia.view.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.uniarch.mobile.phone.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import lanvitia.view.custom.CountryCodePickerSideBar;
import lanvitia.view.custom.CountrySearchEditText;

public final class CountryPickerActivity_ extends CountryPickerActivity
    implements HasViews, OnViewChangedListener {

  /**
   * Collects the listeners registered during init_ so that setContentView can notify them.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in only around init_ and super.onCreate, so
    // registerOnViewChangedListener reaches this instance's notifier; the previous notifier is
    // restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_country_picker);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Window features must be requested before setContentView, so this runs before the layout is
    // set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant triggers onViewChanged, so the views are rebound after any
    // layout change.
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

  public static CountryPickerActivity_.IntentBuilder_ intent(Context context) {
    return new CountryPickerActivity_.IntentBuilder_(context);
  }

  public static CountryPickerActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new CountryPickerActivity_.IntentBuilder_(fragment);
  }

  public static CountryPickerActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
    return new CountryPickerActivity_.IntentBuilder_(fragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    country_phone_code = hasViews.internalFindViewById(R.id.country_phone_code);
    country_phone_view = hasViews.internalFindViewById(R.id.country_phone_view);
    sideBar = hasViews.internalFindViewById(R.id.sidrbar);
    iv_delete = hasViews.internalFindViewById(R.id.acp_iv_delete);
    tv_noResult = hasViews.internalFindViewById(R.id.textView_noresult);
    tv_dialog = hasViews.internalFindViewById(R.id.acp_tv_dialog);
    lv_countryList = hasViews.internalFindViewById(R.id.acp_lv_countryList);
    tv_countryPreferred = hasViews.internalFindViewById(R.id.acp_tv_countryPreferred);
    ll_countryPreferred = hasViews.internalFindViewById(R.id.acp_ll_countryPreferred);
    editText_search = hasViews.internalFindViewById(R.id.editText_search);
    cover = hasViews.internalFindViewById(R.id.view_cover);
    mBaseTitle = hasViews.internalFindViewById(R.id.ac_rl_title);
    View back_view = hasViews.internalFindViewById(R.id.acp_ib_back);
    // Listeners are attached only when the layout contains the view; a missing id leaves the field
    // null and the click unwired.
    if (cover != null) {
      cover.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CountryPickerActivity_.this.clickCover();
        }
      });
    }
    if (back_view != null) {
      back_view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CountryPickerActivity_.this.clickClose();
        }
      });
    }
    if (ll_countryPreferred != null) {
      ll_countryPreferred.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CountryPickerActivity_.this.clickPrefer();
        }
      });
    }
    // Runs last, once every field is bound, because main uses those views directly.
    initBaseViews();
    main();
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<CountryPickerActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, CountryPickerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      super(fragment.getActivity(), CountryPickerActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
      super(fragment.getActivity(), CountryPickerActivity_.class);
      fragmentSupport_ = fragment;
    }

    /**
     * Picks the starter in this order: androidx fragment (without options), platform fragment,
     * then activity via ActivityCompat. A context that is not an activity can only start it
     * without a result, so requestCode is ignored there.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_ != null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_ != null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
