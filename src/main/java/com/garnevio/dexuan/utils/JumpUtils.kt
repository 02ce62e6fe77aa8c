/*
 * Opens PlayActivity with the video bean and the transition flag as extras. On Lollipop or later
 * with isTransition true, it starts with a shared-element transition from the given view.
 * Otherwise it does a plain start with fade animations.
 */
package com.garnevio.dexuan.utils

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair

import com.garnevio.dexuan.R
import com.garnevio.dexuan.entity.resp.VideoBean
import com.garnevio.dexuan.ui.activity.PlayActivity

object JumpUtils {

    fun goToVideoPlayer(activity: Activity, view: View?,bean: VideoBean,isTransition:Boolean=true) {
        Intent().apply {
            setClass(activity, PlayActivity::class.java)
            putExtra(PlayActivity.TRANSITION,isTransition)
            putExtra(PlayActivity.VIDEO_SOURCE,bean)
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP&&isTransition){
                // The view is paired with PlayActivity.IMG_TRANSITION, so the transition matches
                // the view in PlayActivity that uses that name.
                val pair: Pair<View, String> = Pair.create(view, PlayActivity.IMG_TRANSITION)
                val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pair)
                ActivityCompat.startActivity(activity,  this, activityOptions.toBundle())
            }else{
                activity.startActivity(this)
                // overridePendingTransition must come right after startActivity to apply to this
                // launch.
                activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }
        }
    }
}
