package com.activity;

import android.view.View;

/**
 * Click handler that re-runs the enclosing screen's retry on every tap.
 */
class EventDetailCollapse$23 implements View.OnClickListener {
    final EventDetailCollapse this$0;

    EventDetailCollapse$23(EventDetailCollapse async) {
        this.this$0 = async;
    }

    public void onClick(final View v) {
        this.this$0.retry();
    }
}
