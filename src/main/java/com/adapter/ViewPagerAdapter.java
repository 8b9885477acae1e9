/*
 * Pages sponsor logos in a ViewPager: each page is a new ImageView that Picasso fills from the
 * sponsor's pic_url. The view is added to the container when the page is created, removed when it
 * is destroyed, and serves as its own page key.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.model.Sponsers;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context mcontext;
    private List<Sponsers> sponsorsLogoImages;


    public ViewPagerAdapter(Context context, List<Sponsers> sponsorsLogoImages) {
        this.mcontext = context;
        this.sponsorsLogoImages = sponsorsLogoImages;
    }

    @Override
    public int getCount() {
        return sponsorsLogoImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == o;

    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mcontext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        String logoUrl = sponsorsLogoImages.get(position).getPic_url();
        // Loaded at 60x60 and then stretched to the view's bounds by FIT_XY.
        Picasso.get().load(logoUrl).resize(60,60).into(imageView);

        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key returned by instantiateItem is an ImageView.
        container.removeView((ImageView)object);

    }
}
