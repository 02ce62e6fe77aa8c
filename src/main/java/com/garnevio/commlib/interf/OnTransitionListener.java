/*
 * Implements every Transition.TransitionListener callback as a no-op, so a subclass overrides only
 * the events it handles; because the class is abstract, it must be subclassed even when nothing is
 * overridden.
 */
package com.garnevio.commlib.interf;

import android.transition.Transition;

/**
 * Transition.TransitionListener with empty callbacks; override the ones needed.
 */
public abstract class OnTransitionListener implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
