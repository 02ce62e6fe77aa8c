/*
 * Hosts five order-status tabs, each an OrderListFragment, in a ViewPager driven by the tab strip,
 * plus a toolbar filter button. The pos field tracks the visible page: it is set from an optional
 * starting tab in the intent and then by pageListener. The filter popup sends its chosen buy type
 * to the fragment at pos. Selecting a page also asks that fragment to reshow its list with its
 * status code. The status bar gets dark text through ImmersionBar, which is released in onDestroy.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.ui.fragment.OrderListFragment
import com.garnevio.dexuan.window.FilterOrderPop
import com.gyf.barlibrary.ImmersionBar
import kotlinx.android.synthetic.main.activity_order_list.*

class OrderListActivity : BaseToolBarActivity() {

    private var mImmersionBar: ImmersionBar? = null

    // Index into fragments of the page now shown; the filter popup uses it to pick which fragment
    // to refresh.
    var pos = 0

    // Order matches fragments and the tab strip; an intent STATE extra must equal one of these
    // strings to choose the starting tab.
    val titles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")
    private var timeId = ""
    private var orderType = ""

    val fragments = ArrayList<Fragment>()

    private var mKeyWords = ""

    companion object {
        val STATE="state"
        val ANGENT_ID="angent_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list)
        initView()
        initData()
        addTextMenu(mToolbar)
    }


    private fun addTextMenu(toolbar: Toolbar) {
        val view = layoutInflater.inflate(R.layout.menu_only_img, null)
        view.findViewById<ImageView>(R.id.img_share).setImageResource(R.drawable.ic_order_filter)
        val lp = Toolbar.LayoutParams(
            Toolbar.LayoutParams.WRAP_CONTENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.END
        toolbar.addView(view, lp)
        view.setOnClickListener {
            showFilterPop(it)
        }
    }

    private fun showFilterPop(view: View) {
        FilterOrderPop(this, object : FilterOrderPop.OnChangeOrderStatusListener {
            // The cast relies on every entry in fragments being an OrderListFragment, which
            // initData ensures.
            override fun onChangeOrderStatus(buy_type: String) {
                (fragments[pos] as OrderListFragment).reRefreshBuyType(buy_type)
            }

        }).show(view)
    }

    fun setDot(num: Int, index: Int) {
        // A zero or negative count clears the tab's marker; any positive count shows a plain dot
        // without the number.
        if (num <= 0) {
            tab.hideMsg(index)
        } else {
            tab.showDot(index)
        }


    }

    override fun onResume() {
        super.onResume()
        val baseRequest = BaseRequest()
        baseRequest.token = UserInfoManager.getInstance().token
    }

    private fun initData() {

        // Arguments are status codes: the first tab, 全部, uses "4" and the other tabs use "0" to
        // "3" in title order.
        fragments.add(OrderListFragment.newInstance("4"))
        fragments.add(OrderListFragment.newInstance("0"))
        fragments.add(OrderListFragment.newInstance("1"))
        fragments.add(OrderListFragment.newInstance("2"))
        fragments.add(OrderListFragment.newInstance("3"))

        viewpage.offscreenPageLimit = 0
        tab.setViewPager(viewpage, titles, this, fragments)

        if (intent.getStringExtra(STATE) != null) {
            val state=intent.getStringExtra(STATE)
            val tab_index = titles.indexOf(state)
            tab.currentTab = tab_index
            pos = viewpage.currentItem // pageListener is added below and misses this first page, which the filter must refresh
        }

        viewpage.addOnPageChangeListener(pageListener)
    }

    val pageListener = object : ViewPager.OnPageChangeListener{
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            pos=position
            reShowOrderList(position)
        }
    }

    private fun reShowOrderList(position: Int) {

        // Maps a page back to the status code its fragment was created with, e.g. position 0 gives
        // 4 and position 3 gives 2.
        if (position == 0) {
            (fragments[position] as OrderListFragment).onReShow(4)
        } else {
            (fragments[position] as OrderListFragment).onReShow(position-1)
        }
    }

    private fun init() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.statusBarDarkFont(true)
        mImmersionBar?.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mImmersionBar?.destroy()
    }

    private fun initView() {
        init()

        setToolBarTitle("订单管理")


    }




}
