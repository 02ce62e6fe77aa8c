package com.garnevio.commlib.base;

/**
 * Envelope of every server answer: {"code": "0", "msg": "...", "data": ...}. code "0" is success
 * (ResponseCode.SUCCESS); data may be null.
 */
public class BaseResponse<T> {

    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
