/*
 * Lets the user edit one short text value and hands it back to the calling screen as a result.
 * onCreate reads the "status" extra before initView runs, because initView uses it to pick the
 * toolbar title and the length limit. initView then watches the field so that submit and clear
 * follow whether it is empty, and fills the field from the "nick" extra. initListener's submit
 * handler returns the trimmed text under "nick" with RESULT_OK.
 */
package com.garnevio.dexuan.ui.activity

import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import com.garnevio.commlib.util.setClickListener
import com.garnevio.commlib.util.setViewVisible
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import kotlinx.android.synthetic.main.activity_set_nickname_x.*

class SetNickNameActivityX: BaseToolBarActivity() {

    // Holds "1", "2" or anything else (a missing extra becomes ""), which selects one of three
    // title and limit setups in initView.
    private var status=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_nickname_x)
        status=intent.getStringExtra("status")?:""
        initView()
        initListener()
    }

    private fun initListener() {
        tv_sumbit.setClickListener {
            // Writes into the intent that started this screen, so any extras it came with, such as
            // "status", go back with the result.
            intent.putExtra("nick",etNickName.text.toString().trim())
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
        icClear.setClickListener {
            etNickName.setText("")
        }
    }

    private fun initView() {
        var  toolBarTitle="昵称修改"
        if(status=="1"){
            etNickName.setText("请输入店铺名")
            // The limit depends on status: "1" allows 12 characters, "2" allows 16, and any other
            // value, including empty, allows 20.
            etNickName.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(12))
            toolBarTitle="店铺名称修改"
        }else if(status=="2"){
            etNickName.setText("请输入欢迎语")
            etNickName.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(16))
            toolBarTitle="欢迎语修改"
        }else{
            etNickName.setText("请输入昵称")
            etNickName.filters= arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        }
        setToolBarTitle(toolBarTitle)
        // This subscribes before the field is seeded below, so the final seeded text sets the
        // button and icon state. An empty field disables submit and hides clear.
        addDisposable(
            RxTextView.textChanges(etNickName).map { it.isNotEmpty() }.subscribe {
                tv_sumbit.isEnabled = it
                icClear.setViewVisible(it)
            }
        )

       // Any text set in the status branches is replaced here by either the passed nick or an
       // empty string.
       if((intent.getStringExtra("nick")?:"").isEmpty()){
           etNickName.setText("")
       }else{
           etNickName.setText(intent.getStringExtra("nick"))
           // Places the cursor after the trimmed length, so with trailing spaces it stops before
           // them.
           etNickName.setSelection(etNickName.text.toString().trim().length)
       }

        etNickName.requestFocus()

    }

}
