/*
 * Feeds a searchable country list, optionally showing each country's dialing code. The full list
 * is kept as given, and a filtered copy is rebuilt from it whenever the search box text changes.
 * That copy drives the count, row binding and click handling. A row gets a letter header when it
 * is the first index carrying its sort letter. Tapping a row hands that country to the listener
 * and hides the soft keyboard.
 */
package lanvitia.view.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uniarch.mobile.phone.R;

import java.util.ArrayList;
import java.util.List;

import lanvitia.model.bean.custom.CountryBean;
import lanvitia.operation.listener.CountryCodePickerListener;
import lanvitia.view.custom.CountryCodePickerSideBar;

public class CountryCodePickerAdapter extends BaseAdapter {

    /**
     * Subset of masterCountries matching the current query; it is replaced wholesale, never edited
     * in place.
     */
    private List<CountryBean> filteredCountries = null;
    /**
     * Source list, stored by reference as passed in.
     */
    private List<CountryBean> masterCountries = null;

    private CountryCodePickerSideBar sideBar;
    private Context context;
    private EditText editText_search;
    private TextView textView_noResult;
    private CountryCodePickerListener listener;
    /**
     * Mode read by setCountry: 0 hides the dialing code, 1 shows it only when isSupportPhone is
     * true, and any other value shows it.
     */
    private int countrySelectfrom;
    private boolean isSupportPhone;
    public CountryCodePickerAdapter(Context context, List<CountryBean> allCountries, EditText editText_search, TextView textView_noResult, CountryCodePickerSideBar sideBar, CountryCodePickerListener listener, int countrySelectfrom, boolean isSupportPhone) {
        this.context = context;

        this.masterCountries = allCountries;

        this.sideBar = sideBar;
        this.textView_noResult = textView_noResult;
        this.editText_search = editText_search;
        this.listener=listener;

        // Runs after masterCountries is assigned because the filter iterates it; the initial query
        // is the empty string.
        filteredCountries = getFilteredCountries("");

        this.countrySelectfrom=countrySelectfrom;
        this.isSupportPhone=isSupportPhone;

        setTextWatcher();
    }

    private void setTextWatcher() {
        // Without a search box no watcher is installed, and the filtered list stays as built in
        // the constructor.
        if(editText_search != null) {
            editText_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filtering runs on each text change. The side bar is hidden while a query is
                    // present and returns when the box is emptied.
                    CountryCodePickerAdapter.this.applyQuery(s.toString());
                    if(s.length()> 0){
                        sideBar.setVisibility(View.GONE);
                    }else {
                        sideBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * The no-result label is hidden first and shown again only if the lowercased query matches
     * nothing.
     */
    private void applyQuery(String query){
        textView_noResult.setVisibility(View.GONE);

        filteredCountries = getFilteredCountries(query.toLowerCase());
        if(filteredCountries.size() == 0){
            textView_noResult.setVisibility(View.VISIBLE);
        }

        notifyDataSetChanged();
    }

    /**
     * Linear pass over the master list that keeps its order; whether a country matches is decided
     * entirely by its isEligibleForQuery.
     */
    private List<CountryBean> getFilteredCountries(String searchString){
        List <CountryBean> filtered = new ArrayList <>();
        for (CountryBean country : masterCountries) {
            if(country.isEligibleForQuery(searchString)){
                filtered.add(country);
            }
        }
        return filtered;
    }

    @Override
    public int getCount() {
        return filteredCountries.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CountryCodeViewHolder countryCodeViewHolder;

        // Fresh rows build a holder from the inflated view and cache it in the tag; recycled rows
        // reuse that holder.
        if(convertView == null){
            convertView = View.inflate(context,R.layout.layout_recycler_country_tile, null);
            countryCodeViewHolder = new CountryCodeViewHolder(convertView);
            convertView.setTag(countryCodeViewHolder);
        }else{
            countryCodeViewHolder= (CountryCodeViewHolder) convertView.getTag();
        }

        countryCodeViewHolder.setCountry(filteredCountries.get(position),this.countrySelectfrom,this.isSupportPhone);
        // The listener reads filteredCountries at click time with this position, so it uses
        // whichever list is current when the tap happens.
        countryCodeViewHolder.getMainView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.getSelectedCountry(filteredCountries.get(position));
                }
                //选中后隐藏键盘
                if(v != null && filteredCountries.get(position) != null) {
                    InputMethodManager inputMethodManager =(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });



        // The header shows only at the first index carrying this row's first sort letter. For sort
        // letters A, A, B, position 1 finds A first at index 0 and hides its header, while
        // position 2 is itself the first B and shows one.
        int c = getSectionForPosition(position);
        //设置HeaderView
        if (position == getPositionForSection(c)) {
            // 该字母首次出现
            countryCodeViewHolder.linearLayout_letter.setVisibility(View.VISIBLE);
            TextView textView_letter = (TextView) countryCodeViewHolder.linearLayout_letter.findViewById(R.id.textView_letter);
            textView_letter.setText(filteredCountries.get(position).getSortLetters());
        } else {
            countryCodeViewHolder.linearLayout_letter.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the char code of the first sort letter as-is, or -1 for a null entry.
     */
    private int getSectionForPosition(int position) {
        if (filteredCountries.get(position) != null) {
            return filteredCountries.get(position).getSortLetters().charAt(0);
        }
        return -1;
    }

    /**
     * Scans from the start, comparing each uppercased first sort letter to section; returns the
     * first match or -1 if none matches.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (filteredCountries.get(i) != null && filteredCountries.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Caches a row's views. The row root must be a RelativeLayout because the constructor casts
     * the view to one.
     */
    private static class CountryCodeViewHolder {
        RelativeLayout relativeLayout_main;
        TextView textView_name;
        ImageView imageViewFlag;
        LinearLayout linearFlagHolder,linearLayout_letter;
        TextView country_phone_code;
        RelativeLayout phone_code_view;

        CountryCodeViewHolder(View view){
            relativeLayout_main = (RelativeLayout) view;
            textView_name = (TextView)relativeLayout_main.findViewById(R.id.textView_countryName);
            imageViewFlag = (ImageView)relativeLayout_main.findViewById(R.id.image_flag);
            linearFlagHolder = (LinearLayout)relativeLayout_main.findViewById(R.id.linear_flag_holder);
            linearLayout_letter= (LinearLayout) relativeLayout_main.findViewById(R.id.linearLayout_letter);
            country_phone_code= (TextView) relativeLayout_main.findViewById(R.id.country_phone_code);
            phone_code_view= (RelativeLayout) relativeLayout_main.findViewById(R.id.phone_code_view);
        }

        /**
         * A null country hides the name, flag and code. Otherwise the name and flag are set, and
         * the code shows as "+" plus the phone code, so mode 2 with phone code 44 shows +44, while
         * mode 1 without phone support hides it.
         */
        void setCountry(CountryBean country,int countrySelectfrom,boolean isSupportPhone) {
            if(country != null){
                textView_name.setVisibility(View.VISIBLE);
                linearFlagHolder.setVisibility(View.VISIBLE);

                textView_name.setText(country.getName());
                imageViewFlag.setImageResource(country.getFlagID());

                if(countrySelectfrom != 0 &&
                        (countrySelectfrom != 1 || isSupportPhone)) {
                    country_phone_code.setText("+" + country.getPhoneCode());
                }else {
                    phone_code_view.setVisibility(View.GONE);
                }
            }else{
                textView_name.setVisibility(View.GONE);
                linearFlagHolder.setVisibility(View.GONE);
                phone_code_view.setVisibility(View.GONE);
            }
        }

        RelativeLayout getMainView(){
            return relativeLayout_main;
        }
    }
}
