/*
 * Groups static helpers used across screens: reading and writing one private SharedPreferences
 * file, sliding an EditText in or out, loading an ad, and building a guide dialog. Every
 * preference helper opens the file named by ConfigLib.SHARED_PREFE_KEY, so a value written by one
 * helper is visible to the others when key and type match. saveMenuIndex and getMenuIndex turn a
 * screen type into a key and then hand off to the int save and read helpers. setBoolean writes
 * with apply, which returns before the disk write, while the saveSharedPreferences overloads block
 * on commit.
 */
package vn.jp.nihongo.soumatome.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Common {

    /**
     * Every helper here opens the one private preferences file named by
     * ConfigLib.SHARED_PREFE_KEY. The save methods use commit, which writes on the calling
     * thread, and they ignore its result.
     */
    public static void saveSharedPreferences(Context ctx, String key, String value) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveSharedPreferences(Context ctx, String key, int value) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * value must not be null, because unboxing it for putBoolean throws NullPointerException.
     */
    public static void saveSharedPreferences(Context ctx, String key, Boolean value) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns defaultVal only when no entry exists for key; a stored empty string comes back as
     * is. An entry stored under the same key as an int or boolean makes getString throw
     * ClassCastException.
     */
    public static String getSharedPreferences(Context ctx, String key, String defaultVal) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        return setting.getString(key, defaultVal);
    }

    public static int getIntSharedPreferences(Context ctx, String key, int defaultValue) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        return setting.getInt(key, defaultValue);
    }

    public static boolean getBoolSharedPreferences(Context ctx, String key, boolean defaultVal) {
        SharedPreferences setting = ctx.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        return setting.getBoolean(key, defaultVal);
    }

    /**
     * Types 1, 2 and 3 each select their own key; any other type keeps the empty string as the
     * key, so all such types read and write one shared entry.
     */
    public static void saveMenuIndex(Context ctx, int type, int index) {
        String key = "";
        switch (type) {
            case 1:
                key = ConfigLib.SHARED_PREFE_MENU_KAIWA;
                break;
            case 2:
                key = ConfigLib.SHARED_PREFE_MENU_REIBUN;
                break;
            case 3:
                key = ConfigLib.SHARED_PREFE_MENU_BUNKEI;
                break;

            default:
                break;
        }

        saveSharedPreferences(ctx, key, index);
    }

    /**
     * Uses the same type-to-key mapping as saveMenuIndex and returns 1 when nothing was saved,
     * e.g. getMenuIndex(ctx, 2) before any saveMenuIndex(ctx, 2, ...) yields 1.
     */
    public static int getMenuIndex(Context context, int type) {
        String key = "";
        switch (type) {
            case 1:
                key = ConfigLib.SHARED_PREFE_MENU_KAIWA;
                break;
            case 2:
                key = ConfigLib.SHARED_PREFE_MENU_REIBUN;
                break;
            case 3:
                key = ConfigLib.SHARED_PREFE_MENU_BUNKEI;
                break;

            default:
                break;
        }

        return getIntSharedPreferences(context, key, 1);
    }

    /**
     * 입력창을 위에서 아래로 슬라이드하여 표시합니다.
     *
     * @param editText
     */
    public static void slideToBottom(EditText editText) {
        // Offsets are in pixels relative to the view's laid-out position: the field starts drawn
        // 150 px above its place and reaches it after 500 ms, and fill-after keeps the final
        // transform.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                -150,
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        editText.startAnimation(animate);
        // Enabling and showing the field right after starting the animation lets the slide play on
        // a visible view; the animation is not awaited.
        editText.setEnabled(true);
        editText.setVisibility(View.VISIBLE);
    }

    /**
     * 입력창을 위로 슬라이드하여 숨깁니다.
     *
     * @param editText
     */
    public static void slideHideSearch(EditText editText) {
        // Reverse of slideToBottom: moves the drawn field from its place to 150 px above it over
        // 500 ms.
        TranslateAnimation animate = new TranslateAnimation(
                0,                 // fromXDelta
                0,                 // toXDelta
                0,                 // fromYDelta
                -150);             // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        editText.startAnimation(animate);
        editText.setVisibility(View.GONE);

    }


    public static void adViewStart(Context ctx, AdView adView) {
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        // The network extras bundle caps ad content at the G rating for the AdMob adapter, and the
        // request is tagged for child-directed treatment.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * 사용하는 가이드 대화 상자
     *
     * @param context
     * @return
     */
    public static GuidLineDialog getGuidDialog(Context context) {
        return getGuidDialog(context, null);
    }

    /**
     * A null callback picks the one-argument constructor; otherwise the callback is passed
     * through. The dialog is returned unshown, with no title bar, a transparent window background
     * so only its own layout is visible, and touches outside it not dismissing it.
     */
    public static GuidLineDialog getGuidDialog(Context context, GuidLineDialog.GuidLineDialogCalback calbackDialog) {
        GuidLineDialog guideLineDialog;
        if (calbackDialog != null) {
            guideLineDialog = new GuidLineDialog(context, calbackDialog);
        } else {
            guideLineDialog = new GuidLineDialog(context);
        }
        guideLineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        guideLineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        guideLineDialog.setCanceledOnTouchOutside(false);
        return guideLineDialog;
    }

    /**
     * Null or empty keys are ignored. apply updates the in-memory values at once and writes to
     * disk later, so a following getBoolean sees the value even before the write finishes.
     */
    public static void setBoolean(Context context, String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences setting = context.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * An empty or null key returns false even when defaultValue is true, e.g. getBoolean(ctx, "",
     * true) is false.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences settings = context.getSharedPreferences(ConfigLib.SHARED_PREFE_KEY, Context.MODE_PRIVATE);
        return settings.getBoolean(key, defaultValue);
    }

}
