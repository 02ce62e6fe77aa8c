/*
 * Lists the user's ID card entries in a RecyclerView, loaded through IDCardManagePresenter, and
 * lets the user set a default, delete one after confirming, or open SettingCardActivity to add
 * one. Launched in choose mode, tapping an entry returns it to the caller as an activity result.
 * Every reload goes through getData, which runs at creation, on pull-to-refresh, or when an
 * IDCardRefreshEvent is posted on the default EventBus. The presenter answers through
 * requestIDCardListSuccess or onError, and both stop the refresh spinner. The presenter must exist
 * before getData runs, or the request is silently skipped.
 */
package com.garnevio.dexuan.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.CheckBox

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.garnevio.commlib.interf.OnDialogClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.KeyBoardUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.comm.HintDialog
import com.garnevio.dexuan.contract.IDCardManageContract
import com.garnevio.dexuan.entity.event.IDCardRefreshEvent
import com.garnevio.dexuan.entity.req.DeleteIDCardReq
import com.garnevio.dexuan.entity.req.KeywordReq
import com.garnevio.dexuan.entity.resp.IDCardListResq
import com.garnevio.dexuan.entity.resp.IdCardResp
import com.garnevio.dexuan.presenter.IDCardManagePresenter
import com.garnevio.dexuan.ui.adpter.IDCardAdapter

import kotlinx.android.synthetic.main.activity_id_card_manage.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IDCardManageActivity : BaseToolBarActivity(), IDCardManageContract.View {

    private var idCardResp: IdCardResp? = null
    /**
     * While true, a tap on an entry in choose mode returns nothing. If the activity was launched
     * with the matching action, the back key also just clears this flag instead of closing.
     */
    var isEdit = false
    var presenter: IDCardManagePresenter? = null
    var idCardAdapter: IDCardAdapter? = null
    /**
     * Holds COME_TYPE_MANAGE or COME_TYPE_CHOOSE, read from the launching intent in initData.
     */
    var comeType = COME_TYPE_MANAGE

    companion object {
        val COME_TYPE_MANAGE = 0
        val COME_TYPE_CHOOSE = 1
        val ID_CARD_RESULT_KEY = "id_card"
        /**
         * The comeType passed here decides whether tapping an entry finishes with a result, and
         * requestCode comes back in the caller's onActivityResult.
         */
        fun actionStartForResult(activity: Activity, comeType: Int, requestCode: Int) {
            val intent = Intent(activity, IDCardManageActivity::class.java)
            intent.putExtra("comeType", comeType)
            activity.startActivityForResult(intent, requestCode)
        }

        fun actionStartForResult(fragment: Fragment, comeType: Int, requestCode: Int) {
            val intent = Intent(fragment.context, IDCardManageActivity::class.java)
            intent.putExtra("comeType", comeType)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Puts no comeType extra, so initData falls back to COME_TYPE_MANAGE and entries cannot be
         * picked.
         */
        fun actionStart(context: Context) {
            val intent = Intent(context, IDCardManageActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Every registered instance of this activity reacts by reloading its list through
         * handleIDCardRefreshEvent.
         */
        fun sendIDCardRefreshEvent() {
            EventBus.getDefault().post(IDCardRefreshEvent())
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_card_manage)
        // Registered here and unregistered in onDestroy, so refresh events reach the activity for
        // its whole lifetime.
        EventBus.getDefault().register(this)
        this.recyclerview.setHasFixedSize(true);
        this.recyclerview.layoutManager = LinearLayoutManager(mContext)
        initView()
        initAdapter()
        initData()
        // Created after initView and initAdapter but before getData, whose null-safe call would
        // otherwise send nothing.
        presenter = IDCardManagePresenter(this, this)
        getData()
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        this.tvAdd.setClickListener {
            addCard()
        }
        this.tvDone.setClickListener {
            addCard()
        }
    }

    private fun addCard() {
        SettingCardActivity.actionStart(mContext)
    }

    private fun initData() {
        // A missing extra yields COME_TYPE_MANAGE, and only COME_TYPE_CHOOSE switches to the
        // choose title and result behavior.
        comeType = intent.getIntExtra("comeType", COME_TYPE_MANAGE)
        if (comeType == COME_TYPE_CHOOSE) {
            setToolBarTitle("选择订购人")
        } else {
            setToolBarTitle("订购人管理")
        }
    }

    /**
     * One request object is reused for every load, and getData overwrites its token and keyword
     * each time.
     */
    val baseRequest = KeywordReq()

    private fun initView() {
        this.refreshLayout.setOnRefreshListener {
            getData()
        }
    }

    private fun getData() {
        baseRequest.token = UserInfoManager.getInstance().token
        // The keyword is cleared on every load, so an empty response in requestIDCardListSuccess
        // takes the branch for an empty keyword.
        baseRequest.keyword = ""
        this.presenter?.requestIDCardList(baseRequest)
    }


    private fun initAdapter() {
        idCardAdapter = IDCardAdapter(ArrayList())
        recyclerview.adapter = idCardAdapter
        idCardAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val idCard = adapter.data[position] as IDCardListResq
            when (view.id) {
                R.id.llSetDef -> {
                    val ivDef = view.findViewById<CheckBox>(R.id.ivDef)
                    // The box is checked at once, before the server answers the set-default
                    // request.
                    ivDef.isChecked = true
                    val deleteIDCardReq = DeleteIDCardReq()
                    // The !! throws if the entry has no id. DeleteIDCardReq is reused here only to
                    // carry the id of the new default.
                    deleteIDCardReq.id = idCard.id!!
                    presenter?.setIdCardDef(deleteIDCardReq)
                }
                R.id.llayout_content -> {
                    // A tap returns the entry only in choose mode and outside edit mode; otherwise
                    // it does nothing.
                    if (comeType == COME_TYPE_CHOOSE) {
                        if (!isEdit) {
                            val intent = getIntent()
                            // The entry is put back into the launching intent and returned with
                            // RESULT_OK, so the caller reads it under ID_CARD_RESULT_KEY.
                            intent.putExtra(ID_CARD_RESULT_KEY, idCard)
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
                R.id.llDelect -> {
                    delCard(idCard)
                }
            }
        }
    }

    private fun delCard(idCard: IDCardListResq) {
        // Deletion waits for the confirm button, and cancel leaves the list as it is.
        HintDialog.showHintDialog(this, "是否删除该订购人", "", "确定", "取消", object : OnDialogClickListener {
            override fun onSureClick() {
                val deleteIDCardReq = DeleteIDCardReq()
                deleteIDCardReq.id = idCard.id!!
                presenter?.deleteIDCard(deleteIDCardReq)
            }

            override fun onCancleClick() {

            }
        })
    }

    override fun requestIDCardListSuccess(data: IdCardResp) {
        KeyBoardUtil.closeKeybord(this)
        idCardResp = data
        // Both add buttons follow the server's isCan_add flag, so the response decides whether
        // more entries may be added.
        tvAdd.isEnabled = data.isCan_add
        tvDone.isEnabled = data.isCan_add
        this.refreshLayout.isRefreshing = false
        // A null or empty list hides the list area and shows the empty view; in either case the
        // adapter receives data.list.
        if (data.list.isNullOrEmpty()) {
            this.viewEmpty.setViewVisible(true)
            this.iv_empty.setViewVisible(true)
            if (this.baseRequest.keyword.isNullOrEmpty()) {
                iv_empty.setImageResource(R.drawable.ic_empty_idcard)
                this.tvEmpty.text = "您还未添加订购人哦~"
                this.tvDone.text = "添加订购人"
            } else {
                iv_empty.setImageResource(R.drawable.ic_empty_idcard)
                this.tvEmpty.text = "未查询到相关订购人~"
                this.tvDone.text = "添加订购人"
            }
            refreshLayout.setViewVisible(false)
            tvEmpty.text = "暂无订购人"
        } else {
            this.viewEmpty.setViewVisible(false)
            refreshLayout.setViewVisible(true)
        }
        idCardAdapter?.setNewData(data.list)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // in edit mode the back key only leaves edit mode
            if (intent.action == ConfirmOrderActivity.CHOOSE_ADDRESS_ACTION && this.isEdit) {
                isEdit = false
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread, since getData and the callbacks it triggers touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleIDCardRefreshEvent(event: IDCardRefreshEvent) {
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onError(code: String?, msg: String?) {
        super.onError(code, msg)
        // Stops the spinner on failure, so a pull-to-refresh does not stay stuck.
        this.refreshLayout.isRefreshing = false
    }
}
