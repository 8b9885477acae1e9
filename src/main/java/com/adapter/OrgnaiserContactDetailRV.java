package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.OrganiserContact;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Binds a list of organiser contacts into rows, showing each of name, email, phone and designation
 * only when it is not blank.
 */
public class OrgnaiserContactDetailRV  extends  RecyclerView.Adapter<OrgnaiserContactDetailRV.ViewHolder> {

    private Context mcontext;
    private List<OrganiserContact> organiserList;

    public OrgnaiserContactDetailRV(Context context, List<OrganiserContact> organiserList) {
        this.mcontext=context;
        this.organiserList = organiserList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView nameView, emailView,phoneView, designationView ;
        ImageView profileImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            emailView = itemView.findViewById(R.id.email);
            phoneView = itemView.findViewById(R.id.phone);
            designationView = itemView.findViewById(R.id.designation);
            profileImageView = itemView.findViewById(R.id.app_contact);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row's root layout params are ignored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.organiser_contact_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        OrganiserContact model = organiserList.get(position);
        // Fields are only hidden, never made visible again here, so a recycled row that once hid a
        // field keeps it hidden even when a later contact has a value.
        if(StringChecker.isNotBlank(model.getName()))
        { viewHolder.nameView.setText(model.getName()); }
        else
            viewHolder.nameView.setVisibility(View.GONE);

        if(StringChecker.isNotBlank(model.getEmail()))
        {  viewHolder.emailView.setText(model.getEmail()); }
        else viewHolder.emailView.setVisibility(View.GONE);


        if(StringChecker.isBlank(model.getContactNmbr()))
        {  viewHolder.phoneView.setVisibility(View.GONE); }
        else
            viewHolder.phoneView.setText(model.getContactNmbr());


        if(StringChecker.isNotBlank(model.getDesignation()))
        { viewHolder.designationView.setText(model.getDesignation()); }
        else viewHolder.designationView.setVisibility(View.GONE);

        // With no picture the image view is left untouched, so a recycled row can still show the
        // previous contact's photo.
        if (StringChecker.isNotBlank(model.getProfilePicture())){
            Picasso.get().load(model.getProfilePicture()).transform(new CropCircleTransformation()).fit().into(viewHolder.profileImageView);
        }
    }

    @Override
    public int getItemCount() {
        return organiserList.size()  ;
    }
}
