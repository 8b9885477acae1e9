// Stand-in for jama CarouselView (not served by any registry): only the members this app calls.
package com.jama.carouselview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;

/**
 * A horizontal, page-snapping RecyclerView of size items, each inflated from the resource layout
 * and filled by the CarouselViewListener, with a row of indicator dots at the bottom. Settings take
 * effect on show().
 */
public class CarouselView extends FrameLayout {

    private static final int AUTO_PLAY_DELAY = 2500;
    private static final int DOT_COLOR = 0x80FFFFFF;
    private static final int SELECTED_DOT_COLOR = 0xFFFFFFFF;

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicator;
    private final ItemAdapter adapter = new ItemAdapter();

    private CarouselViewListener carouselViewListener;
    private CarouselScrollListener carouselScrollListener;
    private int size;
    private int shownSize;
    private int resource;
    private boolean autoPlay;
    private boolean scaleOnScroll;
    private IndicatorAnimationType indicatorAnimationType = IndicatorAnimationType.NONE;
    private OffsetType offsetType = OffsetType.START;
    private int currentItem;

    private final Runnable autoPlayStep = new Runnable() {
        @Override
        public void run() {
            if (shownSize > 0) {
                recyclerView.smoothScrollToPosition((currentItem + 1) % shownSize);
                postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public CarouselView(Context context) {
        this(context, null);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(adapter);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layoutManager);
                    if (snapped != null) {
                        currentItem = layoutManager.getPosition(snapped);
                        updateIndicator();
                    }
                }
                if (carouselScrollListener != null) {
                    carouselScrollListener.onScrollStateChanged(rv, newState, currentItem);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (scaleOnScroll) {
                    scaleItems();
                }
                if (carouselScrollListener != null) {
                    carouselScrollListener.onScrolled(rv, dx, dy);
                }
            }
        });
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicator, indicatorParams);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setCarouselViewListener(CarouselViewListener carouselViewListener) {
        this.carouselViewListener = carouselViewListener;
    }

    public void setCarouselScrollListener(CarouselScrollListener carouselScrollListener) {
        this.carouselScrollListener = carouselScrollListener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void hideIndicator(boolean hide) {
        indicator.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setIndicatorAnimationType(IndicatorAnimationType indicatorAnimationType) {
        this.indicatorAnimationType = indicatorAnimationType;
    }

    public void setCarouselOffset(OffsetType offsetType) {
        this.offsetType = offsetType;
    }

    public void setScaleOnScroll(boolean scaleOnScroll) {
        this.scaleOnScroll = scaleOnScroll;
    }

    /**
     * The page at rest in the carousel, kept inside the current size.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * (Re)binds all items and the indicator from the current settings, staying on the current page
     * or on the last one when the carousel got shorter.
     */
    public void show() {
        if (currentItem >= size) {
            currentItem = Math.max(size - 1, 0);
        }
        shownSize = size;
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(currentItem);

        indicator.removeAllViews();
        for (int i = 0; i < size; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        updateIndicator();

        removeCallbacks(autoPlayStep);
        if (autoPlay && size > 1) {
            postDelayed(autoPlayStep, AUTO_PLAY_DELAY);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // CENTER pads the row by half the free width so the first and last items can be centred.
        int padding = 0;
        if (offsetType == OffsetType.CENTER && recyclerView.getChildCount() > 0) {
            padding = Math.max((recyclerView.getWidth() - recyclerView.getChildAt(0).getWidth()) / 2, 0);
        }
        if (padding != recyclerView.getPaddingLeft()) {
            recyclerView.setPadding(padding, 0, padding, 0);
        }
        if (scaleOnScroll) {
            scaleItems();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayStep);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            View dot = indicator.getChildAt(i);
            boolean selected = i == currentItem;
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(dp(3));
            shape.setColor(selected ? SELECTED_DOT_COLOR : DOT_COLOR);
            dot.setBackground(shape);
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            params.width = selected && indicatorAnimationType == IndicatorAnimationType.THIN_WORM ? dp(16) : dp(6);
            dot.setLayoutParams(params);
        }
    }

    /**
     * Shrinks each item by up to 20% as it moves away from the middle of the row.
     */
    private void scaleItems() {
        float middle = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float distance = Math.abs((child.getLeft() + child.getRight()) / 2f - middle);
            float scale = 1f - 0.2f * Math.min(1f, distance / Math.max(recyclerView.getWidth(), 1));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (carouselViewListener != null) {
                carouselViewListener.onBindView(holder.itemView, position);
            }
        }

        @Override
        public int getItemCount() {
            return shownSize;
        }
    }
}
