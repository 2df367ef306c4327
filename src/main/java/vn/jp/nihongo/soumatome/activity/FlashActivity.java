/*
 * Activity that adds nothing beyond BaseActivity's onCreate.
 */
package vn.jp.nihongo.soumatome.activity;

import android.os.Bundle;

public class FlashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
