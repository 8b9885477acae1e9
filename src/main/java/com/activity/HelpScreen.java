/*
 * A help screen: six fixed question-and-answer pairs, built in code, are listed in a RecyclerView
 * through HelpScreenAdapter. A demo-booking button slides off screen while the list scrolls down
 * and back while it scrolls up. The scroll listener shares two fields, scrolledDistance and
 * takeDemoVisible, and its threshold check runs before it adds the new movement. Tapping the
 * button hands a web address to whatever app handles ACTION_VIEW.
 */
package com.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.HelpScreenAdapter;
import com.model.QuestionAnswerModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class HelpScreen extends AppCompatActivity{
    private Toolbar toolbar;
    private Button takeDemo;
    private RecyclerView questionList;
    private HelpScreenAdapter helpScreenAdapter;
    private List<QuestionAnswerModel> questionAnswerModelList=new ArrayList<>();
    /**
     * Pixels scrolled in the direction that would toggle the button; each toggle resets it to 0.
     */
    int scrolledDistance = 0;
    /**
     * Whether the button currently sits at its resting position; it starts true, matching
     * translationY 0.
     */
    boolean takeDemoVisible = true;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help_screen);
        toolbar=findViewById(R.id.toolbar);
        takeDemo=findViewById(R.id.book_demo);
        questionList=findViewById(R.id.question_list);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The list is laid out vertically, and the layout manager is built from the base context.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getBaseContext());
        questionList.setLayoutManager(linearLayoutManager);
        questionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The check runs before this event's dy is added, so a toggle lands one event
                // late. For example, while visible, scrolls of dy 10, 10 and 10 reach 30, and the
                // fourth event hides the button and resets the count. Its own dy of 10 is not
                // added, because a hidden button counts only upward movement.
                if (takeDemoVisible && scrolledDistance > 25) {
                    hide();
                    scrolledDistance = 0;
                    takeDemoVisible = false;
                } else if (!takeDemoVisible && scrolledDistance < -25) {
                    show();
                    scrolledDistance = 0;
                    takeDemoVisible = true;
                }

                // accumulate only scrolling in the direction that would toggle the button
                if((takeDemoVisible && dy>0)||(!takeDemoVisible && dy<0))
                    scrolledDistance += dy;

            }
        });

        takeDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity mainActivity=new MainActivity();
                // Opens the external booking page; no result comes back to this screen.
                bookDemo();
            }
        });
        // Filled after the listeners are attached, so the list is already wired when the adapter
        // arrives.
        setQuestionAnswer();
    }

    /**
     * Insertion order is display order, and the adapter is created once over the finished six-item
     * list.
     */
    private void setQuestionAnswer() {
        QuestionAnswerModel questionAnswerModel1=new QuestionAnswerModel();
        questionAnswerModel1.setQuestion("How to find an event?");
        questionAnswerModel1.setAnswer("Please use the search option on the Homepage to find an event. Alternatively, you can also scan the QR Code or enter the 6 digit event code provided by the Organizer to find an event");
        questionAnswerModelList.add(questionAnswerModel1);

        QuestionAnswerModel questionAnswerModel2=new QuestionAnswerModel();
        questionAnswerModel2.setQuestion("How to personalize the event & it’s content?");
        questionAnswerModel2.setAnswer("Go to https://login.eventhub.example/ and login with your Organizer Login Credentials to personalise your events and respective content. Pls note that all the changes are real time and does not require app updates.");
        questionAnswerModelList.add(questionAnswerModel2);

        QuestionAnswerModel questionAnswerModel3=new QuestionAnswerModel();
        questionAnswerModel3.setQuestion("Why can’t I use this app if an event’s official app is live?");
        questionAnswerModel3.setAnswer("If an event’s white labeled app is already available on App Stores, you must download it access the event’s information & interact with users. We strongly believe that white labeled app provides better engagement & features than the container app.");
        questionAnswerModelList.add(questionAnswerModel3);

        QuestionAnswerModel questionAnswerModel4=new QuestionAnswerModel();
        questionAnswerModel4.setQuestion("What are the past & upcoming events?");
        questionAnswerModel4.setAnswer("If you have shown interest in either attending/exhibiting events on eventhub.example / Eventhub Mobile App, those events will appear in the past/upcoming events window depending upon their dates.");
        questionAnswerModelList.add(questionAnswerModel4);

        QuestionAnswerModel questionAnswerModel5=new QuestionAnswerModel();
        questionAnswerModel5.setQuestion("Will I receive event specific push notifications in the container app?");
        questionAnswerModel5.setAnswer("Currently this feature is not available in the container app. However, it will be released soon. (White Labeled apps have this feature, go Premium to start sending unlimited push notifications to your app’s users)");
        questionAnswerModelList.add(questionAnswerModel5);

        QuestionAnswerModel questionAnswerModel6=new QuestionAnswerModel();
        questionAnswerModel6.setQuestion("How do I network with fellow attendees from the container app?");
        questionAnswerModel6.setAnswer("After selecting an event, go to the Visitor/Attendees tab to start sending Connection Requests to other visitors/attendees. Once a request is accepted, you can start networking from the Chat tab available in the bottom bar.");
        questionAnswerModelList.add(questionAnswerModel6);

        // The adapter also gets the base context rather than the activity.
        helpScreenAdapter=new HelpScreenAdapter(getBaseContext(),questionAnswerModelList);
        questionList.setAdapter(helpScreenAdapter);

    }

    private void show() {
        // Slides the button back to translationY 0, decelerating with factor 2.
        takeDemo.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    private void hide() {
        // Moves the button down by its own height plus 4 px so that no edge stays visible; a 120
        // px button goes to translationY 124.
        takeDemo.animate().translationY(takeDemo.getHeight()+4).setInterpolator(new AccelerateInterpolator(2)).start();
    }
    private void bookDemo(){
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://calendly.com/eventhub-demo"));
        // The new-task flag runs the viewer outside this activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
