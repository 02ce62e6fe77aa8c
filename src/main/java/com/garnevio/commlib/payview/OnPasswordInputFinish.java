/*
 * Password entry callbacks: inputFinish receives the completed password string, and findPwd is a
 * separate action.
 */
package com.garnevio.commlib.payview;

/**
 * 输入完成调用.
 */

public interface OnPasswordInputFinish {
    /**
     * 输入完成调用
     */
    void inputFinish(String psw);

    void findPwd();
}
