/*
 * Shared base for fragments that adds login checks, a loading indicator, alert dialogs, toasts and
 * error handling on top of BaseView. Lifecycle callbacks fill mContext on attach and mActivity in
 * onCreate, and the dialog helpers depend on those two fields. Rx subscriptions added through
 * addDisposable are collected in one lazily created container. That container and the presenter
 * are released in onDestroy. The loading indicator is hidden when the view is destroyed.
 */
package com.garnevio.dexuan.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnevio.commlib.base.BasePresenter;
import com.garnevio.commlib.base.BaseView;
import com.garnevio.commlib.common.IToast;
import com.garnevio.commlib.common.LoadingView;
import com.garnevio.commlib.net.ResponseCode;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.DialogUtil;
import com.garnevio.commlib.util.StringUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment implements BaseView {
    /**
     * Set in onAttach; showAlertDialog builds its dialog from it, so alerts need the fragment to
     * be attached.
     */
    public Context mContext;
    /**
     * Filled in onCreate; the progress-dialog helpers pass it to LoadingView, so they need
     * onCreate to have run.
     */
    public Activity mActivity;
    protected BasePresenter basePresenter;

    protected int mPageNo = 1;
    /**
     * Paging flags for subclasses; onError sets both back to false so a failed request does not
     * leave either one set.
     */
    protected boolean isOnRefresh = false;
    protected boolean isLoadMore = false;

    // toast
    private Toast mToast;
    //等待dialog
    private ProgressDialog mProgressDialog;

    private CompositeDisposable compositeDisposable = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            mActivity = getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The loading view is hidden before the view is torn down, so an indicator started here
        // does not stay on screen after the layout is gone.
        hideDialog();
        super.onDestroyView();
    }

    /**
     * A String counts as empty when it is null, zero-length or the literal text "null":
     * isEmpty("null") is true and isEmpty("0") is false. Any other object is empty only when it is
     * null.
     */
    public boolean isEmpty(Object obj) {
        if (obj instanceof String) {
            String s = (String) obj;
            return TextUtils.isEmpty(s) || "null".equals(obj);
        } else {
            return null == obj;
        }
    }

    /**
     * Checks the token only through isEmpty, so a token stored as "null" also counts as logged
     * out. Unlike isLogin, it does not navigate or show a toast.
     */
    protected boolean isUserLogin() {
        String token = UserInfoManager.getInstance().getToken();
        return !isEmpty(token);
    }

    /**
     * 如果未登录，启动登录页面
     * @return 是否已经登录, false为未登录,
     */
    public boolean isLogin() {
        String token = UserInfoManager.getInstance().getToken();
        if (StringUtil.isEmpty(token)) {
            // With no token, opens the login route through ARouter and shows a toast, then returns
            // false so the caller can stop its action.
            ARouter.getInstance().build("/user/loginactivity")
                    .navigation();
            showToast("请登录!");
            return false;
        }
        return true;
    }

    /**
     * 显示对话框
     */
    protected void showProgressDialog() {
        LoadingView.showLoading(mActivity, "正在加载...", true);
    }

    protected void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    protected void showProgressDialog(String msg, boolean cancelable) {
        LoadingView.showLoading(mActivity, msg, cancelable);
    }

    protected void hideDialog() {
        LoadingView.cancelLoading();
    }

    protected void showAlertDialog(String title, String message, final DialogUtil.DialogButtonClickListener dialogButtonClickListener) {
        showAlertDialog(title, message, "确认", "取消", true, dialogButtonClickListener);
    }

    protected void showAlertDialog(String title, String message, String btnOk, String btnCancel,
                                   boolean isCancelable, final DialogUtil.DialogButtonClickListener dialogButtonClickListener) {
        AlertDialog alertDialog = DialogUtil.createAlertDialog(mContext, title, message, btnOk, btnCancel, isCancelable,
                dialogButtonClickListener);
        alertDialog.show();
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void hideLoading() {
        hideDialog();
    }

    @Override
    public void onError(String code, String throwableMsg) {
        isOnRefresh = false;
        isLoadMore = false;
        //如果是指定异常，就不显示toast
        if (ResponseCode.TOKEN_EXPIRE.equals(code) || ResponseCode.TOKEN_EXPIRE1.equals(code) || ResponseCode.TOKEN_EXPIRE2.equals(code)) {
            return;
        }
        showToast(throwableMsg);
    }

    /**
     * 添加 Disposable 订阅事件
     * @param disposable
     */
    protected void addDisposable(Disposable disposable) {
        // The container is created on the first add. Until then the clear, delete and remove
        // helpers do nothing, and the last two return false.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    /**
     * 清除 Disposable 订阅事件
     * 清除订阅者，按照一定的策略取消所有订阅者之间的订阅关系。该操作并不妨碍将来有新的订阅者加入CompositeDisposable
     */
    protected void clearDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * 删除 Disposable 订阅事件
     * 删除并取消该订阅者，该操作并不妨碍将来同一个订阅者对象还可以重新加入CompositeDisposable
     */
    protected boolean deleteDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            // In RxJava 2, delete detaches the disposable without disposing it, while remove also
            // disposes it; both return whether it was present.
            return compositeDisposable.delete(disposable);
        }
        return false;
    }

    /**
     * 删除 Disposable 订阅事件
     * 从CompositeDisposable中删除并且退订某个单独的订阅者，此方法并不会影响CompositeDisposable本身的状态
     */
    protected boolean removeDisposable(Disposable disposable) {
        if (compositeDisposable != null) {
            return compositeDisposable.remove(disposable);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the presenter and disposes every subscription that was added, once the fragment
        // is destroyed.
        if (null != basePresenter) {
            basePresenter.clear();
        }
        //清空订阅者
        clearDisposable();
    }

    /**
     * 显示 toast，短消息用短时长，长消息用长时长
     *
     * @param msg
     */
    protected void showToast(String msg) {
        // Empty messages are ignored. Fewer than 12 characters gives a short toast and longer text
        // a long one; for example "请登录!" has 4 characters and shows short.
        if (msg.isEmpty()) {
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

    protected void showLong(String msg) {
        IToast.Config config = new IToast.Builder()
                .setTextSize(16)
                .setCornerRadius(8)
                .build();
        // Always shows a long toast, whatever the length, with the same style as showToast.
        IToast.showLong(msg, config);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }
}
