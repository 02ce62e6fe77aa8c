/*
 * Uploads one file as multipart form data through the service's uploadFile call and passes the
 * returned data string to the view. The parameters from req.params() become text parts beside the
 * file part named file. A failed request only prints its stack trace, and the view is not called.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.UploadFileContract
import com.garnevio.dexuan.entity.req.UpLoadReq
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadFilePresenter(context: Context, view: UploadFileContract.View)
    : PresenterWrapper<UploadFileContract.View>(context, view)
    , UploadFileContract.Presenter {

    override fun upLoadFile(req: UpLoadReq) {

        val file = File(req.file)
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        val body =
            MultipartBody.Part.createFormData("file", file.name, requestFile)

        val baseRequest = req.params()
        val params = mutableMapOf<String, RequestBody>()

        // A value such as 3 is sent as the text 3, and keys are kept as given.
        for ((key, value) in baseRequest) {
            val rBody = RequestBody.create(MediaType.parse("text/plain"), value.toString())
            params.put(key, rBody)
        }

        add(
            mService.uploadFile(params, body).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<String>>(mView) {
                    override fun onSuccess(response: BaseResponse<String>) {
                        mView.onUpLoadFileSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }
        )
    }
}
