/*
 * Splash screen that fades in the logo over 1.5 seconds with an accelerate-cubic interpolator and
 * ignores the back key. A layout listener and an animation listener are attached to the logo.
 * openMainScreen is the way out to the main screen.
 */
package com.pelrorel.hmusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelrorel.hmusic.AppCore;

public class SplashActivity extends EveBaseActivity {
	/**
	 * Opens the SmartBar or the plain tab host depending on AppCore.isMx2, then finishes so
	 * back does not return here.
	 */
	public final void openMainScreen() {
		if(AppCore.isMx2) {
		    startActivity(new Intent(this, MainActivity_SmartBar.class));
		} else {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestCustomTitle();
		setContentView(AppCore.layoutIdOf("splash_activity"));

		final View localView = findViewById(AppCore.viewIdOfContext("logo"));
		localView.getViewTreeObserver().addOnGlobalLayoutListener(new SplashLayoutListener(this, localView));
		final Animation animation = AnimationUtils.loadAnimation(this, AppCore.animId("fade_in"));
		// 1500L overrides whatever duration the fade_in resource defines.
		animation.setDuration(1500L);
		animation.setInterpolator(this, AppCore.interpolatorId("accelerate_cubic"));
		animation.setAnimationListener(new SplashAnimationListener(this));
		localView.startAnimation(animation);
	}
}
