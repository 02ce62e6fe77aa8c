/*
 * Shows three non-looping guide images and, on a tap on the last one, opens the main screen for a
 * logged-in user or the login screen otherwise.
 */
package com.garnevio.dexuan.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.garnevio.commlib.util.StatusBarUtil
import com.garnevio.dexuan.R
import com.garnevio.dexuan.base.BaseActivity
import com.garnevio.dexuan.comm.BannerHolder
import com.garnevio.dexuan.utils.BannerUtil

class GuideActivity:BaseActivity(){

    /**
     * Counts taps on the last page; only the first tap (click 0) starts the next screen, so
     * repeated taps before finish takes effect cannot launch it twice.
     */
    var click = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        initData()
    }

    override fun setStatusBar() {
        // Makes the status bar transparent with dark text so the guide images show beneath it.
        StatusBarUtil.setColor(this,ContextCompat.getColor(this,R.color.transparent),0)
        StatusBarUtil.setLightMode(this)//暗黑字体
    }

    private fun initData() {
        val list = arrayListOf<Int>().apply {
            add(R.drawable.ic_splash_1)
            add(R.drawable.ic_splash_2)
            add(R.drawable.ic_splash_3)
        }
        BannerUtil.setBannerPages(findViewById(R.id.splashView), BannerHolder<Int>(), list).apply {
            setCanLoop(false)
            setOnItemClickListener {
                // Index list.size-1 is 2, the third image; taps on the earlier pages do nothing.
                if(it == list.size-1) {
                    if(click==0){
                        if (isUserLogin()) {
                            startActivity(Intent(this@GuideActivity, MainActivity::class.java))
                        } else {
                            startActivity(Intent(this@GuideActivity, LoginActivity::class.java))
                        }
                        // Switches screens without an animation and finishes, so Back does not
                        // return to the guide.
                        overridePendingTransition(0, 0)
                        this@GuideActivity.finish()
                    }
                    click ++
                }
            }
        }
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }


}
