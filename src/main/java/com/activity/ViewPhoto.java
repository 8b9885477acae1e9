/*
 * Shows a swipeable gallery of images passed in as a serialized "full_image_list", opening at the
 * page given by "position". The activity keeps the list in a public field.
 * ImageViewFragmentAdapter sizes the pager from that list and creates one SwipeFragment per page,
 * each carrying only its index. Each fragment reads its image back from the host activity's list,
 * loading a non-blank URL with Glide or else setting a stored URI directly. The toolbar's
 * navigation arrow closes the screen.
 */
package com.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.model.FullImage;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.ArrayList;

public class ViewPhoto extends AppCompatActivity {
    private ViewPager mviewPager;
    private ImageViewFragmentAdapter imageViewFramentAdapter;
    /**
     * SwipeFragment reads images from this list by index through getActivity(), so it must be
     * filled before the pager asks for its count.
     */
    public ArrayList<FullImage> fullImagesList;
    private int position = -1;
    /**
     * This is the first page shown, and it stays 0 when no extras are present.
     */
    public int  photoPosition = 0;
    private Toolbar toolbar;


    private String photoUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        mviewPager = (ViewPager)findViewById(R.id.image_zoom);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            fullImagesList = (ArrayList<FullImage>)bundle.getSerializable("full_image_list");
            photoPosition = bundle.getInt("position");

            fullImagesList.size();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewPhoto.this.finish();
            }
        });

        // The adapter is attached only after the list is read from the extras, because getCount
        // reads its size.
        imageViewFramentAdapter = new ImageViewFragmentAdapter(getSupportFragmentManager());
        mviewPager.setAdapter(imageViewFramentAdapter);
        mviewPager.setCurrentItem(photoPosition);
    }

    public class ImageViewFragmentAdapter extends FragmentPagerAdapter {

        public ImageViewFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            SwipeFragment f_one = new SwipeFragment();
            // newInstance is static, so the fragment created on the line above is discarded; only
            // the returned fragment carries the position argument.
            return f_one.newInstance(i);
        }

        @Override
        public int getCount() {
            return fullImagesList.size();
        }
    }


    /**
     * Being static, the fragment needs no outer instance; its only state is its position argument
     * and the host activity's list.
     */
    public static class SwipeFragment extends Fragment{

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View swipeView = inflater.inflate(R.layout.swap_image, container, false);
            ImageView imageView = (ImageView) swipeView.findViewById(R.id.full_image_zoom);
            ViewPhoto viewPhoto = (ViewPhoto)getActivity();
            // The index comes from the arguments set in newInstance; for example, page 3 reads
            // fullImagesList.get(3).
            int position = getArguments().getInt("position");
            // A non-blank URL is loaded through Glide; otherwise this page's URI is shown.
            if (StringChecker.isNotBlank(viewPhoto.fullImagesList.get(position).getUrl())) {
                Glide.with(getContext()).load(viewPhoto.fullImagesList.get(position).getUrl()).into(imageView);


            } else {
                // A null URI leaves the ImageView empty, and any exception from setImageURI is
                // printed while the page is still returned.
                if(viewPhoto.fullImagesList.get(position).getUri() != null) {
                    try {
                        imageView.setImageURI(viewPhoto.fullImagesList.get(position).getUri());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return swipeView;
        }

        /**
         * Keeps the page index in the arguments bundle, which the fragment reads back in
         * onCreateView.
         */
        static SwipeFragment newInstance(int i){

            SwipeFragment swipeFragment = new SwipeFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            swipeFragment.setArguments(bundle);
            return swipeFragment;
        }

    }
}
