// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.ProxyCacheManager (not served): the caching
// proxy in front of the player. The stand-in plays straight from the URL, so there is no proxy to release.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
    public void release() {
    }
}
