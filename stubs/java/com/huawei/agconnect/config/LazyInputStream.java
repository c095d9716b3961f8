// Stand-in for Huawei AppGallery Connect's lazily opened config stream
// (com.huawei.agconnect.config.LazyInputStream): the app says how to open it; it opens once, on use.
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    private final Context mContext;

    public LazyInputStream(Context context) {
        mContext = context;
    }

    public abstract InputStream get(Context context);

    InputStream open() {
        return get(mContext);
    }
}
