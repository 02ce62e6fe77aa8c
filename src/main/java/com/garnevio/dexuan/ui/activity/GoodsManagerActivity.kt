/*
 * Lists the shop's goods page by page, filtered by an optional product id passed through
 * actionStart and by a name typed into the search field. refreshData resets mPageNo to 1, and
 * queryData sends the current filters to GoodsManagerPresenter. onGetGoodsManagerListSuccess
 * replaces or appends rows and drives the adapter's load-more footer, while onError rolls back a
 * failed page. Tapping a row opens its detail screen, and the price button opens
 * EditGoodsPricePop, whose result returns through onEditPriceDone; a successful price change
 * reloads from the first page.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.GoodsManageContract
import com.garnevio.dexuan.entity.req.GoodsManagerReq
import com.garnevio.dexuan.entity.resp.GoodsManagerResp
import com.garnevio.dexuan.presenter.GoodsManagerPresenter
import com.garnevio.dexuan.ui.adpter.GoodsManagerAdapter
import com.garnevio.dexuan.window.EditGoodsPricePop
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.activity_goods_manager.*
import kotlinx.android.synthetic.main.empty_view.view.*

class GoodsManagerActivity : BaseActivity(), GoodsManageContract.View, EditGoodsPricePop.OnEditPriceDoneListener {
    private lateinit var mPresenter: GoodsManagerPresenter
    private lateinit var managerAdapter: GoodsManagerAdapter
    // An empty string means no product filter; the id is dropped as soon as the user types a
    // search.
    private var goodsId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_manager)
        mPresenter = GoodsManagerPresenter(this, this)
        // A missing or null extra becomes the empty filter.
        goodsId = intent.getStringExtra(GOODS_ID) ?: ""
        initView()
        initListener()
        refreshData()
    }

    private fun initListener() {
        ic_back.setClickListener { finish() }
        tvSearch.setClickListener { refreshData() }
    }

    // Every full reload (search button, keyboard search, clear, pull, price change) comes through
    // here, so paging restarts at page 1 before the request is built.
    private fun refreshData() {
        mPageNo = 1
        queryData()
    }

    private fun queryData() {
        val goodsManagerReq = GoodsManagerReq()
        goodsManagerReq.pageNo = mPageNo
        goodsManagerReq.goods_id = goodsId
        // The text is trimmed, so whitespace-only input sends an empty name.
        goodsManagerReq.goods_name = etSearch.text.toString().trim()
        mPresenter.getGoodsManagerList(goodsManagerReq)
    }

    private fun initView() {
        refresh.setOnRefreshListener { refreshData() }
        etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshData()
            }
            // Returning false lets the default editor-action handling still run after the search
            // starts.
            false
        })
        addDisposable(RxTextView.textChanges(etSearch)
            .map { input: CharSequence -> input.isNotEmpty() }
            .subscribe { visiable ->
                if (visiable && goodsId.isNotEmpty()) {
                    goodsId = ""
                }
                ivClear.setViewVisible(visiable)
            }
        )
        ivClear.setClickListener {
            etSearch.setText("")
            refreshData()
        }
        goodsManagerRv.setHasFixedSize(true)
        goodsManagerRv.layoutManager = LinearLayoutManager(mContext)
        managerAdapter = GoodsManagerAdapter(arrayListOf())
        goodsManagerRv.adapter = managerAdapter
        val inflater = LayoutInflater.from(mContext)
        // Inflated against the list's parent for layout params but not attached; the adapter
        // displays it when its data is empty.
        val emptyView = inflater.inflate(R.layout.empty_view, goodsManagerRv.parent as ViewGroup, false)
        emptyView.tvEmpty.text = "暂无内容"
        managerAdapter.setEmptyView(emptyView)
        // Load-more advances the page before querying; onError steps it back if that request
        // fails.
        managerAdapter.setOnLoadMoreListener({
            mPageNo++
            queryData()
        }, goodsManagerRv)
    }

    override fun onGetGoodsManagerListSuccess(resp: GoodsManagerResp) {
        refresh.isRefreshing = false
        // listCount is compared with the page number, so it acts as a page count. With listCount
        // 3, page 2 appends and keeps load-more open (3 > 2), and page 3 appends and ends it.
        if (mPageNo == 1) {
            managerAdapter.setNewData(resp.getList())
            if (resp.listCount.toInt() == 1) {
                managerAdapter.loadMoreEnd()
            }
        } else {
            if (resp.listCount.toInt() > mPageNo) {
                managerAdapter.addData(resp.getList())
                managerAdapter.loadMoreComplete()
            } else {
                managerAdapter.addData(resp.list)
                managerAdapter.loadMoreEnd()
            }
        }
        // These listeners are reassigned on every successful load. Each one reads the row from the
        // adapter's current data by position.
        managerAdapter.setOnItemClickListener { adapter, view, position ->
            val listBean = adapter.data[position] as GoodsManagerResp.ListBean
            //开启这个商品的商品详情页
            GoodsDetailActivity.actionStart(this, listBean.goods_id)
        }
        managerAdapter.setOnItemChildClickListener { adapter, view, position ->
            val listBean = adapter.data[position] as GoodsManagerResp.ListBean
            // Only the edit-price child view reacts; clicks on other child views are ignored.
            if (view.id == R.id.tvEidtPrice) {
                editPrice(listBean)
            }
        }
    }

    private fun editPrice(listBean: GoodsManagerResp.ListBean) {
        val editGoodsPricePop = EditGoodsPricePop(this, listBean)
        editGoodsPricePop.listener = this
        editGoodsPricePop.show()
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refresh.isRefreshing = false
        // A failed load-more goes back to the page it asked for; its footer offers a retry.
        if (managerAdapter.isLoading) {
            mPageNo--
            managerAdapter.loadMoreFail()
        }
    }

    override fun changeGoodsPriceSuccess() {
        refreshData()
    }

    // The goodsId parameter is the id handed to this callback and shadows the field, so the price
    // request targets that row and the list's product filter stays untouched.
    override fun onEditPriceDone(price: String, goodsId: String) {
        val goodsManagerReq = GoodsManagerReq()
        goodsManagerReq.goods_id = goodsId
        goodsManagerReq.price = price
        mPresenter.changeGoodsPrice(goodsManagerReq)
    }

    companion object {
        const val GOODS_ID = "goods_id"

        fun actionStart(context: Context, goodsId: String? = "") {
            val intent = Intent(context, GoodsManagerActivity::class.java)
            intent.putExtra(GOODS_ID, goodsId)
            context.startActivity(intent)
        }
    }
}
