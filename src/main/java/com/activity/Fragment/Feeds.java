/*
 * Shows an event's feed as a paged list and lets the user post a new entry with an optional image.
 * onCreateView builds the views once and calls loadData, which builds the page URL from the saved
 * user and the current offset, then hands it to APIService. Replies come back through
 * apiCallResult under the key "feed_data": success goes to updateData, which maps rows into the
 * list shared with the adapter and switches the progress, empty-message and list views, and
 * failure goes to updateError. Scrolling to the last row while loading is true moves offset on by
 * 30 and fetches the next page, while pull-to-refresh resets offset and clears the list. The add
 * button opens a dialog whose image comes back through onActivityResult, and submitting it POSTs
 * the comment and the image as base64 PNG, refreshing from the first page when the reply has
 * status code 1.
 */
package com.activity.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.VBCard;
import com.adapter.FeedsAdapter;
import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the callback APIService reports to, so every
 * feed reply, refresh and retry runs through this one instance and its shared fields.
 */
public class Feeds extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback
{
	private SwipeRefreshLayout swipeRefreshLayout;
	private Toolbar toolbar;
	private RecyclerView feedsRecyclerView;
	private FeedsAdapter adapter;
	private View v_conProbelm;
	private ProgressBar progressBar;

	/**
	 * apiUrlWoutQues is appended to every feed URL in loadData. apiUrl keeps the last URL built
	 * there, which also serves as the Volley cache key that is evicted before a request.
	 */
	private String header, apiUrl, apiUrlWithQes, apiUrlWoutQues;
	private CoordinatorLayout coordinatorLayout;

	private View loading_footer_view , no_data_footer_view;
	/**
	 * The same list instance is handed to FeedsAdapter, so updateData and onRefresh change it in
	 * place and then call notifyDataSetChanged rather than giving the adapter a new list.
	 */
	private List<FeedNew> feedsList;

	/**
	 * Start index of the page requested from the server. It moves in steps of 30 to match max=30,
	 * so the third page is fetched with offset=60, and onRefresh sets it back to 0.
	 */
	private int offset = 0;
	/**
	 * Gate for fetching the next page. The scroll listener clears it when it starts a fetch, so
	 * further scroll events do nothing until updateData sets it again: true only when a page
	 * brought 30 or more rows. A page of 12 rows therefore leaves it false and paging stops.
	 */
	private boolean loading = true;

	//for scrolling use
	private int currentScrollState;
	/**
	 * The three scroll counters are recomputed from layoutManager on every downward scroll and are
	 * only read inside the scroll listener.
	 */
	private int visibleItemCount;
	private int totalVisibleCount;
	private int pastVisibleCount;

	private TextView defaultMsg;
	User user;

	/**
	 * Replaced by each parsed response. If Gson throws JsonSyntaxException, the inner catch in
	 * updateData leaves the earlier value in place and processing carries on with it.
	 */
	private ResModelFeedsNew resModelFeedsNew;

	private Gson gson;

	private View view;

	private MenuItem export_contact;

	// floting button add new feed
	private FloatingActionButton addNewFeed;

	/**
	 * Used only to turn each row's created value into the time and date strings that updateData
	 * puts together.
	 */
	private VBCard vbCardForTime;

	/**
	 * This is the manager actually attached to the RecyclerView, since it replaces the one set
	 * earlier in onCreateView; the scroll listener reads its counts, so the two must stay the same
	 * object.
	 */
	private LinearLayoutManager layoutManager;

	private byte[] imageByteData = null;
	private boolean asynIsRunning = false;

	@SuppressLint("RestrictedApi")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The root view is kept in a field and reused when the fragment's view is created again.
		// It is detached from its parent first because a View can have only one parent. Reusing it
		// keeps the list, the listeners and the loaded rows, and skips the initial loadData.
		if(view != null) {
			container.removeView(view);
			return view;
		}

		view = inflater.inflate(R.layout.feeds, container, false);
		toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		String feedTab = null;
		// The title comes from the host cast to MainActivity. Any exception, such as a host of
		// another type, is caught, and the title falls back to "Feeds".
		try {
			feedTab = ((MainActivity) getActivity()).FeedTab;
		}catch (Exception e){
			e.printStackTrace();
		}
		if(StringChecker.isNotBlank(feedTab)){
			toolbar.setTitle(feedTab);
		}else{
			toolbar.setTitle("Feeds");
		}
		((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

		feedsRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		feedsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// no net connection view
		v_conProbelm = view.findViewById(R.id.con_problem_view);

		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
		swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
		apiUrlWithQes = AppController.getInstance().withQuestion("abc");
		apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
		header = AppController.getInstance().UserAgent("abc");

		// Looked up in the host activity rather than in this fragment's view; every Snackbar in
		// this class is anchored there.
		coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
		loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
		no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);

		feedsList = new ArrayList<>();
		adapter = new FeedsAdapter(getContext(),feedsList,this);
		feedsRecyclerView.setAdapter(adapter);

		// no data text view
		defaultMsg = (TextView) view.findViewById(R.id.defualt_message);

		resModelFeedsNew = new ResModelFeedsNew();
		gson = new Gson();
		// calling floting button and initiallising
		addNewFeed = (FloatingActionButton) view.findViewById(R.id.add_new_feed);
		layoutManager = new LinearLayoutManager(getContext());
		feedsRecyclerView.setLayoutManager(layoutManager);

		swipeRefreshLayout.setOnRefreshListener(this);

		vbCardForTime = new VBCard();

		/*---------------------- SCROLL LISTENER FOR RECYCLER VIEW ---------------------------*/
		feedsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Only downward scrolls (dy > 0) can trigger a next-page fetch.
				if(dy > 0){
					visibleItemCount = layoutManager.getChildCount();
					totalVisibleCount = layoutManager.getItemCount();
					pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

					if(loading){
						// The last item is on screen when the first visible position plus the
						// visible child count equals the item count. For example, with 30 items,
						// the first visible at 24 and 6 visible, 24 + 6 = 30, so offset becomes 30
						// and the second page is requested.
						if((pastVisibleCount + visibleItemCount) == totalVisibleCount){
								if(progressBar.getVisibility() == View.GONE){
									progressBar.setVisibility(View.VISIBLE);
								}
								offset = offset + 30;
								loading = false;
								loadData();
						}
					}
				}

			}
		});
		/*--------------------- END SCROLL LISTENER FOR RECYCLER VIEW -------------------------*/

		v_conProbelm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retry();
			}
		});

		/*------------------- ADD FEED BUTTON CLICK LISTENER -----------------------------*/
		addNewFeed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Connectivity is checked before the dialog opens, because submitting it posts
				// straight away.
				if(ConnectionProvider.isConnectingToInternet(getContext())){
					feedDialogOpen();

				}else {
					Snackbar.make(coordinatorLayout, "Please check your network setting!! ", Snackbar.LENGTH_SHORT).show();
				}
			}
		});
		/*------------------- END ADD FEED BUTTON CLICK LISTENER -------------------------*/

		user = AppController.getInstance().getSavedUser();
		addNewFeed.setVisibility(View.VISIBLE);
		loadData();
		return view;
	}

	/*------------------------------------- END ON CREATE -----------------------------------------*/

	private void loadData(){
		// The URL carries the event id, the user id, the page start and a page size of 30,
		// followed by the shared suffix. With offset 30 it asks for rows 30 to 59.
		apiUrl = "https://api.10times.com/index.php/v1/event/feeds?id=" + user.getEvent_id() + "&user=" + user.getUserID() + "&&offset=" + offset + "&max=30" + apiUrlWoutQues;

		// The cached entry for this exact URL is removed only when online, so the page is fetched
		// again instead of being served stale. Offline, the entry is left in the cache and the
		// same request is still issued.
		if(ConnectionProvider.isConnectingToInternet(getContext())){
			try {
				Cache cache = AppController.getInstance().getRequestQueue().getCache();
				Cache.Entry entry = cache.get(apiUrl);

				if(entry != null){
					cache.remove(apiUrl);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			getData(apiUrl);
		}else {
			getData(apiUrl);
		}
	}

	/**
	 * Handles one page of JSON. With status code 1 and rows present, each row is appended as a
	 * FeedNew and the list is shown; an empty page, another code, or any exception ends with the
	 * progress and refresh indicators stopped, and the "Coming Soon" message shown only if the
	 * list is still empty.
	 */
	private void updateData(String response){
		try {
			try {
				resModelFeedsNew = gson.fromJson(response, ResModelFeedsNew.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}


			if(resModelFeedsNew.status.code == 1){
				List<ResModelFeedsNew.DataFeed> feeds = resModelFeedsNew.data;

				// 30 matches max=30 in the URL: a full page means another page may follow.
				if(feeds.size() >= 30){
					loading = true;
				}else{
					loading = false;
				}

				if(feeds.size()>0) {
					for (int i = 0; i < feeds.size(); i++) {

						// Each field is copied inside its own try, so a missing or malformed value
						// skips only that setter and the row is still added. For example, an empty
						// media list makes get(0) throw, and the row simply has no image.
						FeedNew list = new FeedNew();

						try {
							list.setId(feeds.get(i).id);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setUserID(feeds.get(i).userId);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setUserName(feeds.get(i).userName);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setComment(feeds.get(i).comment);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setLikes(feeds.get(i).likes);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setSource(feeds.get(i).source);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							list.setComments(feeds.get(i).comments);
						}catch (Exception e){
							e.printStackTrace();
						}


						String time = null;

						try {

							time = vbCardForTime.getTime(feeds.get(i).created);
						}catch (Exception e){
							e.printStackTrace();
						}

						String date = null;
						try {
							date = vbCardForTime.getDate(feeds.get(i).created);
						}catch (Exception e){
							e.printStackTrace();
						}
						// a failure here stops the whole update and falls back to the "Coming Soon" state
						if(StringChecker.isNotBlank(date)){
							// When getDate returns "today", only the time is shown. Otherwise both
							// are joined, so a date "Mon" and a time "10:15" give "Mon at 10:15".
							// A blank date leaves the created date unset.
							if(date.equals("today")){
								list.setCreatedDate(time);
							}else {
								list.setCreatedDate(date+ " at " +time);
							}
						}

						try {
							list.setProfilePic(feeds.get(i).profilePicture);
						}catch (Exception e){
							e.printStackTrace();
						}

						try {
							// Only the first media item of a row is kept.
							list.setImage(feeds.get(i).media.get(0));
						}catch (Exception e){
							e.printStackTrace();
						}


						try {
							list.setUserLike(feeds.get(i).userAction.Userlike);
						}catch (Exception e){
							e.printStackTrace();
						}


						// The empty-state message is hidden as soon as any row arrives.
						if(defaultMsg.getVisibility() == View.VISIBLE){
							defaultMsg.setVisibility(View.GONE);
						}
						feedsList.add(list);


					}

				}else{
					// An empty page with rows already listed marks the end of paging, so loading
					// is cleared. With no rows at all, the "Coming Soon" message is shown instead.
					swipeRefreshLayout.setRefreshing(false);
					if(feedsList.size() != 0){
						if(progressBar.getVisibility() == View.VISIBLE){
							progressBar.setVisibility(View.GONE);
						}
						loading = false;

					}else{
						if(progressBar.getVisibility() == View.VISIBLE){
							progressBar.setVisibility(View.GONE);
						}
						if(feedsList.size() == 0){
							if(defaultMsg.getVisibility() == View.GONE){
								defaultMsg.setVisibility(View.VISIBLE);
							}
							defaultMsg.setText(getString(R.string.coming_soon));
						}
					}
					return;
				}
			}else{
				// Any status code other than 1 keeps the rows already shown and only shows the
				// empty message when nothing has been loaded.
				swipeRefreshLayout.setRefreshing(false);
				if(progressBar.getVisibility() == View.VISIBLE){
					progressBar.setVisibility(View.GONE);
				}

				if(feedsList.size() == 0){
					if(defaultMsg.getVisibility() == View.GONE){
						defaultMsg.setVisibility(View.VISIBLE);
					}
					defaultMsg.setText(getString(R.string.coming_soon));
				}
				return;
			}

			// Reached only after rows were appended. The list is made visible again because
			// onRefresh hides it while reloading.
			swipeRefreshLayout.setRefreshing(false);
			if(feedsRecyclerView.getVisibility() == View.GONE){
				feedsRecyclerView.setVisibility(View.VISIBLE);
			}
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();

		}catch (Exception e){
			// Any exception thrown while mapping the page, including from a model without status
			// or data, ends here and is handled like an empty page; this branch uses a literal
			// text instead of the string resource.
			swipeRefreshLayout.setRefreshing(false);
			if(progressBar.getVisibility() == View.VISIBLE){
				progressBar.setVisibility(View.GONE);
			}

			if(feedsList.size() == 0){
				if(defaultMsg.getVisibility() == View.GONE){
					defaultMsg.setVisibility(View.VISIBLE);
				}
				defaultMsg.setText("Coming Soon!!");
			}
		}
	}

	/**
	 * Offline, the list is swapped for the connection-problem view and a Snackbar offers retry.
	 * Online, the message from APIService is shown as it is. The progress bar is hidden in both
	 * cases.
	 */
	private void updateError(String message){

		if (!ConnectionProvider.isConnectingToInternet(getContext()))
		{

			if(v_conProbelm.getVisibility() == View.GONE){
				v_conProbelm.setVisibility(View.VISIBLE);
			}

			if (feedsRecyclerView.getVisibility() == View.VISIBLE)
			{
				feedsRecyclerView.setVisibility(View.GONE);
			}
			swipeRefreshLayout.setRefreshing(false);

			if (progressBar.getVisibility() == View.VISIBLE)
			{
				progressBar.setVisibility(View.GONE);
			}

			Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
					.setAction(getString(R.string.retry), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					})
					.show();
		}else{
			Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
					.show();
		}
		progressBar.setVisibility(View.GONE);
	}

	private void getData(String url)
	{
		// The key "feed_data" is what apiCallResult matches to route the reply back to updateData
		// or updateError.
		APIService.callJsonObjectRequest(getActivity(), url, "feed_data", true, false, this);
	}

	/**
	 * Only acts when online: it restores the list view and calls loadData with the current offset,
	 * so the same page is requested again rather than the first one.
	 */
	public void retry()
	{
		if (ConnectionProvider.isConnectingToInternet(getContext()))
		{
			if (v_conProbelm.getVisibility() == View.VISIBLE)
			{
				v_conProbelm.setVisibility(View.GONE);
			}
			if (feedsRecyclerView.getVisibility() == View.GONE)
			{
				feedsRecyclerView.setVisibility(View.VISIBLE);
			}
			loadData();
		}
		else
		{
			Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
					.setAction(getString(R.string.retry), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					})
					.show();
		}
	}

	/*--------------------------- ON REFRESH LISTENER -------------------------------------*/
	@Override
	public void onRefresh()
	{
		// offset is reset before the connectivity check. When online, the list is cleared and
		// hidden until updateData shows it again with the first page. This method is also called
		// after a successful post.
		offset = 0;
		if (ConnectionProvider.isConnectingToInternet(getContext()))
		{
			if (progressBar.getVisibility() == View.VISIBLE)
			{
				progressBar.setVisibility(View.GONE);
			}
			feedsList.clear();

			if (feedsRecyclerView.getVisibility() == View.VISIBLE)
			{
				feedsRecyclerView.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();

			loadData();
		}
		else
		{
			Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
					.setAction(getString(R.string.retry), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							retry();
						}
					})
					.show();
			if (swipeRefreshLayout.isRefreshing())
			{
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	}
	/*--------------------------- END ON REFRESH LISTENER ---------------------------------*/

	public EventModel eventModel(EventModel model) {
		// The argument is ignored; the model is read from the host cast to MainActivity.
		return ((MainActivity) getActivity()).getEventModel();
	}

	@Override
	public void onResume()
	{
		AppController.getInstance().trackScreenView(getActivity(), "Feed's");
		super.onResume();
	}
	/**
	 * These fields belong to the add-feed dialog and are rebound each time it opens. The
	 * permission callbacks, onActivityResult and the submit handler all work through them. file
	 * holds the camera output Uri, made before capture and read back for request 3016, and bitmap
	 * is the image currently chosen.
	 */
	private Uri file;
	private Button submit;
	private TextInputEditText textBox;
	private LinearLayout previewBox;
	private ImageView imageSelected , rotateImage ,clearImage;
	private Bitmap bitmap;
	private File imageFile;


	/**
	 * Each call binds the fields to the new dialog's views, so onActivityResult and the rotate,
	 * clear and submit handlers always act on the dialog opened most recently.
	 */
	private void feedDialogOpen(){
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.feed_custom_dialog, null);
		ImageView uploadImageFromGallary = (ImageView) mView.findViewById(R.id.upload_galary_image);
		ImageView uploadImgFromCamera = (ImageView) mView.findViewById(R.id.upload_camera_image);
		imageSelected = (ImageView) mView.findViewById(R.id.image_selected);
		previewBox = (LinearLayout) mView.findViewById(R.id.preview_image);
		clearImage = (ImageView) mView.findViewById(R.id.remove_img);
		textBox = (TextInputEditText) mView.findViewById(R.id.comment_text);
		submit = (Button) mView.findViewById(R.id.submit_post);
		rotateImage = (ImageView) mView.findViewById(R.id.rotate_image);

		rotateImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap turns the image a further 90 degrees counterclockwise, and four taps
				// bring it back to how it started. bitmap is replaced, so submit sends the rotated
				// image.
				Bitmap bm = rotateBitmap(bitmap, -90);
				bitmap = bm;
				imageSelected.setImageBitmap(bitmap);
			}
		});

		clearImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing only hides the preview, and bitmap is kept. Submit sends an image only
				// while previewBox is visible, so a cleared preview means no image is posted.
				rotateImage.setVisibility(View.GONE);
				clearImage.setVisibility(View.GONE);
				previewBox.setVisibility(View.GONE);
			}
		});


		uploadImgFromCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermissionforImage("camera");
			}
		});

		uploadImageFromGallary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPermissionforImage("gallary");
			}
		});

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
		alertDialog.setView(mView);
		final AlertDialog dialog = alertDialog.create();
		dialog.show();

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A blank comment blocks submission and shows an error on the field, with or
				// without an image.
				if(StringChecker.isBlank(textBox.getText().toString())){
					textBox.setError(getString(R.string.comment_here));
				}else {

					// Kept in a field so the Volley listeners in uploadImageUsingVolley can
					// dismiss it. It is made non-cancelable, so only those listeners close it.
					uploadDialog = new ProgressDialog(getContext());
					uploadDialog.setTitle(getString(R.string.please_wait_text));
					uploadDialog.setMessage(getString(R.string.uploading_image));
					uploadDialog.show();
					uploadDialog.setCancelable(false);

					if (bitmap != null && previewBox.getVisibility() == View.VISIBLE) {
						// The image is scaled to 750 by 750 whatever its aspect ratio, so 1500 by
						// 1000 becomes 750 by 750 stretched. The PNG quality of 100 has no effect
						// because PNG is lossless.
						bitmap = Bitmap.createScaledBitmap(bitmap, 750, 750, true);
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
						byte[] byteArray = stream.toByteArray();
						imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
					} else {
						// An empty string means no image; uploadImageUsingVolley then sends an
						// empty media[] value.
						imageBase64 = "";
					}

					uploadImageUsingVolley(imageBase64, textBox.getText().toString());
					dialog.dismiss();
				}

			}
		});
	}

	/**
	 * from must be "gallary" or "camera"; any other value does nothing. The permission codes 1, 4
	 * and 5 handed to PermissionHandler return through onRequestPermissionsResult under the same
	 * numbers, and the gallery (3017) and camera (3016) request codes are matched in
	 * onActivityResult.
	 */
	private void checkPermissionforImage(final String from){
		if(from.equals("gallary")){
			if(PermissionHandler.checkPermission(getActivity(), 1)){
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);

			}else{
				PermissionHandler.askForPermission(1, getActivity());
			}
		}else if(from.equals("camera")){
			if(PermissionHandler.checkPermission(getActivity(), 4)){
				if(PermissionHandler.checkPermission(getActivity(), 5)) {

					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					try {
						// Failures in making the file or the Uri are caught, and file then keeps
						// whatever it held before.
						imageFile = getOutputMediaFile();
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						file = Uri.fromFile(imageFile);
					}catch (Exception e){
						e.printStackTrace();
					}


					// With EXTRA_OUTPUT the camera writes the full image into file, so the result
					// is read from that Uri and not from the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
					startActivityForResult(intent, 3016);

				}
				else{
					PermissionHandler.askForPermission(5, getActivity());
				}
			}
			else{
				PermissionHandler.askForPermission(4, getActivity());
			}
		}

	}




	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For a gallery pick, the image Uri comes from the result intent. If loading it throws
		// IOException, the preview stays hidden and bitmap is unchanged.
		if (requestCode == 3017 && resultCode == Activity.RESULT_OK) {
			Uri imagePath = data.getData();
			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imagePath);
				imageSelected.setImageBitmap(bitmap);
				previewBox.setVisibility(View.VISIBLE);
				rotateImage.setVisibility(View.VISIBLE);
				clearImage.setVisibility(View.VISIBLE);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		if (requestCode == 3016 && resultCode == Activity.RESULT_OK && file!=null) {

			try {
				bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), file);
				imageSelected.setImageBitmap(bitmap);
				previewBox.setVisibility(View.VISIBLE);
				rotateImage.setVisibility(View.VISIBLE);
				clearImage.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}else if(requestCode == 6001){

			if(data != null){
				boolean change = data.getExtras().getBoolean("feedChange");
				if(change){
					FeedNew feedNewModel = (FeedNew) data.getExtras().getSerializable("feedModel");
					int position = data.getIntExtra("position", 0);
					adapter.updateDataCustom(feedNewModel, position);
				}
			}

		}

	}

	ProgressDialog uploadDialog;
	/**
	 * Posts the comment as form fields together with the user, the event and an optional image.
	 * The progress dialog from submit is closed in both the success and error listeners.
	 */
	private void uploadImageUsingVolley(final String imageBase64, final String caption){
		User user = AppController.getInstance().getSavedUser();
		AppController.getInstance().UserAgent("Abc");
		Map<String, String> params = new HashMap<String, String>();

		params.put("user", user.getUserID());
		params.put("event", user.getEvent_id());
		params.put("euser", "1");

		if(StringChecker.isNotBlank(imageBase64)){
			// The base64 text is sent as a data URI, i.e. "data:image/png;base64," followed by the
			// encoded PNG bytes.
			params.put("media[]", "data:image/png;base64,".concat(String.valueOf(imageBase64)));
		}else {
			params.put("media[]", "");
		}

		params.put("comment", caption);
		String url = "https://api.10times.com/index.php/v1/event/feeds";

		CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				uploadDialog.dismiss();
				if(response!=null) {
					JSONObject status = response.optJSONObject("status");
					// optJSONObject and optInt return null or 0 when the value is missing, so a
					// reply without status counts as code 0 and does not refresh.
					int code = status != null ? status.optInt("code") : 0;
					// Only status code 1 reloads the feed from the first page. The progress
					// dialog is closed for any reply.
					if (code == 1) {
						onRefresh();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (uploadDialog != null) {
					uploadDialog.dismiss();
				}
				// The Snackbar text is built from the VolleyError by BaseActivity.getMessage.
				String message = new BaseActivity().getMessage(error);
				Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT)
						.show();
			}
		});

		AppController.getInstance().addToRequestQueue(request);
	}

	String imageBase64;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Each case number matches one passed to PermissionHandler.askForPermission. An empty
		// grantResults array, as when the request is interrupted, falls through each case without
		// action.
		switch (requestCode) {
			case 1:{
				if (grantResults.length > 0) {
					// Once granted, the gallery chooser opens with the same intent and request
					// code 3017 as in checkPermissionforImage. A denial asks again.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent, "Select Picture"), 3017);
					} else {
						PermissionHandler.askForPermission(1, getActivity());

					}
				}
				break;
			}

			// Once permission 4 is granted, the camera path of checkPermissionforImage goes on:
			// it asks for 5, or captures into a new EXTRA_OUTPUT file that onActivityResult reads.
			case 4:{
				if(grantResults.length > 0){
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						checkPermissionforImage("camera");
					}
				}
				break;
			}

			// Granting 5 starts the same capture as checkPermissionforImage, into a new output
			// file; denying it asks for 4 again.
			case 5:{
				if(grantResults.length > 0){
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						try {
							imageFile = getOutputMediaFile();
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							file = Uri.fromFile(imageFile);
						}catch (Exception e){
							e.printStackTrace();
						}

						intent.putExtra(MediaStore.EXTRA_OUTPUT, file);
						startActivityForResult(intent, 3016);
					}else{
						PermissionHandler.askForPermission(4, getActivity());
					}
				}
				break;
			}
		}
	}
	/**
	 * Builds a path under the public Pictures directory in a "CameraDemo" folder and creates the
	 * folder if needed, returning null when that fails. The name uses yyyyMMdd_HHmmss, so two
	 * captures in the same second get the same file name.
	 */
	private static File getOutputMediaFile(){
		File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), "CameraDemo");
		if (!mediaStorageDir.exists()){
			if (!mediaStorageDir.mkdirs()){
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_"+ timeStamp + ".jpg");

		return mediaFile;
	}

	/**
	 * Decodes the file twice. The first pass uses inJustDecodeBounds, which fills only outWidth
	 * and outHeight without loading pixels, so the inSampleSize of 6 set there has no effect. The
	 * second pass decodes at the chosen scale, and the file is then overwritten as JPEG. Any
	 * exception returns null.
	 */
	public File saveBitmapToFile(File file){
		try {

			// BitmapFactory options to downsize the image
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inSampleSize = 6;
			// factor of downsizing the image

			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE=75;

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// The scale doubles while half the scaled size is still at least 75 on both sides. For
			// 1200 by 900: 600/450 passes (2), 300/225 passes (4), 150/112 passes (8), then 75/56
			// fails, so scale is 8 and the decode comes out about 150 by 112.
			while(o.outWidth / scale / 2 >= REQUIRED_SIZE &&
					o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			inputStream = new FileInputStream(file);

			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
			inputStream.close();

			// here i override the original image file
			file.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(file);

			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100 , outputStream);

			return file;
		} catch (Exception e) {
			return null;
		}
	}

	private static Bitmap rotateBitmap(Bitmap source, float angle){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Returns a new bitmap of the rotated image and leaves source untouched; passing true
		// filters the result while it is transformed.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Only the exact strings "GONE" and "VISIBLE" change the bar; any other value leaves it as it
	 * is.
	 */
	public void progressBarControll(String action){
		if(action.equals("GONE")){
			progressBar.setVisibility(View.GONE);
		}else if(action.equals("VISIBLE")){
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void apiCallResult(String status, String key, String message) {
		if (status.equals("success")){
			switch (key){
				case "feed_data":{
					updateData(message);
				}
			}
		}
		else if (status.equals("error")){
			switch (key){
				case "feed_data":{
					updateError(message);
				}
			}
		}
	}
}
