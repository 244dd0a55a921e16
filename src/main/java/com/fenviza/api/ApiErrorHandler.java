package com.fenviza.api;

import android.app.Activity;

import com.fenviza.Dialogs;
import com.fenviza.R;

/**
 * Tells the user that a request failed and runs the retry when the user asks for it.
 */
public class ApiErrorHandler {

    public interface OnErrorRetry {
        void onRetry();
    }

    /**
     * Status 0 means no answer came back (no connection), so the no-internet dialog is shown;
     * any other status shows the connection error with retry and cancel buttons.
     */
    public static void apiErrorHandler(Activity activity, int statusCode, final OnErrorRetry onErrorRetry) {
        Dialogs dialogs = new Dialogs(activity, activity.getString(R.string.font_path));
        if (statusCode == 0) {
            dialogs.noInternetDialog(null, new Dialogs.OnRetryClicked() {
                @Override
                public void onClicked() {
                    onErrorRetry.onRetry();
                }
            });
        } else {
            dialogs.twoButtonDialog(null, activity.getString(R.string.connection_error), activity.getString(R.string.try_again),
                    activity.getString(R.string.cancel), new Dialogs.OnTwoButtonClicked() {
                        @Override
                        public void onBtnPositive() {
                            onErrorRetry.onRetry();
                        }

                        @Override
                        public void onBtnNegative() {
                        }
                    });
        }
    }
}
