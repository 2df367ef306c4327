package vn.jp.nihongo.soumatome.residemenulib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import vn.jp.nihongo.soumatome.R;

/**
 * A minimal side menu: a panel listing the items over a dimmed screen. It lies on top of the
 * activity's decor view and stays hidden until openMenu.
 */
public class ResideMenu extends FrameLayout {

	/** Dims the screen outside the panel. */
	private static final int DIM_COLOR = 0x99000000;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	private LinearLayout layoutLeftMenu;

	/** The scrolling panel that holds the item list. */
	private View panel;

	private OnMenuListener menuListener;

	private boolean isOpened;

	/** Kept for callers; the panel covers the content rather than scaling it. */
	private float mScaleValue = 0.5f;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu, this);
		layoutLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
		panel = (View) layoutLeftMenu.getParent();
		// taps on the panel stay there; a tap on the dimmed area closes the menu
		panel.setClickable(true);
		setBackgroundColor(DIM_COLOR);
		// keeps the panel clear of the status bar
		setFitsSystemWindows(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		setVisibility(View.GONE);
	}

	/** Background image of the panel. */
	public void setBackground(int imageResource) {
		panel.setBackgroundResource(imageResource);
	}

	/**
	 * Adds the menu over the whole window; the decor view keeps it when setContentView runs
	 * later.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup viewDecor = (ViewGroup) activity.getWindow().getDecorView();
		viewDecor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		mScaleValue = scaleValue;
	}

	/** Only the left list exists, so the direction is not used. */
	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		layoutLeftMenu.addView(menuItem);
	}

	/** This menu has no swipe gesture, so there are no ignored views to clear. */
	public void clearIgnoredViewList() {
	}

	public void openMenu(int direction) {
		isOpened = true;
		setVisibility(View.VISIBLE);
		bringToFront();
		if (menuListener != null)
			menuListener.openMenu();
	}

	public void closeMenu() {
		isOpened = false;
		setVisibility(View.GONE);
		if (menuListener != null)
			menuListener.closeMenu();
	}

	public boolean isOpened() {
		return isOpened;
	}
}
