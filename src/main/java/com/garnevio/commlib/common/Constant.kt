package com.garnevio.commlib.common

/**
 * App-wide values (Java: Constant.INSTANCE.getX()).
 */
object Constant {
    //每页条数
    val PAGE_SIZE = 12

    //客服电话（SharedPreferences 的 key）
    val SERVICE_PHONE = "service_phone"

    //微信开放平台 AppID
    val WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"

    //商品类型 goods_type：普通、跨境；活动类型 prom_type：赠品
    val GOODS_TYPE_NORMAL = "0"
    val GOODS_TYPE_CROSS_BORDER = "1"
    val GOODS_TYPE_GIFT = "2"

    //跨境商品单次最多购买数量
    val CROSS_BORDER_GOODS_MAX_BUY_COUNT = 5

    //极光推送设置别名的序号
    val JPUSH_SEQUENCE = 1
}
