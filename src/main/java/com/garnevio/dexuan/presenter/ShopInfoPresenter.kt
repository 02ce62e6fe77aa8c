/*
 * Loads and saves shop details, and uploads a file for the shop. Reads and writes pass
 * req.params() straight to the service. The upload rebuilds the request as multipart, with one
 * file part plus one text part per parameter. Each success goes to its own view callback, and a
 * failed request only prints its stack trace.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.ShopInfoContract
import com.garnevio.dexuan.entity.req.UpLoadReq
import com.garnevio.dexuan.entity.req.UpdataShopReq
import com.garnevio.dexuan.entity.resp.ShopInfoResp
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ShopInfoPresenter(context: Context, view: ShopInfoContract.View) :
    PresenterWrapper<ShopInfoContract.View>(context, view),
    ShopInfoContract.Presenter {

    override fun getShopInfo(req: BaseRequest) {
        add(
            mService.getShopInfo(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<ShopInfoResp>>(mView) {
                    override fun onSuccess(response: BaseResponse<ShopInfoResp>) {
                        mView.onGetShopInfoSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }

        )
    }

    /**
     * The reply is typed as Any and never read, so only the fact of success reaches the view.
     */
    override fun setShopInfo(req: UpdataShopReq) {
        add(
            mService.setShopInfo(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<Any>>(mView) {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        mView.setShopInfoSussess()
                    }
                }
            ) { it.printStackTrace() }

        )
    }

    override fun upLoadFile(req: UpLoadReq) {
        val file = File(req.file)
        // OkHttp reads the file only when the body is written, so a missing path fails the request
        // later, not on this line.
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body =
            MultipartBody.Part.createFormData("file", file.name, requestFile)

        val baseRequest = req.params()
        val params = mutableMapOf<String, RequestBody>()

        // Each parameter keeps its key and is sent as its toString() text, so a value 12 goes out
        // as the text 12.
        for ((key, value) in baseRequest) {
            val rBody = RequestBody.create(MediaType.parse("text/plain"), value.toString())
            params[key] = rBody
        }

        add(
            mService.uploadShopInfo(params, body).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<String>>(mView) {
                    override fun onSuccess(response: BaseResponse<String>) {
                        // The data string from the server is passed to the view unchanged.
                        mView.onUpLoadFileSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }
        )
    }
}
