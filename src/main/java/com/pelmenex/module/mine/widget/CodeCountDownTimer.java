/*
 * Drives a button through a countdown. While the timer ticks, the button is unclickable and shows
 * the resend text followed by the whole seconds left. When the timer finishes, the button is
 * clickable again with its get-code text and colour restored. setButton must be called before
 * start, because both callbacks use the button without a null check.
 */
package com.pelmenex.module.mine.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.pelmenex.R;

public class CodeCountDownTimer extends CountDownTimer{
    private Button button;
    private Context context;
    private boolean running = false;

    public  CodeCountDownTimer(long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    public void setButton(Button button){
        this.button = button;
    }

    @Override
    public void onFinish() {
        running = false;
        button.setText(context.getResources().getString(R.string.login_get_phone_code));
        button.setTextColor(context.getResources().getColor(R.color.user_info_key_text_color));
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished){
        running = true;
        button.setClickable(false);
        // Integer division drops the fraction, so 4999 ms left shows as 4.
        button.setText(context.getResources().getString(R.string.login_re_send) + millisUntilFinished / 1000);
        button.setTextColor(context.getResources().getColor(R.color.login_hint));
    }

}
