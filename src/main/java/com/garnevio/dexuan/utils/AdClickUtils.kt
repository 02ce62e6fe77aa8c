/*
 * Sends a tapped home banner to a screen chosen by its app_type code: a web page, goods detail, a
 * WeChat mini program, the order list or the login route. bannerClick does the dispatch. Order
 * codes go through startOrder, which maps each code to a status label that startOrderAct puts on
 * the OrderListActivity intent. A null banner or an unlisted code matches no branch and does
 * nothing.
 */
package com.garnevio.dexuan.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.dexuan.entity.resp.HomeBanner
import com.garnevio.dexuan.manager.WechatManager
import com.garnevio.dexuan.ui.activity.GoodsDetailActivity
import com.garnevio.dexuan.ui.activity.H5Activity
import com.garnevio.dexuan.ui.activity.OrderListActivity

class AdClickUtils {
    companion object {
        fun bannerClick(context: Context, bannerBean: HomeBanner?) {
            when (bannerBean?.app_type) {
                //H5 链接，附带分享参数
                "1" -> {
                    val appUrl = bannerBean.app_url
                    val parse: Uri = Uri.parse(appUrl)
                    // Adds showShare with ? or & depending on whether the URL already has a query,
                    // so /p becomes /p?showShare=1 and /p?x=1 becomes /p?x=1&showShare=1.
                    val url = if (parse.query == null) {
                        "$appUrl?showShare=1"
                    } else {
                        "$appUrl&showShare=1"
                    }
                    H5Activity.actionStart(context, "", url)
                }
                //商品连接
                "7" -> {
                    val appUrl = bannerBean.app_url
                    GoodsDetailActivity.actionStart(context, appUrl)
                }
                //展示小程序
                "6" -> {
                    val appUrl = bannerBean.app_url
                    val id = bannerBean.primary_id
                    // For mini programs, app_url is used as the page path and primary_id as the
                    // userName.
                    WechatManager.getInstance(context).launchMiniProgram(WechatManager.MiniProgramShareEntity().apply {
                        path = appUrl
                        userName = id
                    })
                }
                //订单列表
                "2", "3", "4", "5" -> {
                    startOrder(context, bannerBean.app_type)
                }
                //登录页
                "8" -> {
                    ARouter.getInstance().build("/user/loginactivity").navigation()
                }
                //H5 页面
                "9" -> {
                    val appUrl = bannerBean.app_url
                    H5Activity.actionStart(context,"",appUrl)

                }
                //H5 页面
                "10" -> {
                    val appUrl = bannerBean.app_url
                    H5Activity.actionStart(context,"",appUrl)
                }

            }
        }

        private fun startOrder(context: Context, type: String) {
            // Codes 2, 3 and 4 map to awaiting payment, awaiting shipment and awaiting receipt,
            // and code 5 falls to else and opens the full list.
            when(type){
                "2" -> startOrderAct(context,"待付款")
                "3" -> startOrderAct(context,"待发货")
                "4" -> startOrderAct(context,"待收货")
                else -> startOrderAct(context,"全部")
            }
        }
        private fun startOrderAct(context: Context, status:String){
            Intent(context, OrderListActivity::class.java).apply {
                // The Chinese status label itself is the extra value, under the key
                // OrderListActivity.STATE.
                putExtra(OrderListActivity.STATE,status)
                context.startActivity(this)
            }
        }
    }
}
