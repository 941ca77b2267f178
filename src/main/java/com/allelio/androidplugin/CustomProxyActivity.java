package com.allelio.androidplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher, and the target of the notification's tap: it starts the game's activity and
 * finishes.
 */
public class CustomProxyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, CustomNativeActivity.class));
		finish();
	}
}
