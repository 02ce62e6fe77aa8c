/*
 * Shows a shop's goods-invite page. On creation and on each pull-to-refresh, it builds a request
 * from the logged-in user's token and shop id and hands it to GoodsInvitePresenter, which reports
 * back through the GoodsInviteContract.View callbacks. A success fills the header image, replaces
 * the adapter's list with the returned goods and toggles the share button. Both success and error
 * stop the refresh spinner.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.common.GridSpacingItemDecoration
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.GoodsInviteContract
import com.garnevio.dexuan.entity.resp.GoodsInviteResp
import com.garnevio.dexuan.presenter.GoodsInvitePresenter
import com.garnevio.dexuan.ui.adpter.GoodsInviteAdapter
import kotlinx.android.synthetic.main.activity_goods_invite.*

class GoodsInviteActivity : BaseActivity(), GoodsInviteContract.View {

    private lateinit var mPresenter: GoodsInvitePresenter
    private lateinit var mAdapter: GoodsInviteAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_invite)
        // The presenter gets this activity both as its context and as the view that receives the
        // results.
        mPresenter = GoodsInvitePresenter(this@GoodsInviteActivity, this)
        initView()
        queryData()
    }

    // Token and shop id are read on every call, so a refresh sends whatever the user manager holds
    // at that moment.
    private fun queryData() {
        val req = BaseRequest()
        req.token = UserInfoManager.getInstance().token
        req.shopId = UserInfoManager.getInstance().shopId
        mPresenter.getGoodsInviteList(req)
    }

    private fun initView() {
        refresh.setOnRefreshListener { queryData() }
        inviteRv.setHasFixedSize(true)
        inviteRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The adapter starts empty; rows arrive only through setNewData after a successful load.
        mAdapter = GoodsInviteAdapter(arrayListOf())
        // Two columns with 10dp gaps converted to pixels for this screen; the span count has to
        // match the layout manager's 2.
        inviteRv.addItemDecoration(GridSpacingItemDecoration(2, ScreenUtil.dip2px(this@GoodsInviteActivity, 10f), false))
        inviteRv.adapter = mAdapter
    }

    override fun onGetGoodsInviteListSuccess(resp: GoodsInviteResp) {
        // Cleared unconditionally, so the spinner also stops when the load came from onCreate
        // rather than a pull.
        refresh.isRefreshing = false
        GlideUtils.displaySquareImage(mContext, resp.getImg_url(), ivInvite)
        mAdapter.setNewData(resp.getGoods())
        // The share button is shown only when the response allows sharing.
        tvShare.setViewVisible(resp.isCan_share)

        tvShare.setClickListener {

        }
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
    }

    companion object {
        fun actionStart(context: Context) {
            val intent = Intent(context, GoodsInviteActivity::class.java)
            context.startActivity(intent)
        }
    }
}
