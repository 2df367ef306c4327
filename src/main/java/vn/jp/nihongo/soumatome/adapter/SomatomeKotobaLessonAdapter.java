/*
 * Lists vocabulary words with their reading, kanji, meaning and a running number. In edit mode
 * each row shows a checkbox in place of a speak button. Ticked word ids are kept as strings in
 * editItemArray; getView reads that list to restore each checkbox, and onCheckedChanged keeps it
 * up to date. The speak button reads the kanji aloud, or the word when the kanji is empty, through
 * a TextToSpeech engine set up in the constructor. A row tap opens the detail activity with the
 * whole list and the row's position. A long press opens a dialog that rewrites the word's
 * isremember, bookmark and isLearn flags, and mType chooses the dialog's texts and the values
 * written.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.SomatomeKotobaDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeKotobaLessonAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {

	Activity mActivity;
	/**
	 * The application context builds the TextToSpeech engine and the detail Intent; mActivity is
	 * still needed for the dialog and for startActivityForResult.
	 */
	Context mContext;
	DatabaseAccess mDb;
	List<SomatomeKotobaDto> mKotobaDtoList;
	/**
	 * Only 0, 1 and 2 are handled in showDialog; with any other value the dialog shows empty texts
	 * and its buttons only close it.
	 */
	int mType = 0;
	/**
	 * setEdit changes only this flag, so a row switches between speak button and checkbox the next
	 * time getView runs for it.
	 */
	boolean mIsEdit = false;

	public SomatomeKotobaLessonAdapter(Activity activity, List<SomatomeKotobaDto> kotobaDtoList, DatabaseAccess db, int type) {
		mActivity = activity;
		mContext = mActivity.getApplicationContext();
		mDb = db;
		mKotobaDtoList = kotobaDtoList;
		mType = type;
		// Initialisation finishes asynchronously; the language is set to Japanese only in onInit
		// when the status is not ERROR.
		mTextToSpeak = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					mTextToSpeak.setLanguage(Locale.JAPANESE);
				}
			}
		});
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
	public boolean onLongClick(View v) {
		// Uses the holder that getView set as the row view's tag.
		Holder holder = (Holder) v.getTag();
		showDialog(holder);
		// Consumed, so the row's click handler does not also run on release.
		return true;
	}

	private static class Holder {
		TextView tvWord;
		// Textview wordDetail here.
		TextView tvWordDetail;
		TextView tvKanji;
		TextView tvMean;
		TextView tvCount;
		CheckBox tvBookmart;
		ImageButton ibtnSpeak;
		SomatomeKotobaDto kotoba;
		int position;
	}

	public void setEdit(boolean isEdit) {
		mIsEdit = isEdit;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kotoba_list_item, null);
			holder.tvWord = (TextView) convertView.findViewById(R.id.word);
			holder.tvWordDetail = (TextView) convertView.findViewById(R.id.word_detail);
			holder.tvKanji = (TextView) convertView.findViewById(R.id.kanji);
			holder.tvMean = (TextView) convertView.findViewById(R.id.mean);
			holder.tvCount = (TextView) convertView.findViewById(R.id.leftcount);
			holder.tvBookmart = (CheckBox) convertView.findViewById(R.id.bookmart);
			holder.ibtnSpeak = (ImageButton) convertView.findViewById(R.id.speak_now);
			// The listener and the checkbox and word tags are set once at inflation, because the
			// holder stays with this view when it is recycled.
			holder.tvBookmart.setOnCheckedChangeListener(this);
			holder.tvBookmart.setTag(holder);
			holder.tvWord.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The new item is assigned before setChecked below. That call fires onCheckedChanged,
		// which must record the change against the item now shown, not the one the recycled view
		// held before.
		holder.kotoba = mKotobaDtoList.get(position);

		if(mIsEdit){
			holder.ibtnSpeak.setVisibility(View.GONE);
			holder.tvBookmart.setVisibility(View.VISIBLE);
		}else{
			holder.ibtnSpeak.setVisibility(View.VISIBLE);
			holder.tvBookmart.setVisibility(View.GONE);
		}		

		if (holder.kotoba != null) {
			holder.tvWord.setText(holder.kotoba.word);
			holder.tvKanji.setText(holder.kotoba.kanji);
			holder.tvMean.setText(holder.kotoba.mean);
			if (editItemArray.contains(String.valueOf(holder.kotoba.id))) {
				holder.tvBookmart.setChecked(true);
			} else {
				holder.tvBookmart.setChecked(false);
			}
			// A null detail clears the text, so a recycled row does not keep the previous word's
			// detail.
			if(holder.kotoba.worddetail != null){
				holder.tvWordDetail.setText(holder.kotoba.worddetail);
			}else{
				holder.tvWordDetail.setText("");
			}
			holder.position = position;
			holder.tvCount.setText(String.valueOf(position + 1));
		}
		convertView.setTag(holder);
		convertView.setOnClickListener(this);
		convertView.setOnLongClickListener(this);
		holder.ibtnSpeak.setOnClickListener(this);
		holder.ibtnSpeak.setTag(holder);
		return convertView;
	}

	/**
	 * Stores ids as decimal strings, so id 12 is kept as "12"; contains and remove compare these
	 * strings.
	 */
	public List<String> editItemArray = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		Holder holder = (Holder) v.getTag();

		// Only the speak button has the id speak_now; a tap on the row view itself falls to the
		// default branch.
		switch (v.getId()) {
		case R.id.speak_now:
			// Prefers the kanji text; an empty kanji field falls back to the word. QUEUE_FLUSH
			// drops whatever is still being spoken.
			if(!holder.tvKanji.getText().toString().equals("")) {
				mTextToSpeak.speak(holder.tvKanji.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
			}else {
				mTextToSpeak.speak(holder.tvWord.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
			}
			break;
		default:
			Intent i = new Intent(mContext, SomatomeKotobaDetailActivity.class);
			// Passes the row index, which points into the list sent with KOTOBA_KEY_DETAIL.
			i.putExtra(ConfigLib.KOTOBA_KEY_DETAIL_ID, holder.position);
			i.putExtra(ConfigLib.BOOKTYPE_INTENT_KEY, ConfigLib.BOOKTYPE_INTENT_SOMATOME);
			// The cast requires the list to be an ArrayList at runtime, otherwise it throws
			// ClassCastException. The result comes back to the activity with request code 1.
			i.putParcelableArrayListExtra(ConfigLib.KOTOBA_KEY_DETAIL, (ArrayList) mKotobaDtoList);
			mActivity.startActivityForResult(i, 1);
			break;
		}
	}

	/**
	 * Created in the constructor and used only by the speak button.
	 */
	public TextToSpeech mTextToSpeak;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Holder holder = (Holder) buttonView.getTag();
		// Reads the checkbox state from the holder; this matches isChecked, since the holder's
		// checkbox is the view that fired.
		if(holder.tvBookmart.isChecked()) {
			// getView's setChecked also lands here, so an id already ticked is not added twice.
			if(!editItemArray.contains(String.valueOf(holder.kotoba.id))) {
				editItemArray.add(String.valueOf(holder.kotoba.id));
			}
		}else {
			// remove(Object) drops the matching string if present and does nothing otherwise.
			editItemArray.remove(String.valueOf(holder.kotoba.id));
		}
	}

	/**
	 * Builds a custom untitled dialog for one word; its texts and button actions follow mType.
	 */
	private void showDialog(final Holder holder) {
		String mes = "";
		String btnOK = "";
		String btnCancel = "";
		if (mType == 0) {
			mes = "Chuyển ra danh sách từ đang học?";
			btnOK = "Chuyển";
			btnCancel = "Không";
		} else if (mType == 1) {
			mes = "Chuyển vào danh sách từ đã thuộc?";
			btnOK = "Chuyển";
			btnCancel = "Chuyển Ra Bookmark";
		} else if (mType == 2) {
			mes = "Chuyển vào danh sách từ đang học?";
			btnOK = "Chuyển";
			btnCancel = "Không";
		}
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// The content view is set before the findViewById calls below, which would return null
		// without it.
		dialog.setContentView(R.layout.dialog_alert_view);
		dialog.setCancelable(true);
		dialog.show();
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText(mes);

		TextView btn = (TextView) dialog.findViewById(R.id.btnOk);
		btn.setText(btnOK);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Types 0 and 2 write the same values, so the word is marked learning and
				// unbookmarked. Type 1 marks it remembered.
				if (mType == 0) {
					holder.kotoba.isremember = 0;
					holder.kotoba.bookmark = 0;
					holder.kotoba.isLearn = 1;
				} else if (mType == 1) {
					holder.kotoba.isremember = 1;
					holder.kotoba.bookmark = 0;
					holder.kotoba.isLearn = 0;
				} else if (mType == 2) {
					holder.kotoba.isremember = 0;
					holder.kotoba.bookmark = 0;
					holder.kotoba.isLearn = 1;
				}
				// Only the item object and the database change here; the list and its rows are not
				// redrawn.
				mDb.updateSomatomeKotobaTable(holder.kotoba);
				dialog.dismiss();
			}
		});

		btn = (TextView) dialog.findViewById(R.id.btnCancel);
		btn.setText(btnCancel);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only type 1 gives the second button an action, which moves the word to
				// bookmarks; for other types it just closes the dialog.
				if (mType == 1) {
					holder.kotoba.isremember = 0;
					holder.kotoba.bookmark = 1;
					holder.kotoba.isLearn = 0;
					mDb.updateSomatomeKotobaTable(holder.kotoba);
				}
				dialog.dismiss();
			}
		});
	}
}
