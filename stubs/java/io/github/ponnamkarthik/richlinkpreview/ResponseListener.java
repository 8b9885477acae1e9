// Stand-in for RichLinkPreview (not served by any registry): only the members this app calls.
package io.github.ponnamkarthik.richlinkpreview;

public interface ResponseListener {
    void onData(MetaData metaData);

    void onError(Exception e);
}
