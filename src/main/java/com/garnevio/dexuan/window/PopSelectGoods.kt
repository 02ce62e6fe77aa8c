/*
 * Builds a bottom-anchored popup where the user picks a quantity of one product and then buys it
 * or adds it to the cart. The constructor inflates the layout, fills in price, tax, name and image
 * from the detail response, and wires every button. show() then chooses which action buttons are
 * visible and toggles the popup. The quantity exists only as the count view's text and is parsed
 * back to an Int on each tap. Showing the popup dims the host window to 0.65 alpha, and any
 * dismissal restores it to 1.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnevio.commlib.roundimageview.RoundedImageView
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsDetailResq

/**
 * 商品选择
 */
class PopSelectGoods(val context: Activity, val basicInfo: GoodsDetailResq) {

    /**
     * Price and image are read through detail; goodsId, name and tax come straight from basicInfo.
     */
    var detail: GoodsDetailResq? = basicInfo
    var goodsId = ""

    /**
     * Modes for show(): TYPE_ALL shows both buttons, TYPE_BUY only buy, TYPE_CART only cart; any
     * other value leaves the current visibility unchanged.
     */
    companion object {
        val TYPE_ALL = 0
        val TYPE_BUY = 1
        val TYPE_CART = 2
    }

    var mPopup: PopupWindow? = null
    var img: RoundedImageView? = null
    var tvPrice: TextView? = null
    var btnBuy: TextView? = null
    var btnCart: TextView? = null
    var etNum: TextView? = null
    var tvTax: TextView? = null
    var view: View? = null

    /**
     * Must be set before a buy or cart tap with a quantity of at least 1, because the click
     * handlers dereference it with !!.
     */
    var listener: OnPopSelectGoodsListener? = null

    init {
        goodsId = basicInfo.goods_id
        initView()
    }

    interface OnPopSelectGoodsListener {
        fun onBuy(goodsId: String, mQuantity: String, goodsInfo: GoodsDetailResq)
        fun onAddCart(goodsId: String, mQuantity: String)
    }


    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.popu_select_goods, null)
        tvPrice = view!!.findViewById(R.id.tvPrice)
        tvPrice!!.text = if (detail!!.isShow_business_price) {
            detail!!.business_inctax_price
        } else {
            detail!!.show_price
        }
        // Minimum purchase quantity; it is also the starting count, so the popup opens at 1.
        val exchanged = 1
        img = view!!.findViewById(R.id.icon)
        val space = view!!.findViewById<View>(R.id.spacer)
        val linearParams = space.layoutParams as LinearLayout.LayoutParams
        // The spacer takes the navigation bar's height, which pads the popup's bottom by that
        // amount.
        val naviGationBarHeight = DeviceUtil(context).navigationBarHeight;
        linearParams.height = naviGationBarHeight//你需要的高度
        space.layoutParams = linearParams
        //创建PopupWindow对象
        mPopup = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopup?.animationStyle = R.style.popwin_anim_style
        mPopup?.isFocusable = true
        mPopup?.isOutsideTouchable = true
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // A background drawable goes with isOutsideTouchable; older platform versions need it for
        // outside taps to dismiss the popup.
        mPopup?.setBackgroundDrawable(ColorDrawable())//设置背景
        mPopup?.isClippingEnabled = false
        view!!.findViewById<View>(R.id.ibtn_cancel).setClickListener {
            mPopup!!.dismiss()
        }

        btnBuy = view!!.findViewById(R.id.btn_buy)
        btnCart = view!!.findViewById(R.id.btn_cart)
        tvTax = view!!.findViewById(R.id.tvTax)
        if (basicInfo.tax_price.isNotEmpty() && !(basicInfo.tax_price.toDouble() <= 0)) {
            tvTax?.let {
                it.visibility = View.VISIBLE
                it.text = "(含税费" + context.getString(R.string.rmb) + basicInfo.tax_price + ")"
            }
        } else {
            tvTax!!.visibility = View.GONE
        }

        val tvName: TextView = view!!.findViewById(R.id.tv_name)
        tvName.text = basicInfo.goods_name
        etNum = view!!.findViewById(R.id.tv_goods_num)
        etNum!!.text = exchanged.toString()


        view!!.findViewById<TextView>(R.id.tv_goods_subtract).setOnClickListener(View.OnClickListener {
            // Decrements, but never below exchanged: a count of 3 becomes 2, while a count of 1
            // only shows the minimum-purchase toast.
            val count = etNum!!.text.toString().toInt()
            if (count > exchanged) {
                etNum!!.text = (count - 1).toString()
            } else {
                toast("至少" + exchanged + "件起购")
            }
        })

        view!!.findViewById<TextView>(R.id.tv_goods_add).setOnClickListener(View.OnClickListener {
            val count = etNum!!.text.toString().toInt()
            // The limit is Int.MAX_VALUE, so any count below goods_storage passes the limit check
            // and increments: 9999999 becomes 10000000, and the next tap shows the stock toast
            // instead.
            val goods_storage = 10000000
            val limit_number = "${Int.MAX_VALUE}"
            if (count < goods_storage) {
                if (limit_number.isNotEmpty() && limit_number.toLong() >= 1) {
                    if (count < limit_number.toLong()) {
                        etNum!!.text = (count + 1).toString()
                    } else {
                        toast("该商品限购" + limit_number + "件")
                    }
                } else {
                    etNum!!.text = (count + 1).toString()
                }
            } else {
                toast("该商品剩余库存" + goods_storage + "件")
            }
        })

        view!!.findViewById<View>(R.id.btn_cart).setClickListener {
            val num = etNum!!.text.toString().toInt()
            if (num < 1) {
                toast("请填写数量")
            } else {
                // The cart action dismisses the popup even when the quantity is below 1, whereas
                // buy dismisses only after a successful callback.
                listener!!.onAddCart(goodsId, num.toString())
            }
            mPopup!!.dismiss()
        }

        view!!.findViewById<View>(R.id.btn_buy).setClickListener {
            val num = etNum!!.text.toString().toInt()
            if (num < 1) {
                toast("请填写数量")
            } else {
                listener!!.onBuy(goodsId, num.toString(), basicInfo)
                mPopup!!.dismiss()
            }
        }

        // Restores full window alpha on every dismissal: cancel, outside tap, or an action.
        mPopup!!.setOnDismissListener { setBackgroundAlpha(1.00f) }
        // Only the first image of goods_img is displayed.
        if (!detail?.goods_img.isNullOrEmpty()) {
            GlideUtils.displaySquareImage(context, detail!!.goods_img[0], img)
        }
    }

    /**
     * 初始化列表的布局
     *
     * @param rv
     */
    private fun initRv(rv: RecyclerView?) {
        // Vertical linear layout with a fixed size; rv must be non-null.
        val mLayoutManager = LinearLayoutManager(context)
        rv!!.setHasFixedSize(true)
        rv.layoutManager = mLayoutManager
    }

    fun show(type: Int, view: View) {
        if (type == TYPE_ALL) {
            btnCart!!.visibility = View.VISIBLE
            btnBuy!!.visibility = View.VISIBLE
        } else if (type == TYPE_BUY) {
            btnCart!!.visibility = View.GONE
            btnBuy!!.visibility = View.VISIBLE
        } else if (type == TYPE_CART) {
            btnCart!!.visibility = View.VISIBLE
            btnBuy!!.visibility = View.GONE
        }
        // Button visibility is updated first; a second call while the popup is showing dismisses
        // it instead of re-showing.
        if (mPopup!!.isShowing) {
            mPopup!!.dismiss()
        } else {
            // Nothing is shown and the alpha is left untouched while the activity is finishing.
            if (context.isFinishing) return
            setBackgroundAlpha(0.65f)
            mPopup!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        // Alpha applies to the whole activity window. On devices whose manufacturer is "huawei",
        // FLAG_DIM_BEHIND is also added, and nothing here clears it.
        val lp: WindowManager.LayoutParams = context.window.attributes
        lp.alpha = bgAlpha
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = lp
    }
}
