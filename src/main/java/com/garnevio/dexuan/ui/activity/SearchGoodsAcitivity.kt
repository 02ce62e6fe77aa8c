/*
 * Shows a two-column grid of goods that match a search keyword, with pull-to-refresh and load-more
 * paging. The keyword can come from the launching intent, the search button, the keyboard's search
 * action or the clear icon. Each of these resets mPageNo to 1 and sends a SearchReq through
 * GoodsSearchPresenter. The presenter answers through onGetGoodsSearchSuccess or onError, which
 * replace or append the adapter's data and close the refreshLayout states. mPageNo is the shared
 * paging state: load-more raises it, refresh resets it, and a failed load steps it back.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.garnevio.commlib.common.GridSpacingItemDecoration
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.GoodsSearchContract
import com.garnevio.dexuan.entity.req.SearchReq
import com.garnevio.dexuan.entity.resp.SearchGoodsResp
import com.garnevio.dexuan.presenter.GoodsSearchPresenter
import com.garnevio.dexuan.ui.adpter.SearchGoodsAdapter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_search_goods.*

class SearchGoodsAcitivity : BaseActivity(), GoodsSearchContract.View {
    var mPresenter: GoodsSearchPresenter? = null

    // Page 1 replaces the list and later pages append to it. listCount is compared with mPageNo,
    // so it works as a page count. With listCount 3, page 2 keeps load-more on and page 3 shows no
    // more data. A listCount of 1 ends paging after the first page.
    override fun onGetGoodsSearchSuccess(resq: SearchGoodsResp) {
        refreshLayout.finishRefresh()
        if (mPageNo == 1) {
            goodsAdapter!!.replaceData(resq.list)
            if (resq.listCount==1) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        } else {
            if (mPageNo < resq.listCount) {
                goodsAdapter!!.addData(resq.list)
                refreshLayout.setEnableLoadMore(true)
            } else {
                goodsAdapter!!.addData(resq.list)
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
        // Runs on both the first-page and later-page paths, so the footer's loading state is
        // closed whichever branch ran.
        refreshLayout.finishLoadMore()
    }

    var goodsAdapter: SearchGoodsAdapter? = null

    /** 搜索关键字 **/
    var keyWord: String = ""

    /** 分类id **/
    var classly: String = ""
    /** 功效id **/
    var effect: String = ""
    /** 成分id **/
    var component: String = ""
    /** 品牌id **/
    var brand: String = ""
    /** 排序 **/
    var sort: String = "0"
    var searchIds: String = ""

    /**弹框分类id **/
    var popClasslyid: String = ""

    /**弹框功效id **/
    var popEffectid: String = ""

    /** 弹框成分id **/
    var popComponentid: String = ""

    /** 弹框品牌id **/
    var popBrandid: String = ""


    // The presenter is created before initData, because initData calls refresh, which reaches
    // mPresenter!! in queryData.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_goods)
        mPresenter = GoodsSearchPresenter(this, this)
        initData()
        initView()
        initListener()
    }

    private fun initListener() {
        /** 点击返回 **/
        ic_back.setClickListener() {
            onBackPressed()
        }

        /** 点击搜索 **/
        tvSearch.setClickListener() {
            // The button trims the text, but the keyboard search action below sends the text
            // untrimmed.
            keyWord = etSearch.text.toString().trim()
            refresh()
        }

        etSearch.setOnEditorActionListener { textView, id, keyevent ->
            if (id == EditorInfo.IME_ACTION_SEARCH) {
                keyWord = etSearch.text.toString()
                refresh()
            }
            // Returning false marks the action as not consumed, so the editor's default handling
            // still runs.
            false
        }
        //设置输入框中的内容可以被清空
        addDisposable(RxTextView.textChanges(etSearch)
            .map { text ->
                text.isNotEmpty()
            }
            .subscribe {
                // The clear icon is visible only while the field has text.
                ivClear.setViewVisible(it)
            })

        ivClear.setClickListener {
            // Clearing the field also clears keyWord, and the list is re-queried with an empty
            // keyword.
            etSearch.setText("")
            keyWord = etSearch.text.toString().trim()
            refresh()
        }
    }

    /** 刷新 **/
    private fun refresh() {
        // Going back to page 1 makes the next success replace the list instead of appending to it.
        mPageNo = 1
        queryData()
    }

    private fun initView() {
        header.setColorSchemeResources(R.color.colorPrimary)
        footer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the query, and onError lowers it again if the
                // load fails.
                mPageNo++
                queryData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = GridLayoutManager(mContext, 2)
        goodsAdapter = SearchGoodsAdapter(mutableListOf())
        // Inflated with the RecyclerView's parent, so the view gets layout params from it without
        // being attached to it.
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.empty_view, recyclerview.parent as ViewGroup, false)
        val tvEmpty: TextView = view.findViewById(R.id.tvEmpty)
        val ivEmpty: ImageView = view.findViewById(R.id.ivEmpty)
        ivEmpty.setViewVisible(true)
        ivEmpty.setImageResource(R.drawable.ic_empty_comm)
        tvEmpty.text = "未找到相关商品，试试其它的吧~"
        goodsAdapter!!.emptyView = view
        goodsAdapter!!.setHasStableIds(false)
        // The adapter's own load-more is turned off, because paging is driven by refreshLayout's
        // listener.
        goodsAdapter!!.setEnableLoadMore(false)
        recyclerview.adapter = goodsAdapter
        // The check adds the 10dp grid spacing only once, so the spacing is not doubled if this
        // runs again.
        if (recyclerview.itemDecorationCount < 1) {
            recyclerview.addItemDecoration(GridSpacingItemDecoration(2, ScreenUtil.dip2px(mContext, 10f), true))
        }
    }

    /** 初始化数据 **/
    private fun initData() {
        // A missing extra gives an empty keyword, and the cursor is placed after the prefilled
        // text.
        keyWord = this.intent.getStringExtra(KEY_WORDS) ?: ""
        etSearch.setText(keyWord)
        etSearch.setSelection(keyWord.length)
        refresh()
    }

    private fun queryData() {
        val req = SearchReq()
        req.pageNo = mPageNo
        req.keywords = keyWord
        mPresenter!!.getGoodsSearch(req)
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        refreshLayout.finishRefresh()
        // A failed load-more goes back to the page it asked for, so pulling up asks for it again.
        if (mPageNo > 1) {
            mPageNo--
            refreshLayout.finishLoadMore(false)
        }
        // A message equal to "success" empties the list, so the adapter shows the empty view.
        if ("success" == msg) {
            goodsAdapter!!.setNewData(mutableListOf())
        }
    }

    companion object {
        /**
         * The keyword may be null; initData reads it back under KEY_WORDS and uses "" in its
         * place.
         */
        fun actionStart(context: Context, keyWords: String?) {
            val intent = Intent(context, SearchGoodsAcitivity::class.java).apply {
                putExtra(KEY_WORDS, keyWords)
            }
            context.startActivity(intent)
        }

        const val KEY_WORDS = "key_words"
    }

}
