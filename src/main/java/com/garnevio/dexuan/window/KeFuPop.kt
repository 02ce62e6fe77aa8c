/*
 * Shows a centred popup with a QR image and lets the user save that image to the photo gallery.
 * initView starts turning a drawable into a bitmap through a callback and keeps the result in a
 * local that the save button's click handler captures. show() toggles the popup and dims the host
 * activity, and the dismiss listener undoes the dimming.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.garnevio.commlib.interf.OnSusseccListener
import com.garnevio.commlib.preview.PicSavaUtil
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.view.SquareImageView
import com.garnevio.dexuan.R

class KeFuPop(val context: Activity) {
    var mView: View? = null
    var mPopup: PopupWindow? = null

    init {
        mView = initView()
        mPopup= PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopup?.isFocusable = true // 设置PopupWindow可获得焦点
        mPopup?.isOutsideTouchable = true // 设置PopupWindow同意popupwindow外点击消失
        mPopup?.setAnimationStyle(R.style.popwin_anim_style) //设置动画
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopup?.setBackgroundDrawable(ColorDrawable())
        mPopup!!.setOnDismissListener { setBackgroundAlpha(1.0f) }
    }

    private fun initView(): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.pop_kefu, null)
        val ivQr=view.findViewById<SquareImageView>(R.id.ivQr)
        val tvDown=view.findViewById<TextView>(R.id.tvDown)
        // This stays null until onGetBitmap delivers the image, so a tap before that, or after a
        // null result, takes the failure branch.
        var downBitmap:Bitmap?=null
        GlideUtils.createBitmap(context,R.drawable.ic_kefu_code,object : OnSusseccListener {
            override fun onSuccess(isSuccess: Boolean) {
            }

            // Only this callback is used, and onSuccess is ignored.
            override fun onGetBitmap(bitmap: Bitmap?) {
                downBitmap=bitmap
            }

        })
        tvDown.setClickListener {
            if (downBitmap != null) {
                PicSavaUtil.saveImageToPhotos(
                    downBitmap!!,
                    context,
                    "kefu${System.currentTimeMillis()}"
                )
                toast("保存成功，请去微信扫码添加客服")
            } else {
                toast("图片保存失败")
            }
            // Both branches close the popup, which triggers the alpha restore in the dismiss
            // listener.
            mPopup?.dismiss()
        }
        val iv_exit=view.findViewById<ImageView>(R.id.iv_exit)
        iv_exit.setClickListener {
            mPopup?.dismiss()
        }
        return view
    }

    /**
     * Works as a toggle: calling it again while the popup is shown closes it instead of reopening
     * it.
     */
    fun show() {
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            if (!context.isFinishing && mView != null) {
                setBackgroundAlpha(0.65f)
                mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Writes the alpha and a fixed dimAmount of 0.5 back into the activity window's attributes. On
     * HUAWEI devices it also adds FLAG_DIM_BEHIND.
     */
    private fun setBackgroundAlpha(alpha: Float) {
        val window = context.window
        val layoutParams = window.attributes
        layoutParams.alpha = alpha
        layoutParams.dimAmount = 0.5f
        if (Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = layoutParams
    }

}
