/*
 * Shows Somatome vocabulary search results with a verb-group label and a bookmark checkbox.
 * Tapping a row opens the Somatome detail pager on the tapped word. getView binds a
 * SomatomeKotobaDto into a recycled row through a Holder set as the tag of both the row and its
 * checkbox. onClick and onCheckedChanged read that tag back. Bookmark changes go straight to the
 * database through updateSomatomeKotobaTable.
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

import java.util.ArrayList;
import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.SomatomeKotobaDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaSearchAdapter extends BaseAdapter implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	Context mContext;
	List<SomatomeKotobaDto> mKotobaDtoList;
	DatabaseAccess mDb;

	public KotobaSearchAdapter(Context context,
			List<SomatomeKotobaDto> kotobaDtoList, DatabaseAccess db) {
		this.mContext = context;
		this.mDb = db;
		this.mKotobaDtoList = kotobaDtoList;
	}

	@Override
	public int getCount() {
		return mKotobaDtoList.size();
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
		// Inflation, view lookup and listener wiring happen only for new rows; a recycled row
		// reuses its Holder from the tag.
		if (view == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.kotoba_search_item,
					null);
			holder.mTvWord = (TextView) view.findViewById(R.id.word);
			holder.mTvWordDetail = (TextView) view.findViewById(R.id.word_detail);
			holder.mTvKanji = (TextView) view.findViewById(R.id.kanji);
			holder.mTvGroup = (TextView) view.findViewById(R.id.word_group);
			holder.mTvMean = (TextView) view.findViewById(R.id.mean);
			holder.mImvCheck = (CheckBox) view.findViewById(R.id.check);
			holder.mImvCheck.setOnCheckedChangeListener(this);
			holder.mImvCheck.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		// The word is replaced before setChecked below, so a checked-change callback raised while
		// binding saves this row's word.
		holder.kotoba = mKotobaDtoList.get(position);
		if (holder.kotoba != null) {
			String doshi = "";
			// isdooshi 1, 2 or 3 picks the group label, for example 2 shows （ II ）. Any other
			// value leaves an empty label, which clears the previous word's group in a recycled
			// row.
			if (holder.kotoba.isdooshi == 1)
				doshi = "（ I ）";
			else if (holder.kotoba.isdooshi == 2)
				doshi = "（ II ）";
			else if (holder.kotoba.isdooshi == 3)
				doshi = "（ III ）";

			holder.mTvGroup.setText(doshi);
			holder.mTvWord.setText(holder.kotoba.word);
			holder.mTvKanji.setText(holder.kotoba.kanji);
			holder.mTvMean.setText(holder.kotoba.mean);

			// bookmark 0 means unchecked; any other value checks the box.
			if (holder.kotoba.bookmark == 0) {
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

		Intent intent = new Intent(mContext, SomatomeKotobaDetailActivity.class);
		// The detail screen receives the whole result list and the row position, so the third row
		// sends 2 and the pager opens on that word.
		intent.putExtra(ConfigLib.KOTOBA_KEY_DETAIL_ID, holder.position);
		intent.putExtra(ConfigLib.BOOKTYPE_INTENT_KEY, ConfigLib.BOOKTYPE_INTENT_SOMATOME);
		// The cast requires the result list to be an ArrayList, or it throws ClassCastException.
		intent.putParcelableArrayListExtra(ConfigLib.KOTOBA_KEY_DETAIL,
				(ArrayList<SomatomeKotobaDto>) mKotobaDtoList);
		mContext.startActivity(intent);
	}

	// endregion

	// region Checked
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Holder holder = (Holder) buttonView.getTag();
		// Stores 1 or 0 on the word and saves it at once. This also runs when getView's setChecked
		// changes the state, not only on user taps.
		holder.kotoba.bookmark = (isChecked) ? 1 : 0;
		mDb.updateSomatomeKotobaTable(holder.kotoba);
	}

	// endregion
	private static class Holder {
		SomatomeKotobaDto kotoba;
		TextView mTvGroup;
		CheckBox mImvCheck;
		TextView mTvWordDetail;
		TextView mTvWord;
		TextView mTvKanji;
		TextView mTvMean;
		int position;
	}
}
