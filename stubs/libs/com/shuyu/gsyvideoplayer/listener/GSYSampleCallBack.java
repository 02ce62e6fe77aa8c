// Stand-in for GSYVideoPlayer's GSYSampleCallBack (not served): a VideoAllCallBack that ignores every
// event, for callers that override only the ones they need.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }
}
