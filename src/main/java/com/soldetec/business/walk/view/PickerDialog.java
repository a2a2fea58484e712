/*
 * Provides a bottom-sheet dialog with a scrolling wheel for picking a gender, an age or a step
 * count. configure must be called before show to set the item type and the starting value. show
 * builds the item list for that type from a per-dialog cache and scrolls the wheel to the value.
 * Confirm passes the type and the selected text to OnPickListener.
 */
package com.soldetec.business.walk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soldetec.common.view.loopview.LoopView;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.NumberUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选取对话框
 */
public class PickerDialog extends Dialog {

	private LoopView loopView;
	private TextView cancelButton;
	private TextView confirmButton;
	private OnPickListener listener;
	private TextView titleView;

	private int pickType;
	/**
	 * Value to scroll to when shown; if it is empty, the wheel starts at the middle item.
	 */
	private String selectedValue; // 选中某一项
	private ItemCache cache = new ItemCache();
	private String title;

	public PickerDialog(Context context) {
		super(context, R.style.WeslyDialog);
		// The window exists once the Dialog constructor returns, so the layout parameters can be
		// set before the content is created.
		setupWindow();
	}

	/** 底部弹窗 */
	private void setupWindow() {
		Window w = getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		w.setAttributes(lp);
	}

	public void setWindowAnimation(int resId) {
		getWindow().setWindowAnimations(resId);
	}

	public void setOnPickListener(OnPickListener listener) {
		this.listener = listener;
	}

	public PickerDialog configure(int pickType, String value) {
		this.pickType = pickType;

		// 根据不同类型，设置默认显示项
		String defValue = "";
		// Each default must match an item text exactly: "20" is index 15 of the ages 5 to 120, and
		// "10000" is index 8 of 2000 to 30000 in steps of 1000. Any other type gets an empty
		// default.
		switch (pickType) {
		case 1:
			defValue = getContext().getString(R.string.man);
			break;
		case 2:
			defValue = "20";
			break;
		case 16:
			defValue = "10000";
			break;
		}

		this.selectedValue = NumberUtils.isEmpty(value) ? defValue : value;

		return this;
	}

	@Override
	public void show() {
		super.show();

		// Called after super.show because onCreate, which finds loopView, runs on the first show;
		// before that, loopView is null and selectItem does nothing.
		selectItem(selectedValue);
		// The title is applied only while showing, so a title set after show appears on the next
		// show.
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

	}

	private void selectItem(String valueToSelect) {
		if (loopView != null) {
			List<String> items = cache.buildItems(pickType);
			loopView.setItems(items);
			if (!TextUtils.isEmpty(valueToSelect)) {
				// If the value is not among the items, indexOf yields -1, and that is the position
				// LoopView receives.
				loopView.setCurrentPosition(items.indexOf(valueToSelect));
			} else {
				loopView.setCurrentPosition(items.size() / 2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_scroller);
		loopView = (LoopView) findViewById(R.id.loopView_pick_scroller);
		cancelButton = (TextView) findViewById(R.id.tv_cancel_pick_scroller);
		confirmButton = (TextView) findViewById(R.id.tv_confirm_pick_scroller);
		titleView = (TextView) findViewById(R.id.tv_title);
		bindListeners();
	}

	private void bindListeners() {
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the item's display text, not its index; the dialog closes
				// whether or not a listener is set.
				if (listener != null && loopView.getSelectedItem() >= 0) {
					listener.onPick(pickType, loopView.getSelectItemObj().getText());
				}
				dismiss();
			}
		});

	}

	/** 按类型缓存可选项 */
	private class ItemCache {
		/**
		 * Keyed by pick type and built on first use, so every later show of the same type reuses
		 * one list.
		 */
		private SparseArray<List<String>> itemsByType = new SparseArray<>();

		private List<String> buildItems(int pickType) {
			List<String> result = itemsByType.get(pickType);
			if (result == null) {
				result = new ArrayList<>();
				// An unknown type leaves the list empty, and that empty list is cached too.
				switch (pickType) {
				case 1: {
					result.add(getContext().getString(R.string.women));
					result.add(getContext().getString(R.string.man));
					break;
				}
				case 2: {
					for (int i = 5; i <= 120; i++) {
						result.add(String.valueOf(i));
					}
					break;
				}
				case 16: {
					for (int i = 2000; i <= 30000; i += 1000) {
						result.add(String.valueOf(i));
					}
					break;
				}
				}
				itemsByType.put(pickType, result);
			}
			return result;
		}
	}

	public interface OnPickListener {
		void onPick(int pickType, String value);
	}

	public void setPickerTitle(String title) {
		this.title = title;
	}
}
