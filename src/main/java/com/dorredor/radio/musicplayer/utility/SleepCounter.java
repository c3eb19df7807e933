package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Countdown that starts itself on construction and publishes the remaining time in static fields,
 * so every instance shares counterIsLaunched, timer_finished and timerValue.
 */
public class SleepCounter extends CountDownTimer {
    public boolean timeChanged = false;
    public static boolean counterIsLaunched ;
    public static boolean timer_finished ;
    public static Context activity;
    public static String timerValue;
    private Intent mIntent;
    private Intent mIntent1;
    private Intent mIntent2;
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;
        timer_finished = false;
        mIntent = new Intent("sleeper_time_broadcast");
        mIntent1 = new Intent("main1");
        mIntent2= new Intent("welcome");
        start();
    }




    @Override
    public void onFinish() {
        try {

            counterIsLaunched = false;
            timer_finished = true;
            // "sleeper_time_broadcast" is also sent on every tick; receivers tell the finish apart
            // by timer_finished, set just above.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent1);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            if (counterIsLaunched) {
                String temp1;
                String temp2;
                String temp3;
                Long millis1 = (millisUntilFinished);
                // Hours wrap at 24: 90,061,000 ms gives "01:01:01".
                Long hour = millis1 / (1000 * 60 * 60) % 24;
                temp1 = Long.toString(hour);
                if (temp1.length() == 1) {
                    temp1 = "0" + temp1;
                }

                Long minutes1 = millis1 / (1000 * 60) % 60;
                temp2 = Long.toString(minutes1);
                if (temp2.length() == 1) {
                    temp2 = "0" + temp2;
                }

                Long second = millis1 / (1000) % 60;
                temp3 = Long.toString(second);
                if (temp3.length() == 1) {
                    temp3 = "0" + temp3;
                }
                // For example, 3,725,000 ms left gives "01:02:05".
                timerValue = temp1 + ":" + temp2 + ":" + temp3;
                LocalBroadcastManager.getInstance(activity).sendBroadcast(mIntent);


                counterIsLaunched = true;
                if (timeChanged) {
                    // start() restarts from the full original duration, not from the time left,
                    // once per change: the flag is cleared first.
                    timeChanged = false;
                    start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
