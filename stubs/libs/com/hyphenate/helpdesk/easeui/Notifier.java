// Stand-in for the Easemob customer-service UI kit's com.hyphenate.helpdesk.easeui.Notifier (kefu SDK is not
// served): shows the latest new message as a status-bar notification built by the app's NotificationInfoProvider.
package com.hyphenate.helpdesk.easeui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.Message;

import java.util.List;

/**
 * Posts the last message of a non-empty batch as one notification built from the app's
 * NotificationInfoProvider, if the optional settings provider allows it; it does nothing until
 * UIProvider.init and setNotificationInfoProvider have run, and each post replaces the previous
 * one under a single fixed id.
 */
public class Notifier {
    private static final String CHANNEL = "kefu";
    private static final int NOTIFY_ID = 0x3e7;
    private final UIProvider uiProvider;
    private NotificationInfoProvider infoProvider;

    Notifier(UIProvider uiProvider) {
        this.uiProvider = uiProvider;
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        infoProvider = provider;
    }

    public void onNewMesg(List<Message> messages) {
        Context context = uiProvider.appContext;
        if (context == null || infoProvider == null || messages == null || messages.isEmpty()) return;
        Message message = messages.get(messages.size() - 1);
        UIProvider.SettingsProvider settings = uiProvider.settingsProvider;
        if (settings != null && !settings.isMsgNotifyAllowed(message)) return;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        String latest = infoProvider.getLatestText(message, 1, messages.size());
        builder.setSmallIcon(infoProvider.getSmallIcon(message))
                .setContentTitle(infoProvider.getTitle(message))
                .setTicker(infoProvider.getDisplayedText(message))
                .setContentText(latest != null ? latest : infoProvider.getDisplayedText(message))
                .setAutoCancel(true);
        Intent intent = infoProvider.getLaunchIntent(message);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public interface NotificationInfoProvider {
        String getTitle(Message message);

        int getSmallIcon(Message message);

        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        Intent getLaunchIntent(Message message);
    }
}
