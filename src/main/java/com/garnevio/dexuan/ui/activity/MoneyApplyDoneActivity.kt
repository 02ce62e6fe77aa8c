/*
 * Shows the result screen of a money request, picking status text, icon and button label from an
 * amount-type code in the launching intent; actionStart packs that code and an optional tips
 * string as extras, and onCreate reads the code before initView uses it.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.garnevio.commlib.util.setClickListener
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity

class MoneyApplyDoneActivity : BaseToolBarActivity() {

    private var amountType: String = ""

    companion object {
        const val AMOUNT_TYPE = "amount_type"

        fun actionStart(context: Context, amountType: String, tips: String) {
            val intent = Intent(context, MoneyApplyDoneActivity::class.java).apply {
                putExtra(AMOUNT_TYPE, amountType)
                putExtra("tips", tips)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_money_apply_done)
        // A missing code falls back to "1", the withdrawal message.
        amountType = intent.getStringExtra(AMOUNT_TYPE) ?: "1"
        initView()
    }

    private fun initView() {
        setToolBarTitle("")
        findViewById<TextView>(R.id.tvDone).setClickListener {
            finish()
        }

        val isWithdraw = amountType == "1"

        // Codes "2", "101" and "102" prefer the tips extra over their built-in text; any unlisted
        // code, such as "100", gets the rebinding text.
        findViewById<TextView>(R.id.tvState).text = if (isWithdraw) "提现申请提交成功，预计3-5个工作日到账"

        else if (amountType=="2") intent.getStringExtra("tips")?:"提现申请提交成功，预计3-5个工作日到账"
        else if (amountType=="101") intent.getStringExtra("tips")?:"保证金变更成功"
        else if (amountType=="102") intent.getStringExtra("tips")?:"抱歉，保证金规则发生变更，\n请重新发起转移"
            else "改绑成功"

        // Only "100" and "102" replace the layout's icon.
        if (amountType=="100"){
            findViewById<ImageView>(R.id.ivDone).setImageResource(R.drawable.ic_bank_change_success)
        }else if (amountType=="102"){
            findViewById<ImageView>(R.id.ivDone).setImageResource(R.drawable.ic_transbond_error)
        }

       // The relabelled button still only calls finish.
       if (amountType=="101"|| amountType=="102"){
           findViewById<TextView>(R.id.tvDone).text="确认"
       }
    }
}
