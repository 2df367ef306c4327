/*
 * Hosts one grammar-practice fragment beside a sliding side menu whose items come from the
 * database for the level passed in the intent. Level 1 shows N3 in the title and any other level
 * shows N2. Picking a menu item stores that item's lesson, week and title in shared preferences,
 * then swaps in a fresh SomatomeFragment and closes the menu.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.fragment.SomatomeFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenu;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeActivity extends BaseActivity implements View.OnClickListener {

	public ResideMenu resideMenu;

	private ResideMenuItem itemHome;

	public int mLevel = 1;

	private SomatomeActivity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_somatome_main);
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		mContext = this;
		// Defaults to 1 when the intent carries no level.
		mLevel = getIntent().getIntExtra(ConfigLib.SOMATOME_INTENT_KEY, 1);
		setTitleForScreen();

		setUpMenu();

		// On recreation the fragment manager restores the existing fragment, so a new one is added
		// only on a first start.
		if (savedInstanceState == null)
			changeFragment(new SomatomeFragment());
	}
	
	private void setTitleForScreen(){
		((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("Luyện ngữ pháp " + (mLevel == 1? "N3" : "N2" ));
	}

	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.main_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		// Menu rows load synchronously on the UI thread, one menu item per row of the chosen
		// level.
		DatabaseAccess<SomatomeMenuDto> db = new DatabaseAccess<SomatomeMenuDto>(mContext);
		List<SomatomeMenuDto> listMenuDto = db.getListSomatomeMenuDto(mLevel);
		for (SomatomeMenuDto dto : listMenuDto) {
			// itemHome is overwritten on each pass; only the last item stays in the field, and the
			// rest are held by the menu.
			itemHome = new ResideMenuItem(this, R.drawable.catalog_icon, dto.title, dto.lesson_id, dto.week_id);
			itemHome.setOnClickListener(this);
			resideMenu.addMenuItem(itemHome, 0);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		// Every other view given this listener is a menu item, so the cast holds.
		default:
			ResideMenuItem clickedItem = (ResideMenuItem) view;
			Common.saveSharedPreferences(SomatomeActivity.this, ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON, clickedItem.getLesson());
			Common.saveSharedPreferences(SomatomeActivity.this, ConfigLib.SHARED_PREFE_MENU_SOMATOME_WEEK, clickedItem.getWeek());
			Common.saveSharedPreferences(SomatomeActivity.this, ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON_TITLE, clickedItem.getTitle());
			changeFragment(new SomatomeFragment());
			resideMenu.closeMenu();
			break;
		}
	}

	private void changeFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		// The menu's ignored views are reset first; replace then removes whatever sits in
		// main_fragment and adds the new fragment under the tag "fragment" with a fade.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * Both callbacks are empty, so opening or closing the menu triggers nothing here.
	 */
	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};
}
