// Stand-in for RichLinkPreview (not served by any registry): only the members this app calls.
package io.github.ponnamkarthik.richlinkpreview;

/**
 * What a page tells about itself; a value the page does not give is an empty string.
 */
public class MetaData {

    private String url;
    private String imageurl;
    private String title;
    private String description;
    private String sitename;
    private String favicon;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getFavicon() {
        return favicon;
    }

    public void setFavicon(String favicon) {
        this.favicon = favicon;
    }
}
