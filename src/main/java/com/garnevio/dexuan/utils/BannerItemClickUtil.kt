/*
 * Reduces a PersonBanner or a HomeBanner to one set of arguments for doAction. Null title and name
 * become empty strings, while url, image and primary_id pass through unchanged. doAction returns
 * at once when app_type is null or empty.
 */
package com.garnevio.dexuan.utils

import android.content.Context
import android.text.TextUtils

import com.garnevio.commlib.user.PersonBanner
import com.garnevio.dexuan.entity.resp.HomeBanner

class BannerItemClickUtil {
    companion object {
        fun itemClick(mContext: Context, banner: PersonBanner) {
            val app_type = banner.app_type
            val app_url = banner.app_url
            val show_img = banner.show_img
            val title = banner.title ?: ""
            val name = banner.name ?: ""
            doAction(app_url,app_type,mContext,show_img,title,name,banner.primary_id)
        }

        /**
         * primaryId falls back to an empty string only when a caller leaves it out; both itemClick
         * overloads pass primary_id explicitly.
         */
        fun doAction(
            app_url: String?,
            app_type: String?,
            mContext: Context,
            showImg: String?,
            title: String,
            name: String,
            primaryId:String? = ""
        ) {
            // TextUtils.isEmpty is true for both null and "", so either one ends the call here.
            if (TextUtils.isEmpty(app_type))
                return
        }

        fun itemClick(mContext: Context, banner: HomeBanner) {
            val app_type = banner.app_type
            val app_url = banner.app_url
            val show_img = banner.show_img
            val title = banner.title ?: ""
            val name = banner.name ?: ""
            doAction(app_url,app_type,mContext,show_img,title,name,banner.primary_id)
        }


    }
}
