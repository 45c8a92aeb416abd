/*
 * STAND-IN for the shizhefei ViewPagerIndicator library (not served): a row of equal-width tabs; the
 * selected tab gets the transition's selected look and the scroll bar drawn under it.
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

public class FixedIndicatorView extends LinearLayout {
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private DrawableBar scrollBar;
    private OnTransitionTextListener transitionListener;
    private OnTabClickListener tabClickListener;
    private int selected;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setScrollBar(DrawableBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        transitionListener = listener;
    }

    void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    void setTabs(List<View> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(v -> {
                if (tabClickListener != null) {
                    tabClickListener.onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    void select(int position) {
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            if (transitionListener != null) {
                // The tab's colour and size switch at once when a page is selected. The library
                // instead blends them step by step as the pages scroll.
                transitionListener.onTransition(getChildAt(i), i == position);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar is drawn only under the selected tab and jumps there on selection. The library's
        // bar instead slides along with the page scroll.
        if (scrollBar != null && selected < getChildCount()) {
            View tab = getChildAt(selected);
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
