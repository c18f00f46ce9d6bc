package com.bradelia.gomokuvfree;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * [AppActivity]
 * The launcher Activity: makes the renderer and its GL view, and hands input, lifecycle and focus
 * changes to the renderer.
 */
public class AppActivity extends Activity {
	static {
		System.loadLibrary("gomokuvfree");
	}

	private GLSurfaceView iGlView;
	private AppRenderer iRenderer;

	@Override
	protected void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Dialog and market-place requests arrive on this Handler as Messages. The services behind
		// them (ads, billing, sign-in, leaderboards, lobby) are not part of this project, so the
		// Handler shows nothing.
		Handler handler = new Handler(Looper.getMainLooper());
		int isTablet = (getResources().getConfiguration().smallestScreenWidthDp >= 600) ? 1 : 0;
		iRenderer = new AppRenderer(this, handler, 0, 0, isTablet, 0);
		// Nothing else fills the background music slot.
		iRenderer.antiAndroidANRLoadingSounds(0, R.raw.backgroundmusic);

		iGlView = new GLSurfaceView(this);
		iGlView.setRenderer(iRenderer);
		setContentView(iGlView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		iGlView.queueEvent(() -> iRenderer.onHandleCommand(200));
		iGlView.onPause();
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableAppPaused, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iGlView.onResume();
		iGlView.queueEvent(() -> iRenderer.onHandleCommand(201));
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableAppPaused);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		iRenderer.handleWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onTouchEvent(MotionEvent anEvent) {
		int action = anEvent.getAction();
		int x = (int) anEvent.getX();
		int y = (int) anEvent.getY();
		iGlView.queueEvent(() -> iRenderer.onPointerEvent(action, x, y));
		return true;
	}

	/**
	 * Key downs and ups go to the renderer, and the default handling still runs, so back still
	 * leaves.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent anEvent) {
		int key = anEvent.getKeyCode();
		int action = anEvent.getAction();
		iGlView.queueEvent(() -> iRenderer.onKeyEvent(key, action));
		return super.dispatchKeyEvent(anEvent);
	}
}
