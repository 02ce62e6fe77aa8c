package com.garnevio.dexuan.customclass;

/**
 * Listener slot of a countdown bean (BaseCountDownBean). Nothing in the app calls a member on it.
 */
public interface CountDownTimerListener {
}
