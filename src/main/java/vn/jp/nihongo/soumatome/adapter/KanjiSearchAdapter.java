/*
 * Shows kanji search results in a list. Tapping a row opens that kanji's detail screen, and the
 * row's checkbox saves its bookmark flag to the database. getView binds a KanjiFullDto into a
 * recycled row and sets the same Holder as the tag of both the row and its checkbox. onClick and
 * onCheckedChanged read that tag to find the kanji behind the touched view. The list is kept by
 * reference, so getCount follows its current size.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.KanjiDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KanjiSearchAdapter extends BaseAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	Context mContext;
	List<KanjiFullDto> mKanjiList;
	DatabaseAccess mDb;

	public KanjiSearchAdapter(Context context, List<KanjiFullDto> kanjiList,
			DatabaseAccess db) {
		this.mContext = context;
		this.mDb = db;
		this.mKanjiList = kanjiList;
	}

	@Override
	public int getCount() {
		return mKanjiList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		// A row is inflated and its views looked up only when no recycled view is passed in. The
		// checkbox listener and tags attached here stay with the row through reuse.
		if (view == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.kanji_search_item,
					null);
			holder.mTvAmHan = (TextView) view.findViewById(R.id.am_han);
			holder.mTvAmNhat = (TextView) view.findViewById(R.id.am_nhat);
			holder.mTvKanji = (TextView) view.findViewById(R.id.kanji);
			holder.mTvMean = (TextView) view.findViewById(R.id.mean);
			holder.mImvCheck = (CheckBox) view.findViewById(R.id.check);
			holder.mImvCheck.setOnCheckedChangeListener(this);
			holder.mImvCheck.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The holder's kanji is replaced before setChecked below, so a checked-change callback
		// raised while binding acts on this row's kanji, not the one the recycled row showed
		// before.
		holder.kanji = mKanjiList.get(position);
		if (holder.kanji != null) {
			holder.mTvAmNhat.setText(holder.kanji.onyomi);
			holder.mTvAmHan.setText(holder.kanji.kunyomi);
			holder.mTvKanji.setText(holder.kanji.kanji);
			holder.mTvMean.setText(holder.kanji.hanviet);

			// bookmarked acts as a flag: 0 leaves the box unchecked, any other value checks it.
			if (holder.kanji.bookmarked == 0) {
				holder.mImvCheck.setChecked(false);
			} else {
				holder.mImvCheck.setChecked(true);
			}
			holder.position = position;
		}

		view.setTag(holder);
		view.setOnClickListener(this);
		return view;
	}

	// region onClick
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();

		Intent intent = new Intent(mContext, KanjiDetailActivity.class);
		// The detail screen receives a condition string rather than an id; characterId 42, for
		// example, gives " characterId  ='42'".
		intent.putExtra(ConfigLib.KANJI_KEY_QUERY_SEARCH, " characterId  ='"
				+ holder.kanji.characterId + "'");
		mContext.startActivity(intent);
	}

	// endregion

	// region Checked
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Holder holder = (Holder) buttonView.getTag();
		// The new state is stored on the shared KanjiFullDto as 1 or 0 and then persisted through
		// updateKanjiTable.
		holder.kanji.bookmarked = (isChecked) ? 1 : 0;
		mDb.updateKanjiTable(holder.kanji);
	}

	// endregion
	private static class Holder {
		KanjiFullDto kanji;

		CheckBox mImvCheck;
		TextView mTvAmNhat;
		TextView mTvAmHan;
		TextView mTvKanji;
		TextView mTvMean;
		int position;
	}
}
