/*
 * Builds its two children in code, a centred ProgressBar and a full-size error TextView, and
 * switches between them with showLoading and showError; hideLoading hides the whole view. It
 * starts hidden, so a host has to call showLoading to cover its content. While it shows, being
 * clickable makes it take the taps meant for whatever lies beneath.
 */
package com.soldetec.business.nativeh5.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldetec.kuailejibu.R;

/**
 * Covers a page while it loads: a spinner, or after a failure an error text that retries on a
 * tap. Hidden once the page has its content.
 */
public class CommonLoadingView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView errorView;
    private OnErrorClickListener onErrorClickListener;

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        progressBar = new ProgressBar(context);
        // The spinner is added first and the error text second, so the error text is drawn above
        // the spinner.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setText(R.string.common_loading_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error text with no listener set does nothing.
                if (onErrorClickListener != null) {
                    onErrorClickListener.onErrorClick();
                }
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden from the start; the visibility of each child is changed only by showLoading and
        // showError.
        hideLoading();
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
    }

    public void showError() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    /**
     * Only the outer view is hidden, and the children keep the state they had.
     */
    public void hideLoading() {
        setVisibility(GONE);
    }

    public void setOnErrorClickListener(OnErrorClickListener listener) {
        this.onErrorClickListener = listener;
    }

    public interface OnErrorClickListener {
        void onErrorClick();
    }
}
