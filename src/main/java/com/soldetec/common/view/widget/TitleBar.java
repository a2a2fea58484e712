/*
 * Custom title bar built from a fixed layout: a status bar backing strip, a background layer, two
 * left image buttons, a centred title, a right area with text, image and dot, and a bottom
 * divider. Every constructor runs initView, which binds the views, routes their clicks through one
 * shared listener, shrinks text on narrow screens, applies theme colours and pads the bar for the
 * status bar. Callers then adjust single children through setters and react to taps by registering
 * one of four single-method listener interfaces. Background setters on the bar itself are
 * redirected to the background layer rather than this layout.
 */
package com.soldetec.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.app.manager.ActivityStack;
import com.soldetec.business.main.view.activity.KljbMainActivity;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.utils.ScreenUtils;

public class TitleBar extends RelativeLayout {
	
	private RelativeLayout titleBar;      // 顶栏布局，初始化时按状态栏调整
	private View titleBarBgView;          // 顶栏背景；hideBarBackgrounds 会隐藏
	private FrameLayout statusBarBg;      // 状态栏背景条
	private View bottomDivider;
	private ImageView leftImgBtn, leftSecondBtn, rightImgBtn;
	private TextView titleText, rightBtn;
	private LinearLayout rightContainer;
	private android.widget.RelativeLayout messageLayout;
	private TextView dotNumberText;
	private ImageView dotImg;
	private Context context;
	/**
	 * Each stays null until its setter is called; clickListener ignores taps whose listener is
	 * null, except on the second left button.
	 */
	private OnRightBtnClickListener rightBtnListener;
	private OnLeftBtnClickListener leftBtnListener;
	private OnLeftSecondBtnClickListener leftSecondBtnListener;
	
	private OnRightDotClickListener rightDotListener;
	
	/**
	 * Used only by hideTitleBar, which pads it for the status bar in place of the hidden bar.
	 */
	private View placeholderView;

	
	public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TitleBar(Context context) {
		super(context);
		initView(context);
	}
	
	public void initView(Context context){
		this.context = context;
		// With attachToRoot true, the returned view is this TitleBar itself, so the lookups below
		// search its new children.
		View view = LayoutInflater.from(this.context).inflate(R.layout.widget_title_bar, this,true);
		statusBarBg = (FrameLayout) view.findViewById(R.id.f_custom_statusBarBg);
		placeholderView = view.findViewById(R.id.view_placeholder);
		titleBar = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_titleBar);
		titleBarBgView = view.findViewById(R.id.v_titleBarWidget_titleBarBg);
		leftImgBtn = (ImageView)view.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
		// leftImgBtn, leftSecondBtn, rightContainer and dotImg share clickListener, which tells
		// them apart by view id.
		leftImgBtn.setOnClickListener(clickListener);
		leftSecondBtn = (ImageView)view.findViewById(R.id.iv_titleBarWidget_leftSecondBtn);
		leftSecondBtn.setOnClickListener(clickListener);
		titleText = (TextView) view.findViewById(R.id.tv_titleBarWidget_titelText);
		rightContainer = (LinearLayout)view.findViewById(R.id.ll_widgetTitleBar_right);
		rightContainer.setOnClickListener(clickListener);
		rightImgBtn = (ImageView)view.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
		rightBtn = (TextView)view.findViewById(R.id.tv_titleBarWidget_rightBtn);
		dotNumberText = (TextView) view.findViewById(R.id.tv_titleBarWidget_dot_number);
		dotImg = (ImageView)view.findViewById(R.id.iv_titleBarWidget_dot_img);
		messageLayout = (RelativeLayout) view.findViewById(R.id.rl_titleBarWidget_message);
		dotImg.setOnClickListener(clickListener);
		bottomDivider = view.findViewById(R.id.v_titleBarWidget_bottomDivider);
		// Screens 480 px wide or less get a 10sp title and 9sp right text, converted to pixels
		// first because the unit passed is PX.
		if (ScreenUtils.getScreenWidth(context) <= 480) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(10));
			rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(9));
		}
		applyThemeColors();

		// Runs last, once titleBar has been found above.
		adjustTitleBarPadding();
	}
	
	public TextView getmRightBtnTv() {
		return rightBtn;
	}

	public void setRightTextSize(int size) {
		// The one-argument TextView.setTextSize treats size as sp, unlike the pixel sizes set in
		// initView.
		this.rightBtn.setTextSize(size);
	}
	
	public void setRightLlOrientation(int orientation){
		this.rightContainer.setOrientation(orientation);
		this.rightContainer.invalidate();
	}

	/**
	 * These visibility setters take a View constant (VISIBLE, INVISIBLE or GONE) and change one
	 * child only.
	 */
	public void setRightImgBtnVisibility(int visibility) {
		this.rightImgBtn.setVisibility(visibility);
	}

	public void setTitleVisibility(int visibility) {
		this.titleText.setVisibility(visibility);
	}

	public void setRightBtnTvVisibility(int visibility) {
		this.rightBtn.setVisibility(visibility);
		
	}
	/**
	 * The context must be an Activity because it is cast for the transition;
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity forward by finishing the activities
	 * above it.
	 */
	public static void backToMain(Context context){
		Intent intent = new Intent(context, KljbMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imgBtn_titleBarWidget_leftImgBtn :
					if (null != leftBtnListener) {
						leftBtnListener.onClick();
					}
					break;
				// With no listener set, this button returns to the main screen when that activity
				// is on the stack and otherwise finishes the host activity; a set listener
				// replaces this default entirely.
				case R.id.iv_titleBarWidget_leftSecondBtn :
					if (null != leftSecondBtnListener) {
						leftSecondBtnListener.onClick();
					} else {
						if(ActivityStack.contains(KljbMainActivity.class.getCanonicalName())){
							backToMain(context);
						} else {
							// A context that is not an Activity is left as it is, so the tap then
							// does nothing.
							if(context instanceof Activity)
								((Activity) context).finish();
						}
					}
					break;
				// The listener sits on the whole right container, not on rightBtn or rightImgBtn
				// themselves.
				case R.id.ll_widgetTitleBar_right :
					if (null != rightBtnListener) {
						rightBtnListener.onClick();
					}
					break;
				// The dot has its own click listener, so its taps go to rightDotListener rather
				// than rightBtnListener.
				case R.id.iv_titleBarWidget_dot_img :
					if (null != rightDotListener) {
						rightDotListener.onClick();
					}
					break;
				
			}
		}
	};

	/**
	 * 根据当前主题刷新 TitleBar 背景、文字与分割线颜色。
	 */
	public void applyThemeColors() {
		titleBarBgView.setBackgroundColor(
				ContextCompat.getColor(context, R.color.main_background));
		titleText.setTextColor(
				ContextCompat.getColor(context, R.color.title_bar_title));
		rightBtn.setTextColor(
				ContextCompat.getColor(context, R.color.title_bar_right_text));
		bottomDivider.setBackgroundColor(
				ContextCompat.getColor(context, R.color.setting_item_line));
	}

	/**
	 * 把 TitleBar 内部的背景层（顶栏背景、底部分割线、状态栏背景）全部隐藏。
	 */
	public void hideBarBackgrounds() {
		// Uses GONE, so the layers also give up their space; within this class only
		// setBottomDividerVisible can show one again, and the other two need the getters below.
		titleBarBgView.setVisibility(GONE);
		bottomDivider.setVisibility(GONE);
		statusBarBg.setVisibility(GONE);
	}

	/**
	 * 设置状态栏背景颜色。
	 */
	public void setCustomStatusBarColor(int color) {
		if (statusBarBg == null) return;
		statusBarBg.setBackgroundColor(color);
	}

	/**
	 * 用资源文件设置状态栏背景。
	 */
	public void setCustomStatusBarResource(int resId) {
		if (statusBarBg == null) return;
		statusBarBg.setBackgroundResource(resId);
	}

	/**
	 * 设置顶栏背景
	 * titleBarBgView 还未 inflate 完成时回退到默认行为
	 */
	@Override
	public void setBackgroundResource(int resid){
		if(titleBarBgView == null){
			super.setBackgroundResource(resid);
			return;
		}
		titleBarBgView.setBackgroundResource(resid);
	}

	/**
	 * Same redirection as setBackgroundResource: the colour lands on the background layer and
	 * leaves the status strip and divider unchanged.
	 */
	@Override
	public void setBackgroundColor(int color){
		if(titleBarBgView == null){
			super.setBackgroundColor(color);
			return;
		}
		titleBarBgView.setBackgroundColor(color);
	}

	/** 顶栏背景 View（调用方需要时可手动操作） */
	public View getTitleBarBackgroundView(){
		return titleBarBgView;
	}

	/** 自定义状态栏背景 View（调用方需要时可手动操作） */
	public View getStatusBarBackgroundView(){
		return statusBarBg;
	}

	public void setLeftImgBtnImg(int drablerId){
		if(leftImgBtn == null){
			return;
		}
		this.leftImgBtn.setImageResource(drablerId);
	}
	public void setRightDotImg(int drablerId){
		if(dotImg == null){
			return;
		}
		this.dotImg.setImageResource(drablerId);
	}
	public void setTitleTextSize(float size){
		if(titleText == null){
			return;
		}
		this.titleText.setTextSize(size);
	}
	public void setTitelText(String string){
		if(titleText == null){ 
			return;
		}
		this.titleText.setText(string);
	}
	public void setTitelTextColor(int color){
		if(titleText == null){
			return;
		}
		this.titleText.setTextColor(color);
	}
	/**
	 * Takes a colour resource id and resolves it, whereas setTitelTextColor takes a ready colour
	 * value.
	 */
	public void setContentTitleTextColor(int colorResId){
		if(titleText == null){
			return;
		}
		titleText.setTextColor(getResources().getColor(colorResId));
	}
	/*
	 * 获取标题文本框
	 */
	public View getTitleText() {
		return titleText;
	}
	
	public View getRightDotImg() {
		return dotImg;
	}
	
	public View getRightDotNumber() {
		return dotNumberText;
	}
	
	
	public void setRightImgBtn(int drablerId){
		if(rightImgBtn == null){
			return;
		}
		this.rightImgBtn.setImageResource(drablerId);
	}
	public void setRightBtnText(String string){
		if(rightBtn == null){
			return;
		}
		this.rightBtn.setText(string);
	}
	public void setRightBtnTextColor(int color){
		if(rightBtn == null){
			return;
		}
		this.rightBtn.setTextColor(color);
	}
	/**
	 * Takes a resource id, unlike setRightBtnTextColor, which takes a colour value.
	 */
	public void setRightTextColor(int colorResId){
		if(rightBtn == null){
			return;
		}
		this.rightBtn.setTextColor(getResources().getColor(colorResId));
	}
	public void setRightBtnBackgroundResource(int drablerId){
		if(rightBtn == null){
			return;
		}
		this.rightBtn.setBackgroundResource(drablerId);
	}
	/**
	 * GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
	 */
	public void setLeftBtnVisible(boolean visible) {
		if(leftImgBtn == null){
			return;
		}
		if (visible) {
			leftImgBtn.setVisibility(View.VISIBLE);
		} else {
			leftImgBtn.setVisibility(View.GONE);
		}
	}
	public void setLeftSecondBtnVisible(boolean visible) {
		if(leftSecondBtn == null){
			return;
		}
		if (visible) {
			leftSecondBtn.setVisibility(View.VISIBLE);
		} else {
			leftSecondBtn.setVisibility(View.GONE);
		}
	}
	public void setLeftSecondBtnImg(int drablerId){
		if(leftSecondBtn == null){
			return;
		}
		this.leftSecondBtn.setImageResource(drablerId);
	}
	public void setRightBtnVisible(boolean visible) {
		if(rightBtn == null){
			return;
		}
		// Showing the text hides the image button so the two never show together; hiding the text
		// leaves the image button as it is.
		if (visible) {
			rightBtn.setVisibility(View.VISIBLE);
			rightImgBtn.setVisibility(View.GONE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}
	public void setBottomDividerVisible(boolean visible) {
		if(bottomDivider == null){
			return;
		}
		if (visible) {
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			bottomDivider.setVisibility(View.GONE);
		}
	}
	public void setLeftBtnOnClickListener(OnLeftBtnClickListener listener) {
		leftBtnListener = listener;
	}
	public void setLeftSecondBtnOnClickListener(OnLeftSecondBtnClickListener listener) {
		leftSecondBtnListener = listener;
	}
	public void setRightBtnOnClickListener(OnRightBtnClickListener listener) {
		rightBtnListener = listener;
	}
	
	public void setRightDotOnClickListener(OnRightDotClickListener listener) {
		rightDotListener = listener;
	}

	public void adjustTitleBarPadding() {
		ScreenUtils.adjustStatusBarPadding(context, titleBar);
	}
	
	public void hideTitleBar() {
		ScreenUtils.adjustStatusBarPadding(context, placeholderView);
		titleBar.setVisibility(GONE);
	}

	/**
	 * Each listener is optional, since the dispatcher checks for null before calling onClick.
	 */
	public interface OnLeftBtnClickListener {
		void onClick();
	}
	public interface OnLeftSecondBtnClickListener {
		void onClick();
	}

	public interface OnRightBtnClickListener {
		void onClick();
	}
	
	public interface OnRightDotClickListener {
		void onClick();
	}
	
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; 10sp at scaledDensity 1.75
     * gives 17.5 + 0.5 = 18 px.
     */
    private int spToPx(float sp) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

}
