/*
 * A full-screen popup lets the user pick one order time and one order type from two three-column
 * grids built from the filter response, then reports the chosen ids to the listener. Everything is
 * built in the constructor. show toggles the popup and dims the host activity window, and the
 * dismiss listener restores full opacity. The picks are kept in timeId and orderType, which start
 * as the values passed in; OK sends them, and reset clears them to empty strings first. A listener
 * must be set before either button is tapped, since both paths assert it is non-null.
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
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.commlib.common.GridSpacingItemDecoration
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.OrderFilterResq
import com.garnevio.dexuan.ui.adpter.PopFilterAdapter

class OrderFilterPop(val context: Activity,
                      val resq: OrderFilterResq,
                      var timeId: String,
                      var orderType: String) {
    var listener: OnGoodsFilterListener? = null

    fun setOnGoodsFilterListener(listener: OnGoodsFilterListener) {
        this.listener = listener
    }

    var mPopup: PopupWindow? = null
    private lateinit var typeAdapter: PopFilterAdapter
    private lateinit var timeAdapter: PopFilterAdapter

    init {
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.order_pop_filter, null)
        mPopup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Turning clipping off lets the window extend beyond the screen bounds.
        mPopup!!.isClippingEnabled = false
        mPopup!!.animationStyle = R.style.popwin_right_to_left_style
        mPopup?.isFocusable = true
        mPopup?.setBackgroundDrawable(ColorDrawable())
        val timeRv:RecyclerView = view.findViewById(R.id.orderTimeRv)
        val typeRv:RecyclerView = view.findViewById(R.id.orderTypeRv)
        val timeTv:TextView = view.findViewById(R.id.orderTimeTv)
        val typeTv:TextView = view.findViewById(R.id.tvOrderType)

        val spaceView = view.findViewById<Space>(R.id.spacer)
        val layoutParams: LinearLayout.LayoutParams = spaceView.layoutParams as LinearLayout.LayoutParams
        layoutParams.height = DeviceUtil(context).navigationBarHeight
        spaceView.layoutParams = layoutParams

        timeTv.text = resq.orderTime.title
        typeTv.text = resq.orderType.title
        timeRv.setHasFixedSize(true)
        timeRv.layoutManager = GridLayoutManager(context, 3)
        val spacing = ScreenUtil.dip2px(context, 10f)
        val decor = GridSpacingItemDecoration(3, spacing, false)
        timeRv.addItemDecoration(decor)
        timeAdapter = PopFilterAdapter(resq.orderTime.list)
        // The first entry whose time_id equals timeId is highlighted. If none matches,
        // indexOfFirst gives -1, the same value reset uses for no highlight.
        timeRv.adapter = timeAdapter
        // 设置默认状态
        timeAdapter.setSelect(resq.orderTime.list.indexOfFirst { it.time_id == timeId })
        timeAdapter.setOnItemClickListener { adapter, _, position ->
            timeAdapter.setSelect(position)
            // A tap only moves the highlight and stores the id locally; nothing reaches the
            // listener until OK is pressed.
            val item = adapter.data[position] as OrderFilterResq.OrderFilterListBean
            timeId =  item.time_id
        }

        typeRv.setHasFixedSize(true)
        typeRv.layoutManager = GridLayoutManager(context, 3)
        val typeSpacing = ScreenUtil.dip2px(context, 10f)
        val typeDecor = GridSpacingItemDecoration(3, typeSpacing, false)
        typeRv.addItemDecoration(typeDecor)
        typeAdapter = PopFilterAdapter(resq.orderType.list)
        typeRv.adapter = typeAdapter
        // 设置默认状态
        typeAdapter.setSelect(resq.orderType.list.indexOfFirst { it.order_type == orderType })
        // As with time, an orderType matching no entry leaves the grid with no highlight.
        typeAdapter.setOnItemClickListener { adapter, _, position ->
            typeAdapter.setSelect(position)
            val item = adapter.data[position] as OrderFilterResq.OrderFilterListBean
            orderType =  item.order_type
        }

        // Tapping outside dismisses without calling the listener, but the picks stay in the fields
        // and are sent on the next OK.
        view.findViewById<View>(R.id.view_root).setOnClickListener {
            mPopup!!.dismiss()
        }
        // Every dismiss path restores opacity here, whether by button, outside tap or a repeated
        // show.
        mPopup!!.setOnDismissListener { this.setBackgroundAlpha(1f) }

        val btnRest = view.findViewById<Button>(R.id.btnRest)
        val btnOK = view.findViewById<Button>(R.id.btnOK)

        btnRest.setOnClickListener {
            reset()
            mPopup!!.dismiss()
        }
        btnOK.setOnClickListener {
            confirm()
            mPopup!!.dismiss()
        }
    }

    private fun confirm() {
        listener!!.onGoodsFilter(timeId,orderType)
    }
    /**
     * reset is public and also fires the listener, with both ids empty, so it throws if no
     * listener has been set.
     */
    fun reset() {
        timeId = ""
        orderType = ""
        typeAdapter.setSelect(-1)
        timeAdapter.setSelect(-1)
        listener!!.onGoodsFilter(timeId,orderType)
    }


    /**
     * 显示带有背景渐变的popupWindow
     */
    fun show(view: View) {
        // Calling show while the popup is showing closes it instead, so the same trigger view
        // works as a toggle.
        if (mPopup!!.isShowing) {
            mPopup?.dismiss()
            return
        }
        setBackgroundAlpha(0.65f)
        mPopup?.showAtLocation(view, Gravity.TOP, 0, 0)

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     * 屏幕透明度0.0-1.0 1表示完全不透明
     */
    private fun setBackgroundAlpha(bgAlpha: Float) {
        val lp = context.window.attributes
        lp.alpha = bgAlpha //0.0-1.0
        // FLAG_DIM_BEHIND is added only on this manufacturer and is never cleared, so it stays on
        // the window after the alpha returns to 1.
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) {
            context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        context.window.attributes = lp
    }

    /**
     * 回调
     */
    interface OnGoodsFilterListener {
        /**
         * Both strings are empty after a reset. Otherwise they are the time_id and order_type last
         * tapped, or the constructor values if nothing was tapped.
         */
        fun onGoodsFilter(timeId: String, orderType: String)
    }
}
