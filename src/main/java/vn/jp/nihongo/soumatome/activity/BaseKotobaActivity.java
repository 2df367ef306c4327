package vn.jp.nihongo.soumatome.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.fragment.KotobaFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenu;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;

/**
 * Word screens with a lesson side menu. Subclasses set their layout after super.onCreate, so the
 * menu (setKotobaMenu) and the first KotobaFragment are built in onPostCreate.
 */
public class BaseKotobaActivity extends BaseActivity implements View.OnClickListener {

	public int mLevel;
	public String mKeyBookType = "";
	public Context mContext;
	public ResideMenu resideMenu;
	public ResideMenuItem itemHome;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		setKotobaMenu();
		if (savedInstanceState == null) {
			changeFragment(new KotobaFragment());
		}
	}

	public void setTitleForScreen(String title) {
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	/**
	 * Subclasses add their menu items, then call this.
	 */
	public void setKotobaMenu() {
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 * A menu item was tapped: subclasses save its lesson after this closes the menu.
	 */
	public void startKotobaFragment(View view) {
		resideMenu.closeMenu();
	}

	public void changeFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, targetFragment, "fragment")
				.commitAllowingStateLoss();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	@Override
	public void onClick(View view) {
		if (view instanceof ResideMenuItem) {
			startKotobaFragment(view);
		} else if (view.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (resideMenu != null && resideMenu.isOpened()) {
			resideMenu.closeMenu();
		} else {
			super.onBackPressed();
		}
	}
}
