/*
 * Vocabulary screen for one level, with a slide-in ResideMenu listing that level's lessons loaded
 * from the database. Choosing a lesson stores its lesson id, week id, title, menu id and menu
 * position in SharedPreferences and then shows a new KotobaFragment. If no lesson is stored yet,
 * the first menu entry is saved as the default when the menu is built. Level 1 is titled N3 and
 * level 2 N2.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeMenuDto;
import vn.jp.nihongo.soumatome.fragment.KotobaFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenu;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeKotobaActivity extends BaseKotobaActivity implements
View.OnClickListener {
	List<SomatomeMenuDto> somatomeMenu;
	private SomatomeKotobaActivity mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Level defaults to 1; both fields are assigned before super.onCreate, so they already
		// hold the intent's values while BaseKotobaActivity.onCreate runs.
		mLevel = getIntent().getIntExtra(ConfigLib.SOMATOME_INTENT_KEY, 1);
		mKeyBookType = getIntent().getStringExtra(ConfigLib.BOOKTYPE_INTENT_KEY);		
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_kotoba_main);
		Common.adViewStart(this,(AdView) findViewById(R.id.adView));
		// Any level other than 1 or 2 leaves the screen title unset.
		if (mLevel == 1) {
			setTitleForScreen("Từ vựng N3");
		} else if (mLevel == 2) {
			setTitleForScreen("Từ vựng N2");
		}
	}


	@Override
	public void setKotobaMenu() {
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.main_background);
		resideMenu.attachToActivity(this);
		resideMenu.setScaleValue(0.6f);
		DatabaseAccess db = new DatabaseAccess(this);
		somatomeMenu = db.getListSomatomeMenuDto(mLevel);
		// No lesson saved yet: default to the first menu entry
		int idLessonMenu = Common.getIntSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON, 0);
		// A stored value of 0 is read as nothing saved. This branch calls somatomeMenu.get(0), so
		// it needs at least one menu row.
		if (idLessonMenu == 0) {
			Common.saveSharedPreferences(this,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON,
					somatomeMenu.get(0).lesson_id);
			Common.saveSharedPreferences(this,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_WEEK,
					somatomeMenu.get(0).week_id);
			Common.saveSharedPreferences(this,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON_TITLE,
					somatomeMenu.get(0).kotoba_title);
			Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_MENU_SOMATOME_ID,
					somatomeMenu.get(0).id);
			Common.saveSharedPreferences(this,
					ConfigLib.SHARED_PREFE_MENU_SOMATOME_POSITION, 0);
		}
		for (int i = 0; i < somatomeMenu.size(); i++) {
			// Each item carries its DTO and its list index i; startKotobaFragment later saves that
			// index as the menu position.
			itemHome = new ResideMenuItem(this, R.drawable.catalog_icon,
					somatomeMenu.get(i).kotoba_title, somatomeMenu.get(i), i);
			itemHome.setOnClickListener(this);

			resideMenu.addMenuItem(itemHome, 0);
		}

		// Called only after all items have been added to the menu.
		super.setKotobaMenu();

	}


	@Override
	public void startKotobaFragment(View view) {
		super.startKotobaFragment(view);
		// The view must be a ResideMenuItem holding a SomatomeMenuDto, or these casts throw
		// ClassCastException.
		ResideMenuItem item = (ResideMenuItem) view;
		SomatomeMenuDto menuDto = (SomatomeMenuDto) item.getMenuItem();
		// Overwrites the same five keys that setKotobaMenu fills with defaults, in the same order.
		Common.saveSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON, menuDto.lesson_id);
		Common.saveSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_WEEK, menuDto.week_id);
		Common.saveSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_LESSON_TITLE, menuDto.kotoba_title);
		Common.saveSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_ID, menuDto.id);
		Common.saveSharedPreferences(this,
				ConfigLib.SHARED_PREFE_MENU_SOMATOME_POSITION, item.getPosition());
		// The fragment is replaced only after all five preferences are written.
		changeFragment(new KotobaFragment());

	}
}
