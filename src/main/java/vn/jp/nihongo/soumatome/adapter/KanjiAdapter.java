/*
 * Lists kanji for KanjiActivity, each row showing the character in a bundled font, its hanviet
 * reading, and either a bookmark icon or, in delete mode, a selection checkbox. Delete mode is
 * read from the tag on the activity's mBtnSearch at every bind and click, and checked kanji are
 * collected in the activity's mDeleteList. The screen type chooses which flag the icon reflects
 * and toggles, and what the long-press dialog moves the kanji to; every change is written through
 * updateKanjiTable. Outside delete mode, a row tap opens KanjiDetailActivity at that position with
 * the query and the page index.
 */
package vn.jp.nihongo.soumatome.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.KanjiActivity;
import vn.jp.nihongo.soumatome.activity.KanjiDetailActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

/**
 * 
 * adapter for list kanji
 *
 */
public class KanjiAdapter extends BaseAdapter implements View.OnClickListener,View.OnLongClickListener {

	List<KanjiFullDto> mKanjiList;

	Context mContext;
	DatabaseAccess mDb;
	/**
	 * The same object as mContext, cast once, so construction throws ClassCastException unless the
	 * context is a KanjiActivity.
	 */
	KanjiActivity mActivity;

	/**
	 * Loaded once per adapter from the bundled asset font and applied to every kanji row.
	 */
	Typeface mTypeface;
	/**
	 * Compared against 3, 4 and 5 below. Types 3 and 5 drive the icon, and types 3 and 4 choose
	 * the dialog text and its result.
	 */
	int mScreenType;
	String mQuery;
	int mPageIndex;

	public KanjiAdapter(Context context, List<KanjiFullDto> kanjiList, DatabaseAccess db, String query, int pageIndex, int screenType) {
		mContext = context;
		mActivity = (KanjiActivity)context;
		mDb = db;
		mKanjiList = kanjiList;
		mTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/hgrskp.ttf");
		mQuery = query;
		mPageIndex = pageIndex;

		mScreenType = screenType;
	}

	@Override
	public int getCount() {
		return mKanjiList.size();
	}

	@Override
	public boolean onLongClick(View view) {
		final Holder holder = (Holder) view.getTag();
		showDialog(holder);
		// Consumed, so the row's click handler does not also run on release.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.kanji_list_item, null);
			holder.tvBookmart = (ImageView) layout.findViewById(R.id.kanji_bookmart);
			holder.tvWord = (TextView) layout.findViewById(R.id.kanji_word);
			holder.cbSelect = (CheckBox) layout.findViewById(R.id.kanji_check);
			holder.tvKanji = (TextView) layout.findViewById(R.id.tv_kanji);
			view = layout;
			view.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
			view = convertView;
		}
		holder.position = position;
		holder.kanji = mKanjiList.get(position);

		// The search button's tag doubles as the delete-mode flag; it must not be null, or equals
		// throws.
		Object tag = mActivity.mBtnSearch.getTag();
		if(tag.equals(KanjiActivity.TAG_DELETE_ON))
		{
			holder.cbSelect.setVisibility(View.VISIBLE);
			holder.tvBookmart.setVisibility(View.GONE);

			// The checkbox state comes from mDeleteList, not from the recycled view, so checks
			// follow the kanji when rows are reused.
			if(mActivity.mDeleteList.containsKey(holder.kanji.kanji))
			{
				holder.cbSelect.setChecked(true);
			}else holder.cbSelect.setChecked(false);

		}else 
		{
			holder.cbSelect.setVisibility(View.GONE);
			holder.tvBookmart.setVisibility(View.VISIBLE);
		}
		holder.cbSelect.setOnClickListener(this);

		// Other screen types leave the icon image as the layout or the row's previous use set it.
		if(mScreenType == 5){
			setCheckIcon(holder.tvBookmart, holder.kanji.bookmarked);
		}else if(mScreenType == 3){
            setCheckIcon(holder.tvBookmart, holder.kanji.isLearn);
        }
		
		holder.tvKanji.setText(holder.kanji.kanji);			
		holder.tvKanji.setTypeface(mTypeface);


		holder.tvWord.setText(holder.kanji.hanviet);
		holder.tvBookmart.setOnClickListener(this);

		// This runs after the delete-mode branch, so it shows the icon only outside delete mode.
		// INVISIBLE keeps the icon's space in the layout.
		if(holder.kanji.isremember == 1)
		{
			holder.tvBookmart.setVisibility(View.INVISIBLE);
			
		}else if(!tag.equals(KanjiActivity.TAG_DELETE_ON)) holder.tvBookmart.setVisibility(View.VISIBLE);
		// All three views share one holder, so any click finds the current kanji and position
		// through the tag.
		holder.tvBookmart.setTag(holder);
		holder.cbSelect.setTag(holder);
		view.setTag(holder);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);

		return view;
	}

	@Override
	public void onClick(View view) {
		Holder holder = (Holder) view.getTag();
		switch (view.getId()) {		
		case R.id.kanji_bookmart:
			// Example: with bookmarked 0 and isLearn 1, a tap gives bookmarked 1, isLearn 0 and an
			// unchecked icon.
			if(mScreenType == 3)
			{
				// Type 3 flips both flags and the icon follows isLearn.
				holder.kanji.bookmarked = holder.kanji.bookmarked == 0?1:0;
				holder.kanji.isLearn = holder.kanji.isLearn == 1?0:1;
				//set for ui
				setCheckIcon(holder.tvBookmart, holder.kanji.isLearn);
			}else if(mScreenType == 5){
				// Here the icon follows bookmarked: bookmarked 1 and isLearn 0 become 0 and 1,
				// which shows the unchecked icon.
				holder.kanji.bookmarked = holder.kanji.bookmarked == 1?0:1;
                holder.kanji.isLearn = holder.kanji.isLearn == 0?1:0;
                //set for ui
				setCheckIcon(holder.tvBookmart, holder.kanji.bookmarked);
            }
			// Saved even when the screen type matched neither branch and nothing changed.
			mDb.updateKanjiTable(holder.kanji);

			break;
		case R.id.kanji_check:
			// The map is keyed and valued by the kanji string, so a character appears in it at
			// most once.
			if(holder.cbSelect.isChecked()){
				if (!mActivity.mDeleteList.containsKey(holder.kanji.kanji))
					mActivity.mDeleteList.put(holder.kanji.kanji, holder.kanji.kanji);
			}else
			{
				if (mActivity.mDeleteList.containsKey(holder.kanji.kanji))
					mActivity.mDeleteList.remove(holder.kanji.kanji);
			}
			break;
		// Reached by the row itself; in delete mode, taps are left to the checkbox.
		default:	
			Object tag = mActivity.mBtnSearch.getTag();
			if(tag.equals(KanjiActivity.TAG_DELETE_ON))
			{
				return;
			}else {
				Intent intent = new Intent(mContext,KanjiDetailActivity.class);
				// The detail screen gets the position within this list alongside the query and the
				// page index this adapter was built with.
				intent.putExtra(ConfigLib.KANJI_KEY_POSITION, holder.position);
				intent.putExtra(ConfigLib.KANJI_KEY_QUERY_SEARCH, mQuery);
				intent.putExtra(ConfigLib.KANJI_KEY_PAGE_INDEX, mPageIndex);
				mContext.startActivity(intent);
			}	
		}
	}

	public void setCheckIcon(ImageView tvBookmart, int checked
			) {
		// Any non-zero value shows the checked icon.
		if (checked == 0) {
			tvBookmart.setImageResource(R.drawable.bullet_orange_icon_uncheck);
		} else {
			tvBookmart.setImageResource(R.drawable.bullet_orange_icon);
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private static class Holder {
		int position;
		KanjiFullDto kanji;
        TextView tvKanji;
		TextView tvWord;
		ImageView tvBookmart;
		CheckBox cbSelect;
	}

	/**
	 * show dialog
	 *
	 * @param holder
	 */
	private void showDialog(final Holder holder) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		String message, btnOk, btnCancel;

		// Type 3 asks whether the kanji is learnt, type 4 offers to move it out of the study list,
		// and other types offer to move it in.
		if(mScreenType == 3){
			message = "Bạn đã thuộc từ này? ";
			btnOk = "Thuộc";
			btnCancel = "Chưa";
		}else if(mScreenType == 4){
			message = "Chuyển ra danh sách từ học?";
			btnOk = "Chuyển";
			btnCancel = "Không";
		}else {
			message = "Chuyển vào danh sách từ học?";
			btnOk = "Chuyển";
			btnCancel = "Không";
		}
		builder.setTitle("Xác nhận");
		builder.setMessage(message);
		// The user sees a plain Dialog with a custom untitled layout and a transparent background.
		// It is shown before its views are looked up and filled.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_alert_view);

		dialog.setCancelable(true);
		dialog.show();

		TextView message1 = (TextView)dialog.findViewById(R.id.message);
		message1.setText(message);
		TextView btnYes = (TextView) dialog.findViewById(R.id.btnOk);
		btnYes.setText(btnOk);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 3 marks the kanji remembered and clears both other flags. Every other type,
				// type 4 included, clears remembered and bookmarked and sets isLearn.
				if(mScreenType == 3){
					holder.kanji.isremember = 1;
					holder.kanji.bookmarked = 0;
					holder.kanji.isLearn = 0;
				}else if(mScreenType == 4){
					holder.kanji.isremember = 0;
					holder.kanji.bookmarked = 0;
					holder.kanji.isLearn = 1;
				}else {
					holder.kanji.isremember = 0;
					holder.kanji.bookmarked = 0;
					holder.kanji.isLearn = 1;
				}
				// Saved only on confirm; cancel just closes the dialog.
				mDb.updateKanjiTable(holder.kanji);
				dialog.dismiss();

			}
		});
		TextView btnNo = (TextView)dialog.findViewById(R.id.btnCancel);
		btnNo.setText(btnCancel);
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
}
