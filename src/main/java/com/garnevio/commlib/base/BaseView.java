package com.garnevio.commlib.base;

/**
 * What every screen offers its presenter: loading on/off and the error of a failed request.
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    /**
     * code is the server's answer code (see ResponseCode), msg its text; either may be null.
     */
    void onError(String code, String msg);
}
