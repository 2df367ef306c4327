/*
 * Shows a list of hanashi sentences, each row with its index, the Japanese word, its meaning and a
 * bookmark icon, built over a list and a DatabaseAccess handed in by the caller. Whether the word
 * and the meaning are visible, and the kanji-search switch, are read from shared preferences on
 * every bind. A tap on the icon asks the hosting HanashiActivity to show its add dialog, and a
 * long press asks whether the sentence is memorized. Both that dialog and the checked-change
 * callback write the bookmark flag back through updateHanashi. The context is cast to
 * HanashiActivity, so the adapter only works inside that activity.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.HanashiActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.HanashiDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class HanashiAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ObjectCallback, View.OnLongClickListener {

	List<HanashiDto> mHanashiDtoList;
	
	/**
	 * Used for preferences, dialogs and starting activities, and cast to HanashiActivity for
	 * callbacks.
	 */
	Context mContext;
	DatabaseAccess mDb;
	public HanashiAdapter(Context context,List<HanashiDto> hanashiDtoList, DatabaseAccess db) {
		mContext = context;
		mDb = db;
		mHanashiDtoList = hanashiDtoList;
	}

	@Override
	public int getCount() {
		return mHanashiDtoList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		boolean wordDisplay = Common.getBoolSharedPreferences(mContext, HanashiActivity.mDisplayKeyModeJp, true);
		boolean meanDisplay = Common.getBoolSharedPreferences(mContext, HanashiActivity.mDisplayKeyModeVn, false);
		// Read outside the listener and captured as final, so a toggle only takes effect once rows
		// are rebound.
		final boolean searchKanji = Common.getBoolSharedPreferences(mContext, HanashiActivity.mKeySearchKanji, false);
		View view;
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.hanashi_list_item, null);
			holder.tvWord = (TextView) layout.findViewById(R.id.word);
			holder.tvMean = (TextView) layout.findViewById(R.id.mean);
			holder.tvCount = (TextView) layout.findViewById(R.id.leftcount);
			holder.tvBookmart = (ImageView) layout.findViewById(R.id.bookmart);
			holder.tvWord.setTag(holder);
			view = layout;
			view.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			view = convertView;
		}
		holder.hanashi = mHanashiDtoList.get(position) ;
		// When the list holds null at this position, the recycled row keeps its previous texts,
		// visibility and count.
		if (holder.hanashi != null) {
			holder.tvWord.setText(holder.hanashi.word);
			holder.tvMean.setText(holder.hanashi.mean);

            if(wordDisplay == true)
			{
				holder.tvWord.setVisibility(View.VISIBLE);
			}else holder.tvWord.setVisibility(View.GONE);
            if(meanDisplay == true)
			{
				
				 holder.tvMean.setVisibility(View.VISIBLE);
			}else holder.tvMean.setVisibility(View.GONE);
            
            holder.position = position;
			// The shown count is one-based: position 0 displays 1.
			holder.tvCount.setText(String.valueOf(position + 1));
		}

		// The word for the kanji lookup is read back from the text view after binding, so it
		// matches what the row shows.
		final String word = holder.tvWord.getText().toString();
		holder.tvWord.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				
				if (searchKanji) {

					if(event.getAction()== MotionEvent.ACTION_DOWN)
					{
						TextView widget = (TextView) v;
						Layout layout = widget.getLayout();
						int x = (int) event.getX();
						int y = (int) event.getY();
						if (layout != null) {
							int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
							String text_kanji = "";
							// The character before the offset is taken, and only a CJK unified
							// ideograph opens KanjiSearchActivity; an offset of 0 or a kana does
							// nothing.
							if(off>0)
							{
								text_kanji = word.substring(off-1, off);
								if(Character.UnicodeBlock.of(text_kanji.charAt(0)) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
								{
									Intent intent = new Intent(mContext, KanjiSearchActivity.class);
									intent.putExtra(ConfigLib.KANJI_KEY_SEARCH, text_kanji);	
									mContext.startActivity(intent);
								}
							}
						}

					}
					// While search is on, every touch on the word is reported as handled.
					return true;
				}
				return false;
			}
		}); 	
		view.setOnLongClickListener(this);
		holder.tvBookmart.setOnClickListener(this);
		// Tags are refreshed on each bind, so the row, the icon and the word all lead back to the
		// holder carrying this position's sentence.
		view.setTag(holder);
		holder.tvBookmart.setTag(holder);
		
		return view;
	}

	@Override
	public void onClick(View view) {
		Holder holder = (Holder) view.getTag();
		switch (view.getId()) {
		// The cast requires the context to be a HanashiActivity. This adapter is passed as the
		// callback that later receives cateResult.
		case R.id.bookmart:
			((HanashiActivity) mContext).showAddHanashiDialog(mContext, this,holder.hanashi);
			break;
		}
	}

	@Override
	public boolean onLongClick(View view) {
		final Holder holder = (Holder) view.getTag();
		showDialog(holder);

		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Holder holder = (Holder) buttonView.getTag();
		// Checked maps to bookmark 1 and unchecked to 0, and the change is saved at once; the
		// button's tag must be a Holder.
		if (isChecked) {
			holder.hanashi.bookmark = 1;
		} else {
			holder.hanashi.bookmark = 0;
		}
		mDb.updateHanashi(holder.hanashi);

	}

	/**
	 * Forwards the result unchanged to the hosting activity.
	 */
	@Override
	public void cateResult(boolean isUpdate) {
		((HanashiActivity) mContext).cateResult(isUpdate);
	}

	private static class Holder {
		int position;
		HanashiDto hanashi;
		TextView tvWord, tvMean;
		TextView tvCount;
		ImageView tvBookmart;
	}

	/**
	 * show dialog
	 *
	 * @param item
	 */
	private void showDialog(final Holder item) {
		// A positive answer marks the sentence memorized (bookmark 1) and a negative one marks it
		// not (bookmark 0). Both save through updateHanashi and close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("Xác nhận");
		builder.setMessage("Bạn đã thuộc câu này?");
		builder.setPositiveButton("Thuộc", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				item.hanashi.bookmark = 1;
				mDb.updateHanashi(item.hanashi);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("Chưa thuộc", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				item.hanashi.bookmark = 0;
				mDb.updateHanashi(item.hanashi);
			}
		});

		builder.create().show();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
