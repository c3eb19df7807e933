/*
 * Converts between millisecond positions, display strings and progress values from 0 to 100 for a
 * seek bar, truncating to whole seconds.
 */
package com.dorredor.radio.musicplayer;

public class Utilities {


    /**
     * Hours appear only when non-zero and minutes are never padded, e.g. 3725000 ms gives "1:2:05"
     * and 65000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";


        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);


        if (hours > 0) {
            finalTimerString = hours + ":";
        }


        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;


        return finalTimerString;
    }


    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = 0.0;


        // Uses whole seconds, e.g. 90500 of 181000 ms gives 90/181, which is 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);


        // A total under 1000 ms makes totalSeconds 0. The double division then gives NaN or
        // Infinity, which intValue turns into 0 or Integer.MAX_VALUE.
        percentage = (((double) currentSeconds) / totalSeconds) * 100;


        return percentage.intValue();
    }


    /**
     * Inverse of getProgressPercentage in whole seconds, e.g. progress 50 of 181000 ms gives 90 s,
     * returned as 90000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double) progress) / 100) * totalDuration);


        return currentDuration * 1000;
    }



}
