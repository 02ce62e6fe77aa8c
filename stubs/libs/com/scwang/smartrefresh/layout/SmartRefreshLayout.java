/* Stand-in for SmartRefreshLayout 1.x (not served): a layout holding a header (MaterialHeader), the
 * content and a footer (ClassicsFooter), as XML children in any order. Pulling the content down past
 * the header and letting go calls onRefresh; scrolling a RecyclerView content to its end, or pulling
 * it up past the footer, calls onLoadMore while load-more is on and not ended by
 * finishLoadMoreWithNoMoreData (finishRefresh starts paging anew). finish* put the content back. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private MaterialHeader header;
    private ClassicsFooter footer;
    private View content;
    private View scrollTarget;
    private OnRefreshLoadMoreListener listener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int state = IDLE;
    /** Translation of the content: above 0 the header shows, below 0 the footer. */
    private float offset;
    private float downY, lastY;
    private boolean dragging, pullDown;
    private final int touchSlop;
    private ValueAnimator animator;

    /**
     * This stub has only the XML-inflation constructor, so the layout cannot be built from a
     * Context alone. The SmartRefreshLayout library class also has a SmartRefreshLayout(Context)
     * constructor for creating it in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MaterialHeader) {
                header = (MaterialHeader) child;
            } else if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else {
                content = child;
            }
        }
        if (header == null) {
            addView(header = new MaterialHeader(getContext()));
        }
        if (footer == null) {
            addView(footer = new ClassicsFooter(getContext()));
        }
        RecyclerView list = findList(content);
        scrollTarget = list != null ? list : content;
        if (list != null) {
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
        updateFooter();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- RefreshLayout ----

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        noMoreData = false;
        if (state == REFRESHING) {
            state = IDLE;
            header.setRefreshing(false);
            animateTo(0);
        }
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            animateTo(0);
        }
        updateFooter();
        return this;
    }

    /** A failed page: the footer goes back to idle, so pulling up asks again. */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // This stub ignores the success flag, so a failed page ends exactly like a successful one
        // and the footer returns to its idle text. In the library, a failed load makes
        // ClassicsFooter show a load-failed message instead.
        return finishLoadMore();
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        noMoreData = true;
        return finishLoadMore();
    }

    // ---- states ----

    private boolean canLoadMore() {
        return state == IDLE && enableLoadMore && !noMoreData && listener != null;
    }

    private void startLoadMore() {
        state = LOADING;
        updateFooter();
        animateTo(-footer.getHeight());
        listener.onLoadMore(this);
    }

    private void updateFooter() {
        footer.setText(noMoreData ? "没有更多数据了" : state == LOADING ? "正在加载..." : "上拉加载更多");
    }

    private void moveTo(float value) {
        offset = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        header.setTranslationY(Math.max(0f, value));
        footer.setTranslationY(Math.min(0f, value));
        if (state == IDLE && value > 0) {
            header.onPull(value / Math.max(1, header.getHeight()));
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.start();
    }

    // ---- touch ----

    /** Down: the content is at its top. Up: at its end, with load-more on (it loads or says no more). */
    private boolean canPull(float dy) {
        if (state != IDLE || listener == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return scrollTarget == null || !scrollTarget.canScrollVertically(-1);
        }
        return enableLoadMore && (scrollTarget == null || !scrollTarget.canScrollVertically(1));
    }

    private void startDrag(float y) {
        dragging = true;
        pullDown = y > downY;
        lastY = y;
        if (animator != null) {
            animator.cancel();
        }
        updateFooter();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull(ev.getY() - downY)) {
                    startDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!canPull(y - downY)) {
                        return true;
                    }
                    startDrag(y);
                }
                float next = offset + (y - lastY) * 0.5f;
                lastY = y;
                moveTo(pullDown ? Math.max(0f, Math.min(next, header.getHeight() * 2f))
                        : Math.min(0f, Math.max(next, -footer.getHeight() * 2f)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
        }
        return true;
    }

    private void release() {
        if (pullDown && offset >= header.getHeight()) {
            state = REFRESHING;
            header.setRefreshing(true);
            animateTo(header.getHeight());
            listener.onRefresh(this);
        } else if (!pullDown && -offset >= footer.getHeight() && canLoadMore()) {
            startLoadMore();
        } else {
            animateTo(0);
        }
    }

    // ---- measure / layout: the content fills the layout, the header sits above it, the footer below ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int h = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (content != null) {
            content.measure(w, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(w, unspecified);
        footer.measure(w, unspecified);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = getWidth() - getPaddingRight(), bottom = getHeight() - getPaddingBottom();
        if (content != null) {
            content.layout(left, top, right, bottom);
        }
        header.layout(left, top - header.getMeasuredHeight(), right, top);
        footer.layout(left, bottom, right, bottom + footer.getMeasuredHeight());
    }
}
