/*
 * Loads the notice list once, in onCreate, from the same endpoint MessageManager polls, and lists
 * each notice as a plain TextView in a LinearLayout. Right after showing the list, it asks
 * MessageManager to fetch the count again, so any change in the unread count reaches the dots
 * through its event. A network failure shows only a toast; the list stays empty and the count is
 * not fetched again.
 */
package com.soldetec.business.message.view.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.kuailejibu.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息: the signed-in user's notices. Reading them marks them read, and MessageManager's fresh
 * count then clears the red dots.
 */
public class KljbMessageActivity extends BaseActivity {
    private LinearLayout messageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        messageLayout = (LinearLayout) findViewById(R.id.ll_messages);

        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        // read=1 is what sets this request apart from MessageManager's count query, which sends
        // only the token.
        params.put("read", "1");
        HttpClient.post(ApiUrls.noticeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A reply that fails to parse, or has no data object, leaves list null because the
                // exception is caught. A reply without a list also gives null. Either way, the
                // screen shows the empty text.
                JSONArray list = null;
                try {
                    list = new JSONObject(result).getJSONObject("data").optJSONArray("list");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showMessages(list);
                // Called after showMessages whether parsing worked or not.
                MessageManager.getInstance().init();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(R.string.net_exception_please_try_again);
            }
        });
    }

    private void showMessages(JSONArray list) {
        if (list == null || list.length() == 0) {
            addText(getString(R.string.message_empty));
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject message = list.optJSONObject(i);
            // Title and content go on two lines of one TextView, and a missing field reads as an
            // empty string.
            addText(message.optString("title") + "\n" + message.optString("content"));
        }
    }

    private void addText(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        // setPadding takes pixels, so this spacing does not scale with screen density.
        textView.setPadding(0, 24, 0, 24);
        messageLayout.addView(textView);
    }
}
