package com.soldetec.business.message.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.message.manager.MessageManager;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.kuailejibu.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's notices; opening the list marks them read.
 */
public class KljbMessageActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ListView listView = findViewById(R.id.lv_message);
        emptyView = findViewById(R.id.tv_message_empty);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        findViewById(R.id.iv_message_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMessages();
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("read", "1");
        HttpClient.post(ApiUrls.noticeUrl, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                List<String> items = new ArrayList<>();
                try {
                    JSONArray list = new JSONObject(result).getJSONObject("data").optJSONArray("list");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject notice = list.getJSONObject(i);
                        items.add(notice.optString("title") + "\n" + notice.optString("content"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                show(items);
                MessageManager.getInstance().init();
            }

            @Override
            public void onFailure(String error) {
                show(new ArrayList<String>());
            }
        });
    }

    private void show(List<String> items) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        adapter.clear();
        adapter.addAll(items);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
