/*
 * Base screen for paging through vocabulary entries in a ViewPager, with auto-play, text-to-speech
 * and four display toggles. onCreate attaches listeners to widget fields that must already be
 * assigned, restores the checkboxes from shared preferences, reads the entry id from the intent
 * and then calls initDetailData. The play and speak buttons keep their on/off state in view tags,
 * which setTagPlay and setTagSpeak flip. Auto-play drives a Timer that advances the pager on the
 * UI thread, and both the Timer and the TextToSpeech engine are released in onDestroy.
 */
package vn.jp.nihongo.soumatome.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import vn.jp.nihongo.soumatome.R;
import vn.jp.nihongo.soumatome.adapter.KotobaDetailAdapter;
import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.db.dto.KotobaDto;
import vn.jp.nihongo.soumatome.db.dto.SomatomeKotobaDto;
import vn.jp.nihongo.soumatome.util.Common;
import vn.jp.nihongo.soumatome.util.ConfigLib;
import vn.jp.nihongo.soumatome.util.ObjectCallback;

public class BaseKotobaDetailActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
    public DatabaseAccess mDb;
    public KotobaDetailAdapter mAdapter;
    // Declare variable -- ImageButton
    public ImageButton btnBackward, btnPlay, btnForward, mImbSpeak;
    ImageButton randomButton;
    // Declare variable -- CheckBox
    public CheckBox mKanji, mMean, mWord, mEnglish;
    // Declare variable -- AudioManager
    public AudioManager mAudioManager;
    // Declare variable -- TextToSpeech
    public TextToSpeech mTextToSpeak;
    // Declare variable -- ViewPage and Timer
    public ViewPager mKotobaPager;
    /**
     * Set only while auto-play is on; it is replaced on each switch-on, and cancelled on
     * switch-off and in onDestroy.
     */
    public Timer mSwipeTimer;
    // Declare variable -- integer
    public int mIdDetail;
    // Declare variable -- boolean
    public boolean mIsEdit = false;
    // Declare variable -- String
    public static final String TAG_ON = "ON";
    public static final String TAG_OFF = "OFF";

    public String mType = "";
    // -- other variables
    public List<KotobaDto> mListKotoba = new ArrayList<KotobaDto>();

    public List<SomatomeKotobaDto> mListSomatomeKotoba = new ArrayList<SomatomeKotobaDto>();
    public String mCurrentText = "";

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set only once the engine reports it did not fail to start; the listener
        // runs later, after this assignment has completed.
        mTextToSpeak = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    mTextToSpeak.setLanguage(Locale.JAPANESE);
                }
            }
        });
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        ImageButton imgBtnBack = (ImageButton) findViewById(R.id.btn_back);
        imgBtnBack.setOnClickListener(this);
        // btnPlay, btnForward, btnBackward, randomButton, the four checkboxes, mKotobaPager and
        // mImbSpeak are dereferenced here, so they must be non-null before super.onCreate reaches
        // this point.
        btnPlay.setOnClickListener(this);
        btnForward.setOnClickListener(this);
        btnBackward.setOnClickListener(this);
        btnPlay.setTag(TAG_OFF);
        ImageButton imgBtnSetting = (ImageButton) findViewById(R.id.btn_setting);
        imgBtnSetting.setImageResource(R.drawable.edit_icon_new);
        imgBtnSetting.setOnClickListener(this);
        imgBtnSetting.setVisibility(View.VISIBLE);
        randomButton.setImageResource(R.drawable.random);
        randomButton.setOnClickListener(this);

        // Each listener is attached before setChecked, so a restored value that differs from the
        // widget's current state fires onCheckedChanged, which writes the same value back to
        // preferences; the pager refresh there is skipped while mAdapter is still null.
        mMean.setOnCheckedChangeListener(this);
        mMean.setChecked(Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_MEAN, true));
        mKanji.setOnCheckedChangeListener(this);
        mKanji.setChecked(Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_KANJI, true));
        mWord.setOnCheckedChangeListener(this);
        mWord.setChecked(Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_WORD, true));
        mEnglish.setOnCheckedChangeListener(this);
        mEnglish.setChecked(Common.getBoolSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ENGLISH, true));
        mKotobaPager.setOnPageChangeListener(this);

        // The id defaults to 0 when the intent has no such extra.
        mIdDetail = getIntent().getIntExtra(ConfigLib.KOTOBA_KEY_DETAIL_ID, 0);
        mImbSpeak.setOnClickListener(this);
        mImbSpeak.setVisibility(View.VISIBLE);
        mImbSpeak.setTag(TAG_OFF);
        // Runs last, after every widget and the entry id are ready.
        initDetailData();
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from reaching the pager after the activity is
        // gone.
        if (mSwipeTimer != null) {
            mSwipeTimer.cancel();
        }
        if (mTextToSpeak != null) {
            mTextToSpeak.stop();
            mTextToSpeak.shutdown();
        }
        super.onDestroy();
    }

    // Toggle auto-play: swipe to the next word every 4 seconds while on
    public void setTagPlay() {
        // The tag is compared with equals, so it must be non-null; onCreate sets it to TAG_OFF.
        if (btnPlay.getTag().equals(TAG_ON)) {
            btnPlay.setTag(TAG_OFF);
            btnPlay.setImageResource(R.drawable.btn_play);
            if (mSwipeTimer != null) {
                mSwipeTimer.cancel();
            }
        } else {
            btnPlay.setTag(TAG_ON);
            btnPlay.setImageResource(R.drawable.img_btn_pause_pressed);
            // Read text
            if (mImbSpeak.getTag().equals(TAG_ON)) {
                // getCurrentWord is expected to fill mCurrentText before it is spoken; QUEUE_FLUSH
                // drops anything still being read.
                getCurrentWord();
                mTextToSpeak.speak(mCurrentText, TextToSpeech.QUEUE_FLUSH, null);
            }

            // Timer
            mSwipeTimer = new Timer();
            mSwipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the pager is moved on the UI
                    // thread; the tag is checked again because a tick may already be queued when
                    // play is switched off.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (btnPlay.getTag().equals(TAG_ON)) {
                                mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() + 1);
                            }
                        }
                    });
                }
            }, 1, 4000);
        }
    }

    private void ttsUnder20(String text) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
        mTextToSpeak.speak(text, TextToSpeech.QUEUE_FLUSH, map);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void ttsGreater21(String text) {
        String utteranceId = this.hashCode() + "";
        mTextToSpeak.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
    }

    // Setting image
    public void setTagSpeak() {
        if (mImbSpeak.getTag().equals(TAG_ON)) {
            mImbSpeak.setTag(TAG_OFF);
            mImbSpeak.setImageResource(R.drawable.speak_off);
        } else {
            mImbSpeak.setTag(TAG_ON);
            mImbSpeak.setImageResource(R.drawable.speak_on);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    /**
     * Called at the end of onCreate, once mIdDetail and all listeners are set.
     */
    public void initDetailData() {
    }

    /**
     * Called by setTagPlay just before mCurrentText is spoken.
     */
    public void getCurrentWord() {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.check_display_english:
                Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_ENGLISH, isChecked);
                break;

            case R.id.check_display_kanji:
                Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_KANJI, isChecked);
                break;

            case R.id.check_display_mean:
                Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_MEAN, isChecked);
                break;

            case R.id.check_display_word:
                Common.saveSharedPreferences(this, ConfigLib.SHARED_PREFE_KOTOBA_DISPLAY_WORD, isChecked);
                break;

            default:
                break;
        }
        // The pager index is saved first because setAdapter moves the pager back to the first
        // page; re-setting the adapter makes every page redraw with the new display setting, and
        // the saved index then restores the position.
        if (mKotobaPager != null && mAdapter != null) {
            int currentIndex = mKotobaPager.getCurrentItem();
            mAdapter.notifyDataSetChanged();
            mKotobaPager.setAdapter(mAdapter);
            mKotobaPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are consumed here; each key-down moves the music stream by one step, and the
        // key-up only is consumed. The flags are 0, so no system volume panel is shown.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            // Media previous/next keys step the pager by one page; the event is still passed on to
            // super.
            mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() - 1);
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            mKotobaPager.setCurrentItem(mKotobaPager.getCurrentItem() + 1);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Called by showEditKotobaDialog after the dialog layout is set and shown, so the dialog's
     * views can be looked up here.
     */
    public void setContentDialog(Dialog dialog) {
    }

    public void sortList() {
    }

    public void showEditKotobaDialog(Context context, final ObjectCallback objCallback) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_kotoba_add_view);
        // Not cancelable, so back or an outside tap will not close it; only controls inside the
        // dialog can.
        dialog.setCancelable(false);
        dialog.show();
        setContentDialog(dialog);
    }
}
