// Stand-in for the app's API server: POST /index.php/v2/auth/, the one endpoint behind login, profile and every user action.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.invalid;
import static stubserver.Json.nz;
import static stubserver.Json.obj;
import static stubserver.State.blank;

/**
 * The form's "user" field says who is asking: "em_<email>", "emp_<email>_ps_<otp>",
 * "encode_<id>_<key>" (a signed-in user; the key is the one login returned as encodeuser),
 * "encode_<id>" (someone's public profile) or "id_<id>" (a visitor an organiser checks in).
 * Success is {"status":"1",...}; failures use the error shape the app reads,
 * {"status":"0","error":{"invalidData":[{"what":..,"why":..}]}}.
 */
final class AuthApi {

    private final State st;
    private final Media media;

    AuthApi(State st, Media media) {
        this.st = st;
        this.media = media;
    }

    /** Who the "user" field names. */
    private static final class Who {
        String kind = "", email = "", secret = "", id = "", key;
    }

    private static Who who(String user) {
        Who w = new Who();
        if (user == null) return w;
        if (user.startsWith("emp_") && user.contains("_ps_")) {
            w.kind = "email";
            w.email = user.substring(4, user.lastIndexOf("_ps_"));
            w.secret = user.substring(user.lastIndexOf("_ps_") + 4);
        } else if (user.startsWith("em_")) {
            w.kind = "email";
            w.email = user.substring(3);
        } else if (user.startsWith("encode_")) {
            w.kind = "encode";
            String rest = user.substring(7);
            int cut = rest.indexOf('_');
            w.id = cut < 0 ? rest : rest.substring(0, cut);
            w.key = cut < 0 ? null : rest.substring(cut + 1);
        } else if (user.startsWith("id_")) {
            w.kind = "id";
            w.id = user.substring(3);
        }
        return w;
    }

    /** The signed-in user, when the id and key match; null otherwise. */
    private State.User me(Req r) {
        Who w = who(r.p("user"));
        if (!w.kind.equals("encode") || w.key == null) return null;
        State.User u = st.user(w.id);
        return u != null && w.key.equals(u.encodeKey) ? u : null;
    }

    Object handle(Req r) {
        Req.Upload image = r.files.get("image");
        if (image != null) {
            return photo(r, image);
        }
        if (r.s("checkphone").equals("1")) {
            return checkPhone(r);
        }
        if (r.has("facebookId") || r.has("linkedinId") || r.has("removeFacebook") || r.has("removeLinkedIn")) {
            return social(r);
        }
        String action = r.s("action");
        if (action.isEmpty() && (r.s("loginMethod").equals("fb") || r.s("loginMethod").equals("li"))) {
            return socialLogin(r);
        }
        switch (action) {
            case "":
                return profile(r);
            case "signup":
                return signup(r);
            case "getPassword":
                return st.userByEmail(who(r.p("user")).email) != null ? obj("status", "1") : invalid("Email", "Email not registered");
            case "attend":
                return register(r, "going");
            case "bookmark":
                return register(r, "bookmark");
            case "updateAttend":
                return updateAttend(r);
            case "connect":
                return connect(r);
            case "connect_response":
                return connectResponse(r);
            case "conversation":
                return conversation(r);
            case "speaker":
                return speaker(r);
            case "exhibitorconnect":
                return exhibitorConnect(r);
            case "agenda_follow":
                return agendaFollow(r);
            case "enquiry":
                return enquiry(r);
            default:
                return invalid("action", "Unknown action");
        }
    }

    /** The user fields the app reads after login and profile calls. */
    static Map<String, Object> userData(State.User u) {
        return obj("id", u.id, "name", nz(u.name), "email", nz(u.email), "phone", nz(u.phone),
                "city", nz(u.placeId), "country", nz(u.countryId), "cityName", nz(u.cityName), "countryName", nz(u.countryName),
                "userCompany", nz(u.company), "designation", nz(u.designation), "about", nz(u.about),
                "profilepicture", nz(u.picture), "numberValid", u.numberValid ? "1" : "0",
                "facebookid", nz(u.facebookId), "linkedinid", nz(u.linkedinId));
    }

    private static Map<String, Object> loggedIn(State.User u) {
        return obj("status", "1", "encodeuser", u.encodeKey, "userData", userData(u));
    }

    private static Map<String, Object> notPermitted() {
        return invalid("user", "Not Permitted");
    }

    // ---- login ----

    /**
     * loginMethod SignUp (user=em_<email>, getOTP=1) finds or adds the user and sends a new code;
     * OTP/Login (user=emp_<email>_ps_<code>) checks it; Gmail (user=em_<email>) logs in at once;
     * user=encode_<id>_<key> with no method answers the stored profile (EditProfile's refresh).
     */
    private Object signup(Req r) {
        Who w = who(r.p("user"));
        String method = r.s("loginMethod");
        if (w.kind.equals("encode")) {
            State.User u = me(r);
            return u == null ? notPermitted() : loggedIn(u);
        }
        if (!w.kind.equals("email") || !w.email.contains("@")) {
            return invalid("Email", "Invalid email");
        }
        switch (method) {
            case "SignUp": {
                boolean existed = st.userByEmail(w.email) != null;
                st.userForEmail(w.email);
                st.newOtp(w.email);
                return obj("status", "1", "userData", obj("userExists", existed ? 1 : 0, "mail_send", "otp", "email", w.email));
            }
            case "Gmail":
                return loggedIn(st.userForEmail(w.email));
            default: {
                // OTP and Login carry the code that SignUp sent.
                State.User u = st.userByEmail(w.email);
                if (u == null) {
                    return invalid("Email", "Email not registered");
                }
                String otp = st.otps.get(w.email.toLowerCase(Locale.ENGLISH));
                if (otp == null || !otp.equals(w.secret)) {
                    return invalid("Password", "Invalid OTP");
                }
                return loggedIn(u);
            }
        }
    }

    /** Facebook or LinkedIn login: metadata is the provider's profile as JSON (email, name, id, picture). */
    private Object socialLogin(Req r) {
        JsonObject meta = metadata(r.s("metadata"));
        String email = text(meta, "email", "emailAddress");
        if (blank(email)) {
            return invalid("Email", "Email not found");
        }
        State.User u = st.userForEmail(email);
        fillFromMetadata(u, meta, r.s("loginMethod"));
        return loggedIn(u);
    }

    private void fillFromMetadata(State.User u, JsonObject meta, String method) {
        String name = text(meta, "name");
        if (blank(name)) {
            name = (nz(text(meta, "first_name", "firstName")) + " " + nz(text(meta, "last_name", "lastName"))).trim();
        }
        if (blank(u.name) && !blank(name)) u.name = name;
        String picture = text(meta, "picture", "pictureUrl", "profilePicture");
        if (!blank(picture)) u.picture = picture;
        String id = text(meta, "id");
        if (method.equals("fb") && !blank(id)) u.facebookId = id;
        if (method.equals("li") && !blank(id)) u.linkedinId = id;
    }

    private static JsonObject metadata(String raw) {
        try {
            JsonElement e = JsonParser.parseString(raw);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }

    // ---- profile ----

    /**
     * No action: "encode_<id>" answers that user's profile; "encode_<id>_<key>" saves the fields
     * sent (name, company, designation, about, place_id from the city search, phone) and answers
     * the profile.
     */
    private Object profile(Req r) {
        Who w = who(r.p("user"));
        if (w.kind.equals("encode") && w.key == null) {
            State.User u = st.user(w.id);
            return u == null ? notPermitted() : obj("status", "1", "userData", userData(u));
        }
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        String phone = r.s("phone").trim();
        if (r.has("phone") && !phone.isEmpty() && !validPhone(phone)) {
            return invalid("phone", "invalid");
        }
        if (r.has("name")) u.name = r.s("name");
        if (r.has("company")) u.company = r.s("company");
        if (r.has("designation")) u.designation = r.s("designation");
        if (r.has("about")) u.about = r.s("about");
        if (r.has("place_id")) st.placeUser(u, r.s("place_id"));
        if (r.has("phone") && !phone.equals(nz(u.phone))) {
            u.phone = phone;
            u.numberValid = false;
        }
        return loggedIn(u);
    }

    private Object photo(Req r, Req.Upload image) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        String type = image.contentType;
        if (type == null || !type.startsWith("image/")) {
            type = image.fileName.toLowerCase(Locale.ENGLISH).endsWith(".png") ? "image/png" : "image/jpeg";
        }
        u.picture = media.store(image.data, type);
        return loggedIn(u);
    }

    private Object checkPhone(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        String phone = r.s("phone").trim();
        if (!validPhone(phone)) {
            return invalid("phone", "Please enter a valid phone number");
        }
        for (State.User other : st.users) {
            if (!other.id.equals(u.id) && phone.replaceAll("[^0-9]", "").equals(nz(other.phone).replaceAll("[^0-9]", ""))) {
                return invalid("phone", "This phone number is already registered");
            }
        }
        u.phone = phone;
        u.numberValid = true;
        return obj("status", "1", "userData", userData(u));
    }

    private static boolean validPhone(String phone) {
        return phone.matches("\\+?[0-9][0-9 -]{5,15}");
    }

    /** Links (facebookId / linkedinId with metadata) or unlinks (removeFacebook / removeLinkedIn) a social profile. */
    private Object social(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        if (r.has("facebookId")) u.facebookId = r.s("facebookId");
        if (r.has("linkedinId")) u.linkedinId = r.s("linkedinId");
        if (r.s("removeFacebook").equals("1")) u.facebookId = null;
        if (r.s("removeLinkedIn").equals("1")) u.linkedinId = null;
        return obj("status", "1", "userData", userData(u));
    }

    /** Attending, connecting and enquiring need the city and country on the profile. */
    private static Object missingPlace(State.User u) {
        if (blank(u.cityName)) return invalid("city", "Please add your city to your profile");
        if (blank(u.countryName)) return invalid("country", "Please add your country to your profile");
        return null;
    }

    // ---- event actions ----

    /**
     * action=attend makes the user an attendee ("going", with a badge), action=bookmark marks
     * interest. With user=em_<email> (or a social metadata) it is the private-event gate: only an
     * address already registered for the event passes, and the answer is a login.
     */
    private Object register(Req r, String action) {
        State.Event e = st.event(r.s("event_id"));
        if (e == null) {
            return invalid("event", "Event not found");
        }
        Who w = who(r.p("user"));
        if (w.kind.equals("email") || (w.kind.isEmpty() && r.has("metadata"))) {
            String email = w.kind.equals("email") ? w.email : text(metadata(r.s("metadata")), "email", "emailAddress");
            State.User u = email == null ? null : st.userByEmail(email);
            if (u == null || st.registration(u.id, e.id) == null) {
                return notPermitted();
            }
            st.register(u.id, e.id, action);
            return loggedIn(u);
        }
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        Object missing = missingPlace(u);
        if (missing != null) {
            return missing;
        }
        State.Registration reg = st.register(u.id, e.id, action);
        return obj("status", "1", "visitor_id", reg.visitorId, "badge", reg.badgeId,
                "userAction", reg.action.equals("going") ? "Attend" : "follow");
    }

    /**
     * checkIn=1 checks the user in (with checkInSource); atLocation=0|1 says whether they are at the venue; rating and
     * feedback are the user's review of the event.
     */
    private Object updateAttend(Req r) {
        State.User u = me(r);
        State.Event e = st.event(r.s("event_id"));
        if (u == null) {
            return notPermitted();
        }
        if (e == null) {
            return invalid("event", "Event not found");
        }
        State.Registration reg = st.register(u.id, e.id, "going");
        if (r.s("checkIn").equals("1")) {
            reg.checkIn = "1";
            reg.checkInTime = State.now();
            reg.checkInSource = r.s("checkInSource");
        }
        if (r.has("atLocation")) {
            reg.atLocation = r.s("atLocation").equals("1") ? "1" : "0";
        }
        if (r.has("rating")) {
            reg.rating = r.s("rating");
            reg.feedback = r.s("feedback");
        }
        return obj("status", "1", "visitor_id", reg.visitorId);
    }

    /**
     * A connection request to receiver=<user id>, or to the owner of receiverBadge=<badge id or
     * user id>. connectStatus=1 (a scanned badge) connects at once; checkIn=1 also checks the
     * receiver in.
     */
    private Object connect(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        Object missing = missingPlace(u);
        if (missing != null) {
            return missing;
        }
        State.User receiver;
        if (r.has("receiverBadge")) {
            State.Registration byBadge = st.registrationByBadge(r.s("receiverBadge"));
            receiver = byBadge != null ? st.user(byBadge.user) : st.user(r.s("receiverBadge"));
            if (receiver == null) {
                return invalid("badge", "Invalid badge for this event");
            }
        } else {
            receiver = st.user(r.s("receiver"));
            if (receiver == null) {
                return invalid("receiver", "User not found");
            }
        }
        if (receiver.id.equals(u.id)) {
            // The app recognises its own badge by receiver_id.
            return obj("status", "1", "connectRelation", "friend", "receiver_id", u.id, "connect_id", "0");
        }
        boolean direct = r.s("connectStatus").equals("1");
        State.Connection c = st.connectionBetween(u.id, receiver.id);
        if (c == null) {
            c = new State.Connection();
            c.id = String.valueOf(st.nextConnectionId());
            c.sender = u.id;
            c.receiver = receiver.id;
            c.event = r.s("event_id");
            c.status = direct ? "1" : "0";
            c.message = r.s("message");
            c.created = State.now();
            st.connections.add(c);
        } else if (direct || (c.status.equals("0") && c.receiver.equals(u.id))) {
            // A badge scan, or asking someone who already asked you, makes the connection.
            c.status = "1";
        } else if (c.status.equals("-1")) {
            c.sender = u.id;
            c.receiver = receiver.id;
            c.status = "0";
            c.message = r.s("message");
            c.created = State.now();
        }
        if (r.s("checkIn").equals("1") && st.event(r.s("event_id")) != null) {
            State.Registration reg = st.register(receiver.id, r.s("event_id"), "going");
            reg.checkIn = "1";
            reg.checkInTime = State.now();
            reg.checkInSource = r.s("checkInSource");
        }
        return obj("status", "1", "connectRelation", c.status.equals("1") ? "friend" : "request-sent",
                "receiver_id", receiver.id, "connect_id", c.id);
    }

    /** status 1 accepts, -1 rejects, -2 reports the request of connection_id. */
    private Object connectResponse(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        State.Connection c = st.connection(r.s("connection_id"));
        if (c == null || (!c.sender.equals(u.id) && !c.receiver.equals(u.id))) {
            return invalid("connection", "Connection not found");
        }
        String status = r.s("status");
        if (status.equals("1") || status.equals("-1") || status.equals("-2")) {
            c.status = status;
        }
        return obj("status", "1", "connect_id", c.id, "connectStatus", c.status);
    }

    /** A chat message on connection_id; isPrivate=1 makes it a private note only its writer sees. */
    private Object conversation(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        State.Connection c = st.connection(r.s("connection_id"));
        if (c == null || (!c.sender.equals(u.id) && !c.receiver.equals(u.id))) {
            return invalid("connection", "Connection not found");
        }
        if (blank(r.s("message"))) {
            return invalid("message", "Message is empty");
        }
        State.Message m = new State.Message();
        m.connection = c.id;
        m.sender = u.id;
        m.text = r.s("message");
        m.isPrivate = r.s("isPrivate").equals("1") ? "1" : "0";
        m.date = State.now();
        m.read = false;
        st.messages.add(m);
        return obj("status", "1");
    }

    /** Follows speaker_id; status=2 unfollows. */
    private Object speaker(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        State.Speaker p = st.speaker(r.s("speaker_id"));
        if (p == null) {
            return invalid("speaker", "Speaker not found");
        }
        st.speakerFollows.removeIf(f -> f.user.equals(u.id) && f.speaker.equals(p.id));
        if (!r.s("status").equals("2")) {
            State.SpeakerFollow f = new State.SpeakerFollow();
            f.user = u.id;
            f.speaker = p.id;
            st.speakerFollows.add(f);
        }
        return obj("status", "1");
    }

    /** Bookmarks (status=1) or drops (status=0) exhibitor; meeting and time ask for a meeting. */
    private Object exhibitorConnect(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        State.Exhibitor x = st.exhibitor(r.s("exhibitor"));
        if (x == null) {
            return invalid("exhibitor", "Exhibitor not found");
        }
        State.ExhibitorConnect c = st.exhibitorConnect(u.id, x.id);
        if (c == null) {
            c = new State.ExhibitorConnect();
            c.user = u.id;
            c.exhibitor = x.id;
            c.meeting = "";
            c.time = "";
            st.exhibitorConnects.add(c);
        }
        c.status = r.s("status").equals("0") ? "0" : "1";
        if (r.has("meeting")) {
            c.meeting = r.s("meeting");
            c.time = r.s("time");
        }
        return obj("status", "1");
    }

    /**
     * entity=agenda_<id>. checkin=1 (user=id_<visitor>) checks a visitor into the session; rating
     * rates it; alert_time bookmarks it with a reminder ("yyyy-MM-dd HH:mm:ss"); status=2 drops
     * the bookmark.
     */
    private Object agendaFollow(Req r) {
        String entity = r.s("entity");
        State.Session s = entity.startsWith("agenda_") ? st.session(entity.substring(7)) : null;
        if (s == null) {
            return obj("status", "0", "message", "Session not found");
        }
        Who w = who(r.p("user"));
        State.User u = w.kind.equals("id") ? st.user(w.id) : me(r);
        if (u == null) {
            return notPermitted();
        }
        State.AgendaFollow f = st.agendaFollow(u.id, String.valueOf(s.id));
        if (f == null) {
            f = new State.AgendaFollow();
            f.user = u.id;
            f.session = String.valueOf(s.id);
            f.status = "0";
            f.alertTime = "";
            f.setBefore = "";
            f.rating = "";
            f.checkinTime = "";
            st.agendaFollows.add(f);
        }
        if (r.s("checkin").equals("1")) {
            f.checkinTime = State.now();
        } else if (r.has("rating")) {
            f.rating = r.s("rating");
        } else if (r.s("status").equals("2")) {
            f.status = "0";
            f.alertTime = "";
            f.setBefore = "";
        } else {
            f.status = "1";
            if (r.has("alert_time")) {
                f.alertTime = r.s("alert_time");
                f.setBefore = minutesBefore(f.alertTime, s);
            }
        }
        return obj("status", "1");
    }

    private static String minutesBefore(String alertTime, State.Session s) {
        try {
            LocalDateTime alert = LocalDateTime.parse(alertTime.trim(), State.STAMP);
            long minutes = Duration.between(alert, State.sessionStart(s)).toMinutes();
            return minutes + " minutes";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** A message to the organiser (entity_type=company, entity_id). */
    private Object enquiry(Req r) {
        State.User u = me(r);
        if (u == null) {
            return notPermitted();
        }
        Object missing = missingPlace(u);
        if (missing != null) {
            return missing;
        }
        Map<String, String> enquiry = new LinkedHashMap<>();
        enquiry.put("user", u.id);
        enquiry.put("entity_type", r.s("entity_type"));
        enquiry.put("entity_id", r.s("entity_id"));
        enquiry.put("message", r.s("message"));
        enquiry.put("created", State.now());
        st.enquiries.add(enquiry);
        return obj("status", "1");
    }
}
