package com.garnevio.dexuan.customclass;

/**
 * 倒计时监听. BaseCountDownBean only keeps it beside its MyCountDownTimer; no callback of it is
 * invoked anywhere, so it declares none.
 */
public interface CountDownTimerListener {
}
