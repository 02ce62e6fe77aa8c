package com.garnevio.commlib.common;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Countdown driven by a Handler bound to the Looper of the thread that creates the instance;
 * onTick and onFinish run on that thread.
 */
public abstract class MyCountDownTimer {

    /**
     * Elapsed realtime when the countdown should stop.
     */
    private long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;


    private final long mMillisInFuture;

    private final long mCountdownInterval;

    public long getmMillisInFuture() {
        return mMillisInFuture;
    }

    public long getmCountdownInterval() {
        return mCountdownInterval;
    }

    /**
     * @param millisInFuture    The number of millis in the future from the call
     *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
     *                          is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }


    /**
     * Start the countdown.
     */
    public synchronized final MyCountDownTimer start() {
        mCancelled = false;
        // A zero or negative duration calls onFinish directly from start, with no onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;    // 结束时间点
        // A countdown still running is restarted, not run twice.
        mHandler.removeMessages(MSG);
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (MyCountDownTimer.this) {

                if (mCancelled) {
                    return;
                }

                // Remaining time is measured against a fixed stop time, so late messages do not
                // accumulate drift.
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                Log.d("MyCountDownTimer", "millisLeft = " + millisLeft);

                if (millisLeft <= 0) {  // 时间已到
                    onFinish();
                } else {

                    long lastTickStart = SystemClock.elapsedRealtime(); // 检查时间点
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute

                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                    while (delay < 0) delay += mCountdownInterval;

                    // Ticks missed while onTick overran are skipped: with a 1000 ms interval, a
                    // 2300 ms onTick gives -1300, raised to 700. The interval must be positive for
                    // that loop to end.
                    // The last wait ends at the stop time, so onFinish is not late: 500 ms left
                    // waits 500 ms, not a whole interval.
                    delay = Math.max(0, Math.min(delay, mStopTimeInFuture - SystemClock.elapsedRealtime()));
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
