/*
 * Lists the rows from getSearchKanjiDetail for the text in the KOTOBA_KEY_SEARCH extra, under a
 * header row with blank text.
 */
package vn.jp.nihongo.soumatome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KanjiUseAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KanjiUseActivity extends BaseActivity implements View.OnClickListener {

	ListView mLvListKanji;
	KanjiUseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kanji_use);
		mLvListKanji = (ListView) findViewById(R.id.use_kanji_list);
		ImageButton back = (ImageButton) findViewById(R.id.btn_back);
		back.setOnClickListener(this);

		AdView adView = (AdView) findViewById(R.id.adView);
		Common.adViewStart(KanjiUseActivity.this, adView);

		Intent intent = getIntent();
		String query = intent.getStringExtra(ConfigLib.KOTOBA_KEY_SEARCH);

		TextView title = (TextView) findViewById(R.id.tv_title);
		// String concatenation shows a null extra as the text "null".
		title.setText("Kết quả tìm với " + query);

		ArrayList listKotoba;
		DatabaseAccess db = new DatabaseAccess<>(KanjiUseActivity.this);
		listKotoba = db.getSearchKanjiDetail(query);

		LayoutInflater inflater = (LayoutInflater) KanjiUseActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View header = inflater.inflate(R.layout.list_header_item, null);
		TextView headerTitle = (TextView) header.findViewById(R.id.list_header_id);
		headerTitle.setText(" ");
		// A null result adds neither header nor adapter. The header is added before setAdapter,
		// which older ListView versions require.
		if (listKotoba != null) {
			mAdapter = new KanjiUseAdapter(KanjiUseActivity.this, listKotoba, db);
			mLvListKanji.addHeaderView(header);
			mLvListKanji.setAdapter(mAdapter);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click leaves the screen.
		onBackPressed();
	}
}
