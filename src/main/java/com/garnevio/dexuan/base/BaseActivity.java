package com.garnevio.dexuan.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.commlib.base.BaseView;
import com.garnevio.commlib.common.IToast;
import com.garnevio.commlib.common.LoadingView;
import com.garnevio.commlib.net.ResponseCode;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.DialogUtil;
import com.garnevio.commlib.util.StatusBarUtil;
import com.garnevio.commlib.util.StringUtil;
import com.garnevio.dexuan.R;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base activity behind the BaseView screens, the activity twin of BaseFragment: context, paging
 * counter, toast / loading / alert helpers, login checks and one CompositeDisposable cleared in
 * onDestroy. It also drives the edge swipe-back through BGASwipeBackHelper; screens that must not
 * swipe away override isSupportSwipeBack().
 */
public class BaseActivity extends AppCompatActivity implements BaseView, BGASwipeBackHelper.Delegate {
    protected Context mContext;
    protected BGASwipeBackHelper mSwipeBackHelper;

    protected int mPageNo = 1;

    private CompositeDisposable compositeDisposable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The swipe-back helper must exist before super.onCreate, and mContext before the subclass
        // calls setContentView (BaseToolBarActivity builds its frame with it).
        mSwipeBackHelper = new BGASwipeBackHelper(this, this);
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Screens that set their own layout id get the status bar applied afterwards;
     * BaseToolBarActivity replaces this method and calls setStatusBar itself.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setStatusBar();
    }

    /**
     * 默认状态栏: white bar with dark icons. Override to change it, or empty to leave the window as is.
     */
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * A String counts as empty when it is null, "" or the literal text "null"; any other object
     * only when it is null.
     */
    public boolean isEmpty(Object obj) {
        if (obj instanceof String) {
            String s = (String) obj;
            return TextUtils.isEmpty(s) || "null".equals(obj);
        } else {
            return null == obj;
        }
    }

    protected boolean isUserLogin() {
        String token = UserInfoManager.getInstance().getToken();
        return !isEmpty(token);
    }

    /**
     * 如果未登录，启动登录页面
     * @return 是否已经登录, false为未登录
     */
    public boolean isLogin() {
        String token = UserInfoManager.getInstance().getToken();
        if (StringUtil.isEmpty(token)) {
            ARouter.getInstance().build("/user/loginactivity")
                    .navigation();
            showToast("请登录!");
            return false;
        }
        return true;
    }

    protected void showAlertDialog(String title, String message, final DialogUtil.DialogButtonClickListener dialogButtonClickListener) {
        AlertDialog alertDialog = DialogUtil.createAlertDialog(mContext, title, message, "确认", "取消", true,
                dialogButtonClickListener);
        alertDialog.show();
    }

    @Override
    public void showLoading() {
        LoadingView.showLoading(this, "正在加载...", true);
    }

    @Override
    public void hideLoading() {
        LoadingView.cancelLoading();
    }

    @Override
    public void onError(String code, String msg) {
        //如果是指定异常，就不显示toast
        if (ResponseCode.TOKEN_EXPIRE.equals(code) || ResponseCode.TOKEN_EXPIRE1.equals(code) || ResponseCode.TOKEN_EXPIRE2.equals(code)) {
            return;
        }
        showToast(msg);
    }

    /**
     * 添加 Disposable 订阅事件, disposed in onDestroy
     */
    protected void addDisposable(Disposable disposable) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 显示 toast，短消息用短时长，长消息用长时长; null or empty text shows nothing.
     */
    protected void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        IToast.Config config = new IToast.Builder()
                .setTextSize(16)
                .setCornerRadius(8)
                .build();
        if (msg.length() < 12) {
            IToast.showShort(msg, config);
        } else {
            IToast.showLong(msg, config);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 是否支持滑动返回
     */
    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutSlide(float slideOffset) {
    }

    @Override
    public void onSwipeBackLayoutCancel() {
    }

    /**
     * 滑动返回执行完毕，销毁当前 Activity
     */
    @Override
    public void onSwipeBackLayoutExecuted() {
        mSwipeBackHelper.swipeBackward();
    }

    @Override
    public void onBackPressed() {
        // 正在滑动返回的时候取消返回按钮事件
        if (mSwipeBackHelper.isSliding()) {
            return;
        }
        mSwipeBackHelper.backward();
    }
}
