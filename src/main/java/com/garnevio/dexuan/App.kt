/*
 * Sets up process-wide libraries at start-up and splits the work by process. attachBaseContext
 * installs MultiDex in every process, and onCreate then compares the package name with the name
 * getProcessName finds for the current pid. Any other process only registers the Glide-based
 * preview loader and returns. The main process runs init for routing, user info, push, swipe-back
 * and customer service, then initIjkPlayer. onLowMemory and onTerminate empty Glide's memory and
 * disk caches.
 */
package com.garnevio.dexuan

import android.app.ActivityManager
import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.garnevio.commlib.common.GlideApp
import com.garnevio.commlib.common.XLog
import com.garnevio.commlib.preview.GlideLoader
import com.garnevio.commlib.preview.ZoomMediaLoader
import com.garnevio.commlib.user.UserInfoManager
import com.garnevio.dexuan.manager.JpushManager
import com.garnevio.dexuan.manager.KefuManager
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // A null name also counts as non-main: packageName is never null, so a pid missing from
        // the process list takes the early return below.
        val processName = getProcessName(android.os.Process.myPid())
        if (packageName != processName) { //非主进程
            ZoomMediaLoader.getInstance().init(GlideLoader())
            return
        }
        XLog.e("+++","Application",processName)
        init()
        initIjkPlayer()

    }

    /**
     * Player and cache choices are global settings; release runs after setCacheManager so it acts
     * on the cache manager picked just above.
     */
    private fun initIjkPlayer() {
        //切换为IjkPlayerManager
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java)
        //切换缓存代理
        CacheFactory.setCacheManager(ProxyCacheManager::class.java)

        //释放缓存
        CacheFactory.getCacheManager().release()

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)

        //使用TextureView
        GSYVideoType.setRenderType(GSYVideoType.TEXTURE);

        //ijk的日志要单独设置
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT)
    }

    /**
     * Called only in the main process, after the process-name check in onCreate; each manager
     * receives this Application as its context.
     */
    private fun init() {
        //路由
        ARouter.init(this)
        UserInfoManager.getInstance().initOnApplicationCreate(this)
        //极光推送
        JpushManager.getInstance().initOnApplication(this)
        BGASwipeBackHelper.init(this, null)
        //客服
        KefuManager.getInstance().init(this)

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Every process (the preview one too) loads classes from the secondary dex files.
        MultiDex.install(this)
        val processName = getProcessName(android.os.Process.myPid())
        // This check runs after super.attachBaseContext because getSystemService needs the
        // attached base context.
        if (packageName != processName) return

        XLog.e("+++","attachBaseContext",processName)
    }


    /**
     * Only the in-memory image cache is dropped here; the disk cache is left alone.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        GlideApp.get(this).clearMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        // Glide clears its disk cache only off the main thread
        Thread { GlideApp.get(this).clearDiskCache() }.start()
    }

    /**
     * 获取进程名称
     */
    fun getProcessName(pid: Int): String? {
        // Looks for the given pid among this app's running processes; returns null when the list
        // is null or empty, or when no entry has that pid.
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        val runningApps: List<ActivityManager.RunningAppProcessInfo?>? = am.runningAppProcesses

        if (runningApps.isNullOrEmpty()) return null

        for (procInfo in runningApps) {
            if (procInfo!!.pid == pid) return procInfo.processName
        }

        return null
    }
}
