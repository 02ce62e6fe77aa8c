/*
 * Shows one brand's advertised goods list with pull-to-refresh. newInstance stores the brand id in
 * the arguments bundle and initData reads it back. onViewCreated builds the presenter, wires the
 * refresh layout and RecyclerView, then loads the first page. Each load calls
 * HomeBrandPresenter.getBrandAdList, which answers through either onGetBrandAdListSuccess
 * (replacing the adapter's rows) or onError, and both paths stop the refresh spinner.
 */
package com.garnevio.dexuan.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeBrandContract
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq
import com.garnevio.dexuan.presenter.HomeBrandPresenter
import com.garnevio.dexuan.ui.adpter.HomeBrandAdAdapter
import kotlinx.android.synthetic.main.fragment_home_brand_ad.*

class HomeBrandAdFragment : BaseFragment(), HomeBrandContract.View {

    companion object {
        const val BRAND_ID = "brand_id"

        /**
         * Passing the id through the arguments bundle rather than a constructor lets it survive
         * the framework recreating the fragment.
         */
        fun newInstance(brandId: String): HomeBrandAdFragment {
            val fragment = HomeBrandAdFragment()
            val bundle = Bundle()
            bundle.putString(BRAND_ID, brandId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var mPresenter: HomeBrandPresenter


    private lateinit var mAdapter: HomeBrandAdAdapter

    private var brandId = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_brand_ad, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist and initView must run before refreshData, because the reply
        // callbacks touch mAdapter, a lateinit set in initView.
        mPresenter = HomeBrandPresenter(mContext, this)
        initView()
        initData()
        refreshData()
    }

    private fun initView() {
        refresh.setOnRefreshListener {
            refreshData()
        }
        goodsRv.setHasFixedSize(true)
        goodsRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HomeBrandAdAdapter(ArrayList())
        goodsRv.adapter = mAdapter
    }


    private fun refreshData() {
        // Resets the inherited page counter to the first page so a pull-down starts the list over.
        mPageNo = 1
        queryData()
    }

    /**
     * 加载列表数据
     */
    private fun queryData() {
        val searchReq = BaseRequest()
        // The request carries only the current user's token and shop id, both read from the
        // UserInfoManager singleton at call time.
        searchReq.token = UserInfoManager.getInstance().token
        searchReq.shopId = UserInfoManager.getInstance().shopId
        mPresenter.getBrandAdList(searchReq)
    }

    private fun initData() {
        // Falls back to an empty string when there are no arguments or no brand_id entry.
        brandId = arguments?.getString(BRAND_ID, "") ?: ""
    }

    override fun onGetBrandTitleListSuccess(resq: List<HomeBrandTitleResq>) {
    }

    override fun onGetBrandGoodsListSuccess(resq: BrandGoodsListResp) {
    }

    override fun onGetBrandAdListSuccess(resq: List<GoodsBean>) {
        refresh.isRefreshing = false
        mAdapter.setNewData(resq)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
        // An error whose message is "success" is treated as an empty result: the list is cleared
        // and load-more is marked finished.
        if (msg == "success") {
            mAdapter.setNewData(ArrayList())
            mAdapter.loadMoreEnd(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
