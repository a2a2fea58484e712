/*
 * Base input bar for the chat. Each constructor inflates the shared input layout into this view
 * and looks up the edit field, send button, touch area, input container and panel. It then hands
 * off to initListeners so that subclasses can wire behaviour to these views.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 消息发送布局
 */

public abstract class BaseInputLayout extends LinearLayout {
	protected TextInputEditText inputEditText;
	protected TextView sendButton;
	protected View editTouchView;
	protected RelativeLayout inputContainer;
	protected View moreGroupsView;
	protected FragmentActivity activity;
	public BaseInputLayout(Context context) {
		super(context);
		initViews();
	}

	public BaseInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BaseInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		// The cast requires the view to be created with a FragmentActivity as its context; any
		// other context throws ClassCastException here.
		activity = (FragmentActivity) getContext();
		inflate(activity, com.soldetec.kuailejibu.R.layout.group_chat_custom_input_layout, this);
		editTouchView = findViewById(com.soldetec.kuailejibu.R.id.edit_touch_view);
		moreGroupsView = findViewById(com.soldetec.kuailejibu.R.id.more_groups);
		sendButton = (TextView) findViewById(com.soldetec.kuailejibu.R.id.send_btn);
		inputEditText = (TextInputEditText) findViewById(com.soldetec.kuailejibu.R.id.chat_message_input);
		inputContainer = (RelativeLayout) findViewById(com.soldetec.kuailejibu.R.id.rlInput);
		initListeners();
	}

	/**
	 * Runs during construction, before subclass constructors finish, so implementations should use
	 * only the views found above.
	 */
	protected abstract void initListeners();

}
