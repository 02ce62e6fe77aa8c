/*
 * Shows two message fragments in a tabbed pager and adds a text action to the toolbar that opens
 * NoticeSettingActivity. On creation it asks AdminMessagePresenter to update the red point with
 * the user's token. The presenter is built in onCreate before updataRedPoint reads it. The two
 * list callbacks required by the view contract do nothing here.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.garnevio.commlib.base.BaseRequest
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.contract.AdminMessageContract
import com.garnevio.dexuan.entity.resp.AdminMessageResq
import com.garnevio.dexuan.entity.resp.MessageTypeResq
import com.garnevio.dexuan.presenter.AdminMessagePresenter
import com.garnevio.dexuan.ui.fragment.AdminMessageFragment
import com.garnevio.dexuan.ui.fragment.NoticeMessageFragment

import kotlinx.android.synthetic.main.activity_message.*

class MessageActivity : BaseToolBarActivity(), AdminMessageContract.View {

    // Declared lateinit, so reading it before onCreate assigns it throws
    // UninitializedPropertyAccessException.
    private lateinit var mPresenter: AdminMessageContract.Presenter

    // Paired by index with fragments in initData: the first title labels NoticeMessageFragment,
    // the second AdminMessageFragment.
    private val titles = arrayOf("最新动态", "系统消息")
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        mPresenter = AdminMessagePresenter(this, this)
        initView()
        initData();
        addTextMenu(mToolbar)
        updataRedPoint()

    }

    private fun updataRedPoint() {
        val baseRequest = BaseRequest()
        baseRequest.token = UserInfoManager.getInstance().token
        mPresenter.updateRedPoint(baseRequest)
    }

    private fun addTextMenu(toolbar: Toolbar) {

        // Inflated with no parent, so the toolbar layout params below set its size and place.
        val menu = layoutInflater.inflate(R.layout.menu_only_text, null)
        val textView = menu.findViewById<TextView>(R.id.action_do)
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_black))
        textView.text = "设置"
        val menuParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT)
        // END gravity puts the text at the end edge of the toolbar.
        menuParams.gravity = Gravity.END
        toolbar.addView(menu, menuParams)
        menu.setClickListener {
            startActivity(Intent(this, NoticeSettingActivity::class.java))
        }
    }

    private fun initData() {
        // Added in the same order as titles, since the tab pairs each title with the fragment at
        // its index.
        fragments.add(NoticeMessageFragment.newInstance());
        fragments.add(AdminMessageFragment.newInstance());
        tab.setViewPager(msgViewpager, titles, this, fragments)
    }

    private fun initView() {
        setToolBarTitle("消息")
    }

    override fun onGetMessageListSuccess(resq: List<AdminMessageResq>) {

    }

    override fun onGetMessageTypeSuccess(resq: List<MessageTypeResq>) {

    }

}
