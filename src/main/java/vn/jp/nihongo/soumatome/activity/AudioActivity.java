/*
 * Shows the audio lessons of one screen type in an AudioFragment, with a side menu that jumps
 * between lessons. onCreate reads the type from the intent, starts the banner ad, and adds one
 * menu item per menu row from the database. It then hands the type to a new AudioFragment in its
 * arguments. A tapped item saves its index as the chosen lesson for this type and swaps in a fresh
 * fragment, which then opens at that lesson.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.MenuDto;
import vn.jp.nihongo.soumatome.fragment.AudioFragment;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenu;
import vn.jp.nihongo.soumatome.residemenulib.ResideMenuItem;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

/**
 * Audio lessons of one type (1 kaiwa, 2 reibun, 3 bunkei) in an AudioFragment, with a side menu
 * of the lessons.
 */
public class AudioActivity extends BaseActivity implements View.OnClickListener {

	public List<MenuDto> mListMenuDto = new ArrayList<MenuDto>();
	public ResideMenu resideMenu;
	private int mScreenType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		// A missing extra falls back to type 1.
		mScreenType = getIntent().getIntExtra(ConfigLib.AUDIO_SCREEN_INTENT_KEY, 1);
		Common.adViewStart(this, (AdView) findViewById(R.id.adView));

		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.main_background);
		resideMenu.attachToActivity(this);
		resideMenu.setScaleValue(0.6f);
		// Item i keeps index i as its lesson, because row 0 is the pager's page 0.
		List<MenuDto> menu = new DatabaseAccess<MenuDto>(this).getListMenu();
		// Pager index i shows menu row i, so the item keeps that index as its lesson.
		for (int i = 0; i < menu.size(); i++) {
			ResideMenuItem item = new ResideMenuItem(this, R.drawable.catalog_icon, menu.get(i).name, i);
			item.setOnClickListener(this);
			resideMenu.addMenuItem(item, 0);
		}
		// On recreation the fragment manager restores the shown fragment, so a new one is only
		// added on a first start.
		if (savedInstanceState == null) {
			startAudioFragment();
		}
	}

	private void startAudioFragment() {
		AudioFragment fragment = new AudioFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ConfigLib.AUDIO_SCREEN_BUNDLE_KEY, mScreenType);
		fragment.setArguments(bundle);
		// The "fragment" tag is how the shown fragment is found again; commitAllowingStateLoss
		// does not throw if the state was already saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment, fragment, "fragment").commitAllowingStateLoss();
	}

	@Override
	public void onClick(View view) {
		resideMenu.closeMenu();
		// Only ResideMenuItems get this listener, so the cast holds; the index is saved under
		// mScreenType before the new fragment reads it.
		Common.saveMenuIndex(this, mScreenType, ((ResideMenuItem) view).getLesson());
		startAudioFragment();
	}

	@Override
	public void onBackPressed() {
		if (resideMenu.isOpened()) {
			resideMenu.closeMenu();
		} else {
			super.onBackPressed();
		}
	}
}
