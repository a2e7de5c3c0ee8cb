package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Layout manager of the editor's footer strip. LinearLayoutManager already measures itself for
 * wrap_content, so only the constructor is needed.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
