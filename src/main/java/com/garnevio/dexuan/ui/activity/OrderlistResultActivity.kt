/*
 * Shows order search results by placing a single OrderListFragment, built from the ORDER_STATUS
 * intent extra, into the container of the activity_cart layout.
 */
package com.garnevio.dexuan.ui.activity

import android.os.Bundle

import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseToolBarActivity
import com.garnevio.dexuan.ui.fragment.OrderListFragment

class OrderlistResultActivity : BaseToolBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)

        setToolBarTitle("搜索结果")


        val buy_status = intent.getStringExtra(ORDER_STATUS)

        val fragment = OrderListFragment.newInstance(buy_status)
        val trans = supportFragmentManager.beginTransaction()
        trans.add(com.garnevio.commlib.R.id.container, fragment)
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // transaction may then be lost on restore.
        trans.commitAllowingStateLoss()

    }

    companion object {
        val KEY_WORD = "key_word"

        val START_TIME = "start_time"
        val END_TIME = "end_time"

        val ORDER_STATUS = "ORDER_STATUS"
    }
}
