// Stand-in for the Easemob customer-service UI kit's chat screen (kefu SDK is not served): the target of
// IntentBuilder.build(). With no chat server it shows the title and says that customer service is offline.
package com.hyphenate.helpdesk.easeui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

public class ChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(IntentBuilder.EXTRA_TITLE_NAME);
        if (title == null) title = getIntent().getStringExtra(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        setTitle(title);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText((title != null ? title + "\n" : "") + "客服暂不可用");
        setContentView(text);
        UIProvider.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        UIProvider.getInstance().popActivity(this);
        super.onDestroy();
    }
}
