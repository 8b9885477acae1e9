// Stand-in for jhonnyx2012 HorizontalPicker (not served by any registry): only the members this app calls.
package com.github.jhonnyx2012.horizontalpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * A month line with an optional "Today" button above a horizontal row of day cells. The row starts
 * offset days before today and has days cells. Each day is handed out as a DateTime at the start of
 * that day in the default time zone. Tapping a cell, or setDate with a day in the row, selects it
 * and calls the listener.
 */
public class HorizontalPicker extends LinearLayout {

    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private DatePickerListener listener;
    private int days = 120;
    private int offset = 7;
    private boolean showTodayButton = true;

    private DateTime firstDay;
    private int selectedPosition = -1;
    private TextView monthText;
    private RecyclerView dayList;
    private DayAdapter adapter;

    public HorizontalPicker(Context context) {
        this(context, null);
    }

    public HorizontalPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public HorizontalPicker setListener(DatePickerListener listener) {
        this.listener = listener;
        return this;
    }

    public HorizontalPicker setDays(int days) {
        this.days = days;
        return this;
    }

    public HorizontalPicker setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public HorizontalPicker showTodayButton(boolean show) {
        this.showTodayButton = show;
        return this;
    }

    /**
     * Builds the header and the day row from the values set so far; nothing is selected yet.
     */
    public void init() {
        removeAllViews();
        firstDay = new DateTime().withTimeAtStartOfDay().minusDays(offset);
        selectedPosition = -1;

        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        header.setPadding(padding, padding, padding, 0);

        monthText = new TextView(getContext());
        monthText.setTypeface(Typeface.DEFAULT_BOLD);
        monthText.setText(firstDay.plusDays(offset).toString("MMMM yyyy"));
        header.addView(monthText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView todayButton = new TextView(getContext());
        todayButton.setText("Today");
        todayButton.setTextColor(SELECTED_COLOR);
        todayButton.setPadding(padding, 0, 0, 0);
        todayButton.setVisibility(showTodayButton ? View.VISIBLE : View.GONE);
        todayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(new DateTime());
            }
        });
        header.addView(todayButton);

        dayList = new RecyclerView(getContext());
        dayList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        adapter = new DayAdapter();
        dayList.setAdapter(adapter);
        dayList.scrollToPosition(offset);

        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(dayList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Selects the day of the given date when it lies in the row; other dates change nothing.
     */
    public void setDate(DateTime date) {
        int position = Days.daysBetween(firstDay.toLocalDate(), date.toLocalDate()).getDays();
        if (position >= 0 && position < days) {
            selectDay(position);
        }
    }

    private DateTime dayAt(int position) {
        return firstDay.plusDays(position).withTimeAtStartOfDay();
    }

    private void selectDay(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) {
            adapter.notifyItemChanged(previous);
        }
        adapter.notifyItemChanged(position);
        dayList.scrollToPosition(position);
        DateTime day = dayAt(position);
        monthText.setText(day.toString("MMMM yyyy"));
        if (listener != null) {
            listener.onDateSelected(day);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {

        class DayHolder extends RecyclerView.ViewHolder {
            final TextView dayText;

            DayHolder(TextView dayText) {
                super(dayText);
                this.dayText = dayText;
            }
        }

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setLayoutParams(new RecyclerView.LayoutParams(dp(52), dp(60)));
            final DayHolder holder = new DayHolder(cell);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        selectDay(position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            DateTime day = dayAt(position);
            holder.dayText.setText(day.toString("EEE") + "\n" + day.getDayOfMonth());
            if (position == selectedPosition) {
                GradientDrawable background = new GradientDrawable();
                background.setColor(SELECTED_COLOR);
                background.setCornerRadius(dp(8));
                holder.dayText.setBackground(background);
                holder.dayText.setTextColor(Color.WHITE);
            } else {
                holder.dayText.setBackground(null);
                holder.dayText.setTextColor(Color.DKGRAY);
            }
        }

        @Override
        public int getItemCount() {
            return days;
        }
    }
}
