package com.fenviza;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    /**
     * Groups the digits in threes with Latin digits and keeps at most two decimals, e.g.
     * 12500.0 gives "12,500" and 12.5 gives "12.5".
     */
    public static String format(double amount) {
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amount);
    }

    /**
     * The scroll view does not follow focus by itself, so when one of the fields gains focus it is
     * scrolled to that field, leaving offsetDp of space above it.
     */
    public static void editTextFocusListner(Activity activity, final NonFocusingScrollView scrollView, int offsetDp, EditText... editTexts) {
        final int offset = Math.round(offsetDp * activity.getResources().getDisplayMetrics().density);
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        Rect rect = new Rect();
                        view.getDrawingRect(rect);
                        scrollView.offsetDescendantRectToMyCoords(view, rect);
                        scrollView.smoothScrollTo(0, rect.top - offset);
                    }
                }
            });
        }
    }
}
