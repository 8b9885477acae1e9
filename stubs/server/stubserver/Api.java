// Stand-in for the app's API server: the endpoints other than /v2/auth, each answering in the shape the app parses.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.code;
import static stubserver.Json.list;
import static stubserver.Json.nz;
import static stubserver.Json.obj;
import static stubserver.State.blank;

/**
 * Every method reads its parameters from the request, answers from the current state and, for
 * the POSTs, changes the state first. Parameter names are those the app's URLs and forms use.
 */
final class Api {

    private final State st;
    private final Media media;

    Api(State st, Media media) {
        this.st = st;
        this.media = media;
    }

    // ---- /index.php/v2/app_events?appid=&ln= ----

    Object appEvents(Req r) {
        List<Object> events = list();
        List<Object> tabs = list();
        State.App app = st.app;
        if (app.id.equals(r.s("appid"))) {
            for (State.Event e : st.events) {
                events.add(obj("event_id", e.id, "event_name", e.name, "event_privacy", e.privacy,
                        "edition_id", e.editionId, "membership", "0", "company_membership", "0",
                        "settings", obj("eappExh", e.eappExh), "event_country", e.countryName, "event_city", e.cityName,
                        "wrapper_two_by_one", wrapperTwoByOne(e), "event_wrapper_image", e.wrapper,
                        "event_status", e.status, "event_start_date", e.start.format(State.DAY),
                        "event_end_date", e.end.format(State.DAY)));
            }
            // Each tab is positional: [id, name, sequence, {"detail": {...}}].
            for (State.Tab t : app.tabs) {
                tabs.add(Arrays.asList(t.id, t.name, t.seq,
                        obj("detail", obj("type", t.type, "value", nz(t.value), "published", t.published))));
            }
        }
        return obj("events", events, "tabs", tabs, "app_privacy", app.privacy,
                "appContact", obj("id", Integer.parseInt(app.contactId)), "android_domain", app.androidDomain,
                "odashSubscription", st.subscription);
    }

    // ---- /index.php/v2/get?type=user&id= (event=all | badge=true | connect=friends|sender) ----

    Object get(Req r) {
        State.User u = st.user(r.s("id"));
        if (u == null) {
            return obj("data", obj("status", "false"));
        }
        Map<String, Object> data = obj("status", "true");
        if (r.s("event").equals("all")) {
            List<Object> upcoming = list();
            List<Object> expired = list();
            LocalDate today = LocalDate.now();
            for (State.Registration reg : st.registrations) {
                State.Event e = st.event(reg.event);
                if (!reg.user.equals(u.id) || e == null) continue;
                boolean past = e.end.isBefore(today);
                Map<String, Object> detail = obj("id", Integer.parseInt(e.id), "name", e.name, "city", e.cityName,
                        "country", e.countryName, "edition", e.editionId, "start_date", e.start.format(State.DAY),
                        "end_date", e.end.format(State.DAY), "appId", st.app.id);
                (past ? expired : upcoming).add(detail);
            }
            data.put("event", obj("all", obj("upcoming", obj("detail", upcoming), "expired", obj("detail", expired))));
        } else if (r.s("badge").equals("true")) {
            List<Object> tickets = list();
            String eventId = r.s("event_id");
            for (State.Registration reg : st.registrations) {
                if (!reg.user.equals(u.id) || blank(reg.badgeId)) continue;
                if (!eventId.isEmpty() && !reg.event.equals(eventId)) continue;
                tickets.add(obj("badge_id", reg.badgeId, "event_id", reg.event,
                        "qr_code", Media.BASE + "/img/qr_" + reg.badgeId + ".png",
                        "barcode", Media.BASE + "/img/barcode_" + reg.badgeId + ".png"));
            }
            data.put("ticket_detail", tickets);
        } else if (r.s("connect").equals("sender")) {
            List<Object> senders = list();
            for (State.Connection c : st.connections) {
                if (!c.receiver.equals(u.id) || !c.status.equals("0")) continue;
                State.User other = st.user(c.sender);
                senders.add(obj("connect_id", c.id, "id", other.id, "name", other.name, "title", title(other),
                        "profile_picture", other.picture, "last_message", nz(c.message), "last_message_date", c.created));
            }
            data.put("connection", obj("pending", obj("sender", obj("detail", page(senders, r.i("page", 1), r.i("max_result", 30))))));
        } else {
            data.put("basic_info", obj("facebookid", nz(u.facebookId), "linkedinid", nz(u.linkedinId),
                    "numberValid", u.numberValid ? "true" : "false"));
            data.put("connections", obj("friends", obj("detail",
                    page(friends(u), r.i("page", 1), r.i("max_result", 30)))));
            data.put("privateNotesUser", privateNotes(u));
        }
        return obj("data", data);
    }

    /** The user's accepted connections, latest conversation first. */
    private List<Object> friends(State.User u) {
        List<State.Connection> mine = new ArrayList<>();
        for (State.Connection c : st.connections) {
            if (c.status.equals("1") && (c.sender.equals(u.id) || c.receiver.equals(u.id))) mine.add(c);
        }
        mine.sort(Comparator.comparing((State.Connection c) -> lastDate(c)).reversed());
        List<Object> list = list();
        for (State.Connection c : mine) {
            State.User other = st.user(c.sender.equals(u.id) ? c.receiver : c.sender);
            State.Message last = lastMessage(c);
            int unseen = 0;
            for (State.Message m : st.messages) {
                if (m.connection.equals(c.id) && !m.sender.equals(u.id) && !m.read && !m.isPrivate.equals("1")) unseen++;
            }
            list.add(obj("id", other.id, "connect_id", c.id, "name", other.name, "title", title(other),
                    "designation", nz(other.designation), "company", nz(other.company),
                    "city", nz(other.cityName), "country", nz(other.countryName),
                    "email", nz(other.email), "phone", nz(other.phone), "profile_picture", other.picture,
                    "last_message", last != null ? last.text : nz(c.message),
                    "last_message_date", lastDate(c), "unseen_message", String.valueOf(unseen),
                    "isOrganiser", isOrganiser(other.id) ? 1 : 0));
        }
        return list;
    }

    /** One entry per connection the user wrote private notes about, newest note first. */
    private List<Object> privateNotes(State.User u) {
        List<Object> list = list();
        for (State.Connection c : st.connections) {
            if (!c.sender.equals(u.id) && !c.receiver.equals(u.id)) continue;
            List<State.Message> own = new ArrayList<>();
            for (State.Message m : st.messages) {
                if (m.connection.equals(c.id) && m.sender.equals(u.id) && m.isPrivate.equals("1")) own.add(m);
            }
            if (own.isEmpty()) continue;
            own.sort(Comparator.comparing((State.Message m) -> m.date).reversed());
            List<Object> notes = list();
            for (State.Message m : own) notes.add(m.text);
            State.User other = st.user(c.sender.equals(u.id) ? c.receiver : c.sender);
            list.add(obj("id", other.id, "connectionId", c.id, "name", other.name, "title", title(other),
                    "designation", nz(other.designation), "company", nz(other.company),
                    "cityName", nz(other.cityName), "countryName", nz(other.countryName),
                    "emailId", nz(other.email), "phone", nz(other.phone), "profilePicture", other.picture, "notes", notes));
        }
        return list;
    }

    private State.Message lastMessage(State.Connection c) {
        State.Message last = null;
        for (State.Message m : st.messages) {
            if (m.connection.equals(c.id) && !m.isPrivate.equals("1") && (last == null || m.date.compareTo(last.date) >= 0)) last = m;
        }
        return last;
    }

    private String lastDate(State.Connection c) {
        State.Message last = lastMessage(c);
        return last != null ? last.date : c.created;
    }

    // ---- /index.php/v2/conversation?type=message&connect_id=&sender=&isPrivate=&max_result=&page= ----

    Object conversation(Req r) {
        State.Connection c = st.connection(r.s("connect_id"));
        State.User me = st.user(r.has("sender") ? r.s("sender") : r.s("user_id"));
        if (c == null || me == null || (!c.sender.equals(me.id) && !c.receiver.equals(me.id))) {
            return obj();
        }
        boolean privateOnly = r.s("isPrivate").equals("1");
        List<State.Message> shown = new ArrayList<>();
        for (State.Message m : st.messages) {
            if (!m.connection.equals(c.id)) continue;
            if (privateOnly ? (m.isPrivate.equals("1") && m.sender.equals(me.id)) : !m.isPrivate.equals("1")) {
                shown.add(m);
                if (!m.sender.equals(me.id)) m.read = true;
            }
        }
        shown.sort(Comparator.comparing((State.Message m) -> m.date).reversed());
        int pageNo = r.i("page", 1);
        List<Object> detail = list();
        for (State.Message m : shown) {
            detail.add(obj("id", m.sender, "msg", m.text, "date", m.date, "isPrivate", m.isPrivate));
        }
        detail = page(detail, pageNo, r.i("max_result", 500));
        if (pageNo > 1 && detail.isEmpty()) {
            return obj();
        }
        State.User other = st.user(c.sender.equals(me.id) ? c.receiver : c.sender);
        Map<String, Object> user = obj("id", other.id, "title", title(other), "name", other.name,
                "company", nz(other.company), "city", nz(other.cityName), "country", nz(other.countryName),
                "profile_picture", other.picture, "phone", nz(other.phone), "about", nz(other.about),
                "facebookId", nz(other.facebookId), "linkedinId", nz(other.linkedinId), "email", nz(other.email));
        return obj("data", obj("user", user, "connect_status", c.status, "conversation", obj("detail", detail)));
    }

    // ---- /index.php/v2/profile?type=user&id=&user_id= ----

    Object profile(Req r) {
        State.User u = st.user(r.s("id"));
        if (u == null) {
            return obj("status", "0");
        }
        String connectStatus = "not connected";
        State.Connection c = st.connectionBetween(r.s("user_id"), u.id);
        if (c != null && c.status.equals("1")) {
            connectStatus = "connected";
        } else if (c != null && c.status.equals("0")) {
            connectStatus = c.sender.equals(u.id) ? "no action" : "pending";
        }
        Map<String, Object> basic = obj("id", u.id, "name", u.name, "profilepicture", u.picture,
                "userCompany", nz(u.company), "designation", nz(u.designation), "about", nz(u.about),
                "cityName", nz(u.cityName), "countryName", nz(u.countryName), "connectStatus", connectStatus);
        return obj("status", "1", "data", obj("profileData", obj("basicInfo", basic)));
    }

    // ---- POST /index.php/v2/sendStallMail?user_id=&c_token=: visitor_id, event_id, message, requiredArea, responseFlag, source ----

    Object sendStallMail(Req r) {
        State.User sender = st.user(r.query.get("user_id"));
        if (sender == null || !sender.encodeKey.equals(r.query.get("c_token"))) {
            Map<String, Object> error = Json.invalid("user", "Not Permitted");
            error.put("success", "0");
            return error;
        }
        State.Registration reg = st.registrationByVisitorId(r.s("visitor_id"));
        if (reg == null || !reg.event.equals(r.s("event_id"))) {
            Map<String, Object> error = Json.invalid("visitor", "Visitor is not registered for this event");
            error.put("success", "0");
            return error;
        }
        st.stallMails.add(new LinkedHashMap<>(r.form));
        return obj("success", "true");
    }

    // ---- /index.php/v1/event/detail?id=&include=...|infoType=products|documents&user=&ln= ----

    Object eventDetail(Req r) {
        State.Event e = st.event(r.s("id"));
        if (e == null) {
            return obj("status", obj("code", 0, "message", "Event not found"));
        }
        String infoType = r.s("infoType");
        if (infoType.equals("products")) {
            List<Object> data = list();
            for (State.Product p : productsOf(e.id)) {
                data.add(obj("id", p.id, "name", p.name));
            }
            return obj("status", code(1), "data", data);
        }
        if (infoType.equals("documents")) {
            List<Object> data = list();
            for (State.Doc d : st.docs) {
                // The app shows cdnUrl as the document's name and opens value.
                if (d.event.equals(e.id)) data.add(obj("cdnUrl", d.name, "value", d.url));
            }
            return obj("status", code(1), "data", data);
        }
        Set<String> include = new HashSet<>(Arrays.asList(r.s("include").split(",")));
        State.User me = st.user(r.s("user"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("basic", basic(e));
        List<Object> categories = list();
        for (State.Category c : e.category) {
            categories.add(obj("id", c.id, "icon", c.icon, "name", c.name, "shortName", c.shortName));
        }
        data.put("category", categories);
        List<Object> subVenues = list();
        for (State.SubVenue v : e.subVenues) {
            subVenues.add(obj("id", v.id, "venueId", v.venueId, "name", v.name));
        }
        data.put("location", obj("venueId", e.venueId, "venueName", e.venueName, "venueAddress", e.venueAddress,
                "cityName", e.cityName, "countryName", e.countryName, "geoCoordinate", e.geoCoordinate,
                "mapImage", e.mapImage, "subVenues", subVenues));
        data.put("stats", stats(e, me));
        State.Organizer o = st.organizer;
        data.put("organizer", obj("id", o.id, "name", o.name, "logo", o.logo, "address", o.address,
                "cityName", o.cityName, "countryName", o.countryName));
        data.put("twitterId", e.twitterId);
        data.put("twitterHashtags", e.twitterHashtags);
        List<Object> userFeedback = list();
        State.Registration mine = me == null ? null : st.registration(me.id, e.id);
        if (mine != null && mine.rating != null) {
            userFeedback.add(obj("rating", mine.rating, "feedback", mine.feedback));
        }
        data.put("feedback", obj("userFeedback", userFeedback));
        List<Object> sponsors = list();
        for (State.Sponsor s : e.sponsors) {
            sponsors.add(obj("name", s.name, "logo", s.logo, "website", s.website, "category", s.category));
        }
        data.put("sponsors", sponsors);
        if (include.contains("timing")) {
            data.put("timing", timing(e));
        }
        if (include.contains("pricingDetail")) {
            List<Object> prices = list();
            for (State.Price p : e.pricingDetail) {
                prices.add(obj("type", p.type, "amount", p.amount, "currency", p.currency, "comment", p.comment,
                        "pricing", p.pricing, "ticketurl", p.ticketurl, "pricingurl", p.pricingurl));
            }
            data.put("pricingDetail", prices);
        }
        if (include.contains("schedule")) {
            List<Object> schedule = list();
            for (State.Session s : st.sessionsOf(e.id)) {
                schedule.add(schedule(s, me));
            }
            data.put("schedule", schedule);
        }
        if (include.contains("visitors")) {
            List<Object> visitors = list();
            for (State.Registration reg : st.registrationsOf(e.id)) {
                State.User u = st.user(reg.user);
                if (u != null) visitors.add(obj("id", u.id, "profilePicture", u.picture));
            }
            data.put("visitors", visitors);
        }
        if (include.contains("pastEditions")) {
            List<Object> past = list();
            for (State.PastEdition p : e.pastEditions) {
                LocalDate start = e.start.minusYears(p.yearsAgo);
                past.add(obj("id", p.id, "startDate", start.format(State.DAY),
                        "endDate", start.plusDays(Math.max(1, p.days) - 1).format(State.DAY),
                        "exhibitorsTotal", String.valueOf(p.exhibitorCount), "visitorsTotal", p.visitorsTotal));
            }
            data.put("pastEditions", past);
        }
        if (include.contains("floorPlan")) {
            List<Object> plans = list();
            for (State.FloorPlan f : e.floorPlan) {
                plans.add(obj("id", f.id, "title", f.title, "url", f.url, "created", f.created));
            }
            data.put("floorPlan", plans);
        }
        // The app asks for "interativeFloorPlan" (sic); both spellings are served.
        if (include.contains("interativeFloorPlan") || include.contains("interactiveFloorPlan")) {
            List<Object> plans = list();
            for (String url : e.interactiveFloorPlan) {
                plans.add(obj("url", url));
            }
            data.put("interactiveFloorPlan", plans);
        }
        return obj("status", code(1), "data", data);
    }

    private Map<String, Object> basic(State.Event e) {
        List<Object> slides = list();
        for (String url : e.wrappers) {
            slides.add(obj("url", url));
        }
        return obj("id", e.id, "name", e.name, "shortName", e.shortName,
                "startDate", e.start.format(State.DAY), "endDate", e.end.format(State.DAY),
                "logo", e.logo, "wrapper", e.wrapper, "wrapper_two_by_one", wrapperTwoByOne(e), "wrapper2by1", slides,
                "website", e.website, "url", e.website, "frequency", e.frequency, "editionNumber", e.editionNumber,
                "eventEdition", e.editionId, "description", e.description, "punchLine", e.punchLine,
                "highlights", e.highlights, "type", e.type, "pricing", e.pricing, "status", e.status,
                "functionality", e.functionality, "badgeEnabled", e.badgeEnabled, "facebookId", e.facebookId,
                "twitterId", e.twitterId, "androidUrl", e.androidUrl);
    }

    /**
     * Counts come from the state. userAction is "Attend" for an attendee, "follow" for a bookmark,
     * "none" for a user without a registration and blank when no user is given.
     */
    private Map<String, Object> stats(State.Event e, State.User me) {
        String visitors = String.valueOf(st.registrationsOf(e.id).size());
        String exhibitors = String.valueOf(st.exhibitorsOf(e.id).size());
        String speakers = String.valueOf(st.speakersOf(e.id).size());
        String userAction = "";
        int checkIn = 0;
        String atLocation = "";
        String registrationId = "";
        if (me != null) {
            State.Registration reg = st.registration(me.id, e.id);
            userAction = "none";
            if (reg != null) {
                userAction = reg.action.equals("going") ? "Attend" : "follow";
                checkIn = reg.checkIn.equals("1") ? 1 : 0;
                atLocation = reg.atLocation;
                registrationId = reg.visitorId;
            }
        }
        return obj("followers", visitors, "visitors", visitors, "visitor", obj("total_count", visitors),
                "exhibitors", exhibitors, "exhibitor", obj("total_count", exhibitors),
                "speakers", speakers, "speaker", obj("total_count", speakers),
                "area", obj("total_area", e.area), "rating", e.rating, "reviews", e.reviews, "media", e.media,
                "userAction", userAction, "userCheckInStatus", checkIn, "atLocation", atLocation,
                "userRegistrationId", registrationId);
    }

    private List<Object> timing(State.Event e) {
        List<Object> list = list();
        for (State.Timing t : e.timing) {
            List<String> dates = new ArrayList<>();
            if (t.days == null) {
                for (LocalDate d = e.start; !d.isAfter(e.end); d = d.plusDays(1)) dates.add(d.format(State.DAY));
            } else {
                for (int day : t.days) dates.add(e.start.plusDays(day).format(State.DAY));
            }
            list.add(obj("days", String.join(",", dates), "Start_time", t.Start_time, "end_time", t.end_time, "type", t.type));
        }
        return list;
    }

    /** One agenda entry as the event detail lists it, with the user's own follow state and answers. */
    private Map<String, Object> schedule(State.Session s, State.User me) {
        State.AgendaFollow f = me == null ? null : st.agendaFollow(me.id, String.valueOf(s.id));
        Map<String, Object> follow = f == null
                ? obj("status", "0", "alertTime", "", "setBefore", "", "rating", "")
                : obj("status", nz(f.status), "alertTime", nz(f.alertTime), "setBefore", nz(f.setBefore), "rating", nz(f.rating));
        List<Object> answered = list();
        if (me != null) {
            State.Registration reg = st.registration(me.id, s.event);
            for (State.AgendaAnswer a : st.agendaAnswers) {
                if (reg == null || !a.visitor.equals(reg.visitorId) || !a.agenda.equals(String.valueOf(s.id))) continue;
                for (State.Question q : s.questions) {
                    if (String.valueOf(q.id).equals(a.question)) {
                        answered.add(obj("id", q.id, "question", q.question, "answerType", q.answer_type,
                                "isMandatory", "1".equals(q.is_mandatory) ? 1 : 0, "options", String.join(",", q.options),
                                "userAnswer", obj("answer", a.answer)));
                    }
                }
            }
        }
        return obj("id", s.id, "title", s.title, "description", s.description, "days", s.date.format(State.DAY),
                "Start_time", s.start, "end_time", s.end, "type", s.type, "hall", s.hall, "color", s.color, "tab", s.tab,
                "attachment", obj("will_happen", s.willHappen, "hostedby", s.hostedBy, "webcasturl", s.webcastUrl),
                "follow", follow, "delegate", delegates(s, false), "agendaQuestionnaire", answered);
    }

    /** The session's speakers; userId is a number in the event detail and a string in bookmarks. */
    private List<Object> delegates(State.Session s, boolean userIdAsString) {
        List<Object> list = list();
        for (String id : s.speakers) {
            State.Speaker p = st.speaker(id);
            if (p == null) continue;
            list.add(obj("id", p.id, "userId", userIdAsString ? (Object) p.id : (Object) Integer.parseInt(p.id),
                    "name", p.name, "title", p.title, "image", p.picture, "about", p.about, "website", p.website,
                    "linkedIn", p.linkedin, "facebook", p.facebook,
                    "location", obj("country", p.countryName, "city", p.cityName)));
        }
        return list;
    }

    // ---- /index.php/v1/event/speakers?id=&max=&page=&published=1&include=agenda&user= ----

    Object speakers(Req r) {
        String eventId = r.s("id");
        List<State.Speaker> all = st.speakersOf(eventId);
        all.sort(Comparator.comparing((State.Speaker p) -> p.name));
        int pageNo = r.i("page", 1);
        int max = r.i("max", 500);
        List<Object> speakers = list();
        for (State.Speaker p : all) {
            List<Object> agenda = list();
            for (State.Session s : st.sessionsOf(eventId)) {
                if (!s.speakers.contains(p.id)) continue;
                agenda.add(obj("id", String.valueOf(s.id), "title", s.title, "description", s.description, "color", s.color,
                        "startTime", State.stamp(State.sessionStart(s)), "endTime", State.stamp(State.sessionEnd(s)),
                        "type", s.type, "hall", s.hall));
            }
            speakers.add(obj("id", p.id, "name", p.name, "title", p.title, "website", p.website, "about", p.about,
                    "profilePicture", p.picture, "linkedinProfile", p.linkedin, "facebookProfile", p.facebook,
                    "isFollowing", st.followsSpeaker(r.s("user"), p.id) ? "1" : "0",
                    "location", obj("cityName", p.cityName, "countryName", p.countryName), "agenda", agenda));
        }
        int total = speakers.size();
        List<Object> shown = page(speakers, pageNo, max);
        String nextPage = (long) pageNo * max < total ? String.valueOf(pageNo + 1) : null;
        return obj("status", code(1), "data", obj("speakers", shown, "stats", obj("total", total, "nextPage", nextPage)));
    }

    // ---- /index.php/v1/event/visitors?id=&user=&page=&max=&q=&sortBy= ----

    Object visitors(Req r) {
        String q = r.s("q").trim().toLowerCase(Locale.ENGLISH);
        String me = r.s("user");
        List<State.Registration> regs = st.registrationsOf(r.s("id"));
        if (r.s("sortBy").startsWith("checkInTime_desc")) {
            regs.sort(Comparator.comparing((State.Registration g) -> nz(g.checkInTime)).reversed());
        }
        List<Object> data = list();
        for (State.Registration reg : regs) {
            State.User u = st.user(reg.user);
            if (u == null) continue;
            String text = (u.name + " " + nz(u.company) + " " + nz(u.designation)).toLowerCase(Locale.ENGLISH);
            if (!q.isEmpty() && !text.contains(q)) continue;
            String connectStatus = "";
            String connectionId = "";
            State.Connection c = st.connectionBetween(me, u.id);
            if (c != null && (c.status.equals("1") || c.status.equals("0"))) {
                connectStatus = c.status.equals("1") ? "friend" : "pending";
                connectionId = c.id;
            }
            data.add(obj("userId", u.id, "name", u.name, "title", title(u), "profilePicture", u.picture,
                    "location", obj("cityName", nz(u.cityName), "countryName", nz(u.countryName)),
                    "checkIn", reg.checkIn, "checkInTime", nz(reg.checkInTime), "atLocation", reg.atLocation,
                    "connectStatus", connectStatus, "connectionId", connectionId));
        }
        // This answer's code is the string "1".
        return obj("status", obj("code", "1"), "data", page(data, r.i("page", 1), r.i("max", 30)));
    }

    // ---- /index.php/v1/event/exhibitors?id=&user=&q=&sortBy=&page=&max=&bookmarkedOnly= ----

    Object exhibitors(Req r) {
        String q = r.s("q").trim().toLowerCase(Locale.ENGLISH);
        String me = r.s("user");
        List<State.Exhibitor> all = st.exhibitorsOf(r.s("id"));
        if (r.s("sortBy").equals("boothNo_asc")) {
            all.sort(Comparator.comparing((State.Exhibitor x) -> x.boothNo));
        } else if (r.s("sortBy").equals("name_asc")) {
            all.sort(Comparator.comparing((State.Exhibitor x) -> x.name.toLowerCase(Locale.ENGLISH)));
        }
        boolean bookmarkedOnly = r.s("bookmarkedOnly").equals("true");
        List<Object> data = list();
        for (State.Exhibitor x : all) {
            String products = productNames(x);
            String text = (x.name + " " + products + " " + x.boothNo).toLowerCase(Locale.ENGLISH);
            if (!q.isEmpty() && !text.contains(q)) continue;
            String status = exhibitorStatus(me, x.id);
            if (bookmarkedOnly && !status.equals("1")) continue;
            data.add(obj("id", x.id, "name", x.name, "logo", x.logo, "website", x.website, "boothNo", x.boothNo,
                    "products", products, "connectStatus", status,
                    "location", obj("cityName", x.cityName, "countryName", x.countryName),
                    "company", obj("profile", x.profile)));
        }
        return obj("status", code(1), "data", page(data, r.i("page", 1), r.i("max", 30)));
    }

    private String exhibitorStatus(String userId, String exhibitorId) {
        State.ExhibitorConnect x = st.exhibitorConnect(userId, exhibitorId);
        return x != null && "1".equals(x.status) ? "1" : "0";
    }

    private String productNames(State.Exhibitor x) {
        List<String> names = new ArrayList<>();
        for (String id : x.products) {
            State.Product p = st.product(id);
            if (p != null) names.add(p.name);
        }
        return String.join(", ", names);
    }

    private List<State.Product> productsOf(String eventId) {
        List<State.Product> list = new ArrayList<>();
        for (State.Exhibitor x : st.exhibitorsOf(eventId)) {
            for (String id : x.products) {
                State.Product p = st.product(id);
                if (p != null && !list.contains(p)) list.add(p);
            }
        }
        return list;
    }

    // ---- /index.php/v1/event/feeds: GET id=&user=&offset=&max= ; POST user,event,comment,media[..],source | id,media[i] | id,published=-1 ----

    Object feeds(Req r) {
        if (r.method.equals("POST")) {
            return postFeed(r);
        }
        String me = r.s("user");
        List<State.Feed> list = new ArrayList<>();
        for (State.Feed f : st.feeds) {
            if (f.event.equals(r.s("id"))) list.add(f);
        }
        list.sort(Comparator.comparing((State.Feed f) -> f.created).thenComparing((State.Feed f) -> f.id).reversed());
        List<Object> data = list();
        int offset = Math.max(0, r.i("offset", 0));
        int max = r.i("max", 30);
        for (int i = offset; i < list.size() && i < offset + max; i++) {
            State.Feed f = list.get(i);
            State.User author = st.user(f.user);
            data.add(obj("id", f.id, "userId", Integer.parseInt(f.user), "userName", author == null ? "" : author.name,
                    "profilePicture", author == null ? "" : author.picture, "comment", nz(f.comment),
                    "media", f.media, "created", f.created, "source", nz(f.source),
                    "likes", f.likedBy.size(), "comments", f.comments.size(),
                    "userAction", obj("like", f.likedBy.contains(me) ? 1 : 0, "spam", f.spamBy.contains(me) ? 1 : 0)));
        }
        return obj("status", obj("code", 1, "message", list()), "data", data);
    }

    private Object postFeed(Req r) {
        if (r.has("id")) {
            State.Feed f = st.feed(r.s("id"));
            if (f == null) {
                return obj("status", obj("code", 0, "message", list()));
            }
            if (r.s("published").equals("-1")) {
                st.feeds.remove(f);
            } else {
                addMedia(f, r);
            }
            return obj("status", code(1), "data", obj("id", f.id));
        }
        State.User u = st.user(r.s("user"));
        State.Event e = st.event(r.s("event"));
        if (u == null || e == null) {
            return obj("status", obj("code", 0, "message", list()));
        }
        State.Feed f = new State.Feed();
        f.id = st.nextFeedId();
        f.event = e.id;
        f.user = u.id;
        f.comment = r.s("comment");
        f.source = blank(r.s("source")) ? "android" : r.s("source");
        f.created = State.now();
        addMedia(f, r);
        st.feeds.add(f);
        return obj("status", code(1), "data", obj("id", f.id));
    }

    /** Stores every "media[]" / "media[n]" data URI of the form as an image of the feed. */
    private void addMedia(State.Feed f, Req r) {
        for (Map.Entry<String, String> field : r.form.entrySet()) {
            if (!field.getKey().startsWith("media[")) continue;
            String url = media.storeDataUri(field.getValue());
            if (url != null) f.media.add(url);
        }
    }

    // ---- /index.php/v1/event/feedResponse: GET feedId=&type=comment (the comments) ;
    //      POST user, feedId, type=like|dislike|spam|comment (+ comment) ----

    Object feedResponse(Req r) {
        State.Feed f = st.feed(r.s("feedId"));
        String user = r.s("user");
        if (r.method.equals("GET")) {
            return feedComments(f, r.s("type"));
        }
        if (f == null || st.user(user) == null) {
            return obj("status", code(0));
        }
        switch (r.s("type")) {
            case "comment":
                if (blank(r.s("comment"))) {
                    return obj("status", code(0));
                }
                State.FeedComment c = new State.FeedComment();
                for (State.FeedComment other : f.comments) c.id = Math.max(c.id, other.id);
                c.id++;
                c.user = user;
                c.comment = r.s("comment");
                c.created = State.now();
                f.comments.add(c);
                return obj("status", code(1), "data", obj("id", c.id, "comments", f.comments.size()));
            case "like":
                f.likedBy.add(user);
                break;
            case "dislike":
                f.likedBy.remove(user);
                break;
            case "spam":
                f.spamBy.add(user);
                break;
            default:
                return obj("status", code(0));
        }
        return obj("status", code(1), "data", obj("id", f.id, "likes", f.likedBy.size()));
    }

    private Object feedComments(State.Feed f, String type) {
        if (f == null || !type.equals("comment")) {
            return obj("status", code(0), "data", list());
        }
        List<Object> data = list();
        for (State.FeedComment c : f.comments) {
            State.User author = st.user(c.user);
            data.add(obj("id", c.id, "userId", Integer.parseInt(c.user), "userName", author == null ? "" : author.name,
                    "profilePicture", author == null ? "" : author.picture, "comment", c.comment, "created", c.created));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /index.php/v1/event/editions?id=&include=exhibitorCount,speakerCount ----

    Object editions(Req r) {
        State.Event e = st.event(r.s("id"));
        if (e == null) {
            return obj("status", code(0), "data", list());
        }
        List<Object> data = list();
        data.add(obj("id", Integer.parseInt(e.editionId), "exhibitorCount", st.exhibitorsOf(e.id).size(),
                "speakerCount", st.speakersOf(e.id).size()));
        for (State.PastEdition p : e.pastEditions) {
            data.add(obj("id", Integer.parseInt(p.id), "exhibitorCount", p.exhibitorCount, "speakerCount", p.speakerCount));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /index.php/v1/user/bookmarks?id=&event=&include=agenda,speakers,exhibitors ----

    Object bookmarks(Req r) {
        String userId = r.s("id");
        String eventId = r.s("event");
        List<Object> agenda = list();
        // The event's sessions in time order, those the user bookmarked.
        for (State.Session s : st.sessionsOf(eventId)) {
            State.AgendaFollow f = st.agendaFollow(userId, String.valueOf(s.id));
            if (f == null || !"1".equals(f.status)) continue;
            agenda.add(obj("bookmarkId", userId + "_" + s.id, "id", String.valueOf(s.id), "title", s.title,
                    "description", s.description, "days", s.date.format(State.DAY), "startTime", s.start, "endTime", s.end,
                    "type", s.type, "hall", s.hall, "color", s.color, "setBefore", nz(f.setBefore), "alertTime", nz(f.alertTime),
                    "delegate", delegates(s, true)));
        }
        List<Object> speakers = list();
        for (State.SpeakerFollow f : st.speakerFollows) {
            State.Speaker p = st.speaker(f.speaker);
            if (!f.user.equals(userId) || p == null || !p.events.contains(eventId)) continue;
            speakers.add(obj("bookmarkId", userId + "_" + p.id, "id", p.id, "name", p.name, "title", p.title,
                    "profilePicture", p.picture, "about", p.about, "facebookProfile", p.facebook, "linkedinProfile", p.linkedin,
                    "isSpeaker", "1", "location", obj("countryName", p.countryName, "cityName", p.cityName)));
        }
        List<Object> exhibitors = list();
        for (State.ExhibitorConnect c : st.exhibitorConnects) {
            State.Exhibitor x = st.exhibitor(c.exhibitor);
            if (!c.user.equals(userId) || !"1".equals(c.status) || x == null || !x.events.contains(eventId)) continue;
            exhibitors.add(obj("bookmarkId", userId + "_" + x.id, "id", x.id, "name", x.name, "logo", x.logo,
                    "boothNo", x.boothNo, "website", x.website,
                    "location", obj("countryName", x.countryName, "cityName", x.cityName)));
        }
        return obj("status", code(1), "data", obj("agenda", agenda, "speakers", speakers, "exhibitors", exhibitors));
    }

    // ---- /index.php/v1/user/notes: GET user=&entityType=&event= ; POST user, event, entityType, entityId, note ----

    Object notes(Req r) {
        if (r.method.equals("POST")) {
            State.User u = st.user(r.s("user"));
            String entityId = r.s("entityId");
            if (entityId.isEmpty() && r.s("entity").startsWith("agenda_")) entityId = r.s("entity").substring(7);
            if (u == null || entityId.isEmpty() || blank(r.s("note"))) {
                return obj("status", code(0));
            }
            State.Note n = new State.Note();
            n.id = st.nextNoteId();
            n.user = u.id;
            State.Session s = st.session(entityId);
            n.event = blank(r.s("event")) && s != null ? s.event : r.s("event");
            n.entityType = blank(r.s("entityType")) ? "agenda" : r.s("entityType");
            n.entityId = entityId;
            n.note = r.s("note");
            n.created = State.now();
            st.notes.add(n);
            return obj("status", code(1), "data", obj("id", n.id));
        }
        String type = r.s("entityType");
        Map<String, Object> data = new LinkedHashMap<>();
        for (State.Note n : st.notes) {
            if (!n.user.equals(r.s("user"))) continue;
            if (!type.isEmpty() && !type.equals(n.entityType)) continue;
            if (!r.s("event").isEmpty() && !r.s("event").equals(n.event)) continue;
            @SuppressWarnings("unchecked")
            Map<String, Object> group = (Map<String, Object>) data.computeIfAbsent(n.event, k -> obj("notes", list()));
            @SuppressWarnings("unchecked")
            List<Object> notes = (List<Object>) group.get("notes");
            State.Session s = st.session(n.entityId);
            notes.add(obj("id", n.id, "entityType", n.entityType, "entityId", Integer.parseInt(n.entityId),
                    "note", n.note, "created", n.created,
                    "agenda", s == null ? null : obj("id", s.id, "title", s.title, "description", s.description)));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /index.php/v1/user/actions?id=&include=eventActions|following|agenda ----

    Object actions(Req r) {
        String userId = r.s("id");
        Set<String> include = new HashSet<>(Arrays.asList(r.s("include").split(",")));
        boolean all = r.s("include").isEmpty();
        Map<String, Object> data = new LinkedHashMap<>();
        if (all || include.contains("eventActions")) {
            Map<String, Object> actions = new LinkedHashMap<>();
            for (State.Registration reg : st.registrations) {
                if (reg.user.equals(userId)) actions.put(reg.event, reg.action);
            }
            data.put("eventActions", actions);
        }
        if (all || include.contains("following")) {
            Map<String, Object> following = new LinkedHashMap<>();
            for (State.SpeakerFollow f : st.speakerFollows) {
                if (f.user.equals(userId)) following.put(f.speaker, 1);
            }
            data.put("following", following);
        }
        if (all || include.contains("agenda")) {
            Map<String, Object> agenda = new LinkedHashMap<>();
            for (State.AgendaFollow f : st.agendaFollows) {
                if (f.user.equals(userId) && "1".equals(f.status)) {
                    agenda.put(f.session, obj("status", f.status, "alertTime", nz(f.alertTime),
                            "setBefore", nz(f.setBefore), "rating", nz(f.rating)));
                }
            }
            data.put("agenda", agenda);
        }
        return obj("status", code(1), "data", data);
    }

    // ---- POST /index.php/v1/user/agendaAnswers: agenda, question, answer, visitor, ctoken ----

    Object agendaAnswers(Req r) {
        if (st.registrationByVisitorId(r.s("visitor")) == null || st.session(r.s("agenda")) == null) {
            return Json.invalid("visitor", "Unknown visitor or session");
        }
        // A rating with no face chosen (-1) is no answer, so the question stays unanswered.
        if (blank(r.s("answer")) || r.s("answer").equals("-1")) {
            return Json.invalid("answer", "Please choose an answer");
        }
        st.agendaAnswers.removeIf(a -> a.visitor.equals(r.s("visitor")) && a.agenda.equals(r.s("agenda"))
                && a.question.equals(r.s("question")));
        State.AgendaAnswer a = new State.AgendaAnswer();
        a.visitor = r.s("visitor");
        a.agenda = r.s("agenda");
        a.question = r.s("question");
        a.answer = r.s("answer");
        st.agendaAnswers.add(a);
        return obj("status", "1");
    }

    // ---- POST /index.php/v1/user/visitorAnswer: user, event, answers (JSON text) ----

    Object visitorAnswer(Req r) {
        if (st.user(r.s("user")) == null) {
            return obj("data", obj("status", code(0)));
        }
        st.visitorAnswers.add(new LinkedHashMap<>(r.form));
        return obj("data", obj("status", code(1)));
    }

    // ---- /index.php/v1/agenda/questions/<api key>?id= ----

    /** A session without a survey is not found (404): the app asks for a survey only when one exists. */
    Object questions(Req r) {
        State.Session s = st.session(r.s("id"));
        if (s == null || s.questions.isEmpty()) {
            return null;
        }
        List<Object> questions = list();
        for (State.Question q : s.questions) {
            questions.add(obj("id", q.id, "question", q.question, "answer_type", q.answer_type,
                    "is_mandatory", q.is_mandatory, "options", q.options));
        }
        return obj("status", code(1), "questions", questions);
    }

    // ---- /index.php/v1/agenda/follower?agendaId= ----

    Object followers(Req r) {
        List<Object> data = list();
        for (State.AgendaFollow f : st.agendaFollows) {
            if (!f.session.equals(r.s("agendaId"))) continue;
            if (!"1".equals(f.status) && blank(f.checkinTime)) continue;
            State.User u = st.user(f.user);
            if (u == null) continue;
            data.add(obj("followerId", u.id, "checkinTime", nz(f.checkinTime),
                    "followerData", obj("id", u.id, "name", u.name, "profilePicture", u.picture)));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /index.php/v1/app/search[?q=] ----

    Object appSearch(Req r) {
        String q = r.s("q").trim().toLowerCase(Locale.ENGLISH);
        List<State.App> apps = new ArrayList<>();
        apps.add(st.app);
        apps.addAll(st.otherApps);
        List<Object> data = list();
        for (State.App a : apps) {
            String text = (a.name + " " + nz(a.title)).toLowerCase(Locale.ENGLISH);
            if (!q.isEmpty() && !text.contains(q)) continue;
            data.add(obj("id", Integer.parseInt(a.id), "apiKey", a.apiKey, "name", a.name, "title", a.title,
                    "description", a.description, "logo", a.logo, "published", a.published,
                    "androidStatus", String.valueOf(a.androidStatus), "iosStatus", String.valueOf(a.iosStatus),
                    "webStatus", String.valueOf(a.webStatus), "androidDomain", a.androidDomain, "appType", a.appType,
                    "primaryColor", a.primaryColor, "secondaryColor", a.secondaryColor, "created", a.created,
                    "playStoreLink", a.playStoreLink, "appStoreLink", a.appStoreLink));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /index.php/v1/city/search?searchType=es&q= ----

    Object citySearch(Req r) {
        String q = r.s("q").trim().toLowerCase(Locale.ENGLISH);
        List<Object> data = list();
        for (State.City c : st.cities) {
            if (!q.isEmpty() && !c.name.toLowerCase(Locale.ENGLISH).contains(q)) continue;
            data.add(obj("id", c.placeId, "placeId", c.placeId, "name", c.name, "state", c.state, "countryName", c.countryName));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- POST /index.php/v1/others/userDevices: onesignalId, userId, userToken, deviceId, version, subscibed, loginStatus, appId ----

    Object userDevices(Req r) {
        st.devices.removeIf(d -> d.get("deviceId") != null && d.get("deviceId").equals(r.s("deviceId"))
                && r.s("userId").equals(d.get("userId")));
        st.devices.add(new LinkedHashMap<>(r.form));
        return obj("status", code(1), "data", obj("id", st.devices.size()));
    }

    // ---- /index.php/listing/organizer_contacts?event= ----

    Object organizerContacts(Req r) {
        List<Object> contacts = list();
        List<Object> company = list();
        if (st.event(r.s("event")) != null) {
            for (String id : st.organizer.contacts) contacts.add(contact(st.user(id)));
            for (String id : st.organizer.companyContacts) company.add(contact(st.user(id)));
        }
        return obj("status", code(1), "contacts", contacts, "company_contacts", company);
    }

    private Map<String, Object> contact(State.User u) {
        return obj("id", Integer.parseInt(u.id), "name", u.name, "email", nz(u.email), "phone", nz(u.phone),
                "designation", nz(u.designation), "company", nz(u.company), "profilepicture", u.picture);
    }

    // ---- /index.php/listing/products?event=&edition=current&orderby=count (a plain JSON array) ----

    Object products(Req r) {
        List<Object[]> counted = new ArrayList<>();
        for (State.Product p : productsOf(r.s("event"))) {
            int count = 0;
            for (State.Exhibitor x : st.exhibitorsOf(r.s("event"))) {
                if (x.products.contains(p.id)) count++;
            }
            counted.add(new Object[]{p, count});
        }
        if (r.s("orderby").equals("count")) {
            counted.sort((a, b) -> Integer.compare((Integer) b[1], (Integer) a[1]));
        }
        List<Object> data = list();
        for (Object[] c : counted) {
            State.Product p = (State.Product) c[0];
            data.add(obj("id", p.id, "name", p.name, "exhibitor_count", String.valueOf(c[1])));
        }
        return data;
    }

    // ---- /index.php/listing/exhibitors?event=&edition=current&product_id=&max_result=&page= ----

    Object listingExhibitors(Req r) {
        List<Object> data = list();
        for (State.Exhibitor x : st.exhibitorsOf(r.s("event"))) {
            if (!r.s("product_id").isEmpty() && !x.products.contains(r.s("product_id"))) continue;
            data.add(obj("exbId", x.id, "companyName", x.name, "companyWebsite", x.website, "cityName", x.cityName,
                    "countryName", x.countryName, "boothNmbr", x.boothNo, "exhibitorLogo", x.logo,
                    "products", productNames(x), "connect_status", exhibitorStatus(r.s("user_id"), x.id)));
        }
        return obj("status", code(1), "data", page(data, r.i("page", 1), r.i("max_result", 30)));
    }

    // ---- /index.php/listing/event_exhibitors?event=&search= ----

    Object eventExhibitors(Req r) {
        String search = r.s("search").trim().toLowerCase(Locale.ENGLISH);
        List<Object> data = list();
        for (State.Exhibitor x : st.exhibitorsOf(r.s("event"))) {
            if (!search.isEmpty() && !x.name.toLowerCase(Locale.ENGLISH).contains(search)) continue;
            data.add(obj("exhibitor_id", x.id, "exhibitor_name", x.name, "exhibitor_website", x.website,
                    "exhibitor_city", x.cityName, "exhibitor_country", x.countryName, "exhibitor_booth_no", x.boothNo,
                    "exhibitor_logo", x.logo, "connect_status", exhibitorStatus(r.s("user_id"), x.id)));
        }
        return obj("status", code(1), "data", data);
    }

    // ---- /json/designation.json (a plain JSON array) ----

    Object designations() {
        List<Object> data = list();
        for (State.Designation d : st.designations) {
            data.add(obj("text", d.text, "code", d.code));
        }
        return data;
    }

    // ---- helpers ----

    private boolean isOrganiser(String userId) {
        return st.organizer.contacts.contains(userId) || st.organizer.companyContacts.contains(userId);
    }

    /** "Designation, Company", or whichever of the two is set. */
    static String title(State.User u) {
        List<String> parts = new ArrayList<>();
        if (!blank(u.designation)) parts.add(u.designation);
        if (!blank(u.company)) parts.add(u.company);
        return String.join(", ", parts);
    }

    private static String wrapperTwoByOne(State.Event e) {
        return e.wrappers.isEmpty() ? e.wrapper : e.wrappers.get(0);
    }

    /** Page pageNo (from 1) of size max; a size below 1 means all. */
    static List<Object> page(List<Object> all, int pageNo, int max) {
        if (max < 1) return all;
        int from = Math.max(0, (pageNo - 1) * max);
        if (from >= all.size()) return list();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + max)));
    }
}
