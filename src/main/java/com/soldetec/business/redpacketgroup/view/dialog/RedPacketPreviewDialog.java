/*
 * Centered dialog that previews an unopened red packet with its sender and an open button. The
 * packet is scaled from one base width, the screen width minus 60dp, which is also the window
 * width. Fixed ratios of that width give the packet height and the positions of the title,
 * greeting and open button. Tapping open calls the OpenListener before dismissing;
 * RedPacketMessageViewHolder uses this to start a reward video.
 */
package com.soldetec.business.redpacketgroup.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.shadow.branch.widgets.RoundCornerImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.redpacketgroup.bean.MessageInfo;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader2;
import com.soldetec.lib.common.utils.ScreenUtils;

public class RedPacketPreviewDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private RoundCornerImageView portraitView;
    private TextView nameView;
    private TextView contentView;
    private RelativeLayout openLayout;
    private OpenListener listener;
    private LinearLayout titleLayout;

    public RedPacketPreviewDialog(Context context) {
        super(context, R.style.WeslyDialog);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_chat_red_envelopes, null);
        setContentView(view);

        findViews(context);
        setClickListeners();
        setupWindow();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void findViews(Context context) {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleLayout = findViewById(R.id.ll_title);
        portraitView = (RoundCornerImageView) findViewById(R.id.iv_portrait);
        nameView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        openLayout = findViewById(R.id.rl_open);

        layoutViews(context);
    }

    private void layoutViews(Context context) {
        RelativeLayout rootLayout = findViewById(R.id.rl_root);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();

        // Worked example: if the screen is 1080px and dp2px(60) gives 180, roundWidth is 900. The
        // packet is then 1494px high, the open button 291px square at 961px from the top, the
        // title 352px down and the greeting 562px down.
        float roundWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(60);

        // 整个红包的高
        layoutParams.height = (int) (1.6601942f * roundWidth);
        rootLayout.setLayoutParams(layoutParams);

        // 开红包按钮的上边距
        int openMarginTop = (int) (1.0679612f * roundWidth);

        // 开按钮宽高
        int openWidthHeight = (int) (roundWidth * 0.32362458f);

        // TITLE的上边距
        int titleMarginTop = (int) (0.39158577f * roundWidth);

        // 祝福语上边距
        int contentMarginTop = (int) (roundWidth * 0.62459546f);

        // The root's height is set immediately above, but the child sizes and margins are applied
        // in a Runnable posted to the root. They are set once it is attached and its queue runs,
        // not during construction. The captured locals must stay effectively final.
        rootLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams openLP = (RelativeLayout.LayoutParams) openLayout.getLayoutParams();
                openLP.setMargins(0, openMarginTop, 0, 0);
                openLP.width = openWidthHeight;
                openLP.height = openWidthHeight;
                openLayout.setLayoutParams(openLP);

                RelativeLayout.LayoutParams titleLP = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
                titleLP.setMargins(0, titleMarginTop, 0, 0);
                titleLayout.setLayoutParams(titleLP);

                RelativeLayout.LayoutParams contentLP = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                contentLP.setMargins(0, contentMarginTop, 0, 0);
                contentView.setLayoutParams(contentLP);
            }
        });
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // Matches roundWidth in layoutViews, so the window and the scaled packet share one base
        // width.
        params.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);
    }


    /**
     * A null message returns early, leaving the layout's default name and portrait.
     */
    public void setData(MessageInfo info) {
        if (info == null) {
            return;
        }

        String portrait = info.getFigureurl();
        String name = info.getNickname();
        nameView.setText(String.format(ColorUtils.getString(R.string.rp_group_dailog_sender_name), name));
        ImageLoader2.loadRound(getContext(), portraitView, portrait, R.drawable.mine_user_portrait_default);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.rl_open:
                // Without a listener, the open button only closes the dialog.
                if (listener != null) {
                    listener.onOpen();
                }
                dismiss();
                break;
        }
    }

    public void setListener(OpenListener listener) {
        this.listener = listener;
    }

    public interface OpenListener {
        void onOpen();
    }
}
