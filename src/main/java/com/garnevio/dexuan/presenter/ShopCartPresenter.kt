/*
 * Sends shopping-cart requests: listing, deleting, changing a quantity and selecting items each
 * use their own service call. All four expect the same list response and hand its data to
 * onGetShopListSuccess, so after any change the view gets the cart as the server returns it. Each
 * call builds its parameters with req.params(), runs through the shared transformer and is passed
 * to add. A failed request only prints its stack trace, and the view gets no callback.
 */
package com.garnevio.dexuan.presenter

import android.content.Context
import com.garnevio.commlib.base.BaseResponse
import com.garnevio.commlib.net.SuccessConsumer
import com.garnevio.dexuan.contract.ShopCartContract
import com.garnevio.dexuan.entity.req.ShopCartReq
import com.garnevio.dexuan.entity.resp.ShopCartListResq

class ShopCartPresenter(context: Context, view: ShopCartContract.View) :
    PresenterWrapper<ShopCartContract.View>(context, view),
    ShopCartContract.Presenter {

    /**
     * Deleting reports back through the list callback rather than its own, so the view redraws
     * from the returned cart.
     */
    override fun delectCart(req: ShopCartReq) {
        add(
            mService.delectCart(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<ShopCartListResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<ShopCartListResq>) {
                        mView.onGetShopListSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }

        )
    }

    /**
     * The new quantity travels inside req.params(), and the updated cart list comes back the same
     * way as for delete.
     */
    override fun changCartNum(req: ShopCartReq) {
        add(
            mService.changCartNum(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<ShopCartListResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<ShopCartListResq>) {
                        mView.onGetShopListSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }

        )
    }

    override fun selectCart(req: ShopCartReq) {
        add(
            mService.selectCart(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<ShopCartListResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<ShopCartListResq>) {
                        mView.onGetShopListSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }

        )
    }

    /**
     * Plain fetch of the cart, made through getShopCart on the service.
     */
    override fun getShopList(req: ShopCartReq) {
        add(
            mService.getShopCart(req.params()).compose(transformer).subscribe(
                object : SuccessConsumer<BaseResponse<ShopCartListResq>>(mView) {
                    override fun onSuccess(response: BaseResponse<ShopCartListResq>) {
                        mView.onGetShopListSuccess(response.data)
                    }
                }
            ) { it.printStackTrace() }

        )
    }
}
