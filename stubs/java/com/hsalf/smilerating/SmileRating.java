// Stand-in for hsalf SmileRating (not served by any registry): only the members this app calls.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of 5 faces, from terrible (0) to great (4). A tap selects the face under it; nothing is
 * selected (-1) until then.
 */
public class SmileRating extends View {

    private static final int COUNT = 5;
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};

    private int selectedSmile = -1;
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));
        linePaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(dp(12));
        textPaint.setColor(Color.DKGRAY);
        setClickable(true);
    }

    /**
     * The chosen face, 0 (terrible) to 4 (great), or -1 when none is chosen.
     */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) dp(300), widthMeasureSpec);
        int height = resolveSize(width / COUNT + (int) dp(20), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = (int) (event.getX() * COUNT / getWidth());
            if (index >= 0 && index < COUNT) {
                selectedSmile = index;
                invalidate();
                performClick();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) COUNT;
        float radius = Math.min(cell, getHeight() - dp(20)) / 2f - dp(4);
        float cy = radius + dp(4);
        for (int i = 0; i < COUNT; i++) {
            float cx = cell * i + cell / 2f;
            facePaint.setColor(i == selectedSmile ? 0xFFFFC107 : 0xFFE0E0E0);
            canvas.drawCircle(cx, cy, radius, facePaint);
            canvas.drawCircle(cx, cy, radius, linePaint);
            canvas.drawCircle(cx - radius / 3f, cy - radius / 4f, radius / 10f, linePaint);
            canvas.drawCircle(cx + radius / 3f, cy - radius / 4f, radius / 10f, linePaint);
            // The mouth bends from a frown (0) to a wide smile (4).
            float bend = (i - 2) / 2f * radius / 3f;
            RectF mouth = new RectF(cx - radius / 2f, cy + radius / 3f - Math.abs(bend), cx + radius / 2f, cy + radius / 3f + Math.abs(bend));
            if (bend == 0) {
                canvas.drawLine(mouth.left, mouth.centerY(), mouth.right, mouth.centerY(), linePaint);
            } else {
                canvas.drawArc(mouth, bend > 0 ? 0 : 180, 180, false, linePaint);
            }
            canvas.drawText(NAMES[i], cx, getHeight() - dp(4), textPaint);
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
