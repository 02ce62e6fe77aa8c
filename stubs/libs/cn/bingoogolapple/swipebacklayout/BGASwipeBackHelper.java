/* Stand-in for BGASwipeBackLayout (not served): swipe right from the left edge to close an activity.
 * init(Application, ...) watches activities; a helper made for an activity (in its onCreate) wraps the
 * window's content, once the activity has started, in a layout that drags it along with the finger and,
 * when let go past a third of the width (or flung), reports onSwipeBackLayoutExecuted to the Delegate
 * (which finishes the activity, e.g. with swipeBackward()); otherwise it slides back and reports
 * onSwipeBackLayoutCancel. isSliding() is true from the drag until the content settles. */
package cn.bingoogolapple.swipebacklayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BGASwipeBackHelper {
    /** Helpers of live activities (only once init has run: its callbacks drop them on destroy). */
    private static final Map<Activity, BGASwipeBackHelper> HELPERS = new HashMap<>();
    private static boolean initialized;

    private final Activity activity;
    private final Delegate delegate;
    private boolean sliding;
    private boolean installed;

    /** problemViewClasses (views whose own swipes clash) are not needed here: only the edge starts a swipe. */
    public static void init(Application application, List<Class<? extends View>> problemViewClasses) {
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                BGASwipeBackHelper helper = HELPERS.get(activity);
                if (helper != null) {
                    helper.install();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                HELPERS.remove(activity);
            }
        });
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
        if (initialized) {
            HELPERS.put(activity, this);
        }
    }

    public boolean isSliding() {
        return sliding;
    }

    /** Close the activity the way a back press does, with a slide-out animation. */
    public void backward() {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /** Close the activity after a completed swipe: it has already slid out. */
    public void swipeBackward() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private void install() {
        if (installed || !delegate.isSupportSwipeBack()) {
            return;
        }
        installed = true;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(activity);
        layout.addView(content);
        // first child again: the system bar backgrounds the decor draws after it stay on top
        decor.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private class SwipeLayout extends FrameLayout {
        private final int edge;
        private final int touchSlop;
        private float downX, downY;
        private boolean fromEdge, dragging;
        private VelocityTracker velocity;

        SwipeLayout(Activity activity) {
            super(activity);
            edge = (int) (24 * getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!delegate.isSupportSwipeBack()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= edge && !sliding;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        sliding = true;
                    }
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                // touches no child took: watch them here for a swipe from the edge
                return onInterceptTouchEvent(ev) || fromEdge;
            }
            if (velocity == null) {
                velocity = VelocityTracker.obtain();
            }
            velocity.addMovement(ev);
            View content = getChildAt(0);
            int width = getWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    float x = Math.max(0, Math.min(width, ev.getX() - downX));
                    content.setTranslationX(x);
                    delegate.onSwipeBackLayoutSlide(x / width);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    velocity.computeCurrentVelocity(1000);
                    float flingDp = velocity.getXVelocity() / getResources().getDisplayMetrics().density;
                    velocity.recycle();
                    velocity = null;
                    dragging = false;
                    final boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (content.getTranslationX() > width / 3f || flingDp > 1000);
                    content.animate().translationX(close ? width : 0).setDuration(200)
                            .setUpdateListener(a -> delegate.onSwipeBackLayoutSlide(content.getTranslationX() / width))
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    content.animate().setListener(null).setUpdateListener(null);
                                    sliding = false;
                                    if (close) {
                                        delegate.onSwipeBackLayoutExecuted();
                                    } else {
                                        delegate.onSwipeBackLayoutCancel();
                                    }
                                }
                            });
                    break;
            }
            return true;
        }
    }
}
