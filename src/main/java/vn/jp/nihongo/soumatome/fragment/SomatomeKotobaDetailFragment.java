/*
 * Shows one somatome vocabulary entry on a detail page built by BaseKotobaDetailFragment.
 * setDetailData takes the entry at this page's position from the host activity's
 * mListSomatomeKotoba and fills the inherited views according to the inherited display flags. The
 * check button flips the bookmark and writes the entry back through DatabaseAccess. Tapping a word
 * that has a kanji opens KanjiSearchActivity with that kanji.
 */
package vn.jp.nihongo.soumatome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.activity.BaseKotobaDetailActivity;
import vn.jp.nihongo.soumatome.activity.KanjiSearchActivity;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.ConfigLib;

public class SomatomeKotobaDetailFragment extends BaseKotobaDetailFragment implements View.OnClickListener {

    public static SomatomeKotobaDetailFragment newInstance(int position,
                                                           int total, String type) {
        SomatomeKotobaDetailFragment f = new SomatomeKotobaDetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TYPE, type);
        f.setArguments(args);
        // The total is kept in mTotal rather than in the arguments bundle.
        mTotal = total;
        return f;
    }

    SomatomeKotobaDto kotoba;

    @Override
    public void setDetailData() {
        super.setDetailData();
        // mDb is created here, so the database write in onClick relies on setDetailData having run
        // first.
        mDb = new DatabaseAccess(getActivity());

        kotoba = (((BaseKotobaDetailActivity)getActivity()).mListSomatomeKotoba.get(position));
        String groupName = "";

        // isdooshi 1, 2 and 3 give the group labels I, II and III; any other value leaves the
        // label empty.
        if (kotoba.isdooshi == 1) {
            groupName = "（ I ）";
        } else if (kotoba.isdooshi == 2) {
            groupName = "（ II ）";
        } else if (kotoba.isdooshi == 3) {
            groupName = "（ III ）";
        }
        if (kotoba.isremember == 1) {
            mImvCheck.setVisibility(View.INVISIBLE);
        } else {
            mImvCheck.setVisibility(View.VISIBLE);
        }
        mTvGroup.setText(groupName);
        // The search click and the tag are attached only when the entry has a non-empty kanji;
        // otherwise the plain word is shown.
        if (wordDisplay) {
            if (kotoba.kanji != null && !kotoba.kanji.equals("")) {
                mTvWord.setText(kotoba.kanji);
                mTvWord.setOnClickListener(this);
                mTvWord.setTag(kotoba);
            } else {
                mTvWord.setText(kotoba.word);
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
        // The icon follows bookmark: 1 shows checkon, any other value checkoff.
        if (kotoba.bookmark == 1) {
            mImvCheck.setBackgroundResource(R.drawable.checkon);
        } else {
            mImvCheck.setBackgroundResource(R.drawable.checkoff);
        }
        mImvCheck.setOnClickListener(this);

        mImvCheck.setTag(kotoba);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // Both clickable views carry the entry in their tag, so the cast holds for the check and
        // word ids.
        SomatomeKotobaDto kotoba = (SomatomeKotobaDto) v.getTag();
        switch (v.getId()) {
            case R.id.check:
                // Flips 0 to 1 and any other value to 0, then writes the entry back before
                // redrawing the icon, so the screen matches the stored value.
                if (kotoba.bookmark == 0) {

                    kotoba.bookmark = 1;
                } else {
                    kotoba.bookmark = 0;
                }
                mDb.updateSomatomeKotobaTable(kotoba);

                if (kotoba.bookmark == 1) {
                    mImvCheck.setBackgroundResource(R.drawable.checkon);
                } else {
                    mImvCheck.setBackgroundResource(R.drawable.checkoff);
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
}
