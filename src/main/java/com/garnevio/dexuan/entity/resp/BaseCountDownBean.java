/*
 * Base class for beans that show a countdown. It keeps a status, the milliseconds left, and the
 * timer and listener that drive it, but it starts, stops and counts nothing itself.
 */
package com.garnevio.dexuan.entity.resp;

import com.garnevio.commlib.common.MyCountDownTimer;
import com.garnevio.dexuan.customclass.CountDownTimerListener;

/**
 * 倒计时-基类
 */
public class BaseCountDownBean {
    /**
     * Starts as not started; the only values the code names are 0, 1 and 2, the three constants
     * below.
     */
    private int time_status = TIME_STATUS_NOT_START;//0未开始，1正在进行，2已结束
    private long millisUntilFinished;
    /**
     * Transient, so serializers such as Gson, which skip transient fields by default, leave the
     * listener and timer out; only the status and remaining time travel with the data.
     */
    private transient CountDownTimerListener countDownTimerListener;
    private transient MyCountDownTimer      countDownTimer;

    public static final int TIME_STATUS_NOT_START =0;
    public static final int TIME_STATUS_BEGINED =1;
    public static final int TIME_STATUS_FINISHED =2;

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public CountDownTimerListener getCountDownTimerListener() {
        return countDownTimerListener;
    }

    public void setCountDownTimerListener(CountDownTimerListener countDownTimerListener) {
        this.countDownTimerListener = countDownTimerListener;
    }

    public MyCountDownTimer getCountDownTimer() {
        return countDownTimer;
    }

    public void setCountDownTimer(MyCountDownTimer countDownTimer) {
        this.countDownTimer = countDownTimer;
    }

}
