/*
 * Sends an authentication POST through the app's Volley queue and reports the outcome to a Handler
 * as Message objects. The constructor reads the saved user, package version and app ID from
 * AppController. SaveDataToAuth shows a blocking progress dialog, builds parameters from the
 * request type, the login type and requestData, then enqueues a CustomRequest. Both listeners
 * dismiss the dialog and encode the result in Message.arg1: a code chosen by login type on status
 * "1", or 404 with a "msg" string on failure.
 */
package com.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.User;
import com.valvinia.eapp.R;
import com.utils.AppLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDataToServerAuthCall {


    /**
     * Holds caller inputs such as email_id, password, otp_password, newPassword and metadata;
     * onResponse also writes "response" into this same Bundle before sending it back to the
     * handler.
     */
    Bundle requestData;
    Context context;
    Handler handler;
    /**
     * Sent under "msg" with arg1 404 when the server reports status "0" but names no field, or
     * names one other than Email or Password.
     */
    String errorMessage = "Something went wrong please try again later";

    /**
     * Created only when context is non-null; both listeners dismiss it once the request finishes.
     */
    ProgressDialog progressDialog;
    String userAgent;

    /**
     * Filled in by the constructor, except screenQuery, which each SaveDataToAuth call rebuilds
     * from the login type, e.g. "?Screen=Signup&LoginType=Login".
     */
    String encodeKey, packageVersion, screenQuery, userId;

    public PostDataToServerAuthCall(Context context, Handler handler, Bundle requestData) {
        this.context = context;
        this.handler = handler;
        this.requestData = requestData;

        // If no user is saved or reading it throws, the exception is printed and userId and
        // encodeKey stay null, so construction still completes.
        try {
            User user = AppController.getInstance().getSavedUser();
            userId = user.getUserID();
            encodeKey = user.getEncodeKey();

        } catch (Exception e) {
            e.printStackTrace();
        }
        packageVersion = AppController.getInstance().getPackageVersion("abc");
        // With app ID A and package version V this gives "EventApp(A,android,V)".
        userAgent = "EventApp("+AppController.getInstance().getAppID()+",android,"+packageVersion+")";

    }


    /**
     * Builds the same map that SaveDataToAuth builds inline, so the two copies have to change
     * together for requests to stay consistent.
     */
    private Map<String, String> params(String type, String loginType) {
        // Posting parameters to login url

        Map<String, String> params = new HashMap<>();
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("source", context.getString(R.string.api_user)+AppController.getInstance().getAppID());
        params.put("euser", "1");
        switch (type) {
            case "signup":
                params.put("loginMethod", loginType);
                if (requestData != null) {

                    // Social logins li and fb send the caller's metadata instead of an action;
                    // every other signup login type sends action=signup.
                    if (loginType.equals("li") || loginType.equals("fb")) {
                        params.put("metadata", requestData.getString("metadata"));
                    } else {
                        params.put("action", "signup");

                    }


                    // Gmail identifies the user by email only and sets no OTP flag.
                    if (loginType.equals("Gmail")) {
                        params.put("user", "em_" + requestData.getString("email_id"));
                    }
                    if (loginType.equals("SignUp")) {
                        params.put("user", "em_" + requestData.getString("email_id"));
                        params.put("getOTP", "1");
                    } else if (loginType.equals("Login") || loginType.equals("OTP")) {
                        // Packs email E and password P into one value, "emp_E_ps_P"; Login and OTP
                        // both ask the server for an OTP.
                        params.put("user", "emp_" + requestData.getString("email_id") + "_ps_" + requestData.getString("password"));
                        params.put("getOTP", "1");

                    }

                }
                break;
            case "password":
                params.put("action", "getPassword");
                if (requestData != null) {
                    params.put("user", "em_" + requestData.getString("email_id"));

                }

                break;
            case "NewPassword":
                params.put("action", "signup");
                // Uses the same emp_ format, pairing the email with the OTP the user received, and
                // sends the chosen password in its own field.
                params.put("user", "em" + "p_" + requestData.getString("email_id") + "_ps_" + requestData.getString("otp_password"));
                params.put("newpassword",requestData.getString("newPassword"));
                break;
        }
        return params;
    }

    /**
     * type selects the parameter set (signup, password or NewPassword; any other value sends only
     * the three common fields), and loginType selects the signup variant and later the arg1 of a
     * success Message. The method returns at once, and the result arrives later on handler.
     */
    public void SaveDataToAuth(final String type, final String loginType) {
        screenQuery = "?Screen=Signup&LoginType=" + loginType;
        if (context != null) {
            // The dialog is made non-cancelable so the user cannot dismiss it while the request is
            // in flight.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait_text));
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("source", context.getString(R.string.api_user)+AppController.getInstance().getAppID());
        params.put("euser", "1");
        switch (type) {
            case "signup":
                params.put("loginMethod", loginType);
                if (requestData != null) {

                    if (loginType.equals("li") || loginType.equals("fb")) {
                        params.put("metadata", requestData.getString("metadata"));
                    } else {
                        params.put("action", "signup");

                    }


                    if (loginType.equals("Gmail")) {
                        params.put("user", "em_" + requestData.getString("email_id"));
                    }
                    if (loginType.equals("SignUp")) {
                        params.put("user", "em_" + requestData.getString("email_id"));
                        params.put("getOTP", "1");
                    } else if (loginType.equals("Login") || loginType.equals("OTP")) {
                        params.put("user", "emp_" + requestData.getString("email_id") + "_ps_" + requestData.getString("password"));
                        params.put("getOTP", "1");

                    }

                }
                break;
            case "password":
                params.put("action", "getPassword");
                if (requestData != null) {
                    params.put("user", "em_" + requestData.getString("email_id"));

                }
                break;
            case "NewPassword":
                params.put("action", "signup");
                params.put("user", "em" + "p_" + requestData.getString("email_id") + "_ps_" + requestData.getString("otp_password"));
                params.put("newpassword",requestData.getString("newPassword"));
                break;
        }

        // params becomes the request's POST fields; the two listeners below are the only path by
        // which a result reaches the handler.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.eventsapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // context is cast to Activity here, so callers must pass an Activity; the
                        // dialog is left alone when that activity is already finishing.
                        if (!((Activity) context).isFinishing() && context != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        AppLog.d("in on responce ==>" + response);
                        if (response != null) {
                            // optString yields an empty string when status is missing, so such a
                            // response matches neither branch and no Message is sent.
                            String status = response.optString("status");
                            if (status.equals("1")) {
                                Message toMain = Message.obtain(handler);
                                // Success codes are SignUp 1, Login 2 and OTP 9, each returning
                                // the caller's Bundle with "response" added. Any other login type,
                                // for example Gmail or fb, gets arg1 0 and a fresh Bundle holding
                                // response and logintype.
                                switch (loginType) {
                                    case "SignUp":

                                        toMain.arg1 = 1;
                                        requestData.putString("response", response.toString());
                                        toMain.setData(requestData);
                                        toMain.sendToTarget();
                                        break;
                                    case "Login":
                                        toMain.arg1 = 2;
                                        requestData.putString("response", response.toString());
                                        toMain.setData(requestData);
                                        toMain.sendToTarget();
                                        break;
                                    case "OTP":
                                        toMain.arg1 = 9;
                                        requestData.putString("response", response.toString());
                                        toMain.setData(requestData);
                                        toMain.sendToTarget();
                                        break;

                                    // This case returns requestData without attaching the response
                                    // JSON.
                                    case "password":

                                        toMain.arg1 = 212;
                                        toMain.setData(requestData);
                                        toMain.sendToTarget();
                                        break;
                                    default:
                                        toMain.arg1 = 0;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("response", response.toString());
                                        bundle.putString("logintype", loginType);
                                        toMain.setData(bundle);
                                        toMain.sendToTarget();
                                        break;
                                }
                            } else if (status.equals("0")) {
                                JSONArray invalidData;
                                String errorTitle = null;
                                try {

                                    // Only the first invalidData entry's "what" is used. A missing
                                    // error object throws and an empty array skips the assignment,
                                    // so both leave errorTitle null and fall through to the
                                    // generic message.
                                    invalidData = response.getJSONObject("error").getJSONArray("invalidData");
                                    if (invalidData.length() > 0) {
                                        errorTitle = invalidData.getJSONObject(0).getString("what");

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (errorTitle != null) {
                                    switch (errorTitle) {
                                        case "Email":

                                            Message toMain = Message.obtain(handler);
                                            toMain.arg1 = 404;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("msg", "Invalid email id please try again");
                                            toMain.setData(bundle);
                                            toMain.sendToTarget();

                                            break;
                                        case "Password":
                                            // During OTP entry a password error is shown only as a
                                            // toast, and no Message is sent, so the handler is
                                            // never told of it.
                                            if (loginType.equals("OTP")) {

                                                Toast.makeText(context, context.getString(R.string.failed), Toast.LENGTH_SHORT).show();

                                            } else {
                                                Message toMain1 = Message.obtain(handler);
                                                toMain1.arg1 = 404;


                                                Bundle bundle1 = new Bundle();
                                                bundle1.putString("msg", "Invalid password !!!");
                                                toMain1.setData(bundle1);
                                                toMain1.sendToTarget();

                                            }
                                            break;
                                        default:
                                            // Any other invalid field name gets the generic
                                            // errorMessage.
                                            Message toMain3 = Message.obtain(handler);
                                            toMain3.arg1 = 404;


                                            Bundle bundle3 = new Bundle();
                                            bundle3.putString("msg", errorMessage);
                                            toMain3.setData(bundle3);
                                            toMain3.sendToTarget();
                                            break;
                                    }
                                } else {
                                    Message toMain4 = Message.obtain(handler);
                                    toMain4.arg1 = 404;


                                    Bundle bundle4 = new Bundle();
                                    bundle4.putString("msg", errorMessage);
                                    toMain4.setData(bundle4);
                                    toMain4.sendToTarget();
                                }

                            }

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike onResponse, this path does not check context for null before casting.
                if (!((Activity) context).isFinishing()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                Message toMain = Message.obtain(handler);
                toMain.arg1 = 404;
                String message = null;
                // The VolleyError is turned into text by getMessage on a new BaseActivity
                // instance; it is sent with arg1 404, the same code as server-side validation
                // failures, so the handler can tell the two apart only by the message text.
                BaseActivity baseActivity = new BaseActivity();
                message = baseActivity.getMessage(error);
                Bundle bundle = new Bundle();
                bundle.putString("msg", message);
                toMain.setData(bundle);
                toMain.sendToTarget();

            }
        });
        // The request runs asynchronously; this method returns before either listener is called.
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }


}
