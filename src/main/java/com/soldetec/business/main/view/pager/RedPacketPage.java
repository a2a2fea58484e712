/*
 * A pager page that shows a group's message list, with a loading and error state, a coin counter
 * and a text input at the bottom. The constructor inflates the layout, wires the listeners and
 * starts the first load through RedPacketGroupManager. onMessagesLoaded replaces the shared
 * messages list, while onMessagesReceived and sent text append to it, and each change is followed
 * by an adapter notify. Account events with codes 2, 6 or 18 reload the list, and onDestroy
 * unregisters the page from the three singletons it joined.
 */
package com.soldetec.business.main.view.pager;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.bean.LoginSource;
import com.soldetec.business.app.event.AccountEventDispatcher;
import com.soldetec.business.common.manager.AdConfigManager;
import com.soldetec.business.nativeh5.helper.H5Navigator;
import com.soldetec.business.nativeh5.view.widget.CommonLoadingView;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.listener.MessageSelectListener;
import com.soldetec.business.redpacketgroup.listener.MessagesLoadListener;
import com.soldetec.business.redpacketgroup.listener.MessagesReceiveListener;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.view.list.MessageListAdapter;
import com.soldetec.business.redpacketgroup.view.widgets.CustomInputLayout;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 红包群页面
 */
public class RedPacketPage extends BasePagerView implements View.OnClickListener, AdConfigManager.GoldChangeListener, MessagesLoadListener, MessagesReceiveListener, Observer {

    private FragmentActivity activity;
    private CommonLoadingView loadingView;
    private LinearLayout rootView;
    private RelativeLayout coinLayout;
    private TextView coinText;
    private RecyclerView recyclerView;
    private CustomInputLayout inputLayout;

    private MessageListAdapter adapter;
    /**
     * Handed to the adapter at construction; the page only changes it in place (clear, addAll,
     * add) and then notifies the adapter.
     */
    private List<MessageInfo> messages = new ArrayList<>();


    public RedPacketPage(FragmentActivity activity) {
        super(activity);

        this.activity = activity;

        // Order matters: bindListeners and loadMessages use the views found in initViews, and
        // loadMessages shows loadingView at once.
        initViews();
        bindListeners();
        initData();

        // Account events arrive in update; the observer is removed again in onDestroy.
        AccountEventDispatcher.getInstance().addObserver(this);
    }

    private void initViews() {
        // Passing this as root attaches the layout to the page, so the findViewById calls below
        // search it.
        inflate(activity, R.layout.red_packet_group_pager, this);

        View viewTop = findViewById(R.id.view_top);
        ScreenUtils.adjustForStatusBar(activity, viewTop);

        loadingView = findViewById(R.id.common_loading_view);
        rootView = findViewById(R.id.root_view);
        coinLayout = findViewById(R.id.rl_my_coin);
        coinText = findViewById(R.id.txt_coin);
        recyclerView = findViewById(R.id.recyclerView);
        inputLayout = findViewById(R.id.input_layout);

        adapter = new MessageListAdapter(activity, messages);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void bindListeners(){
        coinLayout.setOnClickListener(this);
        rootView.setOnClickListener(this);
        AdConfigManager.getInstance().addListener(this);
        // Makes this page the manager's listener; onDestroy sets it back to null.
        RedPacketGroupManager.getInstance().setListener(this);

        // Tapping the error state retries through loadMessages, which shows the spinner again.
        loadingView.setOnErrorClickListener(new CommonLoadingView.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                loadMessages();
            }
        });

        inputLayout.setOnInputListener(new CustomInputLayout.InputListener() {
            @Override
            public void onInput(String content) {
                RedPacketGroupManager.getInstance().sendTextMessage(content, new MessageSelectListener() {
                    @Override
                    public void onMessageSelected(MessageInfo messageInfo) {
                        // Appends at the end and notifies only that slot, e.g. 5 messages become 6
                        // and index 5 is reported inserted, then the list scrolls toward the end.
                        messages.add(messageInfo);
                        adapter.notifyItemInserted(messages.size() - 1);
                        recyclerView.smoothScrollToPosition(adapter.getItemCount());
                    }
                });
            }
        });
    }

    private void initData(){
        loadMessages();
    }

    /**
     * Shows the spinner, clears AdConfigManager's callback by passing null, then asks the manager
     * to load with this page as the load listener; results reach onMessagesLoaded.
     */
    private void loadMessages(){
        loadingView.showLoading();
        AdConfigManager.getInstance().setCallback(null);
        RedPacketGroupManager.getInstance().loadMessages(this);
    }

    @Override
    public void onMessagesLoaded(List<MessageInfo> messages) {
        // The spinner is hidden before the null check, so a null result leaves the current list
        // unchanged and the spinner hidden.
        loadingView.hideLoading();
        if (messages == null) {
            return;
        }
        // Clear then addAll replaces the contents in place, so a reload after a login event does
        // not duplicate messages.
        this.messages.clear();
        this.messages.addAll(messages);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        // Switches the loading view to its error state, whose retry tap calls loadMessages.
        loadingView.showError();
    }

    @Override
    public void onMessagesReceived(List<MessageInfo> newMessages) {
        // A null batch is ignored; otherwise new messages go after the existing ones and the whole
        // list is redrawn.
        if (newMessages == null) {
            return;
        }
        messages.addAll(newMessages);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(adapter.getItemCount());
    }

    @Override
    public void onShow(boolean isRefresh) {
        super.onShow(isRefresh);
        ActivityReporter.reportActivity("2000001", "page", "show");
    }

    @Override
    public void onHide(boolean show) {
        super.onHide(show);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AccountEventDispatcher.getInstance().deleteObserver(this);
        AdConfigManager.getInstance().removeListener(this);
        // Sets null unconditionally, clearing whatever listener the manager holds at that moment.
        RedPacketGroupManager.getInstance().setListener(null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The coin area opens the H5 page or the login flow; a tap on the background collapses the
        // input's extra groups.
        if (id == R.id.rl_my_coin) {
            H5Navigator.openH5OrLogin(activity, ApiUrls.noSlideFullscreenUrl);
        } else if (id == R.id.root_view) {
            inputLayout.hideMoreGroups();
        }
    }

    @Override
    public void onGoldChanged(double money, int coin) {
        // Counts above 9999999 (eight or more digits) show the first seven digits plus "..", e.g.
        // 12345678 becomes "1234567..", while 9999999 is shown in full.
        if (coin > 9999999){
            coinText.setText(String.valueOf(coin).substring(0,7) + "..");
        }else {
            coinText.setText(coin + "");
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only LoginSource arguments are handled; codes 2, 6 and 18 each reload, and other codes
        // are ignored.
        if (arg instanceof LoginSource) {
            int login = ((LoginSource) arg).getCode();
            if (login == 2) {
                loadMessages();
            }else if (login == 6){
                loadMessages();
            }else if (login == 18){
                loadMessages();
            }
        }
    }
}
