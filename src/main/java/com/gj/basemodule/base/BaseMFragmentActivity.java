/*
 * Fixes the order in which a page is set up. onCreate first sets hostActivity and inflates the
 * layout from getLayoutRes. It then calls initData, initWidgets and setEventsListeners in that
 * order, so each later step finds the views and the data already in place.
 */
package com.gj.basemodule.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseMFragmentActivity extends FragmentActivity {
    protected Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(getLayoutRes());
        initData(savedInstanceState);
        initWidgets();
        setEventsListeners();
    }

    protected abstract int getLayoutRes();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initWidgets();

    protected abstract void setEventsListeners();
}
