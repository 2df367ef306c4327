/*
 * Lists the kanji returned by getSearchKanji for the search text passed by KanjiActivity. The
 * header button toggles an inline field, and a second press with non-empty text reruns the search
 * and swaps in a new adapter. onResume resets the toggle to hidden/OFF. That runs before any
 * click, so getTag in onClick always finds a value.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KanjiSearchAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KanjiSearchActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG_ON = "ON";
	private static final String TAG_OFF = "OFF";
	private KanjiSearchAdapter mAdapter;
	public List<KanjiFullDto> mListKanji = new ArrayList<KanjiFullDto>();
	private ListView mLvKotoba;
	private DatabaseAccess mDb;
	public String mKeySearch = "";
	private EditText mEdtSearch;
	private ImageButton mBtnSearch;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kotoba_search);

		AdView adView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(KanjiSearchActivity.this, adView);

		mBtnSearch = (ImageButton) findViewById(R.id.btn_setting);
		mBtnSearch.setImageResource(R.drawable.title_search_icon);
		mBtnSearch.setOnClickListener(this);
		mBtnSearch.setVisibility(View.VISIBLE);

		mEdtSearch = (EditText) findViewById(R.id.edt_search);
		mEdtSearch.setText("");
		mEdtSearch.setVisibility(View.GONE);

		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);

		mLvKotoba = (ListView) findViewById(R.id.kotoba_search_list);

		Intent intent = getIntent();
		// The extra that KanjiActivity fills with the typed text.
		mKeySearch = intent.getStringExtra(ConfigLib.KANJI_KEY_SEARCH);

		mDb = new DatabaseAccess<>(KanjiSearchActivity.this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("Kết quả tìm kiếm ");

		// A null result leaves the list without an adapter.
		mListKanji = mDb.getSearchKanji(mKeySearch);
		if (mListKanji != null) {
			mAdapter = new KanjiSearchAdapter(KanjiSearchActivity.this, mListKanji, mDb);
			mLvKotoba.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onResume() {
		// Hides any open field and resets the tag whenever the screen returns.
		mEdtSearch.setVisibility(View.GONE);
		mBtnSearch.setTag(TAG_OFF);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_setting:
			// First press shows the field. Second press searches if text is present, then hides
			// the field.
			if (mBtnSearch.getTag().equals(TAG_OFF)) {
				mBtnSearch.setTag(TAG_ON);
				mEdtSearch.setVisibility(View.VISIBLE);
			} else {
				mBtnSearch.setTag(TAG_OFF);
				if (!"".equals(mEdtSearch.getText().toString())) {
					// A null result keeps the previous adapter and list. The field is hidden
					// either way.
					mListKanji = mDb.getSearchKanji(mEdtSearch.getText().toString());
					if (mListKanji != null) {
						// Clears the old rows before the new adapter is attached.
						mLvKotoba.removeAllViewsInLayout();
						mAdapter = new KanjiSearchAdapter(KanjiSearchActivity.this, mListKanji, mDb);
						mLvKotoba.setAdapter(mAdapter);
						mEdtSearch.setVisibility(View.GONE);
					}
				}
				mEdtSearch.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
