/*
 * Draws a horizontal rounded progress bar with up to three level markers (a larger dot with a
 * smaller dot on top of it) at 18%, 50% and 82% of the width, plus optional name and threshold
 * labels beneath each marker. Colors and bar height come from XML attributes in the constructor.
 * init supplies the level thresholds, names and the cap fraction, and setProgress supplies the
 * value. Each change calls invalidate, so onDraw maps progress to a filled length, either linearly
 * or piecewise between thresholds. onMeasure sizes the height from the label flags, and setters
 * that change that height also request a new layout.
 */
package com.garnevio.dexuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.utils.TextUtils;
import com.garnevio.commlib.R;
import com.garnevio.dexuan.entity.resp.PersonInfo;

/**
 * 进度条
 */
public class LevelProgressBar extends View {
    /**
     * Current value, kept at zero or above by setProgress; it may exceed max when max is still the
     * default 100.
     */
    private float progress = 0;
    private float max = 100;
    private Context context;
    /**
     * Decides which markers and labels onDraw paints: "2" paints all three, "3" the last two, "4"
     * only the last, and any other value paints just the bar.
     */
    private String level = "2";


    /**
     * 文本的颜色，字体大小
     */
    private Paint paintInit = new Paint();
    private Paint paintStart = new Paint();
    private Paint paintEndBig = new Paint();
    private Paint paintSmall = new Paint();
    private Paint paintText = new Paint();
    /**
     * These initializers call getContext(), which works because field initializers run after the
     * View superclass constructor has stored the context.
     */
    private int mBarHeight = dip2px(8);
    /**
     * Set only in onMeasure to the measured width; onDraw uses it as the full length of the track
     * and of the progress fill.
     */
    private int mBarWidth;
    private int mTextSize = sp2px(11);
    /**
     * mTextSize1 and mTextMarginTop1 are used only in onMeasure to reserve height for the second
     * label row.
     */
    private int mTextSize1 = sp2px(11);
    private int mTextMarginTop = dip2px(5);
    private int mTextMarginTop1 = dip2px(5);


    private int textColor;
    private int reachColor;
    private int unReachColor;
    private int smallOvalColor;
    private int bigOvalColor;
    private int viewHeight = 0;
    private int viewWidth = 0;
    private boolean showBelowText = true;
    private boolean showBelowText1 = true;
    /**
     * When true, progress fills the bar linearly against max; when false, onDraw uses the
     * threshold-based piecewise mapping and ignores max.
     */
    private boolean isProgressAverage = false;

    /**
     * Thresholds are kept as strings because they are drawn as label text; onDraw also parses them
     * with Float.parseFloat, so a non-numeric value throws NumberFormatException during drawing.
     */
    private String level2Value = "600";
    private String level3Value = "10000";
    private String level4Value = "60000";
    private String level2Name = "";
    private String level3Name = "";
    private String level4Name = "";
    /**
     * Fraction of the last 18% segment that the fill may cover beyond the third threshold; init
     * forces it to "0.9" when it is empty or below 0.85.
     */
    private String maxScale = "0.9";


    public LevelProgressBar(Context context) {
        this(context, null);
    }


    public LevelProgressBar(Context context, AttributeSet attrs) {
        // Passing -1 as defStyleAttr means no default style attribute is looked up, so only the
        // XML attributes and the fallback colors below apply.
        this(context, attrs, -1);
    }

    public LevelProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The attributes are read from the commlib R, while the fallback colors come from the
        // app's own R.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LevelProgressBar);
        this.showBelowText = typedArray.getBoolean(R.styleable.LevelProgressBar_showBelowText, true);
        this.reachColor = typedArray.getColor(R.styleable.LevelProgressBar_reachColor,
                ContextCompat.getColor(context, com.garnevio.dexuan.R.color.colorPrimary));
        this.unReachColor = typedArray.getColor(R.styleable.LevelProgressBar_unReachColor,
                ContextCompat.getColor(context, com.garnevio.dexuan.R.color.colorVisibleText));
        this.smallOvalColor = typedArray.getColor(R.styleable.LevelProgressBar_smallOvalColor,
                ContextCompat.getColor(context, com.garnevio.dexuan.R.color.white));
        this.textColor = typedArray.getColor(R.styleable.LevelProgressBar_textColor,
                ContextCompat.getColor(context, com.garnevio.dexuan.R.color.colorSecondaryText));
        this.bigOvalColor = typedArray.getColor(R.styleable.LevelProgressBar_bigOvalColor,
                ContextCompat.getColor(context, com.garnevio.dexuan.R.color.white));
        this.mBarHeight = (int) typedArray.getDimension(R.styleable.LevelProgressBar_barHeight,
                dip2px(8));
        this.isProgressAverage = typedArray.getBoolean(R.styleable.LevelProgressBar_isProgressAverage, false);
        // The TypedArray must be recycled only after every attribute has been read.
        typedArray.recycle();
        initData();
    }


    /**
     * Copies the color fields into the paints. onDraw calls this on every draw, so a color setter
     * followed by invalidate takes effect on the next frame.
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

        paintSmall.setColor(smallOvalColor);
        paintSmall.setAntiAlias(true);
        paintSmall.setStyle(Paint.Style.FILL);

        paintEndBig.setColor(bigOvalColor);
        paintEndBig.setAntiAlias(true);
        paintEndBig.setStyle(Paint.Style.FILL);

        paintText.setColor(textColor);
        paintText.setTextSize(mTextSize);
        paintText.setAntiAlias(true);
        // Center alignment makes each label's x coordinate in onDraw the label's midpoint, so the
        // text is centered under its marker.
        paintText.setTextAlign(Paint.Align.CENTER);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Each of the three modes takes the spec size, so width is always whatever the parent
        // offers; the else branch is reached only for an unknown mode.
        if (modeWidth == MeasureSpec.EXACTLY || modeWidth == MeasureSpec.AT_MOST || modeWidth == MeasureSpec.UNSPECIFIED) {
            viewWidth = sizeWidth;
            mBarWidth = viewWidth;
            if (showBelowText) {
                viewWidth = sizeWidth;
            } else {
                viewWidth = sizeWidth;
            }
        } else {
            viewWidth = 0;
            mBarWidth = 0;
        }

        // For wrap_content the height is built from the parts to be drawn. For example, with
        // density 3 and a font scale of 1, two rows give 33 + 33 + 15 + 15 + 24 + 24 = 144 px. A
        // fixed height uses the spec size.
        if (modeHeight == MeasureSpec.AT_MOST || modeHeight == MeasureSpec.UNSPECIFIED) {
            if (showBelowText) {
                if (showBelowText1) {
                    viewHeight = (mTextSize + mTextSize1 + mTextMarginTop1 + mTextMarginTop + mBarHeight + dip2px(8));//适配
                } else {
                    viewHeight = (mTextSize + mTextMarginTop + mBarHeight + dip2px(4));//适配
                }
            } else {
                viewHeight = mBarHeight + dip2px(4);//适配
            }
        } else {
            viewHeight = sizeHeight;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Refreshing the paints here lets the setters change only fields and still have the new
        // colors drawn.
        initData();
        float currentMovedLen = 0;
        // Linear mode example: with mBarWidth 1000, progress 25 and max 100, the fill is 250 px. A
        // max of zero makes the division produce infinity or NaN.
        if (isProgressAverage) {
            currentMovedLen = (float) (mBarWidth) * (progress / max);
        } else {
            // level marks sit at 18%, 50% and 82% of the bar width
            if (this.progress <= Float.parseFloat(level2Value)) {
                // First segment maps 0..level2Value onto 0..18% of the width; with width 1000 and
                // defaults, progress 300 gives 1000 * 0.18 * 300 / 600 = 90 px.
                currentMovedLen = (float) (mBarWidth * 0.18 * progress / Float.parseFloat(level2Value));
            } else if (this.progress > Float.parseFloat(level2Value) && this.progress <= Float.parseFloat(level3Value)) {
                // Second segment maps level2Value..level3Value onto the next 32%, starting at 18%
                // plus 2dp. With width 1000 and defaults, progress 5300 gives 320 * (4700 / 9400)
                // + 180 = 340 px, plus 2dp.
                currentMovedLen = (float) (mBarWidth * 0.32 * ((progress - Float.parseFloat(level2Value)) / (Float.parseFloat(level3Value) - Float.parseFloat(level2Value))) + mBarWidth * 0.18 + dip2px(2));
            } else if (this.progress > Float.parseFloat(level3Value) && this.progress <= Float.parseFloat(level4Value)) {
                // Third segment starts at half the width plus 2dp and scales progress between
                // level3Value and level4Value the same way.
                currentMovedLen = (float) (mBarWidth * 0.31999999999999995 * ((progress - Float.parseFloat(level3Value)) / (Float.parseFloat(level4Value) - Float.parseFloat(level3Value))) + mBarWidth * 0.5 + dip2px(2));
            } else {
                // Beyond the third threshold the fill starts at the 82% marker, and the remaining
                // 18% is scaled against a fixed ceiling of 200000.
                float preLen = (float) (mBarWidth * 0.8200000000000001);
                float temMovedLen = 0;
                float maxLen = 0;
                temMovedLen = (float) (mBarWidth * 0.18 * ((progress - Float.parseFloat(level4Value)) / (Float.parseFloat("200000") - Float.parseFloat(level4Value))));
                maxLen = (float) (mBarWidth * 0.18 * (Float.parseFloat(maxScale)));

                // The extra length is capped at maxScale of the last segment. With width 1000 and
                // maxScale 0.9, progress 130000 adds 90 px (total 910), while progress 200000
                // would add 180 px but is capped at 162 px (total 982).
                if (temMovedLen <= maxLen) {
                    currentMovedLen = preLen + temMovedLen;
                } else {
                    currentMovedLen = preLen + maxLen;
                }
            }
        }

        // The bar and the dots are offset by 2dp from the top, so the larger dot, which starts at
        // y = 0, can extend above the bar.
        int moveHeight = dip2px(2);
        if ("2".equals(level)) {
            if (showBelowText) {
                if (showBelowText1) {
                    //绘制文字
                    String text1 = level2Name;
                    String text2 = level3Name;
                    String text3 = level4Name;
                    Rect bound = new Rect();
                    Rect bound2 = new Rect();
                    Rect bound3 = new Rect();
                    Rect bound4 = new Rect();
                    Rect bound5 = new Rect();
                    Rect bound6 = new Rect();


                    // The measured bounds are not used for positioning; each label is drawn
                    // centered on its marker's x position.
                    paintText.getTextBounds(text1, 0, text1.length(), bound);
                    paintText.getTextBounds(text2, 0, text2.length(), bound2);
                    paintText.getTextBounds(text3, 0, text3.length(), bound3);

                    paintText.getTextBounds(level2Value, 0, level2Value.length(), bound4);
                    paintText.getTextBounds(level3Value, 0, level3Value.length(), bound5);
                    paintText.getTextBounds(level4Value, 0, level4Value.length(), bound6);

                    int wSize = bound.width();
                    int wSize2 = bound2.width();
                    int wSize3 = bound3.width();

                    int wSize4 = bound4.width();
                        int wSize5 = bound5.width();
                        int wSize6 = bound6.width();


                        // Name row baseline: below the bar by the top margin plus half the text
                        // size plus 4dp. The threshold value row, drawn next, sits a full text
                        // size plus 8dp and a second margin below the bar.
                        canvas.drawText(text1, viewWidth * 0.18F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level2Value, viewWidth * 0.18F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);

                    canvas.drawText(text2, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level3Value, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);

                    canvas.drawText(text3, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level4Value, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);
                } else {
                    // Names-only variant: the same three positions, but without the threshold
                    // value row.
                    String text1 = level2Name;
                    String text2 = level3Name;
                    String text3 = level4Name;
                    Rect bound = new Rect();
                    Rect bound2 = new Rect();
                    Rect bound3 = new Rect();

                    paintText.getTextBounds(text1, 0, text1.length(), bound);
                    paintText.getTextBounds(text2, 0, text2.length(), bound2);
                    paintText.getTextBounds(text3, 0, text3.length(), bound3);

                    int wSize = bound.width();
                    int wSize2 = bound2.width();
                    int wSize3 = bound3.width();


                    canvas.drawText(text1, viewWidth * 0.18F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(text2, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(text3, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                }
            }
        } else if ("3".equals(level)) {
            // Level "3" omits the first marker's labels and draws only the 50% and 82% positions.
            if (showBelowText) {
                if (showBelowText1) {
                    String text2 = level3Name;
                    String text3 = level4Name;
                    Rect bound2 = new Rect();
                    Rect bound3 = new Rect();
                    Rect bound5 = new Rect();
                    Rect bound6 = new Rect();

                    paintText.getTextBounds(text2, 0, text2.length(), bound2);
                    paintText.getTextBounds(text3, 0, text3.length(), bound3);
                    paintText.getTextBounds(level3Value, 0, level3Value.length(), bound5);
                    paintText.getTextBounds(level4Value, 0, level4Value.length(), bound6);

                    int wSize2 = bound2.width();
                    int wSize3 = bound3.width();
                    int wSize5 = bound5.width();
                    int wSize6 = bound6.width();

                    canvas.drawText(text2, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level3Value, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);
                    canvas.drawText(text3, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level4Value, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);
                } else {
                    String text2 = level3Name;
                    String text3 = level4Name;
                    Rect bound2 = new Rect();
                    Rect bound3 = new Rect();

                    paintText.getTextBounds(text2, 0, text2.length(), bound2);
                    paintText.getTextBounds(text3, 0, text3.length(), bound3);

                    int wSize2 = bound2.width();
                    int wSize3 = bound3.width();

                    canvas.drawText(text2, viewWidth * 0.5F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(text3, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                }
            }
        } else if ("4".equals(level)) {
            // Level "4" labels only the last marker at 82%.
            if (showBelowText) {
                if (showBelowText1) {
                    String text3 = level4Name;
                    Rect bound3 = new Rect();
                    Rect bound6 = new Rect();

                    paintText.getTextBounds(text3, 0, text3.length(), bound3);
                    paintText.getTextBounds(level4Value, 0, level4Value.length(), bound6);

                    int wSize3 = bound3.width();
                    int wSize6 = bound6.width();
                    canvas.drawText(text3, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                    canvas.drawText(level4Value, viewWidth * 0.82F,
                            mBarHeight + mTextMarginTop * 2 + mTextSize + dip2px(8), paintText);
                } else {
                    String text3 = level4Name;
                    Rect bound3 = new Rect();

                    paintText.getTextBounds(text3, 0, text3.length(), bound3);

                    int wSize3 = bound3.width();
                    canvas.drawText(text3, viewWidth * 0.82F, mBarHeight + mTextMarginTop + mTextSize / 2f + dip2px(4), paintText);
                }
            }
        }

        // 绘制背景圆角
        RectF rect_bg = null;
        RectF rect_reach = null;
        if (showBelowText) {
            if (showBelowText1) {
                // The track spans the full bar width, from y = 2dp down to mBarHeight, so its
                // visible thickness is mBarHeight minus 2dp.
                rect_bg = new RectF(0, moveHeight, mBarWidth, mBarHeight);
                rect_reach = new RectF(0, moveHeight, currentMovedLen, mBarHeight);
            } else {
                rect_bg = new RectF(0, moveHeight, mBarWidth, mBarHeight);
                rect_reach = new RectF(0, moveHeight, currentMovedLen, mBarHeight);
            }
        } else {
            // Without labels the track uses viewWidth, which onMeasure sets to the same value as
            // mBarWidth.
            rect_bg = new RectF(0, moveHeight, viewWidth, mBarHeight);
            rect_reach = new RectF(0, moveHeight, currentMovedLen, mBarHeight);
        }
        // The track is drawn first and the fill over it. The corner radius uses integer division
        // of mBarHeight, so an odd height rounds the radius down.
        canvas.drawRoundRect(rect_bg, mBarHeight / 2, mBarHeight / 2, paintStart);
        canvas.drawRoundRect(rect_reach, mBarHeight / 2, mBarHeight / 2, paintInit);

        // Marker positions use the same 18%, 50% and 82% fractions as the labels and the piecewise
        // fill, so the fill reaches a marker exactly at a threshold, give or take the 2dp offset.
        float oval2X = viewWidth * 0.18F;
        float oval3X = viewWidth * 0.5F;
        float oval4X = viewWidth * 0.82F;

        //大的
        RectF oval2L = new RectF(oval2X - mBarHeight / 2, 0, oval2X + mBarHeight + dip2px(4) - mBarHeight / 2, mBarHeight + dip2px(2) + moveHeight);
        RectF oval3L = new RectF(oval3X - mBarHeight / 2, 0, oval3X + mBarHeight + dip2px(4) - mBarHeight / 2, mBarHeight + dip2px(2) + moveHeight);
        RectF oval4L = new RectF(oval4X - mBarHeight / 2, 0, oval4X + mBarHeight + dip2px(4) - mBarHeight / 2, mBarHeight + dip2px(2) + moveHeight);

        //小的
        RectF oval2S = new RectF(oval2X + moveHeight - mBarHeight / 2, moveHeight, oval2X + mBarHeight + moveHeight - mBarHeight / 2, mBarHeight + moveHeight);
        RectF oval3S = new RectF(oval3X + moveHeight - mBarHeight / 2, moveHeight, oval3X + mBarHeight + moveHeight - mBarHeight / 2, mBarHeight + moveHeight);
        RectF oval4S = new RectF(oval4X + moveHeight - mBarHeight / 2, moveHeight, oval4X + mBarHeight + moveHeight - mBarHeight / 2, mBarHeight + moveHeight);

        // The larger dots are drawn before the smaller ones so the smaller dots stay visible. A
        // sweep of 360 with useCenter gives a full filled circle.
        if ("2".equals(level)) {
            canvas.drawArc(oval2L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval3L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval4L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval2S, 0, 360, true, paintSmall);
            canvas.drawArc(oval3S, 0, 360, true, paintSmall);
            canvas.drawArc(oval4S, 0, 360, true, paintSmall);
        } else if ("3".equals(level)) {
            canvas.drawArc(oval3L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval4L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval3S, 0, 360, true, paintSmall);
            canvas.drawArc(oval4S, 0, 360, true, paintSmall);
        } else if ("4".equals(level)) {
            canvas.drawArc(oval4L, 0, 360, true, paintEndBig);
            canvas.drawArc(oval4S, 0, 360, true, paintSmall);
        }
    }


    /**
     * Must be called before drawing in threshold mode to supply real thresholds; the fields keep
     * their defaults until then. Each null bean or empty growth value falls back to the default
     * threshold for that level.
     */
    public void init(String level, String maxScale, PersonInfo.ScaleLevelBean scaleLevelBean,//level  2 3 4
                     PersonInfo.ScaleLevelBean level3Bean, PersonInfo.ScaleLevelBean level4Bean) {
        if (TextUtils.isEmpty(maxScale)) {
            this.maxScale = "0.9";
        } else if (Float.parseFloat(maxScale) < 0.85) {
            this.maxScale = "0.9";
        } else {
            this.maxScale = maxScale;
        }
        this.level = level;
        if (scaleLevelBean != null) {
            if (TextUtils.isEmpty(scaleLevelBean.getGrowth())) {
                this.level2Value = "600";
            } else {
                this.level2Value = scaleLevelBean.getGrowth();
            }
            // The name is taken from the bean as is; onDraw calls length() on it when labels are
            // shown.
            this.level2Name = scaleLevelBean.getLevel_name();
        } else {
            this.level2Value = "600";
            this.level2Name = "";
        }

        if (level3Bean != null) {
            if (TextUtils.isEmpty(level3Bean.getGrowth())) {
                this.level3Value = "10000";
            } else {
                this.level3Value = level3Bean.getGrowth();
            }
            this.level3Name = level3Bean.getLevel_name();
        } else {
            this.level3Value = "10000";
            this.level3Name = "";
        }

        if (level4Bean != null) {
            if (TextUtils.isEmpty(level4Bean.getGrowth())) {
                this.level4Value = "60000";
            } else {
                this.level4Value = level4Bean.getGrowth();
            }
            this.level4Name = level4Bean.getLevel_name();
        } else {
            this.level4Value = "60000";
            this.level4Name = "";
        }
        // Only a redraw is requested, because the thresholds and names do not change the measured
        // size.
        invalidate();
    }

    public void setProgress(float progress) {
        // Negative input is clamped to zero before comparing against max.
        if (progress < 0) {
            progress = 0;
        }
        // Values above max are clamped to max, except when max equals 100 (the default), where the
        // raw value is kept so threshold mode can exceed it. For example, max 200 and input 300
        // give 200, while max 100 and input 5000 give 5000.
        this.progress = (progress > getMax()) ? (getMax() == 100 ? progress : getMax()) : progress;
        invalidate();
    }

    /**
     * Max is used only in linear mode and by the clamp in setProgress; changing it does not
     * re-clamp the current progress.
     */
    public void setMax(float max) {
        this.max = max;
        invalidate();
    }


    public int getTextColor() {
        return textColor;
    }

    /**
     * The paint is updated on the next draw, because onDraw calls initData.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }


    public float getProgress() {
        return progress;
    }

    public float getMax() {
        return max;
    }

    /**
     * 根据手机分辨率从DP转成PX
     */
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating; for example, at density 3,
        // 8dp gives 24.5, which truncates to 24 px.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int sp2px(float spValue) {
        // Unlike dip2px, this truncates without rounding and follows the user's font scale as well
        // as the screen density.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getContext().getResources().getDisplayMetrics());
    }


    public int getmBarHeight() {
        return mBarHeight;
    }

    /**
     * The measured height depends on the bar height, so the view is laid out again.
     */
    public void setmBarHeight(int mBarHeight) {
        this.mBarHeight = mBarHeight;
        requestLayout();
        invalidate();
    }

    public int getReachColor() {
        return reachColor;
    }

    public void setReachColor(int reachColor) {
        this.reachColor = reachColor;
        invalidate();
    }

    public int getUnReachColor() {
        return unReachColor;
    }

    public void setUnReachColor(int unReachColor) {
        this.unReachColor = unReachColor;
        invalidate();
    }


    public int getSmallOvalColor() {
        return smallOvalColor;
    }

    public void setSmallOvalColor(int smallOvalColor) {
        this.smallOvalColor = smallOvalColor;
        invalidate();
    }

    public int getBigOvalColor() {
        return bigOvalColor;
    }

    public void setBigOvalColor(int bigOvalColor) {
        this.bigOvalColor = bigOvalColor;
        invalidate();
    }

    public boolean isShowBelowText1() {
        return showBelowText1;
    }

    /**
     * There is no XML attribute for this flag; it is set only here. onMeasure also reads it, so
     * the view is laid out again.
     */
    public void setShowBelowText1(boolean showBelowText1) {
        this.showBelowText1 = showBelowText1;
        requestLayout();
        invalidate();
    }

    public boolean isShowBelowText() {
        return showBelowText;
    }

    /**
     * Also changes the height computed in onMeasure, so the view is laid out again.
     */
    public void setShowBelowText(boolean showBelowText) {
        this.showBelowText = showBelowText;
        requestLayout();
        invalidate();
    }
}
