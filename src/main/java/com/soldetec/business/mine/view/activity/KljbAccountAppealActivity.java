/*
 * Lets the user write an account appeal and submit it in two network steps. Typing updates a
 * character counter, and the submit button is enabled only for non-blank text. A click checks the
 * length and then queries the user status endpoint. Only when the state is 1 does it ask for
 * confirmation, and only then is the text posted to the appeal endpoint. Both requests carry the
 * lt value from AppConfig as a header, and one lazily created progress dialog is shown before each
 * request and dismissed in every callback.
 */
package com.soldetec.business.mine.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldetec.business.ApiUrls;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.common.view.dialog.DialogBuilder;
import com.soldetec.business.common.view.dialog.ProgressDialog;
import com.soldetec.business.common.view.dialog.ProgressDialogFactory;
import com.soldetec.business.net.HttpCallback;
import com.soldetec.business.net.HttpClient;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.common.view.widget.TitleBar;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;
import com.soldetec.lib.common.util.WindowUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号申诉界面
 */
public class KljbAccountAppealActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar titleBar;
    private LinearLayout rootLayout;
    private ScrollView scrollView;
    private TextView numberText;
    private TextView maxNumText;
    private TextView appealButton;
    private EditText appealInput;
    private ProgressDialog loadingDialog;
    /**
     * Upper bound in characters on the trimmed appeal. It is shown as the counter suffix and
     * enforced only in validateAndSubmit, so the live counter can show a number above it while the
     * user types.
     */
    private final int MAX_LENGTH = 250;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_appeal);

        // Must run after setContentView, because every lookup in initViews finds views in that
        // layout.
        initViews();

        WindowUtils.configure(this, false);
    }

    private void initViews(){
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        scrollView = (ScrollView) findViewById(R.id.sv_root);

        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.setTitelText(getString(R.string.account_appeal));
        titleBar.setLeftBtnOnClickListener(new TitleBar.OnLeftBtnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        numberText = (TextView) findViewById(R.id.tv_number);
        maxNumText = (TextView) findViewById(R.id.tv_max_num);
        appealButton = (TextView) findViewById(R.id.tv_appeal);
        appealInput = (EditText) findViewById(R.id.et_appeal);

        // Counter and button start in the empty-input state; from here on the TextWatcher keeps
        // them in step with the text.
        numberText.setText(String.valueOf(0));
        maxNumText.setText("/" + MAX_LENGTH);
        appealButton.setEnabled(false);
        appealButton.setOnClickListener(this);
        bindListeners();
    }

    private void bindListeners() {

        appealInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts trimmed text, so whitespace-only input shows 0 and keeps the button
                // disabled; e.g. "  ab " shows 2 and enables it.
                String contentStr = appealInput.getText().toString().trim();
                int length = contentStr.length();
                if(length>0){
                    appealButton.setBackgroundResource(R.drawable.bg_appeal_btn);
                    appealButton.setTextColor(ColorUtils.getColor(com.soldetec.business.R.color.white));
                    numberText.setText(length+"");
                    appealButton.setEnabled(true);
                }else{
                    appealButton.setBackgroundResource(R.drawable.bg_no_appeal_btn);
                    appealButton.setTextColor(ColorUtils.getColor(R.color.account_appeal_color4));
                    numberText.setText(0+"");
                    appealButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }

        });

        // 竖方向上ScrollView
            appealInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When the input's own content can scroll either way, the parent ScrollView is
                    // told not to intercept, so a drag scrolls the text instead of the page. On
                    // ACTION_UP the request is lifted so later touches scroll the page again.
                    // Returning false leaves the normal EditText touch handling in place.
                    if (appealInput.canScrollVertically(1)
                            || appealInput.canScrollVertically(-1)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);//请求父类不拦截事件
                        if (event.getAction() == MotionEvent.ACTION_UP){
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                    return false;
                }
            });
    }

    /**
     * The trimmed length is checked again here even though the button is disabled for blank text.
     * For example, 0 characters shows account_appeal_text3, 251 shows account_appeal_text4, and
     * anything from 1 to 250 goes on to submitAppeal.
     */
    private void validateAndSubmit(){
        String contentStr = appealInput.getText().toString().trim();
        int length = contentStr.length();
        if(length <= 0){
            ToastUtils.show(R.string.account_appeal_text3);
            return;
        }else if(length > MAX_LENGTH){
            ToastUtils.show(R.string.account_appeal_text4);
            return;
        }

        submitAppeal();
    }


    private void submitAppeal(){
        // 先查询账号状态，确认是否需要申诉
        showLoading();

        Map<String,String> headers = new HashMap<>();
        String lt = AppConfig.getLt();
        headers.put("lt",lt);
        // The status query carries only the lt header; the appeal text is not sent until the user
        // confirms.
        HttpClient.request(ApiUrls.userStatusUrl, headers, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                boolean success = false;
                String  msg = null;
                boolean canAppeal = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.optString("code");
                    msg = jsonObject.optString("message");
                    // success needs code "0". Only a state of 1 permits an appeal; any other state
                    // shows the no-need-to-appeal toast. A missing data object makes optInt throw,
                    // which the catch below absorbs, leaving success false.
                    if("0".equals(code)){
                        JSONObject dataObj = jsonObject.optJSONObject("data");
                        int status = dataObj.optInt("state");
                        if(1==status){
                            canAppeal = true;
                        }
                        success = true;

                    }

                } catch (Exception e) {
                    // Any parse failure is logged and absorbed, so control falls to the failure
                    // branch with success still false.
                    e.printStackTrace();
                }

                if(success){
                    if(canAppeal){
                        showConfirmDialog();
                    }else {
                        ToastUtils.show(R.string.account_safe_no_neet_appeal);
                    }

                }else {
                    // optString gives an empty string for a missing message, and msg stays null if
                    // parsing failed before it. Both cases fall back to the generic network error
                    // toast.
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.show(msg);
                    }else {
                        ToastUtils.show(com.soldetec.business.R.string.net_exception_please_try_again);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                ToastUtils.show(com.soldetec.business.R.string.net_exception_please_try_again);
            }
        });


    }

    /**
     * Confirm shows the loading dialog again and sends the appeal. Cancel does nothing, which
     * leaves the screen idle so the user can edit the text and click again.
     */
    private void showConfirmDialog(){
        DialogBuilder.build(this, new DialogBuilder.ActionListener() {
            @Override
            public void onConfirm() {//继续申诉
                showLoading();
                sendAppeal();

            }

            @Override
            public void onCancel() {//否

            }
        }).showConfirm();
    }

    /**
     * The input is read again here rather than reusing the string checked in validateAndSubmit, so
     * whatever the field holds at confirm time is what gets sent.
     */
    private void sendAppeal() {
        final String contentStr = appealInput.getText().toString().trim();

        Map<String,String> headers = new HashMap<>();
        String lt = AppConfig.getLt();
        headers.put("lt",lt);
        // The appeal text travels as a request header named appeal_info, next to lt.
        headers.put("appeal_info",contentStr);
        HttpClient.request(ApiUrls.accountAppealUrl, headers, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                dismissLoading();
                String msg = null;
                boolean success = false;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String code = jsonObject.optString("code");
                    msg = jsonObject.optString("message");
                    if("0".equals(code)){
                        success = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On success only a result dialog with empty listeners is shown; the activity
                // stays open and the typed text is kept.
                if(success){
                    //提交成功，弹窗提醒
                    DialogBuilder.build(KljbAccountAppealActivity.this, new DialogBuilder.ResultListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).showResult();
                }else {
                    if(!TextUtils.isEmpty(msg)){
                        ToastUtils.show(msg);
                    }else {
                        ToastUtils.show(com.soldetec.business.R.string.net_exception_please_try_again);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                ToastUtils.show(com.soldetec.business.R.string.net_exception_please_try_again);
            }
        });


    }

    /**
     * The dialog is created on first use and reused by both request steps.
     */
    private void showLoading(){
        if(null==loadingDialog){
            loadingDialog = ProgressDialogFactory.create(activity);
        }

        loadingDialog.show();
    }

    /**
     * Nothing happens when no dialog exists yet or it is already hidden, so every callback can
     * call this unconditionally.
     */
    private void dismissLoading(){
        if(null!=loadingDialog&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early whenever ClickUtils.canClick is false.
        if (!ClickUtils.canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_appeal) {
            validateAndSubmit();
            // Sent after validateAndSubmit returns, so the 2600001 click is reported even when
            // validation rejects the text.
            ActivityReporter.reportActivity("2600001","entry","","","","click");
        }
    }

}
