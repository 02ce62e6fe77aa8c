/*
 * Renders the cart as one card per CartListBean group, each with a select-all checkbox and a
 * nested list of its goods driven by ShopCartInnerAdapter. Clicks on the card and on the nested
 * rows become calls on OnCartListener, which the host sets. This adapter only reads quantities and
 * select flags; it computes new counts but leaves every change and refresh to the listener.
 */
package com.garnevio.dexuan.ui.adpter

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.view.VpRecyclerView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.ShopCartListResq
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity

class CartListAdapter(data: ArrayList<ShopCartListResq.CartListBean>) : BaseQuickAdapter<ShopCartListResq.CartListBean, BaseViewHolder>(R.layout.shop_cart_list_item, data) {
    override fun convert(helper: BaseViewHolder, item: ShopCartListResq.CartListBean?) {

        val cb = helper.getView<CheckBox>(R.id.cb)
        cb.text = item!!.name
        cb.isChecked = item.is_select == "1"

        val recyclerView: VpRecyclerView = helper.getView(R.id.goods_recycle_view)
        //数据
        val subOrders = item.goods_info
        recyclerView.hasFixedSize()
        recyclerView.isFocusableInTouchMode = false
        recyclerView.requestFocus()
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // A new inner adapter is built on every bind, so the listener attached below always
        // belongs to the current item and nothing carries over from a recycled holder.
        val innerAdapter = ShopCartInnerAdapter(subOrders)
        recyclerView.adapter = innerAdapter

        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Only the last group gets a 15dp bottom margin. The others are reset to 0 because
        // recycled item views keep whatever margin was last set on them.
        if (helper.adapterPosition == (data.size - 1)) {
            layoutParams.bottomMargin = ScreenUtil.dip2px(mContext, 15f)
        } else {
            layoutParams.bottomMargin = ScreenUtil.dip2px(mContext, 0f)
        }
        helper.itemView.layoutParams = layoutParams

        helper.getView<View>(R.id.llAllChoose).setClickListener {
            // adapterPosition is read at click time rather than at bind, so it reflects the
            // holder's current position.
            listener?.onAllCheckChange(helper.adapterPosition, item)
        }
        cb.setClickListener {
            listener?.onAllCheckChange(helper.adapterPosition, item)
        }

        // Inner positions index into item.goods_info. onCheckChange and onDelete receive this
        // inner position, while onChangeCartNum receives the outer group position.
        innerAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.ckb_all_choose -> {
                    listener?.onCheckChange(position, item.goods_info[position], item)
                }

                R.id.cb_choose -> {
                    listener?.onCheckChange(position, item.goods_info[position], item)
                }

                R.id.rootView -> {
                    GoodsDetailActivity.actionStart(mContext, item.goods_info[position].goods_id)
                }
                //删除
                R.id.llDelect -> {
                    listener?.onDelete(position, item.goods_info[position])
                }

                // 增加
                R.id.tv_goods_add -> {
                    val subProductOrderListBean = item.goods_info[position]
                    // quantity must parse as an Int or toInt throws. With the limit at
                    // Int.MAX_VALUE, the count rises by one; for example, "3" reports 4.
                    var goodNum = subProductOrderListBean.quantity.toInt()
                    val maxNumber = subProductOrderListBean.quantity.toInt()
                    val limitNumber = Int.MAX_VALUE.toString()
                    if (!limitNumber.isNullOrEmpty() && limitNumber.toLong() >= 1L) {
                        if (goodNum < limitNumber.toLong()) {
                            goodNum++
                            listener!!.onChangeCartNum(helper.adapterPosition, subProductOrderListBean, goodNum)
                        }
                    } else {
                        // 未设置限购数量，直接加一
                        goodNum++
                        listener!!.onChangeCartNum(helper.adapterPosition, subProductOrderListBean, goodNum)
                    }
                }

                // 减少
                R.id.tv_goods_subtract -> {
                    val subProductOrderListBean = item.goods_info[position]
                    val goodNum = subProductOrderListBean.quantity.toInt()
                    // 减少是一件起售，当在一次性加购物车购买数量大于1件之后
                    if (goodNum > 1) {
                        listener!!.onChangeCartNum(helper.adapterPosition, subProductOrderListBean, goodNum - 1)
                    } else {
                        toast("该商品1件起购")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The host sets this before clicks arrive. The checkbox and delete paths use ?. and are
     * skipped when it is unset, but the quantity paths use !! and throw.
     */
    var listener: OnCartListener? = null

    interface OnCartListener {

        fun onAllCheckChange(pos: Int, bean: ShopCartListResq.CartListBean)

        fun onCheckChange(pos: Int, bean: ShopCartListResq.GoodsInfoBean, item: ShopCartListResq.CartListBean)

        fun onDelete(pos: Int, bean: ShopCartListResq.GoodsInfoBean)

        fun onChangeCartNum(pos: Int, bean: ShopCartListResq.GoodsInfoBean, num: Int)
    }

}
