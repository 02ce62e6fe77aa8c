/*
 * Receiver for a dialog's clicks, with one callback for confirming and one for cancelling.
 */
package com.garnevio.commlib.interf;

/**
 * 通知，公共的dialog
 * 用于接收dialog的点击，并调用发起方的的具体方法
 */

public interface OnDialogClickListener {
    void onSureClick();

    void onCancleClick();
}
