package com.fenviza;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fenviza.utils.PersianUtils;

import java.util.Locale;

/**
 * A text view that counts down from the time set and shows what is left as mm:ss in Persian
 * digits.
 */
public class TimerView extends AppCompatTextView {

    public interface TimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private long time;
    private TimerListener timerListener;
    private CountDownTimer countDownTimer;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setOnTimerListener(TimerListener timerListener) {
        this.timerListener = timerListener;
    }

    /**
     * Starts counting from the time set; a countdown already running is dropped.
     */
    public void startCountDown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        showTime(time);
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
                if (timerListener != null)
                    timerListener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                if (timerListener != null)
                    timerListener.onFinish();
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Whole seconds are rounded up, so 59.4 seconds left shows 01:00 and the view reads 00:00 only
     * at the end.
     */
    private void showTime(long millis) {
        long seconds = (millis + 999) / 1000;
        setText(PersianUtils.toFarsiForText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)));
    }
}
