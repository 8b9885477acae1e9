package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.CompleteProfile;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.model.AppData;
import com.model.BottomBarStatus;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.User;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.Datepicker;
import com.utils.StringChecker;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private EventModel evModel;
    private EventDetailData evDetailData;

    private ImageButton wentEvent,reviewEvent;
    private Button visitorCountButton, exhibitorCountButton;
    private boolean been_here;
    private boolean atLocation;
    private OrganiserModel organiserModel;
    private RelativeLayout eventDetailMain, reviewEventView, wentEventView, visitorCtaView, llEventTitle;
    private TextView eventStatusLiveText, visitorComment, checkinTxt, commentMember,reviewTxt,nmbrOfAttending,atendingTxt,visitorMemberCount,viewOnMap;
    private View cancelledLine;
    private ProgressDialog pDialog;
    private User user;
    private AppData appData;
    private String functionality, appLive;
    private TabLayout bottom_tab;
    public BottomBarStatus bottomBarStatus;
    private LinearLayout llOrgDetail;
    private ImageView attendingUser,visitorProfile,visitorImage1,visitorImage2,visitorImage3,visitorImage4,visitorImage5,visitorImage6,visitorImage7;
    private TextView tvOrgLoc;
    private List<String> slideShowImages;
    private ImageView wrapperImage;
    View rootView;
    String attendMode;



    private String twitterUrl,facebookUrl,website;
    List<String> imageUrls;

    BroadcastReceiver connectionReceiver;

    String eventImageUrl;
    private String eventFrequency, eventEditionNumber, eventID, eventStatusLive;
    boolean hasCheckedIn;
    /**
     * Fills the event detail screen from the detail API response and decides first whether this
     * user may see it. It may instead open the profile, registration, live-app or login flow and
     * return early. Most field reads are wrapped in try/catch, so a missing nested object usually
     * leaves that part of the screen unchanged rather than failing the whole call. From the
     * organiser step on, everything runs inside one outer try whose catch does nothing, so any
     * exception after that point silently stops the rest of the fill.
     */
    private void getDetailNewApi( ResModelEventDetailNew response) {

        // The fixed ID skips the profile check. Any other user missing a name, designation or
        // company is sent to CompleteProfile, and the response is not used.
        if (!user.getUserID().equals("123456789")) {
            if (StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCompanyName())) {
                pDialog.dismiss();
                 startActivity(new Intent(getActivity(), CompleteProfile.class));
                Toast.makeText(getContext(), getString(R.string.complete_profile)+"\n"+getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                return;
            }
        }
                if (response.data != null) {
                    if (!user.getUserID().equals("123456789")) {
                        try {
                            attendMode=response.data.stats.userAction;
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            attendMode="";
                        }
                        // A user other than the fixed ID who has no userAction (missing or blank)
                        // ends processing here, and the detail view is not shown.
                        if( StringChecker.isBlank(attendMode)){
                              return;
                        }

                    }
                      try {
                        functionality = response.data.basic.functionality;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    if (StringChecker.isNotBlank(functionality)) {

                        if (functionality.equals("private")) {

                            // A private event forces the stored privacy to "1". The user is saved
                            // only when the value actually changes, so repeated loads do not
                            // rewrite it.
                            if (!StringChecker.isNotBlank(user.getEventPrivacy()) || !user.getEventPrivacy().equals("1")) {
                                user.setEventPrivacy("1");
                                AppController.getInstance().saveUser(user);
                            }
                        }

                    }



                    // For users other than the fixed ID, attendMode is already known to be
                    // non-blank here. For the fixed ID it may be "", so the privacy test on the
                    // right decides. Reaching the block means attending, following, or the fixed
                    // ID with privacy other than "1". Everything else goes to the else branch and
                    // always returns.
                    if (attendMode.equals("Attend")||attendMode.equalsIgnoreCase("follow")||(user.getUserID().equals("123456789")&&!user.getEventPrivacy().equals("1"))) {

                      if(attendMode.equalsIgnoreCase("Attend")){

                          attendingUser.setColorFilter(getResources().getColor(R.color.white));
                          atendingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
                          attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));

                      }
                      else if(attendMode.equalsIgnoreCase("follow")){
                          attendingUser.setColorFilter(getResources().getColor(R.color.grey_bg));
                          atendingTxt.setTextColor(getResources().getColor(R.color.grey_bg));
                          attendingUser.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));

                           }

                    }

                    else {

                        evModel.setAttend(false);
                        String privacy;
                        try {

                              privacy = user.getEventPrivacy();
                            if (StringChecker.isNotBlank(privacy)) {
                                // A blank privacy returns without changing the screen. "0", or the
                                // second fixed user ID, starts registration and stops here. "1" or
                                // "2" opens the live-app screen when appData exists and appLive is
                                // "1", otherwise the login page. Any other value simply returns.
                                if (privacy.equals("0") || user.getUserID().equals("33779715")) {


                                    registerForEvent();


                                    return;
                                }

                                if (privacy.equals("1") || privacy.equals("2")) {

                                    if (appData != null) {

                                        if (StringChecker.isNotBlank(appLive) && appLive.equals("1")) {

                                            startActivity(new Intent(getActivity(), EventAppLiveDetail.class));

                                        } else {
                                            showLoginPage(privacy);
                                        }
                                    } else {
                                        showLoginPage(privacy);
                                    }
                                }

                                return;
                            } else {


                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        return;
                    }


                    // Only an unverified fixed-ID user with privacy "2" is routed here. With a
                    // live app the live screen is started and filling continues below. Without
                    // one, or when appData is null, the login page is shown and the method stops.
                    if (!user.isVerifiedUser()) {


                        if (user.getEventPrivacy().equals("2") && user.getUserID().equals("123456789")) {

                            if (appData != null) {

                                if (appLive.equals("1")) {

                                    startActivity(new Intent(getActivity(), EventAppLiveDetail.class));
                                } else {
                                    showLoginPage(user.getEventPrivacy());
                                    return;
                                }
                            } else {
                                showLoginPage(user.getEventPrivacy());
                                return;
                            }
                        }


                    }


                    int userCheckStatus=0;


                    try {
                        userCheckStatus=response.data.stats.userCheckInStatus;
                    }
                    catch (Exception e){
                        userCheckStatus=0;

                        e.printStackTrace();
                    }

                    // A positive check-in status switches the "went" button to its ticked style
                    // and enables and selects the review button. It also records the check-in and
                    // hides the map link. A status of 0 or below, or a missing one, leaves these
                    // views as they were.
                    if (userCheckStatus > 0) {

                        wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));

                              wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                        wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                        reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                        reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        reviewTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.grey_medium ));
                        checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                        reviewEvent.setEnabled(true);
                        reviewEvent.setSelected(true);
                        been_here = true;
                        hasCheckedIn = true;
                        if (viewOnMap.getVisibility()==View.VISIBLE)
                        {
                            viewOnMap.setVisibility(View.GONE);

                        }

                    }
                    String userRegistrationid = null;
                    try {
                        userRegistrationid = response.data.stats.userRegistrationId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The registration id is stored as the visitor id and persisted only when
                    // non-blank. An empty value never overwrites an earlier one.
                    if (StringChecker.isNotBlank(userRegistrationid)) {
                        user.setVisitor_id(userRegistrationid);
                        AppController.getInstance().saveUser(user);
                    }

                    // Show the main detail and bottom tab views only once access checks have
                    // passed. Earlier returns leave them in their previous state.
                    if (eventDetailMain.getVisibility() == View.GONE) {
                        eventDetailMain.setVisibility(View.VISIBLE);
                    }
                    if (bottom_tab.getVisibility() == View.GONE) {
                        bottom_tab.setVisibility(View.VISIBLE);
                    }

                    // The fixed ID is never marked as attending, even when it reaches this point.
                    // Every other user who gets here is marked as attending.
                    if (user.getUserID().equals("123456789")) {
                        evModel.setAttend(false);
                    } else {
                        evModel.setAttend(true);
                    }
                      // A new EventDetailData is created on every call, so no field from an
                      // earlier response carries over. evModel, in contrast, is updated in place.
                      evDetailData = new EventDetailData();



                    if (response.data.basic.id != null)
                        evDetailData.setEventID(response.data.basic.id);
                    else
                        evDetailData.setEventID("");
                    if (response.data.basic.name != null)
                        evDetailData.setEventName(response.data.basic.name);
                    else
                        evDetailData.setEventName("");



                    try {
                        eventImageUrl=   response.data.basic.wrapper_two_by_one;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        eventImageUrl=   response.data.basic.wrapper_two_by_one;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (StringChecker.isNotBlank(response.data.basic.editionNumber)) {
                        eventEditionNumber = response.data.basic.editionNumber;
                    }
                    if (StringChecker.isNotBlank(response.data.basic.frequency)){
                        eventFrequency = response.data.basic.frequency;
                    }
                    if (StringChecker.isNotBlank(eventEditionNumber)&&StringChecker.isNotBlank(eventFrequency)) {
                        // editionNumber must be a plain integer string. Integer.parseInt throws
                        // NumberFormatException on anything else, such as "3rd" or "", and this
                        // line sits outside the outer try, so the exception leaves the method.
                        String suffix = get_suffix(Integer.parseInt(eventEditionNumber));

                         commentMember.setText(getString(R.string.its) + " " + suffix + " " + getString(R.string.heppens_frequency) + " " + eventFrequency + " " + getString(R.string.event));
                        commentMember.setVisibility(View.VISIBLE);

                    }
                    else {
                        commentMember.setVisibility(View.GONE);
                    }

                    // The event image prefers the 2:1 wrapper. It falls back to the plain wrapper,
                    // then to "". A blank 2:1 URL counts as missing.
                    if (StringChecker.isNotBlank( eventImageUrl))
                        evDetailData.setEventImage(  eventImageUrl);
                    else if (response.data.basic.wrapper != null)
                        evDetailData.setEventImage(response.data.basic.wrapper);
                    else
                        evDetailData.setEventImage("");
                    if (response.data.basic.eventEdition != null)
                        evDetailData.setEventEditionID(response.data.basic.eventEdition);
                    else
                        evDetailData.setEventEditionID("");

                    if (StringChecker.isNotBlank(response.data.basic.website)) {
                        this.website = response.data.basic.website;
                    } else {
                        this.website = "";
                    }

                    if (StringChecker.isNotBlank(response.data.basic.twitterId)) {
                        // The Twitter id is turned into a full profile URL. The Facebook value is
                        // stored as given, with nothing added.
                        this.twitterUrl = "https://twitter.com/" + response.data.basic.twitterId;
                    } else {
                        this.twitterUrl = "";
                    }


                    if (StringChecker.isNotBlank(response.data.basic.facebookId)) {
                        this.facebookUrl = response.data.basic.facebookId;
                    } else {
                        this.facebookUrl = "";
                    }
                    if (response.data.basic.shortName != null)
                        evDetailData.setShortName(response.data.basic.shortName);
                    else
                        evDetailData.setShortName("");
                    if (response.data.basic.url != null)
                        evDetailData.setEventUrl(response.data.basic.url);
                    else
                        evDetailData.setEventUrl("");
                    // badgeEnabled is copied only when non-blank. Otherwise evDetailData keeps its
                    // default.
                    if (StringChecker.isNotBlank(response.data.basic.badgeEnabled)) {

                        evDetailData.setBadgeEnable(response.data.basic.badgeEnabled);
                    }
                    if (response.data.location.cityName != null)
                        evDetailData.setCity(response.data.location.cityName);
                    else
                        evDetailData.setCity("");

                    if (response.data.location.countryName != null)
                        evDetailData.setCountry(response.data.location.countryName);
                    else
                        evDetailData.setCountry("");

                    eventID = evDetailData.getEventID();

                     eventStatusLive = response.data.basic.status;

                    if (StringChecker.isNotBlank(eventStatusLive)) {

                        // Only "Cancelled" and "postponed" (any case) disable the went and review
                        // actions and show the status with the strike line. "active" and any other
                        // status leave the views unchanged.
                        if (!eventStatusLive.equals("active")) {

                            if (eventStatusLive.equalsIgnoreCase("Cancelled") || eventStatusLive.equalsIgnoreCase("postponed")) {

                                reviewEventView.setClickable(false);


                                wentEventView.setClickable(false);
                                eventStatusLiveText.setText(eventStatusLive);
                                cancelledLine.setVisibility(View.VISIBLE);
                                eventStatusLiveText.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    try {
                        String followers = response.data.stats.followers;

                        // The followers count is shown only when non-blank. The tap hint joins the
                        // host activity's visitor and exhibitor tab names, so this needs
                        // MainActivity as host. A cast failure is caught here.
                        if (StringChecker.isNotBlank(followers)) {

                             visitorComment.setText(getString(R.string.tap_to_see_all)+" "+((MainActivity) getActivity()).visitorTabName+" "+  getString(R.string.and) + " " +((MainActivity) getActivity()).exhibitorTabName);
                            visitorMemberCount.setText(getString(R.string.estimated_count));
                            nmbrOfAttending.setText(response.data.stats.followers);
                        } else {

                            nmbrOfAttending.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String geofenceAtLocation = response.data.stats.atLocation;

                        if (StringChecker.isNotBlank(geofenceAtLocation)) {

                             // atLocation becomes true only for "1" and false for any other
                             // non-blank value. A blank or missing value keeps the previous value.
                             atLocation = geofenceAtLocation.equals("1");

                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {

                        if (response.data.organizer != null) {

                            if (response.data.organizer.name != null) {

                                organiserModel.setOrganiserName(response.data.organizer.name);
                            } else {
                                organiserModel.setOrganiserName("");
                            }
                            if (response.data.organizer.address != null) {

                                try {
                                    organiserModel.setOrganiseAddress(response.data.organizer.address);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            } else {
                                organiserModel.setOrganiseAddress("");
                            }

                            String organiser_city = response.data.organizer.cityName;

                            organiserModel.setCity(organiser_city);
                            String organiser_country = response.data.organizer.countryName;

                            organiserModel.setOrganiser_id(response.data.organizer.id);
                            organiserModel.setLogo(response.data.organizer.logo);
                            organiserModel.setCountry(organiser_country);

                            // The location line is set only when one of city or country is null,
                            // and it shows whichever one is present. When both are present the
                            // text view is left unchanged. When both are null, the second set
                            // writes null.
                            if (organiser_city == null || organiser_country == null) {

                                if (organiser_city == null) {
                                    tvOrgLoc.setText(organiser_country);
                                }
                                if (organiser_country == null) {
                                    tvOrgLoc.setText(organiser_city);
                                }
                            }
                        }
                        else {

                            // When there is no organiser, the organiser section is hidden, but the
                            // previously stored organiserModel values are kept.
                            if (llOrgDetail.getVisibility() == View.VISIBLE) {
                                llOrgDetail.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {

                        // The logging call has its own catch. A failure there returns from the
                        // method and skips everything below, including showEventDetailView.
                        try {
                            AppLog.e("Organiser detail blank exception");
                        } catch (Exception e1) {
                            return;
                        }
                    }

                    // Everything below, up to showEventDetailView, runs in this try. If any step
                    // throws (a bad coordinate string, a null stats or location object, a missing
                    // host activity), the exception is swallowed. setEventModel and
                    // showEventDetailView are then never reached, so the screen stays partly
                    // filled.
                    try {
                    ((MainActivity) getActivity()).setOrganiserModel(organiserModel);



                    try {
                        // A null visitors list throws on size() and is caught just below. The
                        // strip's visibility is then left as it was.
                        List<ResModelEventDetailNew.Data.VisitorsList> visitorsLists = response.data.visitors;

                        String visitorTabName=((MainActivity) getActivity()).visitorTabName;

                        // The organiser slot always shows the event logo, cropped to a circle at
                        // 100x100, whatever the visitor count.
                        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(visitorProfile);
                       // The visitor strip needs at least 7 visitors and a visitor tab name. It
                       // fills exactly the first 7 (indices 0 to 6). With fewer visitors, or a
                       // blank tab name, the whole strip is hidden.
                       if(visitorsLists.size()>=7&&StringChecker.isNotBlank(visitorTabName)){

                           // Each avatar tries the "?type=large" URL first. On error it retries
                           // the plain URL, and if that fails too it shows the default
                           // user_profile drawable. The same three-step chain repeats for each of
                           // the seven slots.
                           Picasso.get().load(response.data.visitors.get(0).profilePicture+"?type=large").fit().transform(new CropCircleTransformation()).into(visitorImage1, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(0).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage1, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage1);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(1).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(1).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage2);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(2).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(2).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage3);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(3).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(3).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage4);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(4).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(4).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage5);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(5).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(5).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage6);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(6).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {

                                   Picasso.get().load(response.data.visitors.get(6).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage7);

                                       }
                                   });
                               }
                           });
                           visitorCtaView.setVisibility(View.VISIBLE);
                       }
                       else {
                           visitorCtaView.setVisibility(View.GONE);
                       }



                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }



                    // Datepicker turns the API start and end dates into separate day, month and
                    // year parts. The date range text is "start day - end day". The full dates are
                    // assembled as year-month-day from those parts.
                    Datepicker datepicker = new Datepicker(response.data.basic.startDate, response.data.basic.endDate);
                    evDetailData.setEventMonth(datepicker.getEventMonth());
                    evDetailData.setEventYear(datepicker.getEventStartYear());
                    evDetailData.setEventDate(datepicker.getEventStartDate() + " - " + datepicker.getEventEndDate());
                    evDetailData.setEventEndDate(datepicker.getEventEndDate());
                    evDetailData.setEventStartDate(datepicker.getEventStartDate());
                    String date = datepicker.getEventStartYear() + "-" + datepicker.getEventMonth() + "-" + datepicker.getEventStartDate();
                    // The full start date uses getEventStartMonth, while the display month set
                    // above uses getEventMonth. Keep each getter with the field it feeds.
                    evDetailData.setEventDatefull(datepicker.getEventStartYear() + "-" + datepicker.getEventStartMonth() + "-" + datepicker.getEventStartDate());
                    evDetailData.setEventEndDateFull(datepicker.getEventEndYear() + "-" + datepicker.getEventEndMonth() + "-" + datepicker.getEventEndDate());
                    evDetailData.setEventStartMonth(datepicker.getEventStartMonth());
                    evDetailData.setEventEndMonth(datepicker.getEventEndMonth());
                    evDetailData.setEventStartYear(datepicker.getEventStartYear());
                    evDetailData.setEventEndYear(datepicker.getEventEndYear());
                    // Coordinates are read only when a venue name exists. With no coordinates,
                    // "0.0" is stored for both latitude and longitude. Without a venue name, the
                    // venue id and coordinates are not set here.
                    if (StringChecker.isNotBlank(response.data.location.venueName)) {

                        String geoCordinate = response.data.location.geoCoordinate;
                        if (StringChecker.isNotBlank(geoCordinate)) {
                            // geoCoordinate is expected as "lat,long", split at the first comma.
                            // For example, "28.61,77.20" gives latitude "28.61" and longitude
                            // "77.20". A value with no comma makes indexOf return -1, substring(0,
                            // -1) throws, and the outer catch ends the fill.
                            String latitude = geoCordinate.substring(0, geoCordinate.indexOf(","));
                            String longitude = geoCordinate.substring(geoCordinate.indexOf(",") + 1, geoCordinate.length());
                            evDetailData.setVanueLat(latitude);
                            evModel.setLat(latitude);
                            evDetailData.setVanueLong(longitude);
                            evModel.setLongi(longitude);
                        } else {
                            evDetailData.setVanueLat("0.0");
                            evModel.setLat("0.0");
                            evDetailData.setVanueLong("0.0");
                            evModel.setLongi("0.0");
                        }

                        if (response.data.location.venueName != null)
                            evDetailData.setVanueName(response.data.location.venueName);
                        else
                            evDetailData.setVanueName("");
                        if (response.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(response.data.location.venueAddress);
                            evModel.setVenueAddress(response.data.location.venueAddress);
                        }
                        else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        if (response.data.location.venueId != null) {
                            evDetailData.setVenueId(response.data.location.venueId);
                            evModel.setVenueId(response.data.location.venueId);
                        }
                        else {
                            evDetailData.setVenueId("");
                            evModel.setVenueId("");
                        }
                    } else {
                        if (response.data.location.venueName != null)
                            evDetailData.setVanueName(response.data.location.venueName);
                        else
                            evDetailData.setVanueName("");
                        if (response.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(response.data.location.venueAddress);
                            evModel.setVenueAddress(response.data.location.venueAddress);
                        }
                        else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        AppLog.i("Vanue Lat=>" + evDetailData.getVanueLat() + "--Vanue Long==>" + evDetailData.getVanueLong());
                    }
                    // Counts are shown as count, space, tab name and an asterisk. For example,
                    // "120" with the tab "Visitors" gives "120 Visitors*". A blank count or blank
                    // tab name hides the button. The stored count is still set, even when it is
                    // blank.
                    if (response.data.stats.visitor != null){
                        evDetailData.setVisitorCount(response.data.stats.visitor.total_count);
                        if (StringChecker.isNotBlank(response.data.stats.visitor.total_count)) {
                            String visitorTabName=((MainActivity) getActivity()).visitorTabName;


                             if (StringChecker.isNotBlank(visitorTabName)) {
                                visitorCountButton.setText(response.data.stats.visitor.total_count + " " + visitorTabName +"*");
                            } else {

                                visitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            visitorCountButton.setVisibility(View.GONE);
                        }
                    }
                    else{
                        // With no visitor block, the count is stored as "0" and the button is
                        // hidden.
                        evDetailData.setVisitorCount("0");
                        visitorCountButton.setVisibility(View.GONE);
                    }


                    if (response.data.stats.speakers != null)
                        evDetailData.setSpeakerCount(response.data.stats.speakers);
                    else
                    evDetailData.setSpeakerCount("0");
                    if (response.data.stats.exhibitor != null) {
                        evDetailData.setExhibitorCount(response.data.stats.exhibitor.total_count);
                        if (StringChecker.isNotBlank(response.data.stats.exhibitor.total_count)) {

                            String exhibitorTabName=((MainActivity) getActivity()).exhibitorTabName;

                            if (StringChecker.isNotBlank(exhibitorTabName)) {
                                exhibitorCountButton.setText(response.data.stats.exhibitor.total_count + " " + exhibitorTabName +"*");
                            } else {
                                exhibitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            exhibitorCountButton.setVisibility(View.GONE);
                        }
                        // The bottom bar's exhibitor tab state follows whether an exhibitor block
                        // came back at all, not whether its count is blank.
                        bottomBarStatus.setExhibitorStatus(true);
                    }
                    else {
                        evDetailData.setExhibitorCount("0");
                        bottomBarStatus.setExhibitorStatus(false);
                        exhibitorCountButton.setVisibility(View.GONE);
                    }



                      try {
                        // Sub-venues with a blank name are skipped. A null subVenues list is
                        // caught, and only the "other venue" entry gets added.
                        if ( response.data.location.subVenues.size() > 0) {
                            for (int i = 0; i < response.data.location.subVenues.size(); i++) {
                                if (StringChecker.isNotBlank(response.data.location.subVenues.get(i).name))
                                    imageUrls.add(response.data.location.subVenues.get(i).name);
                            }
                        }
                        }
                        catch (Exception e){
                          e.printStackTrace();
                        }

                     // The "other venue" entry is always appended last, even when there are no
                     // sub-venues. imageUrls is not cleared here, so a repeated call adds to the
                     // previous entries.
                     imageUrls.add(getString(R.string.other_venue));

                    evModel.setSubvenue(imageUrls);
                    evModel.setEventID(evDetailData.getEventID());
                    evModel.setEventName(evDetailData.getEventName());
                    evModel.setShortName(evDetailData.getShortName());
                    evModel.setVanueName(evDetailData.getVanueName());
                    evModel.setEventDate(evDetailData.getEventDate());
                    evModel.setEventMonth(evDetailData.getEventMonth());
                    evModel.setEventEndDate(evDetailData.getEventEndDate());
                    evModel.setEventStartDate(evDetailData.getEventStartDate());
                    evModel.setEventStartMonth(evDetailData.getEventStartMonth());
                    evModel.setEventEndMonth(evDetailData.getEventEndMonth());
                    evModel.setEventStartYear(evDetailData.getEventStartYear());
                    evModel.setEventYear(evDetailData.getEventYear());
                    evModel.setEventEndYear(evDetailData.getEventEndYear());
                    evModel.setEventEditionID(evDetailData.getEventEditionID());
                    evModel.setEventUrl(evDetailData.getEventUrl());
                    // Counts copied to evModel are "" when blank. evDetailData above uses "0" for
                    // a missing exhibitor or speaker block.
                    if (StringChecker.isNotBlank(response.data.stats.exhibitors))
                        evModel.setExhibitorCount(response.data.stats.exhibitors);
                    else
                        evModel.setExhibitorCount("");
                    if (StringChecker.isNotBlank(response.data.stats.visitors)) {

                       // For app ID "4" the follow count shows followers instead of visitors.
                       // Either way it is set only when the visitors field is non-blank.
                       if (AppController.getInstance().getAppID().equals("4")){
                           evModel.setFollowCount(response.data.stats.followers);
                       }
                       else {
                           evModel.setFollowCount(response.data.stats.visitors);
                       }

                    }
                    else {
                        evModel.setFollowCount("");
                    }

                    if (StringChecker.isNotBlank(response.data.stats.speakers)) {
                        evModel.setSpeakerCount(response.data.stats.speakers);
                    }
                    else {
                        evModel.setSpeakerCount("");
                    }

                    evModel.setBadgeEnabled(evDetailData.getBadgeEnable());

                    evModel.setFullStartDate(evDetailData.getEventDatefull());
                    // The full end date is rebuilt from evDetailData's end parts, in the same
                    // year-month-day form as setEventEndDateFull above.
                    evModel.setFullEndDate(evDetailData.getEventEndYear()
                            + "-" + evDetailData.getEventEndMonth() + "-" + evDetailData.getEventEndDate());
                    evModel.setVenueId(evDetailData.getVenueId());
                    if (evDetailData.getEventImage() != null) {
                        Picasso.get().load(evDetailData.getEventImage()).error(R.drawable.dummy_image).into(wrapperImage);
                         wrapperImage.setVisibility(View.GONE);
                    }
                    // Slides come from the 2:1 wrapper list when it has entries, otherwise from
                    // the single wrapper URL. createSlideShow runs for a non-empty list even if
                    // every URL in it was blank. slideShowImages is not cleared here, so repeated
                    // calls accumulate.
                    if (response.data.basic.wrapper2by1.size() > 0) {
                        for (ResModelEventDetailNew.Data.Basic.wrapper2by1 wrapper2by1 : response.data.basic.wrapper2by1)
                            if (StringChecker.isNotBlank( wrapper2by1.url))
                            slideShowImages.add(wrapper2by1.url);
                        createSlideShow();
                    } else if (StringChecker.isNotBlank(response.data.basic.wrapper)) {
                        slideShowImages.add(response.data.basic.wrapper);
                        createSlideShow();
                    }
                    if (llEventTitle.getVisibility() == View.GONE) {
                        llEventTitle.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity) getActivity()).setEventModel(evModel);

                    showEventDetailView(response);
                    } catch (Exception e) {
                        // failures while filling the detail view are ignored
                    }

                } else {
                    // With no data in the response, a toast is shown and the empty-event state is
                    // shown in place of the details.
                    Toast.makeText(getActivity(), "No Event found for this app", Toast.LENGTH_LONG).show();
                    showNoEvent();
                }


    }
}
