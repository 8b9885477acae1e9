/*
 * Builds and shows dialogs: simple alerts chosen by a type string, and one survey question per
 * call. The survey builders inflate survey_dialog and add an answer widget from CreateDynamicView
 * according to the question's answer_type. Previous, next and submit each dismiss the page and
 * call showDialogSurvey on the host with -1 or 1, so the host drives the paging. On the agenda
 * page, submit first sends the answer through postAnswer, which queues a POST on the shared Volley
 * queue.
 */
package com.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.activity.AgendaDetailPage;
import com.activity.AppController;
import com.activity.Fragment.Login;
import com.activity.MainActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.hsalf.smilerating.SmileRating;
import com.model.ResModelQuestions;
import com.network.CustomRequest;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AlertDialogController {

    private Context mContext;

    /**
     * This is a static method, not a constructor, even though it shares the class name. It handles
     * "login", "invalidPhone" and "duplicateNumber"; any other type shows nothing.
     */
    public static void AlertDialogController(final Context context, String type) {

        if (type.equals("login")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            // The inflated sign-in layout must contain a Button with id enter, or the listener
            // below cannot be attached.
            final View view = LayoutInflater.from(context).inflate(R.layout.sign_in_dailog, null);
            Button btnEnter = (Button) view.findViewById(R.id.enter);
            builder.setView(view);
            final AlertDialog dialog = builder.create();
            dialog.show();
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the login screen with guest_user set to true, then closes this dialog.
                    Intent intent = new Intent(context, Login.class);
                    intent.putExtra("guest_user", true);
                    context.startActivity(intent);
                    if (context != null)
                        dialog.dismiss();
                }
            });
        } else if (type.equals("invalidPhone")) {

            // The dialog is not cancelable, so the user must press OK, whose only action is to
            // dismiss.
            new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
                    .setTitle("Not a valid Phone number")
                    .setMessage("Please enter a valid phone number")
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })

                    .show();
        } else if (type.equals("duplicateNumber")) {

            // This branch uses the androidx builder, unlike the two above, which use the framework
            // one. Both buttons only dismiss, so the caller never learns which one was pressed.
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

            builder.setTitle(context.getString(R.string.duplicate_number))
                    .setMessage(context.getString(R.string.continue_same_number))
                    .setCancelable(false)
                    .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();

                            } catch (Exception e) {
                                AppLog.d("in on response exception  ==>" + e.getMessage());
                            }

                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {


                            dialog.dismiss();
                        }
                    })

                    .show();


        }

    }

    /**
     * Shows one survey question on an agenda page. position 0 is treated as the first question,
     * and agendaId is sent with each submitted answer.
     */
    public static void AlertDialogControllerSurvey(final AgendaDetailPage agendaDetail, String type
            , ResModelQuestions.Questions questions, final int position, final String agendaId) {

        if (type.equals("survey")) {
            LayoutInflater li = LayoutInflater.from(agendaDetail);
            View promptsView = li.inflate(R.layout.survey_dialog, null);
            final TextView prev = (TextView) promptsView.findViewById(R.id.previous);
            final TextView submit = (TextView) promptsView.findViewById(R.id.submit);
            final TextView next = (TextView) promptsView.findViewById(R.id.next);
            // A mandatory question (is_mandatory equal to "1") hides next, so the only way forward
            // is to submit.
            if (StringChecker.isNotBlank(questions.is_mandatory) && questions.is_mandatory.equals("1"))
                next.setVisibility(View.GONE);
            else
                next.setVisibility(View.VISIBLE);

            // The first question gets no previous button, so the host is never asked to step
            // before position 0.
            if (position == 0)
                prev.setVisibility(View.GONE);
            else
                prev.setVisibility(View.VISIBLE);

            LinearLayout mLinearLayout = (LinearLayout) promptsView.findViewById(R.id.custom_layout);

            TextView headingQuestion = (TextView) promptsView.findViewById(R.id.heading_question);
            headingQuestion.setText(questions.question);

            // An answer_type other than text, select or multiselect adds no widget, leaving only
            // the heading and the buttons.
            if (questions.answer_type.equals("text")) {

                // Every answer widget gets the question id as its view id.
                AppCompatEditText editText = CreateDynamicView.createEditText(agendaDetail, "", questions.id);
                mLinearLayout.addView(editText);
            }
            SmileRating finalSmileRating = null;
            if (questions.answer_type.equals("select")) {
                List<String> questionText = new ArrayList<>();
                for (int i = 0; i < questions.options.size(); i++) {
                    if (StringChecker.isNotBlank(questions.options.get(i)))
                        questionText.add(questions.options.get(i));
                }
                // On this page a select question is answered with a smile rating. Its view id is
                // the question id, which is what submit later sends as the question.
                finalSmileRating = CreateDynamicView.appCompatRatingBar(agendaDetail, "star", questions.id);
                mLinearLayout.addView(finalSmileRating);
            }
            if (questions.answer_type.equals("multiselect")) {
                List<String> questionText = new ArrayList<>();
                for (int i = 0; i < questions.options.size(); i++) {
                    if (StringChecker.isNotBlank(questions.options.get(i))) {
                        questionText.add(questions.options.get(i));
                        // Adds one checkbox per non-blank option, labelled with that option, in
                        // option order.
                        View checkBox = CreateDynamicView.createCheckBox(agendaDetail, questionText.get(questionText.size() - 1), questions.id);
                        int id = checkBox.getId();
                        mLinearLayout.addView(checkBox);
                    }
                }
            }

            ImageView app_icon = (ImageView) promptsView.findViewById(R.id.app_icon);

            // A full-screen, title-less light theme with a transparent window background, so only
            // the inflated layout's own drawing shows.
            final Dialog dialog = new Dialog(agendaDetail, android.R.style.Theme_Light_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(promptsView);
            dialog.show();
            // A final copy for the click listener to read; it is null unless the question is a
            // select.
            final SmileRating finalSmileRating1 = finalSmileRating;
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A rating posts the chosen face, a text answer the typed text and a
                    // multiselect one its checked options, separated by commas.
                    if (finalSmileRating1 != null)
                        postAnswer("rating", finalSmileRating1.getId(), String.valueOf(finalSmileRating1.getSelectedSmile()), agendaDetail.getBaseContext(), agendaId);
                    else {
                        String answer = "";
                        // Reads the children in layout order. For options "A", "B", "C" with the
                        // first and third checked, the answer is "A,C"; with nothing checked an
                        // empty string is posted.
                        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                            View child = mLinearLayout.getChildAt(i);
                            if (child instanceof AppCompatEditText)
                                answer = ((AppCompatEditText) child).getText().toString();
                            else if (child instanceof AppCompatCheckBox && ((AppCompatCheckBox) child).isChecked())
                                answer += (answer.isEmpty() ? "" : ",") + ((AppCompatCheckBox) child).getText();
                        }
                        // The type sent is the question's own answer_type, whereas the rating path
                        // sends the literal "rating".
                        postAnswer(questions.answer_type, questions.id, answer, agendaDetail.getBaseContext(), agendaId);
                    }
                    // The answer is only queued, so the next page is requested at once, without
                    // waiting for the server.
                    agendaDetail.showDialogSurvey(1);
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Next skips the question without sending anything.
                    agendaDetail.showDialogSurvey(1);
                }
            });
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Previous passes -1 and sends no answer.
                    agendaDetail.showDialogSurvey(-1);
                }
            });

        }

    }

    /**
     * The same page for the main activity, with two differences: select shows a spinner of the
     * non-blank options, and submit only dismisses and advances like next, sending no answer.
     */
    public static void AlertDialogControllerSurvey(final MainActivity activity, String type
            , ResModelQuestions.Questions questions, final int position) {

        if (type.equals("survey")) {
            LayoutInflater li = LayoutInflater.from(activity);
            View promptsView = li.inflate(R.layout.survey_dialog, null);
            final TextView prev = (TextView) promptsView.findViewById(R.id.previous);
            final TextView submit = (TextView) promptsView.findViewById(R.id.submit);
            final TextView next = (TextView) promptsView.findViewById(R.id.next);
            if (StringChecker.isNotBlank(questions.is_mandatory) && questions.is_mandatory.equals("1"))
                next.setVisibility(View.GONE);
            else
                next.setVisibility(View.VISIBLE);

            if (position == 0)
                prev.setVisibility(View.GONE);
            else
                prev.setVisibility(View.VISIBLE);

            LinearLayout mLinearLayout = (LinearLayout) promptsView.findViewById(R.id.custom_layout);

            TextView headingQuestion = (TextView) promptsView.findViewById(R.id.heading_question);
            headingQuestion.setText(questions.question);

            if (questions.answer_type.equals("text")) {
                AppCompatEditText editText = CreateDynamicView.createEditText(activity, "", questions.id);
                mLinearLayout.addView(editText);
            }
            if (questions.answer_type.equals("select")) {
                List<String> questionText = new ArrayList<>();
                for (int i = 0; i < questions.options.size(); i++) {
                    if (StringChecker.isNotBlank(questions.options.get(i)))
                        questionText.add(questions.options.get(i));
                }
                // The spinner items are the filtered options, in order.
                AppCompatSpinner appCompatSpinner = CreateDynamicView.createSpinner(activity, questionText, questions.id);
                mLinearLayout.addView(appCompatSpinner);
            }
            if (questions.answer_type.equals("multiselect")) {
                List<String> questionText = new ArrayList<>();
                for (int i = 0; i < questions.options.size(); i++) {
                    if (StringChecker.isNotBlank(questions.options.get(i))) {
                        questionText.add(questions.options.get(i));
                        AppCompatCheckBox checkBox = CreateDynamicView.createCheckBox(activity, questionText.get(questionText.size() - 1), questions.id);
                        mLinearLayout.addView(checkBox);
                    }
                }
            }

            ImageView app_icon = (ImageView) promptsView.findViewById(R.id.app_icon);

            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(promptsView);
            dialog.show();

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.showDialogSurvey(1);
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.showDialogSurvey(1);
                }
            });
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity.showDialogSurvey(-1);
                }
            });

        }
    }

    /**
     * Posts one answer with the current user's visitor id and token; the result and any
     * error are ignored.
     */
    private static void postAnswer(final String type, final int questionId, final String answer, final Context baseContext, final String agendaCode) {
        String url = "https://api.eventapp.example/index.php/v1/user/agendaAnswers";
        Map<String, String> params = new HashMap<String, String>();
        // agenda carries the agendaId that AlertDialogControllerSurvey received.
        params.put("agenda", agendaCode);
        // For a rating this is the SmileRating's view id, which CreateDynamicView set to
        // questions.id.
        params.put("question", String.valueOf(questionId));
        params.put("answer", answer);
        // Assumes a logged-in user; getSavedUser is used without a null check.
        params.put("visitor", AppController.getInstance().getSavedUser().getVisitor_id());
        params.put("ctoken", AppController.getInstance().getSavedUser().getEncodeKey());

        CustomRequest postSurveyQuestion = new CustomRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.optString("status").equals("1");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(postSurveyQuestion);
    }
}
