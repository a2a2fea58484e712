/*
 * Full-screen dialog that shows a sign-in result. setResultText fills the title and tip;
 * setSignInfo fills a seven-column day grid and the progress bar. Showing it loads an embedded ad,
 * starts an endless background rotation, reveals the close button after two seconds and records a
 * show timestamp. The double-reward button dismisses the dialog. Depending on PollingSwitch it
 * then either signs in directly, or plays a reward video and, on success, reports the sign-in with
 * the ad detail and opens a reward scene with the returned bonus and supc. show and dismiss toggle
 * RewardFlags.signDialogShowing.
 */
package com.soldetec.business.sign.view;

import android.app.Activity;
import android.content.Context;
import android.shadow.branch.AdResult;
import android.shadow.branch.EmbeddedAdView;
import android.shadow.branch.display.MaterialCallback;
import android.shadow.branch.reward.RewardCallback;
import android.shadow.branch.reward.RewardVideoLoader;
import android.shadow.branch.widgets.materialview.CloseableMaterialView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.ralvivo.aaa.e.mediation.source.SceneInfo;
import com.soldetec.business.common.gold.GoldInfoManager;
import com.soldetec.business.common.storage.prefs.PreferenceStore;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.prefaceio.BasePrefaceDialog;
import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.sign.SignManager;
import com.soldetec.business.sign.bean.SimpleSignInfo;
import com.soldetec.business.sign.bean.SimpleSignItem;
import com.soldetec.business.utils.RewardFlags;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardAdLoader;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardRequest;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SignRewardDialog extends BasePrefaceDialog implements View.OnClickListener {
    private TextView titleText;
    private TextView tipText;
    private View backAnimView;
    private TextView doubleRewardButton;
    private RecyclerView recyclerView;
    private SignProgressBar progressBar;
    private ImageView closeButton;
    private FrameLayout adContainer;
    private SimpleDraweeView handImage;
    /**
     * Created once per dialog; an ad is loaded into it on every show.
     */
    private EmbeddedAdView embeddedAdView = new EmbeddedAdView();

    private Context context;
    /**
     * The same list instance is given to the adapter, so setSignInfo refills it in place.
     */
    private List<SimpleSignItem> signItems = new ArrayList<>();
    private SignItemAdapter adapter;

    public SignRewardDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;
        initViews(context);
        adjustWindow();
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_simple_sign_reward, null);
        setContentView(rootView);
        titleText = (TextView) findViewById(R.id.reward_title);
        tipText = (TextView) findViewById(R.id.reward_tip);
        backAnimView = findViewById(R.id.back_anim_view);

        doubleRewardButton = (TextView) findViewById(R.id.double_reward);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_sign);
        progressBar = (SignProgressBar) findViewById(R.id.progress_bar);
        closeButton = (ImageView) findViewById(R.id.close);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad);
        handImage = (SimpleDraweeView) findViewById(R.id.sdv_hand);

        // Seven columns, one row per seven day entries.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 7));
        adapter = new SignItemAdapter(signItems, context);
        recyclerView.setAdapter(adapter);

        ImageLoader.load(context, handImage,R.drawable.bubble_reward_hand);

        closeButton.setOnClickListener(this);
        doubleRewardButton.setOnClickListener(this);

        // Back and outside taps cannot close the dialog. The close button stays hidden until two
        // seconds after show, so the double-reward button is the only way out at first.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Reads signInfo and its config directly, so both must be non-null. Returns this for chaining.
     */
    public SignRewardDialog setSignInfo(SimpleSignInfo signInfo) {
        signItems.clear();
        signItems.addAll(signInfo.getConfig());
        // The signed count passed here makes the item whose days equals signNum + 1 show the
        // toast.
        adapter.setSignedDays(signInfo.getSignNum());
        adapter.notifyDataSetChanged();
        progressBar.updateProgress(signInfo.getSignNum(), signInfo.getConfig().size());
        return this;
    }

    private void adjustWindow() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.double_reward) {
            // Dismisses first; any reward result appears through a separate scene.
            dismiss();
            if(PollingSwitch.isVerifyCodeEnabled()){
                // No num and no callback are passed, so this path shows no reward scene
                // afterwards.
                SignManager.getInstance().signIn(null,null);
            }else {
                showRewardAd();
            }
        }
    }

    private void showRewardAd() {
        // context must be an Activity for this cast.
        RewardVideoLoader.loadRewardVideo((Activity) context, "rewardvideonormal", "rewardvideoqiandao", "bigqiandao",  new RewardCallback() {
            @Override
            public void onResult(AdResult adResult) {
                // Code 0 signs in. Codes 1, 5 and 4 show playback-error, viewing-limit and
                // chances-used-up messages; any other code shows a generic video-missing message.
                if (adResult.code == 0) {
                    // The ad detail is sent as the sign-in ad info. SignManager does nothing here
                    // unless sign info was loaded earlier.
                    SignManager.getInstance().signIn(adResult.detail, new SignManager.SignResultCallback() {
                        @Override
                        public void onSignResult(int bonus, int supgoldNum, SimpleSignInfo signInfo) {
                            showRewardDialog(context, bonus, supgoldNum, true);
                        }
                    });
                } else if (adResult.code == 1) {
                    ToastUtils.show("视频播放异常，请稍后重试");
                } else if(adResult.code == 5) {
                    ToastUtils.show("您当前观看视频达到上限");
                }else if(adResult.code == 4){
                    ToastUtils.show("今日机会已用完");
                }else {
                    ToastUtils.show("视频不见了，请下次再试");
                }
            }
        });
    }

    /**
     * percentage receives the bonus coins and failureRecord the supc value. The single call passes
     * true, which selects style 5; false would select 1.
     */
    private static void showRewardDialog(Context context, int percentage, int failureRecord, boolean allFailureRecord) {
        RewardRequest request = new RewardRequest();
        request.coin = percentage;
        request.extraCoin = failureRecord;
        // Balances are read at the moment the scene is built.
        request.totalGolds = GoldInfoManager.getInstance().getGold();
        request.totalMoney = GoldInfoManager.getInstance().getCash();
        request.pgType = "bignormal";
        request.gameType = "bigqiandao";
        SceneInfo sceneInfo = new SceneInfo();
        sceneInfo.setPgtype("bignormal");
        request.style = (allFailureRecord) ? 5 : 1;
        RewardAdLoader.showSceneAd(context, sceneInfo, true, request, null);
    }

    @Override
    public void show() {
        super.show();
        RewardFlags.signDialogShowing = true;
        // Uses the same key that SignManager writes when today is already signed.
        PreferenceStore.putLong("key_sign_dialog_show_time",System.currentTimeMillis());
        embeddedAdView.setListener(new MaterialCallback() {
            @Override
            public void onMaterialReady(IEmbeddedMaterial embeddedMaterial, IMaterialView materialView) {
                // Passes the dialog's close button to materials that accept one.
                if (materialView instanceof CloseableMaterialView) {
                    ((CloseableMaterialView) materialView).setCloseView(closeButton);
                }
            }

            @Override
            public void onProgress(int percentage) {

            }

            @Override
            public void onMessage(String message) {

            }

        });
        embeddedAdView.loadAd("bignormal", "bigqiandao", this.adContainer, 2);

        // Posted to the view's queue so the rotation starts after the current show call finishes.
        backAnimView.post(new Runnable() {
            @Override
            public void run() {
                startRotation();
            }
        });

        // Reveals the close button 2000 ms after show.
        closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        },2000);
    }

    @Override
    public void dismiss() {
        // The rotation repeats forever, so it is cleared here explicitly.
        if (backAnimView.getAnimation() != null) {
            backAnimView.clearAnimation();
        }
        super.dismiss();
        // Cleared after the base dismiss, mirroring the set in show.
        RewardFlags.signDialogShowing = false;
    }

    /**
     * Example: reward 10 and continueDays 3 give "签到成功 +10金币" and "已连续签到3天". Returns this for
     * chaining.
     */
    public SignRewardDialog setResultText(int continueDays, int reward) {
        titleText.setText(String.format("签到成功 +%d金币", reward));
        tipText.setText(String.format("已连续签到%d天", continueDays));
        return this;
    }

    private void startRotation() {
        // One full turn around the view's center every 8 seconds at constant speed. Repeat count
        // -1 means the animation never stops on its own.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(8 * 1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(-1);

        backAnimView.startAnimation(animation);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
