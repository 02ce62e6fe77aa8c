/*
 * A popup that shows money choose types in a two-column grid below an anchor view. Tapping an item
 * marks it as the only selected one, passes it with the construction-time status string to the
 * listener, and closes the popup. The view and adapter are built once in init, before any call to
 * show; tapping the bottom view also closes the popup.
 */
package com.garnevio.dexuan.window

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.MoneyChooseTypeResp
import com.garnevio.dexuan.ui.adpter.SearchTagAdapter

class MoneyChoosePop(
    val context: Activity, val info: List<MoneyChooseTypeResp.ChooseTypeBean>, val status: String
) {
    lateinit var adapter: SearchTagAdapter
    var mView: View?=null
    var mPopup: PopupWindow? = null
    private var listener: onTagClickListener? = null

    init {
        // initView has to run first because its result is the popup's content; its click handlers
        // reach mPopup only when clicked, after init has finished.
        mView = initView()
        mPopup = PopupWindow(mView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        mPopup?.animationStyle = R.style.popwin_anim_style
        mPopup?.isFocusable = false
        mPopup?.isOutsideTouchable = true
        mPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The empty ColorDrawable background works with isOutsideTouchable so that outside taps
        // can dismiss the popup.
        mPopup?.setBackgroundDrawable(ColorDrawable())
        mPopup!!.setOnDismissListener { }
    }

    fun getListener(): onTagClickListener? = listener

    fun setListener(listener: onTagClickListener?) {
        this.listener = listener
    }

    private fun initView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pop_choose_money, null)
        val searchRv: RecyclerView = view.findViewById(R.id.searchRv)
        val bottomView: View = view.findViewById(R.id.view)

        searchRv.setHasFixedSize(true)
        searchRv.layoutManager = GridLayoutManager(context, 2)

         adapter = SearchTagAdapter(info)
        searchRv.adapter = adapter
        bottomView.setClickListener {
            mPopup?.dismiss()
        }

        // Sets isSelected true only on items equal to the tapped one. For example, tapping
        // position 1 of three items leaves only that item selected. replaceData then redraws the
        // grid.
        adapter.setOnItemClickListener { adapter, view, position ->
            val list: MutableList<MoneyChooseTypeResp.ChooseTypeBean> = mutableListOf()
            val chooseTypeBean = (adapter.data as MutableList<MoneyChooseTypeResp.ChooseTypeBean>)[position]
            for (it in adapter.data) {
                it as MoneyChooseTypeResp.ChooseTypeBean
                it.isSelected = it == chooseTypeBean
                list.add(it)
            }
            adapter.replaceData(list)
            // With no listener set, the selection only updates the grid.
            getListener()?.onTagClick(status,chooseTypeBean)
            mPopup?.dismiss()
        }
        return view
    }


    fun show(view: View) {
        // show toggles: calling it again while the popup is showing closes it.
        if (mPopup!!.isShowing) {
            mPopup?.dismiss()
        } else {
            // Skips showing when the activity is finishing.
            if (context.isFinishing||mView==null) return
            mPopup?.showAsDropDown(view)
        }
    }

    /**
     * Applies the given alpha to the activity window with a fixed 0.5 dim; on Huawei devices it
     * also adds FLAG_DIM_BEHIND.
     */
    private fun setBackgroundAlpha(alphaValue: Float) { // 0.0-1.0
        val params: WindowManager.LayoutParams = context.window.attributes
        params.alpha = alphaValue
        params.dimAmount = 0.5f
        if (Build.MANUFACTURER.equals("huawei", ignoreCase = true)) context.window.addFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
        context.window.attributes = params
    }

    /**
     * 选择后回调
     */
    interface onTagClickListener {
        fun onTagClick(status: String,info: MoneyChooseTypeResp.ChooseTypeBean)
    }
}
