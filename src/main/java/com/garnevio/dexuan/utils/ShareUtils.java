/*
 * Shares pictures and a caption to WeChat's image share screen through a chooser, or shows a toast
 * asking to install WeChat when its package is absent. Each path that names an existing file
 * becomes a URI; other paths are dropped, and a null list sends an empty stream.
 */
package com.garnevio.dexuan.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

    public static final String AUTHORITY = "com.garnevio.dexuan.fileprovider";

    public static void shareWechatFriend(Context context, String description, List<String> picList) {
        if (PlatformUtil.isInstallApp(context, "com.tencent.mm")) {
            final Intent intent = new Intent();
            ComponentName cop = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
            intent.setComponent(cop);
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            ArrayList<Uri> uriList = new ArrayList<Uri>();

            if (picList != null) {
                for (String filePath : picList) {
                    File picFile = new File(filePath);
                    if (picFile.isFile() && picFile.exists()) {
                        Uri uri;
                        // From Android N, file URIs passed to another app throw
                        // FileUriExposedException, so the picture is inserted into the gallery and
                        // its content URI is shared instead; this also leaves a copy in the
                        // gallery.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                // insertImage answers null when the gallery refuses the picture; it is then skipped.
                                String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, picFile.getName(), "");
                                if (inserted != null) uriList.add(Uri.parse(inserted));
                            } catch (FileNotFoundException e) {
                                // The picture is then left out and sharing continues.
                                e.printStackTrace();
                            }
                        } else {
                            uri = Uri.fromFile(picFile);
                            uriList.add(uri);
                        }
                    }

                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            // A null or empty description becomes an empty string.
            intent.putExtra("Kdescription", description != null && !TextUtils.isEmpty(description) ? description : "");
            // NEW_TASK lets the chooser start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(Intent.createChooser(intent, "分享"));
        } else {
            Toast.makeText(context, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
        }

    }

}
