/*
 * Builds a centered popup whose text has two clickable, colored ranges that open web pages in
 * H5Activity, plus cancel and confirm buttons that dismiss it and notify the listener. The
 * constructor inflates the view first, then wraps it in the PopupWindow. show toggles the popup
 * and dims the host activity's window, and any dismissal restores full opacity. If the activity is
 * finishing or the anchor has no window, show skips the popup and reports a confirm instead.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnevio.commlib.common.H5PlatUrls
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.ui.activity.H5Activity

class PrivacyPop(val context: Activity) {
    var mPopup: PopupWindow? = null
    /**
     * This runs before the init block, so mPopup is still null inside initView. The click handlers
     * read mPopup only when tapped, by which time it is set.
     */
    var mView: View = initView()

    var listener: OnPopclickListener? = null

    init {
        mPopup = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            isFocusable = false
            isOutsideTouchable = false
            setBackgroundDrawable(ColorDrawable())
            // Every dismissal, whether from a button or a second show call, resets the window
            // alpha to 1.
            setOnDismissListener {
                setBackgroundAlpha(1f)
            }
        }
    }

    private fun initView(): View {
        val mView = LayoutInflater.from(context).inflate(R.layout.pop_privacy_view, null)
        val tvContent = mView.findViewById<TextView>(R.id.tvContent)
        val tv_cancel = mView.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = mView.findViewById<TextView>(R.id.tv_sure)
        val privacy = tvContent.text.toString()
        // The spans use fixed character offsets into the layout text, 67–75 and 76–84 with
        // exclusive ends, so setSpan throws if that text is shorter than 84 characters.
        val value = SpannableStringBuilder(privacy)
        value.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                H5Activity.actionStart(context,"隐私政策",  H5PlatUrls.URL_PRIVACY)
            }
        }, 67, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        value.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                H5Activity.actionStart(context,"用户协议",  H5PlatUrls.URL_USER)
            }
        }, 76, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val blueSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary))
        val blueSpan1 = ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorPrimary))
        value.setSpan(blueSpan,67, 75, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        value.setSpan(blueSpan1, 76, 84, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        tv_cancel.setClickListener {
            mPopup?.dismiss()
            listener?.onCancleClick()
        }
        tv_sure.setClickListener {
            mPopup?.dismiss()
            listener?.onSureClick()
        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.text = value
        return mView
    }

    fun show(rlMain: View?) {
        // Calling show while the popup is open closes it instead, so show works as a toggle.
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
            return
        }
        // Without a window token, showAtLocation cannot attach the popup, so the confirm callback
        // runs directly, as if the user had accepted.
        if (context.isFinishing || rlMain == null || rlMain.windowToken == null) {
            listener?.onSureClick()
            return
        }
        setBackgroundAlpha(0.35f)
        mPopup?.showAtLocation(mView, Gravity.CENTER, 0, 0)
    }



    interface OnPopclickListener {
        fun onSureClick()
        fun onCancleClick()
    }

    private fun setBackgroundAlpha(bgAlpha: Float) {
        // The changes take effect only when the edited attributes are assigned back to the window.
        // dimAmount is always 0.5, but FLAG_DIM_BEHIND is added only when the manufacturer matches
        // "huawei", ignoring case.
        val lp = context.window.attributes
        lp.alpha = bgAlpha
        lp.dimAmount = 0.5f //[0.0-1.0]
        if (Build.MANUFACTURER.equals("huawei", true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = lp
    }
}
