/*
 * Handles paying for an order. pay asks the server for payment data and returns it, tagged with
 * the response code, to the view. The view can then pass that WxPayResp to aliPay or wxPay to
 * launch the matching client SDK. sharePay and getPayTypeList are plain request-to-view calls.
 * aliPay returns its Observable to the caller instead of passing it to add.
 */
package com.garnevio.dexuan.presenter

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.ResultConsumer
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.contract.GoodsPayContract
import com.garnevio.dexuan.entity.req.PayReq
import com.garnevio.dexuan.entity.req.PayTypeReq
import com.garnevio.dexuan.entity.resp.AliPayResult
import com.garnevio.dexuan.entity.resp.PayTypeResq
import com.garnevio.dexuan.entity.resp.SharePayResq
import com.garnevio.dexuan.entity.resp.WxPayResp
import com.garnevio.dexuan.manager.WechatManager
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 下单支付
 */
class OrderPayPresenter(context: Context, view: GoodsPayContract.View) : PresenterWrapper<GoodsPayContract.View>(context, view), GoodsPayContract.Presenter {
    override fun sharePay(req: PayReq) {
        add(getMService().sharePay(req.params()).compose(transformer)
                .subscribe(object : SuccessConsumer<BaseResponse<SharePayResq>>(mView){
                    override fun onSuccess(response: BaseResponse<SharePayResq>) {
                        mView.onSharePaySuccess(response.data)
                    }

                },Consumer { it.printStackTrace() }))
    }

    override fun getPayTypeList(req: PayTypeReq) {
        add(getMService().getPayTypeList(req.params()).compose(transformer)
                .subscribe(object :SuccessConsumer<BaseResponse<List<PayTypeResq>>>(mView){
                    override fun onSuccess(response: BaseResponse<List<PayTypeResq>>) {
                        mView.onGetPayTypeList(response.data)
                    }
                },Consumer { it.printStackTrace() }))
    }

    /**
     * 支付宝支付
     * @param data WxPayResp
     * @return Observable<AliPayResult>
     */
    override fun aliPay(data: WxPayResp?): Observable<AliPayResult> {
        // The !! runs at call time, so a null data throws here before any Observable exists.
        return Observable.just(data!!)
                .filter {
                    // A null sign makes the stream complete empty, with no result and no error.
                    it.sign != null
                }.map {
                    // If mContext is not an Activity, the cast fails inside map and reaches the
                    // subscriber as onError.
                    val alipay = PayTask(mContext as Activity)
                    // payV2 blocks until the Alipay flow ends, which is why this runs on a new
                    // thread. Its result is round-tripped through JSON to fill AliPayResult.
                    GsonUtil.parseJson(GsonUtil.toJsonStr(alipay.payV2(it.sign, true)),AliPayResult::class.java)
                }.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun wxPay(data: WxPayResp) {
        val wechatManager = WechatManager.getInstance(mContext)
        // Returns quietly when WeChat is missing, with no toast here.
        if (!wechatManager.isWxInstalled) return
        val wxapi: IWXAPI = WXAPIFactory.createWXAPI(mContext, data.appid)
        // Stops with a toast when the installed WeChat is too old to pay.
        if (wxapi.wxAppSupportAPI < Build.PAY_SUPPORTED_SDK_INT) {
            toast("您的微信不支持微信支付")
            return
        }
        try {
            // The fully qualified name keeps this SDK PayReq apart from the imported entity
            // PayReq.
            val req = com.tencent.mm.opensdk.modelpay.PayReq().apply {
                appId = data.appid
                partnerId = data.partnerid
                prepayId = data.prepayid
                nonceStr = data.noncestr
                timeStamp = data.timestamp
                packageValue = data.pack
                sign = data.sign
            }
            wxapi.sendReq(req)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 支付订单
     * @param req PayReq
     */
    override fun pay(req: PayReq) {
        add(getMService().orderPay(req.params())
                .compose(transformer)
                .subscribe(object : ResultConsumer<BaseResponse<WxPayResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<WxPayResp>) {
                        // The response code is copied into tag so the view can tell this reply
                        // apart from the error path.
                        response.data.tag = response.code
                        mView.onOrderPaySuccess(response.data)
                    }

                    // Errors are delivered through onOrderPaySuccess too, as a WxPayResp with only
                    // tag set. The view must check tag before using any other field.
                    override fun onError(code: String?, msg: String?) {
                        val wxPayResq = WxPayResp().apply {
                            tag = code
                        }
                        mView.onOrderPaySuccess(wxPayResq)
                    }

                }, Consumer { it.printStackTrace() }))

    }
}
