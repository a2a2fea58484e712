/*
 * Draggable floating entry that opens a reward dialog. handleTouch moves the float area by
 * changing its right and bottom margins within bounds computed in onMeasure, and snaps it to the
 * left or right edge on release. onTouch returns false, so the same gesture still reaches the
 * click listener. That listener opens the dialog only when the isDraging flag set during the move
 * says the finger stayed put.
 */
package com.soldetec.business.redpacketgroup.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldetec.business.polling.settings.PollingSwitch;
import com.soldetec.business.redpacketgroup.view.dialog.SuperRewardDialog;
import com.soldetec.business.report.ActivityReporter;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ClickUtils;

/**
 * 红包群聊
 * 超级红包浮窗
 */

public class ChatRewardFloatView extends FrameLayout implements View.OnTouchListener {

	//可拖动的浮窗区域
	private RelativeLayout floatLayout;
	private ImageView redPacketImage;
	/**
	 * Same object as floatLayout's params; margin edits take effect when passed back through
	 * setLayoutParams.
	 */
	private RelativeLayout.LayoutParams floatLayoutParams;

	//开始相对的右边的边距和底部的边距
	private int startRightMargin = 0;
	private int startBottomMargin = 0;
	//手指按下时候的位置
	private float touchStartX = 0;
	private float touchStartY = 0;

	//当前view可以拖动的最大范围(据图父view底部 ，左右的展示范围)
	private int maxMarginX;
	private int maxMarginY;

	//是否正在拖拽
	private boolean isDraging;
	private Context context;

	public ChatRewardFloatView(Context context) {
		this(context, null);
	}

	public ChatRewardFloatView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ChatRewardFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;
		initView();
	}


	private void initView() {
		inflate(context, R.layout.chat_reward_float_layout, this);
		floatLayout = (RelativeLayout) findViewById(R.id.rl_float_view);
		redPacketImage = (ImageView) findViewById(R.id.img_red_packet);

		floatLayout.setOnTouchListener(this);
		floatLayoutParams = (RelativeLayout.LayoutParams) floatLayout.getLayoutParams();

		// The entry is visible only when the polling switch enables ad download tasks.
		boolean downloadAvailable = PollingSwitch.isAdDownloadTaskEnabled();
		if (downloadAvailable) {
			floatLayout.setVisibility(VISIBLE);
		} else {
			floatLayout.setVisibility(GONE);
		}
		floatLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ClickUtils.canClick()) return;
				// A tap that ended a drag must not open the dialog; ClickUtils also throttles
				// repeated clicks.
				if (!isDraging) {
					ActivityReporter.reportActivity("1010201", "entry", "click");
					SuperRewardDialog dialog = new SuperRewardDialog(context);
					dialog.show();
				}
			}
		});

		ActivityReporter.reportActivity("1010201", "entry", "show");
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Bounds keep the float area inside this view: a parent 720 wide with a float 120 wide
		// gives maxMarginX 600.
		maxMarginX = getMeasuredWidth() - floatLayout.getMeasuredWidth();
		maxMarginY = getMeasuredHeight() - floatLayout.getMeasuredHeight();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.rl_float_view) {
			handleTouch(event);
		}
		return false;
	}

	/**
	 * 处理触摸事件
	 */
	private void handleTouch(MotionEvent event) {
		int action = event.getAction();
		switch (action){
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the float moves under the finger, which
				// would shift view-relative coordinates.
				touchStartX = event.getRawX();
				touchStartY = event.getRawY();
				startRightMargin = floatLayoutParams.rightMargin;
				startBottomMargin = floatLayoutParams.bottomMargin;
				isDraging = false;
				break;

			case MotionEvent.ACTION_MOVE:
				// Offsets are start minus current, to match margins measured from the right and
				// bottom: moving the finger 50 px left gives xOffset 50, so rightMargin grows by
				// 50 and the view moves left.
				int xOffset = (int) (touchStartX - event.getRawX());
				int yOffset = (int) (touchStartY - event.getRawY());

				int rightMargin = startRightMargin + xOffset;
				int bottomMargin = startBottomMargin + yOffset;

				// Clamped to 0..maxMarginX and 0..maxMarginY so the float cannot leave the view.
				if (rightMargin < 0) {
					rightMargin = 0;
				}
				if (bottomMargin < 0) {
					bottomMargin = 0;
				}

				if (rightMargin > maxMarginX) {
					rightMargin = maxMarginX;
				}
				if (bottomMargin > maxMarginY) {
					bottomMargin = maxMarginY;
				}

				floatLayoutParams.rightMargin = rightMargin;
				floatLayoutParams.bottomMargin = bottomMargin;
				floatLayout.setLayoutParams(floatLayoutParams);

				// Movement under 10 px from the down point on both axes still counts as a tap, and
				// the flag is recomputed on each move.
				if (Math.abs(xOffset) < 10 && Math.abs(yOffset) < 10) {
					isDraging = false;
				} else {
					isDraging = true;
				}
				break;

			case MotionEvent.ACTION_UP:
				//松手后吸附到左右边缘
				if (floatLayoutParams.rightMargin > (maxMarginX/2)) {
					floatLayoutParams.rightMargin = maxMarginX;
				}else {
					floatLayoutParams.rightMargin = 0;
				}
				floatLayout.setLayoutParams(floatLayoutParams);
				break;
		}
	}
}
