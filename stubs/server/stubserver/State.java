// Stand-in for the app's API server: the data it holds in memory, loaded from seed.json and changed by requests.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Everything the server knows. The public fields of the nested classes carry the same names as
 * the keys in seed.json, so Gson fills them directly; dates are worked out from today when the
 * seed is loaded. Requests change the lists below, and tests may read them through the getters.
 */
public class State {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);

    public static class App {
        public String id, apiKey, name, title, description, logo, androidDomain, published, appType;
        public String primaryColor, secondaryColor, created, playStoreLink, appStoreLink, privacy, contactId;
        public int androidStatus, iosStatus, webStatus;
        public List<Tab> tabs = new ArrayList<>();
    }

    public static class Tab {
        public String id, name, seq, type, value, published;
    }

    public static class Organizer {
        public String id, name, logo, address, cityName, countryName;
        public List<String> contacts = new ArrayList<>(), companyContacts = new ArrayList<>();
    }

    public static class City {
        public String placeId, name, state, countryName, countryId;
    }

    public static class Designation {
        public String text, code;
    }

    public static class User {
        public String id, email, encodeKey, name, company, designation, about, picture, phone, placeId;
        public String cityName, countryName, countryId, facebookId, linkedinId;
        public boolean numberValid;
    }

    public static class Event {
        public String id, editionId, name, shortName, privacy, functionality, status, type, pricing, frequency, editionNumber;
        public String description, punchLine, website, facebookId, twitterId, twitterHashtags, logo, wrapper;
        public String cityName, countryName, venueId, venueName, venueAddress, geoCoordinate, mapImage;
        public String area, rating, reviews, media, badgeEnabled, androidUrl;
        public int startOffset, days, eappExh;
        public List<String> wrappers = new ArrayList<>(), highlights = new ArrayList<>(), interactiveFloorPlan = new ArrayList<>();
        public List<Category> category = new ArrayList<>();
        public List<SubVenue> subVenues = new ArrayList<>();
        public List<Timing> timing = new ArrayList<>();
        public List<Price> pricingDetail = new ArrayList<>();
        public List<FloorPlan> floorPlan = new ArrayList<>();
        public List<PastEdition> pastEditions = new ArrayList<>();
        public List<Sponsor> sponsors = new ArrayList<>();
        public transient LocalDate start, end;
    }

    public static class Category {
        public int id;
        public String icon, name, shortName;
    }

    public static class SubVenue {
        public int id, venueId;
        public String name;
    }

    /** days holds day numbers counted from the event's first day; null means every day. */
    public static class Timing {
        public List<Integer> days;
        public String Start_time, end_time, type;
    }

    public static class Price {
        public String type, amount, currency, comment, pricing, ticketurl, pricingurl;
    }

    public static class FloorPlan {
        public String id, title, url, created;
    }

    public static class PastEdition {
        public String id, visitorsTotal;
        public int yearsAgo, days, exhibitorCount, speakerCount;
    }

    public static class Sponsor {
        public String name, logo, website, category;
    }

    public static class Speaker {
        public String id, name, title, website, about, picture, linkedin, facebook, cityName, countryName;
        public List<String> events = new ArrayList<>();
    }

    /** day counts from the event's first day; start and end are "hh:mm a". */
    public static class Session {
        public int id, day;
        public String event, start, end, title, description, type, hall, color, tab, hostedBy, webcastUrl, willHappen;
        public List<String> speakers = new ArrayList<>();
        public List<Question> questions = new ArrayList<>();
        public transient LocalDate date;
    }

    public static class Question {
        public int id;
        public String question, answer_type, is_mandatory;
        public List<String> options = new ArrayList<>();
    }

    public static class Product {
        public String id, name;
    }

    public static class Exhibitor {
        public String id, name, logo, website, boothNo, cityName, countryName, profile;
        public List<String> events = new ArrayList<>(), products = new ArrayList<>();
    }

    public static class Doc {
        public String event, name, url;
    }

    /** A user's place at an event: action is "going" (attend) or "bookmark"; visitorId is the registration id. */
    public static class Registration {
        public String user, event, visitorId, action, badgeId, checkIn, checkInTime, atLocation, checkInSource;
        /** The user's review of the event (updateAttend's rating and feedback), null until one is sent. */
        public String rating, feedback;
        public int checkInMinutesAgo;
    }

    /** status: "0" requested, "1" connected, "-1" rejected, "-2" reported as spam. */
    public static class Connection {
        public String id, sender, receiver, event, status, message, created;
        public int minutesAgo;
    }

    public static class Message {
        public String connection, sender, text, date, isPrivate;
        public boolean read;
        public int minutesAgo;
    }

    public static class Feed {
        public int id;
        public String event, user, comment, source, created;
        public List<String> media = new ArrayList<>();
        public Set<String> likedBy = new LinkedHashSet<>(), spamBy = new LinkedHashSet<>();
        public List<FeedComment> comments = new ArrayList<>();
        public int minutesAgo;
    }

    /** One comment on a feed post, oldest first in its post's list. */
    public static class FeedComment {
        public int id;
        public String user, comment, created;
        public int minutesAgo;
    }

    public static class Note {
        public int id;
        public String user, event, entityType, entityId, note, created;
        public int minutesAgo;
    }

    /** One user's link to one session: status "1" is bookmarked (with the reminder), plus rating and check-in. */
    public static class AgendaFollow {
        public String user, session, status, alertTime, setBefore, rating, checkinTime;
        public int checkinMinutesAgo;
    }

    public static class SpeakerFollow {
        public String user, speaker;
    }

    /** status "1" is bookmarked; meeting and time hold a requested meeting. */
    public static class ExhibitorConnect {
        public String user, exhibitor, status, meeting, time;
    }

    public static class AgendaAnswer {
        public String visitor, agenda, question, answer;
    }

    // The seed's top-level keys.
    App app;
    List<App> otherApps = new ArrayList<>();
    Organizer organizer;
    List<City> cities = new ArrayList<>();
    List<Designation> designations = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Event> events = new ArrayList<>();
    List<Speaker> speakers = new ArrayList<>();
    List<Session> sessions = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Exhibitor> exhibitors = new ArrayList<>();
    List<Doc> docs = new ArrayList<>();
    List<Registration> registrations = new ArrayList<>();
    List<Connection> connections = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Feed> feeds = new ArrayList<>();
    List<Note> notes = new ArrayList<>();
    List<AgendaFollow> agendaFollows = new ArrayList<>();
    List<SpeakerFollow> speakerFollows = new ArrayList<>();
    List<ExhibitorConnect> exhibitorConnects = new ArrayList<>();

    // Filled only by requests.
    transient List<AgendaAnswer> agendaAnswers = new ArrayList<>();
    transient List<Map<String, String>> enquiries = new ArrayList<>();
    transient List<Map<String, String>> stallMails = new ArrayList<>();
    transient List<Map<String, String>> visitorAnswers = new ArrayList<>();
    transient List<Map<String, String>> devices = new ArrayList<>();
    transient Map<String, String> otps = new HashMap<>();
    /** The organiser's plan as app_events reports it; unpaid unless a test sets it. */
    transient String subscription = "basic";
    transient Random random = new Random();

    static State load(Path seed) throws IOException {
        State state;
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            state = new Gson().fromJson(reader, State.class);
        }
        state.agendaAnswers = new ArrayList<>();
        state.enquiries = new ArrayList<>();
        state.stallMails = new ArrayList<>();
        state.visitorAnswers = new ArrayList<>();
        state.devices = new ArrayList<>();
        state.otps = new HashMap<>();
        state.subscription = "basic";
        state.random = new Random();
        state.settle();
        return state;
    }

    /** Turns the seed's offsets into dates and times relative to now, and fills derived fields. */
    private void settle() {
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        for (Event e : events) {
            e.start = today.plusDays(e.startOffset);
            e.end = e.start.plusDays(Math.max(1, e.days) - 1);
        }
        for (Session s : sessions) {
            s.date = event(s.event).start.plusDays(s.day);
        }
        for (User u : users) {
            placeUser(u, u.placeId);
        }
        for (Registration r : registrations) {
            r.checkInTime = r.checkInMinutesAgo >= 0 ? stamp(now.minusMinutes(r.checkInMinutesAgo)) : "";
        }
        for (Connection c : connections) {
            c.created = stamp(now.minusMinutes(c.minutesAgo));
        }
        for (Message m : messages) {
            m.date = stamp(now.minusMinutes(m.minutesAgo));
        }
        for (Feed f : feeds) {
            f.created = stamp(now.minusMinutes(f.minutesAgo));
            for (FeedComment c : f.comments) {
                c.created = stamp(now.minusMinutes(c.minutesAgo));
            }
        }
        for (Note n : notes) {
            n.created = stamp(now.minusMinutes(n.minutesAgo));
        }
        for (AgendaFollow f : agendaFollows) {
            f.checkinTime = f.checkinMinutesAgo >= 0 ? stamp(now.minusMinutes(f.checkinMinutesAgo)) : "";
            if (blank(f.alertTime) && !blank(f.setBefore)) {
                int minutes = Integer.parseInt(f.setBefore.replaceAll("[^0-9]", ""));
                f.alertTime = stamp(sessionStart(session(f.session)).minusMinutes(minutes));
            }
        }
    }

    // ---- lookups ----

    /** The first item of the list that matches, or null. */
    static <T> T first(List<T> list, Predicate<T> match) {
        for (T item : list) {
            if (match.test(item)) return item;
        }
        return null;
    }

    /** Every item of the list that matches, in list order. */
    static <T> List<T> all(List<T> list, Predicate<T> match) {
        List<T> found = new ArrayList<>();
        for (T item : list) {
            if (match.test(item)) found.add(item);
        }
        return found;
    }

    User user(String id) {
        return first(users, u -> u.id.equals(id));
    }

    User userByEmail(String email) {
        return first(users, u -> u.email != null && u.email.equalsIgnoreCase(email));
    }

    Event event(String id) {
        return first(events, e -> e.id.equals(id));
    }

    Session session(String id) {
        return first(sessions, s -> String.valueOf(s.id).equals(id));
    }

    Speaker speaker(String id) {
        return first(speakers, s -> s.id.equals(id));
    }

    Exhibitor exhibitor(String id) {
        return first(exhibitors, x -> x.id.equals(id));
    }

    Product product(String id) {
        return first(products, p -> p.id.equals(id));
    }

    City city(String placeId) {
        return first(cities, c -> c.placeId.equals(placeId));
    }

    Registration registration(String userId, String eventId) {
        return first(registrations, r -> r.user.equals(userId) && r.event.equals(eventId));
    }

    Registration registrationByVisitorId(String visitorId) {
        return first(registrations, r -> r.visitorId.equals(visitorId));
    }

    Registration registrationByBadge(String badgeId) {
        return first(registrations, r -> !blank(r.badgeId) && r.badgeId.equalsIgnoreCase(badgeId));
    }

    Connection connection(String id) {
        return first(connections, c -> c.id.equals(id));
    }

    /** The connection between two users, whichever of them asked. */
    Connection connectionBetween(String a, String b) {
        return first(connections, c -> (c.sender.equals(a) && c.receiver.equals(b)) || (c.sender.equals(b) && c.receiver.equals(a)));
    }

    Feed feed(String id) {
        return first(feeds, f -> String.valueOf(f.id).equals(id));
    }

    AgendaFollow agendaFollow(String userId, String sessionId) {
        return first(agendaFollows, f -> f.user.equals(userId) && f.session.equals(sessionId));
    }

    ExhibitorConnect exhibitorConnect(String userId, String exhibitorId) {
        return first(exhibitorConnects, x -> x.user.equals(userId) && x.exhibitor.equals(exhibitorId));
    }

    boolean followsSpeaker(String userId, String speakerId) {
        return first(speakerFollows, f -> f.user.equals(userId) && f.speaker.equals(speakerId)) != null;
    }

    List<Session> sessionsOf(String eventId) {
        List<Session> list = all(sessions, s -> s.event.equals(eventId));
        list.sort((a, b) -> sessionStart(a).compareTo(sessionStart(b)));
        return list;
    }

    List<Speaker> speakersOf(String eventId) {
        return all(speakers, s -> s.events.contains(eventId));
    }

    List<Exhibitor> exhibitorsOf(String eventId) {
        return all(exhibitors, x -> x.events.contains(eventId));
    }

    List<Registration> registrationsOf(String eventId) {
        return all(registrations, r -> r.event.equals(eventId));
    }

    // ---- changes ----

    /** Finds the user with this email, or adds a new one with only the email filled in. */
    User userForEmail(String email) {
        User u = userByEmail(email);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(nextUserId());
            u.email = email;
            u.encodeKey = newKey();
            u.name = "";
            u.company = "";
            u.designation = "";
            u.about = "";
            u.phone = "";
            u.picture = "https://static.events.example/img/avatar_default.png";
            users.add(u);
        }
        return u;
    }

    /** Sets the user's city and country from a city search place id; an unknown id leaves them as they are. */
    void placeUser(User u, String placeId) {
        City c = placeId == null ? null : city(placeId);
        if (c != null) {
            u.placeId = c.placeId;
            u.cityName = c.name;
            u.countryName = c.countryName;
            u.countryId = c.countryId;
        }
    }

    /** The user's registration for the event, made with the given action when there is none yet. */
    Registration register(String userId, String eventId, String action) {
        Registration r = registration(userId, eventId);
        if (r == null) {
            r = new Registration();
            r.user = userId;
            r.event = eventId;
            r.visitorId = String.valueOf(nextVisitorId());
            r.action = action;
            r.badgeId = "";
            r.checkIn = "0";
            r.checkInTime = "";
            r.atLocation = "0";
            registrations.add(r);
        } else if (action.equals("going")) {
            r.action = "going";
        }
        if (r.action.equals("going") && blank(r.badgeId)) {
            r.badgeId = "B" + eventId + "-" + userId;
        }
        return r;
    }

    String newOtp(String email) {
        String otp = String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
        otps.put(email.toLowerCase(Locale.ENGLISH), otp);
        return otp;
    }

    String newKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            key.append(Integer.toHexString(random.nextInt(16)));
        }
        return key.toString();
    }

    int nextUserId() {
        int max = 1100;
        for (User u : users) max = Math.max(max, Integer.parseInt(u.id) + 1);
        return max;
    }

    int nextVisitorId() {
        int max = 60000;
        for (Registration r : registrations) max = Math.max(max, Integer.parseInt(r.visitorId) + 1);
        return max;
    }

    int nextConnectionId() {
        int max = 2100;
        for (Connection c : connections) max = Math.max(max, Integer.parseInt(c.id) + 1);
        return max;
    }

    int nextFeedId() {
        int max = 9300;
        for (Feed f : feeds) max = Math.max(max, f.id + 1);
        return max;
    }

    int nextNoteId() {
        int max = 1;
        for (Note n : notes) max = Math.max(max, n.id + 1);
        return max;
    }

    // ---- small helpers ----

    static LocalDateTime sessionStart(Session s) {
        return LocalDateTime.of(s.date, LocalTime.parse(s.start, CLOCK));
    }

    static LocalDateTime sessionEnd(Session s) {
        return LocalDateTime.of(s.date, LocalTime.parse(s.end, CLOCK));
    }

    static String stamp(LocalDateTime t) {
        return t.format(STAMP);
    }

    static String now() {
        return stamp(LocalDateTime.now());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- plain getters for tests ----

    public App getApp() { return app; }
    public List<User> getUsers() { return users; }
    public User getUser(String id) { return user(id); }
    public User getUserByEmail(String email) { return userByEmail(email); }
    public List<Event> getEvents() { return events; }
    public List<Speaker> getSpeakers() { return speakers; }
    public List<Session> getSessions() { return sessions; }
    public List<Registration> getRegistrations() { return registrations; }
    public List<Connection> getConnections() { return connections; }
    public List<Message> getMessages() { return messages; }
    public List<Feed> getFeeds() { return feeds; }
    public List<Note> getNotes() { return notes; }
    public List<AgendaFollow> getAgendaFollows() { return agendaFollows; }
    public List<SpeakerFollow> getSpeakerFollows() { return speakerFollows; }
    public List<ExhibitorConnect> getExhibitorConnects() { return exhibitorConnects; }
    public List<AgendaAnswer> getAgendaAnswers() { return agendaAnswers; }
    public List<Map<String, String>> getEnquiries() { return enquiries; }
    public List<Map<String, String>> getStallMails() { return stallMails; }
    public List<Map<String, String>> getVisitorAnswers() { return visitorAnswers; }
    public List<Map<String, String>> getDevices() { return devices; }
    public String getSubscription() { return subscription; }
}
