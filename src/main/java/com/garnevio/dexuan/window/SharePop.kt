/*
 * Builds a bottom share sheet in a PopupWindow over the given Activity and sends each tap either
 * to WechatManager or to caller-supplied listeners. Construction inflates the layout and creates
 * the popup at once, choosing visible buttons from shareEntity's type at that moment. show() dims
 * the host window and opens the popup, and the dismiss listener undoes the dimming. Assign
 * listeners before taps happen, since handlers read them only at click time.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.manager.WechatManager

/**
 * description:
 * 分享弹框
 */
class SharePop(var context: Activity, var shareEntity: WechatManager.ShareEntity?) {
    var onPupClickListener: OnPupClickListener? = null
    var onWechatListener: OnPupWechatClickListener? = null//微信分享
    /**
     * Declared above mView so its null initializer runs before initView assigns the popup; placed
     * below mView, it would overwrite the popup with null.
     */
    var mPopup: PopupWindow? = null
    var mView: View? = initView()
    /**
     * Set inside initView, which runs from mView's initializer, so it is ready once construction
     * ends.
     */
    lateinit var llShareRoot: LinearLayout

    var goodsId: String? = null//商品id

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_share, null)
        llShareRoot = view.findViewById(R.id.llShareRoot)
        val wechat = view.findViewById<TextView>(R.id.wechat)
        val friendCircle = view.findViewById<TextView>(R.id.friendCircle)
        val tvPic = view.findViewById<TextView>(R.id.tvPic)
        val tvQr = view.findViewById<TextView>(R.id.tvQr)
        val tvCopy = view.findViewById<TextView>(R.id.tvCopy)
        val tvCopy2 = view.findViewById<TextView>(R.id.tvCopy2)
        val tvLink = view.findViewById<TextView>(R.id.tvLink)
        val ll2 = view.findViewById<LinearLayout>(R.id.ll2)

        // Runs once, so changing shareEntity.type later does not update the buttons. Type "1"
        // leaves tvQr as the layout defines it. Types "2" and "3" hide every extra action, leaving
        // only the two WeChat buttons. A null entity or any other type takes the last branch.
        if (shareEntity?.type == "1") {
            tvPic.setViewVisible(false)
            tvCopy.setViewVisible(true)
            tvLink.setViewVisible(false)
            ll2.setViewVisible(false)
        } else if (shareEntity?.type == "2") {
            tvPic.setViewVisible(false)
            tvCopy.setViewVisible(false)
            tvQr.setViewVisible(false)
            tvLink.setViewVisible(false)
            ll2.setViewVisible(false)
        } else if (shareEntity?.type == "3") {
            tvPic.setViewVisible(false)
            tvCopy.setViewVisible(false)
            tvQr.setViewVisible(false)
            tvLink.setViewVisible(false)
            ll2.setViewVisible(false)
        } else if (shareEntity?.type == "4") {
            // Type "4" keeps only the relabelled picture button beside the WeChat buttons.
            tvPic.text = "下载图片"
            tvPic.setViewVisible(true)
            tvCopy.setViewVisible(false)
            tvQr.setViewVisible(false)
            tvLink.setViewVisible(false)
            ll2.setViewVisible(false)
        } else {
            tvPic.setViewVisible(true)
            tvLink.setViewVisible(true)
            ll2.setViewVisible(true)

            tvCopy.setViewVisible(false)
            tvCopy2.setViewVisible(false)
        }

        wechat.setClickListener {
            if (shareEntity?.type == "1") {
                //区域代理分享
            } else if (shareEntity?.type == "2") {
            } else if (shareEntity?.type == "3") {
                //分销商分享
            }

            // Types "3" and "4" go to onWechatListener instead of WechatManager. With no listener
            // set, the tap only dismisses.
            if (shareEntity?.type == "3") {//分销商个人分享
                onWechatListener?.onWechatClick()
            } else if (shareEntity?.type == "4") {//分销商下载图片
                onWechatListener?.onWechatClick()
            } else {
                // Chat uses shareGoal 0 and the friend-circle button uses 1. The !! requires a
                // non-null shareEntity on this path.
                shareEntity!!.shareGoal = 0
                WechatManager.getInstance(context).shareUrl(shareEntity)
            }

            mPopup?.dismiss()

        }

        friendCircle.setClickListener {

            if (shareEntity?.type == "1") {
                //区域代理分享
            } else if (shareEntity?.type == "2") {
            } else if (shareEntity?.type == "3") {
                //分销商分享
            }

            if (shareEntity?.type == "3") {//分销商个人分享
                onWechatListener?.onFriendCircleClick()
            } else if (shareEntity?.type == "4") {//分销商下载图片
                onWechatListener?.onFriendCircleClick()
            } else {
                shareEntity!!.shareGoal = 1
                WechatManager.getInstance(context).shareUrl(shareEntity)
            }

            mPopup?.dismiss()

        }

        tvPic.setClickListener {
            onPupClickListener?.onSavaClick()
            mPopup?.dismiss()
        }

        tvCopy.setClickListener {
            if (shareEntity?.type == "1") {
                //区域代理分享
            }
            onPupClickListener?.onCopyClick()
            mPopup?.dismiss()
        }

        tvQr.setClickListener {
            if (shareEntity?.type == "1") {
                //区域代理分享
            }
            onPupClickListener?.onQrClick()
            mPopup?.dismiss()
        }

        tvLink.setClickListener {
            onPupClickListener?.onLinkClick()
            mPopup?.dismiss()
        }

        mPopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mPopup?.isFocusable = true
        mPopup?.isOutsideTouchable = true
        mPopup?.animationStyle = R.style.bottom_rising
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopup?.setBackgroundDrawable(ColorDrawable())
        // Restores full opacity and clears FLAG_DIM_BEHIND however the popup closes. The flag is
        // cleared even on devices where setBackgroundAlpha never added it.
        mPopup?.setOnDismissListener {
            val wl = context.window.attributes
            wl.alpha = 1.0f
            context.window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            context.window.attributes = wl
        }

        return view
    }

    /**
     * Toggles: a call while the popup is showing dismisses it instead.
     */
    fun show(view: View? = mView) {
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            // A finishing Activity or a null anchor returns before any dimming, so the window is
            // left untouched.
            if (context.isFinishing || view == null) return
            setBackgroundAlpha(0.65f)
            // Dimming applies now and the popup appears 50 ms later, through a Handler bound to
            // the calling thread's Looper. That thread must therefore have one.
            Handler().postDelayed({ mPopup?.showAtLocation(view, Gravity.BOTTOM, 0, 0) }, 50)
        }
    }

    /**
     * Fades the whole Activity window. For example, 0.65 leaves it at 65% opacity. dimAmount 0.35
     * only matters with FLAG_DIM_BEHIND, which is added here only when the manufacturer equals
     * "huawei", ignoring case.
     */
    private fun setBackgroundAlpha(alphaValue: Float) {
        val wlBackground = context.window.attributes
        //设置窗口透明度
        wlBackground.alpha = alphaValue
        wlBackground.dimAmount = 0.35f
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        context.window.attributes = wlBackground
    }

    /**
     * Callbacks for the non-WeChat buttons. Each is invoked just before the popup dismisses.
     */
    interface OnPupClickListener {
        //保存图片
        fun onSavaClick()

        //复制
        fun onCopyClick()

        //二维码
        fun onQrClick()

        //分享链接
        fun onLinkClick()

    }

    /**
     * Receives WeChat taps only for types "3" and "4"; other types share through WechatManager
     * directly.
     */
    interface OnPupWechatClickListener {
        //微信分享个人
        fun onWechatClick()

        //微信分享朋友圈
        fun onFriendCircleClick()

    }

}
