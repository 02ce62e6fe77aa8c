package com.garnevio.dexuan.ui.adpter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.garnevio.dexuan.R

/**
 * Tags for a FlowTagLayout, one TextView per item (goods tags). setNewDatas replaces the items and
 * the layout rebuilds its tags; null counts as no items.
 */
open class TagAdapter<T>(private val mContext: Context) : BaseAdapter() {
    private val mDatas = ArrayList<T>()

    protected open val itemLayoutId: Int = R.layout.goods_tag_list_item

    fun setNewDatas(datas: List<T>?) {
        mDatas.clear()
        if (datas != null) mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = mDatas.size

    override fun getItem(position: Int): T = mDatas[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = (convertView ?: LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false)) as TextView
        view.text = getText(getItem(position))
        return view
    }

    protected open fun getText(item: T): String = item.toString()
}
