/*
 * Shows the shopping cart. A presenter loads the cart, and the fragment fills two lists: valid
 * items grouped by storehouse, and unsellable items. It then derives the selected count and the
 * totals. Checkbox, quantity and delete callbacks build ShopCartReq objects for the presenter. The
 * list reloads on resume and on login events. Selection logic reads cartList, the last loaded
 * response, and keeps selection to one storehouse, which checkout relies on.
 */
package com.garnevio.dexuan.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.BigDecimalUtil
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseFragment
import com.garnevio.dexuan.contract.ShopCartContract
import com.garnevio.dexuan.entity.event.LoginEvent
import com.garnevio.dexuan.entity.event.SeeGoodsEvent
import com.garnevio.dexuan.entity.req.GoodsInfoData
import com.garnevio.dexuan.entity.req.ShopCartReq
import com.garnevio.dexuan.entity.resp.ShopCartListResq
import com.garnevio.dexuan.entity.resp.ShopCartListResq.CartListBean
import com.garnevio.dexuan.entity.resp.ShopCartListResq.GoodsInfoBean
import com.garnevio.dexuan.presenter.ShopCartPresenter
import com.garnevio.dexuan.ui.activity.ConfirmOrderActivity
import com.garnevio.dexuan.ui.activity.MainActivity
import com.garnevio.dexuan.ui.adpter.CartInvalidAdapter
import com.garnevio.dexuan.ui.adpter.CartListAdapter
import com.jakewharton.rxbinding2.widget.RxTextView

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_shopcart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopcarFragment : BaseFragment(), ShopCartContract.View, CartListAdapter.OnCartListener {

    companion object {
        /**
         * isAct is kept in the arguments, and initView and btnSee read it with arguments!!, so the
         * fragment must be built through this method.
         */
        fun newInstance(isAct: Boolean): ShopcarFragment {
            val frag = ShopcarFragment()
            val b = Bundle()
            b.putBoolean("isAct", isAct)
            frag.arguments = b
            return frag
        }
    }

    /**
     * Sum of the quantities of selected items, not the number of distinct goods. It is recomputed
     * on each load and gates the commit button.
     */
    var chooseCount = 0
    var mPresenter: ShopCartPresenter? = null
    var adapter: CartListAdapter? = null
    var invalidAdapter: CartInvalidAdapter? = null
    var subscribe: Disposable? = null
    /**
     * Last cart_list from the server. Selection callbacks read is_select from here, not from the
     * adapter.
     */
    var cartList: List<CartListBean>? = null

    override fun onChangeCartNum(pos: Int, bean: GoodsInfoBean, num: Int) {
        val changeNumReq = ShopCartReq()
        changeNumReq.goods_id = bean.goods_id
        changeNumReq.quantity = num.toString()
        changeNumReq.shopId = UserInfoManager.getInstance().shopId
        changeNumReq.token = UserInfoManager.getInstance().token
        mPresenter?.changCartNum(changeNumReq)
    }

    override fun onCheckChange(pos: Int, bean: GoodsInfoBean, item: CartListBean) {
        val goodsIds = ArrayList<String>()
        val cartList = cartList
        // First storehouse group that already holds a selected item. It is null when nothing is
        // selected.
        val carts = cartList?.firstOrNull { x -> x.goods_info.any { y -> y.is_select == "1" } }
        cartList?.forEach { item ->
            item.goods_info.filter { x -> x.is_select == "1" }.forEach {
                goodsIds.add(it.goods_id)
            }
        }
        // If the tapped item shares that group's storehouse, its id is toggled within the
        // collected selected ids. Otherwise, including when carts is null, the selection becomes
        // just that id. Example: with A1 and A2 selected, tapping A1 sends ["A2"], while tapping
        // B1 sends ["B1"].
        if (carts?.storehouse_id == item.storehouse_id) {
            if (goodsIds.contains(bean.goods_id)) {
                goodsIds.remove(bean.goods_id)
            } else {
                goodsIds.add(bean.goods_id)
            }
        } else {
            goodsIds.clear()
            goodsIds.add(bean.goods_id)
        }
        val changReq = ShopCartReq()
        // The ids go as a JSON array, with is_select "1". An empty list sends "2" with "[]", which
        // is how the last checked item gets unchecked.
        changReq.is_select = if (goodsIds.isEmpty()) "2" else "1"
        changReq.goods_id = GsonUtil.toJsonStr(goodsIds)
        mPresenter?.selectCart(changReq)
    }

    override fun onDelete(pos: Int, bean: GoodsInfoBean) {
        val shopCartDelReq = ShopCartReq()
        // Even a single deletion is sent as a one-element JSON array.
        shopCartDelReq.goods_id = GsonUtil.toJsonStr(arrayListOf(bean.goods_id))
        shopCartDelReq.token = UserInfoManager.getInstance().token
        shopCartDelReq.shopId = UserInfoManager.getInstance().shopId
        mPresenter!!.delectCart(shopCartDelReq)

    }

    override fun onAllCheckChange(pos: Int, bean: CartListBean) {
        val goodsIds = ArrayList<String>()
        val cartList = cartList
        val carts = cartList?.firstOrNull { x -> x.is_select == "1" }
        // Tapping the group whose is_select flag is "1" sends an empty list. Any other group sends
        // all of its own goods ids and nothing from other groups.
        if (carts == bean) {
            goodsIds.clear()
        } else {
            bean.goods_info.forEach {
                goodsIds.add(it.goods_id)
            }
        }
        val changReq = ShopCartReq()
        changReq.is_select = if (goodsIds.isEmpty()) "2" else "1"
        changReq.goods_id = GsonUtil.toJsonStr(goodsIds)
        mPresenter?.selectCart(changReq)
    }

    override fun onGetShopListSuccess(resq: ShopCartListResq?) {
        // Stored first, even when null, so later checkbox taps see this response.
        cartList = resq?.cart_list
        swipeRefreshLayout.isRefreshing = false
        // The content shows if either list has entries. Otherwise the empty view appears and both
        // adapters are cleared.
        if (resq != null && (!resq.cart_list.isNullOrEmpty() || !resq.un_sale_list.isNullOrEmpty())) {
            nsv.visibility = View.VISIBLE
            ll_cart_bottom.visibility = View.VISIBLE
            llInvalid.setViewVisible(!resq.un_sale_list.isNullOrEmpty())
            viewEmpty.setViewVisible(false)
            adapter!!.setNewData(resq.cart_list)
            invalidAdapter!!.setNewData(resq.un_sale_list)

            // The listener is re-set on every load. Deleting an unsellable item sends its single
            // id as a JSON array.
            invalidAdapter!!.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.llDelect) {
                    val bean = adapter.data[position] as GoodsInfoBean
                    val shopCartDelReq = ShopCartReq()
                    shopCartDelReq.goods_id = GsonUtil.toJsonStr(arrayListOf(bean.goods_id))
                    shopCartDelReq.token = UserInfoManager.getInstance().token
                    mPresenter!!.delectCart(shopCartDelReq)
                }
            }
        } else {
            nsv.visibility = View.GONE
            ll_cart_bottom.visibility = View.GONE
            viewEmpty.setViewVisible(true)
            adapter?.setNewData(ArrayList())
            invalidAdapter?.setNewData(ArrayList())
        }

        var count = 0
        var price = 0.0
        var taxPrice = 0.0
        // Only selected items count, and each quantity string must parse as an integer or toInt
        // throws. Example: selected quantities 2 and 1 give count 3.
        resq?.cart_list?.map { cart ->
            cart.goods_info.filter { it.is_select == "1" }.map {
                price += (it.inctax_price.toDouble() * it.quantity.toInt())
                count += it.quantity.toInt()
                taxPrice += it.tax_price.toDouble()
            }
        }
        // This must be set before btn_commit's text changes below, because the text-change
        // subscription from initView reads chooseCount. In the other order, the button would be
        // enabled from the previous count.
        chooseCount = count
        // A missing or non-numeric select_tax becomes 0, which also picks the label without tax
        // wording.
        val selectTax = (resq?.select_tax?.toDoubleOrNull() ?: 0.0)
        btn_commit.text = "结算($count)"
        total.text = BigDecimalUtil.format(resq?.select_money.toString())
        tv_total_price.text =
            "商品税费: ${this.resources.getString(R.string.rmb)}${BigDecimalUtil.format(selectTax.toString())}"
        // The tax-inclusive label is used only when the selected tax is above zero.
        tvTotalDesc.text = if (selectTax <= 0) "合计:" else "合计(含税):"
    }

    override fun onError(code: String?, msg: String?) {
        // msg must not be null here. A message containing the login text is handled as logged out:
        // the empty view shows instead of the base error handling.
        if (msg!!.contains("登录")) {
            nsv.visibility = View.GONE
            ll_cart_bottom.visibility = View.GONE
            viewEmpty.setViewVisible(true)
        } else {
            super.onError(code, msg)
        }
        // The refresh spinner stops on both error branches.
        swipeRefreshLayout.isRefreshing = false

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shopcart, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before initData's handlers and onResume's query use it. The
        // EventBus registration is undone in onDestroyView.
        mPresenter = ShopCartPresenter(mContext, this)
        EventBus.getDefault().register(this)
        initView()
        initListener()
        initData()
    }

    private fun initListener() {
        back.setClickListener {
            mActivity.finish()
        }
    }

    private fun queryData() {
        val req = ShopCartReq()
        req.token = UserInfoManager.getInstance().token
        req.shopId = UserInfoManager.getInstance().shopId
        // Without a login, nothing is requested, and the view keeps its current state.
        if (isUserLogin()) {
            mPresenter!!.getShopList(req)
        }
    }

    /**
     * Reloads every time the fragment resumes, so the cart stays current when the user returns to
     * it.
     */
    override fun onResume() {
        super.onResume()
        queryData()
    }

    private fun initData() {
        btn_commit.setClickListener {
            val goodsList = ArrayList<GoodsInfoData>()
            val cartList = cartList
            // Checkout uses only the first group with a selected item, matching the one-storehouse
            // rule. Its selected goods are passed as JSON id and quantity pairs.
            val carts = cartList?.firstOrNull { x -> x.goods_info.any { y -> y.is_select == "1" } };
            carts?.goods_info?.filter { it.is_select == "1" }?.map {
                goodsList.add(GoodsInfoData(it.goods_id, it.quantity))
            }
            ConfirmOrderActivity.actionStartFromCart(mContext, GsonUtil.toJsonStr(goodsList))
        }

        btnSee.setClickListener {
            val isAct = arguments!!.getBoolean("isAct")
            // In activity mode, the main screen starts first; SeeGoodsEvent is posted in both
            // modes.
            if (isAct) {
                startActivity(Intent(mContext, MainActivity::class.java))
            }
            EventBus.getDefault().post(SeeGoodsEvent())
        }
    }

    private fun initView() {
        // Pull-to-refresh follows the login state at view creation only.
        swipeRefreshLayout.isEnabled = isUserLogin()
        // Activity mode shows the title bar; embedded mode hides it and shows llCart instead.
        if (arguments!!.getBoolean("isAct")) {
            llTopTitle.setPadding(0, 0, 0, 0)
            llTopTitle.setViewVisible(true)
            llCart.setViewVisible(false)
            tvTitle.text = "购物车"
        } else {
            llTopTitle.setPadding(0, 0, 0, 0)
            llTopTitle.setViewVisible(false)
            llCart.setViewVisible(true)

        }
        swipeRefreshLayout.setOnRefreshListener {
            queryData()
        }
        // The commit button is only enabled while at least one item is selected
        subscribe = RxTextView.textChanges(btn_commit).map { chooseCount != 0 }.subscribe { btn_commit.isEnabled = it }
        // Adapters are created here, before onResume's first load, because onGetShopListSuccess
        // dereferences them with !!.
        initRv()
    }

    private fun initRv() {
        recycle.setHasFixedSize(true)
        recycle.layoutManager = LinearLayoutManager(mContext)
        adapter = CartListAdapter(ArrayList())
        // With this listener set, item taps in the cart list reach the callbacks above.
        adapter?.listener = this
        recycle.adapter = adapter
        recycle2.setHasFixedSize(true)
        recycle2.layoutManager = LinearLayoutManager(mContext)
        invalidAdapter = CartInvalidAdapter(ArrayList())
        recycle2.adapter = invalidAdapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Disposing the subscription stops it from touching btn_commit after the view is
        // destroyed.
        if (!subscribe!!.isDisposed) {
            subscribe!!.dispose()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEvent(event: LoginEvent) {
        // The list reloads only for a login event with status "1".
        if (event.status == "1") {
            queryData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOutEvent(event: SeeGoodsEvent) {
        // This fragment is registered, so it also receives the SeeGoodsEvent it posts from btnSee.
        // Any such event reloads only when isLogout() returns "1".
        if (event.isLogout() == "1") {
            queryData()
        }
    }
}
