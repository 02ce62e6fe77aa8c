/*
 * Shows the signed-in user's delivery addresses in a searchable, pull-to-refresh list and lets
 * them add, edit, delete, copy or pick one. Every load goes through getData, which fills the
 * shared request and passes it to the presenter. The presenter answers through addressListSuccess,
 * delAddressSuccess or onError. When started with ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION,
 * tapping a row returns that address as the result instead of opening the editor. The activity
 * registers with EventBus in onCreate, unregisters in onDestroy, and reloads the list whenever an
 * AddressEvent arrives.
 */
package com.garnevio.dexuan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.CommonUtils
import com.garnevio.commlib.util.KeyBoardUtil
import com.garnevio.commlib.util.VibratorUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.AddressManageContract
import com.garnevio.dexuan.entity.event.AddressEvent
import com.garnevio.dexuan.entity.req.AddAddressReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.AddressListResq
import com.garnevio.dexuan.presenter.AddressManagePresenter
import com.garnevio.dexuan.ui.adpter.AddressListAdapter

import kotlinx.android.synthetic.main.activity_address_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressManageActivity : BaseToolBarActivity(), AddressManageContract.View {

    var adapter: AddressListAdapter? = null

    var presenter: AddressManagePresenter? = null

    /**
     * Holds the list most recently delivered by addressListSuccess, and may be null.
     */
    var address: List<AddressListResq>? = null

    /**
     * In choose mode, true means the adapter's go markers are shown and Back leaves edit mode
     * instead of closing the screen.
     */
    var isEdit: Boolean = false

    var text: TextView? = null

    /**
     * One request object is reused for every load, and getData overwrites its token, keyword and
     * order type each time.
     */
    var request = KeywordReq()

    companion object {
        // Intent extra key read by getData, which sends an empty order type when the extra is
        // absent.
        const val ORDER_TYPE = "order_type"
        // Starts the screen with no action set, so it runs in manage mode rather than choose mode.
        fun actionStart(context: Context) {
            val intent = Intent(context, AddressManageActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_manage)
        EventBus.getDefault().register(this)
        initView()
        initListener()
        initData()
        initAdapter()
        // The presenter is created after the views and adapter are ready and just before the first
        // load, because getData calls it through presenter?. and would skip the request while it
        // is null.
        presenter = AddressManagePresenter(this, this)
        getData(etSearch.text.toString())
    }

    private fun initListener() {
        tvAddAddress.setClickListener {
            addAddress()
        }
    }

    private fun addAddress() {
        val intent = Intent(mContext, EditAddressActivity::class.java)
        intent.action = EditAddressActivity.ADD_ADDRESS_ACTION
        startActivity(intent)
    }

    private fun initData() {
        if (intent.action == ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION){
            setToolBarTitle("地址管理")
        }else{
            setToolBarTitle("地址管理")
        }

    }

    private fun initView() {
        etSearch.hint = "姓名/手机号码"
        // Only the keyboard's search action starts a filtered load and consumes the event, and any
        // other action returns false so default handling runs.
        etSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val data = v?.text.toString()
                getData(data)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        refreshLayout.setOnRefreshListener {
            getData(etSearch.text.toString())
        }
        //如果输入框变化控制删除图片是否显示
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Emptying the field, by typing or through et_clear, reloads the unfiltered list and
            // hides the keyboard, while non-empty text only shows the clear button and waits for
            // an explicit search.
            override fun afterTextChanged(s: Editable?) {
                val keyword = s.toString()
                if (!isEmpty(keyword)) {
                    et_clear.visibility = View.VISIBLE
                } else {
                    et_clear.visibility = View.GONE
                    getData("")
                    KeyBoardUtil.closeKeybord(this@AddressManageActivity)
                }
            }
        })
        //点击清除输入框按钮，清除输入框
        et_clear.setClickListener {
            etSearch.text.clear()
        }
    }

    private fun getData(keyword: String) {
        request.token = UserInfoManager.getInstance().token
        request.keyword = keyword
        // For example, a launch without the ORDER_TYPE extra sends "" as the order type.
        request.order_type = intent.getStringExtra(ORDER_TYPE) ?: ""
        presenter?.addressList(request)
    }

    private fun initAdapter() {
        recyclerview.setHasFixedSize(true)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        // Starts with an empty list, and rows arrive later through setNewData in
        // addressListSuccess.
        adapter = AddressListAdapter(ArrayList())
        recyclerview.adapter = adapter

        val inflater = LayoutInflater.from(mContext)
        val parent = recyclerview.parent as ViewGroup
        // Shown by the adapter when the list is empty, and its button opens the same add flow as
        // tvAddAddress.
        val emptyView = inflater.inflate(R.layout.empty_view_course, parent, false)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvNewAddress)
        val tvDone = emptyView.findViewById<TextView>(R.id.tvDone)
        val iv_empty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        tvDone.setViewVisible(true)
        tvDone.text = "添加新地址"
        tvDone.setClickListener { addAddress() }
        iv_empty.setImageResource(R.drawable.ic_empty_address)
        tvEmpty.text = "您还未创建收货地址～"
        adapter!!.setEmptyView(emptyView)

        // The position indexes adapter.data, and the cast expects every row to be an
        // AddressListResq.
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as AddressListResq
            when (view.id) {
                R.id.tvDelAddress -> {//删除
                    delAddress(item)
                }
                R.id.tvEditAddress -> {
                    val intent = Intent(this, EditAddressActivity::class.java)
                    intent.putExtra(EditAddressActivity.ADDRESS_ID, item.id)
                    intent.action = EditAddressActivity.EDIT_ADDRESS_ACTION
                    startActivity(intent)
                }

            }
        }
        adapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as AddressListResq
            // In choose mode the picked address is put on the intent that started this activity,
            // returned with RESULT_OK, and the screen closes.
            if (intent.action == ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION) {
                intent.putExtra(ConfirmOrderActivity.CHOOSE_ADDRESS, item)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                val intent = Intent(this, EditAddressActivity::class.java)
                intent.putExtra(EditAddressActivity.ADDRESS_ID, item.id)
                intent.action = EditAddressActivity.EDIT_ADDRESS_ACTION
                startActivity(intent)
            }
        }
        // A long press copies a multi-line summary of consignee, mobile, region and street to the
        // clipboard and vibrates for 300 ms, then returns false so the event is not consumed.
        adapter!!.setOnItemLongClickListener { adapter, _, position ->
            val item = adapter.data[position] as AddressListResq
            val addressText = "收货人: ${item.consignee}\n手机号码: ${item.mobile}\n所在地区: ${item.province_name}${item.city_name}${item.area_name}\n详细地址: ${item.addr}"
            CommonUtils.copyText(this, addressText)
            VibratorUtil.vibrate(this, 300)
            return@setOnItemLongClickListener false
        }
    }

    /**
     * Deletion waits for confirmation, then sends a request carrying only the address id, and the
     * presenter reports back through delAddressSuccess.
     */
    private fun delAddress(item: AddressListResq) {
        HintDialog.showHintDialog(this, "是否删除该地址", "", "确定", "取消",
            object : OnDialogClickListener {
                override fun onSureClick() {
                    val request = AddAddressReq()
                    request.id = item.id
                    presenter?.deleAddress(request)
                }

                override fun onCancleClick() {
                }
            })

    }

    override fun addressListSuccess(data: List<AddressListResq>?) {
        KeyBoardUtil.closeKeybord(this)
        address = data
        refreshLayout.isRefreshing = false
        adapter?.setNewData(data)
        // tvAddAddress is hidden when the list is null or empty, because the empty view then shows
        // its own add button.
        tvAddAddress.setViewVisible(!(data.isNullOrEmpty()))
        // The go markers are adjusted only in choose mode and follow isEdit.
        if (intent.action == ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION){
            if (isEdit){
                adapter!!.setGoVisible(true)
            }else{
                adapter!!.setGoVisible(false)
            }
        }
    }

    override fun delAddressSuccess() {
        // Reloads with the trimmed current keyword, so the list keeps its filter after a deletion.
        getData(etSearch.text.toString().trim())
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * On Back key-down the event is swallowed while swipe-back is sliding, and in choose mode with
     * isEdit true the key leaves edit mode, shows text again and keeps the screen open.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (KeyEvent.KEYCODE_BACK == keyCode) { // 确认拦截操作为用户点击的是返回键
            if (event!!.action == KeyEvent.ACTION_DOWN) { // 拦截点击事件
                if (mSwipeBackHelper.isSliding) {
                    return true
                }
                // 如果是选择地址部分要做特殊处理
                if (intent.action == ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION) {
                    if (isEdit){
                        text!!.setViewVisible(true)
                        isEdit = false
                        adapter!!.setGoVisible(false)
                        return true
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * 收到地址事件后刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addressEvent(event: AddressEvent) {
        // Reloads with an empty keyword whatever the search field currently holds.
        getData("")
    }
    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }
    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Stops the refresh spinner on failure, since addressListSuccess is not called to clear
        // it.
        refreshLayout.isRefreshing = false
    }
}
