/*
 * Lets a signed-in user view and edit their event-app profile and change their profile photo. On
 * create, the activity wires up the form, starts an async fetch of designation suggestions, and
 * calls refreshDetails. refreshDetails posts to the auth endpoint, copies the returned fields into
 * the shared User, saves it through AppController and refills the form with showInfo. Saving runs
 * submitForm, then validateUserProfile, then saveChanges (which copies the fields into User), then
 * postLoginData; a successful reply saves the user and sets profileRefreshes, so leaving the
 * screen returns result 1. For the photo, showDialogToUploadImage checks permissions and opens the
 * camera (1016) or the picker (1017); onActivityResult then crops the image and
 * uploadImageUsingVolley sends it as multipart.
 */
package com.activity.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.VerifyMobileNumber;
import com.adapter.DesignationSuggestionAdapter;
import com.adapter.PlaceAutoCompleteAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.baseActivity.BaseActivity;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.model.DesignationSuggestion;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomMultiPartRequest;
import com.network.CustomRequest;
import com.onesignal.OneSignal;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CircleTransform;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user, the location ids and the photo fields are shared state: listeners, network callbacks
 * and onActivityResult all read and write them, so every path works on the same User instance held
 * in the user field.
 */
public class EditProfile extends BaseActivity {

	private TextView tvCountryChangeBtn, tvLogout;
	private EditText et_mobileNumber;
	private EditText etComapny;
	private EditText etDesignation;
	private EditText etName;
	private EditText etEmail;
	private EditText etAbout;
	private EditText et_country;
	private FrameLayout photoLayout;
	private Button submitForm;
	private RelativeLayout profilePicView;
	private TextInputLayout textInputLayoutAbout, textInputLayoutPhone;
	private Button btnLogout;
	private TextInputLayout emailLayout;
	private Toolbar toolbar;
	/**
	 * Read from the saved user in showInfo and included in the unused builder in saveChanges; only
	 * cityId is sent to the server.
	 */
	protected String countryId;
	private ImageView ivback;
	private Button btnEdit;
	protected String countryName = null;
	/**
	 * Holds either the place id of the last picked suggestion or the saved user's city id;
	 * saveChanges stores it on the user, and postLoginData then sends it as place_id.
	 */
	protected String cityId;
	protected String cityName = null;
	private DesignationSuggestionAdapter designationSuggestionAdapter;
	private ArrayList<DesignationSuggestion> designationSuggestions;
	private AutoCompleteTextView actv_designation;
	private AutoCompleteTextView actv_location;
	private PlaceAutoCompleteAdapter placeAutoCompleteAdapter;
	private ImageView profileEditImage;
	/**
	 * Camera output Uri, set just before the capture intent starts; the 1016 result crops this Uri
	 * because the camera writes to EXTRA_OUTPUT and returns no data Uri.
	 */
	private Uri file;
	private ProgressBar progressBar;
	/**
	 * First the camera's target file, then replaced by the cropped result file, which
	 * uploadImageUsingVolley sends as the "image" part.
	 */
	private File imageFile;
	private String header;
	private LocationManager lm;
	private byte[] imageByteData = null;
	/**
	 * Comes from the "phoneNumberVerification" extra; when true, a successful save with a
	 * numberValid other than "0" closes the screen with result 1.
	 */
	private boolean phoneVerfication = false;
	private String postINdustryId ="";
	private boolean boolConnection = false;
    public String place_id = "";
	private boolean isIndexed = false;
	private String CityName = null;
	private String CountryName = null;
	/**
	 * Set only after a successful profile save; the up button and back press then report result 1
	 * to the caller.
	 */
	private boolean profileRefreshes = false;
	/**
	 * Private preference file where a successful save or upload sets the USER_LOGGED_IN flag.
	 */
	private SharedPreferences mDefaultPrefs;
	private SharedPreferences mFilterPrefs;
	private ByteArrayOutputStream bao;
	private String countryCodeSave;
	private String phoneNumberSave;
	private Matcher matcher;
	private Pattern pattern;
	private User user;
	String versionNum;
	/**
	 * Taken from the save response's userData; it stays null until a response carries it.
	 */
	String numberValid;
	String refreshedCityId = null;
	String queryString;
	/**
	 * Suffixes from AppController appended to request URLs, one for URLs that have no query yet
	 * and one for URLs that already have one.
	 */
	private String apiUrlWithQes;
	private String apiUrlWoutQues;
	private final String SCREEN_NAME = "Profile Page Screen";
	private CoordinatorLayout coordinatorLayout;
	/**
	 * Copied from the saved user in showInfo and written back onto the user in saveChanges before
	 * posting.
	 */
	private Integer signUpType;
	public Bitmap bitmap;
	private ImageView addImageEditIcon;
	private String base64;

	/**
	 * Builds the form and attaches its listeners, then prefills the form from the saved user and
	 * starts a server refresh, which refills the form again when it arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Clears any photo bytes left over from an earlier instance of the screen.
		imageByteData = null;
		if(getIntent() != null) {
			// When no extra is given, the flag defaults to false, so saving never closes the
			// screen by itself.
			phoneVerfication = getIntent().getBooleanExtra("phoneNumberVerification", false);
		}
		toolbar =(Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.edit_profile));
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		profilePicView = (RelativeLayout) findViewById(R.id.flProfileView);
		profilePicView.setVisibility(View.VISIBLE);
        // Up navigation reports result 1 only when a save succeeded during this visit; otherwise
        // the result stays at its default.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(profileRefreshes){
                    setResult(1);
                }
                finish();
            }
        });
		// Pan mode keeps the focused field visible above the keyboard without resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		user = AppController.getInstance().getSavedUser();
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		submitForm = (Button) findViewById(R.id.btn_submit);

		submitForm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});
		// The same preference file name is reopened in refreshDetails; both must match the file
		// the rest of the app reads for USER_LOGGED_IN.
		mDefaultPrefs = getSharedPreferences("defualt preferece", MODE_PRIVATE);
		apiUrlWithQes = AppController.getInstance().withQuestion("abc");
		apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");


		textInputLayoutAbout = (TextInputLayout) findViewById(R.id.il_about);
		textInputLayoutPhone = (TextInputLayout) findViewById(R.id.il_mobile_number);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		profileEditImage = (ImageView) findViewById(R.id.user_image);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

		profileEditImage.setVisibility(View.VISIBLE);

		designationSuggestions = new ArrayList<>();
		actv_designation = (AutoCompleteTextView) findViewById(R.id.actv_designation);
		actv_location = (AutoCompleteTextView) findViewById(R.id.actv_loaction);

		// Place suggestions come from PlaceAutoCompleteAdapter; picking one fills cityName and
		// cityId below.
		placeAutoCompleteAdapter = new PlaceAutoCompleteAdapter(getBaseContext());
		actv_location.setAdapter(placeAutoCompleteAdapter);
		versionNum = AppController.getInstance().getPackageVersion("abc");

		// On focus, an online device refreshes the place suggestions; with no connection a
		// snackbar appears instead.
		actv_location.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (ConnectionProvider.isConnectingToInternet(EditProfile.this)) {
						placeAutoCompleteAdapter.notifyDataSetChanged();
					} else {

						Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_LONG)
								// Snackbar action itself.
								.setAction("Retry", new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// The Retry action calls the reflective helper with false
										// and only logs any reflective exception.
										try {
											setMobileDataEnabled(EditProfile.this, false);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
						snackbar.setActionTextColor(Color.RED);
						snackbar.show();
					}
				}
			}
		});

		// Same connectivity check on finger up; returning false lets the view still handle the
		// touch, so the cursor and keyboard behave normally.
		actv_location.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
					if (ConnectionProvider.isConnectingToInternet(EditProfile.this)) {
						placeAutoCompleteAdapter.notifyDataSetChanged();
					} else {
						Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_LONG).setAction("Retry", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									setMobileDataEnabled(EditProfile.this, false);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						snackbar.setActionTextColor(Color.RED);
						snackbar.show();
					}
				}
				return false;
			}
		});
		// A picked suggestion replaces the typed text with the place description and records its
		// place id. Typed text that was never picked keeps the previous cityId.
		actv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				GooglePlaceDetailHolder item = (GooglePlaceDetailHolder) adapterView.getItemAtPosition(i);

				EditProfile.this.cityName = item.getDescrpition();
				EditProfile.this.actv_location.setText(EditProfile.this.cityName);
				EditProfile.this.cityId = item.getPlaceid();

			}
		});


		// Returning false lets the IME action still move focus as usual; marking the company field
		// focusable only makes sure it can take focus.
		actv_designation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
					etComapny.setFocusable(true);
				}
				return false;
			}
		});
		// Starts the async fetch; the list it fills is the same instance the adapter below
		// receives, so suggestions appear once the response has arrived.
		getDesignationData();

		// A new adapter is built on each focus, so the latest contents of designationSuggestions
		// are shown.
		actv_designation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					actv_designation.setAdapter(new DesignationSuggestionAdapter(EditProfile.this, designationSuggestions));
				}
			}
		});

		etName = (EditText) findViewById(R.id.user_name);

		etEmail = (EditText) findViewById(R.id.user_email);
		etComapny = (EditText) findViewById(R.id.user_company);

		// Bound to the same view id as actv_location, so both fields refer to one widget.
		et_country = (EditText) findViewById(R.id.actv_loaction);

		// Logout is hidden when the app id is not "28" and the saved user's event privacy is "1";
		// app "28" always shows it.
		btnLogout = (Button) findViewById(R.id.hjd);
		if(!getString(R.string.app_id).equals("28")){
			if(user.getEventPrivacy().equals("1")){
				btnLogout.setVisibility(View.GONE);
			}
		}

		// Full logout: clears the stored user and app data, sends OneSignal a login_value tag of
		// false and unsubscribes, sets "islogout" in default preferences, logs out of Facebook,
		// then starts MainActivity and closes every activity in the task with finishAffinity.
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppController.getInstance().removeUser();
				AppController.getInstance().removeAppData();
				JSONObject tags = new JSONObject();
				try {
					tags.put("login_value", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				OneSignal.sendTags(tags);
				OneSignal.setSubscription(false);
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(EditProfile.this);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("islogout", true);
				// commit writes synchronously, so the flag is on disk before the activities close.
				editor.commit();
				try{
					LoginManager.getInstance().logOut();
				}catch (Exception e){
					e.printStackTrace();
				}
				Intent intent = new Intent(EditProfile.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

				finishAffinity();
			}
		});

		et_mobileNumber = (EditText) findViewById(R.id.user_mobile_number);
		etAbout = (EditText) findViewById(R.id.user_about_edit);

		// Tapping the phone field opens the verification screen; the progress bar stays visible
		// until request 7001 returns a result of 1 or 0.
		et_mobileNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				Intent intent = new Intent(EditProfile.this, VerifyMobileNumber.class);
				startActivityForResult(intent, 7001);
			}
		});

		// Prefills from the saved user. showInfo writes the location first, then this block
		// overwrites it with a spaced form, e.g. city "Pune" and country "India" give "Pune,
		// India".
		if(user!=null){

			this.user = AppController.getInstance().getSavedUser();
			showInfo();
			CityName = user.getCityName();
			CountryName = user.getCountryName();
			etName.setText(user.getUserName());
			if (CityName != null && !CityName.equals("")){
				if(CountryName != null) {
					actv_location.setText(CityName + ", " + CountryName);
				} else {
					actv_location.setText(CityName);
				}
			} else {
				if (CountryName != null) {
					actv_location.setText(CountryName);
				} else {
					actv_location.setText("");
				}
			}
			user.getPicUrl();
		}

		profileEditImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogToUploadImage();
			}
		});

		// Refreshes from the server and overwrites the prefilled values once the response arrives.
		refreshDetails(user.getUserID());
	}

	/**
	 * Fetches a JSON array of objects with "text" and "code" and turns each object into a
	 * DesignationSuggestion. An element that fails to parse is skipped and the rest still load.
	 * Failures are ignored. The return value is the shared list, which is still empty or stale
	 * when the method returns.
	 */
	private List<DesignationSuggestion> getDesignationData() {
		String apiUrl = "https://static.events.example/json/designation.json";

		apiUrl = apiUrl + apiUrlWithQes;
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(apiUrl, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {


				// Clears in place instead of replacing the list, so adapters already holding this
				// reference see the new items.
				EditProfile.this.designationSuggestions.removeAll(EditProfile.this.designationSuggestions);

				for (int i = 0; i < response.length(); i++) {
					try {
						JSONObject jsonObject = (JSONObject) response.get(i);
						String text = jsonObject.getString("text");
						String id = jsonObject.getString("code");
						EditProfile.this.designationSuggestions.add(new DesignationSuggestion(text, id));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> hashMap = new HashMap<>();
				AppController.getInstance().getPackageVersion("abc");
				hashMap.put("User-Agent", EditProfile.this.header);
				return hashMap;
			}
		};
		AppController.getInstance().addToRequestQueue(jsonArrayRequest);
		return this.designationSuggestions;
	}

	/**
	 * A null picture URL shows the bundled placeholder; otherwise Picasso loads the URL at 150x150
	 * and crops it to a circle.
	 */
	private void setUserProfilePic(){
		String userImageUrl = user.getPicUrl();

		if (userImageUrl!=null){
			Picasso.get().load(userImageUrl)
					.resize(150,150).transform(new CircleTransform())
					.into(profileEditImage);
		} else {
			profileEditImage.setImageResource(R.drawable.profile_demo);
		}
	}

	/**
	 * Saving needs both a connection and a form that passes validation; offline, only a snackbar
	 * is shown and nothing is sent.
	 */
	public void submitForm() {
		//validate user detail and location, if valid then
		//call method to post details
		if (isNetworkAvailable()) {
			if (validateUserProfile()) {
				saveChanges();
			}
		} else {
			Snackbar snackbar = Snackbar.make(coordinatorLayout, "No internet connection!", Snackbar.LENGTH_LONG)
					.setAction("Retry", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							try {
								setMobileDataEnabled(EditProfile.this, false);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			snackbar.setActionTextColor(Color.RED);
			snackbar.show();
		}

	}

	/**
	 * Uses reflection to read the private mService field of ConnectivityManager and call its
	 * setMobileDataEnabled(boolean). A missing field or method throws one of the declared checked
	 * exceptions, which every caller catches and logs.
	 */
	private void setMobileDataEnabled(Context context, boolean enabled) throws ClassNotFoundException, NoSuchFieldException,
			IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
		Field serviceField = Class.forName(connectivityManager.getClass().getName()).getDeclaredField("mService");
		serviceField.setAccessible(true);
		Object service = serviceField.get(connectivityManager);
		Method setMethod = Class.forName(service.getClass().getName()).getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
		setMethod.setAccessible(true);
		setMethod.invoke(service, new Object[]{Boolean.valueOf(enabled)});
	}

	/**
	 * A shorter logout than the button's: it clears the stored user and app data and restarts
	 * MainActivity, but sends no OneSignal tags, leaves preferences alone and finishes only this
	 * activity.
	 */
	private void logout(View view) {
		AppController.getInstance().removeUser();
		AppController.getInstance().removeAppData();
		Intent intent = new Intent(EditProfile.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}


	/**
	 * Checks the fields in this order and stops at the first failure: location of at least 5
	 * characters, name, email, company, designation, about, phone. A failure focuses the field,
	 * shows its error and clears errors on some other fields. Example: location "Goa" has 3
	 * characters, so the location error shows before the name is even checked.
	 */
	private boolean validateUserProfile() {
		String name = this.etName.getText().toString();
		String email = this.etEmail.getText().toString();
		String comapny = this.etComapny.getText().toString();
		String designation = this.actv_designation.getText().toString();
		String location = this.actv_location.getText().toString();
		if (location.length() < 5) {
			etName.setError(null);
			actv_designation.setError(null);
			etComapny.setError(null);
			actv_location.requestFocus();
			actv_location.setError(getString(R.string.enter_city_error));
			return false;
		}
		String about = this.etAbout.getText().toString();
		String trimmedName = name.trim();
		String trimmedEmail = email.trim();
		String trimmedCompany = comapny.trim();
		String trimmedDesignation = designation.trim();
		about.trim();
		// The length test uses the untrimmed text and the blank test uses the trimmed text; both
		// must pass.
		if (this.etName.getText().toString().length() >= 3 && !StringChecker.isBlank(trimmedName)) {
		} else {
			etName.requestFocus();
			actv_designation.setError(null);
			etComapny.setError(null);
			etName.setError(getString(R.string.name_error));
			return false;
		}
		// An invalid email only takes focus; unlike the other fields, no error text is set.
		if (isEmailValid(trimmedEmail)) {
		} else {
			etEmail.requestFocus();
			return false;
		}
		if (trimmedCompany.length() == 0 || trimmedCompany.equals("")) {
			etComapny.requestFocus();
			etName.setError(null);
			actv_designation.setError(null);
			etComapny.setError(getString(R.string.enter_company_error));
			return false;
		}if (trimmedDesignation.length() == 0 || trimmedDesignation.equals("")) {
			actv_designation.requestFocus();
			etName.setError(null);
			etComapny.setError(null);
			// About is required only when the saved user already has one, so an existing about
			// text cannot be cleared to blank.
			actv_designation.setError(getString(R.string.enter_designation_error)); return false; } if (StringChecker.isNotBlank(user.getAboutUser())) {
			if (StringChecker.isBlank(this.etAbout.getText().toString())) {
				etName.setError(null);
				etComapny.setError(null);
				actv_designation.setError(null);
				etAbout.setError(getString(R.string.enter_about_error));
				return false;
			}
		}

		// Both branches require a non-blank value matching Patterns.PHONE, because isValidPhone
		// already rejects blank input.
		if (StringChecker.isNotBlank(user.getPhoneNumber())) {
			if (isValidPhone(this.et_mobileNumber.getText().toString())) {

			} else {
				this.et_mobileNumber.requestFocus();
				etName.setError(null);
				actv_designation.setError(null);
				etComapny.setError(null);
				et_mobileNumber.setError(getString(R.string.enter_valid_phone));
				return false;
			}
		} else {
			if (StringChecker.isNotBlank(et_mobileNumber.getText().toString())
					&& isValidPhone(this.et_mobileNumber.getText().toString())) {

			} else {
				this.et_mobileNumber.requestFocus();
				etName.setError(null);
				actv_designation.setError(null);
				etComapny.setError(null);
				et_mobileNumber.setError(getString(R.string.enter_valid_phone));
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits the location on commas into city and country and copies the trimmed fields into the
	 * in-memory user. The user is saved to storage only when postLoginData succeeds. Example:
	 * "Pune, India" gives city "Pune" and country "India"; plain "Pune" throws on splitted[1],
	 * which is caught, so country stays null.
	 */
	private void saveChanges() {
		String email = this.etEmail.getText().toString().trim();
		String name = this.etName.getText().toString();
		String comapny = this.etComapny.getText().toString();
		final String designation = this.actv_designation.getText().toString();
		String[] splitted  = this.actv_location.getText().toString().split(",");
		String country = null;
		try {
			country = splitted[1];
		} catch (Exception e) {
			e.printStackTrace();
		}
		String city = splitted[0];
		String phoneNumber = this.et_mobileNumber.getText().toString();
		String aboutUser = this.etAbout.getText().toString().trim();
		String trimmedName = name.trim();
		String trimmedEmail = email.trim();
		String trimmedCompany = comapny.trim();
		String trimmedDesignation = designation.trim();
		// When there was no comma, country is null here and the NullPointerException from trim is
		// caught, so the user gets a null country.
		try {
			country = country.trim();
		} catch (Exception e){
			e.printStackTrace();
		}
		String trimmedCity = city.trim();
		phoneNumber.trim();
		String industryPost = "".trim();
		new StringBuilder().append(trimmedEmail).append(trimmedName).append(trimmedCompany).append(trimmedDesignation).append(aboutUser).append(countryId).append(cityId).append(user.getUserID());
		this.user.setUserName(trimmedName);
		this.user.setAboutUser(aboutUser);
		this.user.setCompanyName(trimmedCompany);
		this.user.setDesignation(trimmedDesignation);
		this.user.setCountryName(country);
		this.user.setCityName(trimmedCity);
		this.user.setWebsite(industryPost);
		// cityId, not the typed city text, is what reaches the server as place_id.
		this.user.setCityID(cityId);
		this.user.setEvent_id(this.user.getEvent_id());
		this.user.setSignUpType(signUpType);
		postLoginData("editDetail");

	}

	/**
	 * Posts the profile to the Update_Details action. Only the "editDetail" action adds the
	 * profile fields; any other action sends just source, meinfo and the encoded user token. The
	 * phone is read straight from the field, not from the user.
	 */
	private void postLoginData(final String action) {
		queryString = "?Screen=Edit_Profile&User_id=" + user.getUserID() + "&action=Update_Details" + apiUrlWoutQues;
		String url = "https://api.events.example/index.php/v2/auth/" + queryString;

		// The dialog cannot be cancelled, so each response path must dismiss it; the status "0"
		// path dismisses it before reading the error.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.please_wait_text));
		progressDialog.show();
		progressDialog.setCancelable(false);

		Map<String, String> parameters = new HashMap<>();

		parameters.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
		parameters.put("meinfo", "YOUR_MEINFO_KEY");
		// The user token has the form "encode_<id>_<encodeKey>"; refresh and upload requests build
		// it the same way.
		parameters.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
		if (action.equals("editDetail")) {

			parameters.put("name", user.getUserName());
			parameters.put("euser", "1");
			parameters.put("place_id", user.getCityID());
			parameters.put("company", user.getCompanyName());
			parameters.put("designation", user.getDesignation());
			parameters.put("about", user.getAboutUser());
			parameters.put("phone", et_mobileNumber.getText().toString());

		}
		String myData = ("Mydata ==== " + (parameters.get("user")
							+ (parameters.get("country"))
							+ (parameters.get("city"))
							+ (parameters.get("company"))
							+ url)
					);

		CustomRequest req = new CustomRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				AppLog.d("in on responce ==>" + response);
				try {
					// Status "0" means the server rejected the data. Only the first invalidData
					// entry is read, and only a phone/invalid pair gives visible feedback; every
					// status "0" reply returns without saving.
					if(response.optString("status").equals("0")) {
						progressDialog.dismiss();
						JSONObject error = response.optJSONObject("error");
						JSONArray invalidData = error.optJSONArray("invalidData");
						JSONObject object = invalidData.optJSONObject(0);

						String what = object.optString("what");
						String why = object.optString("why");

						if(what.equals("phone") && why.equals("invalid")) {
							progressDialog.dismiss();
							Snackbar snackbar = Snackbar
									.make(coordinatorLayout, "Invalid phone number", Snackbar.LENGTH_LONG)
									// Snackbar action itself.
									.setAction("RETRY", new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											try {
												if (isNetworkAvailable()) {
													if (validateUserProfile()) {
														saveChanges();
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
							snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
							snackbar.show();
						}

						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				// Each successful reply updates the encode key, the user id and the picture URL. A
				// parsing failure is only logged, and the user is still saved below with whatever
				// fields were set before it.
				try {
					JSONObject userData = response.getJSONObject("userData");

					EditProfile.this.user.setEncodeKey(response.getString("encodeuser"));
					String userId = userData.getString("id");
					user.setUserID(userId);
					profileRefreshes = true;
					try {
						EditProfile.this.numberValid = userData.getString("numberValid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					EditProfile.this.user.setPicUrl(userData.getString("profilepicture"));
					if (!(EditProfile.this.user.getSignUpType() == 0 || EditProfile.this.user.getSignUpType() == 1)) {
						if (EditProfile.this.user.getSignUpType() != 3) {
							EditProfile.this.user.setPicUrl(userData.getString("profilepicture"));
						}
					}
					AppLog.d("in on response user Id  ==>" + userId);
				} catch (JSONException e) {
					AppLog.d("in on response exception  ==>" + e.getMessage());
				}
				// Saving after the try means the local copy is stored even when part of the reply
				// failed to parse.
				AppController.getInstance().saveUser(EditProfile.this.user);
				SharedPreferences.Editor edit = EditProfile.this.mDefaultPrefs.edit();
				edit.putBoolean("USER_LOGGED_IN", true);
				edit.commit();

				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Saved Successfully!", Toast.LENGTH_SHORT).show();
				// numberValid is null if the response never set it, and the screen then stays open
				// when phoneVerfication is true.
				if (EditProfile.this.phoneVerfication && EditProfile.this.numberValid != null && !EditProfile.this.numberValid.equals("0")) {
					setResult(1);
					finish();
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				// Network or HTTP failure: the dialog closes and Retry validates and saves again
				// from the current form contents.
				progressDialog.dismiss();
				Snackbar snackbar = Snackbar
						.make(coordinatorLayout, "Could not update details", Snackbar.LENGTH_LONG)
						// Snackbar action itself.
						.setAction("RETRY", new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								try {
									if (isNetworkAvailable()) {
										if (validateUserProfile()) {
											saveChanges();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
				snackbar.setActionTextColor(Color.RED);
				snackbar.show();
			}
		});
		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Returns true only when there is an active network and it reports connected; a null network
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager
				= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private boolean isEmailValid(String email) {
		if (email.length()<0) {
			return false;
		}

		pattern = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$", Pattern.CASE_INSENSITIVE);
		matcher = pattern.matcher(email);
		return matcher.matches();

	}

	/**
	 * Finishes without setting a result, unlike the up button and back press after a save.
	 */
	public void back(View view) {
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Handles each request code on its own: camera (1016), picker (1017), crop result, phone
	 * verification (7001) and request 1010. A successful camera or picker result goes to the
	 * cropper, and only a successful crop triggers an upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera's data Uri is not used; the Uri stored in file before launch is what gets
		// cropped.
		if (requestCode == 1016 && resultCode == RESULT_OK) {
			try {
				if (file != null) {
					startCrop(file);
				} else {
					Toast.makeText(this, "Unable to select image", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (requestCode == 1017 && data != null && data.getData() != null) {
			Uri _uri = data.getData();
			if (_uri != null) {
				startCrop(_uri);
			} else {
				Toast.makeText(this, "Unable to select image", Toast.LENGTH_SHORT).show();
			}

		}

		if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK) {

				Uri resultUri = result.getUri();

				Picasso.get().load(resultUri).transform(new CropCircleTransformation())
						.resize(150, 150)
						.into(profileEditImage);
				// The cropped file replaces the camera file, so the upload sends the cropped
				// square image.
				imageFile = new File(resultUri.getPath());
				uploadImageUsingVolley();

			} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
				result.getError();
			}
		}

		// The verification screen replies with result 1 and a "phoneNumber" extra; a blank number
		// leaves the field unchanged.
		if (requestCode == 7001 && resultCode == 1) {
			progressBar.setVisibility(View.GONE);
			String phoneNo = data.getStringExtra("phoneNumber");
			if(StringChecker.isNotBlank(phoneNo)) {
				et_mobileNumber.setText(phoneNo);
			}
		}
		if (requestCode == 7001 && resultCode == 0) {
			progressBar.setVisibility(View.GONE);
		}
		if (requestCode == 1010) {
			if (progressBar.getVisibility() == View.VISIBLE) {
				progressBar.setVisibility(View.GONE);
			}
			if (resultCode == RESULT_OK) {
				FirebaseAuth.getInstance().getCurrentUser();
			}
		}
	}

	/**
	 * Posts again with the fields already on the user object, without validating the form a second
	 * time.
	 */
	public void retry() {
		postLoginData("editDetail");
	}

	/**
	 * Writes the bitmap as a JPEG at quality 100 to the eApp folder, replacing any file with the
	 * same name. A write failure is only logged, and the File is returned anyway, so callers
	 * cannot tell whether it exists.
	 */
	private File createDirectoryAndSaveFile(Bitmap imageToSave, String fileName) {

		if (!(new File(Environment.getExternalStorageDirectory() + "/eApp")).exists()) {

			File wallpaperDirectory = new File("/sdcard/eApp/");

			wallpaperDirectory.mkdirs();

		}

		File file = new File(new File("/sdcard/eApp/"), fileName);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, out);

			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Posts to the Refresh_Details action. On status "1" it copies each userData field into the
	 * user, saves it, tags OneSignal and refills the form. Any other status, or a network error,
	 * only closes the dialog.
	 */
	public void refreshDetails(String userId) {
		queryString = "?Screen=Edit_Profile&User_id=" + user.getUserID() + "&action=Refresh_Details" + apiUrlWoutQues;
		String url = "https://api.events.example/index.php/v2/auth/" + queryString;

		mDefaultPrefs = getSharedPreferences("defualt preferece", MODE_PRIVATE);
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		progressDialog.setCancelable(false);
		Map<String, String> Parameters = new HashMap<>();
		Parameters.put("user", "encode_" + userId + "_" + user.getEncodeKey());
		Parameters.put("meinfo", "YOUR_MEINFO_KEY");
		Parameters.put("action", "signup");
		Parameters.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        CustomRequest req = new CustomRequest(Request.Method.POST, url, Parameters, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();
                AppLog.d("in on responce ==>" + response);

                if (response != null) {
                    String resStatus = response.optString("status");

                    String identifier = null;
                    // Each field is read in its own try, so a missing key leaves only that value
                    // null and the others still load.
                    try {
                        identifier = response.getString("encodeuser");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (resStatus.equals("1")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = response.getJSONObject("userData");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String userId = null;
                        try {
                            userId = jsonObject.getString("id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String name = null;
                        try {
                            name = jsonObject.getString("name");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            EditProfile.this.refreshedCityId = jsonObject.getString("city");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            jsonObject.getString("country");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String userCompany = null;
                        try {
                            userCompany = jsonObject.getString("userCompany");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String about_user = null;
                        try {
                            about_user = jsonObject.getString("about");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String profile_url = null;
                        try {
                            profile_url = jsonObject.getString("profilepicture");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String designation = null;
                        try {
                            designation = jsonObject.getString("designation");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String cityName = null;
                        try {
                            cityName = jsonObject.getString("cityName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String countryName = null;
                        try {
                            countryName = jsonObject.getString("countryName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String phone = null;
                        try {
                            phone = jsonObject.getString("phone");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String city = null;
                        try {
                            city = jsonObject.getString("city");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String country = null;
                        try {
                            country = jsonObject.getString("country");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String emailID = null;
                        try {
                            emailID = jsonObject.getString("email");
                        } catch (JSONException e) {
                        }

                        // A field that was missing from the reply overwrites the saved value with
                        // null here.
                        user.setUserID(userId);
                        user.setEmailID(emailID);
                        user.setUserName(name);
                        user.setCityName(cityName);
                        user.setCountryName(countryName);
                        user.setCityID(city);
                        user.setCountryID(country);
                        user.setCompanyName(userCompany);
                        user.setDesignation(designation);
                        // These four setters write each value back to itself, so the verified
                        // flag, event id, privacy and organiser flag keep their saved values.
                        user.setVerifiedUser(user.isVerifiedUser());
                        user.setEvent_id(user.getEvent_id());
                        user.setEventPrivacy(user.getEventPrivacy());
                        user.setAPPOrganiser(user.isAPPOrganiser());
                        user.setPhoneNumber(phone);
                        String facebook = profile_url;
                        String uri;
                        // Facebook graph picture URLs are moved to https unless they already use it;
                        // a missing "profilepicture" leaves profile_url null.
                        if (facebook != null && facebook.contains("graph.facebook.com") && !facebook.contains("https")) {
                            uri = facebook.replace("http", "https");
                            uri.trim();
                            profile_url = uri;
                        }
                        user.setPicUrl(profile_url);
                        user.setEncodeKey(identifier);
                        user.setAboutUser(about_user);


                        // Saved before showInfo runs, because showInfo reloads the user from
                        // AppController.
                        AppController.getInstance().saveUser(user);

                        // OneSignal tags record the user id, the logged-in state, the app version
                        // and the package name; a failure on any one tag still sends the others.
                        JSONObject tags = new JSONObject();
                        try {
                            tags.put("user_id", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            tags.put("login_value", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            tags.put("version_num", versionNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            tags.put("package_name", AppController.getInstance().getPackageName("abc"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        OneSignal.sendTags(tags);
						showInfo();
                        Toast.makeText(EditProfile.this, "Profile Refreshed", Toast.LENGTH_LONG).show();

                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

		AppController.getInstance().addToRequestQueue(req);
	}

	/**
	 * Reloads the user from storage, which replaces unsaved in-memory edits, then fills each
	 * field. The literal text "null" counts as no value for about, company, designation and phone.
	 */
	private void showInfo() {
		if(user!=null){

			user = AppController.getInstance().getSavedUser();
			if (StringChecker.isNotBlank(user.getUserName())) {
				etName.setText(user.getUserName());
			}
			String userCityName = user.getCityName();
			String userCountryName = user.getCountryName();
			if (userCityName != null && !userCityName.equals("")){
				if(userCountryName != null) {
					actv_location.setText(userCityName + ", " + userCountryName);

				} else {
					actv_location.setText(userCityName);
				}
			} else {
				if (userCountryName != null) {
					actv_location.setText(userCountryName);
				} else {
					actv_location.setText("");
				}
			}
			if (user.getEmailID() != null) {
				etEmail.setText(user.getEmailID());
			} else {
				// With no stored email, the field is only made focusable and keeps whatever text
				// it had.
				etEmail.setFocusable(true);
			}
			signUpType = user.getSignUpType();
			if (user.getAboutUser() != null) {
				if (!(user.getAboutUser().equals("null"))) {
					textInputLayoutAbout.setHint(getString(R.string.about_urself));
					etAbout.setText(user.getAboutUser());
				}
			}
			if (user.getCompanyName() != null) {
				if(!(user.getCompanyName().equals("null"))) {
					etComapny.setText(user.getCompanyName());
				}
			}
			if (user.getDesignation() != null) {
				if(!(user.getDesignation().equals("null"))) {
					actv_designation.setText(user.getDesignation());
				}
			}
			if(user.getPhoneNumber() != null && !(user.getPhoneNumber().equals("null"))) {
				textInputLayoutPhone.setHint(getString(R.string.mobile_number));
				et_mobileNumber.setText(user.getPhoneNumber());
			}else {
				et_mobileNumber.setText("");
			}
			cityId = user.getCityID();
			cityName = user.getCityName();
			countryId = user.getCountryID();
			new StringBuilder().append(cityId).append(countryId).append(user.getPhoneNumber());
			countryName = user.getCountryName();
			// Overrides the earlier location text using the ids instead of the names, with no
			// space after the comma: ids for both give "Pune,India". When both ids are null, the
			// text set above stays.
			if(cityId != null && !(cityId.equals("null"))){
				if(countryId != null) {
					actv_location.setText(cityName + "," + countryName);
				} else {
					actv_location.setText(cityName);
				}
			} else {
				if(countryId != null) {
					actv_location.setText(countryName);
				}
			}

			// Loads at 300x300 in a circle; the callbacks are empty, so a failed load leaves the
			// view as it was.
			Picasso.get().load(user.getPicUrl())
					.transform(new CircleTransform())
					.resize(300,300).into(profileEditImage, new Callback() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onError(Exception e) {

				}
			});
		}

	}

	@Override
	public void onResume() {
		// Reports the screen view before the base class resumes.
		AppController.getInstance().trackScreenView(this, "Edit Profile");
		super.onResume();
	}

	/**
	 * Continues a photo action after a permission answer. A grant of 402 opens the camera if 502
	 * is also held, and otherwise asks for 502. A grant of 502 opens the camera. A grant of 101
	 * opens the picker. A denial does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 402:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(PermissionHandler.checkPermission(this, 502)) {
						{
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								// When getOutputMediaFile returns null, Uri.fromFile throws, the
								// exception is caught, and file keeps its previous value.
								imageFile = getOutputMediaFile();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								file = Uri.fromFile(imageFile);
							} catch (Exception e) {
								e.printStackTrace();
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
							startActivityForResult(intent, 1016);
							return;
						}
					} else {
						PermissionHandler.askForPermission(502, this);
						return;
					}
				}
				return;
			case 502:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						imageFile = getOutputMediaFile();
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						file = Uri.fromFile(imageFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
					startActivityForResult(intent, 1016);
					return;
				}
				return;
			case 101:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
					return;
				}
				return;
		}
	}

	/**
	 * Builds a target under the public Pictures folder in a CameraDemo subfolder, or returns null
	 * when the folder cannot be created. Names have the form IMG_yyyyMMdd_HHmmss.jpg, so two
	 * captures in the same second get the same name.
	 */
	private static File getOutputMediaFile() {
		File mediaStorageDir = new File(Environment.
				getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraDemo");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}


	/**
	 * Returns the DATA column of the first row for the Uri, or null when the query has no rows.
	 */
	private String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor1 = getContentResolver().query(uri, projection, null, null, null);
		String result = null;
		if( cursor1.moveToFirst() ){
			int column_index = cursor1.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor1.getString(column_index);
		}
		cursor1.close();
		return result;
	}


	/**
	 * Options are matched by their label text, so changing a label also changes which branch runs.
	 * The camera needs both checks 402 and 501 and asks for whichever is missing; the library
	 * needs 101.
	 */
	private void showDialogToUploadImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Library", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(EditProfile.this);
		builder.setTitle("Add Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					if(PermissionHandler.checkPermission(EditProfile.this, 402)) {
						if (PermissionHandler.checkPermission(EditProfile.this, 501)) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							try {
								imageFile = getOutputMediaFile();
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								file = Uri.fromFile(imageFile);
							} catch (Exception e) {
								e.printStackTrace();
							}
							intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
							startActivityForResult(intent, 1016);
						} else {
							PermissionHandler.askForPermission(501, EditProfile.this);
						}
					}else {
						PermissionHandler.askForPermission(402, EditProfile.this);
					}
				} else if (items[item].equals("Choose from Library")) {
					if(PermissionHandler.checkPermission(EditProfile.this, 101)) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1017);
					}else {
						PermissionHandler.askForPermission(101, EditProfile.this);
					}
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * The crop is fixed at 1:1 so the image fits the circular 150x150 display; its result arrives
	 * under CropImage's request code.
	 */
	private void startCrop(@NonNull Uri imageUri) {
		// Rotation is allowed and flipping is not; the crop activity's title is set here.
		CropImage.activity(imageUri)
				.setAllowRotation(true)
				.setBackgroundColor(R.color.colorPrimary)
				.setActivityTitle("Edit profile Image")
				.setAllowFlipping(false)
				.setAspectRatio(1, 1)
				.start(EditProfile.this);
	}

	/**
	 * Blank input fails first; anything else must fully match Patterns.PHONE, which accepts digits
	 * with optional "+", brackets, spaces, dots and dashes. Example: "123" passes, while "abc"
	 * fails.
	 */
	private static boolean isValidPhone(String phone)
	{
		if(StringChecker.isBlank(phone)){
			return false;
		}
		return Patterns.PHONE.matcher(phone).matches();
	}

	/**
	 * Shows the number, then parses it with an empty default region, so only numbers in
	 * international form with "+" split into a country code and a national number. If parsing
	 * fails, the whole input is kept as the national number. The "phoneNumber" action then posts
	 * only the base parameters.
	 */
	private void getAccount (String userNumber) {

		et_mobileNumber.setText(userNumber);
		PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(mContext);
		try{
			Phonenumber.PhoneNumber number = phoneNumberUtil.parse(userNumber, "");
			this.countryCodeSave = String.valueOf(number.getCountryCode());
			this.phoneNumberSave = String.valueOf(number.getNationalNumber());
		} catch(NumberParseException e) {
			this.phoneNumberSave = userNumber;
		}



		postLoginData("phoneNumber");
		return;
	}

	@Override
	public void onBackPressed() {
		// After a save, result 1 is set and the activity finishes; super.onBackPressed still runs
		// afterwards.
		if(profileRefreshes){
			setResult(1);
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Sends the cropped imageFile, euser "1" and the encoded user token as a multipart POST. A
	 * failure while building a part is only logged, and the request is still sent. A reply with
	 * status "1" stores the returned picture URL, saves the user and sets result 1; any other
	 * status shows a snackbar.
	 */
	private void uploadImageUsingVolley() {
		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Please wait");
		progressDialog.setMessage("Uploading Image...");
		progressDialog.show();
		progressDialog.setCancelable(false);
        MultipartEntity entity = new MultipartEntity();
        try {
            entity.addPart("image", new FileBody(imageFile));
            entity.addPart("euser", new StringBody("1"));
            entity.addPart("user", new StringBody("encode_" + user.getUserID() + "_"
                    + user.getEncodeKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
		Volley.newRequestQueue(this);
		String url = "https://api.events.example/index.php/v2/auth/";

		CustomMultiPartRequest customMultiPartRequest = new CustomMultiPartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					    progressDialog.cancel();
					}
				}
				, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
			    progressDialog.cancel();

				try {
					JSONObject jsonObject = new JSONObject(response.toString());
					String resStatus = jsonObject.getString("status");


					if (resStatus.equals("1")) {
						try {
							JSONObject myObject = jsonObject.getJSONObject("userData");
							String url = myObject.getString("profilepicture");
							user.setPicUrl(url);
							AppController.getInstance().saveUser(user);
							SharedPreferences.Editor editor = mDefaultPrefs.edit();
							editor.putBoolean("USER_LOGGED_IN", true);
							editor.commit();
							// Sets result 1 without setting profileRefreshes, so the back press
							// and up paths do not set it again.
							setResult(1);



						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
					    Snackbar.make(coordinatorLayout, "Failed to upload Image", Snackbar.LENGTH_SHORT).show();
						progressDialog.cancel();
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, entity) {

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				//timestamp key and signed url for the security check
				String millisecond = Long.valueOf(System.currentTimeMillis() / 1000).toString();
				String API_KEY = AppController.getInstance().getAppKey();
				// Removing the host leaves "/index.php/v2/auth/", so the signed string is that
				// path followed by "&ts=" and the seconds, with the salt prefixed before
				// APIService.getSecureUrl builds the enurl header.
				String urlSigniture = "https://api.events.example/index.php/v2/auth/".replace("https://api.events.example", "") + "&ts=" + millisecond;
				HashMap<String, String> headers = new HashMap<String, String>();

				headers.put("api-key", API_KEY);
				headers.put("ts-key",millisecond);
				headers.put("enurl", APIService.getSecureUrl("YOUR_URL_SALT"
						+ urlSigniture));
				headers.put("User-Agent", AppController.getInstance().UserAgent("abc"));
				new StringBuilder(" --abc-- ").append(millisecond).append(" -- ").append(headers.toString());
				return headers;
			}

		};

		AppController.getInstance().addToRequestQueue(customMultiPartRequest);
	}

}
