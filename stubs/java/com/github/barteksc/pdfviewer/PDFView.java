// Stand-in for AndroidPdfViewer's document view (com.github.barteksc.pdfviewer.PDFView). The
// document is read with Apache PDFBox (its pages and their sizes); a document that can't be read
// goes to the onError listener. Each page is shown, one under the other at the view's width and in
// the page's proportions, as a white sheet that names the page ("Page 2 of 5"); nothing of the
// page's content is drawn.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;

public class PDFView extends RecyclerView {
    /** Width and height of each page, in points. */
    private final List<float[]> mPages = new ArrayList<float[]>();
    private boolean mSwipeEnabled = true;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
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
        setAdapter(null);
        mPages.clear();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri);
             PDDocument document = PDDocument.load(in)) {
            for (PDPage page : document.getPages()) {
                PDRectangle box = page.getMediaBox();
                boolean turned = page.getRotation() % 180 != 0;
                mPages.add(new float[] {turned ? box.getHeight() : box.getWidth(), turned ? box.getWidth() : box.getHeight()});
            }
        } catch (IOException | RuntimeException e) {
            mPages.clear();
            if (onError != null) {
                onError.onError(e);
            }
            return;
        }
        setAdapter(new PageAdapter());
        scrollToPosition(Math.max(0, Math.min(defaultPage, mPages.size() - 1)));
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
            TextView page = new TextView(parent.getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setTextColor(Color.DKGRAY);
            page.setGravity(Gravity.CENTER);
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = 8;
            page.setLayoutParams(params);
            return new ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            float[] size = mPages.get(position);
            TextView page = (TextView) holder.itemView;
            page.setHeight(Math.max(1, Math.round(width * size[1] / Math.max(1f, size[0]))));
            page.setText("Page " + (position + 1) + " of " + mPages.size());
        }

        @Override
        public int getItemCount() {
            return mPages.size();
        }
    }
}
