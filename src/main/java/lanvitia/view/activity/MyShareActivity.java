/*
 * Shows the user's share records in a list with a search box, and lets the user switch into an
 * edit mode to select records and cancel their sharing. The record list and its check states live
 * in the SharedRecordManager singleton, and getShareRecords returns either that list or a
 * keyword-filtered list, depending on serachMode. main() only shows a waiting dialog and requests
 * the data. The list is drawn by initViewAndData, which runs on the refresh event and after every
 * edit, close, select-all or check change. initViewAndData builds the adapter once and reloads it
 * afterwards, then calls changeMode to set the bars and buttons for isEdit, and finally dismisses
 * the waiting dialog.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.uniarch.mobile.phone.R;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.cloud.ShareRecordDetailBean;
import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.model.httpdata.HttpDataModel;
import lanvitia.operation.constant.EventConstant;
import lanvitia.operation.manager.SharedRecordManager;
import lanvitia.operation.util.AbViewUtil;
import lanvitia.operation.util.DialogUtil;
import lanvitia.operation.util.ScreenUtil;
import lanvitia.operation.util.SearchUtil;
import lanvitia.operation.util.ToastUtil;
import lanvitia.view.adapter.MySharedAdapter;
import lanvitia.view.custom.IconCenterEditText;
import lanvitia.view.listview.ShareListView;

/**
 * Views are bound and main() is called by MyShareActivity_ once the layout is set, so the
 * annotated fields below are still null before main() runs.
 */
@EActivity(R.layout.activity_my_share)
public class MyShareActivity extends BaseActivity
{
    @ViewById(R.id.ams_ib_back)
    ImageButton viewBack;

    @ViewById(R.id.ams_ib_edit)
    ImageButton viewEdit;

    @ViewById(R.id.ams_ib_close)
    ImageButton viewClose;

    @ViewById(R.id.ams_lv_share_list)
    ShareListView listView;

    @ViewById(R.id.ams_tv_title)
    TextView viewTitle;

    @ViewById(R.id.ams_tv_no_tip)
    TextView viewTip;

    /**
     * Null until the first initViewAndData call creates it; after that it is reused through
     * initData and notifySearchResult.
     */
    private MySharedAdapter adapter;

    @ViewById(R.id.ams_ll_bar)
    LinearLayout viewBottomBar;

    @ViewById(R.id.ams_iv_cancel_share)
    ImageView viewCancelShare;

    @ViewById(R.id.ams_iv_select_all)
    TextView viewSelectAll;

    @ViewById(R.id.share_search)
    IconCenterEditText shareSearch;

    @ViewById
    ImageView ivDelete;

    @ViewById
    TextView ams_lv_share_list_count;

    @ViewById
    RelativeLayout rl_share_record_search;

    /**
     * True while in selection mode; initViewAndData passes it to the adapter, and changeMode uses
     * it to choose which bars are shown.
     */
    private boolean isEdit;

    /**
     * Last text of the search box; getShareRecords filters with it whenever serachMode is true.
     */
    private String keyWord;

    /**
     * True when the last filter keyword was non-empty; it switches getShareRecords between the
     * filtered list and the full list.
     */
    private boolean serachMode;

    @ViewById(R.id.ams_rl_top_bar)
    RelativeLayout mBaseTitle;

    @AfterViews
    void main()
    {
        // Starts in browse mode; the waiting dialog shown next is dismissed at the end of
        // initViewAndData.
        isEdit = false;

        DialogUtil.showShareRecordProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));

        // Only requests the records and draws nothing here; drawing happens in initViewAndData,
        // which the VIEW_REFRESH_SHARE_RECORD event handler calls.
        HttpDataModel.getInstance(mContext).getSharedRecord();

        shareSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // keyWord is stored before filtering because getShareRecords reads this field, not
                // the filter argument.
                keyWord = shareSearch.getText().toString();

                filterShareRecords(keyWord);
                // Hides the edit button when nothing matches, so edit mode cannot be entered on an
                // empty result; for example, typing a keyword that matches no record hides the
                // button.
                if (getShareRecords().size() == 0)
                {
                    viewEdit.setVisibility(View.GONE);
                }
                else
                {
                    viewEdit.setVisibility(View.VISIBLE);
                }
            }
        });

        AbViewUtil.bindOneKeyDelete(shareSearch, ivDelete);
        // The one-key delete icon starts hidden.
        ivDelete.setVisibility(View.GONE);
    }

    @Click(R.id.ams_ib_back)
    public void clickBack()
    {
        finish();
    }

    @Click(R.id.ams_ib_edit)
    public void clickEdit()
    {
        // closeSlide(true) and closeMenu run before the redraw so that no row keeps an open slide
        // menu; initViewAndData drops back to browse mode if the list is empty.
        isEdit = true;
        listView.closeSlide(true);
        listView.closeMenu();
        initViewAndData();
    }

    @Click(R.id.ams_ib_close)
    public void clickClose()
    {
        // restoreCheckStatus runs before the redraw so that the adapter, the title and the count
        // are built from the restored check state.
        isEdit = false;
        listView.closeSlide(false);
        SharedRecordManager.getInstance().restoreCheckStatus();
        initViewAndData();
    }

    /**
     * 初始化界面和数据,并设置adapter中的数据
     */
    private void initViewAndData()
    {
        // Taken once for the empty test, the adapter creation and the count label; the other calls
        // to getShareRecords in this method recompute the list.
        List<ShareRecordDetailBean> shareRecordDetailList = getShareRecords();

        // An empty list forces browse mode by clearing isEdit and closing the slide, for example
        // after the last shared record is cancelled while editing.
        if (shareRecordDetailList.size() == 0)
        {
            viewTip.setVisibility(View.VISIBLE);
            isEdit = false;
            listView.closeSlide(false);
        }
        else
        {
            viewTip.setVisibility(View.GONE);
        }

        // The first call builds the adapter, its two listeners, the layout manager and the
        // divider; later calls only hand the adapter the fresh list and mode, so the divider is
        // added only once.
        if (adapter == null)
        {
            adapter = new MySharedAdapter(mContext, shareRecordDetailList, isEdit);
            adapter.setOnItemCheckedChangeListener(new MySharedAdapter.OnItemCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged()
                {
                    // Every check change redraws the screen, so the title count, the cancel button
                    // and the select-all state follow the selection.
                    initViewAndData();
                }
            });
            adapter.setOnItemDeleteClickListener(new MySharedAdapter.onItemDeleteListener()
            {

                @Override
                public void onDeleteClick(int position)
                {
                    // Shows the current list size minus one, so 5 records display 4.
                    ams_lv_share_list_count.setText(String.format(getResources().getString(R.string.ams_lv_share_list_count), getShareRecords().size() - 1));
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            listView.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.share_item_divider));
            listView.addItemDecoration(dividerItemDecoration);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.initData(getShareRecords(), isEdit);
        }
        // Closes any row menu left open after the data changes.
        listView.closeMenu();

        // The count label is formatted with this method's list size, so 3 matching records put 3
        // into the format string.
        ams_lv_share_list_count.setText(String.format(getResources().getString(R.string.ams_lv_share_list_count), shareRecordDetailList.size()));
        ams_lv_share_list_count.setVisibility(View.VISIBLE);

        // Runs after the empty check above, which may have cleared isEdit.
        changeMode();

        // Ends the waiting state started in main() or clickCancelShare.
        DialogUtil.dismissShareRecordProgressDialog();
    }

    /**
     * 当列表是编辑或者非编辑状态时初始化界面
     */
    private void changeMode()
    {
        // Edit mode hides the search, back and edit buttons and shows close, the title and the
        // bottom bar; browse mode does the reverse and shows the edit button only when records
        // exist.
        if (isEdit)
        {
            rl_share_record_search.setVisibility(View.GONE);
            viewBack.setVisibility(View.GONE);
            viewEdit.setVisibility(View.GONE);
            viewClose.setVisibility(View.VISIBLE);

            // Both numbers come from getShareRecords, so a keyword kept from browse mode limits
            // them to the matching records.
            int countSelectedNum = SharedRecordManager.getInstance().countSelectedNum(getShareRecords());
            int allNum = getShareRecords().size();
            viewTitle.setVisibility(View.VISIBLE);
            // The title is the checked label followed by the count in parentheses, for example the
            // label plus (2).
            viewTitle.setText(getResources().getString(R.string.already_checked) + "(" + countSelectedNum + ")");
            viewBottomBar.setVisibility(View.VISIBLE);

            // Cancel-share is disabled while nothing is selected.
            if (countSelectedNum == 0)
            {
                viewCancelShare.setEnabled(false);
            }
            else
            {
                viewCancelShare.setEnabled(true);
            }

            // Select-all stays enabled and shows as selected only when every listed record is
            // checked: 4 of 4 selects it, 3 of 4 does not.
            if (countSelectedNum == allNum)
            {
                viewSelectAll.setEnabled(true);
                viewSelectAll.setSelected(true);
            }
            else
            {
                viewSelectAll.setEnabled(true);
                viewSelectAll.setSelected(false);
            }
        }
        else
        {
            rl_share_record_search.setVisibility(View.VISIBLE);
            viewBack.setVisibility(View.VISIBLE);
            if (getShareRecords().size() == 0)
            {
                viewEdit.setVisibility(View.GONE);
            }
            else
            {
                viewEdit.setVisibility(View.VISIBLE);
            }
            viewClose.setVisibility(View.GONE);
            viewTitle.setVisibility(View.GONE);
            viewBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑状态全选
     */
    @Click(R.id.ams_iv_select_all)
    void clickSelectAll()
    {
        // Passes the currently listed records, which are filtered when searching; the redraw then
        // shows the new checks, the count and the button states.
        SharedRecordManager.getInstance().operateAllCheckState(getShareRecords());
        initViewAndData();
    }

    /**
     * 在编辑状态下，取消分享设备
     */
    @Click(R.id.ams_iv_cancel_share)
    void clickCancelShare()
    {
        List<ShareRecordDetailBean> shareRecordDetailList = getShareRecords();

        // A toast replaces the confirmation dialog when no record is listed.
        if (shareRecordDetailList.size() == 0)
        {
            ToastUtil.longShow(mContext, getString(R.string.event_list_check));
        }
        else
        {
            DialogUtil.showAskDialog(mContext, R.string.device_manager_cancel_share, R.string.device_manager_cancel_share_ask, R.string.button_ok, R.string.confirm_delete_no, new DialogUtil.OnClickDialogBtnListenner()
            {
                @Override
                public void onClickDialogBtn(int num)
                {
                    // Only the dialog's button 1 starts cancelling; any other value does nothing
                    // here.
                    if (num == 1)
                    {
                        // The waiting dialog stays up until initViewAndData dismisses it on the
                        // next redraw.
                        DialogUtil.showShareRecordProgressDialog(mContext, getString(R.string.dialog_message_please_waiting));
                        SharedRecordManager.getInstance().cancelShareForSelected(getShareRecords());
                    }
                }
            }, true);
        }
    }

    /**
     * The base class hooks below are not used by this screen and stay empty.
     */
    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void setSubClassContext()
    {

    }

    @Override
    public void onEventMainThread(APIMessageBean bean)
    {

    }

    @Override
    public void onEventMainThread(BaseMessageBean bean)
    {
        // share record result: show the optional tip and refresh the list
        if (bean.event == EventConstant.VIEW_REFRESH_SHARE_RECORD)
        {
            // data must be null or a String; null means a refresh with no toast.
            String tip = (String) bean.data;

            if (tip != null)
            {
                ToastUtil.shortShow(mContext, tip);
            }
            initViewAndData();
        }
    }

    /**
     * Enlarges the top bar to the status bar height plus baseTitleHeight dp converted to pixels;
     * for example, 24 px plus 48 dp at density 2 gives 120 px. The step is skipped if the bar is
     * absent.
     */
    @Override
    public void initBaseTitle()
    {
        RelativeLayout threeButtonTitle = mBaseTitle;
        if (threeButtonTitle != null)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) threeButtonTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    /**
     * 搜索框搜索功能
     *
     * @param keyWords
     */
    public void filterShareRecords(String keyWords)
    {
        // A null or empty keyword turns search mode off so the full list is shown; any other
        // keyword filters.
        if (!TextUtils.isEmpty(keyWords))
        {
            serachMode = true;
        }
        else
        {
            serachMode = false;
        }
        List<ShareRecordDetailBean> shareRecordDetailList = getShareRecords();
        // Needs the adapter to exist, which means initViewAndData has run before the first text
        // change.
        adapter.notifySearchResult(shareRecordDetailList);

        ams_lv_share_list_count.setText(String.format(getResources().getString(R.string.ams_lv_share_list_count), shareRecordDetailList.size()));
        ams_lv_share_list_count.setVisibility(View.VISIBLE);

        // The no-record tip follows the filtered result, so a keyword with no match shows it.
        if (shareRecordDetailList.size() == 0)
        {
            viewTip.setVisibility(View.VISIBLE);
        }
        else
        {
            viewTip.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputed on every call: in search mode SearchUtil filters the manager's full list by
     * keyWord, otherwise the manager's list is returned as is.
     */
    private List<ShareRecordDetailBean> getShareRecords()
    {
        if (serachMode)
        {
            return SearchUtil.searchSharedRecord(keyWord, SharedRecordManager.getInstance().getShareRecordDetailList());
        }
        else
        {
            return SharedRecordManager.getInstance().getShareRecordDetailList();
        }
    }

}
