package com.activity;

import android.view.View;

/**
 * Click handler that calls the enclosing screen's retry on each tap.
 */
class EventDetailCollapse$62 implements View.OnClickListener {
    final EventDetailCollapse this$0;

    EventDetailCollapse$62(EventDetailCollapse abstractInputSource) {
        this.this$0 = abstractInputSource;
    }

    public void onClick(final View v) {
        this.this$0.retry();
    }
}
