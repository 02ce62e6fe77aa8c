package com.garnevio.commlib.net;

import com.garnevio.commlib.base.BaseResponse;
import com.garnevio.commlib.base.BaseView;
import com.garnevio.commlib.user.UserInfoManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

/**
 * Handles a server answer: code "0" goes to onSuccess, any other code to onError (by default the
 * view's onError). A token-expired code (7008/7100/7009) first clears the stored session and
 * posts a sticky TokenExpireEvent.
 */
public abstract class SuccessConsumer<T extends BaseResponse<?>> implements Consumer<T> {

    private final BaseView mView;

    public SuccessConsumer(BaseView view) {
        mView = view;
    }

    @Override
    public void accept(T response) {
        String code = response.getCode();
        if (ResponseCode.SUCCESS.equals(code)) {
            onSuccess(response);
            return;
        }
        if (ResponseCode.TOKEN_EXPIRE.equals(code) || ResponseCode.TOKEN_EXPIRE1.equals(code)
                || ResponseCode.TOKEN_EXPIRE2.equals(code)) {
            UserInfoManager.getInstance().clearData();
            EventBus.getDefault().postSticky(new TokenExpireEvent());
        }
        onError(code, response.getMsg());
    }

    public abstract void onSuccess(T response);

    protected void onError(String code, String msg) {
        mView.onError(code, msg);
    }
}
