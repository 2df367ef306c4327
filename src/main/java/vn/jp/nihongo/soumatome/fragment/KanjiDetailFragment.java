/*
 * Shows one kanji page of a pager: its image, readings, meaning, a count and a bookmark checkbox.
 * newInstance puts the position in the arguments, onCreate clamps it to the activity's mListKanji,
 * and onCreateView reads that entry and fills the views according to three display preferences.
 * Toggling the checkbox updates the entry's bookmarked flag, saves the row through DatabaseAccess
 * and shows a toast above the box.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.KanjiDetailActivity;
import vn.jp.nihongo.soumatome.activity.MemoKotobaActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KanjiFullDto;
import vn.jp.nihongo.soumatome.dblib.DbCommon;
import vn.jp.nihongo.soumatome.gifimagelib.GifDecoderView;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;

/**
 * One kanji page in the pager, backed by the activity's mListKanji at position.
 */
public class KanjiDetailFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private int position;
	public KanjiFullDto mKanji;
	private DatabaseAccess mDb;
	ImageView mImvPlay;
	GifDecoderView mGifDecoderView;
	InputStream mInputStream;
	CheckBox mCheck;
	Toast message;
	public String mIdDetail;

	private static final String ARG_POSITION = "position";
	/**
	 * Static, shared by every page; each newInstance call overwrites it, so the counter shows the
	 * total from the latest call.
	 */
	static int total = 0;

	public static KanjiDetailFragment newInstance(int position, int total) {
		KanjiDetailFragment f = new KanjiDetailFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		f.setArguments(args);
		KanjiDetailFragment.total = total;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getArguments().getInt(ARG_POSITION);
		// Keeps position inside the list: with 5 kanji a position of 7 becomes 4, and an empty
		// list gives 0.
		if (position >= ((KanjiDetailActivity) getActivity()).mListKanji.size()) {
			position = Math.max(((KanjiDetailActivity) getActivity()).mListKanji.size() - 1, 0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Each display flag defaults to true when no preference is stored.
		boolean amHan = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMHAN, true);
		boolean amNhat = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KANJI_DISPLAY_AMNHAT, true);
		boolean hanViet = Common.getBoolSharedPreferences(getActivity(), ConfigLib.SHARED_PREFE_KANJI_DISPLAY_HANVIET, true);

		View view = inflater.inflate(R.layout.fragment_kanji_detail, container, false);

		TextView pgNum = (TextView) view.findViewById(R.id.page_num);
		pgNum.setText((position + 1) + "/" + total);

		mDb = new DatabaseAccess(getActivity());
		mKanji = ((KanjiDetailActivity) getActivity()).mListKanji.get(position);

		mImvPlay = (ImageView) view.findViewById(R.id.play_gif);
		ImageView imvUse = (ImageView) view.findViewById(R.id.imv_use);
		imvUse.setOnClickListener(this);
		mImvPlay.setOnClickListener(this);
		// The same bytes serve twice: decoded as a bitmap for the still image, and streamed into
		// the GIF decoder for playback.
		mInputStream = new ByteArrayInputStream(mKanji.images);
		mGifDecoderView = (GifDecoderView) view.findViewById(R.id.kanji_word);
		mGifDecoderView.setImageBitmap(BitmapFactory.decodeByteArray(mKanji.images, 0, mKanji.images.length));
		mGifDecoderView.initGifDecoder(this, mInputStream);

		TextView tvHanViet = (TextView) view.findViewById(R.id.hanviet);

		if (hanViet) {
			tvHanViet.setText(mKanji.hanviet);
		}
		// The amHan flag shows or hides the image view; hiding uses INVISIBLE, so the layout keeps
		// its space.
		if (amHan) {
			mGifDecoderView.setVisibility(View.VISIBLE);
		} else {
			mGifDecoderView.setVisibility(View.INVISIBLE);
		}
		// With amNhat set, both onyomi and kunyomi are written; otherwise both views keep their
		// layout text.
		if (amNhat) {
			TextView amNhatText = (TextView) view.findViewById(R.id.am_nhat);
			amNhatText.setText(mKanji.onyomi);

			TextView amHanText = (TextView) view.findViewById(R.id.am_han);
			amHanText.setText(mKanji.kunyomi);
		}

		TextView count = (TextView) view.findViewById(R.id.count_of_word);

		count.setText(String.valueOf(mKanji.sonet));

		TextView tvMean = (TextView) view.findViewById(R.id.mean);

		tvMean.setText(mKanji.meaning);

		mCheck = (CheckBox) view.findViewById(R.id.check);

		// The box is set from the stored flag before the listener is attached, so restoring it
		// neither saves nor shows a toast.
		if (mKanji.bookmarked == 1) {
			mCheck.setChecked(true);
		} else {
			mCheck.setChecked(false);
		}
		mCheck.setOnCheckedChangeListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imv_use:
			case 5:
				// Opens MemoKotobaActivity with bookmark key 5 and this kanji as the search text.
				Intent intent = new Intent(getActivity(), MemoKotobaActivity.class);
				intent.putExtra(ConfigLib.BOOKMARK_INTENT_KEY, 5);
				intent.putExtra(ConfigLib.KOTOBA_KEY_SEARCH, mKanji.kanji);
				startActivity(intent);
				break;

			case R.id.play_gif:
				// Hides the play image before playback starts.
				setEnablePlayButton(true);
				mGifDecoderView.playOneTimeGif();
				break;

			default:
				break;

		}

	}

	/**
	 * true hides the play image and false shows it again.
	 */
	public void setEnablePlayButton(boolean enable) {
		if (enable) {
			mImvPlay.setVisibility(View.INVISIBLE);
		} else {
			mImvPlay.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Changes the in-memory entry first, then writes the whole row, so the activity's list and the
	 * database agree.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			mKanji.bookmarked = 1;
			toastMessage(button, "Đã lưu bookmark");
		} else {
			mKanji.bookmarked = 0;
			toastMessage(button, "Đã gỡ bỏ bookmark");
		}

		mDb.updateKanjiTable(mKanji);

	}

	/**
	 * Cancels the previous toast first, so quick toggles replace the message instead of queueing
	 * it.
	 */
	private void toastMessage(View view, String textToast) {
		if (message != null) {
			message.cancel();
		}
		message = DbCommon.displayToastAboveButton(getActivity(), message, view, textToast);

	}
}
