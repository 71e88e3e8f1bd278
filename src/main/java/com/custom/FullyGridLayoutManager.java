package com.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid that measures all its items (auto-measure), so that it shows whole inside a ScrollView. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
