/*
 * Binds each section of a user-center list to a titled card holding its own four-column grid of
 * entries. Every bind builds a fresh MeCommAdapter for the nested RecyclerView and feeds it that
 * section's list, so a recycled row carries no inner data from another section. Taps on grid
 * entries are passed on as a UserCenterBean to the one listener set through
 * setOnInnerItemClickListener.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.HomeMeData
import com.garnevio.dexuan.entity.resp.UserCenterBean

class HomeMeAdapter(datas: ArrayList<HomeMeData.UserAppBean>) :
    BaseQuickAdapter<HomeMeData.UserAppBean, BaseViewHolder>(R.layout.layout_me_item, datas) {
    private var mListener: OnInnerItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: HomeMeData.UserAppBean) {
        helper.setText(R.id.tvTitle, item.name)
        val recyclerView = helper.getView<RecyclerView>(R.id.rvMeOrder)
        recyclerView.setHasFixedSize(true)
        val layoutManager = GridLayoutManager(mContext, 4)
        recyclerView.layoutManager = layoutManager
        val commAdapter = MeCommAdapter(arrayListOf())
        recyclerView.adapter = commAdapter
        commAdapter.setNewData(item.list)
        commAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The tapped entry is read from the inner adapter's data by position; with no
                // listener set, the tap is dropped.
                mListener?.onInnerItemClick(adapter.data[position] as UserCenterBean)
            }
        })
    }

    fun setOnInnerItemClickListener(listener: OnInnerItemClickListener) {
        mListener = listener
    }

    interface OnInnerItemClickListener {
        fun onInnerItemClick(bean: UserCenterBean)
    }
}
