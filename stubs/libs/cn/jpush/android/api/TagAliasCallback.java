// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (JPush SDK is not served): the answer to an alias/tag request.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 = success */
    void gotResult(int code, String alias, Set<String> tags);
}
