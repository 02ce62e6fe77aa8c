/*
 * Runs an order search screen: the user types a keyword or taps a saved history tag, can pick a
 * status from a three-column grid, and can pick a start and an end date, after which the screen
 * finishes with RESULT_OK. History labels are read for the current shop id from AbstractLabelDB on
 * an IO thread and shown in a flow tag layout. Searching from the keyboard or from a tag writes
 * the label back. Two TextWatchers on etSearch keep mKeyWord in step with the field and toggle the
 * clear button. The result is the launching intent, to which startSearchView adds the keyword and
 * the ANGENT_ID extra.
 */
package com.garnevio.dexuan.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.garnevio.commlib.common.GridSpacingItemDecoration
import com.garnevio.commlib.tagview.FlowTagLayout
import com.garnevio.commlib.tagview.OnTagClickListener
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.KeyBoardUtil
import com.garnevio.commlib.util.ScreenUtil
import com.garnevio.commlib.util.StatusBarUtil
import com.garnevio.commlib.util.TimeUtil
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.commlib.util.toast
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.entity.db.AbstractLabelDB
import com.garnevio.dexuan.entity.db.LabelBean
import com.garnevio.dexuan.ui.adpter.SingleSelectAdapter
import com.garnevio.dexuan.ui.adpter.TagSearchAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_keyword_list.*
import java.util.Calendar
import java.util.Date

class KeyWordListActivity : BaseActivity() {

    /**
     * Rebuilt on every pickerTime call and holds the most recently built picker.
     */
    private var pvTime: TimePickerView? = null
    /**
     * Start date picked for tvStartTime, or null when it is unset, reset or rejected; it is
     * checked whenever an end date is picked.
     */
    private var sData: Date? = null
    /**
     * End date picked for tvEndTime, or null when it is unset, reset or rejected; it is checked
     * whenever a start date is picked.
     */
    private var eData: Date? = null
    /**
     * Kept equal to etSearch's text by the watcher in initView; btnReset also clears it directly.
     */
    var mKeyWord: String = ""
    /**
     * Shop id of the current user, or "-1" when that id is null; it keys every history read and
     * write.
     */
    var userId: String = "-1"
    lateinit var adapter: TagSearchAdapter<LabelBean>
    /**
     * Status code of the selected filter; "4" matches the first entry of datas, which btnReset
     * selects again.
     */
    var status: String = "4"

    /**
     * Filter options shown by searchAdapter, each a label with its status code; position 0 is the
     * default.
     */
    var datas = mutableListOf(
        SearchOrderBean("全部", "4"),
        SearchOrderBean("待付款", "0"),
        SearchOrderBean("待发货", "1"),
        SearchOrderBean("待收货", "2"),
        SearchOrderBean("已完成", "3"),
        SearchOrderBean("退款/取消", "5")
    )
    lateinit var searchAdapter: SingleSelectAdapter

    /**
     * Order matters here: initData's query callback is posted to the main thread and uses adapter,
     * which initRv sets later in this same call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keyword_list)
        initData()
        initView()
        initRv()
        initSearchRv()

        initListener()
    }

    override fun setStatusBar() {
        StatusBarUtil.setColor(
            this,
            ContextCompat.getColor(this, R.color.theme_bg_color),
            0
        )
        StatusBarUtil.setLightMode(this)
    }

    private fun initSearchRv() {
        searchRv.setHasFixedSize(true)
        searchRv.layoutManager = GridLayoutManager(this, 3)
        searchRv.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                ScreenUtil.dip2px(this, 15f),
                false
            )
        )
        searchAdapter = SingleSelectAdapter(datas)
        searchRv.adapter = searchAdapter
        // Tapping a cell marks it selected and copies its status code into status; for example,
        // position 2 gives "1".
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            searchAdapter.setItemSelect(position)
            status = searchAdapter.getData()[position].status
        }

    }

    private fun initListener() {
        tvStartTime.setClickListener {
            pickerTime(tvStartTime)
        }
        tvEndTime.setClickListener {
            pickerTime(tvEndTime)
        }
        // Restores every filter to its default: an empty keyword, no dates, the first option and
        // status "4". Clearing etSearch also fires both watchers, which hides et_clear.
        btnReset.setClickListener {
            etSearch.setText("")
            mKeyWord = ""
            tvStartTime.setText("")
            tvEndTime.setText("")
            searchAdapter.setItemSelect(0)
            status = "4"
            sData = null
            eData = null
        }
        btnDone.setClickListener {
            startSearchView()
        }
        // Shows et_clear only while the field has text; a second watcher, added in initView,
        // updates mKeyWord.
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

                if (TextUtils.isEmpty(s)) {
                    et_clear.setVisibility(View.GONE)
                } else {
                    et_clear.setVisibility(View.VISIBLE)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        et_clear.setClickListener {
            etSearch.text.clear()
        }
    }

    /**
     * Builds a year-month-day picker for either date field and shows it; the chosen date is
     * checked against the other field's date before it is stored.
     */
    private fun pickerTime(textView: TextView) {
        //时间选择器
        val selectedDate = Calendar.getInstance()
        // Opens the picker on the field's current date. For example, "2020-03-10" splits into
        // 2020, 3 and 10, and the month is lowered by one because Calendar months start at 0.
        if (textView.text.toString().length > 0) {
            val sTime = textView.text.toString().split("-")
            if (!sTime.isEmpty()) {
                selectedDate.set(sTime[0].toInt(), sTime[1].toInt() - 1, sTime[2].toInt())

            }

        }
        //起始时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // Dates can be picked from 1 January 2019 up to the moment the picker is built, because
        // endDate is left at the current time.
        startDate.set(2019, 0, 1)
        pvTime = TimePickerBuilder(
            this, OnTimeSelectListener { date, v ->//选中事件回调
                if (textView == tvStartTime) {
                    // A start date is refused only when it is not before eData and falls on a
                    // different calendar day. With an end of 2020-03-10, a start of 2020-03-10 is
                    // accepted and a start of 2020-03-11 is refused.
                    if (eData != null) {
                        //开始时间不能大于结束时间（同一天除外）
                        if (!date.before(eData) && TimeUtil.formatTime(
                                date,
                                "yyyy-MM-dd"
                            ) != TimeUtil.formatTime(
                                eData!!,
                                "yyyy-MM-dd"
                            )
                        ) {
                            // The field is cleared, and so is the date it showed.
                            textView.text=""
                            sData = null
                            showToast("开始时间不能大于结束时间")
                            return@OnTimeSelectListener
                        }
                    }
                    // Stored before display so that a later end-date pick compares against it.
                    sData = date
                    textView.text = TimeUtil.formatTime(date, "yyyy-MM-dd")

                } else {

                    // The end date must be strictly after sData as a Date, with no same-day
                    // exception; for example, an end of 2020-03-05 against a start of 2020-03-10
                    // is refused.
                    if (sData != null) {
                        //结束时间必须晚于开始时间
                        if (!date.after(sData)) {
                            // The field is cleared, and so is the date it showed.
                            textView.text=""
                            eData = null
                            showToast("结束时间不能小于开始时间")
                            return@OnTimeSelectListener
                        }
                    }
                    eData = date
                    textView.text = TimeUtil.formatTime(date, "yyyy-MM-dd")
                }

            })
            .setType(booleanArrayOf(true, true, true, false, false, false))// 只显示年月日
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setTitleSize(20)//标题文字大小
            .setTitleText("")//标题文字
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
            .isCyclic(false)//是否循环滚动
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor((ContextCompat.getColor(mContext, R.color.colorPrimary)))//确定按钮文字颜色
            .setCancelColor((ContextCompat.getColor(mContext, R.color.colorPrimary)))//取消按钮文字颜色
            .setBgColor(Color.WHITE)//滚轮背景颜色
            .setDate(selectedDate)// 初始选中的日期
            .setRangDate(startDate, endDate)// 可选日期范围
            .setLabel("年", "月", "日", "时", "分", "秒")//各列的单位文字
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
            .isDialog(false)//是否显示为对话框样式
            .build()
        // searchRv is passed as the view argument of show.
        pvTime!!.show(searchRv, true)
    }


    companion object {
        /**
         * Launches the screen with the id stored under OrderListActivity.ANGENT_ID;
         * startSearchView copies that extra into its result.
         */
        fun start(context: Context, angentId: String) {
            val intent = Intent(context, KeyWordListActivity::class.java).apply {
                putExtra(OrderListActivity.ANGENT_ID, angentId)
            }
            context.startActivity(intent)
        }

        /**
         * Puts the same extra, but launches for a result so that the caller receives the intent
         * set by startSearchView.
         */
        fun startForResult(context: Activity, angentId: String,requestCode: Int) {
            val intent = Intent(context, KeyWordListActivity::class.java).apply {
                putExtra(OrderListActivity.ANGENT_ID, angentId)
            }
            context.startActivityForResult(intent,requestCode)
        }
    }

    /**
     * Loads this shop's saved labels: the query runs on the IO scheduler, the callback runs on the
     * main thread, and the subscription is registered through addDisposable.
     */
    private fun initData() {
        userId = UserInfoManager.getInstance().getUserInfo().shop_id ?: "-1"
        addDisposable(
            AbstractLabelDB.getInstance().labelDao.query(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { labels ->

                    if (labels.size > 0) {
                        //显示历史搜索
                        setViewVisible(llHistory, true)
                        setViewVisible(historyFt, true)
                        // Tapping llHistory clears the labels stored for this userId.
                        llHistory.setClickListener {

                            AbstractLabelDB.getInstance().labelDao.clear(userId)
                        }
                    } else {
                        // With no labels, both the history header and the tag layout are hidden.
                        setViewVisible(llHistory, false)
                        setViewVisible(historyFt, false)
                    }
                    // Called for empty lists too, so the tags always match the latest query
                    // result.
                    adapter.setNewDatas(labels)
                })
        )


    }

    private fun initRv() {
        adapter = TagSearchAdapter<LabelBean>(this)
        historyFt.adapter = adapter
        historyFt.setOnTagClickListener(object : OnTagClickListener {
            override fun onItemClick(parent: FlowTagLayout, view: View, position: Int) {
                // The tag's label is copied into a new LabelBean for this userId and inserted, so
                // a reused tag is saved again.
                val item = parent.getAdapter().getItem(position) as LabelBean
                // setText fires the initView watcher, which updates mKeyWord right away, so
                // startSearchView below returns this label.
                etSearch.setText(item.label)
                val labelBean = LabelBean()
                labelBean.label = item.label
                labelBean.userId = userId
                AbstractLabelDB.getInstance().labelDao.insert(labelBean)
                startSearchView()
            }
        })
    }

    private fun initView() {
        etSearch.requestFocus()
        tvQuit.setClickListener { finish() }
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mKeyWord = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the IME search action is handled. An empty keyword shows a toast and keeps
                // the screen open; otherwise the keyboard is closed, the keyword is saved as a
                // history label and the screen finishes.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (isEmpty(mKeyWord)) {
                        toast("请输入您要搜索的内容")
                    } else {
                        KeyBoardUtil.closeKeybord(this@KeyWordListActivity);
                        //写入数据库
                        val labelBean = LabelBean()
                        labelBean.label = mKeyWord
                        labelBean.userId = userId
                        AbstractLabelDB.getInstance().labelDao.insert(labelBean)
                        startSearchView()
                    }
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false
            }
        })
    }

    /**
     * Adds the keyword and the ANGENT_ID extra to the launching intent itself, using "" when the
     * id is absent, then returns that intent with RESULT_OK and closes. btnDone reaches here
     * without writing a history label.
     */
    private fun startSearchView() {
        val intent = getIntent();
        intent.putExtra(OrderlistResultActivity.KEY_WORD, mKeyWord);
        intent.putExtra(OrderListActivity.ANGENT_ID, getIntent().getStringExtra(OrderListActivity.ANGENT_ID) ?: "");
        this@KeyWordListActivity.setResult(Activity.RESULT_OK, intent);
        finish()
    }

}
