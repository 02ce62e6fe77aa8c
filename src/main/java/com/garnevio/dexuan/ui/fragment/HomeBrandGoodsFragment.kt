/*
 * Shows one brand's goods as a paged list under a brand header image, with pull-to-refresh and
 * load-more. newInstance puts the brand id in the arguments. onViewCreated builds the presenter,
 * wires the list, reads the id and asks for page 1. Every query sends the brand id and the page
 * counter mPageNo to the presenter. The success callback replaces or appends rows and decides
 * whether more pages remain, and onError winds back a failed page.
 */
package com.garnevio.dexuan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeBrandContract
import com.garnevio.dexuan.entity.req.SearchReq
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq
import com.garnevio.dexuan.presenter.HomeBrandPresenter
import com.garnevio.dexuan.ui.adpter.HomeBrandAdAdapter
import kotlinx.android.synthetic.main.fragment_home_brand_goods.*

class HomeBrandGoodsFragment : BaseFragment(), HomeBrandContract.View {

    private lateinit var mAdapter: HomeBrandAdAdapter

    private var brandId: String = ""

    companion object {
        const val BRAND_ID = "brand_id"
        /**
         * The id goes in the arguments Bundle, not a field, so it can be read again in initData.
         */
        fun newInstance(brandId: String): HomeBrandGoodsFragment {
            val fragment =
                HomeBrandGoodsFragment()
            val bundle = Bundle()
            bundle.putString(BRAND_ID, brandId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_brand_goods, container, false)
    }

    private lateinit var mPresenter: HomeBrandPresenter

    // initData must run before refreshData, or the first query would send an empty brand id.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = HomeBrandPresenter(mContext, this)
        initView()
        initData()
        refreshData()
    }

    private fun initView() {
        refresh.setOnRefreshListener {
            refreshData()
        }

        inviteAdRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext)
            mAdapter = HomeBrandAdAdapter(mutableListOf())
            adapter = mAdapter
        }.also {
            // The counter moves forward before the query; onError moves it back if that query
            // fails.
            mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
                mPageNo++
                queryData()
            }, inviteAdRv)
        }
    }

    // A pull-to-refresh and the first load both restart at page 1, so the success callback
    // replaces the list rather than appending.
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData() {
        SearchReq().apply {
            brand_id = this@HomeBrandGoodsFragment.brandId
            pageNo = mPageNo
        }.let {
            mPresenter.getBrandGoodsList(it)
        }

    }

    private fun initData() {
        // If the argument is missing, brandId stays an empty string.
        brandId = arguments?.getString(BRAND_ID, "") ?: ""
    }

    override fun onGetBrandGoodsListSuccess(resq: BrandGoodsListResp) {
        // The spinner stops on every success, whether it came from a refresh or a load-more.
        refresh.isRefreshing = false

        if (resq.brand_img.isNullOrEmpty()) {
            setViewVisible(ivHead, false)
        } else {
            setViewVisible(ivHead, true)
            GlideUtils.displayImage(mContext, resq.brand_img, ivHead)
        }
        // listCount is read as the total page count. With a count of 1, page 1 is the last page
        // and the footer ends at once.
        if (mPageNo == 1) {
            mAdapter.setNewData(resq.list)
            if (resq.listCount == "1") {
                mAdapter.loadMoreEnd()
            }
        } else {
            // For example, with listCount "3", page 2 appends and allows more, while page 3
            // appends and ends the list.
            if (mPageNo.toLong() < resq.listCount.toLong()) {
                mAdapter.addData(resq.list)
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.addData(resq.list)
                mAdapter.loadMoreEnd()
            }
        }

    }

    override fun onGetBrandTitleListSuccess(resq: List<HomeBrandTitleResq>) {
    }

    override fun onGetBrandAdListSuccess(resq: List<GoodsBean>) {
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (mAdapter.isLoading) {
            mPageNo--
            mAdapter.loadMoreFail()
        }
        // A "success" message here clears the list and ends load-more with its footer hidden.
        if (msg == "success") {
            mAdapter.setNewData(mutableListOf())
            mAdapter.loadMoreEnd(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
