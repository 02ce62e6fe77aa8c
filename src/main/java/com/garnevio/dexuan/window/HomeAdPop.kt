/*
 * Shows one home-page banner as a centred popup and dims the host activity while it is open. The
 * init block builds the view and the PopupWindow once, and show() toggles the popup. Every way of
 * closing it (exit icon, card tap, outside touch) ends in the dismiss listener, which reports the
 * banner id and restores the activity alpha. mListener is read only when a click or dismissal
 * happens, so it can be assigned after construction.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.cardview.widget.CardView

import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeBanner

/**
 * @description 首页广告相关弹窗
 */
class HomeAdPop(val context: Activity, val homeBanner: HomeBanner?) {
    companion object{
        val TYPE_DEFAULT = "0"//默认
        val TYPE_HOME_AD = "0"//首页广告
        val TYPE_OTHER = "1"
    }

    var mView: View? = null
    var mPopup: PopupWindow? = null
    var cardview: CardView? = null
    var ivAd: ImageView? = null
    var iv_exit: ImageView? = null
    /**
     * Only the secondary constructor sets this, and its body runs after init, so the view is
     * already built when the value changes.
     */
    var mType=TYPE_DEFAULT
    var mListener: OnAdClickListener? = null

    constructor(
        context: Activity,
        homeBanner: HomeBanner?,
        type: String
    ) : this(context, homeBanner) {
        mType=type
    }


    /**
     * Runs after the field initializers above it, so the views that initView assigns are not reset
     * to null afterwards.
     */
    init {
        mView = initView()
        mPopup = PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopup?.setAnimationStyle(R.style.scale_rising) //设置动画
        mPopup?.setFocusable(true) // 设置PopupWindow可获得焦点
        mPopup?.setOutsideTouchable(true) // 设置PopupWindow同意popupwindow外点击消失
        mPopup!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // An empty background lets the outside-touch setting take effect on older Android
        // versions.
        mPopup?.setBackgroundDrawable(ColorDrawable())
        // Fires for every dismissal, including the one after onAdClick, so a card tap produces
        // onAdClick and then onPopDismiss.
        mPopup!!.setOnDismissListener {
            if(homeBanner!=null){
                mListener?.onPopDismiss(homeBanner.id)
            }
            setBackgroundAlpha(1.0f)
        }
    }

    private fun initView(): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.pop_home_ad, null);
        cardview=view.findViewById(R.id.cardview)
        ivAd=view.findViewById(R.id.iv_ad)
        // The height is set to the screen width in pixels, so on a portrait phone the ad area
        // comes out roughly square.
        ivAd?.let { it.setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenWidth(context))) }
        iv_exit=view.findViewById(R.id.iv_exit)
        GlideUtils.displaySquareImage(context,homeBanner?.show_img,ivAd)
        // These lambdas read mPopup only when tapped, and by then init has assigned it.
        cardview?.setClickListener {
            mListener?.onAdClick(homeBanner)
            mPopup!!.dismiss()
        }
        iv_exit?.setClickListener {
            mPopup!!.dismiss()
        }
        return view
    }

    fun getCardView(): CardView? {
        return cardview
    }

    fun getImageView(): ImageView? {
        return ivAd
    }

    fun getExitIcon(): ImageView? {
        return iv_exit
    }

    /**
     * Acts as a toggle: calling it while the popup is open closes it. The anchor only supplies the
     * window that the popup is centred in.
     */
    fun show(llFourAd: LinearLayout) {
        if (mPopup?.isShowing() as Boolean) {
            mPopup!!.dismiss()
        } else {
            if (!context.isFinishing && mView != null) {
                // An alpha of 0.65 dims the activity while the popup is open, and the dismiss
                // listener sets it back to 1.0.
                setBackgroundAlpha(0.65f)
                mPopup?.showAtLocation(llFourAd, Gravity.CENTER, 0, 0)
            }
        }
    }

    private fun setBackgroundAlpha(alphaValue: Float) {
        var layoutParams = context.window.attributes
        layoutParams.alpha = alphaValue
        layoutParams.dimAmount = 0.5f
        // FLAG_DIM_BEHIND is added only when the manufacturer string equals HUAWEI, ignoring case.
        if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = layoutParams
    }

    interface OnAdClickListener{
        fun onAdClick(homeBanner: HomeBanner?)
        fun onPopDismiss(id:String?)
    }


}
