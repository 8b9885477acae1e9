/*
 * Lets the user read and add notes on one agenda session. onCreate binds the views, takes the
 * saved user and the Agenda extra, builds notesUrl from the user's id and event id, and calls
 * loadNotes. The response arrives in apiCallResult, which refills agendaNotesList in place and
 * refreshes the adapter. saveNote posts the typed text and, on a success code, calls loadNotes
 * again, so the shown list is the server's list and not a local insert. One progress bar serves
 * both the load and the save.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.adapter.SaveNotesAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.model.Agenda;
import com.model.AgendaNotes;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.utils.APIService;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Note editor for one session ("agenda_model"): shows the notes already saved on it and saves a
 * new one. Notes are read from the same user notes list as the all-notes tab and posted to it.
 */
public class SaveNotes extends BaseActivity implements APIServiceCallback {

    private Toolbar toolbar;
    private TextView agendaTitle;
    private TextView agendaDescription;
    private RecyclerView notesList;
    private EditText noteText;
    private Button saveButton;
    private ProgressBar progressBar;
    private TextView defaultText;
    private SaveNotesAdapter saveNotesAdapter;
    /**
     * Passed to SaveNotesAdapter in onCreate. apiCallResult clears and refills this same instance,
     * then calls notifyDataSetChanged.
     */
    private List<AgendaNotes> agendaNotesList = new ArrayList<>();
    private Agenda agenda;
    private User user;
    /**
     * Built once in onCreate. It is used both as the request URL and as the cache entry that
     * loadNotes removes.
     */
    private String notesUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_notes);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        agendaTitle = (TextView) findViewById(R.id.agenda_title);
        agendaDescription = (TextView) findViewById(R.id.agenda_description);
        notesList = (RecyclerView) findViewById(R.id.saved_notes);
        noteText = (EditText) findViewById(R.id.note_text);
        saveButton = (Button) findViewById(R.id.save_note);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        defaultText = (TextView) findViewById(R.id.default_text);

        toolbar.setTitle(getString(R.string.take_note));
        setSupportActionBar(toolbar);
        // The up arrow is shown, and the navigation listener below closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Neither value is checked for null, so the screen needs a saved user and the
        // "agenda_model" extra before it starts.
        user = AppController.getInstance().getSavedUser();
        agenda = (Agenda) getIntent().getSerializableExtra("agenda_model");
        // A blank title leaves the layout's own text in place, while a blank description hides its
        // view entirely.
        if (StringChecker.isNotBlank(agenda.getTitle())) {
            agendaTitle.setText(agenda.getTitle());
        }
        if (StringChecker.isNotBlank(agenda.getDes())) {
            agendaDescription.setText(agenda.getDes());
        } else {
            agendaDescription.setVisibility(View.GONE);
        }

        notesList.setLayoutManager(new LinearLayoutManager(this));
        saveNotesAdapter = new SaveNotesAdapter(this, agendaNotesList);
        notesList.setAdapter(saveNotesAdapter);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed both for this check and for the save. A note of only spaces
                // is refused, and leading or trailing spaces are not sent.
                if (StringChecker.isBlank(noteText.getText().toString().trim())) {
                    Toast.makeText(SaveNotes.this, getString(R.string.write_a_note), Toast.LENGTH_SHORT).show();
                } else if (ConnectionProvider.isConnectingToInternet(SaveNotes.this)) {
                    saveNote(noteText.getText().toString().trim());
                } else {
                    Toast.makeText(SaveNotes.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The read asks for every agenda note of the whole event, not of one session;
        // apiCallResult narrows them down by entityId.
        notesUrl = "https://api.eventapp.example/index.php/v1/user/notes?user=" + user.getUserID() + "&entityType=agenda&event=" + user.getEvent_id();
        loadNotes();
    }

    /**
     * The cached copy is dropped first, so a note just saved is in the list that comes back.
     */
    private void loadNotes() {
        try {
            // Removing the cached entry for notesUrl makes the next request go to the network. A
            // failure here is only logged, and the load still runs.
            if (AppController.getInstance().getRequestQueue().getCache().get(notesUrl) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(notesUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressBar.setVisibility(View.VISIBLE);
        // The tag "session_notes" is what apiCallResult matches on to pick out this response.
        APIService.callJsonObjectRequest(this, notesUrl, "session_notes", false, false, this);
    }

    /**
     * Keeps the notes of this session only; the list is grouped by event id under "data", as
     * ShowAllAgendaNotes reads it.
     */
    @Override
    public void apiCallResult(String status, String tag, String response) {
        if (tag.equals("session_notes")) {
            progressBar.setVisibility(View.GONE);
            if (status.equals("success")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a status code of 1 replaces the list. Any other code keeps the current
                    // notes and leaves the adapter as it is.
                    if (jsonObject.optJSONObject("status").optInt("code") == 1) {
                        agendaNotesList.clear();
                        JSONObject data = jsonObject.optJSONObject("data");
                        // If "data" is missing or has no entry for the user's event id, the list
                        // stays empty after the clear.
                        JSONObject eventNotes = data == null ? null : data.optJSONObject(user.getEvent_id());
                        if (eventNotes != null) {
                            JSONArray notes = eventNotes.optJSONArray("notes");
                            for (int i = 0; i < notes.length(); i++) {
                                JSONObject note = notes.optJSONObject(i);
                                // entityId is read as an int and turned back into text to compare
                                // with the string session id. For example, entityId 42 becomes
                                // "42", which matches an agenda id of "42" but not "042".
                                if (String.valueOf(note.optInt("entityId")).equals(agenda.getAgendaID())) {
                                    AgendaNotes agendaNotes = new AgendaNotes();
                                    agendaNotes.setNote(note.optString("note"));
                                    agendaNotes.setCreated(note.optString("created"));
                                    agendaNotesList.add(agendaNotes);
                                }
                            }
                        }
                        saveNotesAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after any success status, even when the code was not 1 or parsing
                // threw, so the placeholder always follows what the list now holds.
                defaultText.setVisibility(agendaNotesList.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                // On failure, the response text itself is shown as the message.
                Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the note to the user notes list with the same user, event and entityType as the list
     * is read with, plus the session id as entityId.
     */
    private void saveNote(String note) {
        progressBar.setVisibility(View.VISIBLE);
        // The button stays disabled until one of the two listeners runs, so a second tap cannot
        // post the same note again meanwhile.
        saveButton.setEnabled(false);

        Map<String, String> params = new HashMap<String, String>();
        params.put("user", user.getUserID());
        params.put("euser", "1");
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("event", user.getEvent_id());
        params.put("entityType", "agenda");
        // The session id sent here is what apiCallResult later matches against each note's
        // entityId.
        params.put("entityId", agenda.getAgendaID());
        params.put("note", note);

        CustomRequest request = new CustomRequest(Request.Method.POST,
                "https://api.eventapp.example/index.php/v1/user/notes", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressBar.setVisibility(View.GONE);
                        saveButton.setEnabled(true);
                        // A response without a status object counts as a failure instead of
                        // throwing.
                        if (response.optJSONObject("status") != null && response.optJSONObject("status").optInt("code") == 1) {
                            // The box is cleared only on success, so a failed save keeps the text
                            // for another try.
                            noteText.setText("");
                            Toast.makeText(SaveNotes.this, getString(R.string.note_saved), Toast.LENGTH_SHORT).show();
                            loadNotes();
                        } else {
                            Toast.makeText(SaveNotes.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                saveButton.setEnabled(true);
                // The message text comes from BaseActivity.getMessage.
                Toast.makeText(SaveNotes.this, getMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
