/*
 * Displays a PDF whose address arrives in the PDFURL intent extra, and keeps a local copy in the
 * device-manual directory. main() either opens an existing copy at once, or downloads to a .part
 * file while showing progress, renames it on success and opens it. A failed download or a missing
 * extra shows a failure text. mFile and mPartFile are shared by the download callbacks, the back
 * handler and cleanup, and isBackPressed keeps the failure text hidden once the user has left.
 */
package lanvitia.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.uniarch.mobile.phone.R;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import lanvitia.model.bean.eventbus.APIMessageBean;
import lanvitia.model.bean.eventbus.BaseMessageBean;
import lanvitia.operation.util.DownLoadUtil;
import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SDCardUtil;
import lanvitia.operation.util.ScreenUtil;

@EActivity(R.layout.act_pdf_display)
public class PDFDisplayActivity extends BaseActivity {
    @Click(R.id.adm_ib_back)
    void clickBack() {
        onBackPressed();
    }
    @ViewById(R.id.add_rl_top)
    RelativeLayout mBaseTitle;

    @ViewById(R.id.apd_pb_loading)
    ProgressBar mLoadProgressBar;

    @ViewById(R.id.pdfView)
    PDFView mPDFView;

    @ViewById(R.id.apd_tv_load_fail)
    TextView tvLoadFail;

    @ViewById(R.id.apd_rl_loading_bg)
    RelativeLayout mLoadingBG;

    /**
     * Set once back is pressed; later showErrorText() calls then leave the failure text hidden.
     */
    private boolean isBackPressed;
    private File mFile;
    private File mPartFile;

    @AfterViews
    void main() {
        // The address comes only from the PDFURL extra; when it is absent, nothing is downloaded
        // and the failure text is shown.
        String PDFURL = getIntent().getStringExtra("PDFURL");
        if (null != PDFURL) {
            displayPDFFile(PDFURL);
        } else {
            showErrorText();
        }
    }

    /**
     * Builds the local paths from the last URL segment: for a/b/manual.pdf the copy is
     * <dir>/manual.pdf and the download is written to <dir>/manual.pdf.part.
     */
    private void displayPDFFile(String url) {
        String path = SDCardUtil.getDeviceManualDirectory();
        String name = getFileName(url);
        String uriStr = path + File.separator + name;
        mFile = new File(uriStr);
        mPartFile = new File(uriStr + ".part");

        // The Uri points at the final name, so it stays valid after the part file is renamed.
        Uri uri = Uri.fromFile(mFile);
        if (mFile == null || name == null) {
            return;
        }

        // An existing file is treated as complete. A download is written to the part file and only
        // renamed to the final name once complete; failed and cancelled downloads delete their part
        // file.
        if (mFile.exists()) {
            mLoadingBG.setVisibility(View.GONE);
            displayFromUri(uri);
        } else {
            // Shows the progress overlay at 0 before the first progress callback arrives.
            showDownloadProgress(0);
            // Progress and result callbacks may come from another thread. The @UiThread methods
            // move their view changes onto the main thread, and the PDF is loaded there too.
            DownLoadUtil.getInstance().download(url, mPartFile.getPath(), new DownLoadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    LogUtil.i(true, "PDF File Download Success");
                    // The rename happens before the viewer opens the Uri, so the viewer reads the
                    // finished file under its final name.
                    mPartFile.renameTo(mFile);
                    hiddenDownloadLoading();
                    runOnUiThread(() -> displayFromUri(uri));
                }

                @Override
                public void onDownloading(int progress) {
                    showDownloadProgress(progress);
                }

                @Override
                public void onDownloadFailed(Exception e) {
                    LogUtil.i(true, "PDF File Download Failed");
                    hiddenDownloadLoading();
                    showErrorText();
                    // Removes the partial data the failed download left behind.
                    deleteUnfinshFile();
                }
            });
        }
    }

    private void deleteUnfinshFile() {
        if (mPartFile != null && mPartFile.exists()) {
            mPartFile.delete();
        }
    }

    @UiThread
    void showDownloadProgress(int progress) {
        mLoadProgressBar.setVisibility(View.VISIBLE);
        mLoadingBG.setVisibility(View.VISIBLE);
        mLoadProgressBar.setProgress(progress);
    }

    @UiThread
    void hiddenDownloadLoading() {
        mLoadProgressBar.setVisibility(View.GONE);
        mLoadingBG.setVisibility(View.GONE);
    }

    /**
     * Takes everything after the last '/'. With no slash, lastIndexOf gives -1, so the whole
     * string comes back; a trailing slash gives an empty name.
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Opens at the first page with swiping on; an error from the viewer shows the failure text.
     */
    private void displayFromUri(Uri uri) {
        mPDFView.fromUri(uri)
                .defaultPage(0)
                .enableSwipe(true)
                .onError(t -> showErrorText())
                .load();
    }

    @UiThread
    void showErrorText() {
        if (!isBackPressed) {
            tvLoadFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initBaseTitle() {
        if (mBaseTitle != null) {
            // This cast expects a RelativeLayout parent; the height is the status bar height plus
            // the title height in pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBaseTitle.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dip2px(this, MainActivity.baseTitleHeight);
            mBaseTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onBackPressed() {
        isBackPressed = true;
        // A visible progress bar means a download is still running, so only then is it cancelled
        // and its part file deleted.
        if (mLoadProgressBar.getVisibility() == View.VISIBLE) {
            mLoadProgressBar.setVisibility(View.GONE);
            mLoadingBG.setVisibility(View.GONE);
            cancleDownload();
        }
        super.onBackPressed();
    }

    /**
     * Stops the running download through the shared DownLoadUtil instance, then removes its part
     * file.
     */
    private void cancleDownload() {
        DownLoadUtil.getInstance().cancleDownload();
        deleteUnfinshFile();
    }

    @Override
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setSubClassContext() {

    }

    @Override
    public void onEventMainThread(APIMessageBean messageBean) {

    }

    @Override
    public void onEventMainThread(BaseMessageBean messageBean) {

    }
}
