/*
 * Shows notifications in a RecyclerView, capped at the first 30, and sends a tap to the chat or
 * agenda detail screen that the notification names. Rows read from the list passed in, which
 * addItem and removeItem change in place. removeItem also deletes the removed record through
 * NotificationDBHandler.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AgendaDetailPage;
import com.activity.ChatActivity;
import com.database.NotificationDBHandler;
import com.model.NotificationModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private ArrayList<NotificationModel> notificationList;
   /**
    * Created from the context in the constructor and used only to delete a removed notification.
    */
   NotificationDBHandler dbHandler;
    private Context mcontext;

    public NotificationAdapter(Context mcontext,ArrayList<NotificationModel> notificationList) {
        this.notificationList = notificationList;
		dbHandler = new NotificationDBHandler(mcontext);
		this.mcontext = mcontext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false applies the row's layout params
        // from XML without attaching the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifcation_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.titleView.setText(notificationList.get(position).getTitle());
        holder.messageView.setText(notificationList.get(position).getMessage());


        // With a blank image URL any pending load is cancelled and the image is cleared;
        // failures are ignored.
        if (StringChecker.isNotBlank(notificationList.get(position).getImageNotification())) {
            // Notification images are resized to 1024x500 pixels.
            Picasso.get().load(notificationList.get(position).getImageNotification()).resize(1024,500).into(holder.imageView, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception ex) {

                }
            });
        } else {
            Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // The listener captures the bind-time position; removeItem rebinds the rows after a
        // removal so this index stays current.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routing needs a non-blank activity and action id. "chat" opens ChatActivity with
                // the id as "id", "session_reminder" opens AgendaDetailPage with it as
                // "agenda_id", and any other activity does nothing.
                NotificationModel notificationModel = notificationList.get(position);

                if (StringChecker.isNotBlank(notificationModel.getActivity())) {

                    if (notificationModel.getActivity().equals("chat") && StringChecker.isNotBlank(notificationModel.getActionId())) {

                        String id = notificationModel.getActionId();

                        Intent intent = new Intent(mcontext, ChatActivity.class);
                        intent.putExtra("id", id);
                        mcontext.startActivity(intent);

                    } else if (notificationModel.getActivity().equals("session_reminder") && StringChecker.isNotBlank(notificationModel.getActionId())) {

                        Intent intent = new Intent(mcontext, AgendaDetailPage.class);
                        intent.putExtra("agenda_id", notificationModel.getActionId());
                        mcontext.startActivity(intent);
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
		// Caps the rows at 30. A list of 45 shows 30 rows, and items at index 30 and above are
		// never bound; a list of 12 shows 12.
		if(notificationList.size() > 30){
			return 30;
		}
        return notificationList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, messageView;
        LinearLayout itemLayout;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            messageView = (TextView) itemView.findViewById(R.id.message);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.notification_view);
            imageView = (ImageView) itemView.findViewById(R.id.notification_image);

        }
    }

    // Add the new item to the data set
    public void addItem(NotificationModel newItem) {
        notificationList.add(newItem);
        // Notifies at index size()-1, where the new element was inserted.
        notifyItemInserted(notificationList.size() - 1);
    }

    // Remove an item from the data set
    public void removeItem(int position) {
        try
        {
            // The list entry is removed before the database delete. If remove throws, for example
            // for an index outside the list, nothing is deleted and the catch only logs the
            // exception.
            NotificationModel removedItem = notificationList.remove(position);
			dbHandler.deleteContact(removedItem);
            notifyItemRemoved(position);

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Runs even after a caught failure. Rebinding from position to the end refreshes the
        // positions captured by the click listeners of the rows that follow.
        notifyItemRangeChanged(position, notificationList.size());
    }
}
