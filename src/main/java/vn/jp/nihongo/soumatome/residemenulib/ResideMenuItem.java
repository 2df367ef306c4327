/*
 * One side-menu row that inflates an icon and a title and keeps the values click handlers read
 * back. The lesson constructors set lesson, and week when it is given; the object constructor sets
 * menuItem and position. Fields that a constructor does not set stay 0 or null.
 */
package vn.jp.nihongo.soumatome.residemenulib;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.jp.nihongo.soumatome.R;

/**
 * One row of the side menu: an icon and a title, with the lesson/week or menu entry and
 * position that the click handlers read back.
 */
public class ResideMenuItem extends LinearLayout {

	/**
	 * The same text that is shown, kept so it can be read without the TextView.
	 */
	private String title;

	private int lesson;

	private int week;

	private Object menuItem;

	private int position;

	public ResideMenuItem(Context context, int icon, String title, int lesson) {
		super(context);
		initViews(context, icon, title);
		this.lesson = lesson;
	}

	public ResideMenuItem(Context context, int icon, String title, int lesson, int week) {
		// Delegates first, so the views and lesson are set before week.
		this(context, icon, title, lesson);
		this.week = week;
	}

	/**
	 * Here lesson and week keep their default 0.
	 */
	public ResideMenuItem(Context context, int icon, String title, Object menuItem, int position) {
		super(context);
		initViews(context, icon, title);
		this.menuItem = menuItem;
		this.position = position;
	}

	private void initViews(Context context, int icon, String title) {
		// The layout is inflated into this row itself, so findViewById below searches only this
		// row's children.
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public int getLesson() {
		return lesson;
	}

	public int getWeek() {
		return week;
	}

	public Object getMenuItem() {
		return menuItem;
	}

	public int getPosition() {
		return position;
	}
}
