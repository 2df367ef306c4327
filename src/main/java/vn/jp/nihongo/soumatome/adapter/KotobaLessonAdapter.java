/*
 * Lists a lesson's vocabulary in two modes switched by setEdit. Normal mode shows a speak button,
 * opens the detail screen on tap and offers a move dialog on long press. Edit mode shows
 * checkboxes, and the ids of ticked words collect in editItemArray. One Holder is set as the tag
 * of the row, the speak button and the checkbox, so every callback reaches the bound word through
 * its view's tag. mType decides the dialog texts and which remember, bookmark and learn flags a
 * move writes to the database.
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
import vn.jp.nihongo.soumatome.activity.BaseActivity;
import vn.jp.nihongo.soumatome.activity.KotobaDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class KotobaLessonAdapter extends BaseAdapter implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {

	Context mContext;
	Activity mActivity;
	List<KotobaDto> mKotobaDtoList;
	DatabaseAccess mDb;
	/**
	 * Engine started in the constructor; speak taps hand it to the host activity's setSpeak
	 * together with the word text.
	 */
	public TextToSpeech mTextToSpeak;
	/**
	 * Selects the dialog variant. Values 0, 1 and 2 have texts and flag changes; any other value
	 * gives empty texts and an OK button that saves the word unchanged.
	 */
	int mType = 0;
	boolean mIsEdit = false;

	public KotobaLessonAdapter(Activity activity,
			List<KotobaDto> kotobaDtoList, DatabaseAccess db, int type) {
		this.mActivity = activity;
		// The application context is used for the speech engine and intents. The activity itself
		// is kept for startActivityForResult, dialogs and the BaseActivity cast.
		this.mContext = mActivity.getApplicationContext();
		this.mDb = db;
		this.mKotobaDtoList = kotobaDtoList;
		this.mType = type;
		this.mTextToSpeak = new TextToSpeech(mContext,
				new TextToSpeech.OnInitListener() {
					@Override
					public void onInit(int status) {
						// Japanese is set only when initialisation did not report ERROR. Until
						// onInit runs, this code has set no language on the engine.
						if (status != TextToSpeech.ERROR) {
							mTextToSpeak.setLanguage(Locale.JAPANESE);
						}
					}
				});

	}

	/**
	 * Ids are kept as strings, so lookups use String.valueOf(id). remove(String) also removes by
	 * value, not by index.
	 */
	public List<String> editItemArray = new ArrayList<String>();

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
		showDialog((Holder) v.getTag());
		return true;
	}

	/**
	 * Only stores the flag; rows switch mode the next time getView runs for them, such as after
	 * notifyDataSetChanged.
	 */
	public void setEdit(boolean isEdit) {
		this.mIsEdit = isEdit;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder;
		if (view == null) {
			holder = new Holder();
			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(
					R.layout.kotoba_list_item, null);
			holder.tvWord = (TextView) view.findViewById(R.id.word);
			holder.tvWordDetail = (TextView) view.findViewById(R.id.word_detail);
			holder.tvKanji = (TextView) view.findViewById(R.id.kanji);
			holder.tvMean = (TextView) view.findViewById(R.id.mean);
			holder.tvCount = (TextView) view.findViewById(R.id.leftcount);
			holder.tvBookmart = (CheckBox) view.findViewById(R.id.bookmart);
			holder.ibtnSpeak = (ImageButton) view.findViewById(R.id.speak_now);
			holder.tvBookmart.setOnCheckedChangeListener(this);
			holder.tvBookmart.setTag(holder);
			holder.tvWord.setTag(holder);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.kotoba = mKotobaDtoList.get(position);
		// Edit mode and the speak button exclude each other: only one of the two controls is
		// visible per row.
		if (mIsEdit) {
			holder.ibtnSpeak.setVisibility(View.GONE);
			holder.tvBookmart.setVisibility(View.VISIBLE);
		} else {
			holder.ibtnSpeak.setVisibility(View.VISIBLE);
			holder.tvBookmart.setVisibility(View.GONE);
		}
		if (holder.kotoba != null) {
			holder.tvWord.setText(holder.kotoba.word);
			holder.tvKanji.setText(holder.kotoba.kanji);
			holder.tvMean.setText(holder.kotoba.mean);
			// The tick comes from editItemArray, not from the word, so a tick stays with its word
			// when rows are recycled during scrolling.
			if (editItemArray.contains(String.valueOf(holder.kotoba.id))) {
				holder.tvBookmart.setChecked(true);
			} else {
				holder.tvBookmart.setChecked(false);
			}
			// worddetail may be null and is then shown as empty text, which also clears text left
			// by the recycled row.
			if (holder.kotoba.worddetail != null) {
				holder.tvWordDetail.setText(holder.kotoba.worddetail);
			} else {
				holder.tvWordDetail.setText("");
			}

			holder.position = position;
			holder.tvCount.setText(String.valueOf(position + 1));
		}

		// Listeners and tags are set again on every bind. The speak button carries the same
		// holder, so onClick tells it apart only by its id.
		view.setTag(holder);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		holder.ibtnSpeak.setOnClickListener(this);
		holder.ibtnSpeak.setTag(holder);
		return view;
	}

	public void onClick(View v) {

		Holder holder = (Holder) v.getTag();
		switch (v.getId()) {
		case R.id.speak_now:
			if (holder.tvKanji.getText().toString().equals(""))
				((BaseActivity) mActivity).setSpeak(mTextToSpeak, holder.tvWord
						.getText().toString());
			else
				((BaseActivity) mActivity).setSpeak(mTextToSpeak, holder.tvWord
						.getText().toString());
			break;

		default:
			// In edit mode a row tap does nothing, which leaves the checkbox as the way to select.
			if (!mIsEdit) {
				Intent intent = new Intent(mContext, KotobaDetailActivity.class);
				intent.putExtra(ConfigLib.BOOKTYPE_INTENT_KEY,
						ConfigLib.BOOKTYPE_INTENT_MINANO);
				intent.putExtra(ConfigLib.KOTOBA_KEY_DETAIL_ID,
						holder.position);
				// The cast requires the list to be an ArrayList, or it throws ClassCastException.
				// The detail screen gets the whole list plus the tapped position: position 3 opens
				// on the fourth word, with request code 1.
				intent.putParcelableArrayListExtra(ConfigLib.KOTOBA_KEY_DETAIL,
						(ArrayList<KotobaDto>) mKotobaDtoList);
				mActivity.startActivityForResult(intent, 1);
			}
			break;
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Holder holder = (Holder) buttonView.getTag();
		if (holder.tvBookmart.isChecked()) {
			// getView's setChecked also lands here, so an id already ticked is not added twice.
			if (!editItemArray.contains(String.valueOf(holder.kotoba.id))) {
				editItemArray.add(String.valueOf(holder.kotoba.id));
			}
		} else {
			// Unticking removes the id string; an id that is not in the list is ignored.
			editItemArray.remove(String.valueOf(holder.kotoba.id));
		}
	}

	/**
	 * Per-row cache of views plus the bound word and its list position, which the detail intent
	 * uses.
	 */
	private static class Holder {
		KotobaDto kotoba;
		CheckBox tvBookmart;
		ImageButton ibtnSpeak;
		TextView tvWord;
		TextView tvWordDetail;
		TextView tvKanji;
		TextView tvMean;
		TextView tvCount;
		int position;
	}

	/**
	 * Builds a move dialog for one word. Types 0 and 2 move it to learning (isLearn 1, the others
	 * 0). Type 1's OK marks it remembered, and type 1's cancel button bookmarks it instead.
	 */
	private void showDialog(final Holder holder) {
		String message = "";
		String btnCancel = "";
		String btnOk = "";
		if (mType == 0) {
			message = "Chuyển ra danh sách từ đang học?";
			btnOk = "Chuyển";
			btnCancel = "Không";
		} else if (mType == 1) {
			message = "Chuyển vào danh sách từ đã thuộc?";
			btnOk = "Chuyển";
			btnCancel = "Chuyển Ra Bookmark";
		} else if (mType == 2) {
			message = "Chuyển vào danh sách từ đang học?";
			btnOk = "Chuyển";
			btnCancel = "Không";
		}

		// Title removed and window background made transparent, so only the custom layout is
		// visible.
		final Dialog dialog = new Dialog(mActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window background is transparent, so only the custom layout's own background
		// shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_alert_view);
		dialog.setCancelable(true);
		dialog.show();

		// The views are looked up after show; setContentView has already inflated them, so
		// findViewById finds them.
		TextView tvMess = (TextView) dialog.findViewById(R.id.message);
		tvMess.setText(message);
		TextView tvOk = (TextView) dialog.findViewById(R.id.btnOk);
		tvOk.setText(btnOk);

		tvOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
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
				// The word object in the adapter's list is changed in place and then persisted, so
				// the list holds the new flags without a reload.
				mDb.updateKotobaTable(holder.kotoba);
				dialog.dismiss();
			}
		});

		TextView tvCancel = (TextView) dialog.findViewById(R.id.btnCancel);
		tvCancel.setText(btnCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only type 1 writes on cancel; for any other type, cancel just closes the dialog.
				if (mType == 1) {
					holder.kotoba.isremember = 0;
					holder.kotoba.bookmark = 1;
					holder.kotoba.isLearn = 0;
					mDb.updateKotobaTable(holder.kotoba);
				}
				dialog.dismiss();
			}
		});

	}
}
