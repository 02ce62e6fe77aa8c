/*
 * Custom View that draws a horizontal rounded progress bar, with an optional percentage label
 * beneath it and an optional two-circle marker at the current position. The constructors read
 * styled attributes into colors, flags and bar height, then initData copies those into the Paints.
 * onMeasure fixes mBarWidth and the view size, and onDraw uses them to turn progress/max into a
 * pixel length for the filled bar, the label position and the marker. Setters change the shared
 * fields and trigger a redraw, plus a relayout when the size depends on them.
 */
package com.garnevio.commlib.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnevio.commlib.R;
import com.garnevio.commlib.util.BigDecimalUtil;

/**
 * @Description: 带百分比的自定义进度条
 */
public class NumberBelowProgressBar extends View{

    /**
     * 当前进度
     */
    private float progress = 0;

    /**
     * 最大进度
     */
    private float max = 100;

    /**
     * 底层背景画笔
     */
    private Paint paintStart = new Paint();

    /**
     * 进度圆点
     *大圆
     */
    private Paint paintEndBig = new Paint();

    /**
     * 进度圆点
     *小圆
     */
    private Paint paintSmall = new Paint();

    /**
     * 画笔
     */
    private Paint paintInit = new Paint();

    /**
     * 画笔
     */
    private Paint paintText = new Paint();

    /**
     * 进度条高度
     */
    private int mBarHeight = dip2px(8);

    /**
     * 字体大小
     */
    private int mTextSize = sp2px(12);

    /**
     * 比例文字的上边距
     */
    private int mTextMarginTop = dip2px(8);

    /**
     * 控件高度
     */
    private int viewHeight = 0;

    /**
     * 控件宽度
     */
    private int viewWidth = 0;

    /**
     * 进度圆点
     */
    private RectF pieOval;

    /**
     * Inner white circle of the marker, inset 2dp inside pieOval and sharing its centre.
     */
    private RectF pieOvalIn;

    private float textBottomY;

    /**
     * 主color
     */
    private int reachColor;

    /**
     * 次color
     */
    private int unReachColor;

    /**
     * 进度条宽度
     */
    private int mBarWidth;

    /**
     * 文字宽度
     */
    private int textWidth;

    private Context context;

    /**
     * 是否显示进度圆点
     */
    private boolean showOval = true;

    /**
     * 是否显示文本
     */
    private boolean showBelowText = true;

    /**
     * Field initializers such as mBarHeight run after super(), so dip2px and sp2px can already use
     * getContext() there.
     */
    public NumberBelowProgressBar(Context context) {
        this(context, null);
    }


    public NumberBelowProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NumberBelowProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NumberBelowProgressBar);
        showOval = typedArray.getBoolean(R.styleable.NumberBelowProgressBar_showOval, true);
        showBelowText = typedArray.getBoolean(R.styleable.NumberBelowProgressBar_showBelowText, true);
        reachColor = typedArray.getColor(R.styleable.NumberBelowProgressBar_reachColor, ContextCompat.getColor(context, R.color.colorPrimary));
        unReachColor = typedArray.getColor(R.styleable.NumberBelowProgressBar_unReachColor, ContextCompat.getColor(context, R.color.colorVisibleText));
        mBarHeight = (int) typedArray.getDimension(R.styleable.NumberBelowProgressBar_barHeight, dip2px(8));
        typedArray.recycle();
        // Must run after the attributes are read, because the paints take reachColor and
        // unReachColor here (their setters update them later).
        initData();
    }

    /**
     * Colors are copied into the Paints once; the outer marker circle takes colorPrimary directly,
     * so setReachColor does not change it.
     */
    private void initData() {

        paintStart.setColor(unReachColor);
        paintStart.setStrokeWidth(dip2px(1));
        paintStart.setDither(true);
        paintStart.setAntiAlias(true);
        paintStart.setStyle(Paint.Style.FILL);

        paintInit.setColor(reachColor);
        paintInit.setStrokeWidth(dip2px(1));
        paintInit.setAntiAlias(true);
        paintInit.setDither(true);
        paintInit.setStyle(Paint.Style.FILL);

        //白色小圆
        paintSmall.setColor(Color.WHITE);
        paintSmall.setAntiAlias(true);
        paintSmall.setStyle(Paint.Style.FILL);

        //大圆
        paintEndBig.setColor(context.getResources().getColor(R.color.colorPrimary));
        paintEndBig.setAntiAlias(true);
        paintEndBig.setStyle(Paint.Style.FILL);

        paintText.setColor(context.getResources().getColor(R.color.colorSecondaryText));
        paintText.setTextSize(mTextSize);
        paintText.setAntiAlias(true);
        paintText.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // For a given width the bar fills it; with the label on, the measured width is larger by
        // mTextSize plus 60 px, leaving room for a centered label at the far end.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {

            mBarWidth = widthSize;

            if (showBelowText) {

                viewWidth = widthSize + mTextSize + 60 ;
            } else {

                viewWidth = widthSize;
            }
        } else {
            viewWidth = mBarWidth = 0;
        }

        // Wrapping heights stack label, margin, bar and 4dp (2dp above and below the bar); an
        // exact height is taken as given.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {

            if (showBelowText) {

                viewHeight = mTextSize + mTextMarginTop + mBarHeight + dip2px(4);

            } else {

                viewHeight = mBarHeight + dip2px(4);
            }
        } else {
            viewHeight = heightSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // max must be non-zero; percent runs from 0 to 1 because setProgress clamps progress into
        // [0, max].
        float percent = progress / max;     // 百分比

        float percentLength = mBarWidth * percent;  // 当前所走过的距离

        String text = String.valueOf(progress * 100 / max);     // 百分比

        text = BigDecimalUtil.format(text);

        // A whole percentage drops its decimals, e.g. "50.00" becomes "50" and then "50%".
        if (text.endsWith(".00") && text.split("\\.").length > 0) {

            text = text.split("\\.")[0];
        }
        text += "%";

        Boolean isDrawText = false;

        // 文字
        if (0 < progress) {

            isDrawText = true;
        } else {

            // With no progress the label is blank, and isDrawText also keeps the marker from being
            // drawn.
            isDrawText = false;
            text = "";
        }

        // 进度条上下间距
        int distance = dip2px(2);

        // With the label on, the bar's bottom is viewHeight minus label, margin and 2dp; at
        // wrapped height that is mBarHeight + 2dp, so the bar spans exactly mBarHeight from 2dp
        // down.
        if (showBelowText) {

            Rect rect = new Rect();
            paintText.getTextBounds(text, 0, text.length(), rect);
            textWidth = rect.width();

            // The label is centered on x, so near the start it is pinned at half its width to stay
            // inside the left edge: on a 400 px bar at 2% the end is 8 px, and a 20 px wide label
            // is drawn at x = 10.
            if (percentLength < textWidth / 2) {

                canvas.drawText(text, textWidth / 2, mBarHeight + mTextMarginTop + mTextSize / 2 + dip2px(4), paintText);
            } else {

                canvas.drawText(text, percentLength, mBarHeight + mTextMarginTop + mTextSize / 2 + dip2px(4), paintText);
            }

            // 底层画笔画底部
            canvas.drawRoundRect(new RectF(0, distance, mBarWidth, viewHeight - mTextSize - mTextMarginTop - distance), mBarHeight / 2, mBarHeight / 2, paintStart);

            // 画已到达部分
            canvas.drawRoundRect(new RectF(0, distance, percentLength, viewHeight - mTextSize - mTextMarginTop - distance), mBarHeight / 2, mBarHeight / 2, paintInit);
        } else {

            // 底层画笔画底部
            canvas.drawRoundRect(new RectF(0, distance, viewWidth, viewHeight - distance), mBarHeight / 2, mBarHeight / 2, paintStart);
            // The reached part fills the whole view height with corners of half that height, so it
            // stands 2dp beyond the background track above and below.
            canvas.drawRoundRect(new RectF(0, 0, percentLength, viewHeight), viewHeight / 2, viewHeight / 2, paintInit);
        }

        if (showOval) {

            // The outer circle is a square of side mBarHeight + 4dp, centred horizontally at
            // percentLength + 2dp and vertically level with the bar's middle.
            pieOval = new RectF(percentLength - mBarHeight / 2, 0, percentLength + mBarHeight + dip2px(4) - mBarHeight / 2, mBarHeight + dip2px(4));
            // The inner square has side mBarHeight and is inset by 2dp on every side, so a
            // colorPrimary ring about 2dp wide shows around the white dot.
            pieOvalIn = new RectF(percentLength + distance - mBarHeight / 2, distance, percentLength + mBarHeight + distance - mBarHeight / 2, mBarHeight + distance);

            // 画动态进度条的圆点，会挡住上层画笔
            if (isDrawText && progress != max && percentLength > mBarHeight/2) {

                // Drawn only between the ends: progress above 0, below max, and far enough in
                // (percentLength over half the bar height) that the dot does not overhang the left
                // edge.
                canvas.drawArc(pieOval, 0.0f, 360.0f, true, paintEndBig);
                canvas.drawArc(pieOvalIn, 0.0f, 360.0f, true, paintSmall);
            }
        }
    }

    /**
     * Clamps to [0, max]: with max 100, -5 becomes 0 and 150 becomes 100, then the value is stored
     * and redrawn.
     */
    public void setProgress(float progress) {
        if (progress < 0) {

            progress = 0;
        }

        if (progress > getMax()) {

            progress = getMax();
        }

        // After clamping this holds for every number except NaN, which fails all three comparisons
        // and is ignored, leaving the old progress.
        if (progress <= getMax() && progress >= 0) {
            this.progress = progress;

            invalidate();
        }
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public float getMax() {
        return max;
    }

    public int dip2px(float dpValue) {

        final float scale = getContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources()
                        .getDisplayMetrics());
    }

    public int getmBarHeight() {

        return mBarHeight;
    }

    public void setmBarHeight(int mBarHeight) {

        this.mBarHeight = mBarHeight;

        // The wrapped height depends on the bar height, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public int getReachColor() {

        return reachColor;
    }

    /**
     * The Paint is updated too, because initData copied the color only at construction.
     */
    public void setReachColor(int reachColor) {

        this.reachColor = reachColor;
        paintInit.setColor(reachColor);

        invalidate();
    }

    public int getUnReachColor() {

        return unReachColor;
    }

    public void setUnReachColor(int unReachColor) {

        this.unReachColor = unReachColor;
        paintStart.setColor(unReachColor);

        invalidate();
    }

    public boolean isShowOval() {
        return showOval;
    }

    public void setShowOval(boolean showOval) {
        this.showOval = showOval;
        invalidate();
    }

    public boolean isShowBelowText() {
        return showBelowText;
    }

    /**
     * Toggling the label changes both the measured width and height, hence the relayout.
     */
    public void setShowBelowText(boolean showBelowText) {
        this.showBelowText = showBelowText;
        requestLayout();
        invalidate();
    }
}
