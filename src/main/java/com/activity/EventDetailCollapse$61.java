package com.activity;

import com.model.FeedNew;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

/**
 * Same as the preview listener above except the type rule sets no source icon, and a missing image
 * leaves the item unchanged.
 */
class EventDetailCollapse$61 implements ResponseListener {
    final FeedNew val$feedNew;
    final String val$url;
    final EventDetailCollapse this$0;

    EventDetailCollapse$61(EventDetailCollapse abstractInputSource, FeedNew feedNew, String url) {
        this.this$0 = abstractInputSource;
        this.val$feedNew = feedNew;
        this.val$url = url;
    }

    public void onData(MetaData metaData) {
        if (StringChecker.isNotBlank(metaData.getImageurl())) {
            this.val$feedNew.setImage(metaData.getImageurl());
        }
        if (StringChecker.isNotBlank(metaData.getSitename())) {
            this.val$feedNew.setSource(metaData.getSitename());
        } else {
            if (this.val$url.contains("youtube")) {
                this.val$feedNew.setSource("youtube");
            } else {
                if (this.val$url.contains("vimeo")) {
                    this.val$feedNew.setSource("vimeo");
                }
            }
        }
        if (StringChecker.isNotBlank(metaData.getTitle())) {
            this.val$feedNew.setComment(metaData.getTitle());
        }
        // Video when either name check or an mp4 preview url matches; getSitename() and getUrl()
        // must be non-null here.
        if (!metaData.getSitename().equalsIgnoreCase("youtube")
                && !metaData.getSitename().equalsIgnoreCase("vimeo")
                && !metaData.getUrl().contains("mp4")
                && !this.val$url.contains("youtube")
                && !this.val$url.contains("vimeo")) {
            this.val$feedNew.setType("weblink");
        } else {
            this.val$feedNew.setType("video");
        }
        this.val$feedNew.setShowProgressBar(false);
        // Unlike onError, adapter is not null-checked here.
        this.this$0.adapter.notifyDataSetChanged();
    }

    public void onError(Exception e) {
        this.val$feedNew.setShowProgressBar(false);
        if (this.this$0.adapter != null) {
            this.this$0.adapter.notifyDataSetChanged();
        }
    }
}
