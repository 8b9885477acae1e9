// Stand-in for RichLinkPreview (not served by any registry): only the members this app calls.
package io.github.ponnamkarthik.richlinkpreview;

import android.os.Handler;
import android.os.Looper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Fetches a page with jsoup on a background thread and reads its Open Graph tags, falling back to
 * the title element, the meta description and the icon link. The listener is called on the main
 * thread.
 */
public class RichPreview {

    private final ResponseListener responseListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RichPreview(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void getPreview(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final MetaData metaData = read(url, Jsoup.connect(url).get());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onData(metaData);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            responseListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private static MetaData read(String url, Document doc) {
        MetaData metaData = new MetaData();
        String title = doc.select("meta[property=og:title]").attr("content");
        metaData.setTitle(title.isEmpty() ? doc.title() : title);
        String description = doc.select("meta[property=og:description]").attr("content");
        metaData.setDescription(description.isEmpty() ? doc.select("meta[name=description]").attr("content") : description);
        metaData.setImageurl(doc.select("meta[property=og:image]").attr("abs:content"));
        metaData.setSitename(doc.select("meta[property=og:site_name]").attr("content"));
        String pageUrl = doc.select("meta[property=og:url]").attr("content");
        metaData.setUrl(pageUrl.isEmpty() ? url : pageUrl);
        metaData.setFavicon(doc.select("link[rel~=(?i)^(shortcut )?icon$]").attr("abs:href"));
        return metaData;
    }
}
