/*
 * Lists example sentences, each with Japanese text rendered with ruby markup, a Vietnamese
 * translation, a running number and a bookmark icon. getView reads two display flags from shared
 * preferences on every call and fills a Holder. It tags both the row container and the bookmark
 * icon with that Holder so onClick can find the item. Tapping the row opens the detail activity
 * with the item's grammar, lesson, week and level ids. Tapping the icon flips bookmark between 0
 * and 1 and saves it through the hosting activity's database. The other listener methods do
 * nothing.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.SomatomeHanashiActivity;
import vn.jp.nihongo.soumatome.activity.SomatomeHanashiDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.ExampleDetailDto;
import vn.jp.nihongo.soumatome.spanlib.RubyTagHandler;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class SomatomeHanashiAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectCallback, View.OnLongClickListener {
	Context mContext;
	List<ExampleDetailDto> mSomatomeHanashiDtoList;
	DatabaseAccess mDb;

	public SomatomeHanashiAdapter(Context context, List<ExampleDetailDto> somatomeHanashiList, DatabaseAccess db) {
		mContext = context;
		mDb = db;
		mSomatomeHanashiDtoList = somatomeHanashiList;
	}

	@Override
	public int getCount() {
		return mSomatomeHanashiDtoList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Both flags default to false, so with no saved preference both the Japanese and
		// Vietnamese texts are hidden.
		boolean wordDisplay = Common.getBoolSharedPreferences(mContext, SomatomeHanashiActivity.mDisplayKeyModeJp, false);
		boolean meanDisplay = Common.getBoolSharedPreferences(mContext, SomatomeHanashiActivity.mDisplayKeyModeVn, false);
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.somatome_hanashi_list_item, null);
			holder.tvWord = (TextView) convertView.findViewById(R.id.word);
			holder.tvMean = (TextView) convertView.findViewById(R.id.mean);
			holder.tvCount = (TextView) convertView.findViewById(R.id.leftcount);
			holder.tvBookmart = (ImageView) convertView.findViewById(R.id.bookmart);
			holder.itemList = (LinearLayout) convertView.findViewById(R.id.item_list);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.exampleDetail = mSomatomeHanashiDtoList.get(position);
		if (holder.exampleDetail != null) {
			// Extra line spacing and a top padding of half the text size plus 5 px leave room for
			// ruby text above the first line.
			holder.tvWord.setLineSpacing(0, 1.2f);
			float txtHeight = holder.tvWord.getTextSize();
			holder.tvWord.setPadding(0, (int) ((txtHeight / 2) + 5), 0, 0);
			holder.tvWord.setText(Html.fromHtml(holder.exampleDetail.jp_text, null, new RubyTagHandler()));
			holder.tvMean.setText(holder.exampleDetail.vn_text);
			if (wordDisplay) {
				holder.tvWord.setVisibility(View.VISIBLE);
			} else {
				holder.tvWord.setVisibility(View.GONE);
			}
			if (meanDisplay) {
				holder.tvMean.setVisibility(View.VISIBLE);
			} else {
				holder.tvMean.setVisibility(View.GONE);
			}
			// Only the value 1 shows the checked image; 0 or any other value shows the unchecked
			// one.
			if (holder.exampleDetail.bookmark == 1) {
				holder.tvBookmart.setImageResource(R.drawable.checkon);
			} else {
				holder.tvBookmart.setImageResource(R.drawable.checkoff);
			}
			holder.position = position;
			// The count shown is 1-based, so position 0 displays "1".
			holder.tvCount.setText(String.valueOf(position + 1));
			holder.checked = holder.exampleDetail.bookmark;
		}
		// Listeners and tags are set on every call rather than only at inflation, so a recycled
		// view always carries its current holder.
		holder.itemList.setOnClickListener(this);
		holder.tvBookmart.setOnClickListener(this);
		holder.itemList.setTag(holder);
		holder.tvBookmart.setTag(holder);
		return convertView;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds a row's subviews together with the item it currently shows; it is shared by the row
	 * container and the bookmark icon through their tags.
	 */
	private static class Holder {
		TextView tvWord;
		TextView tvMean;
		TextView tvCount;
		LinearLayout itemList;
		ImageView tvBookmart;
		ExampleDetailDto exampleDetail;
		int position;
		int checked;
	}

	@Override
	public void onClick(View v) {
		// Both clickable views carry the same Holder, so the view id alone decides which action
		// runs.
		Holder holder = (Holder) v.getTag();
		switch (v.getId()) {
		case R.id.item_list:
			// goto the detail intent
			Intent i = new Intent(mContext, SomatomeHanashiDetailActivity.class);
			i.putExtra(ConfigLib.EXAMPLE_NUM_KEY_POSITION, holder.exampleDetail.grammar_num);
			i.putExtra(ConfigLib.EXAMPLE_LESSON_KEY_POSITION, holder.exampleDetail.lesson_id);
			i.putExtra(ConfigLib.EXAMPLE_WEEK_KEY_POSITION, holder.exampleDetail.week_id);
			i.putExtra(ConfigLib.EXAMPLE_LEVEL_KEY_POSITION, holder.exampleDetail.level_id);
			mContext.startActivity(i);
			break;
		case R.id.bookmart:
			// toggle the bookmark status of this item and save it
			if (holder.exampleDetail.bookmark == 0) {
				holder.exampleDetail.bookmark = 1;
				holder.tvBookmart.setImageResource(R.drawable.checkon);
			} else {
				holder.exampleDetail.bookmark = 0;
				holder.tvBookmart.setImageResource(R.drawable.checkoff);
			}
			((SomatomeHanashiActivity)mContext).mDb.updateExampleTable(holder.exampleDetail);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void cateResult(boolean result) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}
}
