/*
 * Wraps each activity layout in a full-screen FrameLayout that also holds an inflated toolbar, so
 * a subclass gets a toolbar by calling setContentView with a layout id. The user layout is added
 * first, with a top margin equal to the theme's action bar size, or zero when the theme overlays
 * the action bar. The toolbar layout is then inflated on top, set as the support action bar and
 * handed to onCreateCustomToolBar. The navigation icon closes the activity.
 */
package com.garnevio.dexuan.base;

import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.garnevio.dexuan.R;

/**
 * 自带 ToolBar 功能的基类 activity
 *
 */
public class BaseToolBarActivity extends BaseActivity {

    /**
     * initUserView reads index 0 as the overlay flag and index 1 as the toolbar height, so the
     * order here matters.
     */
    private static int[] ATTRS = new int[]{R.attr.windowActionBarOverlay, R.attr.actionBarSize};

    protected FrameLayout mContentView;
    protected TextView mTitle;
    protected View toolBar;
    public Toolbar mToolbar;
    public View mToolBarDivider;
    private View userView;

    @Override
    public void setContentView(int layoutResID) {
        initContentView();
        initUserView(layoutResID);
        // Passing a View calls the View overload rather than this int overload, so it does not
        // recurse. The user view must already be inside mContentView.
        setContentView(mContentView);

        initToolBar();
        setSupportActionBar(mToolbar);
        onCreateCustomToolBar(mToolbar);

        setStatusBar();
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        mContentView.setFitsSystemWindows(true);
    }

    private void initUserView(int layoutResID) {
        userView = LayoutInflater.from(mContext).inflate(layoutResID, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean overly = typedArray.getBoolean(0, false);
        int toolBarSize = (int) typedArray.getDimension(1,
                mContext.getResources().getDimension(R.dimen.dp48));
        typedArray.recycle();

        // With overlay off and the default 48dp size, the user layout starts 48dp down, just below
        // the toolbar.
        params.topMargin = overly ? 0 : toolBarSize;
        mContentView.addView(userView, params);
    }

    private void initToolBar() {
        // Inflating with mContentView as root attaches the toolbar after the user view, so it is
        // drawn above the content.
        toolBar = LayoutInflater.from(mContext).inflate(R.layout.layout_toolbar, mContentView);
        mToolbar = toolBar.findViewById(R.id.tool_bar);
        mToolbar.setTitle("");
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mToolbar.setNavigationIcon(R.drawable.ic_back_icon);

        mTitle = toolBar.findViewById(R.id.title_tv);
        mToolBarDivider = toolBar.findViewById(R.id.tool_bar_divider);
        if (isToolBarDividerVisible()) {
            mToolBarDivider.setVisibility(View.VISIBLE);
        } else {
            mToolBarDivider.setVisibility(View.GONE);
        }
    }

    protected void onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.setContentInsetsRelative(0, 0);
    }

    protected Toolbar getToolbar(){
        return mToolbar;
    }

    protected void setToolBarTitle(int titleId) {
        mTitle.setText(titleId);
    }

    protected void setToolBarTitle(String title) {
        // Null or empty titles only set the text and keep the current size. Titles of 8 or more
        // characters use 16sp and shorter ones 18sp; a 5-character title, for example, gets 18sp.
        if(TextUtils.isEmpty(title)){
            mTitle.setText(title);
        }else if (title.length() >= 8) {
            mTitle.setText(title);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            mTitle.setText(title);
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * 设置 ToolBar 颜色
     * @param color 颜色资源 id
     */
    protected void setToolBarBackgroundColor(int color) {
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the navigation icon set in initToolBar, so tapping it finishes the
        // activity before the default handling runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * ToolBar 分隔线是否设置为可见
     */
    protected boolean isToolBarDividerVisible() {
        return false;
    }
}
