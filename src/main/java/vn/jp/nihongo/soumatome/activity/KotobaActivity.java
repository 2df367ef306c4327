/*
 * Shows the vocabulary screen for lessons, with a side menu that has one entry per lesson.
 * onCreate reads the level from the intent, sets the book type and title, and starts the banner
 * ad. Choosing a menu entry saves that entry's lesson to shared preferences and then swaps in a
 * new KotobaFragment.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.fragment.KotobaFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenu;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaActivity extends BaseKotobaActivity implements View.OnClickListener {
	private AdView mAdView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Falls back to level 1 when the intent has no book type extra.
		mLevel = getIntent().getIntExtra(ConfigLib.BOOKTYPE_INTENT_KEY, 1);
		setContentView(R.layout.activity_kotoba_main);
		mKeyBookType = ConfigLib.BOOKTYPE_INTENT_MINANO;
		mContext = this;

		setTitleForScreen("Từ vựng theo bài");
		mAdView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(this, mAdView);
	}

	@Override
	public void setKotobaMenu() {

		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.main_background);
		resideMenu.attachToActivity(this);
		resideMenu.setScaleValue(0.6f);

		// Builds ConfigLib.MENU_ITEM_NUM entries; the label is 1-based while the index passed to
		// each item is 0-based, so for i = 0 the entry reads "Bài 1" and gets index 0.
		for (int i = 0; i < ConfigLib.MENU_ITEM_NUM; i++) {
			itemHome = new ResideMenuItem(this, R.drawable.catalog_icon, "Bài " + (i + 1), i);
			itemHome.setOnClickListener(this);
			resideMenu.addMenuItem(itemHome, 0);
		}

		// The base setup runs only after every lesson entry has been added.
		super.setKotobaMenu();
	}

	@Override
	public void startKotobaFragment(View v) {
		super.startKotobaFragment(v);
		// The cast relies on the clicked view being one of the ResideMenuItem entries built in
		// setKotobaMenu.
		ResideMenuItem item = (ResideMenuItem) v;
		// The lesson is stored before the fragment is replaced.
		Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_MENU_KOTOBA, item.getLesson());
		changeFragment(new KotobaFragment());
	}

	@Override
	public ResideMenu getResideMenu() {
		return resideMenu;
	}
}
