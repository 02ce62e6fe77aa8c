/*
 * Shows a full-width bottom sheet for a GoodsShareDetail with three actions: WeChat link sharing
 * to a friend, sharing to the friend circle, or a poster dialog. Whether the item is a gift
 * activity is fixed at construction from the presence of shareBean.shareBean, and it decides which
 * fields fill the share entity. Each action dismisses the popup. Dismissal restores the activity
 * window alpha that show lowered to 0.65.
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
import androidx.fragment.app.FragmentActivity
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.GoodsShareDetail
import com.garnevio.dexuan.manager.WechatManager

class GoodsSharePop(val context: Activity, val shareBean: GoodsShareDetail) {
    /**
     * Runs before the init block, so isGiftList is not yet set here; the click handlers only read
     * it and mPopup later, when tapped.
     */
    var mView: View? = initView()
    var mPopup: PopupWindow? = null

    //区分是异业活动还是商品分享
    var isGiftList: Boolean

    init {
        isGiftList = shareBean.shareBean != null
        mPopup = PopupWindow(mView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        mPopup!!.animationStyle = R.style.bottom_rising
        //设置点击弹窗外隐藏自己
        mPopup!!.isFocusable = true
        // With outside touches off and focus on, the sheet closes through its buttons or the back
        // key.
        mPopup!!.isOutsideTouchable = false
        // Clipping is off so the sheet can extend over the navigation bar area at the screen
        // bottom.
        mPopup!!.isClippingEnabled = false
        //设置输入草模式，不然弹出键盘会挡住窗口
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopup!!.setBackgroundDrawable(ColorDrawable())
        mPopup!!.setOnDismissListener { setBackgroundAlpha(1.0f) }
    }

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_goods_share, null)
        val cancelBtn = view.findViewById<TextView>(R.id.tvCancel)
        val shareFriend = view.findViewById<LinearLayout>(R.id.llFriend)
        val shareFCircle = view.findViewById<LinearLayout>(R.id.llFriendCircle)
        val sharePoster = view.findViewById<LinearLayout>(R.id.llPoster)
        //处理下导航栏+取消按钮高度
        val bottomHeight = DeviceUtil(context).navigationBarHeight
        cancelBtn.setPadding(0, 0, 0, bottomHeight)

        cancelBtn.setClickListener {
            mPopup?.dismiss()
        }
        shareFriend.setClickListener {
            shareUrl(0)
        }
        shareFCircle.setClickListener {
            shareUrl(1)
        }
        sharePoster.setClickListener {
            sharePoster()
        }
        return view
    }

    private fun sharePoster() {
        // The cast requires the host activity to be a FragmentActivity; otherwise it throws before
        // the popup is dismissed.
        val dialog = GoodsShareDialog.newInstance(shareBean) as GoodsShareDialog
        dialog.show(context as FragmentActivity)
        mPopup?.dismiss()
    }

    /**
     * type becomes shareGoal: 0 from the friend button, 1 from the friend circle button.
     */
    private fun shareUrl(type: Int) {
        val shareInfo = WechatManager.ShareEntity()
        val defImg = R.drawable.share_icon_def
        //区分异业活动与普通商品
        if (isGiftList) {
            val giftShare: GoodsShareDetail.ShareBean = shareBean.shareBean
            //如果没有分享数据 则展示默认分享数据
            shareInfo.title = giftShare.shareTitle
            shareInfo.content = giftShare.shareContent
            // When shareImg is null or empty, the drawable resource id is used instead, so
            // imageurl holds either an Int or the given image value.
            shareInfo.imageurl = if (giftShare.shareImg.isNullOrEmpty()) defImg else giftShare.shareImg
            shareInfo.shareUrl = giftShare.shareUrl
        } else {
            //如果没有分享数据 则展示默认分享数据
            shareInfo.title = shareBean.goods_name
            shareInfo.content = shareBean.share_desc
            // Takes the first element of goods_img, or the default drawable when goods_img is null
            // or empty.
            shareInfo.imageurl = if (shareBean.goods_img.isNullOrEmpty()) defImg else shareBean.goods_img?.get(0)
            shareInfo.shareUrl = shareBean.share_url
        }
        shareInfo.shareGoal = type

        WechatManager.getInstance(context).shareUrl(shareInfo)
        mPopup?.dismiss()
    }

    //显示popupwindow
    fun show() {
        //判断是否正在显示
        if (mPopup?.isShowing as Boolean) {
            mPopup?.dismiss()
        } else {
            if (context.isFinishing || mView == null) {
                return
            }
            setBackgroundAlpha(0.65f)
            // Anchored to the screen bottom with zero offsets, filling the width set in init.
            mPopup?.showAtLocation(mView, Gravity.BOTTOM, 0, 0)
        }
    }

    //设置popup背景
    private fun setBackgroundAlpha(alphaValue: Float) {
        val lp = context.window.attributes
        lp.alpha = alphaValue
        lp.dimAmount = 0.5f
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = lp
    }
}
