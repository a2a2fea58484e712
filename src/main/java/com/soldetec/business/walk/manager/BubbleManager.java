/*
 * Chooses which activity entry (a WalkSummary from activeList) to attach to one of the walk-page
 * bubbles (WalkRecord), and tracks, per user and per day, which entries were shown and clicked.
 * requestActiveList fills activeList from the server. updateBubbles takes the current bubbles and
 * either recounts unclaimed ones or advances a round. getBubbles asks pickActive for an entry and
 * attaches it through assignActive for show type 1, or assignActiveToFirstBubble for types 2 and
 * 3. onBubbleShown and onBubbleClicked update the round flags and shown-id list, and saveState
 * writes them to PreferenceStore under a key that includes the user id. The constructor restores
 * that record only if it was saved today.
 */
package com.soldetec.business.walk.manager;

import android.text.TextUtils;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.walk.view.bean.WalkRecord;
import com.soldetec.business.walk.view.bean.WalkSummary;
import com.soldetec.lib.common.util.DateHelper;
import com.soldetec.lib.common.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BubbleManager {

    public static volatile BubbleManager instance;
    public static BubbleManager getInstance() {
        if (instance == null) {
            synchronized (BubbleManager.class) {
                if (instance == null) {
                    instance = new BubbleManager();
                }
            }
        }
        return instance;
    }
    /**
     * Show type 1 attaches the entry to the first unclaimed bubble, and types 2 and 3 attach it to
     * the first bubble of type 1. Only type 3 counts rounds against showCycleLimit. Any other
     * value makes getBubbles attach nothing.
     */
    private int showType = 1;
    private int showCycleLimit = 1;
    /**
     * Set when an entry is shown under types 1 and 2, and cleared by the next updateBubbles. While
     * set, pickActive returns null.
     */
    private boolean clickPending;
    /**
     * Counts bubbles of types 1, 2 or 3 in state 0. assignActive compares it with each entry's
     * required bubble count.
     */
    private int unclaimedCount = 0;
    /**
     * Used only by show type 3, and persisted as showCycle.
     */
    private int roundCount = 0;
    private long lastShowTime = 0;
    /**
     * Becomes false when a clicked plain bubble is put back to state 0. It turns true again only
     * when updateBubbles finds no unclaimed bubbles, which also clears the round flags.
     */
    private boolean sameRound = true;
    private boolean currentRoundClicked;
    private boolean currentRoundShowed;
    /**
     * Order matters: findActiveByLastId reads the last element, and requestActiveList sends every
     * id to the server.
     */
    private List<String> showedActiveIds = new ArrayList<>();
    private boolean enabled;
    private List<WalkRecord> bubbles = new ArrayList<>();
    private List<WalkSummary> activeList = new ArrayList<>();
    /**
     * Holds the last shown entry id under every show type, including 3. It stands in for the shown
     * list when that list is empty.
     */
    private String pendingActiveId;
    /**
     * Keeps overlapping requestActiveList calls from starting. Each callback path resets it.
     */
    private boolean requestingActiveIds;

    private BubbleManager() {
        showType = PreferenceStore.getInt("polling_activity_bubble_show_type", 1);
        showCycleLimit = PreferenceStore.getInt("polling_activity_bubble_show_cycle", 1);
        enabled = PreferenceStore.getBoolean("polling_activity_bubble_on_off", false);
        // The key includes the user id, so each account restores only its own record. A null
        // result means there is nothing to restore.
        ShowedActiveBubble showedActiveBubble = JsonUtils.fromJson(PreferenceStore.getString("key_clicked_bubble_data" + AppConfig.getUserId(), ""), ShowedActiveBubble.class);
        if (showedActiveBubble != null) {
            lastShowTime = showedActiveBubble.getTime();
            // On the stale branch lastShowTime still keeps the old time, so the next updateBubbles
            // also calls resetRound.
            if (DateHelper.isToday(lastShowTime)) {
                currentRoundClicked = showedActiveBubble.isCurrentRoundClicked();
                currentRoundShowed = showedActiveBubble.isCurrentRoundShowed();
                sameRound = showedActiveBubble.isSameRound();
                roundCount = showedActiveBubble.getShowCycle();
                List<String> list = showedActiveBubble.getShowedActiveIdList();
                if (list != null) {
                    showedActiveIds.clear();
                    showedActiveIds.addAll(list);
                }
            } else {
                clearSavedState();
            }
        }
    }

    public void updateBubbles(List<WalkRecord> bubbleList) {
        if (bubbleList == null) return;
        bubbles.clear();
        bubbles.addAll(bubbleList);
        // In type 3, a round ends once every entry in activeList has been shown. The round counter
        // then advances and the shown list is cleared, at most showCycleLimit times. With a limit
        // of 2, after two full passes the list is no longer cleared and findUnshownActive returns
        // null. An empty activeList never ends a round.
        if (showType == 3) {
            if (roundCount < showCycleLimit && !activeList.isEmpty()
                    && showedActiveIds.size() >= activeList.size()) {
                roundCount++;
                showedActiveIds.clear();
            }
        } else {
            // Recounts from scratch on each update. For example, bubbles of types 1, 3 and 4, all
            // in state 0, give 2, because type 4 is not counted.
            unclaimedCount = 0;
            for (WalkRecord bubble : bubbles) {
                int type = bubble.getType();
                if ((type == 1
                        || type == 2
                        || type == 3)
                        && bubble.getState() == 0) {
                    unclaimedCount++;
                }
            }
            // All bubbles have been claimed again since the click reset, so a new round starts and
            // pickActive may choose an unshown entry.
            if (!sameRound && unclaimedCount == 0) {
                currentRoundClicked = false;
                currentRoundShowed = false;
                sameRound = true;
            }
            // A shown entry blocks pickActive only until the next bubble refresh.
            clickPending = false;
        }

        // This runs after the per-type updates, so a day rollover wipes the flags they set.
        // resetRound zeroes roundCount and leaves unclaimedCount as it is.
        if (!DateHelper.isToday(lastShowTime)) {
            resetRound();
        }
    }

    public void onBubbleClicked(WalkRecord click) {
        if (click == null) return;
        // A bubble carrying a summary is an activity bubble. One without a summary is a plain
        // bubble, matched below by type and id.
        WalkSummary relatedWalkSummary = click.getSummary();
        if (relatedWalkSummary != null) {
            if (showType == 3) {
                String activeId = relatedWalkSummary.getId();
                if (!showedActiveIds.contains(activeId)) {
                    showedActiveIds.add(activeId);
                }
                // Unlike updateBubbles, there is no empty check here. With an empty activeList the
                // size test always passes, so each such click advances the round until the limit
                // is reached.
                if (roundCount < showCycleLimit
                        && showedActiveIds.size() >= activeList.size()) {
                    roundCount++;
                    showedActiveIds.clear();
                }
            } else {
                // Detaching the summary keeps the entry off this bubble, and currentRoundClicked
                // makes pickActive return null for the rest of the round.
                click.setSummary(null);
                currentRoundClicked = true;
            }
        } else {
            for (WalkRecord bubble : bubbles) {
                int type = bubble.getType();
                if (bubble.getType() == click.getType()
                        && bubble.getId() == click.getId()) {
                    // The matching plain bubble is put back to unclaimed. For types 1 to 3 it is
                    // counted again and marks the round as changed.
                    bubble.setState(0);
                    if (type == 1
                            || type == 2
                            || type == 3) {
                        unclaimedCount++;
                        sameRound = false;
                    }
                }
            }
        }
        // Both paths persist, which also stamps lastShowTime with the current time.
        saveState();
    }

    public void onBubbleShown(WalkRecord record) {
        if (record == null) {
            return;
        }
        if (record.getSummary() != null) {
            String activeId = record.getSummary().getId();
            pendingActiveId = activeId;
            // Under type 3, showing only records pendingActiveId. The shown list grows on clicks,
            // and nothing is saved here.
            if (showType == 3) {
                return;
            }
            currentRoundShowed = true;
            clickPending = true;
            if (!showedActiveIds.contains(activeId)) {
                showedActiveIds.add(activeId);
            }
            // Under type 2, the shown list is cleared once every entry has been shown. For
            // example, with three entries the third distinct show clears it, and findUnshownActive
            // starts again from the first entry.
            if (showType == 2
                    && showedActiveIds.size() >= activeList.size()) {
                showedActiveIds.clear();
            }
            saveState();
        }
    }

    public List<WalkRecord> getBubbles() {
        // Attaches the chosen entry to the stored bubbles in place and returns that same internal
        // list.
        WalkSummary targetActive = pickActive();
        switch (showType) {
	        case 1:
		        assignActive(targetActive, bubbles);
		        break;
	        case 2:
	        case 3:
		        assignActiveToFirstBubble(targetActive, bubbles);
		        break;
        }
        return this.bubbles;
    }

    /**
     * Checks run in order. Type 3 always looks for an unshown entry. Otherwise a click or pending
     * click blocks any entry, and a shown but unclicked round keeps offering the last shown entry.
     */
    private WalkSummary pickActive() {
        if (showType == 3) {
            return findUnshownActive();
        } else if (currentRoundClicked || clickPending) {
            return null;
        } else if (currentRoundShowed) {
            return findActiveByLastId();
        } else {
            return findUnshownActive();
        }
    }

    /**
     * Returns the first entry in activeList order whose id is not in the shown list. For example,
     * ids A, B, C with shown [A] give B. An entry with an empty id is never treated as repeated.
     */
    private WalkSummary findUnshownActive() {
        for (WalkSummary active : activeList) {
            boolean repeated = false;
            String activeId = active.getId();
            for (String shownActiveId : showedActiveIds) {
                if (!TextUtils.isEmpty(activeId) && activeId.equals(shownActiveId)) {
                    repeated = true;
                    break;
                }
            }
            if (!repeated) {
                return active;
            }
        }
        return null;
    }

    /**
     * Matches only the most recently added shown id. When type 2 has just cleared the shown list,
     * it matches the active shown last.
     */
    private WalkSummary findActiveByLastId() {
        // Entries with empty ids never match. With no shown ids and no pendingActiveId the result
        // is null.
        WalkSummary matched = null;
        for (WalkSummary walkSummary : activeList) {
            String activeId = walkSummary.getId();
            if (showedActiveIds.size() > 0 || pendingActiveId != null) {
                String lastActiveId = showedActiveIds.isEmpty() ? pendingActiveId : showedActiveIds.get(showedActiveIds.size() - 1);
                if (!TextUtils.isEmpty(activeId) && activeId.equals(lastActiveId)) {
                    matched = walkSummary;
                    break;
                }
            }
        }
        return matched;
    }

    private void assignActive(WalkSummary target, List<WalkRecord> bubbles) {
        if (target == null) {
            return;
        }
        if (bubbles == null || bubbles.isEmpty()) {
            return;
        }
        // The entry's num threshold must be met. For example, a required count of 3 with 2
        // unclaimed bubbles attaches nothing.
        if (unclaimedCount < target.getRequiredBubbleCount()) {
            return;
        }
        WalkRecord matchedByType = null;
        if (unclaimedCount != 0) {
            for (WalkRecord bubble : bubbles) {
                int bubbleType = bubble.getType();
                if ((bubbleType == 1
                        || bubbleType == 2
                        || bubbleType == 3)
                        && bubble.getState() == 0) {
                    matchedByType = bubble;
                    break;
                }
            }
        } else if (bubbles.size() >= 3) {
            matchedByType = bubbles.get(2);
        }

        if (matchedByType != null) {
            matchedByType.setSummary(target);
        }
    }

    private void assignActiveToFirstBubble(WalkSummary target, List<WalkRecord> bubbles) {
        if (bubbles == null || bubbles.isEmpty()) {
            return;
        }
        for (WalkRecord bubble : bubbles) {
            int bubbleType = bubble.getType();
            if (bubbleType == 1) {
                // The first type-1 bubble is set to state 0 even when target is null. Later
                // bubbles are left untouched.
                bubble.setState(0);
                if (target != null) {
                    bubble.setSummary(target);
                }
                break;
            }
        }
    }

    public void requestActiveList() {
        if (requestingActiveIds) return;
        requestingActiveIds = true;
        Map<String, String> fa = new HashMap<>();
        fa.put("lt", AppConfig.getLoginToken());
        List<String> copiedIds = new ArrayList<>();
        // Sends every id shown so far plus the pending one, comma-joined without duplicates. For
        // example, shown [A, B] and pending C send "A,B,C". With no ids, the ids parameter is
        // omitted.
        copiedIds.addAll(showedActiveIds);
        if (!TextUtils.isEmpty(pendingActiveId) && !copiedIds.contains(pendingActiveId)) {
            copiedIds.add(pendingActiveId);
        }
        if (!copiedIds.isEmpty()) {
            StringBuilder temp = new StringBuilder();
            for (String id : copiedIds) {
                if (temp.length() > 0) {
                    temp.append(",");
                }
                temp.append(id);
            }
            fa.put("ids", temp.toString());
        }
        HttpClient.request(ApiUrls.activityBubbleUrl, fa, new HttpCallback() {
            @Override
            public void onFailure(String s) {
                requestingActiveIds = false;
            }

            @Override
            public void onSuccess(String s) {
                if (TextUtils.isEmpty(s)) {
                    requestingActiveIds = false;
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.optString("code");
                    if ("0".equals(code)) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // activeList is replaced only when data is non-empty. An exception
                            // during the loop leaves just the entries parsed before it.
                            activeList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                int type = item.optInt("type");
                                // Entries of type 14 are never added to activeList.
                                if (type != 14) {
                                    WalkSummary walkBubble = new WalkSummary();
                                    walkBubble.setId(item.optString("id"));
                                    walkBubble.setSort(item.optInt("sort"));
                                    walkBubble.setCoin(item.optInt("coin"));
                                    walkBubble.setType(type);
                                    walkBubble.setStyle(item.optInt("style"));
                                    // The server's num becomes the required bubble count checked
                                    // in assignActive.
                                    walkBubble.setRequiredBubbleCount(item.optInt("num"));
                                    walkBubble.setUrl(item.optString("url"));
                                    walkBubble.setStyleImg(item.optString("style_img"));
                                    walkBubble.setDes(item.optString("des"));
                                    walkBubble.setTopicId(item.optString("topic_id"));
                                    activeList.add(walkBubble);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the catch too, so the guard is released even when parsing fails.
                requestingActiveIds = false;
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setShowCycleLimit(int showCycleLimit) {
        this.showCycleLimit = showCycleLimit;
    }

    /**
     * lastShowTime is left unchanged here, so every updateBubbles repeats the reset until
     * saveState stamps a new time.
     */
    private void resetRound() {
        roundCount = 0;
        showedActiveIds.clear();
        currentRoundClicked = false;
        currentRoundShowed = false;
        clickPending = false;
        sameRound = true;
        clearSavedState();
    }

    private void saveState() {
        // Every save stamps the current time, and that timestamp decides whether the constructor
        // restores the record today.
        lastShowTime = System.currentTimeMillis();
        ShowedActiveBubble data = new ShowedActiveBubble();
        data.setTime(lastShowTime);
        data.setSameRound(sameRound);
        data.setCurrentRoundShowed(currentRoundShowed);
        data.setCurrentRoundClicked(currentRoundClicked);
        data.setShowedActiveIdList(showedActiveIds);
        data.setShowCycle(roundCount);
        String str = JsonUtils.toJson(data);
        PreferenceStore.putString("key_clicked_bubble_data" + AppConfig.getUserId(), str);
    }

    private void clearSavedState() {
        // Writes an empty value rather than removing the key, so the constructor's null check
        // covers a cleared record.
        PreferenceStore.putString("key_clicked_bubble_data" + AppConfig.getUserId(), "");
    }

    /**
     * Holds the persisted round state as JSON: showCycle stores roundCount and time stores
     * lastShowTime.
     */
    class ShowedActiveBubble implements Serializable {
        private boolean isSameRound;
        private boolean isCurrentRoundShowed;
        private boolean isCurrentRoundClicked;
        private List<String> showedActiveIdList;
        private int showCycle;
        private long time;

        public int getShowCycle() {
            return showCycle;
        }

        public void setShowCycle(int showCycle) {
            this.showCycle = showCycle;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public boolean isSameRound() {
            return isSameRound;
        }

        public void setSameRound(boolean sameRound) {
            isSameRound = sameRound;
        }

        public boolean isCurrentRoundClicked() {
            return isCurrentRoundClicked;
        }

        public void setCurrentRoundClicked(boolean currentRoundClicked) {
            isCurrentRoundClicked = currentRoundClicked;
        }

        public List<String> getShowedActiveIdList() {
            return showedActiveIdList;
        }

        public void setShowedActiveIdList(List<String> showedActiveIdList) {
            this.showedActiveIdList = showedActiveIdList;
        }

        public boolean isCurrentRoundShowed() {
            return isCurrentRoundShowed;
        }

        public void setCurrentRoundShowed(boolean currentRoundShowed) {
            isCurrentRoundShowed = currentRoundShowed;
        }
    }
}
