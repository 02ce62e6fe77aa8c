/*
 * Uploads the file at req.path as multipart form data, sending the request's parameters as text
 * parts. It then reports the outcome to the view as a status string. The response data is ignored;
 * only success or failure reaches the view.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.ResultConsumer
import com.garnevio.dexuan.contract.UpLoadHeadContract
import com.garnevio.dexuan.entity.req.UpLoadHeadReq
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UpLoadHeadPresenter(context: Context, view: UpLoadHeadContract.View)
    : PresenterWrapper<UpLoadHeadContract.View>(context, view)
    , UpLoadHeadContract.Presenter {

    override fun upLoadFile(req: UpLoadHeadReq) {
        val file = File(req.path)
        // The file contents are read only when OkHttp writes the body, so a missing file shows up
        // in the failure lambda below, which reports "0".
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body =
            MultipartBody.Part.createFormData("file", file.name, requestFile)

        val baseRequest = req.params()
        val params = mutableMapOf<String, RequestBody>()

        // Each parameter becomes a text/plain part under its own key, holding value.toString().
        for ((key, value) in baseRequest) {
            val rBody = RequestBody.create(MediaType.parse("text/plain"), value.toString())
            params.put(key, rBody)
        }

        add(
            mService.uploadFile(params, body)
                .compose(transformer)
                .subscribe(object : ResultConsumer<BaseResponse<String>>(mView) {
                    // The view receives a status string instead of data: "0" for an error reported
                    // here or a failed request (the lambda below), "1" for success.
                    override fun onError(code: String?, msg: String?) {
                        mView.onLoadFileSuccess("0")
                    }

                    override fun onSuccess(response: BaseResponse<String>) {
                        mView.onLoadFileSuccess("1")
                    }
                }) {
                    it.printStackTrace()
                    mView.onLoadFileSuccess("0")
                })
    }
}
