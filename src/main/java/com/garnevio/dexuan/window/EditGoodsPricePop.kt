/*
 * Shows a popup where the user types a new price for one goods item. It rejects empty input and
 * any price below the item's min_price. An accepted price is passed with goods_id to the listener,
 * and then the popup closes. The constructor inflates and configures the PopupWindow once. show
 * toggles it and dims the host window to 0.65 alpha while it is open, and the dismiss listener
 * restores full alpha.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsManagerResp

class EditGoodsPricePop(
    val context: Activity, val listBean: GoodsManagerResp.ListBean
) {

    var mView: View? = null
    var mPopup: PopupWindow? = null

    init {
        mView = initView()
        mPopup = PopupWindow(
            mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT

        ).also {
            it.animationStyle = R.style.popwin_anim_style
            // Making the popup focusable lets the EditText take keyboard input, and ADJUST_RESIZE
            // keeps the field above the keyboard.
            it.isFocusable = true
            it.isOutsideTouchable = true
            it.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            it.setBackgroundDrawable(ColorDrawable())
            // Alpha is restored on every dismissal path: an outside tap, a confirmed price or a
            // second show call.
            it.setOnDismissListener {
                setBackgroundAlpha(1f)
            }
        }
    }


    private fun initView(): View? {
        val view =
            LayoutInflater.from(context).inflate(R.layout.pop_edit_goods_price, null)
        val tvMin: TextView = view.findViewById(R.id.tvMin)
        val tvSure: TextView = view.findViewById(R.id.tvSure)
        val etPrice: EditText = view.findViewById(R.id.etPrice)
        tvMin.text = "*售价不能低于${listBean.min_price}"
        tvSure.setClickListener {
            if (etPrice.text.toString().trim().isEmpty()) {
                toast("请输入商品价格")
                return@setClickListener
            }
            // Text that cannot be parsed counts as 0.0 on either side, so with min_price 12.5 both
            // an input of 10 and an input of abc are rejected.
            if ((etPrice.text.toString().trim().toDoubleOrNull()?:0.0) < (listBean.min_price.toDoubleOrNull()?:0.0)) {
                toast("输入的价格超过最低限价")
                return@setClickListener
            }
            // The trimmed text is sent as typed, not as the parsed number.
            listener?.onEditPriceDone(etPrice.text.toString().trim(),listBean.goods_id)
            mPopup!!.dismiss()
        }
        return view
    }

    fun show() {
        // A second call while the popup is open closes it instead of showing it again.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            if (context.isFinishing)
                return
            if (mView == null)
                return
            setBackgroundAlpha(0.65f)
            mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
        }
    }

    private fun setBackgroundAlpha(alphaValue: Float) {
        val params = context.window.attributes
        params.alpha = alphaValue
        params.dimAmount = 0.5f //背景的黑暗度为0.5
        // dimAmount only has an effect when FLAG_DIM_BEHIND is set, and here that flag is added
        // only on Huawei devices.
        if (Build.MANUFACTURER.equals(
                "huawei", ignoreCase = true
            )
        ) context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Assigning the attributes back to the window is what applies the new alpha.
        context.window.attributes = params
    }

    interface OnEditPriceDoneListener {
        fun onEditPriceDone(price: String,goodsId:String)
    }

    /**
     * If the listener is null, confirming just closes the popup.
     */
    var listener: OnEditPriceDoneListener? = null
}
