/*
 * Shows notifications stored in NotificationDBHandler in a RecyclerView, reversing the order the
 * database returns them in and marking each as read while loading. A swipe left or right removes a
 * row through the adapter, with a red background and delete icon drawn behind it during the swipe.
 * The fragment also installs its toolbar as the activity's action bar and hides an export item in
 * the options menu. The view is built once and reused when the fragment's view is recreated.
 */
package com.activity.Fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.adapter.NotificationAdapter;
import com.database.NotificationDBHandler;
import com.model.NotificationModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationFragment extends Fragment {
    private RecyclerView recyclerView;
    private ArrayList<NotificationModel> notificationList;
    NotificationAdapter notificationAdapter;
    private View view;
    private boolean add = false;
    private Paint paint = new Paint();
    private TextView defaultText;
    private int edit_position;
    private Toolbar toolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is returned on later calls, after being removed from the container, so
        // the list is loaded from the database only once per fragment instance.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        notificationList = new ArrayList<>();
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        view = inflater.inflate(R.layout.notification, container, false);
        recyclerView = view.findViewById(R.id.notification_list);
        recyclerView.setHasFixedSize(true);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.alerts));
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter holds notificationList itself, so initViews fills that list and then
        // notifies the adapter.
        notificationAdapter = new NotificationAdapter(getContext(), notificationList);
        defaultText = view.findViewById(R.id.defualt_message);
        recyclerView.setAdapter(notificationAdapter);
        initViews();
        initSwipe();
        return view;
    }

    private void initViews() {
        NotificationDBHandler db = new NotificationDBHandler(getContext());
        List<NotificationModel> contacts = db.getAllContacts();
        // When the database has no rows, only the empty message is shown. Otherwise each row is
        // marked read in the database as it is added. Inside the loop the visibility checks only
        // change anything on the first pass.
        if (db.getContactsCount() == 0) {
            if (recyclerView.getVisibility() == View.VISIBLE) {
                recyclerView.setVisibility(View.GONE);
            }
            if (defaultText.getVisibility() == View.GONE) {
                defaultText.setVisibility(View.VISIBLE);
            }
        } else {
            for (NotificationModel cn : contacts) {
                String log = "Id: " + cn.getNotificationId() + " ,Name: " + cn.getTitle() + " ,Phone: " + cn.getMessage() + " ,Status: " + cn.getStatus() + " ,Activity: " + cn.getActivity() + " ,ActionId: " + cn.getActionId();
                db.changeReadNotification(cn.getNotificationId());
                notificationList.add(cn);
                if (recyclerView.getVisibility() == View.GONE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (defaultText.getVisibility() == View.VISIBLE) {
                    defaultText.setVisibility(View.GONE);
                }
            }
            // Newest first.
            Collections.reverse(notificationList);
        }
        notificationAdapter.notifyDataSetChanged();
    }

    private void initSwipe() {

        // Drag directions are 0 and onMove returns false, so rows can only be swiped, not
        // reordered.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Removal is left to the adapter's removeItem at the swiped row's adapter
                // position.
                int position = viewHolder.getAdapterPosition();
                notificationAdapter.removeItem(position);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // The icon is a square one third of the row height, inset one third from the
                    // top and bottom. For a 90px row that gives a 30px icon placed 30px in from
                    // the swiped side.
                    float height = (float) itemView.getBottom() - (float) itemView.getTop();
                    float width = height / 3;

                    // For a right swipe (positive dX), red is painted from the left edge to x =
                    // dX. For a left swipe, dX is negative and red fills from right + dX to the
                    // right edge.
                    if (dX > 0) {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX, (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(mIcon, null, icon_dest, paint);
                    } else {
                        paint.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, paint);
                        Bitmap mIcon = BitmapFactory.decodeResource(getResources(), R.drawable.delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                        c.drawBitmap(mIcon, null, icon_dest, paint);
                    }
                }
                // Called after the background is drawn, so the base class draws the translated row
                // on top of it.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // Attaching the helper binds the swipe callback to this RecyclerView.
        try {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the view from whatever parent currently holds it; does nothing when it is not
     * attached.
     */
    private void removeView() {
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }

    @Override
    public void onResume() {
        // Reports this screen as "Notification" before the base resume runs.
        AppController.getInstance().trackScreenView(getActivity(), "Notification");
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the export_contact_chat item while this fragment prepares the options menu.
        menu.findItem(R.id.export_contact_chat).setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }
}
