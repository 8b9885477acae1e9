package com.activity;

import com.model.FeedNew;
import com.utils.StringChecker;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

/**
 * Fills a feed item from a link preview. If the page gives no image, nothing is set; the
 * youtube/vimeo check in that branch has no effect.
 */
class EventDetailCollapse$60 implements ResponseListener {

    final FeedNew val$feedNew;
    final String val$url;
    final EventDetailCollapse this$0;

    EventDetailCollapse$60(EventDetailCollapse abstractInputSource, FeedNew feedNew, String url) {
        this.this$0 = abstractInputSource;
        this.val$feedNew = feedNew;
        this.val$url = url;
    }

    public void onData(MetaData metaData) {
        if (StringChecker.isNotBlank(metaData.getImageurl())) {
            this.val$feedNew.setImage(metaData.getImageurl());
        } else {
            if (!this.val$url.contains("youtube")) {
                this.val$url.contains("vimeo");
            }
        }
        // Site name from the preview wins; otherwise the url is matched for youtube, then vimeo,
        // and the source stays unset if neither matches.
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
        // Marked video if the site name is youtube/vimeo (any case), the preview url contains mp4,
        // or the request url names youtube/vimeo; otherwise weblink. getSitename() and getUrl()
        // are dereferenced here with no blank check.
        if (!metaData.getSitename().equalsIgnoreCase("youtube")
                && !metaData.getSitename().equalsIgnoreCase("vimeo")
                && !metaData.getUrl().contains("mp4")
                && !this.val$url.contains("youtube")
                && !this.val$url.contains("vimeo")) {
            this.val$feedNew.setType("weblink");
            if (StringChecker.isNotBlank(metaData.getFavicon())) {
                this.val$feedNew.setSourceIcon(metaData.getFavicon());
            }
        } else {
            this.val$feedNew.setType("video");
        }
        // Progress bar is cleared before the refresh so the redrawn row no longer shows loading.
        this.val$feedNew.setShowProgressBar(false);
        this.this$0.adapter.notifyDataSetChanged();
    }

    /**
     * A failed preview still clears the spinner; fields keep whatever they held before.
     */
    public void onError(Exception e) {
        this.val$feedNew.setShowProgressBar(false);
        if (this.this$0.adapter != null) {
            this.this$0.adapter.notifyDataSetChanged();
        }
    }
}
