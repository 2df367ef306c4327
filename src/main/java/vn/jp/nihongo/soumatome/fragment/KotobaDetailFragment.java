/*
 * Fills the detail views for one vocabulary entry and handles taps on it. The entry is taken from
 * the hosting BaseKotobaDetailActivity's mListKotoba at this fragment's position. Tapping the
 * check image flips the bookmark, writes it to the database and shows a toast. Tapping a word that
 * has a kanji form opens KanjiSearchActivity for that kanji.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseKotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.dblib.DbCommon;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaDetailFragment extends BaseKotobaDetailFragment {

	KotobaDto kotoba;

	public static KotobaDetailFragment newInstance(int position, int total,
			String type) {
		KotobaDetailFragment f = new KotobaDetailFragment();
		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		b.putString(ARG_TYPE, type);
		f.setArguments(b);
		// mTotal is assigned inside a static method, so it is a static field shared by every
		// instance, and the last newInstance call sets it.
		mTotal = total;

		return f;
	}

	Toast message;

	@Override
	public void setDetailData() {
		super.setDetailData();
		mDb = new DatabaseAccess<KotobaDto>(getActivity());
		// position indexes the activity's list, so it must be within mListKotoba's size.
		kotoba = ((BaseKotobaDetailActivity) getActivity()).mListKotoba
				.get(position);
		String group = "";
		// isdooshi 1, 2 or 3 becomes a group label in Roman numerals; any other value leaves the
		// label empty.
		switch (kotoba.isdooshi) {
		case 1:
			group = "（ I ）";
			break;
		case 2:
			group ="（ II ）";
			break;
		case 3:
			group = "（ III ）";
			break;
		default:
			break;
		}

		if (kotoba.isremember == 1) {
			mImvCheck.setVisibility(View.INVISIBLE);
		} else {
			mImvCheck.setVisibility(View.VISIBLE);
		}
		mTvGroup.setText(group);
		if (wordDisplay) {
			// With no kanji the reading is shown and the view gets no listener or tag, so the word
			// case in onClick only runs for entries that have a kanji.
			if (kotoba.kanji == null || kotoba.kanji.equals("")) {
				mTvWord.setText(kotoba.word);
			} else {
				mTvWord.setText(kotoba.kanji);
				mTvWord.setOnClickListener(this);
				mTvWord.setTag(kotoba);
			}
		}
		if (kanjiDisplay) {
			mTvKanji.setText(kotoba.word);
		}
		if (meanDisplay) {
			mTvMean.setText(kotoba.mean);
		}
		if (englishDisplay) {
			mTvEnglish.setText(kotoba.english);
		}
		if (kotoba.worddetail != null) {
			mTvWordDetail.setText(kotoba.worddetail);
		} else {
			mTvWordDetail.setText("");
		}
		// The check image shows checkon when bookmark is 1 and checkoff otherwise; the tag lets
		// onClick get this entry back.
		if (kotoba.bookmark == 1)
			mImvCheck.setBackgroundResource(R.drawable.checkon);
		else
			mImvCheck.setBackgroundResource(R.drawable.checkoff);
		mImvCheck.setOnClickListener(this);
		mImvCheck.setTag(kotoba);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		KotobaDto kotoba = (KotobaDto) v.getTag();
		switch (v.getId()) {
		case R.id.check:
			// 0 becomes 1 and any other value becomes 0, and the new value is saved before the
			// image and toast are updated.
			kotoba.bookmark = (kotoba.bookmark == 0) ? 1 : 0;
			mDb.updateKotobaTable(kotoba);
			if (kotoba.bookmark == 1) {
				mImvCheck.setBackgroundResource(R.drawable.checkon);
				toastMessage(v, "Đã lưu bookmark");
			} else {
				mImvCheck.setBackgroundResource(R.drawable.checkoff);
				toastMessage(v, "Đã gỡ bỏ bookmark");
			}
			break;
		case R.id.word:
			Intent intent = new Intent(getActivity(),
					KanjiSearchActivity.class);
			intent.putExtra(ConfigLib.KANJI_KEY_SEARCH, kotoba.kanji);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void toastMessage(View v, String text) {
		// The previous toast is cancelled first, so fast repeated taps show only the newest
		// message.
		if (message != null)
			message.cancel();
		message = DbCommon.displayToastAboveButton(getActivity(), message, v, text);
	}
}
