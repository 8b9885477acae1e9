// Stand-in for the LinkedIn sign-in provider, which this build cannot have: its sign-in page, token and member-profile calls, answered from the server's state.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static stubserver.Json.obj;
import static stubserver.State.blank;

/**
 * The three provider calls LinkedInWebView and LinkedInFetchData make (www.linkedin.com and
 * api.linkedin.com reach this server through the hosts file):
 * GET /oauth/v2/authorization shows a sign-in form; sent with the member's email (and name) it
 * redirects to redirect_uri with a one-time code and the request's state.
 * POST /oauth/v2/accessToken turns that code into an access token.
 * GET /v1/people/~:(...) with "Authorization: Bearer <token>" answers the member: id, firstName,
 * lastName, emailAddress, pictureUrl. The member's name comes from the form, or else from the app's
 * user with that email. Unknown codes and tokens are not found.
 */
final class LinkedInApi {

    private final State st;
    /** code or token -> member: email, name. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();

    LinkedInApi(State st) {
        this.st = st;
    }

    Object handle(Req r, String authorization) {
        if (r.path.equals("/oauth/v2/authorization")) {
            return r.has("email") ? signIn(r) : new StubServer.Raw(page(r).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
        if (r.path.equals("/oauth/v2/accessToken")) {
            String[] member = codes.remove(r.s("code"));
            if (member == null) return null;
            String token = UUID.randomUUID().toString();
            tokens.put(token, member);
            return obj("access_token", token, "expires_in", 5184000);
        }
        String[] member = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (member == null) return null;
        String email = member[0];
        String name = member[1];
        State.User u = st.userByEmail(email);
        if (blank(name) && u != null) name = u.name;
        name = name == null ? "" : name.trim();
        int cut = name.indexOf(' ');
        return obj("id", "li" + Integer.toHexString(email.toLowerCase(Locale.ENGLISH).hashCode()),
                "firstName", cut < 0 ? name : name.substring(0, cut), "lastName", cut < 0 ? "" : name.substring(cut + 1),
                "emailAddress", email, "pictureUrl", u != null ? u.picture : "");
    }

    private Object signIn(Req r) {
        String code = UUID.randomUUID().toString();
        codes.put(code, new String[]{r.s("email").trim(), r.s("name")});
        String redirect = r.s("redirect_uri");
        return new StubServer.Redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code + "&state=" + r.s("state"));
    }

    private static String page(Req r) {
        StringBuilder hidden = new StringBuilder();
        for (String key : new String[]{"response_type", "client_id", "redirect_uri", "state", "scope"}) {
            hidden.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"")
                    .append(r.s(key).replace("&", "&amp;").replace("\"", "&quot;")).append("\">");
        }
        return "<html><body><h3>Sign in with LinkedIn</h3><form method=\"get\" action=\"/oauth/v2/authorization\">" + hidden
                + "<p><input name=\"email\" type=\"email\" placeholder=\"Email\"></p><p><input name=\"name\" placeholder=\"Name\"></p>"
                + "<p><button type=\"submit\">Allow</button></p></form></body></html>";
    }
}
