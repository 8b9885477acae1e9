/*
 * Creates survey answer widgets in code, each given the caller's id as its view id so that
 * handlers can recognise it later. AlertDialogController uses the edit text, spinner, checkbox and
 * smile rating. Each method returns a new view that is not yet attached, for the caller to add to
 * a layout.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;

import com.hsalf.smilerating.SmileRating;
import com.valvinia.eapp.R;

import java.util.List;

public class CreateDynamicView {
    public static TextView createTextView(Context context, String text, int id) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setText(text);
        // Bold black text, using R.color.black.
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(context.getResources().getColor(R.color.black));
        return textView;
    }

    public static AppCompatEditText createEditText(Context context, String text, int id) {
        AppCompatEditText appCompatEditText = new AppCompatEditText(context);
        appCompatEditText.setId(id);
        // setTextSize(float) is in scaled pixels, and setLines(4) fixes the box at four lines
        // high.
        appCompatEditText.setTextSize(15);
        appCompatEditText.setLines(4);
        // The hint comes from the type_here string resource.
        appCompatEditText.setHint(context.getText(R.string.type_here));
        return appCompatEditText;
    }

    public static AppCompatSpinner createSpinner(Context context, List<String> text, int spinnerId) {
        AppCompatSpinner appCompatSpinner = new AppCompatSpinner(context);
        appCompatSpinner.setId(spinnerId);
        // Each string becomes one dropdown row, in list order; an empty list gives an empty
        // spinner.
        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, text);
        appCompatSpinner.setAdapter(adapter);
        return appCompatSpinner;
    }

    public static AppCompatCheckBox createCheckBox(Context context, String text, int id) {
        AppCompatCheckBox appCompatCheckBox = new AppCompatCheckBox(context);
        appCompatCheckBox.setId(id);
        appCompatCheckBox.setText(text);
        return appCompatCheckBox;
    }

    /**
     * Returns a SmileRating with default settings, not a platform rating bar.
     */
    public static SmileRating appCompatRatingBar(Context context, String text, int id) {
        SmileRating appCompatRatingBar = new SmileRating(context);
        appCompatRatingBar.setId(id);
        return appCompatRatingBar;
    }

    public static RadioButton createRadioButton(Context context, String text, int id) {
        AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(context);
        appCompatRadioButton.setId(id);
        appCompatRadioButton.setText(text);
        return appCompatRadioButton;
    }
}
