/*
 * Shows a goods keyword search page: a search box plus two tag lists, history and recommendations,
 * loaded through SearchGoodsKeywordPresenter. onCreate fills the box from the launching intent,
 * wires the tags and listeners, then asks the presenter for keyword data. The presenter answers
 * through the View callbacks, which stop the refresh spinner and show or hide each section.
 * Picking a tag, tapping the search button or pressing the keyboard search action all end in
 * searchGoods, which closes the page. Deleting history calls the presenter and reloads the lists
 * on success.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.tagview.FlowTagLayout
import com.garnevio.commlib.tagview.OnTagClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.StatusBarUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.view.MySwipeRefreshLayout
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.contract.SearchGoodsKeywordContract
import com.garnevio.dexuan.entity.resp.SearchGoodsKeywordResq
import com.garnevio.dexuan.presenter.SearchGoodsKeywordPresenter
import com.garnevio.dexuan.ui.adpter.TagSearchAdapter

/**
 * 商品关键词搜索页面
 */
class SearchGoodsKeywordActivity: BaseActivity(), SearchGoodsKeywordContract.View {
    companion object {
        const val KEY_WORD="key_word"

        /**
         * Opens this page with the keyword as an Intent extra under KEY_WORD; initData later trims
         * it before putting it in the box.
         */
        fun start(
                context: Context,
                keyword: String
        ) {
            val intent = Intent(context, SearchGoodsKeywordActivity::class.java).apply {
                putExtra(KEY_WORD, keyword)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Both adapters are lateinit and are set in initTag; the success callback uses them, so
     * initTag must run before any response arrives.
     */
    private lateinit var historyAdapter: TagSearchAdapter<String>
    private lateinit var recommentAdapter: TagSearchAdapter<String>

    private lateinit var mPresenter: SearchGoodsKeywordPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_goods_keyword)
        mPresenter = SearchGoodsKeywordPresenter(this, this)

        initData()
        initView()
        initTag()
        initListener()
        // queryData runs last because its answer writes into the adapters and views set up by the
        // earlier init steps.
        queryData()
    }

    private fun initTag() {
        historyAdapter = TagSearchAdapter(
            this
        )
        findViewById<FlowTagLayout>(R.id.historyFt).adapter = historyAdapter
        findViewById<FlowTagLayout>(R.id.historyFt).setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(
                parent: FlowTagLayout,
                view: View,
                position: Int
            ) {
                // The adapter is cast to hold Strings, so each tag item is the keyword text
                // itself.
                val keyword = parent.adapter.getItem(position) as String
                // Filling the box first keeps the chosen tag visible in the search field before
                // searchGoods closes the page.
                findViewById<EditText>(R.id.etSearch).setText(keyword)
                searchGoods()
            }
        })
        recommentAdapter = TagSearchAdapter(
            this
        )
        findViewById<FlowTagLayout>(R.id.recommetFt).adapter = recommentAdapter
        findViewById<FlowTagLayout>(R.id.recommetFt).setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(
                parent: FlowTagLayout,
                view: View,
                position: Int
            ) {
                val keyword = parent.adapter.getItem(position) as String
                findViewById<EditText>(R.id.etSearch).setText(keyword)
                searchGoods()
            }
        })
    }

    /**
     * Sends the current user's token to the presenter; the result comes back through
     * onGetSearchGoodsKeywordsDataSuccess or onError.
     */
    private fun queryData() {
        val baseRequest = BaseRequest()
        baseRequest.token =  UserInfoManager.getInstance().token
        mPresenter.getSearchGoodsKeywordsData(baseRequest)
    }

    private fun initData() {
        // A missing extra gives an empty box instead of null, and surrounding spaces are dropped.
        findViewById<EditText>(R.id.etSearch).setText(intent.getStringExtra(KEY_WORD)?.trim() ?: "")
        findViewById<EditText>(R.id.etSearch).requestFocus()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvSearch).setClickListener {
            searchGoods()
        }
        findViewById<ImageView>(R.id.et_clear).setClickListener {
            findViewById<EditText>(R.id.etSearch).setText("")
        }
        // Deleting history does not clear the tags here; onDelSearchHistorySuccess reloads the
        // lists from the presenter.
        findViewById<ImageView>(R.id.ivDele).setClickListener {
             val baseRequest = BaseRequest()
             baseRequest.token =  UserInfoManager.getInstance().token
             mPresenter.delSearchHistory(baseRequest)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Storing the new intent makes later intent reads see it instead of the one that first
        // started the page.
        setIntent(intent)
        queryData()
    }

    /**
     * 读取搜索词后关闭页面
     */
    private fun searchGoods() {
        val key = findViewById<EditText>(R.id.etSearch).text.toString().trim()
        finish()
        // Passing 0 for both animations closes the page with no transition.
        overridePendingTransition(0, 0)
    }

    override fun setStatusBar() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this,R.color.theme_bg_color),0)
        StatusBarUtil.setLightMode(this)
    }

    private fun initView() {
        // Pull to refresh re-runs the same query; the spinner stops in either callback.
        findViewById<MySwipeRefreshLayout>(R.id.refresh).setOnRefreshListener {
            queryData()
        }
        //开始搜索
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                searchGoods()
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after searchGoods.
            false
        }
        //搜索框录入文字
        findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only when the text is non-empty: "" hides it and "a" shows
                // it.
                findViewById<ImageView>(R.id.et_clear).setViewVisible(s?.toString()?.isNotEmpty()==true)
            }

        })
    }

    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Stops the spinner on failure so it does not keep spinning after an error.
        findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing =false
    }

    override fun onGetSearchGoodsKeywordsDataSuccess(resq: SearchGoodsKeywordResq?) {
        findViewById<MySwipeRefreshLayout>(R.id.refresh).isRefreshing =false
        if (resq!=null){
            val history = resq.history
            findViewById<TextView>(R.id.tvHistory).text=history?.title
            findViewById<TextView>(R.id.tvHistory).setViewVisible(!history?.title.isNullOrEmpty())
            // llHistory is shown only when the title is non-empty and the list is non-empty. For
            // example, a title "History" with an empty list is shown by this line, then hidden by
            // the empty-list branch below.
            findViewById<LinearLayout>(R.id.llHistory).setViewVisible(!history?.title.isNullOrEmpty())
            if (history?.list.isNullOrEmpty()) {
                findViewById<FlowTagLayout>(R.id.historyFt).setViewVisible(false)
                findViewById<LinearLayout>(R.id.llHistory).setViewVisible(false)
            } else {
                findViewById<FlowTagLayout>(R.id.historyFt).setViewVisible(true)
                //显示--历史记录
                historyAdapter.setNewDatas(history!!.list)

            }

            val discover = resq.discover
            findViewById<TextView>(R.id.tvRecomment).text=discover?.title
            findViewById<TextView>(R.id.tvRecomment).setViewVisible(!discover?.title.isNullOrEmpty())
            if (discover?.list.isNullOrEmpty()) {
                findViewById<FlowTagLayout>(R.id.recommetFt).setViewVisible(false)
                // The recommendation title stays visible only when both the title and the list are
                // non-empty, matching the history rule.
                findViewById<TextView>(R.id.tvRecomment).setViewVisible(false)
            } else {
                findViewById<FlowTagLayout>(R.id.recommetFt).setViewVisible(true)
                //显示--为您推荐
                recommentAdapter.setNewDatas(discover!!.list)

            }
        }else{
            //显示--历史记录
            findViewById<LinearLayout>(R.id.llHistory).setViewVisible(false)
            //显示--为您推荐
            findViewById<TextView>(R.id.tvRecomment).setViewVisible(false)
            findViewById<FlowTagLayout>(R.id.recommetFt).setViewVisible(false)
            findViewById<FlowTagLayout>(R.id.historyFt).setViewVisible(false)
        }
    }

    override fun onDelSearchHistorySuccess() {
        // Reloads the data so the history section reflects the deletion.
        queryData()
    }
}
