/*
 * Chat input bar that sends typed text to a listener and shows a quick-message panel. Both buttons
 * show a toast and do nothing until RedPacketGroupManager allows sending. Send passes the text
 * as-is, including an empty string, then clears the field and hides the panel. The touch area
 * shows the quick-message fragment in the more_groups container instead, and picking a message
 * there fills the field rather than sending it.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.redpacketgroup.RedPacketGroupManager;
import com.soldetec.business.redpacketgroup.view.QuickMsgFragment;
import com.soldetec.business.report.ActivityReporter;

import java.util.List;

/**
 * 自定义消息输入框
 */

public class CustomInputLayout extends BaseInputLayout implements View.OnClickListener {

	private QuickMsgFragment quickMsgFragment;
	private FragmentManager fragmentManager;

	public CustomInputLayout(Context context) {
		super(context);
	}

	public CustomInputLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initListeners() {
		editTouchView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int i1 = v.getId();
		if (i1 == com.soldetec.kuailejibu.R.id.send_btn) {//发送
			ActivityReporter.reportActivity("2000003", "entry", "click");
			if (!RedPacketGroupManager.getInstance().isSendEnabled()) {
				ToastUtils.show("领取20个红包可解锁该功能~");
				return;
			}
			// With no listener set the text is dropped, though the field is still cleared.
			if (inputListener != null) {
				inputListener.onInput(inputEditText.getText().toString());
			}
			inputEditText.setText("");

			hideMoreGroups();
			return;

		} else if (i1 == com.soldetec.kuailejibu.R.id.edit_touch_view) {//快捷消息

			if (!RedPacketGroupManager.getInstance().isSendEnabled()) {
				ToastUtils.show("领取20个红包可解锁该功能~");
				return;
			}
			showQuickMsg();
		}
	}

	private InputListener inputListener;

	public void setOnInputListener(InputListener listener) {
		this.inputListener = listener;
	}

	public void hideMoreGroups() {
		moreGroupsView.setVisibility(GONE);
	}

	private void showQuickMsg() {
		// The fragment manager is fetched once from the host activity and then reused.
		fragmentManager = fragmentManager == null ? activity.getSupportFragmentManager() : fragmentManager;
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Each fragment in the more_groups container is hidden in its own transaction first. The
		// quick-message fragment is then shown if it exists, or added once, so later opens reuse
		// the same instance.
		hideFragments();
		if (quickMsgFragment != null) {
			transaction.show(quickMsgFragment);
		} else {
			quickMsgFragment = QuickMsgFragment.newInstance();
			transaction.add(com.soldetec.kuailejibu.R.id.more_groups, quickMsgFragment);
		}
		// commitAllowingStateLoss avoids an exception if the activity state is already saved, but
		// the change may then be lost on restore.
		transaction.commitAllowingStateLoss();
		moreGroupsView.setVisibility(VISIBLE);
		// Set on each open, replacing the previous listener; empty picks are ignored.
		quickMsgFragment.setListener(new QuickMsgFragment.OnQuickMsgClickListener() {
			@Override
			public void onQuickMsgClick(String msg) {
				if (TextUtils.isEmpty(msg)) {
					return;
				}

				inputEditText.setText(msg);
			}
		});
	}


	/**
	 * 隐藏片段
	 */
	private void hideFragments() {
		List<Fragment> fragments = fragmentManager.getFragments();
		for (Fragment fragment : fragments) {
			if (fragment.getId() == com.soldetec.kuailejibu.R.id.more_groups) {
				fragmentManager
						.beginTransaction()
						.hide(fragment)
						.commitAllowingStateLoss();
			}
		}
	}

	public interface InputListener {
		void onInput(String inputContent);
	}
}
