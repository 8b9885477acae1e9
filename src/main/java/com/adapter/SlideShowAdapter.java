/*
 * Feeds a ViewPager slideshow in which each image URL becomes one page, an ImageView filled by
 * Picasso. The page object the pager tracks is that ImageView, which instantiateItem adds to the
 * container and destroyItem removes.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SlideShowAdapter extends PagerAdapter {

    private Context mcontext;
    private List<String> sliderImages;
    private String wraapperImage;

    public SlideShowAdapter(Context mcontext, List<String> sliderImages) {
        this.mcontext = mcontext;
        this.sliderImages = sliderImages;
    }

    @Override
    public int getCount() {
        return sliderImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the ImageView itself, so a view matches only the object that
        // instantiateItem returned for it.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(mcontext);
        // FIT_XY stretches the image to fill the view on both axes, ignoring its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);

        Picasso.get().load(sliderImages.get(position)).into(image);

        container.addView(image,0);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ImageView)object);
    }

}
