/*
 * Holds one item's goods id and its quantity, both as strings.
 */
package com.garnevio.dexuan.entity.req

data class GoodsInfoData(
    var goods_id : String, //	商品ID
    var quantity : String //	数量
 )
