/*
 * Counts down and publishes its state through static fields and local broadcasts; the countdown
 * starts as soon as the object is built. Each tick formats the time left as HH:MM:SS into
 * timerValue and broadcasts "sleeper_time_broadcast". On finish it marks the timer done and sends
 * three broadcasts. The static activity field must hold a Context before the first tick, because
 * every broadcast gets its LocalBroadcastManager from it. Errors during a tick or the finish are
 * caught and printed.
 */
package com.dorredor.radio.musicplayer.utility;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SleepCounter extends CountDownTimer {
    /**
     * Set from outside to ask the next tick to restart the countdown.
     */
    public boolean timeChanged = false;
    /**
     * Static, so the flags and timerValue are shared by every instance and read from other code.
     */
    public static boolean counterIsLaunched ;
    public static boolean timer_finished ;
    public static Context activity;
    public static String timerValue;
    private Intent sleeperTimeIntent;
    private Intent stopIntent;
    private Intent welcomeIntent;
    public SleepCounter(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        counterIsLaunched = true;
        timer_finished = false;
        sleeperTimeIntent = new Intent("sleeper_time_broadcast");
        stopIntent = new Intent("main1");
        welcomeIntent= new Intent("welcome");
        start();
    }




    @Override
    public void onFinish() {
        try {

            counterIsLaunched = false;
            timer_finished = true;
            // The time broadcast goes first, so its receivers already see timer_finished as true.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(sleeperTimeIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(stopIntent);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(welcomeIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Once counterIsLaunched is cleared, ticks stop updating timerValue and sending
            // broadcasts, though the timer keeps running.
            if (counterIsLaunched) {
                String hourText;
                String minuteText;
                String secondText;
                Long millis = (millisUntilFinished);
                // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
                // seconds, so "01:02:05". Hours wrap at 24.
                Long hour = millis / (1000 * 60 * 60) % 24;
                hourText = Long.toString(hour);
                // Pads single digits so every part has two characters.
                if (hourText.length() == 1) {
                    hourText = "0" + hourText;
                }

                Long minute = millis / (1000 * 60) % 60;
                minuteText = Long.toString(minute);
                if (minuteText.length() == 1) {
                    minuteText = "0" + minuteText;
                }

                Long second = millis / (1000) % 60;
                secondText = Long.toString(second);
                if (secondText.length() == 1) {
                    secondText = "0" + secondText;
                }
                timerValue = hourText + ":" + minuteText + ":" + secondText;
                LocalBroadcastManager.getInstance(activity).sendBroadcast(sleeperTimeIntent);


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
