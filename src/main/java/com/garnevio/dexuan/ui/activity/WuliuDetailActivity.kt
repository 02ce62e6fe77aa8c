/*
 * Shows shipment tracking for an order. onCreate inflates the layout and creates the presenter.
 * initView then sets up both lists, and initData reads the intent extras, renders the goods and
 * starts the express query. The presenter answers through onGetExpressInfoSuccess, which fills the
 * carrier and tracking number, toggles the copy button, and either loads the tracking entries or
 * closes the screen. The adapters are kept as fields so that this later callback can reach them.
 */
package com.garnevio.dexuan.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.GlideUtils
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.commlib.view.VpRecyclerView
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.OrderDetailContract
import com.garnevio.dexuan.entity.req.ExpressReq
import com.garnevio.dexuan.entity.resp.DeliveryResq
import com.garnevio.dexuan.entity.resp.OrderDetailResq
import com.garnevio.dexuan.entity.resp.WuliuGoodsBean
import com.garnevio.dexuan.presenter.OrderDetailPresenter
import com.garnevio.dexuan.ui.adpter.WuliuDetailAdapter
import com.garnevio.dexuan.ui.adpter.WuliuGoodsAdapter

class WuliuDetailActivity: BaseToolBarActivity(), OrderDetailContract.View {
    /**
     * Required by OrderDetailContract.View; this screen does nothing when it is called.
     */
    override fun onEditOrderAddressSuccess() {

    }

    /**
     * Required by the contract; this screen never renders order details.
     */
    override fun onGetOrderDetailSuccess(resq: OrderDetailResq) {

    }

    var mPresenter: OrderDetailPresenter? = null
    /**
     * Intent extra keys: the two logistics values and the order id are read as strings, and the
     * goods as a Parcelable list of WuliuGoodsBean.
     */
    companion object{
        val LOGISTICS_CODE = "logistics_code"
        val LOGISTICS_NO = "logistics_no"
        val LOGISTICS_GOODS = "logistics_goods"
        val ORDER_ID = "order_id"
    }
    var wuliuAdapter: WuliuDetailAdapter?=null
    var goodsAdapter: WuliuGoodsAdapter?=null
    var orderId : String ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_wuliu)
        // The presenter must exist before initData runs, because queryWuliu dereferences it with
        // !!.
        mPresenter = OrderDetailPresenter(this, this)
        // initView must run before initData, since initGoods and the express callback use both
        // adapters with !!.
        initView()
        initData()
    }


    @SuppressLint("SetTextI18n")
    override fun onGetExpressInfoSuccess(resq: DeliveryResq) {
        hideLoading()
        // When expName is empty, a fixed label is shown instead of the carrier name.
        findViewById<TextView>(R.id.tvLogisName).text = if(!isEmpty(resq.expName)) resq.expName else "快递信息"
        findViewById<TextView>(R.id.tvLogisCode).text = if(!isEmpty(resq.number)){
            // A number containing the placeholder text hides the copy button, because there is
            // nothing real to copy. The label still shows that text after the prefix.
            if(resq.number.contains("暂无")){
                setViewVisible(findViewById<TextView>(R.id.tvCopyCode),false)
            }else{
                setViewVisible(findViewById<TextView>(R.id.tvCopyCode),true)
            }
            "快递单号: ${resq.number}"
        }else {
            setViewVisible(findViewById<TextView>(R.id.tvCopyCode),false)
            "快递单号: 暂无单号"
        }
        // With no tracking entries, the user gets a toast and the screen closes instead of showing
        // an empty list.
        if(resq.list.isNullOrEmpty() || resq.list.size < 1){
            toast("暂无物流信息")
            finish()
        }else{
            wuliuAdapter!!.setNewData(resq.list)
        }
        // The listener copies the number from this response, so a later response replaces what
        // gets copied.
        findViewById<TextView>(R.id.tvCopyCode).setClickListener {
            CommonUtils.copyText(this@WuliuDetailActivity,resq.number)
        }
    }

    private fun initView() {
        setToolBarTitle("物流详情")
        initGoodsRv()
        initLogistRv()
    }

    private fun initLogistRv() {
        findViewById<VpRecyclerView>(R.id.logis_rv).setHasFixedSize(true)
        // The tracking entries are laid out as a vertical list.
        findViewById<VpRecyclerView>(R.id.logis_rv).layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        wuliuAdapter = WuliuDetailAdapter(mutableListOf())
        findViewById<VpRecyclerView>(R.id.logis_rv).adapter = wuliuAdapter
    }

    private fun initGoodsRv() {
        findViewById<RecyclerView>(R.id.goods_rv).setHasFixedSize(true)
        // The goods are laid out as a horizontal strip, which is made visible only when initGoods
        // gets other than exactly one item.
        findViewById<RecyclerView>(R.id.goods_rv).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        goodsAdapter = WuliuGoodsAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.goods_rv).adapter = goodsAdapter
    }

    private fun initData() {
        val logisCode = intent.getStringExtra(LOGISTICS_CODE)
        val logisNo   = intent.getStringExtra(LOGISTICS_NO)
        orderId = intent.getStringExtra(ORDER_ID)
        // The goods list goes straight into initGoods, which reads its size.
        val goodsList = intent.getParcelableArrayListExtra<WuliuGoodsBean>(LOGISTICS_GOODS)
        initGoods(goodsList )
        queryWuliu(logisCode,logisNo)
    }


    private fun initGoods(goodsList: ArrayList<WuliuGoodsBean>) {
        // Exactly one item shows a single row with image and name that opens the goods detail
        // screen. Any other size, zero included, shows the horizontal list instead; for example,
        // three items all go to goodsAdapter.
        if(goodsList.size == 1){
            val goodsBean = goodsList[0]
            setViewVisible(findViewById<LinearLayout>(R.id.llSinge),true)
            setViewVisible(findViewById<RecyclerView>(R.id.goods_rv),false)
            GlideUtils.displaySquareImage(this,goodsBean.goodsImg,findViewById<ImageView>(R.id.ivSinge))
            findViewById<TextView>(R.id.tvSingName).text =goodsBean.goodsName
            findViewById<LinearLayout>(R.id.llSinge).setClickListener {
                GoodsDetailActivity.actionStart(mContext,goodsBean.goodsId)
            }
        }else{
            setViewVisible(findViewById<LinearLayout>(R.id.llSinge),false)
            setViewVisible(findViewById<RecyclerView>(R.id.goods_rv),true)
            goodsAdapter!!.setNewData(goodsList)
        }
    }

    private fun queryWuliu(logisCode: String, logisNo: String) {
        showLoading()
        val expressReq = ExpressReq()
        expressReq.logistics_code = logisCode
        expressReq.logistics_no = logisNo
        //通过订单编号查询物流信息
        expressReq.orderId = if (TextUtils.isEmpty(orderId)) "" else orderId!!
        // The result arrives in onGetExpressInfoSuccess, which hides the loading indicator shown
        // above.
        mPresenter!!.getExpressInfo(expressReq)
    }
}
