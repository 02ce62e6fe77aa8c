/*
 * Builds the brand home page: a search bar above a vertical list of brand titles, plus a container
 * that shows the page for the selected title. onViewCreated sets up the views and asks
 * HomeBrandPresenter for the title list. onGetBrandTitleListSuccess then marks the first title
 * selected, shows its page and installs the click handler. inflateFragment keeps one child
 * fragment per title in childFragmentManager, found by tag, and uses lastFragment to hide the page
 * shown before. A keyboard search action or a tap on viewSearch opens SearchGoodsAcitivity with
 * the trimmed text.
 */
package com.garnevio.dexuan.ui.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.DeviceUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.HomeBrandContract
import com.garnevio.dexuan.entity.resp.BrandGoodsListResp
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.HomeBrandTitleResq
import com.garnevio.dexuan.presenter.HomeBrandPresenter
import com.garnevio.dexuan.ui.activity.SearchGoodsAcitivity
import com.garnevio.dexuan.ui.adpter.HomeBrandTitleAdapter
import kotlinx.android.synthetic.main.fragment_home_brand.*

/**
 * 首页-品牌
 */
class HomeBrandFragment : BaseFragment(), HomeBrandContract.View {

    companion object {
        fun newInstance(): HomeBrandFragment {
            return HomeBrandFragment()
        }
    }

    private lateinit var mPresenter: HomeBrandPresenter

    private var fragment: Fragment? = null
    private var lastFragment: Fragment? = null

    private lateinit var mAdapter: HomeBrandTitleAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_brand, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mPresenter = HomeBrandPresenter(mContext, this)
        initView()
        queryData()
    }

    private fun queryData() {
        val searchReq = BaseRequest()
        searchReq.token = UserInfoManager.getInstance().token
        mPresenter.getBrandTitleList(searchReq)
    }

    private fun initView() {
        // Pushes the header down by the status bar height so its content is not drawn under the
        // status bar.
        indexHead.setPadding(0, DeviceUtil(mContext).statusBarHeight, 0, 0)
        titleRv.setHasFixedSize(true)
        titleRv.layoutManager = LinearLayoutManager(mContext)
        mAdapter = HomeBrandTitleAdapter(ArrayList())
        titleRv.adapter = mAdapter

        etWords.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Returning false even after a search leaves the action unconsumed, so the editor
            // still runs its default handling.
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    toSearch()
                }
                return false
            }
        })

        viewSearch.setClickListener {
            toSearch()
        }
    }

    private fun toSearch() {
        val keyword = etWords.text.toString()
        SearchGoodsAcitivity.actionStart(mContext, keyword.trim())
    }


    override fun onGetBrandTitleListSuccess(resq: List<HomeBrandTitleResq>) {
        // With no titles the method returns early, so no page is shown and no item click handler
        // is installed.
        if (resq.isEmpty()) {
            return
        }
        resq[0].isSelected = true
        mAdapter.setNewData(resq)
        inflateFragment(resq[0])
        // A click sets isSelected true only at the clicked position and false everywhere else,
        // redraws the list, then swaps to that title's page.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as HomeBrandTitleResq
            val datas = adapter.data as ArrayList<HomeBrandTitleResq>
            datas.forEachIndexed { i, data ->
                datas[i].isSelected = i == position
            }
            adapter.replaceData(datas)
            inflateFragment(item)
        }
    }

    private fun inflateFragment(brandTitle: HomeBrandTitleResq) {
        // The tag joins name, brand_id and type with no separator. For example, name "A", id "12"
        // and type "1" give "A121", so revisiting a title finds its existing fragment.
        val fragmentTag = brandTitle.name + brandTitle.brand_id + brandTitle.type
        val fragmentManager = childFragmentManager
        val ft = fragmentManager.beginTransaction()
        fragment = fragmentManager.findFragmentByTag(fragmentTag)
        if (null == fragment) {
            // Type "1" gets the ad list page and every other type gets the goods page; both are
            // given the same brand id.
            fragment =
                if (brandTitle.type == "1") HomeBrandAdFragment.newInstance(
                    brandTitle.brand_id
                )
                else HomeBrandGoodsFragment.newInstance(brandTitle.brand_id)
            if (null != lastFragment && lastFragment != fragment) ft.hide(lastFragment!!)
            ft.add(
                R.id.flContainer,
                fragment!!, fragmentTag
            )
            ft.show(fragment!!)
        } else {
            if (null != lastFragment && lastFragment != fragment) ft.hide(lastFragment!!)
            // A cached fragment is only shown again, so its view and loaded data persist between
            // title switches.
            if (!fragment!!.isVisible) ft.show(fragment!!)
        }
        lastFragment = fragment
        // Committing synchronously means the next findFragmentByTag already sees this fragment, so
        // rapid clicks do not add a duplicate.
        ft.commitNowAllowingStateLoss()
    }

    override fun onGetBrandGoodsListSuccess(resq: BrandGoodsListResp) {
    }

    override fun onGetBrandAdListSuccess(resq: List<GoodsBean>) {
    }
}
