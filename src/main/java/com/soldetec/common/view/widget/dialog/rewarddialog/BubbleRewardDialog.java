/*
 * Shows a full-screen coin-reward dialog in one of three styles (hand, card or red package), each
 * swapped into one shared container. The constructor inflates the outer shell and sizes the
 * window. Each show method then inflates its own layout, starts an animation on it, points the
 * shared view fields at that layout through findViews, fills in the texts through bindData, and
 * replaces the container's children. The view fields always belong to the layout shown last, so
 * findViews must run before bindData. Tapping close only dismisses; tapping the double-reward area
 * first calls the callback's onClosed and then dismisses.
 */
package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.DrawableImageSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.common.anim.ViewAnimUtils;
import com.soldetec.kuailejibu.R;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.lib.common.image.ImageLoader;

import java.text.DecimalFormat;
import java.util.Locale;

// 几种形式的UI通过dialog统管，样式拆分到不同的layout中
public class BubbleRewardDialog extends BasePrefaceDialog implements View.OnClickListener {
    /**
     * Kept for image loading, dp conversion and resource lookups in showTotalGold.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Host frame in the shell layout; each show method clears it and adds its own reward layout.
     */
    private FrameLayout container;
    /**
     * This and the next three fields are set by findViews from whichever reward layout was shown
     * most recently.
     */
    private ImageView closeView;
    private TextView titleView;
    private TextView totalView;
    private RelativeLayout doubleRewardLayout;

    /**
     * Optional; while null, tapping the double-reward area just dismisses the dialog.
     */
    private RewardCallback rewardListener;

    /**
     * After construction the container stays empty until one of the show methods fills it.
     */
    public BubbleRewardDialog(Context context) {
        super(context, R.style.Dialog_Black_Fullscreen);
        inflateLayout(context);
        setFullScreen();
    }

    private void inflateLayout(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root element's layout_ attributes from the XML are
        // not applied.
        View mainView = inflater.inflate(R.layout.bubble_reward_dialog, null);
        setContentView(mainView);
        container = mainView.findViewById(R.id.fl_container);
    }

    /**
     * Returns this so a call can be chained, as in showHandBox(r).show(); the request must not be
     * null, since its multiple is read before bindData's null check.
     */
    public BubbleRewardDialog showHandBox(RewardRequest request) {
        View handLayout = inflater.inflate(R.layout.bubble_reward_box, null);
        SimpleDraweeView handView = handLayout.findViewById(R.id.iv_hand_anim);
        ImageLoader.loadResource(context, handView, R.drawable.bubble_reward_hand);
        TextView breathView = handLayout.findViewById(R.id.breath_view);
        ViewAnimUtils.startBreathAnimation(breathView, 2200L, 1.1f, 1f, 1.1f);
        ((TextView)handLayout.findViewById(R.id.doubleview_icon)).setText(String.format("x%d倍", request.multiple));
        // Must come before bindData, which writes to the fields this call sets.
        findViews(handLayout);
        bindData(request);
        // Clearing first keeps a single reward layout in the container when show methods are
        // called more than once.
        container.removeAllViews();
        container.addView(handLayout);
        return this;
    }

    public BubbleRewardDialog showCardBox(RewardRequest request) {
        View cardLayout = inflater.inflate(R.layout.bubble_reward_card, null);
        TextView cardView = cardLayout.findViewById(R.id.txt_double_reward);
        // The card style animates the double-reward button itself, with an 800 ms period instead
        // of the hand style's 2200 ms.
        ViewAnimUtils.startBreathAnimation(cardView, 800L, 1f, 0.9f, 1f);
        ((TextView)cardLayout.findViewById(R.id.doubleview_icon)).setText(String.format("x%d倍", request.multiple));
        findViews(cardLayout);
        bindData(request);
        container.removeAllViews();
        container.addView(cardLayout);
        return this;
    }

    public BubbleRewardDialog showRedPackageBox(RewardRequest request) {
        View cardLayout = inflater.inflate(R.layout.bubble_reward_redpackage, null);
        TextView cardView = cardLayout.findViewById(R.id.doubleview_icon);
        // For example, a multiple of 3 gives "看视频领3倍奖励".
        cardView.setText(String.format("看视频领%d倍奖励", request.multiple));
        // The bounce distance is 5 dp, converted to pixels for the current screen density.
        ViewAnimUtils.startBounceAnimation(cardView, DensityUtils.dp2px(context, 5));
        findViews(cardLayout);
        bindData(request);
        container.removeAllViews();
        container.addView(cardLayout);
        return this;
    }

    /**
     * Stretches the dialog window to match the parent in both width and height.
     */
    private void setFullScreen(){
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    /**
     * Each reward layout passed in needs all four IDs, because bindData uses the resulting fields
     * without null checks.
     */
    private void findViews(View mainView){
        closeView = mainView.findViewById(R.id.img_close);
        titleView = mainView.findViewById(R.id.txt_get_coin_title);
        totalView = mainView.findViewById(R.id.total_golds_tip);
        doubleRewardLayout = mainView.findViewById(R.id.rl_double_reward);
    }

    /**
     * A null request leaves the layout's default texts and attaches no click listeners.
     */
    private void bindData(RewardRequest request){
        if (request == null){
            return;
        }
        closeView.setOnClickListener(this);
        doubleRewardLayout.setOnClickListener(this);
        // For example, a coin value of 100 gives "恭喜您获得100金币".
        titleView.setText(String.format("恭喜您获得%d金币", request.coin));
        showTotalGold(request.totalGolds, request.totalMoney);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_close:
                dismiss();
                break;
            // onClosed runs while the dialog is still showing, then dismiss follows whether or not
            // a listener is set.
            case R.id.rl_double_reward:
                if (rewardListener != null){
                    rewardListener.onClosed();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the total line when gold is 0 or less or money is below 0.01; otherwise builds "我的金币:
     * ", then a gold icon, a space, the coin count in white and the money amount in its own
     * colour.
     */
    private void showTotalGold(int totalGold, double totalMoney){
        if (totalGold <= 0 || totalMoney < 0.01){
            totalView.setVisibility(View.GONE);
            return;
        }
        Resources res = context.getResources();
        SpannableStringBuilder builder = new SpannableStringBuilder("我的金币: ");
        Drawable drawable = res.getDrawable(R.drawable.gold);
        // An image span draws with the drawable's bounds, so they are set to its intrinsic size
        // first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int imgStart = builder.length();
        // The three placeholder characters are covered by the image span, so the icon is shown in
        // their place.
        builder.append("img");
        int imgEnd = builder.length();
        builder.setSpan(new DrawableImageSpan(drawable),imgStart,imgEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" ");

        // Groups thousands, so 1234567 becomes "1,234,567".
        String strCoin = new DecimalFormat("#,###").format(totalGold);
        int coinStart = builder.length();
        int coinColor = res.getColor(com.soldetec.business.R.color.white);
        ForegroundColorSpan coinSpan = new ForegroundColorSpan(coinColor);
        builder.append(strCoin);
        builder.setSpan(coinSpan, coinStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Always two decimals with a '.' separator, so 3.5 becomes "≈3.50元".
        String strMoney = String.format(Locale.CHINA,"≈%.2f元", totalMoney);
        int moneyStart = builder.length();
        int moneyColor = res.getColor(R.color.reward_bubble_dialog_total_tip_money_color);
        ForegroundColorSpan moneySpan = new ForegroundColorSpan(moneyColor);
        builder.append(strMoney);
        builder.setSpan(moneySpan, moneyStart, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        totalView.setText(builder);
    }

    /**
     * The listener is read at click time, so it can be set before or after a show method is
     * called.
     */
    public void setRewardListener(RewardCallback listener) {
        rewardListener = listener;
    }
}
