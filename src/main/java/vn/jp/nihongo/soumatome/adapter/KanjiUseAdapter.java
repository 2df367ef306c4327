/*
 * Lists the words that use a kanji, with a 1-based row number next to each. Each row shows the
 * written form in a font loaded from the app's assets, plus its reading, extra note and meaning.
 * Rows are recycled through a Holder stored as the row's tag, so views are looked up only once per
 * inflated row.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiDetailDto;

public class KanjiUseAdapter extends BaseAdapter implements
		CompoundButton.OnCheckedChangeListener {

	Context mContext;
	List<KanjiDetailDto> mKotobaDtoList;
	DatabaseAccess mDb;

	Typeface mTypeface;

	public KanjiUseAdapter(Context context,
			List<KanjiDetailDto> kotobaDtoList, DatabaseAccess db) {
		this.mContext = context;
		this.mDb = db;
		this.mKotobaDtoList = kotobaDtoList;
		// The typeface is loaded once per adapter rather than per row. If fonts/hgrskp.ttf is
		// missing from assets, creating it throws a RuntimeException and construction fails.
		mTypeface = Typeface.createFromAsset(context.getAssets(),
				"fonts/hgrskp.ttf");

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
		if (view == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.kanji_use_list_item, null);
			holder.tvWord = (TextView) view.findViewById(R.id.word);
			holder.tvWordDetail = (TextView) view.findViewById(R.id.word_detail);
			holder.tvKanji = (TextView) view.findViewById(R.id.kanji);
			holder.tvMean = (TextView) view.findViewById(R.id.mean);
			holder.tvCount = (TextView) view.findViewById(R.id.leftcount);
			holder.tvBookmart = (CheckBox) view.findViewById(R.id.bookmart);
			holder.tvBookmart.setOnCheckedChangeListener(this);
			holder.tvBookmart.setTag(holder);
			holder.tvWord.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.kotoba = mKotobaDtoList.get(position);
		if (holder.kotoba != null) {
			// Binding needs kanji, hiragana, extend and mean to be non-null, since each one is
			// trimmed before display.
			holder.tvWord.setText(holder.kotoba.kanji.trim());
			holder.tvWord.setTypeface(mTypeface);
			holder.tvKanji.setText(holder.kotoba.hiragana.trim());
			holder.tvMean.setText(holder.kotoba.extend.trim());
			holder.tvWordDetail.setText(holder.kotoba.mean.trim());
			holder.position = position;
			// The counter is position + 1, so position 0 shows 1 and position 9 shows 10.
			holder.tvCount.setText(String.valueOf(position + 1));
		}

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * Row cache tying the inflated views to the word currently shown in them.
	 */
	private static class Holder {
		KanjiDetailDto kotoba;
		CheckBox tvBookmart;
		TextView tvWord;
		TextView tvWordDetail;
		TextView tvKanji;
		TextView tvMean;
		TextView tvCount;
		int position;
	}
}
