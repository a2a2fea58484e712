/*
 * Bottom sheet that shows the result of opening a red packet: the sender, the coins gained and a
 * list of opened-packet entries. Construction inflates the layout, finds the views, gives the
 * adapter the items list and sizes the window. setData then fills these in. show and the super
 * coin button each send a report, and the button also hands off to TaskClickHandler and closes the
 * dialog.
 */
package com.soldetec.business.redpacketgroup.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.shadow.branch.widgets.RoundCornerImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.redpacketgroup.bean.OpenRedPacketItemInfo;
import com.soldetec.business.redpacketgroup.view.list.OpenRedPacketAdapter;
import com.soldetec.business.taskcenter.sign.TaskClickHandler;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.lib.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class RedPacketOpenDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeButton;
    private RoundCornerImageView portraitView;
    private TextView nameView;
    private TextView contentView;
    private LinearLayout goldLayout;
    private TextView valueView;
    private TextView nullView;
    private TextView superGoldView;
    private RecyclerView listView;
    private OpenRedPacketAdapter adapter;
    /**
     * The list the adapter is created with in initList. setData refills this same instance instead
     * of replacing the field.
     */
    private List<OpenRedPacketItemInfo> items = new ArrayList<>();

    public RedPacketOpenDialog(Context context) {
        super(context, R.style.WeslyDialog);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_red_envelopes_detail, null);
        // Content must be set before findViews, since the dialog's findViewById searches the
        // content view.
        setContentView(view);

        findViews(context);
        setClickListeners();
        setupWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void findViews(Context context) {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        portraitView = (RoundCornerImageView) findViewById(R.id.iv_portrait);
        nameView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        goldLayout = findViewById(R.id.ll_gold_view);
        valueView = findViewById(R.id.tv_value);
        nullView = findViewById(R.id.tv_null);
        superGoldView = findViewById(R.id.tv_super_gold);
        listView = findViewById(R.id.rv_list);

        // Placeholder portrait; setData replaces it with the sender's image when a message is
        // given.
        portraitView.setImageResource(R.drawable.bubble_reward_box);

        // 初始化列表
        initList(context);
    }

    private void initList(Context context) {
        LinearLayoutManager liveSpotLayoutManager = new LinearLayoutManager(context);
        liveSpotLayoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(liveSpotLayoutManager);

        adapter = new OpenRedPacketAdapter(context, items);
        listView.setAdapter(adapter);
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        superGoldView.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, anchored at the bottom and using the AnimBottom window animation.
        params.width = ScreenUtils.getScreenWidth(getContext());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
    }


    /**
     * A null message keeps the placeholder portrait and name. A coin of 0 or less leaves the gold
     * and empty views as the layout declares them, while a positive coin such as 12 shows "12". A
     * null list keeps the current rows.
     */
    public void setData(int superGold, int coin, MessageInfo info, List<OpenRedPacketItemInfo> list) {
        if (info != null) {
            String portrait = info.getFigureurl();
            String name = info.getNickname();
            nameView.setText(String.format(ColorUtils.getString(R.string.rp_group_dailog_sender_name), name));
            ImageLoader2.loadRound(getContext(), portraitView, portrait, R.drawable.mine_user_portrait_default);
        }

        if (coin > 0) {
            goldLayout.setVisibility(View.VISIBLE);
            nullView.setVisibility(View.GONE);
            valueView.setText(String.valueOf(coin));
        }

        if (list != null) {
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_super_gold:
                ActivityReporter.reportActivity("1010202", "entry", "click");
                // The cast needs an Activity context; RedPacketMessageViewHolder only builds this
                // dialog when its context is one.
                TaskClickHandler.handleClick((Activity) context);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Every call reports a show, after the dialog window is displayed.
        ActivityReporter.reportActivity("1010202", "entry", "show");
    }

}
