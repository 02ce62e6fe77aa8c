/*
 * Presenter and view pair for notification settings: both loading the list and switching a notice
 * use NoticeReq, and the loaded list may be null.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.NoticeReq
import com.garnevio.dexuan.entity.resp.NoticeResq

interface NoticeSettingContract {

    interface View : BaseView {

        fun onSettingNoticeSuccess()

        fun onGetNoticeListSuccess(resq: List<NoticeResq>?)

    }

    interface Presenter : IClear {

        fun switchNotice(req: NoticeReq)

        fun getNoticeList(req: NoticeReq)

    }

}
