/*
 * Server status codes held as Strings, so they must be compared with equals against the response
 * text; "0" is not compared as a number.
 */
package com.garnevio.commlib.net;

/**
 * 结合后台，对响应码
 */

public interface ResponseCode {
    String SUCCESS = "0";//这个是成功状态码
    String SIGNATURE_ERROR = "4002";//这个是签名验证失败
    String TIME_ERROR = "4003";
    String ARGUMENT_ERROR = "4001";//参数验证失败
    String TOKEN_EXPIRE = "7008";  //这个是token失效状态
    String TOKEN_EXPIRE1 = "7100";  //这个是token失效状态，需要登出
    String TOKEN_EXPIRE2 = "7009";  //这个是token失效状态
}
