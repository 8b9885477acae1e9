// Stand-in for ShowCaseView (not served by any registry): only the members this app calls.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * A coach mark: a dimmed overlay over the whole activity with a clear hole around the target view
 * and a message box (title and text) below the target, or above it when the target is in the lower
 * half of the screen. A tap matching the dismiss type removes it and calls the listener with the
 * target view.
 */
public class GuideView extends FrameLayout {

    private final View target;
    private final DismissType dismissType;
    private final Gravity gravity;
    private final GuideListener guideListener;
    private final LinearLayout messageView;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF targetRect = new RectF();
    private final int margin;

    private GuideView(Context context, Builder builder) {
        super(context);
        target = builder.targetView;
        dismissType = builder.dismissType;
        gravity = builder.gravity;
        guideListener = builder.guideListener;
        margin = dp(16);
        dimPaint.setColor(0xB3000000);

        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setPadding(margin, margin / 2, margin, margin / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        messageView.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.titleTextSize);
        messageView.addView(titleView);

        if (builder.contentText != null) {
            TextView contentView = new TextView(context);
            contentView.setText(builder.contentText);
            contentView.setTextColor(Color.DKGRAY);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            messageView.addView(contentView);
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        addView(messageView, params);
    }

    /**
     * Lays the guide over the activity's decor view.
     */
    public void show() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decorView.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] targetLocation = new int[2];
        int[] ownLocation = new int[2];
        target.getLocationInWindow(targetLocation);
        getLocationInWindow(ownLocation);
        float targetLeft = targetLocation[0] - ownLocation[0];
        float targetTop = targetLocation[1] - ownLocation[1];
        targetRect.set(targetLeft, targetTop, targetLeft + target.getWidth(), targetTop + target.getHeight());

        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();
        int messageLeft;
        if (gravity == Gravity.center) {
            messageLeft = (getWidth() - width) / 2;
        } else {
            messageLeft = (int) Math.max(margin, Math.min(targetRect.centerX() - width / 2f, getWidth() - width - margin));
        }
        int messageTop;
        if (targetRect.centerY() < getHeight() / 2f) {
            messageTop = (int) targetRect.bottom + margin;
        } else {
            messageTop = (int) targetRect.top - margin - height;
        }
        messageView.layout(messageLeft, messageTop, messageLeft + width, messageTop + height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path dim = new Path();
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dim.addRect(targetRect, Path.Direction.CW);
        canvas.drawPath(dim, dimPaint);
        super.dispatchDraw(canvas);
    }

    /**
     * Takes every touch, so the screen below cannot be used while the guide is up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            boolean onMessage = x >= messageView.getLeft() && x <= messageView.getRight()
                    && y >= messageView.getTop() && y <= messageView.getBottom();
            switch (dismissType) {
                case outside:
                    if (!onMessage) {
                        dismiss();
                    }
                    break;
                case anywhere:
                    dismiss();
                    break;
                case targetView:
                    if (targetRect.contains(x, y)) {
                        dismiss();
                    }
                    break;
                case selfView:
                    if (onMessage) {
                        dismiss();
                    }
                    break;
            }
        }
        return true;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String contentText;
        private int titleTextSize = 18;
        private int contentTextSize = 14;
        private View targetView;
        private DismissType dismissType = DismissType.outside;
        private Gravity gravity = Gravity.auto;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleTextSize(int titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            return new GuideView(context, this);
        }
    }
}
