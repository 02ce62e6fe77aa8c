/*
 * Shows a list of pictures full screen in a ViewPager, one ZoomImageView per page, with an
 * "n/total" counter near the bottom. start packs the pictures, the start index and the
 * tap-to-close flag into the Intent. onCreate reads them back, clamps the index, builds the views
 * in code and wires up the adapter and the page listener. Each page view keeps its own Matrix: fit
 * sets the base scale whenever the drawable or the size changes, pinch, double-tap and drag change
 * it, and constrain pulls the picture back into place after each change. Horizontal drags go to
 * the pager unless a zoomed picture can still move that way.
 */
package com.garnevio.commlib.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * @Description: 大图预览: full-screen pager of the pictures, starting at position, with pinch and
 * double-tap zoom and a "2/5" counter. With isSingleFling a tap on the picture closes it;
 * otherwise Back does. Started with no pictures it closes at once (used to start its process
 * early). Images come from ZoomMediaLoader's loader.
 */
public class PrePictureActivity extends Activity {

    /**
     * Intent extra keys; start writes them and onCreate reads them, so both sides must use the
     * same names.
     */
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_SINGLE_FLING = "singleFling";

    /**
     * Same as the four-argument start with isSingleFling false, so a tap leaves the pictures open.
     */
    public static void start(Context context, ArrayList<ImgInfo> images, int position) {
        start(context, images, position, false);
    }

    public static void start(Context context, ArrayList<ImgInfo> images, int position, boolean isSingleFling) {
        Intent intent = new Intent(context, PrePictureActivity.class)
                .putParcelableArrayListExtra(EXTRA_IMAGES, images)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_SINGLE_FLING, isSingleFling);
        // A Context that is not an Activity has no task to launch into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK here.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Passing 0 and 0 turns off the opening animation; only an Activity has
        // overridePendingTransition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty list finishes at once, also with no animation, before any window flag or
        // view is set.
        final ArrayList<ImgInfo> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        if (images == null || images.isEmpty()) {
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final boolean singleFling = getIntent().getBooleanExtra(EXTRA_SINGLE_FLING, false);
        // Clamps the start index into the list: with 5 pictures, 9 becomes 4 and -2 becomes 0.
        int position = Math.max(0, Math.min(images.size() - 1, getIntent().getIntExtra(EXTRA_POSITION, 0)));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        root.addView(pager);
        final TextView counter = new TextView(this);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Converts 32dp to pixels with the screen density, e.g. 96px at density 3.
        lp.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(counter, lp);
        // The counter shows only when there is more than one picture.
        counter.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                // Builds a new view for each page; its tap callback is finish only when
                // singleFling is set, and otherwise null, so onSingleTapConfirmed does nothing.
                ZoomImageView imageView = new ZoomImageView(PrePictureActivity.this, singleFling ? () -> finish() : null);
                container.addView(imageView);
                // Loading is left to the loader held by ZoomMediaLoader; when that loader sets a
                // drawable through setImageDrawable, the view fits it to the page.
                ZoomMediaLoader.getInstance().getLoader().displayImage(imageView, images.get(index).getUrl());
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                // Views the pager drops leave the container; revisiting that page builds a new
                // view and loads the picture again.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                counter.setText((index + 1) + "/" + images.size());
            }
        });
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(position, false);
        // The counter is set here because onPageSelected does not fire for the page that is
        // already current, e.g. position 0 on a new pager.
        counter.setText((position + 1) + "/" + images.size());
    }

    /**
     * An ImageView that fits its picture to the screen and lets it be zoomed (1x-4x) and moved.
     */
    static class ZoomImageView extends ImageView {

        /**
         * The upper zoom bound as a multiple of baseScale, so at most four times the fitted size.
         */
        private static final float MAX_ZOOM = 4f;

        /**
         * A single transform for drawing and for the bounds maths; every change to it ends in
         * setImageMatrix, through fit or constrain.
         */
        private final Matrix matrix = new Matrix();
        /**
         * A reused buffer for reading the matrix in scale().
         */
        private final float[] values = new float[9];
        private final ScaleGestureDetector scaleDetector;
        private final GestureDetector gestureDetector;
        /**
         * The scale at which the whole picture fits in the view; it is both the lower zoom bound
         * and the point isZoomed measures from.
         */
        private float baseScale = 1f;

        ZoomImageView(Context context, final Runnable onTap) {
            super(context);
            // MATRIX makes setImageMatrix place the picture; with the other scale types ImageView
            // computes its own placement.
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Each pinch step multiplies the scale by the detector's step factor, around
                    // the centre of the fingers.
                    zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // Drags move the picture only while it is zoomed; at the fitted scale there is
                    // nothing to move.
                    if (isZoomed()) {
                        // onScroll distances run from the new point back to the old one, so they
                        // are negated to make the picture follow the finger.
                        matrix.postTranslate(-dx, -dy);
                        constrain();
                    }
                    return true;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // A double-tap toggles the zoom: a zoomed picture goes back to the fit, and an
                    // unzoomed one doubles around the tap point. For example, base 0.5 at scale
                    // 0.5 goes to 1.0, which is below the 2.0 cap.
                    if (isZoomed()) {
                        fit();
                    } else {
                        zoomBy(2f, e.getX(), e.getY());
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // This callback waits until a double-tap is ruled out, so a double-tap zooms
                    // without closing the screen.
                    if (onTap != null) {
                        onTap.run();
                    }
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            // A new picture gets a new fit, which drops any zoom left over from the previous one.
            fit();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is known only after layout, so fitting here sets the scale once the view
            // has a width.
            fit();
        }

        private void fit() {
            Drawable d = getDrawable();
            // There is nothing to fit without a drawable, a laid-out view and positive intrinsic
            // sizes. The matrix itself is null only if this runs from ImageView's constructor,
            // before this class's field initialisers have run.
            if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            // A contain-style fit with centring: a 2000x1000 picture in a 1080x1920 view gets
            // min(0.54, 1.92) = 0.54, so it becomes 1080x540 and moves down by (1920-540)/2 = 690.
            baseScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.setScale(baseScale, baseScale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * baseScale) / 2,
                    (getHeight() - d.getIntrinsicHeight() * baseScale) / 2);
            setImageMatrix(matrix);
        }

        private float scale() {
            matrix.getValues(values);
            // Only equal x and y scales and translations are ever applied, so the x scale alone
            // gives the zoom.
            return values[Matrix.MSCALE_X];
        }

        private boolean isZoomed() {
            // The 1% margin keeps float drift, after zooming back to the base, from being read as
            // zoomed.
            return scale() > baseScale * 1.01f;
        }

        private void zoomBy(float factor, float x, float y) {
            if (getDrawable() == null) {
                return;
            }
            // Clamps the result to between baseScale and 4 times baseScale, then applies only the
            // ratio still needed: with base 0.54, scale 2.0 and factor 1.5, the target is 2.16 and
            // f = 1.08.
            float target = Math.max(baseScale, Math.min(baseScale * MAX_ZOOM, scale() * factor));
            float f = target / scale();
            matrix.postScale(f, f, x, y);
            constrain();
        }

        private RectF imageRect() {
            Drawable d = getDrawable();
            // The picture's bounds in view pixels after the matrix is applied; an empty rect when
            // there is no drawable.
            RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
            matrix.mapRect(r);
            return r;
        }

        /**
         * Keeps the picture centred while smaller than the view and its edges at the view's edges
         * while larger.
         */
        private void constrain() {
            RectF r = imageRect();
            float dx = 0, dy = 0;
            // When the picture is no wider than the view, it is centred: a width of 1080 and a
            // picture 540 wide at left 100 give dx = 270 - 100 = 170. When it is wider, any gap at
            // the left or right edge is closed instead.
            if (r.width() <= getWidth()) {
                dx = (getWidth() - r.width()) / 2 - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < getWidth()) {
                dx = getWidth() - r.right;
            }
            if (r.height() <= getHeight()) {
                dy = (getHeight() - r.height()) / 2 - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < getHeight()) {
                dy = getHeight() - r.bottom;
            }
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }

        /**
         * While zoomed, horizontal drags move the picture until its edge is reached; then the pager
         * turns the page.
         */
        @Override
        public boolean canScrollHorizontally(int direction) {
            // At the fitted scale the view claims no scroll, so the ViewPager takes every
            // horizontal drag as a page turn.
            if (!isZoomed()) {
                return false;
            }
            RectF r = imageRect();
            // A positive direction asks about content past the right edge; the 1px slack keeps
            // float rounding at an edge from blocking the page turn.
            return direction > 0 ? r.right > getWidth() + 1 : r.left < -1;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Both detectors see every event; returning true keeps the rest of the gesture's
            // events coming to this view.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
