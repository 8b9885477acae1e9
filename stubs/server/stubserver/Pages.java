// Stand-in for the app's API server: the web pages of the seed's sites, with the Open Graph tags link previews read.
package stubserver;

import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Each event's and each exhibitor's website (seed "website") is answered, by its path, with a
 * small HTML page whose og:title, og:description, og:image and og:site_name come from the
 * event or exhibitor.
 */
final class Pages {

    private final State st;

    Pages(State st) {
        this.st = st;
    }

    /** The page at this path, or null when no site of the seed is there. */
    byte[] page(String path) {
        for (State.Event e : st.events) {
            if (pathOf(e.website).equals(path)) {
                return html(e.name, e.punchLine + ". " + e.description, e.logo, st.organizer.name);
            }
        }
        for (State.Exhibitor x : st.exhibitors) {
            if (pathOf(x.website).equals(path)) {
                return html(x.name, x.profile, x.logo, x.name);
            }
        }
        return null;
    }

    private static String pathOf(String url) {
        if (url == null || !url.startsWith("http")) {
            return "";
        }
        String path = URI.create(url).getPath();
        return path.isEmpty() ? "/" : path;
    }

    private static byte[] html(String title, String description, String image, String siteName) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + meta("og:title", title) + meta("og:description", description)
                + meta("og:image", image) + meta("og:site_name", siteName)
                + "</head><body><h1>" + esc(title) + "</h1><p>" + esc(description) + "</p></body></html>";
        return page.getBytes(StandardCharsets.UTF_8);
    }

    private static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + esc(content) + "\">";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
