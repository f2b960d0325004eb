/*
 * Full-screen popup with up to three buttons (top, middle, cancel) that slide up from below over
 * an animated backdrop. Builder stores ButtonItem settings in the popup's fields. build inflates
 * and binds the views and applies those items, and show opens the window and starts the enter
 * animations. Back, outside touch, a button click and dismiss all only start the exit animations;
 * DismissAnimationListener closes the window through superDismiss when the slide-out ends. So
 * items must be added before build, and build must run before show.
 */
package com.alibaba.work.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.work.android.R;
import com.alibaba.work.android.utils.AnimationFactory;

import java.lang.reflect.Method;

/**
 * 底部菜单
 *
 */
public class BottomMenuPopup extends PopupWindow implements View.OnClickListener, PopupRootView.BackListener, PopupRootView.TouchOutsideListener {

	private Context context;

	private Button topButton, middleButton, cancelButton;
	private View separateLine;

	private LinearLayout buttonContainer;
	private PopupRootView rootView;
	private LinearLayout marginLayout;

	private Animation enterAnimation;
	private Animation exitAnimation;
	private Animation enterBackgroundAnimation;
	private Animation exitBackgroundAnimation;

	/**
	 * Per-slot settings from the Builder; a null item makes applyButton hide the matching button.
	 */
	private ButtonItem topItem, middleItem, cancelItem;

	/**
	 * Private, so instances come only from Builder, which calls initPopup later in build.
	 */
	private BottomMenuPopup(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Inflates the menu layout, binds it, and sizes the window to the full display width and
	 * height, so the root view spans the whole screen behind the buttons; setFocusable(true) lets
	 * the window take key events such as back.
	 */
	@SuppressLint("InflateParams")
	private void initPopup() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.pop_menu_bottom, null);
		bindViews(contentView);
		this.setContentView(contentView);
		setBackgroundDrawable(new BitmapDrawable());
		setFocusable(true);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		setHeight(metrics.heightPixels);
		setWidth(metrics.widthPixels);
	}

	/**
	 * Finds every view, creates the four animations, routes clicks and the root view's back and
	 * outside-touch callbacks to this popup, then applies the three items; it reads the item
	 * fields once, so items set after this call are never shown.
	 */
	private void bindViews(View view) {
		rootView = (PopupRootView) view.findViewById(R.id.menu_root_layout);
		buttonContainer = (LinearLayout) view.findViewById(R.id.btn_root_layout);
		rootView.setBackListener(this);// 后退事件处理
		rootView.setOutsideListener(this);// 触摸外部区域处理
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		middleButton = (Button) view.findViewById(R.id.middle_btn);
		topButton = (Button) view.findViewById(R.id.top_btn);
		separateLine = view.findViewById(R.id.seperate_line);
		marginLayout = (LinearLayout) view.findViewById(R.id.meizu_margin);

		enterAnimation = createEnterAnimation();
		exitAnimation = createExitAnimation();
		exitBackgroundAnimation = AnimationFactory.fadeOut();
		enterBackgroundAnimation = AnimationFactory.fadeIn();
		cancelButton.setOnClickListener(this);
		middleButton.setOnClickListener(this);
		topButton.setOnClickListener(this);

		applyButton(cancelItem, BUTTON_CANCEL);
		applyButton(topItem, BUTTON_TOP);
		applyButton(middleItem, BUTTON_MIDDLE);

		// When exactly one of top and middle is visible, the separator goes and the visible button
		// gets email_menu_btn_bg, replacing any backgroundColor from its item. Example: only a top
		// item gives middle GONE and top VISIBLE, so top is restyled; with both or neither present
		// the visibilities match and nothing changes.
		if (middleButton.getVisibility() != topButton.getVisibility()) {
			separateLine.setVisibility(View.GONE);
			if (middleButton.getVisibility() == View.VISIBLE) {
				middleButton.setBackgroundResource(R.drawable.email_menu_btn_bg);
			} else {
				topButton.setBackgroundResource(R.drawable.email_menu_btn_bg);
			}
		}

		// The extra margin view is shown only when hasSmartBar reports true.
		if (hasSmartBar()) {
			marginLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Looks up a static hasSmartBar method on android.os.Build by reflection and invokes it with a
	 * null receiver; if the lookup or call throws, the result falls back to Build.DEVICE, where
	 * only mx2 gives true.
	 */
	private boolean hasSmartBar() {
		boolean result;
		try {
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			result = ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			if (Build.DEVICE.equals("mx2")) {
				result = true;
			} else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
				result = false;
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Copies one item onto the button picked by which (1 top, 2 cancel, 3 middle). Empty text or a
	 * color of -1 keeps the layout's own value, enabled is always applied, and a disabled button
	 * also drops to 14 sp text in the normal typeface.
	 */
	private void applyButton(ButtonItem item, int which) {
		Button btn = null;
		switch (which) {
			case BUTTON_TOP:
				btn = topButton;
				break;
			case BUTTON_CANCEL:
				btn = cancelButton;
				break;
			case BUTTON_MIDDLE:
				btn = middleButton;
				break;
		}
		if (btn != null) {
			if (item != null) {
				if (!TextUtils.isEmpty(item.text)) {
					btn.setText(item.text);
				}
				if (item.textColor != -1) {
					btn.setTextColor(item.textColor);
				}
				if (item.backgroundColor != -1) {
					btn.setBackgroundColor(item.backgroundColor);
				}
				btn.setEnabled(item.enabled);
				if (!item.enabled) {
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					btn.setTypeface(null, Typeface.NORMAL);
				}
			}
		}

		// A null item means addButton was never called for this slot, so the button is removed
		// from the layout.
		if (item == null) {
			btn.setVisibility(View.GONE);
		}
	}

	/**
	 * @return 从底部进入的通用动画
	 */
	private Animation createEnterAnimation() {
		// Slides from one own height below (Y delta 1.0 relative to self) up into place over 300
		// ms at constant speed; fillAfter keeps the end position.
		final TranslateAnimation enterAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0f);
		enterAnim.setDuration(300);
		enterAnim.setFillAfter(true);
		enterAnim.setInterpolator(new LinearInterpolator());
		return enterAnim;
	}

	/**
	 * @return 退出到底部的通用动画
	 */
	private Animation createExitAnimation() {
		// The reverse slide, down by one own height; fillAfter holds the container off-screen
		// until the attached listener closes the window at the end.
		final TranslateAnimation exitAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		exitAnim.setDuration(300);
		exitAnim.setFillAfter(true);
		exitAnim.setInterpolator(new LinearInterpolator());
		exitAnim.setAnimationListener(new DismissAnimationListener(this));
		return exitAnim;
	}

	/**
	 * Back, like an outside touch, closes through the same animated path as dismiss.
	 */
	@Override
	public void onBack() {
		startExitAnimations();
	}

	/**
	 * Only exitAnimation carries the dismiss listener, so the window closes when the button
	 * container's slide ends, whatever the background animation's length.
	 */
	private void startExitAnimations() {
		buttonContainer.startAnimation(exitAnimation);
		rootView.startAnimation(exitBackgroundAnimation);
	}

	@Override
	public void onTouchOutside() {
		startExitAnimations();
	}

	/**
	 * 显示菜单
	 *
	 */
	public void show(View view) {
		// The window is display-sized, so centring it with zero offsets covers the screen; both
		// enter animations then start together.
		showAtLocation(view, Gravity.CENTER, 0, 0);
		buttonContainer.startAnimation(enterAnimation);
		rootView.startAnimation(enterBackgroundAnimation);
	}

	/**
	 * Animates out instead of closing at once; the real close happens in superDismiss.
	 */
	@Override
	public void dismiss() {
		startExitAnimations();
	}

	/**
	 * These setters are used only by Builder.addButton and take effect when build calls initPopup.
	 */
	private void setTopItem(ButtonItem item) {
		this.topItem = item;
	}

	private void setCancelItem(ButtonItem item) {
		this.cancelItem = item;
	}

	private void setMiddleItem(ButtonItem item) {
		this.middleItem = item;
	}

	/**
	 * Each button first starts the closing animation and then runs its item's listener, which so
	 * runs while the popup is still visible for up to 300 ms; a button without a listener just
	 * closes the menu.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_btn:
				dismiss();
				if (topItem != null && topItem.listener != null) {
					topItem.listener.onClick(v);
				}
				break;
			case R.id.middle_btn:
				dismiss();
				if (middleItem != null && middleItem.listener != null) {
					middleItem.listener.onClick(v);
				}
				break;
			case R.id.cancel_btn:
				dismiss();
				if (cancelItem != null && cancelItem.listener != null) {
					cancelItem.listener.onClick(v);
				}
				break;
		}
	}

	/**
	 * 按钮对象
	 */
	static final class ButtonItem {
		public String text;
		public View.OnClickListener listener;
		/**
		 * -1 in the color fields tells applyButton to leave the layout's color; enabled starts as
		 * true.
		 */
		public int textColor = -1;
		public int backgroundColor = -1;
		public boolean enabled = true;
	}

	/**
	 * Api:
	 * Builder()
	 * addButton()
	 * build()
	 * show()
	 */
	public static class Builder {
		/**
		 * Each Builder wraps exactly one popup instance.
		 */
		private final BottomMenuPopup popup;

		public Builder(Context context) {
			popup = new BottomMenuPopup(context);
		}

		/**
		 * Stores a new item in the slot named by which, replacing any earlier item there; a which
		 * other than 1, 2 or 3 is dropped. Returns this for chaining.
		 */
		public Builder addButton(int which, String text, int textColor, int backgroundColor,
								 boolean enabled, View.OnClickListener listener) {
			ButtonItem item = createButtonItem(text, textColor, backgroundColor, enabled, listener);
			switch (which) {
				case BUTTON_TOP:
					popup.setTopItem(item);
					break;
				case BUTTON_CANCEL:
					popup.setCancelItem(item);
					break;
				case BUTTON_MIDDLE:
					popup.setMiddleItem(item);
					break;
			}
			return this;
		}

		/**
		 * Enabled button keeping the layout's background, via -1.
		 */
		public Builder addButton(int which, String text, int textColor, View.OnClickListener listener) {
			addButton(which, text, textColor, -1, true, listener);
			return this;
		}

		/**
		 * Same with no listener, so a click only closes the menu.
		 */
		public Builder addButton(int which, String text, int textColor) {
			addButton(which, text, textColor, -1, true, null);
			return this;
		}

		private ButtonItem createButtonItem(String text, int textColor, int backgroundColor,
											boolean enabled, View.OnClickListener listener) {
			ButtonItem item = new ButtonItem();
			item.text = text;
			item.textColor = textColor;
			item.backgroundColor = backgroundColor;
			item.enabled = enabled;
			item.listener = listener;
			return item;
		}

		/**
		 * Must follow every addButton call and precede show, since initPopup applies the items and
		 * binds the views that show animates.
		 */
		public Builder build() {
			popup.initPopup();
			return this;
		}

		public void show(View parent) {
			popup.show(parent);
		}

	}

	/**
	 * 调用父类节点关闭popupwindow
	 */
	void superDismiss() {
		// Skips the overridden dismiss to close the window; package-private so
		// DismissAnimationListener can reach it.
		super.dismiss();
	}

	/**
	 * Slot ids shared by addButton and applyButton.
	 */
	private static final int BUTTON_TOP = 1;
	private static final int BUTTON_MIDDLE = 3;
	private static final int BUTTON_CANCEL = 2;

}
