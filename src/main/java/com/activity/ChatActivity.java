/*
 * Shows one conversation thread with a single connection, or a private-notes thread, and lets the
 * user send to it, answer a pending connection request and draft meeting proposals. onCreate reads
 * the connection either from a serialized Connection_Model extra or from an id extra, then
 * loadMessage fetches page 1. apiCallResult routes each response by its tag ("chat", "more_chat",
 * "get_data_api") into parsers that fill messageList, the profile fields and the header views.
 * Scrolling to the top and coming to rest asks for the next page, whose messages go above the
 * current ones. Outgoing text is shown at once and POSTed, and a broadcast receiver, live between
 * onResume and onPause, appends incoming messages for this connection. A bottom-sheet picker
 * writes a meeting proposal into the input box from shared date, time-slot and venue fields, and
 * calendar helpers can add such a meeting to a device calendar.
 */
package com.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.ChatConversationAdapter;
import com.adapter.VenueListAdapter;
import com.android.volley.Request;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.CoachMarkScreenData;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.MessageModel;
import com.model.SpeakerAndVisitorModel;
import com.model.Threads;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CalenderHelper;
import com.utils.CircleTransform;
import com.utils.CoachMarksSaveddData;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

/**
 * Acts as its own list scroll listener, API callback and date-picker listener, so paging, response
 * handling and date picks all write into the fields below.
 */
@SuppressLint("NewApi")
public class ChatActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, APIServiceCallback, DatePickerListener {
	private static final String TAG = "ChatActivity";
	private Context context;
	private ChatConversationAdapter chatArrayAdapter;
	private ListView listView;
	private RelativeLayout pendingConection;
	private Button buttonSend;
	private EditText chatText;
	/**
	 * Identifies the conversation in every request URL and body; it is also compared with the
	 * conection_id extra of incoming broadcasts.
	 */
	private String connectionId;
	private ImageView senderImg;
	private TextView senderName;
	private TextView senderTitle;
	private Button accept;
	private Button reject;
	private DateTime jodaTime;
	/**
	 * Profile snapshot handed to VBCard by profileSection; its connect status is set from the
	 * first chat response.
	 */
	private SpeakerAndVisitorModel smModel;
	/**
	 * These profile fields are filled from the "user" object of the chat responses; profileSection
	 * will not open the card until name, recieverId, title, city, company and image_url are all
	 * non-null.
	 */
	private String name;
	private String recieverId;
	private String title;
	private String city;
	private String company;
	private String image_url;
	private String phnNmbr;
	private String summary;
	private String fbUrl;
	private String liUrl;
	private String gMail;
	private User user;
	private String url;
	private String msg;
	private TextView report;
	LinearLayout formLayout;
	Connection_Model connectionModel = null;
	/**
	 * Backing list shared with chatArrayAdapter; each loaded page is inserted at index 0, so older
	 * pages sit at the top of the thread.
	 */
	private ArrayList<MessageModel> messageList = new ArrayList<>();
	private Toolbar toolbar;
	private String country;
	private View loading_footer_view;
	String authQuery, messageQuery;
	private boolean side = false;
	private int currentScrollState;
	private CoordinatorLayout coordinatorLayout;
	/**
	 * Page number sent by loadMessage and loadMessageMore; it starts at 1, goes up by one per
	 * paging request and back by one after a paging timeout.
	 */
	private int pageCount = 1;
	/**
	 * True while the first visible row is position 0, the loading header; onScroll keeps it
	 * current.
	 */
	private boolean loadMore;
	/**
	 * Guards paging: set once a page has been merged and cleared when the next page is requested,
	 * so one idle scroll state cannot queue two requests.
	 */
	private boolean isScroll;
	/**
	 * Loading row shown above the messages while a page is fetched; it is added and removed as a
	 * ListView header view.
	 */
	private ViewGroup header;
	/**
	 * Set when a response is empty or cannot be parsed; while it is true, idle scrolls only remove
	 * the header and request no more pages.
	 */
	private boolean dataLoaded;
	/**
	 * Notes mode: adds isPrivate=1 to requests, changes the input hint and removes the input's
	 * right-hand drawable.
	 */
	private boolean isPrivate = false;
	private TextView typeText;
	String authAppVersion, messageAppVersion;
	private View vNetworkError;

	/**
	 * Event details from AppController; they supply the sub-venues, the start date that seeds the
	 * date pickers, and the venue address and event name used for calendar entries.
	 */
	public EventModel eventModel;
	private int startmonth, startyear, startdate;
	private int endMonth, endyear, endDate;
	/**
	 * Slot labels shown in the time picker, filled by createTimeList.
	 */
	private List<String> timeSlotModels = new ArrayList<>();
	/**
	 * Index into timeSlotModels of the chosen slot; 8 is the untouched default, which the confirm
	 * buttons treat as no choice made.
	 */
	private int selectTimePosition = 8;
	/**
	 * Index into venueList of the chosen venue; 0 is both the default and the first venue.
	 */
	private int selectVenuePosition = 0;
	private VenueListAdapter scheduleListAdpater, venueListAdapter;
	/**
	 * Date picked in the horizontal picker, held in the "dd MMM yyy" form that onDateSelected
	 * writes, the pickers parse back and getDateTime expects.
	 */
	private String selectedDate;
	private String selectedTime;
	private String selectedVenue;
	/**
	 * Venues offered in the picker, taken from the event's sub-venues; an entry that starts with
	 * "other venue:" stands for a venue the user types.
	 */
	private List<String> venueList = new ArrayList<>();

	// Translation language and API url parts
	private String langString = "en";
	private String Urlheader;
	private String apiUrlWithQes;
	/**
	 * Suffix appended after the query parameters of every GET URL built below and of the auth
	 * query.
	 */
	private String apiUrlWoutQues;

	// Coach marks
	private GuideView.Builder builder;
	private GuideView mGuideView;
	private LinearLayout scheduleMeetingSheet;
	/**
	 * Set when the server accepts a message or a connection; back and toolbar navigation then
	 * finish with result 1.
	 */
	private boolean chatMessageRefresh = false;
	private SwitchCompat switchChat;
	/**
	 * True for the organiser support chat, which shows fixed support branding and never opens the
	 * profile card.
	 */
	private boolean isAppOrganiser;

	/**
	 * Sets up the views, resolves the connection from the launching intent and starts loading; the
	 * reorder-to-front check runs before setContentView, so a duplicate instance finishes without
	 * inflating anything.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		venueList = new ArrayList<>();
		Intent callerIntent = getIntent();

		// Finish when an already started instance is reordered to the front
		if (ChatActivity.activityStarted && getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0) {
			finish();
			return;
		}

		ChatActivity.activityStarted = true;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// context stays null when onCreate returns early, which onDestroy relies on; the
		// new-message receiver is also registered on this context.
		context = getBaseContext();
		setContentView(R.layout.chat);
		user = AppController.getInstance().getSavedUser();
		// Users without the basic subscription get the app translation language
		if (!user.getOdashSubscription().equals("basic")) {
			langString = AppController.getInstance().getAppTranslationLang();
		}

		buttonSend = (Button) findViewById(R.id.buttonSend);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		pendingConection = (RelativeLayout) findViewById(R.id.pending_layout);
		formLayout = (LinearLayout) findViewById(R.id.form);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		accept = (Button) findViewById(R.id.accept);
		reject = (Button) findViewById(R.id.cancel);
		report = (TextView) findViewById(R.id.report);
		senderImg = (ImageView) findViewById(R.id.sender_img);
		// The API suffixes and user agent are read once here and reused by every request built
		// later.
		apiUrlWithQes = AppController.getInstance().withQuestion("abc");
		apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
		Urlheader = AppController.getInstance().UserAgent("abc");

		listView = (ListView) findViewById(R.id.listView1);
		senderName = (TextView) findViewById(R.id.sender_name);
		typeText = (TextView) findViewById(R.id.typeText);
		senderTitle = (TextView) findViewById(R.id.sender_title);
		smModel = new SpeakerAndVisitorModel();
		chatText = (EditText) findViewById(R.id.chatText);
		loading_footer_view = View.inflate(mContext, R.layout.view_footerloading, null);
		LayoutInflater inflater = getLayoutInflater();
		vNetworkError = findViewById(R.id.con_problem_view);
		// header view start for infinite scroll
		header = (ViewGroup) inflater.inflate(R.layout.view_footerloading, listView, false);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Present when the screen is opened with a connection model; without it the connection
		// comes from the "id" and "isPrivate" string extras.
		connectionModel = (Connection_Model) callerIntent.getSerializableExtra("Connection_Pending_model");
		// If reading the event model throws, venueList keeps the empty list created at the top of
		// onCreate.
		try {
			eventModel = AppController.getInstance().getEventModel();
			venueList = eventModel.getSubvenue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (connectionModel != null) {
			// The organiser chat uses the bundled support image and fixed strings instead of the
			// connection's name and photo.
			if (connectionModel.isOrganiser()) {
				isAppOrganiser = true;
				senderName.setText(getString(R.string.support_help));
				senderTitle.setText(getString(R.string.message_chat));
				Picasso.get().load(R.drawable.support).into(senderImg);
			} else {
				senderName.setText(connectionModel.getName());
				senderTitle.setText(connectionModel.getTitle());
				// The "?type=large" image is tried first; if it fails, the plain image URL is
				// loaded with a different circle transformation.
				Picasso.get().load(connectionModel.getImg_url() + "?type=large")
						.transform(new CircleTransform()).into(senderImg, new Callback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError(Exception e) {
						Picasso.get().load(connectionModel.getImg_url())
								.transform(new CropCircleTransformation()).into(senderImg);
					}
				});
			}
			senderTitle.setSelected(true);
			connectionId = connectionModel.getConnectionId();

			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			// Navigation click in this path reports result 1, as onBackPressed does, when a
			// message or acceptance went through.
			toolbar.setNavigationOnClickListener(v -> {
				if (chatMessageRefresh)
					setResult(1);
				finish();
			});
			isPrivate = connectionModel.isNote();
			if (isPrivate) {
				chatText.setHint(getString(R.string.private_note));
				typeText.setVisibility(View.VISIBLE);
				// Private mode clears the compound drawables, which is why the touch listener
				// below reads the right-hand drawable only when not private.
				chatText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				chatText.setHint(getString(R.string.tap_for_message));
			}
			chatArrayAdapter = new ChatConversationAdapter(this, R.layout.chat_message_right, messageList, isPrivate, this);
		} else {
			// Without a model only the id is known, so getDatafromApi is started below to fetch
			// the name, title and photo for the header.
			connectionId = callerIntent.getStringExtra("id");
			// A missing "isPrivate" extra makes equals throw on null; the catch leaves isPrivate
			// false.
			try {
				if (callerIntent.getStringExtra("isPrivate").equals("1")) {
					isPrivate = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isPrivate) {
				chatText.setHint(getString(R.string.private_note));
				typeText.setVisibility(View.VISIBLE);
				chatText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			} else {
				chatText.setHint(getString(R.string.tap_for_message));
			}
			chatArrayAdapter = new ChatConversationAdapter(this, R.layout.chat_message_right, messageList, isPrivate, this);
			getDatafromApi();
		}
		// The loading header is added before the adapter is attached, so it shows while page 1
		// loads.
		listView.addHeaderView(header);
		listView.setAdapter(chatArrayAdapter);
		listView.setOnScrollListener(this);
		// Fills timeSlotModels once for the bottom-sheet picker; customDialogforCalender clears it
		// before refilling.
		createTimeList();
		loadMessage();

		accept.setOnClickListener(v -> requestToAuth(connectionId, "accept"));
		reject.setOnClickListener(v -> requestToAuth(connectionId, "reject"));
		report.setOnClickListener(v -> requestToAuth(connectionId, "report"));
		// An ACTION_UP at or to the right of the right-hand drawable's width from the input's
		// right edge opens the scheduler; returning false lets the EditText still take focus and
		// place the cursor.
		chatText.setOnTouchListener((v, event) -> {
			if (!isPrivate) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getRawX() >= (chatText.getRight() - chatText
							.getCompoundDrawables()[2].getBounds().width())) {
						openScheduleMeeting("Schedule");
					}
				}
			}
			return false;
		});
		// Focus is restored here because scheduleMeeting turns it off; trimmed empty text is not
		// sent, and the box is cleared before the request starts.
		buttonSend.setOnClickListener(v -> {
			chatText.setFocusableInTouchMode(true);
			chatText.setFocusable(true);
			chatText.setClickable(true);
			String s = chatText.getText().toString().trim();
			if (s != null && s.length() != 0) {
				chatText.setText("");
				sendMsgAuth(s);
			}
		});
		chatText.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				hideKeyboard(v);
			}
		});
		// Tapping the toolbar opens the profile card once a chat response has filled the profile
		// fields.
		toolbar.setOnClickListener(v -> profileSection());

		// Retry from the error view: hides it, brings back the list and loading header, and
		// requests the current pageCount page again.
		vNetworkError.setOnClickListener(view -> {
			if (vNetworkError.getVisibility() == View.VISIBLE) {
				vNetworkError.setVisibility(View.GONE);
			}
			if (header.getVisibility() == View.GONE) {
				header.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			loadMessage();
		});


	}

	/**
	 * Paging runs only when scrolling comes to rest with more data possible (dataLoaded false),
	 * the header in view (loadMore) and the previous page merged (isScroll); it then bumps
	 * pageCount and calls loadMessageMore. Offline, or when a condition fails, the loading header
	 * is removed instead. Example: page 1 is shown, the user scrolls to the top and lets go;
	 * pageCount becomes 2 and isScroll stays false until updateMoreMessageData sets it again.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int newState) {
		this.currentScrollState = newState;
		if (this.currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!dataLoaded) {
				if (loadMore && isScroll) {
					if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
						pageCount++;
						// An earlier response may have removed the header, so it is added back to
						// show loading.
						if (listView.getHeaderViewsCount() == 0) {
							listView.addHeaderView(header);
						}
						isScroll = false;
						loadMessageMore();
					} else {
						listView.removeHeaderView(header);
					}
				} else {
					if (listView.getHeaderViewsCount() != 0) {
						listView.removeHeaderView(header);
					}
				}
			} else {
				if (listView.getHeaderViewsCount() != 0) {
					listView.removeHeaderView(header);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem == 0) {
			AppLog.d("load more" + loadMore);
			header.setVisibility(View.VISIBLE);
			loadMore = true;
		} else {
			loadMore = false;
		}
	}

	/**
	 * Brings the tapped row to the top of the list using scrollOffset and scrollDuration.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		listView.smoothScrollToPositionFromTop(position, scrollOffset, scrollDuration);
	}

	int scrollDuration = 500;
	int scrollOffset = 0;

	/**
	 * Status code sent by requestToAuth and read back in its response callback to pick the message
	 * shown.
	 */
	String responseStatus = null;

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Shows the message in the list first, only when online, then POSTs it to the auth endpoint
	 * with action "conversation"; a reply status other than "1" only shows a snackbar.
	 */
	private void sendMsgAuth(String s) {
		msg = s;
		messageQuery = "?Screen=Chat&SenderId=" + user.getUserID() + "&ConnectionID=" + connectionId + "&action=chat" + apiUrlWoutQues;
		messageAppVersion = AppController.getInstance().getPackageVersion("abc");

		final Map<String, String> jsonParams = new HashMap<>();
		// The user value joins the user id and encode key behind an "encode_" prefix, the same
		// form requestToAuth sends.
		jsonParams.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
		jsonParams.put("meinfo", "MEINFO_KEY_PLACEHOLDER");

		jsonParams.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
		// isPrivate is sent only in notes mode and left out otherwise.
		if (isPrivate) {
			jsonParams.put("isPrivate", "1");
		}
		jsonParams.put("action", "conversation");
		jsonParams.put("event_id", user.getEvent_id());
		jsonParams.put("euser", "1");
		jsonParams.put("connection_id", connectionId);
		jsonParams.put("message", msg);

		if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
			chatArrayAdapter.updateReceiptsList(msg);
			// Jumps to the newest row, which is the last adapter position.
			listView.setSelection(chatArrayAdapter.getCount() - 1);
		}
		CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST,
				"https://api.events.example/index.php/v2/auth/", jsonParams,
				response -> {
					AppLog.d("in on responce chat ==>" + response);
					if (null != response) {
						String status = response.optString("status");
						if (status.equals("1")) {
							chatMessageRefresh = true;
						}else{
							Snackbar.make(coordinatorLayout, "Failed to send message,Please try again.", Snackbar.LENGTH_LONG).show();
						}
					}
				}, error -> {
					// The request error is turned into text by getMessage and shown in a snackbar.
					String message = getMessage(error);
					Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
				});
		AppController.getInstance().addToRequestQueue(jsonObjRequest);
	}

	/**
	 * Copies the cached profile into smModel and opens VBCard; until the chat response has filled
	 * the required fields it only shows a "Please wait" toast.
	 */
	private void profileSection() {
		if (name != null && recieverId != null && title != null && city != null && company != null && image_url != null) {
			smModel.setName(name);
			smModel.setUserID(recieverId);
			smModel.setTitle(title);
			smModel.setCity(city);
			smModel.setCountry(country);
			smModel.setCompany(company);
			smModel.setImg_url(image_url);
			smModel.setSummary(summary);
			smModel.setLinkedinUrl(liUrl);
			smModel.setPhnNmbr(phnNmbr);
			smModel.setFbUrl(fbUrl);
			smModel.setgMailID(gMail);
			smModel.setConnectionId(connectionId);
			// Organiser chats can pass the null checks but still never open the card.
			if (!isAppOrganiser) {
				Intent intent = new Intent(this, VBCard.class);
				intent.putExtra("listData", smModel);
				intent.putExtra("activity", "chat_list");
				// The card is started with request code 6000; onActivityResult reads the notes
				// flag from what it returns.
				startActivityForResult(intent, 6000);
			}
		} else {
			Toast.makeText(this, "Please wait", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fills the header name, title and photo from data.user; an empty object is ignored, and a
	 * missing key throws before any setText call, so the views keep their old text.
	 */
	private void setDatafromApi(JSONObject jsonObject) {
		if (jsonObject.length() != 0) {
			try {
				JSONObject jsonObject_1 = jsonObject.getJSONObject("data");
				JSONObject jsonObject_user = jsonObject_1
						.getJSONObject("user");
				title = jsonObject_user.getString("title");
				name = jsonObject_user.getString("name");
				image_url = jsonObject_user
						.getString("profile_picture");
				senderName.setText(name);
				senderTitle.setText(title);
				senderTitle.setSelected(true);
				Picasso.get().load(image_url+"?type=large").transform(new CircleTransform()).into(senderImg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the conversation with the user's encode key and id included and no page parameter;
	 * the result comes back under tag "get_data_api", where only the header fields are read.
	 */
	private void getDatafromApi() {
		if (isPrivate) {
			url = "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&ctoken="
					+ user.getEncodeKey() + "&sender=" + user.getUserID()
					+ "&isPrivate=1&max_result=500&ln=" + langString + apiUrlWoutQues;
		} else {
			url = "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&ctoken="
					+ user.getEncodeKey() + "&sender=" + user.getUserID()
					+ "&max_result=500&ln=" + langString + apiUrlWoutQues;
		}
		APIService.callJsonObjectRequest(this, url, "get_data_api", false, false, this);
	}

	/**
	 * Sends the user's answer to a pending connection: the word becomes a status code (accept 1,
	 * reject -1, report -2, null 0), a non-cancelable progress dialog is shown, and the code is
	 * POSTed with action "connect_response". Any other word keeps the previous responseStatus.
	 */
	private void requestToAuth(String connection_id, String rStatus) {
		connectionId = connection_id;
		if (rStatus != null) {
			switch (rStatus) {
				case "accept":
					responseStatus = "1";
					break;
				case "reject":
					responseStatus = "-1";
					break;
				case "report":
					responseStatus = "-2";
					break;
			}
		} else {
			responseStatus = "0";
		}

		// The same values also travel in a query string appended to the endpoint.
		authQuery = "?Screen=Chat_screen&SenderId=" + user.getUserID() + "&Connection_ID=" + connectionId + "&action=" + responseStatus + apiUrlWoutQues;
		String authUrl = "https://api.events.example/index.php/v2/auth/" + authQuery;
		authAppVersion = AppController.getInstance().getPackageVersion("abc");

		final ProgressDialog progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("Please wait");
		progressDialog.setCancelable(false);
		progressDialog.show();

		final Map<String, String> jsonParams = new HashMap<>();
		jsonParams.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
		jsonParams.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
		jsonParams.put("action", "connect_response");
		jsonParams.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
		jsonParams.put("euser", "1");
		jsonParams.put("status", responseStatus);
		jsonParams.put("event_id", user.getEvent_id());
		jsonParams.put("connection_id", connectionId);

		CustomRequest jsonObjRequest = new CustomRequest(Request.Method.POST,
				authUrl, jsonParams,
				response -> {
					AppLog.d("in on responce ==>" + response);
					if (null != response) {
						String status = response.optString("status");
						// Accepting keeps the screen open and swaps the pending bar for the
						// message form; rejecting and reporting both finish with result code 1042.
						if (status.equals("1") && responseStatus.equals("1")) {
							chatMessageRefresh = true;
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "You are now connected with " + name, Toast.LENGTH_SHORT).show();
							pendingConection.setVisibility(View.GONE);
							formLayout.setVisibility(View.VISIBLE);
						} else if (status.equals("1") && responseStatus.equals("-1")) {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "You rejected connection with " + name, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							setResult(1042, intent);
							finish();
						} else if (status.equals("1") && responseStatus.equals("-2")) {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "You reported " + name + " as a spam user", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							setResult(1042, intent);
							finish();
						} else {
							progressDialog.dismiss();
							Toast.makeText(getApplicationContext(), "Connection problem", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "Connection problem", Toast.LENGTH_SHORT).show();
					}
				}, error -> {
			progressDialog.dismiss();
			String message = getMessage(error);
			Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
		});
		AppController.getInstance().addToRequestQueue(jsonObjRequest, "request");
	}

	/**
	 * Returns "Today" when the timestamp falls on the current device date, otherwise the day, full
	 * month name and year, such as "07 March" followed by the year for day 07 of month 03. If
	 * parsing fails, date stays the current time, so the result is "Today".
	 */
	public String getDate(String time) {
		String chat_date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd hh:mm:ss", Locale.ENGLISH);
		Date date = new Date();
		try {
			date = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String date1 = new SimpleDateFormat("yyyy-MM-dd").format(date);
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");

		Date now = new Date();
		String strDate = sdfDate.format(now);
		if (strDate == date1 || strDate.equals(date1)) {
			chat_date = "Today";
		} else {
			// The month number indexes the zero-based month-name array, so month 03 reads index 2.
			int month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
			DateFormatSymbols dfs = new DateFormatSymbols();
			String monthname = dfs.getMonths()[month - 1];
			String year1 = new SimpleDateFormat("yyy").format(date);
			String day = new SimpleDateFormat("dd").format(date);
			chat_date = day + " " + monthname + " " + year1;
		}
		return chat_date;

	}

	Date parsedDate;

	/**
	 * Parses the timestamp as 24-hour time in the Asia/Kolkata zone and formats it as HH:mm in the
	 * device zone, so a time of 10:30:00 shows as "05:00" on a device set to UTC. If parsing
	 * fails, parsedDate keeps the value from the last successful parse.
	 */
	private String getTime(String time) {
		String time_1 = null;
		SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			parsedDate = formatter.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		time_1 = sdf.format(parsedDate);
		return time_1;
	}

	/**
	 * Registers the new-message receiver as not exported, on the base context saved in onCreate;
	 * onPause unregisters it, so broadcasts sent while paused are not added.
	 */
	@Override
	public void onResume() {
		super.onResume();
		context.registerReceiver(mMessageReceiver, new IntentFilter("new_message"), Context.RECEIVER_NOT_EXPORTED);
		AppController.getInstance().trackScreenView(this, "Chat Screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		context.unregisterReceiver(mMessageReceiver);
	}

	/**
	 * Adds a broadcast message to the list only when message, time and conection_id are all
	 * non-blank and the id matches this chat; the entry gets the other party's photo and is marked
	 * not private.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String message = intent.getStringExtra("message");
				String time = intent.getStringExtra("time");
				String connectionId = intent.getStringExtra("conection_id");
				if (StringChecker.isNotBlank(message) && StringChecker.isNotBlank(time) && StringChecker.isNotBlank(connectionId)) {
					if (connectionId.equals(ChatActivity.this.connectionId) || connectionId == ChatActivity.this.connectionId) {
						// The time extra is split by getDate and getTime into the date label and
						// the HH:mm label.
						String dtFetch = getDate(time);
						String timeFetch = getTime(time);
						MessageModel mModel = new MessageModel();
						mModel.setSender_pic(image_url);
						mModel.setDate(dtFetch);
						mModel.setMsg(message);
						mModel.setIsPrivate("0");
						mModel.setTime(timeFetch);
						chatArrayAdapter.updateSenderList(mModel);
						listView.setSelection(chatArrayAdapter.getCount() - 1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Appends 96 quarter-hour labels from 05:00 AM round the clock to 04:45 AM.
	 */
	private void createDynamicTimeList(int interval) {
		timeSlotModels.add("05:00 AM");
		timeSlotModels.add("05:15 AM");
		timeSlotModels.add("05:30 AM");
		timeSlotModels.add("05:45 AM");
		timeSlotModels.add("06:00 AM");
		timeSlotModels.add("06:15 AM");
		timeSlotModels.add("06:30 AM");
		timeSlotModels.add("06:45 AM");
		timeSlotModels.add("07:00 AM");
		timeSlotModels.add("07:15 AM");
		timeSlotModels.add("07:30 AM");
		timeSlotModels.add("07:45 AM");
		timeSlotModels.add("08:00 AM");
		timeSlotModels.add("08:15 AM");
		timeSlotModels.add("08:30 AM");
		timeSlotModels.add("08:45 AM");
		timeSlotModels.add("09:00 AM");
		timeSlotModels.add("09:15 AM");
		timeSlotModels.add("09:30 AM");
		timeSlotModels.add("09:45 AM");
		timeSlotModels.add("10:00 AM");
		timeSlotModels.add("10:15 AM");
		timeSlotModels.add("10:30 AM");
		timeSlotModels.add("10:45 AM");
		timeSlotModels.add("11:00 AM");
		timeSlotModels.add("11:15 AM");
		timeSlotModels.add("11:30 AM");
		timeSlotModels.add("11:45 AM");
		timeSlotModels.add("12:00 PM");
		timeSlotModels.add("12:15 PM");
		timeSlotModels.add("12:30 PM");
		timeSlotModels.add("12:45 PM");
		timeSlotModels.add("01:00 PM");
		timeSlotModels.add("01:15 PM");
		timeSlotModels.add("01:30 PM");
		timeSlotModels.add("01:45 PM");
		timeSlotModels.add("02:00 PM");
		timeSlotModels.add("02:15 PM");
		timeSlotModels.add("02:30 PM");
		timeSlotModels.add("02:45 PM");
		timeSlotModels.add("03:00 PM");
		timeSlotModels.add("03:15 PM");
		timeSlotModels.add("03:30 PM");
		timeSlotModels.add("03:45 PM");
		timeSlotModels.add("04:00 PM");
		timeSlotModels.add("04:15 PM");
		timeSlotModels.add("04:30 PM");
		timeSlotModels.add("04:45 PM");
		timeSlotModels.add("05:00 PM");
		timeSlotModels.add("05:15 PM");
		timeSlotModels.add("05:30 PM");
		timeSlotModels.add("05:45 PM");
		timeSlotModels.add("06:00 PM");
		timeSlotModels.add("06:15 PM");
		timeSlotModels.add("06:30 PM");
		timeSlotModels.add("06:45 PM");
		timeSlotModels.add("07:00 PM");
		timeSlotModels.add("07:15 PM");
		timeSlotModels.add("07:30 PM");
		timeSlotModels.add("07:45 PM");
		timeSlotModels.add("08:00 PM");
		timeSlotModels.add("08:15 PM");
		timeSlotModels.add("08:30 PM");
		timeSlotModels.add("08:45 PM");
		timeSlotModels.add("09:00 PM");
		timeSlotModels.add("09:15 PM");
		timeSlotModels.add("09:30 PM");
		timeSlotModels.add("09:45 PM");
		timeSlotModels.add("10:00 PM");
		timeSlotModels.add("10:15 PM");
		timeSlotModels.add("10:30 PM");
		timeSlotModels.add("10:45 PM");
		timeSlotModels.add("11:00 PM");
		timeSlotModels.add("11:15 PM");
		timeSlotModels.add("11:30 PM");
		timeSlotModels.add("11:45 PM");
		timeSlotModels.add("12:00 AM");
		timeSlotModels.add("12:15 AM");
		timeSlotModels.add("12:30 AM");
		timeSlotModels.add("12:45 AM");
		timeSlotModels.add("01:00 AM");
		timeSlotModels.add("01:15 AM");
		timeSlotModels.add("01:30 AM");
		timeSlotModels.add("01:45 AM");
		timeSlotModels.add("02:00 AM");
		timeSlotModels.add("02:15 AM");
		timeSlotModels.add("02:30 AM");
		timeSlotModels.add("02:45 AM");
		timeSlotModels.add("03:00 AM");
		timeSlotModels.add("03:15 AM");
		timeSlotModels.add("03:30 AM");
		timeSlotModels.add("03:45 AM");
		timeSlotModels.add("04:00 AM");
		timeSlotModels.add("04:15 AM");
		timeSlotModels.add("04:30 AM");
		timeSlotModels.add("04:45 AM");
	}

	/**
	 * Appends 48 half-hour labels from 05:00 AM, past midnight, to 04:30 AM without clearing
	 * first, so a rebuild must clear the list. With this list index 7 is "08:30 AM" and index 8 is
	 * "09:00 AM", the slots the two confirm buttons fall back to.
	 */
	private void createTimeList() {
		timeSlotModels.add("05:00 AM");
		timeSlotModels.add("05:30 AM");
		timeSlotModels.add("06:00 AM");
		timeSlotModels.add("06:30 AM");
		timeSlotModels.add("07:00 AM");
		timeSlotModels.add("07:30 AM");
		timeSlotModels.add("08:00 AM");
		timeSlotModels.add("08:30 AM");
		timeSlotModels.add("09:00 AM");
		timeSlotModels.add("09:30 AM");
		timeSlotModels.add("10:00 AM");
		timeSlotModels.add("10:30 AM");
		timeSlotModels.add("11:00 AM");
		timeSlotModels.add("11:30 AM");
		timeSlotModels.add("12:00 PM");
		timeSlotModels.add("12:30 PM");
		timeSlotModels.add("01:00 PM");
		timeSlotModels.add("01:30 PM");
		timeSlotModels.add("02:00 PM");
		timeSlotModels.add("02:30 PM");
		timeSlotModels.add("03:00 PM");
		timeSlotModels.add("03:30 PM");
		timeSlotModels.add("04:00 PM");
		timeSlotModels.add("04:30 PM");
		timeSlotModels.add("05:00 PM");
		timeSlotModels.add("05:30 PM");
		timeSlotModels.add("06:00 PM");
		timeSlotModels.add("06:30 PM");
		timeSlotModels.add("07:00 PM");
		timeSlotModels.add("07:30 PM");
		timeSlotModels.add("08:00 PM");
		timeSlotModels.add("08:30 PM");
		timeSlotModels.add("09:00 PM");
		timeSlotModels.add("09:30 PM");
		timeSlotModels.add("10:00 PM");
		timeSlotModels.add("10:30 PM");
		timeSlotModels.add("11:00 PM");
		timeSlotModels.add("11:30 PM");
		timeSlotModels.add("00:00 AM");
		timeSlotModels.add("00:30 AM");
		timeSlotModels.add("01:00 AM");
		timeSlotModels.add("01:30 AM");
		timeSlotModels.add("02:00 AM");
		timeSlotModels.add("02:30 AM");
		timeSlotModels.add("03:00 AM");
		timeSlotModels.add("03:30 AM");
		timeSlotModels.add("04:00 AM");
		timeSlotModels.add("04:30 AM");
	}

	/**
	 * AlertDialog form of the meeting picker: rebuilds the time slots, seeds the date picker from
	 * the event start date (pattern yyyy-MMM-dd) or from selectedDate, and sends time and venue
	 * taps into the shared selection fields. Confirming with date, time and venue all set closes
	 * the dialog and writes the proposal through scheduleMeeting.
	 */
	private void customDialogforCalender() {
		EventModel eventModel = AppController.getInstance().getEventModel();
		timeSlotModels.clear();
		createTimeList();
		try {
			jodaTime = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullStartDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		scheduleListAdpater = new VenueListAdapter(timeSlotModels, R.layout.time_slot_horizontal);
		venueListAdapter = new VenueListAdapter(venueList, R.layout.venue_list);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		alertDialog.setCancelable(false);
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog = inflater.inflate(R.layout.schedule_meeting_dialog, null);
		TextView scheduleMeetingButton = dialog.findViewById(R.id.schedule_meeting);
		RecyclerView scheduleList = dialog.findViewById(R.id.schedule_list);
		scheduleList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false));
		scheduleList.setAdapter(scheduleListAdpater);
		scheduleListAdpater.selectPosition(selectTimePosition);

		RecyclerView venueList = dialog.findViewById(R.id.venue_list);
		venueList.setAdapter(venueListAdapter);
		venueListAdapter.selectPosition(selectVenuePosition);
		// A venue index one past the end means a custom venue chosen earlier is not in the list,
		// so an "other venue:" entry with customVenue is inserted at that index.
		if (selectVenuePosition == this.venueList.size()) {
			this.venueList.add(selectVenuePosition, "other venue:" + customVenue);
			venueListAdapter.notifyDataSetChanged();
		}
		venueList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		HorizontalPicker horizontalPicker = dialog.findViewById(R.id.datePicker);
		// Picks are reported to onDateSelected, which stores selectedDate; this picker offers 500
		// days.
		horizontalPicker
				.setListener(this)
				.setDays(500)
				.setOffset(0)
				.showTodayButton(false)
				.init();
		if (StringChecker.isNotBlank(selectedDate)) {
			jodaTime = DateTimeFormat.forPattern("dd MMM yyy").parseDateTime(selectedDate);
		}
		horizontalPicker.setDate(jodaTime);
		horizontalPicker.setMotionEventSplittingEnabled(false);
		alertDialog.setView(dialog);
		AlertDialog alert = alertDialog.create();
		alert.show();

		ImageView close_dialog = dialog.findViewById(R.id.close_dialog);

		venueList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), venueList, new ClickListner() {
			@Override
			public void onClick(View view, final int position) {
				selectedVenue = ChatActivity.this.venueList.get(position);
				selectVenuePosition = position;
				if (selectedVenue.contains("other venue:")) {
					showCustomAddDialog(position);
				}
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		scheduleList.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), scheduleList, new ClickListner() {
			@Override
			public void onClick(View view, final int position) {
				selectedTime = timeSlotModels.get(position);
				selectTimePosition = position;
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		close_dialog.setOnClickListener(clickedView -> alert.cancel());
		scheduleMeetingButton.setOnClickListener(clickedView -> {
			// Position 8 is the untouched default; this dialog then takes index 7 of
			// timeSlotModels.
			if (selectTimePosition == 8) {
				selectedTime = ChatActivity.this.timeSlotModels.get(7);
			}
			// The first venue counts as chosen without a tap, so it is read here when the index is
			// still 0.
			if (selectVenuePosition == 0) {
				selectedVenue = ChatActivity.this.venueList.get(0);
			}
			if (StringChecker.isNotBlank(selectedDate) && StringChecker.isNotBlank(selectedTime) && StringChecker.isNotBlank(selectedVenue)) {
				alert.cancel();
				ChatActivity.this.scheduleMeeting(selectedTime, selectedVenue, selectedDate);
			} else {
				// With a value missing, the toast shows the three values joined together, null
				// ones as "null".
				Toast.makeText(getBaseContext(), selectedDate + selectedTime + selectedVenue, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Stores the pick as "dd MMM yyy" in the default locale, the form both pickers parse back and
	 * getDateTime joins with a slot label.
	 */
	@Override
	public void onDateSelected(DateTime dateSelected) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyy");
		selectedDate = sdf.format(dateSelected.toDate());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home item finishes without setting the refresh result that the toolbar listener and
		// onBackPressed set.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Reports result 1 before finishing when a message was sent or a connection accepted.
	 */
	@Override
	public void onBackPressed() {
		if (chatMessageRefresh)
			setResult(1);
		finish();
		super.onBackPressed();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {

	}

	/**
	 * Shared by all instances: set by an onCreate that goes past the check and cleared by that
	 * instance's onDestroy, so while it is set a reorder-to-front launch finishes at once.
	 */
	private static boolean activityStarted = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the instance that got past the check in onCreate (and set its context) clears it.
		if (context != null) {
			activityStarted = false;
		}
	}

	/**
	 * Dispatches APIService results by tag: "chat" parses the first page, "more_chat" a later
	 * page, "get_data_api" only the header. Errors are acted on only while no messages are loaded;
	 * after that they are dropped without any message.
	 */
	@Override
	public void apiCallResult(String status, String tag, String result) {
		if (status.equals("success")) {

			switch (tag) {
				case "chat":

					// This jsonObject is reused by the "more_chat" case, since all cases of a
					// switch share one scope.
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject(result);
						updateMessageData(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case "get_data_api": {
					JSONObject jObject = null;
					try {
						jObject = new JSONObject(result);
						if (jObject.length() != 0) {
							try {
								JSONObject jsonObject_1 = jObject.getJSONObject("data");
								JSONObject jsonObject_user = jsonObject_1.getJSONObject("user");
								title = jsonObject_user.getString("title");
								name = jsonObject_user.getString("name");
								image_url = jsonObject_user.getString("profile_picture");
								senderName.setText(name);
								senderTitle.setText(title);
								senderTitle.setSelected(true);
								Picasso.get().load(image_url+"?type=large").transform(new CircleTransform()).into(senderImg);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
				case "more_chat":// load more chat
					try {
						jsonObject = new JSONObject(result);
						updateMoreMessageData(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		} else if (status.equals("error")) {
			if (messageList.size() == 0) {
				switch (result) {
					case "Connection error.Please try again.":
						showConnectionProblemView();
						break;
					// On a timeout during paging, pageCount steps back one so that a retry from
					// the problem view asks for the same page again.
					case "Connection time out.Please try again.":
						if (loadMore) {
							pageCount--;
						}
						showConnectionProblemView();
						break;
					default:
						showConnectionProblemView();
						break;
				}
			}
		}
	}

	/**
	 * Other error handling for the first load: a connection error shows the problem view, while
	 * timeouts and other errors call loadMessage again at once; it too acts only while the list is
	 * empty.
	 */
	private void updateMessageError(String error) {
		if (messageList.size() == 0) {
			switch (error) {
				case "Connection error.Please try again.":
					showConnectionProblemView();
					break;
				case "Connection time out.Please try again.":
					if (loadMore) {
						pageCount--;
					}
					loadMessage();
					break;
				default:
					loadMessage();
					break;
			}
		}
	}

	/**
	 * Requests page pageCount under tag "chat", with 500 results per page and isPrivate=1 in notes
	 * mode.
	 */
	public void loadMessage() {
		if (isPrivate) {
			url = "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&isPrivate=1&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
		} else {
			url = "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
		}
		APIService.callJsonObjectRequest(this, url, "chat", false, false, this);
	}

	final int initialCount = 2;

	/**
	 * Merges a later page: hides the error view and header, refreshes the profile fields, and
	 * inserts each thread at index 0, which reverses the page's order and puts it above the rows
	 * already shown. Example: detail [A, B, C] over an existing [D] gives C, B, A, D.
	 */
	private void updateMoreMessageData(JSONObject jObject) {
		if (jObject.length() != 0) {
			dataLoaded = false;
			if (vNetworkError.getVisibility() == View.VISIBLE) {
				vNetworkError.setVisibility(View.GONE);
			}
			if (listView.getHeaderViewsCount() != 0) {
				listView.removeHeaderView(header);
			}
			JSONObject jsonObject_1 = null;
			try {
				jsonObject_1 = jObject.getJSONObject("data");
				JSONObject jsonObject_user = jsonObject_1.getJSONObject("user");
				recieverId = jsonObject_user.getString("id");
				title = jsonObject_user.getString("title");
				name = jsonObject_user.getString("name");
				company = jsonObject_user.getString("company");
				city = jsonObject_user.getString("city");
				image_url = jsonObject_user.getString("profile_picture");
				JSONObject jsonObject_conver = jsonObject_1.getJSONObject("conversation");
				JSONArray chatArray = jsonObject_conver.getJSONArray("detail");
				Gson gson = new Gson();
				List<Threads> list = new ArrayList<>();
				list = Arrays.asList(gson.fromJson(chatArray.toString(), Threads[].class));
				for (Threads threads : list) {
					MessageModel mm = new MessageModel();
					String dt;
					String timeFetch;
					String id = threads.id;
					dt = getDate(threads.date);
					timeFetch = getTime(threads.date);
					// Threads whose id equals the signed-in user's id are marked as own messages;
					// a blank isPrivate defaults to "0".
					if (id.equals(user.getUserID())) {
						mm.setSelf(true);
						mm.setMsg(threads.msg);
						if (StringChecker.isNotBlank(threads.isPrivate)) {
							mm.setIsPrivate(threads.isPrivate);
						} else {
							mm.setIsPrivate("0");
						}
						mm.setDate(dt);
					} else {
						mm.setSelf(false);
						mm.setMsg(threads.msg);
						mm.setDate(dt);
						if (StringChecker.isNotBlank(threads.isPrivate)) {
							mm.setIsPrivate(threads.isPrivate);
						} else {
							mm.setIsPrivate("0");
						}
					}
					mm.setTime(timeFetch);
					mm.setSender_pic(image_url);
					messageList.add(0, mm);
				}

				int currentPosition = listView.getFirstVisiblePosition();

				View v = listView.getChildAt(listView.getHeaderViewsCount());
				int top = (v == null) ? 0 : v.getTop();
				chatArrayAdapter.notifyDataSetChanged();

				// Re-arms paging for the next time scrolling stops at the top.
				isScroll = true;
			} catch (JSONException e) {
				// A page that cannot be parsed ends paging the same way an empty one does.
				dataLoaded = true;
				if (listView.getHeaderViewsCount() != 0) {
					listView.removeHeaderView(header);
				}
				e.printStackTrace();
			}
		} else {
			dataLoaded = true;
			if (listView.getHeaderViewsCount() != 0) {
				listView.removeHeaderView(header);
			}
		}
	}

	/**
	 * Same request as loadMessage, but tagged "more_chat" so the result is merged instead of
	 * treated as the first page.
	 */
	public void loadMessageMore() {
		APIService.callJsonObjectRequest(this, isPrivate ? "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&isPrivate=1&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues
				: "https://api.events.example/index.php/v2/conversation?type=message&connect_id=" + connectionId + "&max_result=500&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues, "more_chat", false, false, this);
	}

	/**
	 * Posted to the UI thread because it is called from request callbacks; the list is swapped for
	 * the error view only when nothing has loaded, so a failed later page leaves the thread on
	 * screen.
	 */
	public void showConnectionProblemView() {
		runOnUiThread(() -> {
			if (header.getVisibility() == View.VISIBLE) {
				header.setVisibility(View.GONE);
			}
			if (messageList != null && messageList.size() == 0) {
				if (vNetworkError.getVisibility() == View.GONE) {
					listView.setVisibility(View.GONE);
					vNetworkError.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Handles the first page: fills every profile field profileSection needs, sets the connection
	 * state from data.connect_status, then inserts threads at index 0 the same way as
	 * updateMoreMessageData and scrolls to the newest row.
	 */
	private void updateMessageData(JSONObject jObject) {
		if (jObject.length() != 0) {
			dataLoaded = false;
			if (vNetworkError.getVisibility() == View.VISIBLE) {
				vNetworkError.setVisibility(View.GONE);
			}
			if (listView.getHeaderViewsCount() != 0) {
				listView.removeHeaderView(header);
			}
			JSONObject jsonObject_1 = null;
			try {
				jsonObject_1 = jObject.getJSONObject("data");
				JSONObject jsonObject_user = jsonObject_1.getJSONObject("user");
				recieverId = jsonObject_user.getString("id");
				title = jsonObject_user.getString("title");
				name = jsonObject_user.getString("name");
				company = jsonObject_user.getString("company");
				city = jsonObject_user.getString("city");
				country = jsonObject_user.getString("country");
				image_url = jsonObject_user.getString("profile_picture");
				phnNmbr = jsonObject_user.getString("phone");
				summary = jsonObject_user.getString("about");
				fbUrl = jsonObject_user.getString("facebookId");
				liUrl = jsonObject_user.getString("linkedinId");
				gMail = jsonObject_user.getString("email");
				String connectStatus = jsonObject_1.getString("connect_status");

				// When the language is not "en", the title from this response replaces the header
				// title.
				if (!langString.equals("en")) {
					senderTitle.setText(title);
				}
				// connect_status "1" opens the message form; any value containing "-2" keeps the
				// form hidden and shows a snackbar that stays until dismissed; anything else shows
				// the accept, reject and report bar.
				if (connectStatus.equals("1")) {
					smModel.setConnectStatus(Connect.FRIEND.getStatus());
					formLayout.setVisibility(View.VISIBLE);
				} else if (connectStatus.contains("-2")) {
					smModel.setConnectStatus(Connect.PENDING.getStatus());
					Snackbar.make(coordinatorLayout, "You can not add notes for this user.", Snackbar.LENGTH_INDEFINITE).show();
				} else {
					smModel.setConnectStatus(Connect.PENDING.getStatus());
					pendingConection.setVisibility(View.VISIBLE);
				}
				JSONObject jsonObject_conver = jsonObject_1.getJSONObject("conversation");
				JSONArray chatArray = jsonObject_conver.getJSONArray("detail");
				Gson gson = new Gson();
				List<Threads> list = new ArrayList<>();
				list = Arrays.asList(gson.fromJson(chatArray.toString(), Threads[].class));
				for (Threads threads : list) {
					MessageModel mm = new MessageModel();
					String dt;
					String id = threads.id;
					dt = getDate(threads.date);
					String timeFetch = getTime(threads.date);
					if (id.equals(user.getUserID())) {
						mm.setSelf(true);
						mm.setMsg(threads.msg);
						if (StringChecker.isNotBlank(threads.isPrivate)) {
							mm.setIsPrivate(threads.isPrivate);
						} else {
							mm.setIsPrivate("0");
						}
						mm.setDate(dt);
						mm.setTime(timeFetch);
					} else {
						mm.setSelf(false);
						mm.setMsg(threads.msg);
						if (StringChecker.isNotBlank(threads.isPrivate)) {
							mm.setIsPrivate(threads.isPrivate);
						} else {
							mm.setIsPrivate("0");
						}
						mm.setDate(dt);
						mm.setTime(timeFetch);
					}
					mm.setSender_pic(image_url);
					messageList.add(0, mm);
				}
				// Stacking from the bottom anchors the rows to the bottom edge, and selecting the
				// last adapter position shows the newest message.
				runOnUiThread(() -> {
					isScroll = true;
					listView.setStackFromBottom(true);
					listView.setSelection(chatArrayAdapter.getCount() - 1);
					if (header.getVisibility() == View.VISIBLE) {
						header.setVisibility(View.GONE);
					}
					chatArrayAdapter.notifyDataSetChanged();
				});

			} catch (JSONException e) {
				// A parse failure marks dataLoaded, so idle scrolls stop asking for pages.
				dataLoaded = true;
				if (listView.getHeaderViewsCount() != 0) {
					listView.removeHeaderView(header);
				}
				e.printStackTrace();
			}
		} else {
			dataLoaded = true;
			if (listView.getHeaderViewsCount() != 0) {
				listView.removeHeaderView(header);
			}
		}
	}

	/**
	 * Adds a bare "other venue:" entry, which the bottom sheet's confirm button refuses until a
	 * name is typed for it.
	 */
	private void getSubVenueAPI() {
		venueList.add("other venue:");
	}

	/**
	 * Lets the adapter put text into the input box, replacing whatever was typed.
	 */
	public void getResponseFromAdapter(String responseText) {
		chatText.setText(responseText);
	}

	/**
	 * Prefills the picker from a list read as date, time, venue; each index is read in its own
	 * try, so a missing or blank entry leaves that field as it was. Example: a one-item list sets
	 * only selectedDate. The time and venue are then matched to list positions.
	 */
	public void updateMeetingRequest(List<String> data) {
		if (data.size() != 0) {
			try {
				if (StringChecker.isNotBlank(data.get(0))) {
					selectedDate = data.get(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (StringChecker.isNotBlank(data.get(1))) {
					selectedTime = data.get(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (StringChecker.isNotBlank(data.get(2))) {
					selectedVenue = data.get(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			getPostionTimeAndVenue(selectedTime, selectedVenue);
		}
	}

	/**
	 * scheduleAction is set before the sheet is shown because the sheet's title and
	 * scheduleMeeting's text both read it; "schedule" in any case means a new meeting, any other
	 * value a reschedule.
	 */
	public void openScheduleMeeting(String isScheduleOrResechedule) {
		scheduleAction = isScheduleOrResechedule;
		DialogFragment scheduleMeeting = ChatActivity.ShowScheduleMeetingDialog.newInstance();
		scheduleMeeting.show(getSupportFragmentManager(), "add_meeting_request_dialog");
	}

	/**
	 * Maps the chosen time and venue back to indices. The time takes the first slot label that
	 * contains it, and a blank time leaves selectTimePosition alone. The venue takes the first
	 * entry that contains it; if none does, the last entry is rewritten as "other venue: " plus
	 * the venue and selected. Example: venueList [Hall A, other venue:] with venue Cafe gives
	 * index 1 and the entry "other venue: Cafe". An empty venueList changes nothing.
	 */
	private void getPostionTimeAndVenue(String time, String venue) {
		boolean notBlank = StringChecker.isNotBlank(time);
		int i = 0;
		if (notBlank) {
			for (int j = 0; j < timeSlotModels.size(); j++) {
				if (timeSlotModels.get(j).contains(time)) {
					selectTimePosition = j;
					break;
				}
			}
		}
		if (StringChecker.isNotBlank(venue)) {
			for (; i < venueList.size(); i++) {
				if (venueList.get(i).contains(venue)) {
					selectVenuePosition = i;
					return;
				}
				if (i == venueList.size() - 1) {
					selectVenuePosition = i;
					customVenue = venue;
					try {
						venueList.set(venueList.size() - 1, "other venue: " + venue);
					} catch (Exception e) {
						venueList.add("other venue: " + venue);
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Holds the raw flag from openScheduleMeeting until scheduleMeeting replaces it with the
	 * localized word.
	 */
	String scheduleAction;

	/**
	 * Writes the proposal into the input box instead of sending it; the user sends it with the
	 * send button, which also restores the focus removed here.
	 */
	private void scheduleMeeting(String selectedTime, String selectedVenue, String selectedDate) {
		chatText.setFocusable(false);
		chatText.setFocusableInTouchMode(false);
		chatText.setClickable(false);
		if (scheduleAction.equalsIgnoreCase("schedule")) {
			scheduleAction = getString(R.string.schedule);
		} else {
			scheduleAction = getString(R.string.reschedule);
		}
		// A custom venue loses its "other venue:" marker; one stored as "other venue: Cafe" keeps
		// its leading space.
		if (selectedVenue.contains("other venue:")) {
			selectedVenue = selectedVenue.replaceAll("other venue:", "");
			this.chatText.setText("");
			this.chatText.setText(getString(R.string.meeting__first) + " " + scheduleAction.toLowerCase() + " " + getString(R.string.meeting_middle) + " \n " + getString(R.string.day) + ": " + selectedDate + " \n " + getString(R.string.time) + ": " + selectedTime + " \n " + getString(R.string.place) + ": " + selectedVenue);
		} else {
			this.chatText.setText("");
			this.chatText.setText(getString(R.string.meeting__first) + " " + scheduleAction.toLowerCase() + " " + getString(R.string.meeting_middle) + " \n " + getString(R.string.day) + ": " + selectedDate + " \n " + getString(R.string.time) + ": " + selectedTime + " \n " + getString(R.string.place) + ": " + selectedVenue);

		}
	}

	/**
	 * Last venue name typed in the custom venue dialog or matched by getPostionTimeAndVenue; it is
	 * prefilled into that dialog.
	 */
	String customVenue = "";

	/**
	 * Asks for a venue name and writes it back into venueList at the tapped position with the
	 * "other venue:" marker, then refreshes the adapter; blank input shows an error and keeps the
	 * dialog open.
	 */
	private void showCustomAddDialog(int position) {
		View messageForm = LayoutInflater.from(this).inflate(R.layout.message_box, null);
		final EditText messageBox = messageForm.findViewById(R.id.message_box);
		Button sendMsg = messageForm.findViewById(R.id.send);
		androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		alertDialog.setView(messageForm);
		if (StringChecker.isNotBlank(customVenue)) {
			messageBox.setText(customVenue);
		} else {
			messageBox.setHint(getString(R.string.enter_venue_name));
		}
		androidx.appcompat.app.AlertDialog alert = alertDialog.create();
		alert.show();
		sendMsg.setText(getString(R.string.submit));

		sendMsg.setOnClickListener(v -> {
			String msg = messageBox.getText().toString();
			if (StringChecker.isNotBlank(msg)) {
				customVenue = msg;
				selectedVenue = customVenue;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Remove then add at the same position replaces the entry without changing the
				// list length.
				this.venueList.remove(position);
				this.venueList.add(position, "other venue:" + customVenue);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				alert.dismiss();
				venueListAdapter.notifyDataSetChanged();
			} else {
				messageBox.setError(getString(R.string.enter_venue) + " ");
			}
		});
	}

	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * Bottom-sheet meeting picker that works directly on its host's fields and adapters;
	 * getActivity is cast to ChatActivity, so it must be shown from one.
	 */
	public static class ShowScheduleMeetingDialog extends BottomSheetDialogFragment {
		BottomSheetBehavior sheetBehavior;
		ChatActivity chatActivity;
		View rootView;

		public static ShowScheduleMeetingDialog newInstance() {
			return new ShowScheduleMeetingDialog();
		}

		/**
		 * Builds the same picker as customDialogforCalender on the host's state, with 900
		 * selectable days and a title chosen from scheduleAction.
		 */
		@SuppressLint({"RestrictedApi", "ResourceType"})
		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

			this.chatActivity = (ChatActivity) getActivity();

			rootView = inflater.inflate(R.layout.schedule_meeting_dialog, container, false);
			this.chatActivity = (ChatActivity) getActivity();
			try {
				DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MMM-dd");
				// The event start date is the picker's default day; a parse failure leaves
				// jodaTime as it was.
				chatActivity.jodaTime = formatter.parseDateTime(chatActivity.eventModel.getFullStartDate());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Each sheet gets new adapters, but they wrap the host's lists, so venue edits made in
			// the sheet stay in the activity.
			chatActivity.scheduleListAdpater = new VenueListAdapter(chatActivity.timeSlotModels, R.layout.time_slot_horizontal);
			chatActivity.venueListAdapter = new VenueListAdapter(chatActivity.venueList, R.layout.venue_list);
			TextView scheduleTitle = rootView.findViewById(R.id.title_main);
			TextView scheduleMeetingButton = rootView.findViewById(R.id.schedule_meeting);
			RecyclerView scheduleList = rootView.findViewById(R.id.schedule_list);
			scheduleList.setLayoutManager(new GridLayoutManager(chatActivity, 2, GridLayoutManager.HORIZONTAL, false));
			scheduleList.scrollToPosition(chatActivity.selectTimePosition);
			scheduleList.setAdapter(chatActivity.scheduleListAdpater);
			if (chatActivity.scheduleAction.equalsIgnoreCase("schedule")) {
				scheduleTitle.setText(getString(R.string.schedule) + " " + getString(R.string.meeting));
			} else {
				scheduleTitle.setText(getString(R.string.rescheule) + " " + getString(R.string.meeting));
			}
			chatActivity.scheduleListAdpater.selectPosition(chatActivity.selectTimePosition);

			RecyclerView venueList = rootView.findViewById(R.id.venue_list);
			venueList.setAdapter(chatActivity.venueListAdapter);
			chatActivity.venueListAdapter.selectPosition(chatActivity.selectVenuePosition);
			// As in customDialogforCalender, an index one past the end inserts the custom venue
			// entry again.
			if (chatActivity.selectVenuePosition == chatActivity.venueList.size()) {
				chatActivity.venueList.add(chatActivity.selectVenuePosition, "other venue:" + chatActivity.customVenue);
				chatActivity.venueListAdapter.notifyDataSetChanged();
			}


			venueList.setLayoutManager(new LinearLayoutManager(chatActivity, LinearLayoutManager.HORIZONTAL, false));
			venueList.scrollToPosition(chatActivity.selectVenuePosition);
			HorizontalPicker horizontalPicker = rootView.findViewById(R.id.datePicker);
			horizontalPicker
					.setListener(chatActivity)
					.setDays(900)
					.setOffset(0)
					.showTodayButton(false)
					.init();
			if (StringChecker.isNotBlank(chatActivity.selectedDate)) {
				DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyy");
				try {
					chatActivity.jodaTime = formatter.parseDateTime(chatActivity.selectedDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
				horizontalPicker.setDate(chatActivity.jodaTime);
			} else {
				horizontalPicker.setDate(chatActivity.jodaTime);
			}

			ImageView close_dialog = rootView.findViewById(R.id.close_dialog);

			venueList.addOnItemTouchListener(new RecyclerTouchListener(chatActivity, venueList, new ClickListner() {
				@Override
				public void onClick(View view, final int position) {
					chatActivity.selectedVenue = chatActivity.venueList.get(position);
					chatActivity.selectVenuePosition = position;
					if (chatActivity.selectedVenue.contains("other venue:")) {
						chatActivity.showCustomAddDialog(position);
					}
				}

				@Override
				public void onLongClick(View view, int position) {

				}
			}));
			scheduleList.addOnItemTouchListener(new RecyclerTouchListener(chatActivity, scheduleList, new ClickListner() {
				@Override
				public void onClick(View view, final int position) {
					chatActivity.selectedTime = chatActivity.timeSlotModels.get(position);
					chatActivity.selectTimePosition = position;
				}

				@Override
				public void onLongClick(View view, int position) {

				}
			}));
			// sheetBehavior is assigned by the show listener in onCreateDialog, so it is set by
			// the time the sheet can be tapped.
			close_dialog.setOnClickListener(clickedView -> sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN));
			scheduleMeetingButton.setOnClickListener(clickedView -> {
				// Here the untouched default 8 takes index 8 itself.
				if (chatActivity.selectTimePosition == 8) {
					chatActivity.selectedTime = chatActivity.timeSlotModels.get(8);
				}
				if (chatActivity.selectVenuePosition == 0) {
					chatActivity.selectedVenue = chatActivity.venueList.get(0);
				}
				// An entry that is only the marker, with no name typed, is refused with a toast.
				if (chatActivity.selectedVenue.equals("other venue:")) {
					Toast.makeText(getContext(), "Please enter your custom venue", Toast.LENGTH_LONG).show();
				} else {
					// If the date, time or venue is blank the button does nothing.
					if (StringChecker.isNotBlank(chatActivity.selectedDate) && StringChecker.isNotBlank(chatActivity.selectedTime) && StringChecker.isNotBlank(chatActivity.selectedVenue)) {
						sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
						chatActivity.scheduleMeeting(chatActivity.selectedTime, chatActivity.selectedVenue, chatActivity.selectedDate);
					}
				}
			});

			return rootView;
		}

		/**
		 * Expands the sheet as soon as it is shown and keeps its behavior for the close and
		 * confirm buttons; skipCollapsed is set true and then false, so it ends as false.
		 */
		@NonNull
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			BottomSheetDialog sheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
			sheetDialog.setOnShowListener(dialog -> {
				FrameLayout bottomSheet = sheetDialog.findViewById(R.id.design_bottom_sheet);
				sheetBehavior = BottomSheetBehavior.from(bottomSheet);
				sheetBehavior.setSkipCollapsed(true);
				sheetBehavior.setSkipCollapsed(false);
				sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			});
			return sheetDialog;
		}
	}

	/**
	 * Shows a one-time guide bubble on the input box when the saved coach-mark entry named
	 * "ChatActivity" allows it, then clears that flag and saves the whole list.
	 */
	private void showCoachMarks() {
		CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
		ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData(this);
		if (coachMarkScreenData != null) {
			for (int i = 0; i < coachMarkScreenData.size(); i++) {
				if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && coachMarkScreenData.get(i).getScreenName().equals("ChatActivity")) {
					try {
						if (coachMarkScreenData.get(i).isShowCoachMark()) {
							builder = new GuideView.Builder(this)
									.setTitle(getString(R.string.chat_title_activity))
									.setTitleTextSize(15)
									.setContentTextSize(15)
									.setContentText(getString(R.string.chat_content))
									.setTargetView(chatText)
									.setDismissType(DismissType.outside)
									.setGuideListener(view -> {

									});

							mGuideView = builder.build();
							builder.setGravity(Gravity.center);
							mGuideView.show();
							coachMarkScreenData.get(i).setShowCoachMark(false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The list is saved for each matching entry, whether or not a guide was shown.
					coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, this);
				}
			}
		}
	}

	/**
	 * Switches on resultCode, so the notes flag is read when the profile card returns result 6000;
	 * a changed flag moves the screen between chat and notes through refreshView. A null intent
	 * throws inside the try and is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
			case 6000:
				try {
					boolean isPrivate = intent.getBooleanExtra("notes", false);
					if (isPrivate != this.isPrivate) {
						this.isPrivate = isPrivate;
						refreshView();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * Applies isPrivate to the input: notes mode drops the right-hand drawable and shows typeText,
	 * chat mode puts back calender_icon, the drawable the touch listener opens the scheduler from;
	 * the adapter is updated either way.
	 */
	private void refreshView() {
		if (isPrivate) {
			chatText.setHint(getString(R.string.private_note));
			typeText.setVisibility(View.VISIBLE);
			chatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			chatArrayAdapter.myNotes(isPrivate);
		} else {
			typeText.setVisibility(View.GONE);
			chatText.setHint(getString(R.string.tap_for_message));
			chatArrayAdapter.myNotes(isPrivate);
			chatText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.calender_icon, 0);
		}
	}

//	Add Event in Calendar

	String meetingDate, meetingTime, meetingVenue;
	/**
	 * Meeting start in epoch milliseconds; 0 until getDateTime first returns.
	 */
	long meetingMillis;
	/**
	 * Maps account names to calendar id strings from CalenderHelper; keys that are valid email
	 * addresses fill the account spinner.
	 */
	private Hashtable<String, String> calenderIdTable;

	/**
	 * Stores the meeting, converts date and time to millis, then checks permission codes 2 and 201
	 * in turn, asking for the first one missing. With both granted and a meeting in the future, it
	 * loads the calendar list and shows the add dialog. If getDateTime throws, meetingMillis keeps
	 * its previous value, 0 on first use, which leads to the past-date toast.
	 */
	public void addValuesToGoogleCalender(String meetingDate, String meetingTime, String meetingVenue) {
		this.meetingDate = meetingDate;
		this.meetingTime = meetingTime;
		try {
			this.meetingMillis = getDateTime(meetingDate, meetingTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		long currentDateAndDateTime = System.currentTimeMillis();
		this.meetingVenue = meetingVenue;
		if (PermissionHandler.checkPermission(this, 2)) {
			if (PermissionHandler.checkPermission(this, 201)) {
				if (meetingMillis > currentDateAndDateTime) {
					calenderIdTable = CalenderHelper.listOfCalendarId(this);
					addToCalenderDailog();
				} else {
					Toast.makeText(getApplicationContext(), "Please select correct date for meeting", Toast.LENGTH_SHORT).show();
				}
			} else {
				PermissionHandler.askForPermission(201, this);
			}
		} else {
			PermissionHandler.askForPermission(2, this);
		}
	}

	/**
	 * A grant for code 2 is followed by a request for code 201; a grant for 201 loads the
	 * calendars and opens the add dialog.
	 */
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
		if (permsRequestCode == 2 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (permsRequestCode == 201 && grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						calenderIdTable = CalenderHelper.listOfCalendarId(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					addToCalenderDailog();
				} else {
					PermissionHandler.askForPermission(201, this);
				}
			}
		}

		if (permsRequestCode == 201 && grantResults.length > 0) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				try {
					calenderIdTable = CalenderHelper.listOfCalendarId(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				addToCalenderDailog();
			}
		}
	}

	/**
	 * Parses "dd MMM yyy h:mm a", that is selectedDate plus a slot label such as "09:00 AM", in
	 * the default zone; on failure it returns the millis of whatever jodaTime last held.
	 */
	private long getDateTime(String meetingDate, String meetingTime) {
		DateTimeFormatter formatter = DateTimeFormat.forPattern("dd MMM yyy h:mm a");
		try {
			jodaTime = formatter.parseDateTime(meetingDate + " " + meetingTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jodaTime.getMillis();
	}

	/**
	 * Reminder lead time for the calendar entry; spinner positions 0, 1 and 2 give 10, 30 and 60
	 * minutes, other positions keep the last value.
	 */
	int reminderMinutes = 10;

	/**
	 * Shows a confirm dialog listing calendar accounts; Add creates a one-hour event (3,600,000
	 * ms) at the event venue with the chosen reminder, unless CalenderHelper finds an entry in
	 * that window. A null table hides the account spinner, and a null or empty table makes Add do
	 * nothing.
	 */
	private void addToCalenderDailog() {
		List<String> emails = new ArrayList<>();
		LayoutInflater dialog = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = dialog.inflate(R.layout.add_to_calender, null);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
		alertDialog.setView(dialogView);
		AlertDialog alert = alertDialog.create();
		alert.show();
		TextView title = dialogView.findViewById(R.id.title);
		Button add = dialogView.findViewById(R.id.submit_to_calender);
		title.setText("Meeting with " + name + " on " + meetingDate + " " + "at" + " " + meetingTime);
		AppCompatSpinner email_spinner = dialogView.findViewById(R.id.email_ids);
		AppCompatSpinner reminder_spinner = dialogView.findViewById(R.id.reminder);
		if (calenderIdTable != null) {
			if (calenderIdTable.size() > 0) {
				Enumeration<String> enumeration = calenderIdTable.keys();
				while (enumeration.hasMoreElements()) {
					String email = enumeration.nextElement();
					boolean valid = getEmail(email);
					if (valid) {
						emails.add(email);
					}
				}
				ArrayAdapter adapter_a = new ArrayAdapter(this, android.R.layout.simple_spinner_item, emails);
				adapter_a.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
				email_spinner.setAdapter(adapter_a);
			}
		} else {
			email_spinner.setVisibility(View.GONE);
		}
		add.setOnClickListener(v -> {
			if (calenderIdTable != null) {
				if (calenderIdTable.size() > 0) {
					if (reminder_spinner.getSelectedItemPosition() == 0) {
						reminderMinutes = 10;
					} else if (reminder_spinner.getSelectedItemPosition() == 1) {
						reminderMinutes = 30;
					} else if (reminder_spinner.getSelectedItemPosition() == 2) {
						reminderMinutes = 60;
					}
					// Reached when no key passed the email check, which leaves the spinner empty.
					if (email_spinner.getSelectedItem() == null) {
						Toast.makeText(ChatActivity.this.getBaseContext(), "No calendar account found", Toast.LENGTH_SHORT).show();
						return;
					}
					String Email = email_spinner.getSelectedItem().toString();
					String cId = calenderIdTable.get(Email);
					// Calendar ids are stored as strings and parsed here; the id chooses the
					// calendar the entry is written to.
					int id = Integer.parseInt(cId);
					boolean exist = CalenderHelper.gettingDataFromEventCalender
							(ChatActivity.this, meetingMillis, meetingMillis + 3600000, eventModel.getVenueAddress());
					if (exist == false) {
						CalenderHelper.MakeNewCalendarEntry(ChatActivity.this,
								"Meeting with " + name, "You schedule a meeting with " + name + " at " + eventModel.getEventName(),
								eventModel.getVenueAddress(), meetingMillis, meetingMillis + 3600000, false, true, id, reminderMinutes);
						Toast.makeText(ChatActivity.this.getBaseContext(), "Successfully added to your calender", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ChatActivity.this.getBaseContext(), "Already added in your calender", Toast.LENGTH_SHORT).show();
					}
					alert.dismiss();
				}
			}
		});

	}

	/**
	 * Blank strings are rejected before the platform email pattern is applied.
	 */
	private boolean getEmail(String email) {
		if (StringChecker.isBlank(email)) {
			return false;
		}
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Turns raw touches on a RecyclerView into item clicks and long presses with adapter
	 * positions, without consuming the touches.
	 */
	public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListner clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListner clickListener) {
			ChatActivity.RecyclerTouchListener.this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true makes onTouchEvent report the tap-up, which
					// onInterceptTouchEvent uses as the click signal.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Long presses are reported by the gesture detector itself, for the child
					// under the press point.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			// Returning false leaves scrolling and child handling to the RecyclerView; the click
			// is raised only as a side effect of watching the touch stream.
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildAdapterPosition(child));
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

	/**
	 * Callback pair used by RecyclerTouchListener; positions come from getChildAdapterPosition and
	 * can be RecyclerView.NO_POSITION for a child whose adapter position is not known.
	 */
	public interface ClickListner {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

}
