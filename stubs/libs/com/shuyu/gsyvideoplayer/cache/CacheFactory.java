// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.cache.CacheFactory (not served): the process-wide
// cache manager, made from the class the app chooses.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<? extends ProxyCacheManager> managerClass = ProxyCacheManager.class;
    private static ProxyCacheManager manager;

    public static void setCacheManager(Class<? extends ProxyCacheManager> cls) {
        managerClass = cls;
        manager = null;
    }

    public static synchronized ProxyCacheManager getCacheManager() {
        if (manager == null) {
            try {
                manager = managerClass.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return manager;
    }
}
