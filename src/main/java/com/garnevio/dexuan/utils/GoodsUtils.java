/*
 * Decides whether a buy-count limit applies to goods, and opens a goods detail page. The
 * three-argument check applies the limit only to gift-promotion or cross-border goods, then
 * compares the count with a shared maximum from Constant. startGoodsDetail opens another installed
 * app's detail screen by explicit component. Otherwise, or when that launch throws, it opens a
 * WeChat mini program path built from the goods id and the current user's shop and customer ids.
 */
package com.garnevio.dexuan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garnevio.commlib.common.Constant;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.dexuan.manager.WechatManager;

public class GoodsUtils {


    public static boolean shouldShowCrossBoderMaxBuyCountDialog(String goodsType, String promType, int count){
        // The && short-circuits, so the count is compared only when the goods type or promotion
        // type restricts it.
        return isGoodsBeRestrictedByType(goodsType,promType) && shouldShowCrossBoderMaxBuyCountDialog(count);
    }

    public static boolean shouldShowCrossBoderMaxBuyCountDialog(int crossBorderGoodsCount){
        // The comparison is strict: a count equal to the maximum passes, and one above it shows
        // the dialog.
        if(crossBorderGoodsCount>Constant.INSTANCE.getCROSS_BORDER_GOODS_MAX_BUY_COUNT()){
            return true;
        }
        return false;
    }

    public static boolean isGoodsBeRestrictedByType(String goodsType, String promType){
        // Gift is matched against promType but cross-border against goodsType; a null argument
        // just fails to match.
        return Constant.INSTANCE.getGOODS_TYPE_GIFT().equals(promType)||Constant.INSTANCE.getGOODS_TYPE_CROSS_BORDER().equals(goodsType);
    }

    public static void startGoodsDetail(Context context, String goodsId) {
        try{
            if(PlatformUtil.isInstallApp(context,"com.garnevio.qingyimei")){ // 已安装青一美时直接打开其商品详情页，否则打开小程序
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.garnevio.qingyimei", "com.garnevio.qingyimei.ui.activityx.GoodsDetailActivityX");
                intent.setComponent(comp);
                intent.putExtra("goods_id",goodsId);
                intent.putExtra("dexuan","dexuan");
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }else{
                WechatManager.MiniProgramShareEntity miniProgramShareEntity = new WechatManager.MiniProgramShareEntity();
                // Placeholders are replaced in turn. For example, goods 42, shop 7 and customer 9
                // give goodsId=42&parentCode=7&customer_id=9.
                miniProgramShareEntity.path = "pages/goods/goodsDetail/goodsDetail?goodsId=$1&parentCode=$2&customer_id=$3".replace("$1",goodsId).replace("$2", UserInfoManager.getInstance().getUserInfo().getShop_id()).replace("$3",UserInfoManager.getInstance().getUserInfo().getCustomer_id());
                WechatManager.getInstance(context).launchMiniProgram(miniProgramShareEntity);

            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure in the app launch, such as a missing target activity, falls back to the
            // same mini program path.
            WechatManager.MiniProgramShareEntity miniProgramShareEntity = new WechatManager.MiniProgramShareEntity();
            miniProgramShareEntity.path = "pages/goods/goodsDetail/goodsDetail?goodsId=$1&parentCode=$2&customer_id=$3".replace("$1",goodsId).replace("$2", UserInfoManager.getInstance().getUserInfo().getShop_id()).replace("$3",UserInfoManager.getInstance().getUserInfo().getCustomer_id());
            WechatManager.getInstance(context).launchMiniProgram(miniProgramShareEntity);
        }

    }
}
