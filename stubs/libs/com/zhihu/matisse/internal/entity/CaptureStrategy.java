/* Stand-in for Matisse (not served): where a camera shot goes - public Pictures (isPublic) or the app's
 * own external Pictures folder - and the FileProvider authority that hands it to the camera app. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
