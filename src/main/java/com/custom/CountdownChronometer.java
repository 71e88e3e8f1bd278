/*
 * A Chronometer set to count down; start(millis) puts its base millis ahead of now, so
 * start(90000) shows 01:30 and counts toward zero.
 */
package com.custom;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

/** Counts down to zero. */
public class CountdownChronometer extends Chronometer {

    public CountdownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCountDown(true);
    }

    public void start(long millis) {
        setBase(SystemClock.elapsedRealtime() + millis);
        start();
    }
}
