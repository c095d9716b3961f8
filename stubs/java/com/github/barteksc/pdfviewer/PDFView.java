// Stand-in for AndroidPdfViewer's document view (com.github.barteksc.pdfviewer.PDFView); hands on
// to android.graphics.pdf.PdfRenderer. Pages are shown one under the other at the view's width and
// drawn as they scroll into sight.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

public class PDFView extends RecyclerView {
    private ParcelFileDescriptor mFile;
    private PdfRenderer mRenderer;
    private boolean mSwipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return mSwipeEnabled;
            }
        });
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void load(Uri uri, int defaultPage, OnErrorListener onError) {
        recycle();
        try {
            mFile = getContext().getContentResolver().openFileDescriptor(uri, "r");
            mRenderer = new PdfRenderer(mFile);
        } catch (IOException | RuntimeException | LinkageError e) {
            recycle();
            if (onError != null) {
                onError.onError(e);
            }
            return;
        }
        setAdapter(new PageAdapter());
        scrollToPosition(Math.max(0, Math.min(defaultPage, mRenderer.getPageCount() - 1)));
    }

    private void recycle() {
        setAdapter(null);
        try {
            if (mRenderer != null) {
                mRenderer.close();
            }
            if (mFile != null) {
                mFile.close();
            }
        } catch (IOException ignored) {
        }
        mRenderer = null;
        mFile = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    public class Configurator {
        private final Uri mUri;
        private int mDefaultPage;
        private OnErrorListener mOnError;

        private Configurator(Uri uri) {
            mUri = uri;
        }

        public Configurator defaultPage(int page) {
            mDefaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            mSwipeEnabled = enable;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            mOnError = listener;
            return this;
        }

        public void load() {
            // Callers may load from a download's thread; the pages are views, set up on the main thread
            new Handler(Looper.getMainLooper()).post(() -> PDFView.this.load(mUri, mDefaultPage, mOnError));
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView page = new ImageView(parent.getContext());
            page.setAdjustViewBounds(true);
            page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            PdfRenderer.Page page = mRenderer.openPage(position);
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        }

        @Override
        public int getItemCount() {
            return mRenderer == null ? 0 : mRenderer.getPageCount();
        }
    }
}
