package com.melsatro.yugai.pingxingweike.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * start() locks the button and counts 60 seconds down in its text; stop() (or the end of the
 * count) gives the button back its text and unlocks it.
 */
public class CountDownButtonHelper {

    private static final int SECONDS = 60;
    private final Button button;
    private CharSequence text;
    private CountDownTimer timer;

    public CountDownButtonHelper(Button button) {
        this.button = button;
    }

    public void start() {
        if (timer != null) return;
        text = button.getText();
        button.setEnabled(false);
        button.setText(SECONDS + "s");
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
        button.setText(text);
        button.setEnabled(true);
    }
}
