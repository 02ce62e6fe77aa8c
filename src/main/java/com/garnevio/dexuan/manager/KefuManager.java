/*
 * Configures the Hyphenate helpdesk SDK and wraps the calls the app needs for customer-service
 * chat. init must run first. Only if ChatClient initialises does it set up UIProvider and install
 * the avatar/nickname, notification and settings providers. The chat account comes from the stored
 * user's shop id: registeAndLogin registers and then logs in, while login logs in directly.
 * startChat and notification taps both build a chat Intent that carries visitor details from
 * createVisitorInfo. The two nested listener classes hold an Activity weakly and move their work
 * onto its UI thread.
 */
package com.garnevio.dexuan.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnevio.commlib.user.UserInfo;
import com.garnevio.commlib.user.UserInfoManager;
import com.garnevio.commlib.util.GlideUtils;
import com.garnevio.dexuan.R;
import com.garnevio.dexuan.window.KeFuPop;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.util.EasyUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class KefuManager {
    /**
     * volatile together with the double check in getInstance ensures that only one instance is
     * created and that other threads see it fully built.
     */
    private static volatile KefuManager manager = null;
    private Context mContext;
    private UIProvider uiProvider;
    /**
     * Static and overwritten on each registeAndLogin or login call. The register callback reads it
     * later to log in.
     */
    private static String USER_ACCOUNT = "";

    public static KefuManager getInstance() {
        if (manager == null) {
            synchronized (KefuManager.class) {
                if (manager == null) {
                    manager = new KefuManager();
                }
            }
        }
        return manager;
    }

    /**
     * If ChatClient.init returns false, uiProvider stays null and no providers are installed, so
     * chat screens and notifications get no customisation from this class.
     */
    public void init(Context context) {
        mContext = context;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey("YOUR_APP_KEY"/*申请SDK时获得的appkey*/);
        options.setTenantId("YOUR_TENANT_ID"/*申请SDK时获得的tenantId*/);
        options.showAgentInputState()// 开启显示客服是否正在输入的功能
                .showVisitorWaitCount()// 开启显示用户排队人数
                .showMessagePredict();// 开启输入预测功能

        options.setConsoleLog(false);
        boolean sdkInited = ChatClient.getInstance().init(context, options);
        if (sdkInited) {
            uiProvider = UIProvider.getInstance();
            uiProvider.init(context);
            setEaseUIProvider(context);
        }
    }


    private void setEaseUIProvider(final Context context) {
        uiProvider.setUserProfileProvider(new UIProvider.UserProfileProvider() {
            @Override
            public void setNickAndAvatar(final Context context, final Message message, final ImageView userAvatarView, final TextView usernickView) {
                // For received messages, the nickname starts as the sender id and is replaced by
                // the agent nickname when one is present. The avatar falls back to the app logo
                // when there is no agent info or its avatar is empty.
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
                    if (usernickView != null) {
                        usernickView.setText(message.from());
                        if (agentInfo != null && !TextUtils.isEmpty(agentInfo.getNickname())) {
                            usernickView.setText(agentInfo.getNickname());
                        }
                    }
                    if (userAvatarView != null) {
                        if (agentInfo == null || TextUtils.isEmpty(agentInfo.getAvatar())) {
                            userAvatarView.setImageResource(R.drawable.app_logo);
                        } else {
                            String strUrl = agentInfo.getAvatar();
                            if (!TextUtils.isEmpty(strUrl)) {
                                // An avatar value that starts with "//" gets the "http:" prefix.
                                // Values that already start with "http", including "https", are
                                // left as they are.
                                if (!strUrl.startsWith("http")) {
                                    strUrl = "http:" + strUrl;
                                }
                                GlideUtils.displayCircleImg(context, strUrl, userAvatarView);
                            } else {
                                userAvatarView.setImageResource(R.drawable.app_logo);
                            }
                        }
                    }
                } else {
                    // Messages the user sent show the logo URL from the stored user info.
                    if (userAvatarView != null) {
                        GlideUtils.displayCircleImg(context,UserInfoManager.getInstance().getUserInfo().getLog_url(),userAvatarView);
                    }
                }
            }
        });;

        //Notification Info Provider设置客服消息的通知栏显示
        uiProvider.getNotifier().setNotificationInfoProvider(new Notifier.NotificationInfoProvider() {
            @Override
            public String getTitle(Message message) {
                return "得炫客服";
            }

            @Override
            public int getSmallIcon(Message message) {
                return R.drawable.app_logo;
            }

            @Override
            public String getDisplayedText(Message message) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = CommonUtils.getMessageDigest(message, context);
                if (message.getType() == Message.Type.TXT) {
                    // The regex replaces bracketed tokens whose inner part is two or three
                    // characters long. For example, "[ab]" and "[abc]" become the expression
                    // placeholder text, while "[a]" and "[abcd]" stay unchanged.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", context.getString(R.string.noti_text_expression));
                }
                // The notification line reads "sender id: digest", using the digest as cleaned
                // above.
                return message.from() + ": " + ticker;
            }

            @Override
            public String getLatestText(Message message, int fromUsersNum, int messageNum) {
                return null;
            }

            //设置点击通知栏跳转事件
            @Override
            public Intent getLaunchIntent(Message message) {
                // The conversation is looked up by the sender id. Tapping the notification opens
                // the chat for that conversation's id, with the current visitor details and, when
                // one exists, the official account name as the title.
                Conversation conversation = ChatClient.getInstance()
                        .chatManager().getConversation(message.from());
                String titleName = null;
                if (conversation.officialAccount() != null) {
                    titleName = conversation.officialAccount().getName();
                }
                //设置点击通知栏跳转事件
                Intent intent = new IntentBuilder(context)
                        .setServiceIMNumber(conversation.conversationId())
                        .setVisitorInfo(createVisitorInfo())
                        .setTitleName(titleName)
                        .setShowUserNick(false).build();

                return intent;
            }
        });
        // None of these settings look at the message: every message may notify and vibrate, none
        // plays a sound, and the speaker is on.
        uiProvider.setSettingsProvider(new UIProvider.SettingsProvider() {
            @Override
            public boolean isMsgNotifyAllowed(Message message) {
                return true;
            }

            @Override
            public boolean isMsgSoundAllowed(Message message) {
                return false;
            }

            @Override
            public boolean isMsgVibrateAllowed(Message message) {
                return true;
            }

            @Override
            public boolean isSpeakerOpened() {
                return true;
            }
        });
    }

    @SuppressWarnings("unused")
    private AgentIdentityInfo createAgentIdentity() {
        String agentName = "陈晓";
        if (TextUtils.isEmpty(agentName)) {
            return null;
        }
        AgentIdentityInfo agentIdentityInfo = ContentFactory.createAgentIdentityInfo(null);
        agentIdentityInfo.agentName(agentName);
        return agentIdentityInfo;
    }

    //设置客户信息，根据自己需求实现参数传递
    private VisitorInfo createVisitorInfo() {

        // With no stored user this returns null, and callers pass that null to
        // IntentBuilder.setVisitorInfo.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo == null){
            return null;
        }
        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        // The shop id fills the qq field and the account fills the phone field. companyName joins
        // province and city with no separator, so "广东" and "深圳" give "广东深圳". The description is
        // "此用户为" followed by the level name.
        visitorInfo.nickName(userInfo.getNick_name())
                .name(userInfo.getName())
                .qq(userInfo.getShop_id())
                .phone(userInfo.getAccount())
                .companyName(userInfo.getProvince()+userInfo.getCity())
                .description("此用户为"+userInfo.getLevel_name())
                .email(userInfo.getEmail());
        return visitorInfo;
    }

    /**
     * 添加连接监听
     */
    public void addConnectionListener(ChatClient.ConnectionListener connectionListener) {
        ChatClient.getInstance().addConnectionListener(connectionListener);
    }

    /**
     * 移除连接监听
     */
    public void removeConnectionListener(ChatClient.ConnectionListener connectionListener) {
        // A null listener is silently ignored on removal. addConnectionListener does no such
        // check.
        if (connectionListener != null) {
            ChatClient.getInstance().removeConnectionListener(connectionListener);
        }

    }

    /**
     * add the listener of message from hyphenate.
     */
    public void addMessageListener(ChatManager.MessageListener messageListener) {
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * remove the listener of message from hyphenate.
     */
    public void removeMessageListener(ChatManager.MessageListener messageListener) {
        if (messageListener != null) {
            ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        }
    }

    /**客服登出
    **/
    public void logout() {
        ChatClient.getInstance().logout(false, null);
    }

    /**
     * 保存Activity
     */
    public void pushActivity(Activity activity) {
        UIProvider.getInstance().pushActivity(activity);
    }

    /**
     * 删除Activity
     */
    public void popActivity(Activity activity) {
        UIProvider.getInstance().popActivity(activity);
    }

    /**获取notifier对象
    **/
    public Notifier getNotifier() {
        return UIProvider.getInstance().getNotifier();
    }

    /**
     * Reports whether the SDK holds a previous login, not whether it is connected right now.
     */
    public boolean isHxLogin(){
        return ChatClient.getInstance().isLoggedInBefore();
    }

    /**
     * Returns early when there is no shop id. The shop id serves as both the suffix of the account
     * name and the password.
     */
    public void registeAndLogin() {

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        boolean registe = false;
        if(userInfo!=null){
            if(userInfo.getShop_id() == null){
                return;
            }

            // A shop id of "123" gives the account "b_qym_123".
            USER_ACCOUNT = "b_qym_"+userInfo.getShop_id();

            //注册
            ChatClient.getInstance().register(USER_ACCOUNT, userInfo.getShop_id(), new Callback() {
                // Login follows only a successful registration, and no callback is passed. Because
                // onError is empty, a failed registration ends the flow silently, with no login
                // attempt.
                @Override
                public void onSuccess() {
                    //注册成功则立即登陆
                    ChatClient.getInstance().login(USER_ACCOUNT, userInfo.getShop_id(), null);
                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
    }

    /**
     * Uses the same account and password derivation as registeAndLogin but does not check for a
     * null shop id. When no user is stored, nothing is called and the callback never fires.
     */
    public void login(Callback callback) {

        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if(userInfo!=null){
            USER_ACCOUNT = "b_qym_"+userInfo.getShop_id();
            ChatClient.getInstance().login(USER_ACCOUNT, userInfo.getShop_id(), callback);
        }
    }

    public void startChat(final Activity context) {
        // Everything runs on the Activity's UI thread, so this method can be called from any
        // thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation("YOUR_IM_SERVICE_NUMBER");
                String titleName = null;
                if (conversation.officialAccount() != null) {
                    titleName = conversation.officialAccount().getName();
                }
                //启动消息界面
                Intent intent = new IntentBuilder(context)
                        .setVisitorInfo(createVisitorInfo())
                        .setServiceIMNumber("YOUR_IM_SERVICE_NUMBER")
                        .setScheduleQueue(createQueueIdentity())
                        .setTitleName(titleName)
                        .setShowUserNick(true).build();
                context.startActivity(intent);
            }
        });
    }

    public void showKefuPop(Activity context){
        new KeFuPop(context).show();
    }

    private QueueIdentityInfo createQueueIdentity() {
        QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
        queueIdentityInfo.queueName("shouhou");
        return queueIdentityInfo;
    }

    /**
     * Holds the Activity weakly so that a registered listener does not keep it alive. Only the
     * four disconnect codes listed trigger a logout on the Activity's UI thread; other codes, and
     * onConnected, do nothing.
     */
    public static class MyConnectionListener implements ChatClient.ConnectionListener {
        private WeakReference<Activity> reference;

        public MyConnectionListener(Activity context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            //意外异常掉线被挤掉线与登录时token过期，会直接log out
            if (error == 204
                    || error == 206
                    || error == 202
                    || error == 207) {
                reference.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //退出登录
                        KefuManager.getInstance().logout();
                    }
                });


            }
        }
    }

    /**
     * Only onMessage acts. The other three callbacks are empty.
     */
    public static class MyMessageListener implements ChatManager.MessageListener {
        private WeakReference<Activity> reference;

        public MyMessageListener(Activity context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void onMessage(final List<Message> list) {
            reference.get().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The referenced Activity supplies the context for the foreground check. A
                    // new-message batch is handed to the notifier only while the app is in the
                    // foreground.
                    if (EasyUtils.isAppRunningForeground(reference.get())) {
                        //获取通知栏对象用于发送消息通知
                        KefuManager.getInstance().getNotifier().onNewMesg(list);
                    }
                }
            });
        }

        @Override
        public void onCmdMessage(List<Message> list) {
        }

        @Override
        public void onMessageSent() {
        }

        @Override
        public void onMessageStatusUpdate() {
        }
    }
}
