/*
 * Handles phone, SMS and WeChat sign-in. Each method builds a request from req.params(), sends it
 * through mService, applies the shared transformer, subscribes, and hands the subscription to add.
 * Results reach the screen through callbacks on mView. The three sign-in methods share one success
 * path: they copy token, shop_id and level from the response into the UserInfoManager singleton,
 * post a LoginEvent on the default EventBus, and then notify the view. Throwables that reach the
 * second subscribe argument are only printed.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.ResultConsumer
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.contract.WechatContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.req.PhoneLoginReq
import com.garnevio.dexuan.entity.req.SendReq
import com.garnevio.dexuan.entity.req.WxLoginReq
import com.garnevio.dexuan.entity.resp.CheckWechatResp
import com.garnevio.dexuan.entity.resp.PhoneLoginResq
import org.greenrobot.eventbus.EventBus

class WechatPresenter(context: Context, view: WechatContract.View)
    : PresenterNewWrapper<WechatContract.View>(context, view), WechatContract.Presenter {

    /**
     * Passes response.data to the view unchanged, so the view may receive null when the response
     * has no data.
     */
    override fun checkWechat(req: PhoneLoginReq) {
        add(
            mService.checkWechat(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<CheckWechatResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<CheckWechatResp>) {
                        mView.onCheckWechatSuccess(response.data)
                    }
                }, {
                    // Throwables that reach this lambda are printed only, and the view is not
                    // notified.
                    it.printStackTrace()
                })
        )
    }

    override fun register(req: PhoneLoginReq) {
        add(
            mService.register(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<PhoneLoginResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<PhoneLoginResq>) {
                        val data = response.data
                        if (data != null) {
                            //存储用户信息
                            val userInfo = UserInfoManager.getInstance().userInfo
                            userInfo.token = data.token ?:""
                            userInfo.shop_id = data.shop_id ?:""
                            UserInfoManager.getInstance().level = data.level?:""
                            UserInfoManager.getInstance().token = data.token ?:""
                            UserInfoManager.getInstance().shopId = data.shop_id ?:""
                            UserInfoManager.getInstance().userInfo = userInfo
                        }
                        // Posted whether or not data was null, so subscribers hear of the login
                        // before the view does; status "1" and weixin "0" are fixed values.
                        val loginEvent: LoginEvent = LoginEvent()
                        loginEvent.status = "1"
                        loginEvent.weixin  = "0"
                        EventBus.getDefault().post(loginEvent)
                        // data may still be null here, and the view receives it without a check.
                        mView.phoneLoginSuccess(data)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Repeats the storing, event and view steps of register, but calls the phone login endpoint.
     */
    override fun login(req: PhoneLoginReq) {
        add(
            mService.phoneLogin(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<PhoneLoginResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<PhoneLoginResq>) {
                        val data = response.data
                        if (data != null) {
                            //存储用户信息
                            val userInfo = UserInfoManager.getInstance().userInfo
                            userInfo.token = data.token ?:""
                            userInfo.shop_id = data.shop_id ?:""
                            UserInfoManager.getInstance().level = data.level?:""
                            UserInfoManager.getInstance().token = data.token ?:""
                            UserInfoManager.getInstance().shopId = data.shop_id ?:""
                            UserInfoManager.getInstance().userInfo = userInfo
                        }
                        val loginEvent: LoginEvent  = LoginEvent()
                        loginEvent.status = "1"
                        loginEvent.weixin  = "0"
                        EventBus.getDefault().post(loginEvent)
                        mView.phoneLoginSuccess(data)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Calls the WeChat login endpoint with the same success steps as register, so the posted event
     * carries weixin "0" and the view receives phoneLoginSuccess.
     */
    override fun wechetLogin(req: WxLoginReq) {
        add(
            mService.wechetLogin(req.params())
                .compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<PhoneLoginResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<PhoneLoginResq>) {
                        val data = response.data
                        if (data != null) {
                            //存储用户信息
                            val userInfo = UserInfoManager.getInstance().userInfo
                            userInfo.token = data.token ?:""
                            userInfo.shop_id = data.shop_id ?:""
                            UserInfoManager.getInstance().level = data.level?:""
                            UserInfoManager.getInstance().token = data.token ?:""
                            UserInfoManager.getInstance().shopId = data.shop_id ?:""
                            UserInfoManager.getInstance().userInfo = userInfo
                        }
                        val loginEvent: LoginEvent = LoginEvent()
                        loginEvent.status = "1"
                        loginEvent.weixin  = "0"
                        EventBus.getDefault().post(loginEvent)
                        mView.phoneLoginSuccess(data)
                    }
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Subscribes with a ResultConsumer, whose onError override passes code and message to the
     * view's onSendSmsFailed. Success carries no payload, so the response body is not read.
     */
    override fun sendSms(req: SendReq) {
        add(
            mService.sendSms(req.params())
                .compose(transformer)
                .subscribe(object : ResultConsumer<BaseResponse<Any>>(mView){
                    override fun onError(code: String?, msg: String?) {
                        mView.onSendSmsFailed(code, msg)
                    }

                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.onSendSmsSuccess()
                    }

                }, {
                    // Throwables here are only printed and never reach onSendSmsFailed, so the
                    // view gets no failure callback for them.
                    it.printStackTrace()
                })
        )
    }
}
