/*
 * Runs the sign-in screen of an event app. It offers Google account, Facebook, LinkedIn and
 * typed-email sign-up and a guest entry, and, when launched with a showLoginPage extra, it shows
 * an event email gate, an invite-code gate or an access-code gate. Each sign-in path ends in a
 * PostDataToServerAuthCall or a direct Volley POST, and server replies come back as Messages on
 * responseHandler, keyed by arg1. A reply either opens the OTP entry panel or is passed to
 * saveData, which turns the JSON into a saved User and replaces this screen with MainActivity. The
 * modes share state in fields such as restriction, eventPrivacyView, otpViewForEmail and user, and
 * the single enter button is rebound by whichever of OTPView or setViewForEventCode ran last.
 */
package com.activity.Fragment;

import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.Social_Login.Facebook_Login;
import com.Social_Login.LinkedInFetchData;
import com.Social_Login.LinkedInWebView;
import com.activity.AppController;
import com.activity.MainActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.common.AccountPicker;
import com.google.android.material.snackbar.Snackbar;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.network.PostDataToServerAuthCall;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

@SuppressLint("NewApi")
 @SuppressWarnings({ "deprecation", "unused" })
public class Login extends BaseActivity {

	// Default shared preferences; the guest path and saveData write islogout=false here before
	// opening MainActivity.
	SharedPreferences defaultPrefs;
	// LOGIN PAGE
	private ImageView logoImage, close, closeButton, FBLoginButton,
			LILoginButton;
	private TextView guestLogin, cancle, cancelOTP, versionNumber,
			eventCodeHeading, eventCodeMsg, resendOtp, orGuest, privacyPolicy,
			termsOFService, sign_in_msg;
	// LAYOUTS

	private EditText codeText;
	private LinearLayout ll_webview, customSignUpView, codeBaseLoginView,
			llLoginBtn;
	private ImageView emailLogin;
	private LinearLayout loginMethods, llCancel;
	private TextView msg;
	private Button customEmail;
	private Animation loginPageAnimDown, loginPageAnimUp;
	private AppCompatEditText emailEdit;

	private AppCompatCheckBox acceptTerms;
	// guestUser comes from the guest_user extra and lets back fall through to normal finishing.
	// otpViewForEmail turns true once the OTP panel has been shown. eventPrivacyView is true when
	// a non-blank showLoginPage extra was received.
	private boolean guestUser = false, otpViewForEmail = false,
			eventPrivacyView = false;

	// restriction holds the showLoginPage extra: "1" selects the event email gate, "2" the invite
	// code and "3" the access code. When it is "1", Facebook and Google results also go to
	// getUserAttendRestriction instead of the generic signup call.
	private String langString = "en", restriction;
	private TextView orView;
	// settings, service and requestToken are used only in onResume, which needs both settings and
	// service set before it can trade an OAuth request token for an access token.
	private SharedPreferences settings;
	private OAuthService service;
	private Token requestToken;

	// Saved user from AppController, reloaded on every onResume; the code-entry and
	// attend-restriction paths read and change this same instance.
	User user;
	public MainActivity activity;
	CoordinatorLayout coordinatorLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_page_revamp);
		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		// Kept for the version_num OneSignal tag sent after an attend-restriction sign-in.
		packageVersion = AppController.getInstance().getPackageVersion("abc");
		user = AppController.getInstance().getSavedUser();
		customSignUpView = (LinearLayout) findViewById(R.id.custom_signUp_view);
		emailEdit = (AppCompatEditText) findViewById(R.id.login_email_edit_custom);
		eventCodeHeading = (TextView) findViewById(R.id.event_code_heading);
		eventCodeMsg = (TextView) findViewById(R.id.event_code_msg);
		resendOtp = (TextView) findViewById(R.id.resent_otp);
		orGuest = (TextView) findViewById(R.id.or_guest);
		closeButton = (ImageView) findViewById(R.id.close_button);
		loginMethods = (LinearLayout) findViewById(R.id.login_methods);
		acceptTerms = (AppCompatCheckBox) findViewById(R.id.terms_condition);
		termsOFService = (TextView) findViewById(R.id.term_service);
		privacyPolicy = (TextView) findViewById(R.id.privacy_policy);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In gate mode with app id "28", the caller gets RESULT_CANCELED before the screen
				// closes; in every other case it simply finishes.
				if (eventPrivacyView) {
					if (getString(R.string.app_id).equals("28")) {
						setResult(Activity.RESULT_CANCELED);
					}
				}
				finish();
			}
		});

		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(Login.this
				.getBaseContext());
		// VERSION NUMBER
		versionNumber = (TextView) findViewById(R.id.version_number);
		// button
		emailLogin = (ImageView) findViewById(R.id.email_login_btn);
		FBLoginButton = (ImageView) findViewById(R.id.fb_login_button);
		LILoginButton = (ImageView) findViewById(R.id.linkedin_login_btn);
		ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
		llLoginBtn = (LinearLayout) findViewById(R.id.ll_login_btn);
		codeBaseLoginView = (LinearLayout) findViewById(R.id.event_code_base_login);

		close = (ImageView) findViewById(R.id.close);
		llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
		cancle = (TextView) findViewById(R.id.cancel);
		customEmail = (Button) findViewById(R.id.signup_btn_custom);
		orView = (TextView) findViewById(R.id.or_view);
		logoImage = (ImageView) findViewById(R.id.title);
		codeText = (EditText) findViewById(R.id.event_code_custom);
		msg = (TextView) findViewById(R.id.option_text);
		guestLogin = (TextView) findViewById(R.id.guest_login);
		// ADJUST_PAN keeps the window size fixed and pans it so the focused field stays above the
		// soft keyboard.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		cancelOTP = (TextView) findViewById(R.id.cancel_otp);
		loginPageAnimDown = AnimationUtils.loadAnimation(Login.this
				.getBaseContext(), R.anim.push_up_in);
		loginPageAnimUp = AnimationUtils.loadAnimation(Login.this
				.getBaseContext(), R.anim.slide_left_to_right);

		// App id "437" hides the row of social and email login buttons; each later place that
		// re-shows the row checks the same id again.
		if(AppController.getInstance().getAppID().equals("437")){
			llLoginBtn.setVisibility(View.GONE);
		}else {
			llLoginBtn.setVisibility(View.VISIBLE);
		}

		acceptTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@SuppressLint("NewApi")
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Checking restores full opacity on both sign-up controls and makes the three
				// login icons clickable.
				if (b) {
					customEmail.setAlpha(1.0f);
					llLoginBtn.setAlpha(1.0f);
					FBLoginButton.setClickable(true);
					LILoginButton.setClickable(true);
					emailLogin.setClickable(true);
				}
				// Unchecking only dims the controls and leaves them clickable, so each click
				// handler below tests acceptTerms.isChecked() again before it acts.
				if (!b) {
					customEmail.setAlpha(.2f);
					llLoginBtn.setAlpha(.1f);
				}
			}
		});

		termsOFService.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPrivacyPolicy();
			}
		});

		privacyPolicy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openPrivacyPolicy();
			}
		});

		cancelOTP.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain OTP mode: go back to the login methods, re-show the button row where the
				// app id allows it, and hide the code panel.
				if (otpViewForEmail && !eventPrivacyView) {
					if (loginMethods.getVisibility() == View.GONE) {
						loginMethods.setVisibility(View.VISIBLE);
					}
					if(!AppController.getInstance().getAppID().equals("437") && llLoginBtn.getVisibility() == View.GONE){
						llLoginBtn.setVisibility(View.VISIBLE);
					}

					if (codeBaseLoginView.getVisibility() == View.VISIBLE) {
						codeBaseLoginView.setVisibility(View.GONE);
					}
				} else if (eventPrivacyView) {
					if (getString(R.string.app_id).equals("28")) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					} else {
						if (loginMethods.getVisibility() == View.GONE) {
							loginMethods.setVisibility(View.VISIBLE);
						}
						if(!AppController.getInstance().getAppID().equals("437") && llLoginBtn.getVisibility() == View.GONE){
							llLoginBtn.setVisibility(View.VISIBLE);
						}
						if (codeBaseLoginView.getVisibility() == View.VISIBLE) {
							codeBaseLoginView.setVisibility(View.GONE);
						}
					}
				}
			}
		});

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// A guest who reaches this screen gets a close button and loses the guest entry
				// and its "or" label, since they are already a guest.
				guestUser = intent.getBooleanExtra("guest_user", false);
				if (guestUser) {
					closeButton.setVisibility(View.VISIBLE);
					guestLogin.setVisibility(View.GONE);
					orGuest.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Reads the gate selector; a missing extra leaves restriction null, which
				// StringChecker.isNotBlank below treats as not gated.
				restriction = intent.getStringExtra("showLoginPage");

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Any non-blank value sets gate mode, even one that setUpPrivacyWithCode does not
			// recognise as "1", "2" or "3"; in that case only the flag changes and the layout
			// stays as it is.
			if (StringChecker.isNotBlank(restriction)) {
				eventPrivacyView = true;
				setUpPrivacyWithCode();
			}

		}

		guestLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guest sign-in makes a local User with the fixed id and key "123456789" and the
				// name Guest, with no server call. setViewForEventCode checks the same id to let
				// guests skip event registration.
				User user = new User();
				user.setUserID("123456789");
				user.setEncodeKey("123456789");
				user.setUserName("Guest");
				SharedPreferences.Editor editor = defaultPrefs.edit();
				editor.putBoolean("islogout", false);
				// commit writes synchronously, so the cleared logout flag is stored before
				// MainActivity starts.
				editor.commit();
				AppController.getInstance().saveUser(user);

				Intent intent = new Intent(Login.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});

		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.loginLayout);
		Animation zoomInAnimation = AnimationUtils.loadAnimation(Login.this
				.getBaseContext(), R.anim.zoom_in);
		// Zoom-in entrance animation for the whole login layout.
		rl.startAnimation(zoomInAnimation);

		emailLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each login button checks connectivity first and the terms checkbox second, and
				// shows a Snackbar for the first check that fails.
				if (ConnectionProvider
						.isConnectingToInternet(getBaseContext())) {
					if (acceptTerms.isChecked()) {
						// The email icon opens the Google account picker; its result arrives in
						// onActivityResult under request code 29740.
						registrationScreen();
					} else {
						Snackbar.make(coordinatorLayout, getString(R.string.accept) + getString(R.string.terms_condition) + getString(R.string.and) + getString(R.string.privacy_policy), Snackbar.LENGTH_LONG).show();
					}
				} else {
					Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG).show();
				}
			}
		});

		FBLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionProvider
						.isConnectingToInternet(getApplicationContext())) {
					if (acceptTerms.isChecked()) {
						loginWithFacebook();
					} else {
						Snackbar.make(coordinatorLayout, getString(R.string.accept) + getString(R.string.terms_condition) + getString(R.string.and) + getString(R.string.privacy_policy), Snackbar.LENGTH_LONG).show();
					}
				} else {
					Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG).show();
				}
			}
		});

		customEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ConnectionProvider
						.isConnectingToInternet(getApplicationContext())) {
					if (acceptTerms.isChecked()) {
						// Typed-email sign-up; signUpAuth validates the field before anything is
						// sent.
						signUpAuth();
					} else {
						Snackbar.make(coordinatorLayout, getString(R.string.accept) + getString(R.string.terms_condition) + getString(R.string.and) + getString(R.string.privacy_policy), Snackbar.LENGTH_LONG).show();
					}
				} else {
					Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG).show();
				}
			}
		});

		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel on the custom sign-up panel clears the email field and returns to the
				// login methods.
				setUpMainLoginView();
			}
		});

		LILoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ConnectionProvider
						.isConnectingToInternet(getBaseContext())) {
					if (acceptTerms.isChecked()) {
						Intent intent = new Intent(Login.this,
								LinkedInWebView.class);
						// LinkedIn sign-in runs in LinkedInWebView under request code 4010, and
						// onActivityResult expects an access_token extra back.
						startActivityForResult(intent, 4010);
					} else {
						Snackbar.make(coordinatorLayout, getString(R.string.accept) + getString(R.string.terms_condition) + getString(R.string.and) + getString(R.string.privacy_policy), Snackbar.LENGTH_LONG).show();
					}
				} else {
					Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_LONG).show();
				}
			}
		});

		// The package version string is shown on screen; an exception here only leaves the label
		// unchanged.
		try {
			String versionNum = null;
			versionNum = AppController.getInstance().getPackageVersion("abc");
			versionNumber.setText(versionNum);
		} catch (Exception e) {
			e.printStackTrace();
		}

		RoundedCornerImage rcTool = new RoundedCornerImage();
		Bitmap bi = BitmapFactory.decodeResource(getResources(),
				R.drawable.event_logo);
		// Decodes the event logo and rounds its corners with the 20f argument before showing it.
		bi = rcTool.roundCornerImage(bi, 20f);
		logoImage.setImageBitmap(bi);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the web view panel re-shows the login button row unless the app id is
				// "437".
				if (ll_webview.getVisibility() == View.VISIBLE) {
					ll_webview.setVisibility(View.GONE);
				}
				if(!AppController.getInstance().getAppID().equals("437")) {
					llLoginBtn.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	// Starts Facebook_Login with fblogin=true under request code 1001. onActivityResult reads its
	// outcome by result code: 1001 is success, 1002 and 1003 are failures.
	public void loginWithFacebook() {
		loginProgress = new ProgressBar(getBaseContext());

		Intent intent = new Intent(Login.this, Facebook_Login.class);
		intent.putExtra("fblogin", true);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		String callBack = "";
		if (resultCode == 1001) {
			// callBack is the Facebook payload; it is sent to the server as the metadata value.
			callBack = intent.getStringExtra("callBack");

			// With restriction "1" the payload goes to the attend check with method fb. Any other
			// restriction, or none, posts a generic signup with method fb.
			if (StringChecker.isNotBlank(restriction)) {
				if (restriction.equals("1")) {
					getUserAttendRestriction(callBack, "fb");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("metadata", callBack);
					PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(
							Login.this, responseHandler, bundle);
					postDataToServerAuthCall.SaveDataToAuth("signup", "fb");
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("metadata", callBack);
				PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(
						Login.this, responseHandler, bundle);
				postDataToServerAuthCall.SaveDataToAuth("signup", "fb");
			}
		} else if (resultCode == 1003) {
			Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
		} else if (resultCode == 1002) {
			Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
		}
		if (requestCode == 29740) {

			if (resultCode == Activity.RESULT_OK) {
				// AccountManager.KEY_ACCOUNT_NAME is the string "authAccount", so both reads
				// return the same chosen account name; the authAccount copy drives the flow.
				String accountName = intent.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				String authAccount = intent.getStringExtra("authAccount");

				if (StringChecker.isNotBlank(authAccount)) {

					// Same routing as Facebook. Restriction "1" sends the account to the attend
					// check as method email, which becomes the em_ user parameter. Otherwise a
					// Gmail signup is posted with email_id.
					if (StringChecker.isNotBlank(restriction)) {
						if (restriction.equals("1")) {

							getUserAttendRestriction(authAccount, "email");
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("email_id", authAccount);
							PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(
									Login.this, responseHandler, bundle);
							postDataToServerAuthCall.SaveDataToAuth("signup",
									"Gmail");
						}
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("email_id", authAccount);
						PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(
								Login.this, responseHandler, bundle);
						postDataToServerAuthCall.SaveDataToAuth("signup",
								"Gmail");
					}
				}
			}
		}
		if (requestCode == 4010 && resultCode == RESULT_OK) {
			// A missing intent, missing extras or a blank token all end in the same generic error
			// Snackbar.
			if (intent != null && intent.getExtras() != null
					&& StringChecker.isNotBlank(intent.getExtras().getString("access_token"))) {
				// LinkedInFetchData gets this screen's responseHandler, so its reply is handled in
				// handleMessage like the other sign-in replies.
				new LinkedInFetchData(Login.this, responseHandler)
						.FetchEmailFromLinkedin(intent.getExtras().getString("access_token"));
			} else {
				Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onResume() {
		AppController.getInstance().trackScreenView(this,"Login Screen");
		super.onResume();
		user = AppController.getInstance().getSavedUser();
		if (user != null) {
			Intent intent = getIntent();
			if (intent != null) {
				Uri uri = intent.getData();
				if (uri != null && service != null) {

					String oauthVerifier = uri
							.getQueryParameter("oauth_verifier");

					Verifier verifier = new Verifier(oauthVerifier);
					requestToken = new Token(settings.getString("requestToken",
							null), settings.getString("requestSecret", null));

					Token accessToken = service.getAccessToken(requestToken,
							verifier);

					SharedPreferences.Editor editor = settings.edit();
					// The request pair is removed and the access pair is written in one edit, so
					// after commit settings hold only the access token and secret.
					editor.remove("requestToken");
					editor.remove("requestSecret");

					editor.putString("accessToken", accessToken.getToken());
					editor.putString("accessSecret", accessToken.getSecret());

					editor.commit();
				}
			}
		}

	}

	// Single callback for every server reply. Senders set arg1 to choose the action and put the
	// JSON text under the response key. It is created while the activity is constructed on the
	// main thread, so callbacks run on the UI thread and may touch views.
	Handler responseHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			String responseString = null;
			// arg1 codes: 1 checks for an OTP sign-up, 0, 2 and 9 save a sign-in reply, 212
			// confirms a password reset, 404 shows a server message, 122 forwards LinkedIn data,
			// and 8 opens the OTP panel.
			switch (msg.arg1) {
				case 1:
					// Opens the OTP panel only when the reply has userData with both a userExists
					// and a mail_send key and mail_send equals "otp"; any other shape of reply
					// does nothing.
					if (msg.getData() != null && msg.getData().getString("response") != null) {
						try {
							String jsonString = msg.getData().getString("response");
							new StringBuilder(" -1- ").append(jsonString);
							JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));

							if (jsonObject.has("userData")) {
								new StringBuilder(" -2- ").append(jsonObject.getJSONObject("userData"));
								JSONObject jsonObject1 = jsonObject.getJSONObject("userData");

								if (jsonObject1.has("userExists")) {
									int userExist = jsonObject1.getInt("userExists");
									if (jsonObject1.has("mail_send")) {
										new StringBuilder(" -3- ").append(jsonObject1.getString("mail_send"));
										if (jsonObject1.getString("mail_send").equals("otp")) {
											// Posts the same data again as arg1 8, so the OTP
											// panel is built from a separate message after this
											// one returns.
											Message msg1 = Message.obtain(responseHandler);
											msg1.arg1 = 8;
											msg1.setData(msg.getData());
											msg1.sendToTarget();
										}
									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							new StringBuilder(" error ").append(e.getMessage());
						}
					}
					break;

				case 0:
					// Only case 0 guards against a missing response before calling saveData; cases
					// 2 and 9 pass the value straight through.
					if (msg.getData() != null && msg.getData().getString("response") != null)
						saveData(msg.getData().getString("response"), getBaseContext());

					break;

				case 2:
					responseString = msg.getData().getString("response");
					saveData(responseString, getBaseContext());
					break;

				case 212:
					AlertDialog.Builder dialog = new AlertDialog.Builder(
							Login.this);
					dialog.setMessage("Password reset link is sent to your email id");
					dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialogInterface.dismiss();
						}
					});
					dialog.show();
					break;

				case 404:
					// The 404 case reads the msg key, not response, and stays silent when it is
					// absent.
					String res = msg.getData().getString("msg");
					if (res != null)
						Snackbar.make(coordinatorLayout, res, Snackbar.LENGTH_LONG).show();
					break;

				case 122:
					// The LinkedIn bundle is forwarded unchanged as the payload of a signup with
					// method li.
					Bundle bundle = msg.getData();
					PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(Login.this, responseHandler, bundle);
					postDataToServerAuthCall.SaveDataToAuth("signup", "li");
					break;

				// Handle OTP view
				case 8:
					// The flag is set after the panel is shown so that back and cancel treat the
					// screen as OTP mode from then on.
					OTPView();
					otpViewForEmail = true;
					break;
				case 9:
					String newJsonResponse = msg.getData().getString("response");
					saveData(newJsonResponse, getBaseContext());
					break;
			}
			// Returning false lets the Handler's own handleMessage run as well; it is not
			// overridden here.
			return false;
		}

	});

	public void registrationScreen() {
		String[] accountTypes = new String[]{"com.google"};
		String[] accountTypess = new String[]{"com.google", "com.google.android.legacyimap"};
		// Offers Google accounts of both listed types without forcing the prompt; the choice
		// returns under request code 29740.
		Intent i = AccountPicker.newChooseAccountIntent(null, null, accountTypess, false, null, null, null, null);
		startActivityForResult(i, 29740);
	}

	public final static boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
		}
	}

	// Blank or malformed input puts an error on the field and focuses it. Valid input posts
	// email_id as a SignUp, and a reply with mail_send "otp" then opens the OTP panel through
	// handler cases 1 and 8.
	private void signUpAuth() {
		if (StringChecker.isNotBlank(emailEdit.getText().toString())) {
			if (emailEdit.getText() != null
					&& isValidEmail(emailEdit.getText().toString())) {
				Bundle bundle = new Bundle();
				bundle.putString("email_id", emailEdit.getText().toString());
				PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(
						Login.this, responseHandler, bundle);
				postDataToServerAuthCall.SaveDataToAuth("signup",
						"SignUp");
			} else {
				emailEdit.setError(getString(R.string.error_for_email));
				emailEdit.requestFocus();
			}
		} else {
			emailEdit.setError(getString(R.string.error_for_email));
			emailEdit.requestFocus();
		}

	}

	String packageVersion;
	// Built in registerForEvent from the user id, event id and encode key.
	String eventQueryString;

	
	// Posts an attend action for the event in user.getEvent_id() to the v2 auth endpoint. On
	// status "1" it copies the returned userData into the saved user, tags the device in OneSignal
	// and opens MainActivity. On status "0" it walks the invalidData list to explain why the
	// request was refused.
	private void getUserAttendRestriction( final String account,
			String loginMethod) {
		final ProgressDialog progressDialog = new ProgressDialog(Login.this);
		progressDialog.setTitle(getString(R.string.checking_registration));
		progressDialog.setMessage(getString(R.string.please_wait_text));
		progressDialog.show();
		// The dialog is made non-cancellable, so only the response or error listener removes it.
		progressDialog.setCancelable(false);
		Map<String, String> params = new HashMap<String, String>();
		// Social methods send the provider payload as metadata with the method name. Any other
		// method sends the account under user with an em_ prefix, so account "sam" becomes
		// "em_sam".
		if (loginMethod.equals("li") || loginMethod.equals("fb")) {
			params.put("metadata", account);
			params.put("loginMethod", loginMethod);
		} else {
			params.put("user", "em_" + account);
		}
		params.put("action", "attend");
		params.put("event_id", user.getEvent_id());
		params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
		// source is the api_user string with the app id appended to it.
		params.put("source", getString(R.string.api_user)
				 + AppController.getInstance().getAppID());
		params.put("euser", "1");

		CustomRequest getInfoRequest = new CustomRequest(Request.Method.POST,
				"https://api.events-app.example/index.php/v2/auth/", params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Dismissal is wrapped because the dialog's window may already be gone
						// when the reply arrives.
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
						}
						AppLog.d("in on responce");
						if (response != null) {

							String status = response.optString("status");
							// encodeuser becomes the user's encode key; if the key is missing, the
							// key is set to null.
							String eventUser = null;
							try {
								eventUser = response.getString("encodeuser");
							} catch (JSONException e4) {

								e4.printStackTrace();
							}

							if (status.equals("1")) {
								JSONObject userDetail = null;
								try {
									userDetail = response
											.getJSONObject("userData");
								} catch (JSONException e5) {

									e5.printStackTrace();
								}
								// status "1" without a userData object is reported as a generic
								// error, and nothing is saved.
								if (userDetail == null) {
									Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
									return;
								}
								progressDialog.dismiss();

								// Each field is read in its own try, so a missing key leaves only
								// that value null instead of stopping the copy.
								String id = null;
								try {
									id = userDetail.getString("id");
								} catch (JSONException e3) {

									e3.printStackTrace();
								}
								String name = null;
								try {
									name = userDetail.getString("name");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String city = null;
								try {
									city = userDetail.getString("city");
								} catch (JSONException e1) {

									e1.printStackTrace();
								}
								String country = null;
								try {
									country = userDetail.getString("country");
								} catch (JSONException e) {

									e.printStackTrace();
								}
								String userCompany = null;
								try {
									userCompany = userDetail
											.getString("userCompany");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String about = null;
								try {
									about = userDetail.getString("about");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String profilePic = null;
								try {
									profilePic = userDetail
											.getString("profilepicture");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String designation = null;
								try {
									designation = userDetail
											.getString("designation");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String cityName = null;
								try {
									cityName = userDetail.getString("cityName");
								} catch (JSONException e2) {

									e2.printStackTrace();
								}
								String countryName = null;
								try {
									countryName = userDetail
											.getString("countryName");
								} catch (JSONException e1) {

									e1.printStackTrace();
								}
								String phone = null;
								try {
									phone = userDetail.getString("phone");
								} catch (JSONException e1) {

									e1.printStackTrace();
								}
								String email = null;
								try {
									email = userDetail.getString("email");
								} catch (JSONException e) {

									e.printStackTrace();
								}

								// Unlike saveData, this writes into the existing user object, so
								// fields the reply does not carry, such as the event id, keep
								// their saved values.
								user.setUserID(id);
								user.setUserName(name);
								user.setCityName(cityName);
								user.setCountryName(countryName);
								user.setCityID(city);
								user.setCountryID(country);
								user.setCompanyName(userCompany);
								user.setDesignation(designation);
								user.setEncodeKey(eventUser);
								if(profilePic != null && profilePic.contains("graph.facebook.com") && !profilePic.contains("https")){
									profilePic = profilePic.replace("http","https");
									profilePic.trim();
								}
								user.setPicUrl(profilePic);
								user.setAboutUser(about);
								user.setEmailID(email);
								user.setPhoneNumber(phone);
								user.setEncodeKey(eventUser);
								AppController.getInstance().saveUser(
										user);

								// ANDROID_ID identifies the device in the tags; if reading it
								// fails, the device_id tag is null.
								String UniqueID;
								try {
									UniqueID = android.provider.Settings.Secure
											.getString(getBaseContext()
													.getContentResolver(),
													android.provider.Settings.Secure.ANDROID_ID);

								} catch (Exception e) {
									UniqueID = null;
									e.printStackTrace();
								}
								JSONObject tags = new JSONObject();
								try {
									tags.put("user_id", id);
									tags.put("device_id", UniqueID);
									tags.put("login_value", true);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								// version_num and package_name are added in separate tries, so a
								// failure in one still lets the other and the first three tags be
								// sent.
								try {
									tags.put("version_num", packageVersion);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									tags.put("package_name",AppController.getInstance().getPackageName("abc"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								OneSignal.sendTags(tags);
								try {

									Intent intent = new Intent(
											getBaseContext(),
											MainActivity.class);
									finish();
									startActivityForResult(intent, 1131);

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else if (status.equals("0")) {

								// status "0" carries error.invalidData, an array of objects with
								// what and why; invalidField and invalidReason end up holding the
								// last entry.
								JSONObject error = null;
								JSONArray jsonArray = null;
								try {
									error = response.getJSONObject("error");
									jsonArray = error
											.getJSONArray("invalidData");

									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = null;

										jsonObject = jsonArray.getJSONObject(i);

										invalidField = jsonObject
												.getString("what");
										invalidReason = jsonObject
												.getString("why");

										// A city or country problem opens CompleteProfile with a
										// toast, and the checks below still run for the same
										// entry.
										if (invalidField.equals("city")
												|| invalidField
												.equals("country")) {
											Intent intent = new Intent(
													Login.this,
													CompleteProfile.class);
											startActivity(intent);
											Toast.makeText(
													getBaseContext(),
													getString(R.string.complete_profile)+ " \n"
															+ getString(R.string.attend_complete_profile),
															0).show();

										}

										// exceed-limit shows the server reason in a dialog. user
										// with "Not Permitted" shows the registered-email
										// Snackbar. A phone problem shows a non-cancellable dialog
										// whose OK opens CompleteProfile under request code 1121.
										if (invalidField
												.equals("exceed-limit")) {
											new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle).setTitle(invalidField)
													.setMessage(
															invalidReason)
													.show();
										} else if (invalidField
												.equals("user")
												&& invalidReason
												.equals("Not Permitted")) {
											Snackbar.make(coordinatorLayout, getString(R.string.registered_email_msg), Snackbar.LENGTH_LONG).show();
										} else if (invalidField
												.equals("phone")) {
											new AlertDialog.Builder(Login.this,R.style.AppCompatAlertDialogStyle)
													.setTitle(invalidReason)
													.setCancelable(false)
													.setMessage(
															getString(R.string.use_other_phone_number))
													.setNegativeButton(
															getString(R.string.ok),
															new DialogInterface.OnClickListener() {

																@Override

																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent = new Intent(
																			Login.this,
																			CompleteProfile.class);
																	startActivityForResult(
																			intent,
																			1121);

																}

															}).show();
										}

									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP failures close the progress dialog and leave an
						// indefinite Snackbar.
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}

						Snackbar.make(coordinatorLayout, "Error In Connection", Snackbar.LENGTH_INDEFINITE).show();
					}
				});
		AppController.getInstance().addToRequestQueue(getInfoRequest);

	}

	// Last invalidData entry processed by getUserAttendRestriction or registerForEvent.
	String invalidField = "";
	String invalidReason = "";

	// Returns from the custom sign-up panel to the login methods and clears the typed email.
	private void setUpMainLoginView() {
		emailEdit.setText("");
		loginMethods.setVisibility(View.VISIBLE);
		if (customSignUpView.getVisibility() == View.VISIBLE) {
			customSignUpView.setVisibility(View.GONE);
		}
	}

	// Parses a sign-in reply. Only status "1" with a userData object leads anywhere: a new User is
	// built from the reply, saved, islogout is cleared, and oneSignalTagAndDeviceAdd moves on to
	// MainActivity. Other statuses and unparsable text end with only a stack trace.
	private void saveData(String jsonString, Context context) {

		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
			AppLog.d("in on responce");
			String status = json.optString("status");

			String eventUser = null;
			try {
				// A reply without encodeuser still continues, and the user is saved with a null
				// encode key.
				eventUser = json.getString("encodeuser");
			} catch (JSONException e21) {

				e21.printStackTrace();
			}

			if (status.equals("1")) {
				JSONObject userDetail = null;
				try {
					userDetail = json.getJSONObject("userData");
				} catch (JSONException e20) {

					e20.printStackTrace();
				}
				if (userDetail == null) {
					Snackbar.make(coordinatorLayout, getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG).show();
					return;
				}

				String id = null;
				try {
					id = userDetail.getString("id");
				} catch (JSONException e19) {

					e19.printStackTrace();
				}
				String name = null;
				try {
					name = userDetail.getString("name");
				} catch (JSONException e18) {

					e18.printStackTrace();
				}
				String city = null;
				try {
					city = userDetail.getString("city");
				} catch (JSONException e17) {

					e17.printStackTrace();
				}
				String country = null;
				try {
					country = userDetail.getString("country");
				} catch (JSONException e16) {

					e16.printStackTrace();
				}
				String userCompany = null;
				try {
					userCompany = userDetail.getString("userCompany");
				} catch (JSONException e15) {

					e15.printStackTrace();
				}
				String about = null;
				try {
					about = userDetail.getString("about");
				} catch (JSONException e14) {

					e14.printStackTrace();
				}
				String profilePic = null;
				try {
					profilePic = userDetail.getString("profilepicture");
				} catch (JSONException e13) {

					e13.printStackTrace();
				}
				String designation = null;
				try {
					designation = userDetail.getString("designation");
				} catch (JSONException e12) {

					e12.printStackTrace();
				}
				String cityName = null;
				try {
					cityName = userDetail.getString("cityName");
				} catch (JSONException e11) {

					e11.printStackTrace();
				}
				String countryName = null;
				try {
					countryName = userDetail.getString("countryName");
				} catch (JSONException e10) {

					e10.printStackTrace();
				}
				String phone = null;
				try {
					phone = userDetail.getString("phone");
				} catch (JSONException e9) {

					e9.printStackTrace();
				}
				String email = null;
				try {
					email = userDetail.getString("email");
				} catch (JSONException e) {

					e.printStackTrace();
				}

				// A new User is built here, so fields the reply does not carry start from a fresh
				// object rather than from the previously saved user.
				User user = new User();
				user.setUserID(id);
				user.setUserName(name);
				user.setCityName(cityName);
				user.setCountryName(countryName);
				user.setCityID(city);
				user.setCountryID(country);
				user.setCompanyName(userCompany);
				user.setDesignation(designation);
				// Same http-to-https upgrade for Facebook Graph picture links as in
				// getUserAttendRestriction.
				if(profilePic != null && profilePic.contains("graph.facebook.com") && !profilePic.contains("https")){
					profilePic = profilePic.replace("http","https");
					profilePic.trim();
				}
				user.setPicUrl(profilePic);
				user.setAboutUser(about);
				user.setEmailID(email);
				user.setPhoneNumber(phone);
				user.setEncodeKey(eventUser);
				AppController.getInstance().saveUser(user);

				SharedPreferences.Editor editor = defaultPrefs.edit();
				editor.putBoolean("islogout", false);
				editor.commit();

				oneSignalTagAndDeviceAdd(id);

			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return;
	}

	// Turns the shared code-entry panel into an OTP form for the email typed on the sign-up panel.
	// It hides the login methods and rebinds the enter and resend buttons.
	private void OTPView() {
		codeText.setText("");
		if (loginMethods.getVisibility() == View.VISIBLE) {
			loginMethods.setVisibility(View.GONE);
		}
		// The email is captured when the panel opens, so OTP submission uses that snapshot even if
		// the field is edited later.
		otpEmail = emailEdit.getText().toString();
		// The same enter button serves the event-code gate, and setOnClickListener replaces any
		// earlier listener, so the last view set up decides what it does.
		final Button enterButton = (Button) findViewById(R.id.enter_custom);

		eventCodeHeading.setText(getText(R.string.otp_code));
		eventCodeMsg.setText(getText(R.string.otp_msg) + " " + otpEmail + " " + getString(R.string.check_email));
		codeText.setHint(getString(R.string.otp_code));

		if (codeBaseLoginView.getVisibility() == View.GONE) {
			codeBaseLoginView.setVisibility(View.VISIBLE);
		}

		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends email_id plus the typed code as password with method OTP. Blank values are
				// answered with a toast and nothing is sent.
				if (StringChecker.isNotBlank(otpEmail)) {
					String enteredOtp = codeText.getText().toString();
					if (StringChecker.isNotBlank(enteredOtp)) {
						Bundle bundle = new Bundle();
						bundle.putString("email_id", otpEmail);
						bundle.putString("password", enteredOtp);
						PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(Login.this, responseHandler, bundle);
						postDataToServerAuthCall.SaveDataToAuth("signup", "OTP");
					} else {
						Toast.makeText(getBaseContext(), getString(R.string.correct_otp), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getBaseContext(), getString(R.string.error_for_email), Toast.LENGTH_SHORT).show();
				}
			}
		});

		resendOtp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resend posts a new SignUp for the current field text, not the snapshot taken in
				// otpEmail.
				Bundle bundle = new Bundle();
				bundle.putString("email_id", emailEdit.getText().toString());
				PostDataToServerAuthCall postDataToServerAuthCall = new PostDataToServerAuthCall(Login.this, responseHandler, bundle);
				postDataToServerAuthCall.SaveDataToAuth("signup", "SignUp");
			}
		});
	}

	ProgressBar loginProgress;
	String otpEmail = "";


	// Starts MainActivity and finishes this screen; the finish call after the try also closes the
	// screen when startActivity throws.
	private void oneSignalTagAndDeviceAdd(String id) {
		try {
			Intent intent = new Intent(Login.this,
					MainActivity.class);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		if (otpViewForEmail && !eventPrivacyView) {
			showExitAlert();
		} else if (eventPrivacyView && getString(R.string.app_id).equals("28")) {
			finish();
		} else if (eventPrivacyView) {
			showExitAlert();
		}
	}

	// A guest gets the normal back behaviour, which finishes this screen. Anyone else is asked to
	// confirm, and OK sends the user to the home screen without finishing the activity.
	private void showExitAlert() {
		if (!guestUser) {
			final AlertDialog.Builder alertMsgBuilder = new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle);
			alertMsgBuilder
					.setTitle(getString(R.string.exit_message))
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();

								}
							})
					.setPositiveButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {

								@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
								@Override
								public void onClick(DialogInterface dialog,
													int which) {
									dialog.dismiss();
									// A MAIN/HOME intent with NEW_TASK brings the launcher to the
									// front and moves this task to the background.
									Intent startMain = new Intent(Intent.ACTION_MAIN);
									startMain.addCategory(Intent.CATEGORY_HOME);
									startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(startMain);
								}
							}).show();
		} else {
			super.onBackPressed();
		}

	}

	// Opens the privacy policy page in an external viewer; NEW_TASK starts it in its own task.
	private void openPrivacyPolicy() {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://events-app.example/privacy-policy"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	// Selects the gate layout from restriction: "1" hides the code panel and shows the
	// restricted-email messages, "2" shows the invite-code panel, and "3" shows the access-code
	// panel. Callers must pass a non-null restriction.
	private void setUpPrivacyWithCode() {
		if (restriction.equals("1")) {
			if (codeBaseLoginView.getVisibility() == View.VISIBLE) {
				codeBaseLoginView.setVisibility(View.GONE);
			}
			setViewForEventEmail();
		} else if (restriction.equals("2")) {
			if (codeBaseLoginView.getVisibility() == View.GONE) {
				codeBaseLoginView.setVisibility(View.VISIBLE);
			}
			setViewForEventCode(restriction);
		} else if (restriction.equals("3")) {
			if (codeBaseLoginView.getVisibility() == View.GONE) {
				codeBaseLoginView.setVisibility(View.VISIBLE);
			}
			setViewForEventCode("3");
		}
	}

	// Email gate: shows the restricted title and message, hides the logo, the guest entry and the
	// button row, and adds a close button for app id "28". The custom sign-up panel gets the slide
	// animation.
	private void setViewForEventEmail() {
		TextView restricted_msg = (TextView) findViewById(R.id.restricted_msg);
		TextView restricted_title = (TextView) findViewById(R.id.restricted_title);
		if (getString(R.string.app_id).equals("28")) {
			closeButton.setVisibility(View.VISIBLE);
		}
		if (restricted_msg.getVisibility() == View.GONE) {
			restricted_msg.setVisibility(View.VISIBLE);
		}
		if (restricted_title.getVisibility() == View.GONE) {
			restricted_title.setVisibility(View.VISIBLE);
		}
		if (logoImage.getVisibility() == View.VISIBLE) {
			logoImage.setVisibility(View.GONE);
		}
		if (orGuest.getVisibility() == View.VISIBLE) {
			orGuest.setVisibility(View.GONE);
		}
		if (guestLogin.getVisibility() == View.VISIBLE) {
			guestLogin.setVisibility(View.GONE);
		}
		llLoginBtn.setVisibility(View.GONE);
		customSignUpView.setAnimation(loginPageAnimUp);

	}

	// Hides the login methods, guest entry, button row and resend link, and sets the texts for
	// either the invite code ("2") or the access code ("3"). The enter button then checks the
	// typed code locally, with no server call, before going on.
	private void setViewForEventCode(final String value) {
		if (loginMethods.getVisibility() == View.VISIBLE) {
			loginMethods.setVisibility(View.GONE);
		}
		if (guestLogin.getVisibility() == View.VISIBLE) {
			guestLogin.setVisibility(View.GONE);
		}
		if (orGuest.getVisibility() == View.VISIBLE) {
			orGuest.setVisibility(View.GONE);
		}

		eventCodeHeading.setText(getText(R.string.invite_code));
		if (value.equals("2")) {
			eventCodeMsg.setText(getText(R.string.invite_code_msg));
			codeText.setHint(R.string.enter_event_code);
		} else if (value.equals("3")) {
			eventCodeMsg.setText(R.string.enter_event_code_by_orgnaiser);
			codeText.setHint(R.string.enter_access_code);
		}

		llLoginBtn.setVisibility(View.GONE);
		if (resendOtp.getVisibility() == View.VISIBLE) {
			resendOtp.setVisibility(View.GONE);
		}
		final Button enterButton = (Button) findViewById(R.id.enter_custom);

		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (value.equals("2")) {
					String code = codeText.getText().toString();
					String userEventID = user.getEditionID();
					// Invite code: the code must equal the user's edition id exactly. The value is
					// read from the user loaded in onCreate, so a user must be saved before this
					// gate is used.
					if (userEventID.equals(code)) {
						// The guest id is only marked verified and let in. A signed-in user must
						// also register for the event through registerForEvent.
						if (user.getUserID().equals("123456789")) {
							user.setVerifiedUser(true);
							AppController.getInstance().saveUser(user);
							Intent intent = new Intent(Login.this,
									MainActivity.class);
							startActivity(intent);
							finish();

						} else {
							registerForEvent();
						}
					} else {
						codeText.setError("Invalid event code");

					}
				} else {
					// Access code: the app id is left-padded with zeros to four characters and
					// compared with the typed text. For example "7" becomes "0007", "42" becomes
					// "0042" and "123" becomes "0123"; ids of four or more characters are compared
					// as they are.
					String userEventID = AppController.getInstance().getAppID();

					if (userEventID.length() == 1) {
						userEventID = "000" + userEventID;
					} else if (userEventID.length() == 2) {
						userEventID = "00" + userEventID;
					} else if (userEventID.length() == 3) {
						userEventID = "0" + userEventID;

					}

					String code = codeText.getText().toString();

					if (userEventID.equals(code)) {
						// A match marks the user as verified and saves the user before
						// MainActivity opens, so the verified flag is stored first.
						user.setVerifiedUser(true);
						AppController.getInstance().saveUser(user);
						try {
							Intent intent = new Intent(
									getApplicationContext(),
									MainActivity.class);
							finish();
							startActivityForResult(intent, 1131);

						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						codeText.setError("Invalid app code");
					}
				}
			}
		});
	}

	// Registers the user as attending the current event with a bookmark action and attendFlag 1. A
	// user with a blank name, designation or company is first sent to CompleteProfile and nothing
	// is posted.
	private void registerForEvent() {

		if (StringChecker.isBlank(user.getUserName())
				|| StringChecker.isBlank(user.getDesignation())
				|| StringChecker.isBlank(user.getCompanyName())) {
			Intent intent = new Intent(Login.this,
					CompleteProfile.class);
			startActivity(intent);
			Toast.makeText(
					getBaseContext(),
					getString(R.string.complete_profile) + "\n"
							+ getString(R.string.attend_complete_profile),
					0).show();
			return;
		}
		final ProgressDialog progressbar = new ProgressDialog(Login.this);
		progressbar.setTitle(getString(R.string.please_wait_text));
		progressbar.setMessage(getString(R.string.attending_event));
		progressbar.setCancelable(false);
		progressbar.show();
		// Query string assembled from the user and event ids and the encode key; it is stored in
		// eventQueryString.
		eventQueryString = "?Screen=LoginEmailRestriction" + "&user_id="
				+ user.getUserID() + "&event_id="
				+ user.getEvent_id()

				+ "&action=attend&c_token"
				+ user.getEncodeKey();
		Map<String, String> params = new HashMap<String, String>();
		// The user parameter joins the id and encode key: id "17" and key "k9" give
		// "encode_17_k9".
		params.put("user", "encode_" + user.getUserID() + "_"
				+ user.getEncodeKey());
		params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
		params.put("event_id", user.getEvent_id());
		params.put("action", "bookmark");
		params.put("attendFlag", "1");
		params.put("euser", "1");
		// source here is "track_" followed by the api_user string and the app id.
		params.put("source", "track_" + getString(R.string.api_user)
						+ AppController.getInstance().getAppID());

		CustomRequest getInfoRequest = new CustomRequest(Request.Method.POST,
				"https://api.events-app.example/index.php/v2/auth/", params,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Parsing
						progressbar.dismiss();
						AppLog.d("in on responce ==>" + response + user.getEvent_id());
						if (response != null) {

							String status = response.optString("status");
							new StringBuilder().append(status).append(response);
							// status "1" confirms attendance and opens MainActivity.
							if (status.equals("1")) {

								Snackbar.make(coordinatorLayout, "You are Attending this event", Snackbar.LENGTH_SHORT).show();
								try {
									Intent intent = new Intent(
											getBaseContext(),
											MainActivity.class);
									finish();
									startActivityForResult(intent, 1131);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (status.equals("0")) {

								JSONObject error = null;
								JSONArray jsonArray = null;
								try {
									error = response.getJSONObject("error");
									jsonArray = error
											.getJSONArray("invalidData");

									// For each invalidData entry: a city or country problem opens
									// CompleteProfile, and exceed-limit shows the reason in a
									// dialog.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = null;

										jsonObject = jsonArray.getJSONObject(i);

										invalidField = jsonObject
												.getString("what");
										invalidReason = jsonObject
												.getString("why");

										if (invalidField.equals("city")
												|| invalidField
												.equals("country")) {
											Intent intent = new Intent(
													Login.this,
													CompleteProfile.class);
											startActivity(intent);
											Toast.makeText(getBaseContext(), getString(R.string.complete_profile)
													+ " \n"
													+ getString(R.string.attend_complete_profile), 0).show();

										}

										if (invalidField
												.equals("exceed-limit")) {
											new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle)
													.setTitle(invalidField)
													.setPositiveButton(
															getString(R.string.ok),
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															})
													.setMessage(invalidReason)
													.show();
										}

										// Only the exact duplicate-phone reason offers the choice
										// to continue with the same number or to edit the profile.
										// Every other entry, including city, country and
										// exceed-limit ones, also gets the Incorrect Information
										// dialog from the else branch.
										if (invalidField
												.equals("phone")
												&& invalidReason
												.equals("This phone number is already registered for this event")) {

											new AlertDialog.Builder(Login.this, R.style.AppCompatAlertDialogStyle)
													.setTitle(
															getBaseContext()
																	.getString(
																			R.string.duplicate_number))
													.setMessage(
															getBaseContext()
																	.getString(
																			R.string.continue_same_number))

													.setCancelable(false)
													.setPositiveButton(
															getString(R.string.ok),
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {

																	try {

																		Intent intent = new Intent(
																				getBaseContext(),
																				MainActivity.class);
																		finish();
																		startActivityForResult(
																				intent,
																				1131);

																	} catch (Exception e) {
																		AppLog.d("in on response exception  ==>"
																				+ e.getMessage());
																	}

																}
															})
													.setNegativeButton(
															getString(R.string.cancel),
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	Intent intent = new Intent(
																			Login.this,
																			CompleteProfile.class);
																	startActivity(intent);

																}
															}).show();
										} else {
											new AlertDialog.Builder(Login.this,R.style.AppCompatAlertDialogStyle)
													.setTitle("Incorrect Information")
													.setMessage(invalidReason)
													.setCancelable(false)
													.setPositiveButton(
															getString(R.string.ok),
															new DialogInterface.OnClickListener() {

																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	dialog.dismiss();

																}
															}).show();

										}

									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

						}
					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure, the progress dialog is closed and the Volley error is handed to
				// BaseActivity.getMessage on a new BaseActivity instance.
				progressbar.dismiss();
				BaseActivity base = new BaseActivity();
				base.getMessage(error);

			}
		});
		AppController.getInstance().addToRequestQueue(getInfoRequest);
	}

}
