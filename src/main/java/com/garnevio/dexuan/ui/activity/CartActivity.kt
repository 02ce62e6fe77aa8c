package com.garnevio.dexuan.ui.activity

import android.os.Bundle

import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.ui.fragment.ShopcarFragment

/**
 * 购物车 as a screen of its own (from goods detail). The fragment draws its own title bar, whose
 * back button finishes this activity.
 */
class CartActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)

        val fragment = ShopcarFragment.newInstance(true)
        val trans = supportFragmentManager.beginTransaction()
        trans.add(com.garnevio.commlib.R.id.container, fragment)
        trans.commitAllowingStateLoss()
    }
}
