/*
 * Fills a ListView row for each organiser contact from a layout whose resource id is passed in,
 * showing name, email, phone, designation and a circular profile picture. getCount and getItem
 * read the list given to the constructor, not ArrayAdapter's own storage, which starts empty here.
 * Rows are recycled through a Holder kept in each view's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.OrganiserContact;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class OrganiserContactDetail extends ArrayAdapter<OrganiserContact> {

	private LayoutInflater layoutInflater;
	private List<OrganiserContact> organiserList;
	private int mresourceID;
	/**
	 * Reassigned at the start of every getView call, either to a new Holder or to the recycled
	 * view's tag, so it never carries a value from one call to the next.
	 */
	Holder holder = null;
	private Context mcontext;

	public OrganiserContactDetail(Context mcontextt , int mresourceId , List<OrganiserContact> organiserContacts){
		// The superclass gets no list; getCount and getItem below are overridden so that every
		// read goes to organiserList.
		super(mcontextt, mresourceId);
		this.layoutInflater = (LayoutInflater) mcontextt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.organiserList = organiserContacts;
		this.mresourceID = mresourceId;
		this.mcontext = mcontextt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a Holder on its tag; otherwise that Holder is reused.
		if(view == null)
		{
			holder = new Holder();
			// Inflated with the parent for its layout params but not attached, because ListView
			// adds the row itself.
			view =layoutInflater.inflate(mresourceID,parent,false);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.emailView = (TextView) view.findViewById(R.id.email);
			holder.phoneView = (TextView) view.findViewById(R.id.phone);
			holder.designationView = (TextView) view.findViewById(R.id.designation);
			holder.profileImageView = (ImageView) view.findViewById(R.id.app_contact);
			view.setTag(holder);

		}else
		{
			holder = (Holder) view.getTag();
		}


		OrganiserContact organiserContact=getItem(position);

		// Empty fields hide their views and filled fields set them back to visible, so a
		// recycled row shows every field the contact has.
		if(StringChecker.isNotBlank(organiserContact.getName())){
			holder.nameView.setText(organiserContact.getName());
			holder.nameView.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setVisibility(View.GONE);
		}

		if(StringChecker.isNotBlank(organiserContact.getEmail())){
			holder.emailView.setText(organiserContact.getEmail());
			holder.emailView.setVisibility(View.VISIBLE);
		}else {
			holder.emailView.setVisibility(View.GONE);
		}

		if(StringChecker.isBlank(organiserContact.getContactNmbr())) {
			holder.phoneView.setVisibility(View.GONE);
		}else {
			holder.phoneView.setText(organiserContact.getContactNmbr());
			holder.phoneView.setVisibility(View.VISIBLE);
		}

		if(StringChecker.isNotBlank(organiserContact.getDesignation())){
			holder.designationView.setText(organiserContact.getDesignation());
			holder.designationView.setVisibility(View.VISIBLE);
		}else{
			holder.designationView.setVisibility(View.GONE);
		}

		// With a blank picture URL the recycled ImageView shows the default picture again.
		if (StringChecker.isNotBlank(organiserContact.getProfilePicture())) {
			// fit() scales the image to the ImageView's measured size, and the circle crop is then
			// applied to it.
			Picasso.get().load(organiserContact.getProfilePicture()).transform(new CropCircleTransformation()).fit().into(holder.profileImageView);
		} else {
			Picasso.get().cancelRequest(holder.profileImageView);
			holder.profileImageView.setImageResource(R.drawable.profile_default);
		}

		return view;
	}

	@Override
	public int getCount() {
		return organiserList.size();
	}

	@Override
	public OrganiserContact getItem(int position) {
		return organiserList.get(position);
	}

	static class Holder{

		TextView nameView, emailView, phoneView, designationView;
		ImageView profileImageView;
	}
}
