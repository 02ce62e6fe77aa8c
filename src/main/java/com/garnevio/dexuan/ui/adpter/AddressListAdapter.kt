/*
 * Binds each address entry to a row of item_address_list, showing the default tag, the joined
 * region and street text, the consignee and the phone. The edit and delete buttons are registered
 * as child clicks for the host to handle.
 */
package com.garnevio.dexuan.ui.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.AddressListResq

class AddressListAdapter(data: List<AddressListResq>, isEdit: Boolean = true) : BaseQuickAdapter<AddressListResq, BaseViewHolder>(R.layout.item_address_list, data) {
    var visible = isEdit

    var isEdit: Boolean = isEdit

    override fun convert(helper: BaseViewHolder, item: AddressListResq) {
        helper.setGone(R.id.tvDefault, item.def_addr == "1")
        // Province, city and area are separated by three spaces, but the street address is
        // appended straight after the area name with no gap.
        helper.setText(R.id.tvAddress, item.province_name + "   " + item.city_name + "   " + item.area_name + item.addr)
        helper.setText(R.id.tvName, item.consignee)
        helper.setText(R.id.tvPhone, item.mobile)
        helper.addOnClickListener(R.id.tvEditAddress)
        helper.addOnClickListener(R.id.tvDelAddress)

    }

    fun setGoVisible(isVisible: Boolean) {
        visible = isVisible
    }


}
