/*
 * Shows a small drop-down popup with three order filter choices, each reporting a buy type string
 * to the listener and then closing the popup. The view is inflated during property initialization,
 * before the init block wraps it in the PopupWindow. show toggles the popup and dims the host
 * activity window. Every dismissal runs the dismiss listener, which restores full opacity.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R

class FilterOrderPop(
    val context: Activity,
    var listener: OnChangeOrderStatusListener?,
    //当前下单状态筛选
    var buy_type: String = "0"
) {

    /**
     * Initializers run in declaration order, so this view exists before init builds the popup
     * around it; the click handlers only read mPopup later, when tapped.
     */
    var mView: View? = initView()
    var mPopup: PopupWindow? = null

    init {
        mPopup = PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopup!!.animationStyle = R.style.scale_rising
        //设置点击弹窗外隐藏自己
        mPopup!!.isFocusable = true
        mPopup!!.isOutsideTouchable = true
        //设置输入草模式，不然弹出键盘会挡住窗口
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopup!!.setBackgroundDrawable(ColorDrawable())
        //关闭时恢复背景透明度
        mPopup!!.setOnDismissListener { setBackgroundAlpha(1.0f) }
    }

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_filter_order, null)
        val buyBtn = view.findViewById<TextView>(R.id.tvBuy)
        val shareBtn = view.findViewById<TextView>(R.id.tvShare)
        val allBtn = view.findViewById<TextView>(R.id.tvAll)
        // Buy maps to "2", share to "1" and all to "0".
        buyBtn.setClickListener {
            chooseType("2")
        }
        shareBtn.setClickListener {
            chooseType("1")
        }
        allBtn.setClickListener {
            chooseType("0")
        }
        return view
    }

    private fun chooseType(buyType: String) {
        // The listener is told first; dismiss then fires the dismiss listener, which resets the
        // window alpha to 1.0.
        listener?.onChangeOrderStatus(buyType)
        mPopup?.dismiss()
    }

    //显示popupwindow
    fun show(view: View) {
        //判断是否正在显示
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            if (context.isFinishing || mView == null) {
                return
            }
            setBackgroundAlpha(0.65f)

            // Drops below the anchor, shifted 75dp left and 5dp down, with both offsets converted
            // to pixels for the screen density.
            mPopup?.showAsDropDown(view, -ScreenUtil.dip2px(context, 75f), ScreenUtil.dip2px(context, 5f))
        }
    }

    //设置弹窗背景
    private fun setBackgroundAlpha(alphaValue: Float) {
        val lp = context.window.attributes
        lp.alpha = alphaValue
        lp.dimAmount = 0.5f
        // The dim-behind flag is added only on devices reporting manufacturer huawei, so dimAmount
        // 0.5 takes effect there.
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Reassigning the attributes is what applies the changed alpha to the activity window.
        context.window.attributes = lp
    }

    interface OnChangeOrderStatusListener {
        fun onChangeOrderStatus(buy_type: String)
    }
}
