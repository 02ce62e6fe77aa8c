/*
 * Runs the order confirmation screen that sits between picking goods and paying. onCreate builds
 * the presenter and both lists, then initData fills confirmOrderReq from the launching intent's
 * action and asks the presenter for the order preview. onGetConfirmOrderSuccess draws goods,
 * prices, the storehouse, the address and the ID card section. Picking an address or ID card,
 * through onActivityResult or addressDetailSuccess, updates mAddress, mIDCardListResq and
 * createOrderReq. The throttled commit button checks address and card state before createOrder
 * sends createOrderReq; on success it opens the payment screen, posts PayEvent and finishes.
 */
package com.garnevio.dexuan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.common.Constant
import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.BigDecimalUtil
import com.garnevio.commlib.util.GsonUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.ConfirmOrderContract
import com.garnevio.dexuan.entity.event.PayEvent
import com.garnevio.dexuan.entity.req.ConfirmOrderReq
import com.garnevio.dexuan.entity.req.CreateOrderReq
import com.garnevio.dexuan.entity.req.GoodsInfoData
import com.garnevio.dexuan.entity.resp.AddressDetailResq
import com.garnevio.dexuan.entity.resp.AddressListResq
import com.garnevio.dexuan.entity.resp.ConfirmOrderResp
import com.garnevio.dexuan.entity.resp.CouponListResq
import com.garnevio.dexuan.entity.resp.CreateOrderResq
import com.garnevio.dexuan.entity.resp.GoodsBean
import com.garnevio.dexuan.entity.resp.GoodsDetailResq
import com.garnevio.dexuan.entity.resp.IDCardListResq
import com.garnevio.dexuan.entity.resp.OrderGoodsBean
import com.garnevio.dexuan.presenter.CreateOrderPresenter
import com.garnevio.dexuan.ui.adpter.ConfirmGoodsAdapter
import com.garnevio.dexuan.ui.adpter.OrderLogistAdapter
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_order_confirm.*

import org.greenrobot.eventbus.EventBus

/**
 * 确认订单页面
 */
class ConfirmOrderActivity : BaseToolBarActivity(), ConfirmOrderContract.View {

    /**
     * Filled from resq.goods_list in onGetConfirmOrderSuccess; createOrder serializes it into
     * goods_info, and the cross-border lookup reads it.
     */
    var goods: List<GoodsBean>? = null
    /**
     * Coupon discount currently applied, set in the coupon branch of onActivityResult and reset to
     * 0.0 when the coupon is cleared or unchecked.
     */
    var coupVaule: Double = 0.0
    /**
     * Added to the payable total whenever the coupon branch recomputes tvTotalPrice.
     */
    var freigth: Double = 0.0
    /**
     * Parsed from all_tax in the preview response, falling back to 0.0 when the string is missing
     * or not numeric.
     */
    var tax: Double = 0.0
    /**
     * Payable amount from all_price, used as the base the coupon branch subtracts from.
     */
    var totalWithTax: Double = 0.0
    var totalCount: Int = 0
    var mGoodsInfoBean: GoodsDetailResq? = null
    var mDatas: ArrayList<OrderGoodsBean>? = null
    /** 选中的地址 */
    var mAddress: AddressListResq? = null
    /** 选中的证件 */
    var mIDCardListResq: IDCardListResq? = null
    /** Presenter */
    var mPresenter: CreateOrderPresenter? = null
    /** 商品列表的 Adapter */
    var orderGoodsAdapter: ConfirmGoodsAdapter? = null
    /** 物流列表的 Adapter */
    private lateinit var logistAdapter: OrderLogistAdapter
    /** 创建订单的请求体 */
    val createOrderReq = CreateOrderReq()
    /** 物流信息 */
    var logistics_code = ""
    var catId = ""
    var goodsId = ""
    var goodsNum = ""
    /**
     * Last preview response; the coupon label and the coupon checked-state sync read its
     * coupon_list.can_use.
     */
    var mCartToPayResq: ConfirmOrderResp? = null
    var orderType = ""
    /**
     * Holds the throttled commit-click subscription so onDestroy can clear it.
     */
    var disposable = CompositeDisposable()
    var order_id = ""
    /**
     * "2" when every item in the preview is a normal good, otherwise empty; passed to
     * AddressManageActivity as the "order_type" extra.
     */
    private var order_type = ""
    var buyType: String = "1"
    /**
     * Request body for the preview query; initData sets goods_info and queryComfirmOrder adds
     * token and shopId.
     */
    val confirmOrderReq = ConfirmOrderReq()
    var mCouponBean: CouponListResq.CouponBean? = null
    private var cardStatus = ""
    /**
     * Order matters here: the presenter must exist before initData queries through mPresenter?. (a
     * null presenter would silently skip the query), and initView must create orderGoodsAdapter
     * before the success callback dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_confirm)
        mPresenter = CreateOrderPresenter(this, this)
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        // 优惠券
        llayout_coupon.setClickListener {

        }
        // 收货地址(没有设置地址时)
        ll_no_address.setClickListener {
            // Both address rows open the same picker and differ only in request code, which
            // onActivityResult uses to switch the empty row to the filled one.
            var intent = Intent(this, AddressManageActivity::class.java)
            intent.putExtra("order_type", order_type)
            intent.action = CHOOSE_ADDRESS_ACTION
            startActivityForResult(intent, CHOOSE_ADDRESS_REQUESTCODE_NO)
        }
        ll_address.setClickListener {
            var intent = Intent(this, AddressManageActivity::class.java)
            intent.putExtra("order_type", order_type)
            intent.action = CHOOSE_ADDRESS_ACTION
            startActivityForResult(intent, CHOOSE_ADDRESS_REQUESTCODE)
        }
        // 身份证
        llCard.setClickListener {
            // Opens the ID card list in choose mode; the selected card comes back under
            // CHOOSE_IDCARD_REQUESTCODE.
            IDCardManageActivity.actionStartForResult(this, IDCardManageActivity.COME_TYPE_CHOOSE, CHOOSE_IDCARD_REQUESTCODE)
        }
        ll_no_card.setClickListener {
            IDCardManageActivity.actionStartForResult(this, IDCardManageActivity.COME_TYPE_CHOOSE, CHOOSE_IDCARD_REQUESTCODE)
        }

        /** 提交订单，2 秒内只响应一次点击 */
        disposable.add(RxView.clicks(btn_commit).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe {
                    // Blocks submission until an address id is in createOrderReq and mAddress is
                    // set, which happens through setAddressAndIdCard, addressDetailSuccess or an
                    // address result.
                    if (isEmpty(createOrderReq.address_id) || mAddress == null) {
                        showNoDefaultAddressDialog()
                        return@subscribe
                    }
                    // This visibility pair only occurs when cross-border goods are present and no
                    // card is chosen (initIDCardTextViewContent); for normal-only orders both rows
                    // are GONE, so the check passes.
                    if (llCard.visibility == View.GONE && ll_no_card.visibility == View.VISIBLE) {
                        showNoDefaultBookPeopleDialog()
                        return@subscribe
                    }
                    createOrder()
                }
        )
    }

    /**
     * 通过商品类型展示是否必须设置默认证件信息
     *
     */
    private fun shouldShowNoIDCardDialogByGoodsType(idCardResq: IDCardListResq?, goodsType: String?) {
        // Shows the dialog only when both hold: no card or a card with an empty card_id, and the
        // goods type is cross-border.
        if ((idCardResq == null || isEmpty(idCardResq.card_id))
                && Constant.GOODS_TYPE_CROSS_BORDER == goodsType
        ) {
            showNoDefaultBookPeopleDialog()
        }
    }

    /**
     * 优惠券发生变化根据优惠券数量显示
     */
    private fun drawCouponViewByList() {
        // Does nothing before the first preview response. Example: can_use holding 3 coupons gives
        // "3张可用"; a null or empty list gives "暂无可用".
        mCartToPayResq?.let { confirmOrderResp ->
            if (confirmOrderResp.coupon_list?.can_use.isNullOrEmpty()) {
                tvCouponRight.text = "暂无可用"
            } else {
                tvCouponRight.text = "${mCartToPayResq!!.coupon_list!!.can_use!!.size}张可用"

            }
        }

    }

    /**
     * 地址详情获取成功，转换为收货地址并设置
     */
    override fun addressDetailSuccess(data: AddressDetailResq) {
        // Copies the detail response field by field into an AddressListResq so updataAdress can
        // render it like a picked address.
        var addSRs = AddressListResq().apply {
            addr = data.addr
            id = data.id
            area = data.area
            area_name = data.area_name
            city = data.city
            city_name = data.city_name
            consignee = data.consignee
            def_addr = data.def_addr
            mobile = data.mobile
            province = data.province
            province_name = data.province_name
        }
        // Setting mAddress together with address_id (inside updataAdress) satisfies the commit
        // check.
        mAddress = addSRs
        updataAdress(addSRs)
    }

    /**
     * 后台返回到跨境商品
     */
    private fun getCrossBorderGoodsFromList() = goods?.firstOrNull { Constant.GOODS_TYPE_CROSS_BORDER == it.goods_type }

    /**
     * 创建订单请求
     */
    private fun createOrder() {

        val action = intent.action
        // Builds one (goods_id, quantity) pair per previewed item; two items become a two-element
        // JSON array in goods_info.
        var goodsInfoList = arrayListOf<GoodsInfoData>()
        if (goods != null) {
            goods?.forEach {
                var goods_id = it.goods_id
                var quantity = it.quantity
                goodsInfoList.add(GoodsInfoData(goods_id, quantity))
            }
        }

        var goodsInfoStr = GsonUtil.toJsonStr(goodsInfoList)
        createOrderReq.goods_info = goodsInfoStr
        // Token is read from UserInfoManager at submit time rather than cached.
        createOrderReq.token = UserInfoManager.getInstance().token
        // card_id is only overwritten when a card is selected, and becomes "" if that card's id is
        // null.
        mIDCardListResq?.let { idCard ->
            createOrderReq.card_id = idCard.id ?: ""
        }
        mCouponBean?.let {
            // 有选中的优惠券时，将优惠券添加到请求体里面
            createOrderReq.couponId = it.couponId!!
        }
        // Loading stays up until onCreateOrderSuccess or onError hides it.
        showLoading()
        mPresenter!!.createOrder(createOrderReq)
    }

    /**
     * Error
     * @param code String?
     * @param msg String?
     */
    override fun onError(code: String?, msg: String?) {
        hideLoading()
        // Code "8005" is handled as incomplete address data: the dialog sends the user to edit the
        // current address, passing "" when none is set.
        if (code == "8005") {
            HintDialog.showHintDialog(
                    this,
                    "抱歉",
                    msg ?: "请完善地址信息后重试",
                    "去完善",
                    "取消",
                    object : OnDialogClickListener {
                        override fun onSureClick() {
                            val intent = Intent(this@ConfirmOrderActivity, EditAddressActivity::class.java)
                            intent.putExtra(EditAddressActivity.ADDRESS_ID, mAddress?.id ?: "")
                            intent.action = EditAddressActivity.EDIT_ADDRESS_ACTION
                            startActivity(intent)
                        }

                        override fun onCancleClick() {

                        }

                    }
            )
        } else {
            // Every other error code falls through to the base activity's handling.
            super.onError(code, msg)
        }
    }

    /**
     * 创建订单成功调到付款页面
     * @param resq CreateOrderResq
     */
    override fun onCreateOrderSuccess(resq: CreateOrderResq) {
        hideLoading()
        // The new order id is passed to GoodsPayActivity, PayEvent is posted for EventBus
        // subscribers, and this screen finishes so Back does not return to a submitted order.
        order_id = resq.order_id
        val intent = Intent(this, GoodsPayActivity::class.java)
        intent.putExtra(GoodsPayActivity.ORDER_ID, order_id)
        startActivity(intent)
        EventBus.getDefault().post(PayEvent())
        finish()
    }

    /**
     * 获取确认订单成功
     * @param resq ConfirmOrderResp
     */
    override fun onGetConfirmOrderSuccess(resq: ConfirmOrderResp) {
        // 该页面设置完成之后再显示
        rootView.setViewVisible(true)
        // Stored before drawCouponViewByList, which reads it.
        mCartToPayResq = resq
        drawCouponViewByList()
        // Commit is enabled only once preview data exists.
        btn_commit.isEnabled = true
        //商品类型
        val mGoodsList = resq.goods_list
        // Must be assigned before setAddressAndIdCard, whose cross-border lookup reads goods.
        goods = mGoodsList
        //全部为普通商品时 order_type 为 "2"
        order_type = if (mGoodsList!!.all {
                    Constant.GOODS_TYPE_NORMAL == it.goods_type
                }) {
            "2"
        } else {
            ""
        }
        tv_store.text = resq.storehouse.name.toString()
        // The storehouse label is hidden when the name is null or empty.
        tv_store.setViewVisible(!resq.storehouse.name.isNullOrEmpty())
        // 计算价钱
        tax = mCartToPayResq?.all_tax?.toDoubleOrNull() ?: 0.0
        totalWithTax = mCartToPayResq?.all_price?.toDoubleOrNull() ?: 0.0

        // 设置商品列表
        orderGoodsAdapter!!.setNewData(resq.goods_list)
        // 合计
        tvAllGoodsMoney.text = "¥" + resq.all_goods_price
        // 税费
        tvSalePrice.text = resources.getString(R.string.rmb) + BigDecimalUtil.format(tax.toString())
        // The tax row appears only for a positive tax.
        llTax.setViewVisible(tax > 0)
        // 保税贸易进口税金总额,大于0时显示
        tvTaxMoney.text = resources.getString(R.string.rmb) + BigDecimalUtil.format(tax.toString())
        // 应付
        tvTotalPrice.text = resources.getString(R.string.rmb) + BigDecimalUtil.format(totalWithTax.toString())
        tvTotal.text = "共${resq.goods_count}件,"
        // Freight is shown as the raw response string, or "0" when it is null.
        tvFreightValue.text = resq.freight ?: "0"
        // 获取选中的地址，并且设置
        // 获取选中的身份证，并且设置
        setAddressAndIdCard(resq)
    }

    /**
     * 获取确认订单失败
     * @param msg String
     * @param code String
     */
    override fun onGetConfirmOrderFail(msg: String, code: String) {
        // Without a preview the screen cannot be filled, so it shows the message and closes.
        showToast(msg)
        finish()
    }

    /**
     * 获取选中的地址，并且设置
     * 获取选中的身份证，并且设置
     * @param confirmOrderResq ConfirmOrderResp
     */
    private fun setAddressAndIdCard(confirmOrderResq: ConfirmOrderResp) {

        var addr = confirmOrderResq.address
        var purchaser = confirmOrderResq.purchaser

        val action = intent.action


        // The presence of any cross-border item decides whether the ID card section is required.
        val crossBorderGoods = getCrossBorderGoodsFromList()
        if (crossBorderGoods == null) {// 不存在跨健商品
            initIDCardViewByGoodsType(purchaser, Constant.GOODS_TYPE_NORMAL)
        } else {// 存在跨健商品
            initIDCardViewByGoodsType(purchaser, Constant.GOODS_TYPE_CROSS_BORDER)
        }

        // No usable default address: show the empty-address row, which leaves address_id unset so
        // commit opens the add-address dialog.
        if (addr == null || isEmpty(addr.id)) {//用户没有设置默认地址
            ll_no_address.visibility = View.VISIBLE
            ll_address.visibility = View.GONE
            tvAddressStr.text = "无地址"
        } else {
            // Only fills the address when none is chosen yet, so a user-picked address survives a
            // refreshed preview.
            if (mAddress == null) {
                mAddress = addr
                ll_no_address.visibility = View.GONE
                ll_address.visibility = View.VISIBLE

                tv_address_name.text = addr.consignee
                tv_address_phone.text = addr.mobile
                tv_address.text = "${addr.province_name}   ${addr.city_name}   ${addr.area_name}"
                tvAddressStr.text = "${tv_address.text}${addr.addr}"
                tvDef.setViewVisible("1" == addr.def_addr)
                // Recording the id here is what lets the commit check pass for a default address.
                createOrderReq.address_id = addr.id
            }
        }
    }

    /**
     * 显示设置默认收货地址Dialog
     */
    private fun showNoDefaultAddressDialog() {
        // Opens EditAddressActivity in add mode with startActivity, so the new address does not
        // return through onActivityResult.
        HintDialog.showHintDialog(
                this,
                getString(R.string.please_add_address),
                getString(R.string.you_dont_have_address_please_add),
                "添加",
                "取消",
                object : OnDialogClickListener {
                    override fun onSureClick() {
                        var intent = Intent(mContext, EditAddressActivity::class.java)
                        intent.action = EditAddressActivity.ADD_ADDRESS_ACTION
                        startActivity(intent)
                    }

                    override fun onCancleClick() {

                    }

                }
        )
    }

    /**
     * 显示设置默认购货人Dialog
     */
    private fun showNoDefaultBookPeopleDialog() {
        HintDialog.showHintDialog(
                this,
                getString(R.string.please_add_book_people),
                getString(R.string.buy_crossborder_goods_need_id_cart),
                "添加",
                "取消",
                object : OnDialogClickListener {
                    override fun onSureClick() {
                        // Uses the same request code as the card rows, so the picked card is
                        // handled by the same onActivityResult branch.
                        IDCardManageActivity.actionStartForResult(
                                this@ConfirmOrderActivity,
                                IDCardManageActivity.COME_TYPE_CHOOSE,
                                CHOOSE_IDCARD_REQUESTCODE
                        )
                    }

                    override fun onCancleClick() {

                    }

                }
        )
    }

    /**
     * 根据商品类型初始化证件信息区域
     * @param idCardResq IDCardListResq?
     * @param goodsType String?
     */
    private fun initIDCardViewByGoodsType(idCardResq: IDCardListResq?, goodsType: String?) {
        // Cross-border orders render the card rows. Normal orders hide both rows, which makes the
        // commit card check false.
        if (Constant.GOODS_TYPE_CROSS_BORDER == goodsType) {//存在跨健商品
            tv_cross_border_goods_hint.visibility = View.GONE
            initIDCardTextViewContent(idCardResq)
        } else {//仅普通商品，隐藏证件信息
            cardStatus = ""
            tv_cross_border_goods_hint.visibility = View.GONE
            llCard.visibility = View.GONE
            ll_no_card.setViewVisible(false)
        }

    }

    /**
     * 填充身份证名称、身份证号
     * @param idCardResq IDCardListResq?
     */
    private fun initIDCardTextViewContent(idCardResq: IDCardListResq?) {

        // No card id: show the prompt row and hide the filled row; this is the state that blocks
        // commit.
        if (isEmpty(idCardResq?.card_id)) {// 设置身份证的默认值为空
            llCard.setViewVisible(false)
            ll_no_card.setViewVisible(true)
            tvCardCode.visibility = View.GONE
            tvCardName.text = getString(R.string.please_select_id_card_info)
        } else {
            // A card already chosen by the user is kept instead of being replaced by the
            // response's purchaser.
            if (mIDCardListResq == null) {
                llCard.setViewVisible(true)
                ll_no_card.setViewVisible(false)
                tvCardCode.visibility = View.VISIBLE
                tvCardName.text = idCardResq?.name
                tvCardCode.text = idCardResq?.idcard
                mIDCardListResq = idCardResq
            }
        }
    }

    /**
     * The action strings choose the initData branch; the request codes route onActivityResult.
     */
    companion object {
        val BUY_NOW_ACITION = "buy_now_acition"
        val GOODS_INFO_KEY = "goods_info_key"
        val GOODS_QUANTITY = "goods_quantity"

        /**
         * 启动该页面，购物车有关的启动方式
         * @param context Context
         * @param buyType String
         * @param houseId String
         */
        fun actionStartFromCart(context: Context, buyType: String, houseId: String = "") {
            // In initData the buyType extra becomes confirmOrderReq.goods_info as is.
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra("buyType", buyType)
            intent.putExtra("houseId", houseId)
            intent.action = SHOP_CART_ACITION
            context.startActivity(intent)
        }

        val SHOP_CART_ACITION = "shop_cart_acition"
        /** 选择收货地址的 action */
        val CHOOSE_ADDRESS_ACTION = "choose_address_action"

        /**
         * 启动该页面，立即购买有关的启动方式
         * @param context Context
         */
        fun actionStartFromBuyNow(context: Context, goodsId: String, cat_count: String, mark: String = "") {
            // Stores the single good's id and count as extras, which initData serializes as a
            // one-item goods_info list.
            val intent = Intent(context, ConfirmOrderActivity::class.java)
            intent.putExtra(GOODS_INFO_KEY, goodsId)
            intent.putExtra(GOODS_QUANTITY, cat_count)
            intent.action = BUY_NOW_ACITION
            context.startActivity(intent)
        }

        /** 选择收货地址请求码 */
        val CHOOSE_ADDRESS_REQUESTCODE = 1000
        /** 选择收货地址请求码 */
        val CHOOSE_ADDRESS_REQUESTCODE_NO = 1000
        /** 身份证管理请求码 */
        val CHOOSE_IDCARD_REQUESTCODE = 1001
        /** 优惠券请求码 */
        val CHOOSE_COUPON_REQUESTCODE = 1002
        /** 选择的收货地址 */
        val CHOOSE_ADDRESS = "Choose_address"

    }

    /** 初始化 RecyclerView */
    private fun initView() {
        setToolBarTitle("确认订单")
        initGoodsRv()
        initLogistRv()
    }

    private fun initLogistRv() {
        // Horizontal list, created with an empty adapter.
        logistRv.setHasFixedSize(true)
        logistRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        logistAdapter = OrderLogistAdapter(arrayListOf())
        logistRv.adapter = logistAdapter
    }

    private fun initGoodsRv() {
        goods_rv.setHasFixedSize(true)
        goods_rv.layoutManager = LinearLayoutManager(this)
        // Created empty; onGetConfirmOrderSuccess fills it through setNewData.
        orderGoodsAdapter = ConfirmGoodsAdapter(arrayListOf())
        goods_rv.adapter = orderGoodsAdapter
    }

    /**
     * 加载数据
     */
    private fun initData() {

        // Any action other than the two known ones leaves goods_info unset, but the preview is
        // still queried.
        var action = intent.action
        when (action) {
            BUY_NOW_ACITION -> {
                val goodInfoList: ArrayList<GoodsInfoData> = arrayListOf()
                val goodsId = intent.getStringExtra(GOODS_INFO_KEY) ?: ""
                val quantity = intent.getStringExtra(GOODS_QUANTITY) ?: ""
                val goodsInfo = GoodsInfoData(goodsId, quantity)
                goodInfoList.add(goodsInfo)
                val goodsInfoStr = GsonUtil.toJsonStr(goodInfoList)
                confirmOrderReq.goods_info = goodsInfoStr
            }
            SHOP_CART_ACITION -> {
                val buyType = intent.getStringExtra("buyType")
                // For cart launches the buyType extra is sent directly as goods_info, or "" when
                // it is absent.
                confirmOrderReq.goods_info = buyType ?: ""
            }
        }
        // 查询订单信息
        queryComfirmOrder()

    }

    /**
     * 查询订单信息
     */
    private fun queryComfirmOrder() {
        // Token and shopId are read fresh for each query.
        confirmOrderReq.token = UserInfoManager.getInstance().token
        confirmOrderReq.shopId = UserInfoManager.getInstance().shopId
        mPresenter?.getConfirmOrder(confirmOrderReq)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data or with a code other than RESULT_OK are ignored.
        data?.let {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    when (requestCode) {
                        CHOOSE_IDCARD_REQUESTCODE -> {
                            // Replaces any earlier card and forces the filled card row visible,
                            // which clears the commit block.
                            mIDCardListResq = data.getParcelableExtra(IDCardManageActivity.ID_CARD_RESULT_KEY)
                            tvCardName.visibility = View.VISIBLE
                            tvCardCode.visibility = View.VISIBLE
                            tvCardName.text = mIDCardListResq?.name
                            tvCardCode.text = mIDCardListResq?.idcard
                            cardStatus = ""
                            ll_no_card.setViewVisible(false)
                            llCard.setViewVisible(true)
                        }
                        CHOOSE_COUPON_REQUESTCODE -> {
                            if (mCouponBean == null) {
                                drawCouponViewByList()
                                coupVaule = 0.0
                            } else {
                                // Example: totalWithTax 100, money "20" and freigth 0 give 80. A
                                // money of 120 would go negative and is clamped to 0.
                                if (mCouponBean!!.checked) {
                                    tvCouponRight.text = "-" + resources.getString(R.string.rmb) + BigDecimalUtil.format(mCouponBean?.money)
                                    coupVaule = BigDecimalUtil.format(mCouponBean?.money).toDouble()
                                    var totalMoney = totalWithTax
                                    totalMoney -= mCouponBean!!.money.toDouble()
                                    totalMoney += freigth
                                    if (totalMoney < 0) {
                                        totalMoney = 0.0
                                    }
                                    tvTotalPrice.text = resources.getString(R.string.rmb) + BigDecimalUtil.format(totalMoney.toString())
                                } else {
                                    drawCouponViewByList()
                                    var totalMoney = totalWithTax
                                    totalMoney += freigth
                                    coupVaule = 0.0
                                    tvTotalPrice.text = resources.getString(R.string.rmb) + BigDecimalUtil.format(totalMoney.toString())
                                }
                                // Syncs the checked flags so only the can_use entry matching both
                                // couponId and coupon_no follows mCouponBean.checked; every other
                                // entry is unchecked.
                                for (i in 0 until mCartToPayResq!!.coupon_list!!.can_use!!.size) {
                                    if (mCouponBean?.couponId == mCartToPayResq!!.coupon_list!!.can_use!![i].couponId &&
                                            mCouponBean?.coupon_no == mCartToPayResq!!.coupon_list!!.can_use!![i].coupon_no
                                    ) {
                                        mCartToPayResq!!.coupon_list!!.can_use!![i].checked = mCouponBean!!.checked
                                    } else {
                                        mCartToPayResq!!.coupon_list!!.can_use!![i].checked = false
                                    }
                                }
                            }
                        }
                        else -> {
                            // Coming from the empty-address row, the filled row is switched on
                            // before it is populated.
                            if (requestCode == CHOOSE_ADDRESS_REQUESTCODE_NO) {
                                ll_no_address.setViewVisible(false)
                                ll_address.setViewVisible(true)
                            }
                            // mAddress takes whatever is under CHOOSE_ADDRESS, even null, while
                            // updataAdress ignores a null value.
                            var address = data.getParcelableExtra<AddressListResq>(CHOOSE_ADDRESS)
                            mAddress = address
                            updataAdress(address)
                        }
                    }
                }
            }
        }
    }

    /**
     * 收货地址赋值
     */
    private fun updataAdress(address: AddressListResq?) {
        // A null address leaves the previous labels and address_id untouched.
        if (address == null) {
            return
        }
        createOrderReq.address_id = address.id
        tv_address_name.text = address.consignee
        tv_address_phone.text = address.mobile
        // Joins province, city and area with three spaces, e.g. "A   B   C", and the street is
        // then appended to form tvAddressStr.
        tv_address.text = "${address.province_name}   ${address.city_name}   ${address.area_name}"
        tvAddressStr.text = "${tv_address.text}${address.addr}"
        tvDef.setViewVisible(address.def_addr == "1")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the commit-click subscription so a late click cannot call into a
        // destroyed screen.
        disposable.clear()
    }
}
