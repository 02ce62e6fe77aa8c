/*
 * Presenter and view pair for managing ID cards: it lists cards by keyword, deletes them and sets
 * a default.
 */
package com.garnevio.dexuan.contract

import com.garnevio.commlib.base.BaseView
import com.garnevio.commlib.base.IClear
import com.garnevio.dexuan.entity.req.DeleteIDCardReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.IdCardResp

interface IDCardManageContract {
    interface View: BaseView {
        fun requestIDCardListSuccess(data: IdCardResp)
    }

    /**
     * Deletion and setting the default share DeleteIDCardReq, and neither has a view callback;
     * only the list load reports back.
     */
    interface Presenter: IClear {
        fun requestIDCardList(request: KeywordReq)
        fun deleteIDCard(request: DeleteIDCardReq)
        fun setIdCardDef(request: DeleteIDCardReq)
    }
}
