/*
 * A non-cancelable dialog shown after a level is passed, holding two prompt texts and an embedded
 * ad. Both the "next" button and the ad's countdown close view call NextListener.next() and then
 * dismiss. Every show() loads an ad into the fl_ad container and wires the close view once the ad
 * material is ready. Because the dialog can't be cancelled, a listener has to be set through
 * setOnNextListener before the user taps.
 */
package com.soldetec.business.nativeh5.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.shadow.branch.EmbeddedAdView;
import android.shadow.branch.display.MaterialCallback;
import android.shadow.branch.widgets.CountCloseView2;
import android.shadow.branch.widgets.materialview.MaterialAdView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvivo.aaa.core.QAZConstants;
import com.ralvivo.aaa.e.display.IMaterialView;
import com.ralvivo.aaa.e.mediation.source.IEmbeddedMaterial;
import com.soldetec.kuailejibu.R;

/**
 * 过关后展示的弹窗
 * 点击下一关回调 NextListener
 */

public class IdiomPassDialog extends Dialog {
    private TextView promptText;
    private TextView goldPromptText;
    private LinearLayout nextButton;
    private FrameLayout adContainer;
    /**
     * One EmbeddedAdView per dialog instance is reused for every show() call.
     */
    private EmbeddedAdView adManager = new EmbeddedAdView();

    private NextListener nextListener;
    public IdiomPassDialog(Context context){
        super(context,R.style.WeslyDialog);
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_idiom_pass,null));
        setupWindow();
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews(){
        promptText=(TextView)findViewById(R.id.tv_prompt);
        goldPromptText=(TextView)findViewById(R.id.tv_gold_prompt);
        adContainer=(FrameLayout)findViewById(R.id.fl_ad);
        nextButton=(LinearLayout) findViewById(R.id.ll_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing. The dialog stays open, since back
                // presses and outside touches are disabled.
                if(nextListener!=null){
                    nextListener.next();
                    IdiomPassDialog.this.dismiss();
                }
            }
        });
    }

    /**
     * The prompt views are bound in the constructor, so this can be called any time after
     * construction, before or after show().
     */
    public void setPrompt(String prompt,String goldPrompt){
        promptText.setText(prompt);
        goldPromptText.setText(goldPrompt);
    }
    public void setOnNextListener(NextListener nextListener){
        this.nextListener=nextListener;
    }

    private void setupWindow(){
        Window window=getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams mLayoutParams=window.getAttributes();
        mLayoutParams.width= ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(mLayoutParams);
    }

    @Override
    public void show() {
        super.show();
        adManager.setListener(new MaterialCallback() {
            @Override
            public void onMaterialReady(IEmbeddedMaterial ad, IMaterialView materialView) {
                // Only a MaterialAdView whose close view is a CountCloseView2 gets the
                // next-and-dismiss handling. Other materials get no close wiring from this dialog.
                if (materialView instanceof MaterialAdView) {
                    // The close view's id comes from the ad library's own resources, not from the
                    // app's R class.
                    View closeView = (((MaterialAdView) materialView).findViewById(com.ralvivo.aaa.core.scene.R.id.adv_close_view));
                    if(closeView instanceof CountCloseView2) {
                        bindCloseButton((CountCloseView2) closeView, ad);
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
            }

            @Override
            public void onProgress(int progress) {

            }
        });
        adManager.loadAd("bignormal","bigccyqz", adContainer,3);
    }

    /**
     * 绑定关闭按钮，等待、关闭事件、下载等。
     * @param closeView 关闭按钮
     * @param ad 广告物料
     */
    private void bindCloseButton(final CountCloseView2 closeView,IEmbeddedMaterial ad){
        if(closeView==null){
            return;
        }
        // The close button is made visible 2000 ms after the material is ready.
        closeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeView.setVisibility(View.VISIBLE);
            }
        }, 2000);// 两秒之后展示关闭按钮
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the "next" button, exceptions thrown by next() or dismiss() here are
                // caught and ignored.
                try {
                    if (nextListener != null) {
                        nextListener.next();
                        IdiomPassDialog.this.dismiss();
                    }
                }catch (Exception ignored){

                }
            }
        });
        closeView.setCountdown(3);
        // adaptForGdt is applied only when the ad is non-null and its platform equals
        // QAZConstants.PLATFORM_GDT.
        if(ad!=null && QAZConstants.PLATFORM_GDT.equals(ad.getPlatform())){
            closeView.adaptForGdt();
        }
    }

    /**
     * Called once when the user moves on, through either the "next" button or the ad's close view.
     */
    public interface NextListener{
        void next();
    }
}
