/*
 * Lazily created singleton that loads, sends and updates the messages of a red-packet group chat.
 * Loading clears the per-group MessageDao cache when the last request was not today, then requests
 * the server list from groupRedbagListUrl, saves the new messages and returns them after the
 * cached ones. The last successful request time, in seconds, is persisted per group id and sent as
 * front_time. List and open responses both refresh the shared sendEnabled and sendMessages state
 * read by the getters. Messages changed by opening a red packet are saved and pushed to the
 * listener set through setListener. When the group feature is off, three placeholder messages are
 * returned and no network call is made.
 */
package com.soldetec.business.redpacketgroup;

import android.text.TextUtils;

import com.soldetec.business.AppGlobals;
import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.account.session.AccountManager;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.redpacketgroup.db.MessageDao;
import com.soldetec.business.redpacketgroup.listener.MessagesLoadListener;
import com.soldetec.business.redpacketgroup.listener.MessagesReceiveListener;
import com.soldetec.business.redpacketgroup.listener.MessageSelectListener;
import com.soldetec.business.redpacketgroup.listener.RedPacketOpenListener;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPacketGroupManager {

    /**
     * Needs to be volatile so the double-checked locking in getInstance never publishes a partly
     * constructed object to another thread.
     */
    private static volatile RedPacketGroupManager instance;

    /**
     * Seconds since the epoch, mirrored in PreferenceStore under a key suffixed with the group id.
     */
    private long requestTime;

    /**
     * Built once on first use and then reused.
     */
    private List<MessageInfo> adminMessages;
    private List<String> sendMessages = new ArrayList<>();
    private boolean sendEnabled;
    private MessagesReceiveListener listener;

    private RedPacketGroupManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static RedPacketGroupManager getInstance() {
        if (instance == null) {
            synchronized (RedPacketGroupManager.class) {
                if (instance == null) {
                    instance = new RedPacketGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null or empty text is ignored. Otherwise the message is built from the current account and
     * handed to the listener before it is saved under the current group id; no network request is
     * made here.
     */
    public void sendTextMessage(String messageContent, final MessageSelectListener listener) {
        if (TextUtils.isEmpty(messageContent)) {
            return;
        }
        AccountManager accountManager = AccountManager.getInstance(AppGlobals.getContext());
        MessageInfo textMessage = new MessageInfo();
        textMessage.setSelf(false);
        textMessage.setNickname(accountManager.getNickname());
        textMessage.setFigureurl(accountManager.getAvatarUrl());
        textMessage.setMsgContent(messageContent);
        textMessage.setMsgType(0);
        textMessage.setMsgTimeMs(System.currentTimeMillis());
        textMessage.setSelf(true);

        if (listener != null) {
            listener.onMessageSelected(textMessage);
        }
        List<MessageInfo> messageList = new ArrayList<>();
        messageList.add(textMessage);
        MessageDao.getInstance(AppGlobals.getContext()).saveMessages(AppConfig.getGroupId(), messageList);
    }


    public void loadMessages(final MessagesLoadListener listener) {
        if (!AppConfig.isGroupEnabled()) {
            if (listener != null) {
                listener.onMessagesLoaded(getAdminMessages());
            }
            return;
        }
        // Stored seconds are multiplied by 1000 for DateHelper. The default 0 maps to the epoch,
        // which is never today, so a group that has never been fetched starts with an empty cache.
        requestTime = PreferenceStore.getLong("key_group_message_request_time_cache" + AppConfig.getGroupId(), 0);
        if (!DateHelper.isToday(requestTime * 1000)) {
            MessageDao.getInstance(AppGlobals.getContext()).deleteMessages(AppConfig.getGroupId());
        }
        // Read before the request, so messages saved by the success callback are not returned
        // twice.
        List<MessageInfo> cached = MessageDao.getInstance(AppGlobals.getContext()).loadMessages(AppConfig.getGroupId());
        requestGroupMessages(new MessagesLoadListener() {
            @Override
            public void onMessagesLoaded(List<MessageInfo> messages) {
                List<MessageInfo> result;
                if (messages != null) {
                    MessageDao.getInstance(AppGlobals.getContext()).saveMessages(AppConfig.getGroupId(), messages);
                    result = messages;
                } else {
                    result = new ArrayList<>();
                }
                if (cached != null) {
                    // Cached messages go in front: cached [a, b] and new [c] give [a, b, c]. The
                    // list returned by the request is changed in place.
                    result.addAll(0, cached);
                }
                if (listener != null) {
                    listener.onMessagesLoaded(result);
                }
            }

            @Override
            public void initView() {
                if (listener != null) {
                    listener.initView();
                }
            }
        });
    }

    private void requestGroupMessages(final MessagesLoadListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        requestTime = PreferenceStore.getLong("key_group_message_request_time_cache" + AppConfig.getGroupId(), 0);
        // Sent as the stored seconds, or "0" before any successful fetch.
        params.put("front_time", requestTime + "");
        HttpClient.request(ApiUrls.groupRedbagListUrl, params, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                List<MessageInfo> result = new ArrayList<>();
                boolean success = false;
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            // a "0" response counts as loaded even if reading its data fails
                            success = true;
                            jsonObject = jsonObject.optJSONObject("data");
                            int sendStatus = jsonObject.optInt("send_status");
                            sendEnabled = sendStatus == 1;
                            result = parseMessageList(jsonObject.optString("lists"));
                            sendMessages = JsonUtils.fromJsonList(jsonObject.optString("send_messages"), String.class);
                            // Advanced only when at least one message was parsed, so an empty
                            // response keeps the old front_time.
                            if (!result.isEmpty()) {
                                requestTime = System.currentTimeMillis() / 1000;
                                PreferenceStore.put("key_group_message_request_time_cache" + AppConfig.getGroupId(), requestTime);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    // An empty body, a code other than "0", or an exception before success was set
                    // all lead to initView instead.
                    if (success) {
                        listener.onMessagesLoaded(result);
                    } else {
                        listener.initView();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // A network failure shows a toast and falls back to initView, as a bad response
                // does.
                ToastUtils.showToast(R.string.bad_net_work);
                if (listener != null) {
                    listener.initView();
                }
            }
        });
    }

    /**
     * On code "0", the caller's listener gets the coin, status and other_list first. Any changed
     * messages are then saved and pushed to the registered receive listener. On any other code or
     * an exception, nothing is called back; on a network failure only a toast is shown.
     */
    public void openRedPacket(String redPacketId, final RedPacketOpenListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("redbag_id", redPacketId);
        HttpClient.request(ApiUrls.groupRedbagOpenUrl, params, new HttpCallback() {

            @Override
            public void onSuccess(String json) {
                try {
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = new JSONObject(json);
                        String code = jsonObject.optString("code");
                        if ("0".equals(code)) {
                            jsonObject = jsonObject.optJSONObject("data");
                            int coin = jsonObject.optInt("coin");
                            int status = jsonObject.optInt("status");
                            int sendStatus = jsonObject.optInt("send_status");
                            sendEnabled = sendStatus == 1;
                            List<MessageInfo> modifyList = parseMessageList(jsonObject.optString("lists"));
                            List<OpenRedPacketItemInfo> otherList = JsonUtils.fromJsonList(jsonObject.optString("other_list"), OpenRedPacketItemInfo.class);
                            if (listener != null) {
                                listener.onRedPacketOpened(coin, status, otherList);
                            }
                            // Neither the save nor the notification happens when the response
                            // lists no changed messages.
                            if (!modifyList.isEmpty()) {
                                MessageDao.getInstance(AppGlobals.getContext()).saveMessages(AppConfig.getGroupId(), modifyList);
                                if (RedPacketGroupManager.this.listener != null) {
                                    RedPacketGroupManager.this.listener.onMessagesReceived(modifyList);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(R.string.bad_net_work);
            }
        });
    }

    /**
     * Three identical messages of type 32 with coin 0 and the time of the first call; later calls
     * return the same list object.
     */
    private List<MessageInfo> getAdminMessages() {
        if (adminMessages == null) {
            adminMessages = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                MessageInfo message = new MessageInfo();
                message.setSelf(false);
                message.setNickname("管理员");
                message.setRedPacketCoin(0);
                message.setMsgTimeMs(System.currentTimeMillis());
                message.setMsgType(32);
                adminMessages.add(message);
            }
        }
        return adminMessages;
    }

    /**
     * Unparseable text gives an empty list because the exception is caught. Elements that
     * parseMessage rejects are skipped, so the result can be shorter than the array.
     */
    private List<MessageInfo> parseMessageList(String json) {
        List<MessageInfo> messageList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int count = jsonArray.length();
            if (count > 0) {

                for (int i = 0; i < count; i++) {
                    // optString turns each object element into its JSON text, which parseMessage
                    // parses again.
                    MessageInfo message = parseMessage(jsonArray.optString(i));
                    if (message != null) {
                        messageList.add(message);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * Returns null only when the text is not a JSON object. The timestamp is the local parse time,
     * not a server value.
     */
    private MessageInfo parseMessage(String json) {
        MessageInfo message = new MessageInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            message.setSelf(false);
            message.setNickname(jsonObject.optString("nickname"));
            message.setFigureurl(jsonObject.optString("figureurl"));
            message.setMsgContent(jsonObject.optString("msg"));
            message.setRedPacketId(jsonObject.optString("id"));
            message.setRedPacketCoin(jsonObject.optInt("coin"));
            message.setMsgTimeMs(System.currentTimeMillis());
            int type = jsonObject.optInt("type");
            // Types 1 and 2 both become msgType 0 and type 3 becomes 32; any other type leaves
            // MessageInfo's own default.
            if (type == 1 || type == 2) {
                message.setMsgType(0);
            } else if (type == 3) {
                message.setMsgType(32);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return message;
    }

    /**
     * False until a list or open response with code "0" sets send_status to 1; each such response
     * overwrites it.
     */
    public boolean isSendEnabled() {
        return sendEnabled;
    }

    public List<String> getSendMessages() {
        return sendMessages;
    }

    /**
     * Only one listener is held; a new call replaces the previous one and null stops the
     * notifications.
     */
    public void setListener(MessagesReceiveListener listener) {
        this.listener = listener;
    }
}
