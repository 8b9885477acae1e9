/*
 * Gives Gson a class tree to fill from the event-detail JSON response. At the top sit a status
 * object with a numeric code and a data object whose nested objects and arrays map to inner
 * classes and Lists. @SerializedName binds each field to its JSON key, so a Java field name can
 * differ from its key, as priceDetailList does. A key absent from the JSON leaves its field at the
 * Java default: null for objects, strings and lists, and 0 for ints. Readers must therefore
 * null-check each level before going into it. Callers parse with Gson and read the public fields
 * directly.
 */
package com.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResModelEventDetailNew {
    @SerializedName("status")
    public Status status;

    @SerializedName("data")
    public Data data;

    /**
     * This Status is an inner class separate from the Status classes of the other responses, so
     * code handling several responses cannot share one type for it.
     */
    public class Status {

        /**
         * Typed int, so a missing code reads as 0. A non-numeric JSON value makes Gson fail the
         * whole parse, not just this field.
         */
        @SerializedName("code")
        public int code;

    }

    public class Data {

        /**
         * Data has its own twitterId key, separate from the twitterId inside basic. The two are
         * filled independently and may differ.
         */
        @SerializedName("twitterId")
        public String twitterId;

        @SerializedName("basic")
        public Basic basic;

        /**
         * Gson builds a List for each JSON array. An empty array gives an empty list, but a
         * missing key or a JSON null leaves the field null.
         */
        @SerializedName("category")
        public List<CategoryEvent> category;

        /**
         * Bound to the "pricingDetail" key even though the field is named priceDetailList.
         * Renaming the field is harmless, but changing the annotation breaks the mapping.
         */
        @SerializedName("pricingDetail")
        public List<PriceDetail> priceDetailList;

        @SerializedName("location")
        public Location location;

        @SerializedName("timing")
        public List<Timing> timing;

        @SerializedName("schedule")
        public List<Schedule> schedule;

        @SerializedName("twitterHashtags")
        public String twitterHashtags;

        @SerializedName("stats")
        public Stats stats;

        @SerializedName("visitors")
        public List<VisitorsList> visitors;

        @SerializedName("feedback")
        public Feedback feedback;

        @SerializedName("organizer")
        public Organizer organizer;

        @SerializedName("pastEditions")
        public List<PastEditions> pastEditions;

        @SerializedName("floorPlan")
        public List<FloorPlan> floorPlan;

        @SerializedName("interactiveFloorPlan")
        public List<InteractiveFloorPlan> interactiveFloorPlan;

        public class Basic {
            @SerializedName("androidUrl")
            public String androidUrl;

            @SerializedName("startDate")
            public String startDate;

            @SerializedName("badgeEnabled")
            public String badgeEnabled;

            @SerializedName("punchLine")
            public String punchLine;

            @SerializedName("functionality")
            public String functionality;

            @SerializedName("wrapper_two_by_one")
            public String wrapper_two_by_one;

            @SerializedName("website")
            public String website;

            @SerializedName("url")
            public String url;

            @SerializedName("frequency")
            public String frequency;

            @SerializedName("id")
            public String id;

            @SerializedName("endDate")
            public String endDate;

            @SerializedName("logo")
            public String logo;

            @SerializedName("name")
            public String name;

            @SerializedName("editionNumber")
            public String editionNumber;

            /**
             * Declared as ArrayList rather than List, so Gson creates an ArrayList for it
             * directly.
             */
            @SerializedName("highlights")
            public ArrayList<String> highlights;

            @SerializedName("twitterId")
            public String twitterId;

            @SerializedName("shortName")
            public String shortName;

            @SerializedName("type")
            public String type;

            @SerializedName("pricing")
            public String pricing;

            @SerializedName("status")
            public String status;

            @SerializedName("eventEdition")
            public String eventEdition;

            @SerializedName("description")
            public String description;

            @SerializedName("facebookId")
            public String facebookId;

            @SerializedName("wrapper")
            public String wrapper;

            /**
             * The field and the inner class share the name wrapper2by1, which Java allows because
             * types and fields live in separate namespaces. The string field wrapper and the
             * wrapper_two_by_one key hold separate values.
             */
            @SerializedName("wrapper2by1")
            public List<wrapper2by1> wrapper2by1;

            public class wrapper2by1 {
                @SerializedName("url")
                public String url;


            }
        }

        public class CategoryEvent {

            @SerializedName("id")
            public int id;

            @SerializedName("icon")
            public String icon;

            @SerializedName("name")
            public String name;

            @SerializedName("shortName")
            public String shortName;

        }

        public class PriceDetail {

        }

        public class Location {

            /**
             * venueId is a String here, while Subvenue.venueId below is an int, so matching a
             * sub-venue to its venue needs a conversion.
             */
            @SerializedName("venueId")
            public String venueId;

            @SerializedName("mapImage")
            public String mapImage;

            /**
             * Kept as a single string that this class neither splits nor parses.
             */
            @SerializedName("geoCoordinate")
            public String geoCoordinate;

            @SerializedName("venueName")
            public String venueName;

            @SerializedName("cityName")
            public String cityName;

            @SerializedName("venueAddress")
            public String venueAddress;

            @SerializedName("countryName")
            public String countryName;

            @SerializedName("subVenues")
            public List<Subvenue> subVenues;

            public class Subvenue {
                @SerializedName("id")
                public int id;

                @SerializedName("venueId")
                public int venueId;

                @SerializedName("name")
                public String name;

            }

        }

        public class Timing {

            @SerializedName("days")
            public String days;

            /**
             * Gson matches keys case-sensitively, so "Start_time" with its capital S must match
             * the server's key exactly, while end_time is lower case.
             */
            @SerializedName("Start_time")
            public String Start_time;

            @SerializedName("end_time")
            public String end_time;

            @SerializedName("type")
            public String type;

        }

        public class Schedule {

            /**
             * Each schedule item carries its own questionnaire list, delegates, attachment and the
             * user's follow state. All of these nest under Schedule, so they are reachable only
             * through one schedule entry.
             */
            @SerializedName("agendaQuestionnaire")
            public List<AgendaQuestionnaire> agendaQuestionnaire;

            @SerializedName("end_time")
            public String end_time;

            @SerializedName("type")
            public String type;

            @SerializedName("hall")
            public String hall;

            @SerializedName("attachment")
            public Attachment attachment;


            @SerializedName("days")
            public String days;

            @SerializedName("Start_time")
            public String Start_time;

            @SerializedName("tab")
            public String tab;

            @SerializedName("follow")
            public Follow follow;

            @SerializedName("id")
            public int id;

            @SerializedName("delegate")
            public List<Delegate> delegate;

            @SerializedName("description")
            public String description;

            @SerializedName("title")
            public String title;

            @SerializedName("color")
            public String color;


            public class Follow {
                @SerializedName("status")
                public String status;

                @SerializedName("alertTime")
                public String alertTime;

                @SerializedName("setBefore")
                public String setBefore;

                @SerializedName("rating")
                public String rating;


            }

            public class Attachment {
                @SerializedName("will_happen")
                public String will_happen;

                @SerializedName("hostedby")
                public String hostedby;

                @SerializedName("webcasturl")
                public String webcasturl;


            }

            public class Delegate {
                @SerializedName("website")
                public String website;

                @SerializedName("image")
                public String image;

                /**
                 * userId is an int while id is a String in the same delegate, so each must be
                 * compared using its own type.
                 */
                @SerializedName("userId")
                public int userId;

                @SerializedName("location")
                public LocationDeligate location;

                @SerializedName("title")
                public String title;

                @SerializedName("id")
                public String id;

                @SerializedName("about")
                public String about;

                @SerializedName("name")
                public String name;

                @SerializedName("linkedIn")
                public String linkedIn;

                @SerializedName("facebook")
                public String facebook;

                public class LocationDeligate {
                    @SerializedName("country")
                    public String country;

                    @SerializedName("city")
                    public String city;


                }
            }

            public class AgendaQuestionnaire {


                @SerializedName("userAnswer")
                public UserAnswer userAnswer;

                /**
                 * options is one string, not a list, and this class does not split it. isMandatory
                 * is an int that reads 0 when its key is absent.
                 */
                @SerializedName("options")
                public String options;

                @SerializedName("isMandatory")
                public int isMandatory;

                @SerializedName("question")
                public String question;

                @SerializedName("id")
                public int id;

                @SerializedName("answerType")
                public String answerType;


                /**
                 * The answer is nested one level down. When the userAnswer key is missing, that
                 * field is null, and answer cannot be read without a null check first.
                 */
                public class UserAnswer {

                    @SerializedName("answer")
                    public String answer;

                }
            }


        }

        public class Stats {

            /**
             * Stats has both string keys (visitors, speakers, exhibitors) and object keys
             * (visitor, speaker, exhibitor) that hold a total_count. They are separate JSON
             * fields, each filled only when the server sends it.
             */
            @SerializedName("followers")
            public String followers;

            @SerializedName("visitor")
            public Visitor visitor;

            @SerializedName("area")
            public Area area;

            @SerializedName("media")
            public String media;

            @SerializedName("userRegistrationId")
            public String userRegistrationId;

            @SerializedName("visitors")
            public String visitors;

            @SerializedName("speaker")
            public Speaker speaker;

            @SerializedName("exhibitors")
            public String exhibitors;

            @SerializedName("reviews")
            public String reviews;

            /**
             * An int, so an absent check-in status reads as 0, the same as an explicit 0.
             */
            @SerializedName("userCheckInStatus")
            public int userCheckInStatus;

            @SerializedName("exhibitor")
            public ExhibitorsCount exhibitor;

            @SerializedName("rating")
            public String rating;

            @SerializedName("speakers")
            public String speakers;

            @SerializedName("atLocation")
            public String atLocation;

            @SerializedName("userAction")
            public String userAction;


            public class Area {
                @SerializedName("total_area")
                public String total_area;

            }

            /**
             * Named ExhibitorsCount but bound to the "exhibitor" key through the field's
             * annotation. The class name plays no part in parsing.
             */
            public class ExhibitorsCount {
                @SerializedName("total_count")
                public String total_count;

            }

            public class Visitor {
                @SerializedName("total_count")
                public String total_count;

            }

            public class Speaker {
                @SerializedName("total_count")
                public String total_count;

            }


        }

        public class VisitorsList {
            @SerializedName("id")
            public String id;

            @SerializedName("profilePicture")
            public String profilePicture;

        }

        public class Feedback {


            /**
             * Holds the user's feedback entries, each with its feedback text and a rating kept as
             * a string.
             */
            @SerializedName("userFeedback")
            public List<UserFeedback> userFeedback;

            public class UserFeedback {
                @SerializedName("feedback")
                public String feedback;

                @SerializedName("rating")
                public String rating;


            }
        }

        public class Organizer {

            @SerializedName("id")
            public String id;

            @SerializedName("logo")
            public String logo;

            @SerializedName("address")
            public String address;

            @SerializedName("cityName")
            public String cityName;

            @SerializedName("name")
            public String name;

            @SerializedName("countryName")
            public String countryName;

        }

        /**
         * Past-edition totals and dates are strings, so sorting or summing them needs parsing
         * first.
         */
        public class PastEditions {

            @SerializedName("endDate")
            public String endDate;

            @SerializedName("startDate")
            public String startDate;

            @SerializedName("exhibitorsTotal")
            public String exhibitorsTotal;

            @SerializedName("visitorsTotal")
            public String visitorsTotal;

        }

        /**
         * Each floor plan has a title, url, creation time and id. interactiveFloorPlan is a
         * separate array that holds urls only.
         */
        public class FloorPlan {

            @SerializedName("title")
            public String title;

            @SerializedName("url")
            public String url;

            @SerializedName("created")
            public String created;

            @SerializedName("id")
            public String id;
        }

        public class InteractiveFloorPlan {

            @SerializedName("url")
            public String url;

        }

    }

}
