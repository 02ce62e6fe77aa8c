// Stand-in for the Easemob customer-service UI kit's com.hyphenate.helpdesk.easeui.UIProvider (kefu SDK is
// not served): keeps the app's settings provider and a Notifier (never null). The stand-in chat screen lists
// no messages, so the profile provider (it fills message rows) and the open chat screens are not kept.
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();

    private final Notifier notifier = new Notifier(this);
    Context appContext;
    SettingsProvider settingsProvider;

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProfileProvider provider) {
    }

    public void setSettingsProvider(SettingsProvider provider) {
        settingsProvider = provider;
    }

    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }

    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView userAvatarView, TextView usernickView);
    }

    public interface SettingsProvider {
        boolean isMsgNotifyAllowed(Message message);

        boolean isMsgSoundAllowed(Message message);

        boolean isMsgVibrateAllowed(Message message);

        boolean isSpeakerOpened();
    }
}
