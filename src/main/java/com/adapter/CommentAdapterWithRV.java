/*
 * Binds a list of feed comments into RecyclerView rows that show a circular profile picture, a
 * name, the comment text and its date. Images load through Picasso, and the name shown depends on
 * app identifiers read from AppController and from string resources.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.model.FeedComment;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class CommentAdapterWithRV extends RecyclerView.Adapter<CommentAdapterWithRV.ItemViewHolder> {


    private Context mcontext;
    private List<FeedComment> feedComments;

    public CommentAdapterWithRV(Context context, List<FeedComment> feedComments) {
        this.mcontext = context;
        this.feedComments = feedComments;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.myconnection_row, null);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder( ItemViewHolder holder, int position) {

        FeedComment instance = feedComments.get(position);
        // Image
        if (StringChecker.isNotBlank(instance.getProfilePicture())) {
            Picasso.get()
                    .load(instance.getProfilePicture())
                    .placeholder(R.drawable.profile_demo)
                    .transform(new CropCircleTransformation())
                    .into(holder.userImage);
        } else {
            Picasso.get()
                    .load(R.drawable.event_logo)
                    .placeholder(R.drawable.profile_demo)
                    .error(R.drawable.profile_demo)
                    .transform(new CropCircleTransformation())
                    .into(holder.userImage);
        }

        // Name
        if (StringChecker.isNotBlank(instance.getUserName())) {
            // The commenter's own name shows only when the app ID is "121". Otherwise the row
            // shows an app-level name: for app_id "28" the name from the app data, falling back to
            // the app name when blank, and the app name for any other ID. A blank user name clears
            // the field in every case.
            if (AppController.getInstance().getAppID().equals("121")) {
                holder.nameText.setText(instance.getUserName());
            } else {
                if (mcontext.getString(R.string.app_id).equals("28")) {
                    String name = AppController.getInstance().getAppData().getName();
                    if (StringChecker.isNotBlank(name)) {
                        holder.nameText.setText(name);
                    } else {
                        holder.nameText.setText(mcontext.getString(R.string.app_name));
                    }
                } else {
                    holder.nameText.setText(mcontext.getString(R.string.app_name));
                }
            }
        } else {
            // Each field is set even when its value is empty because rows are recycled, and an
            // unset field would keep the previous item's text.
            holder.nameText.setText("");
        }
        // Message
        if (StringChecker.isNotBlank(instance.getComment())) {
            holder.messageText.setText(instance.getComment());
        } else {
            holder.messageText.setText("");
        }
        // Date
        if (StringChecker.isNotBlank(instance.getDate())) {
            holder.dateText.setText(instance.getDate());
        } else {
            holder.dateText.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (feedComments != null) {
            return (feedComments.size());
        }
        return 0;
    }


    /**
     * Holds the row's views, looked up once when the row is created so that binding does not
     * search the layout again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        protected TextView nameText, messageText, dateText;
        private ImageView userImage;

        public ItemViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            messageText = view.findViewById(R.id.message);
            dateText = view.findViewById(R.id.msg_date);
            userImage = view.findViewById(R.id.profile_pic);
        }
    }
}
