/*
 * Checks how the renderer that AppActivity builds turns GL callbacks, input, lifecycle commands,
 * window focus and music flags into native engine calls and player state. Native calls are read
 * back as strings from ShadowAppRenderer.iCalls. Key and touch input is queued onto the real GL
 * view and awaited with drainGlThread, while GL callbacks and commands are called directly on the
 * test thread.
 */
package com.bradelia.gomokuvfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bradelia.stubs.ShadowAppRenderer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * [RendererEventsTest]
 * The GL-thread, input, lifecycle and background music jobs, on the renderer that AppActivity makes.
 */
public class RendererEventsTest extends RendererTestBase {
	@Test
	public void surfaceCreatedInitialisesTheEngine() {
		int[] buffer = createSurface();
		Object[] init = ShadowAppRenderer.iCalls.get(0);
		String dataDir = iActivity.getFilesDir().getParent();
		assertEquals("JNIInit", init[0]);
		// Both paths sit in the app's data directory, the parent of its files directory.
		assertEquals(new File(dataDir, "ZmGameServerZ.bin").getPath(), init[1]);
		assertEquals(new File(dataDir, "GameLobby.bin").getPath(), init[2]);
		// On a phone the control flags are 9; the next test shows a tablet makes them 11.
		assertEquals(9, init[3]);
		int[] filled = new int[16384];
		// The buffer is 128 by 128 ints, filled with 0xFF123456 before the engine receives it.
		Arrays.fill(filled, 0xFF123456);
		assertArrayEquals(filled, buffer);
		MediaPlayer[] players = players();
		for (int slot = 1; slot <= 6; slot++) {
			assertNotNull(players[slot]);
		}
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void aTabletAddsItsControlFlag() {
		// sw600dp makes AppActivity pass isTablet as 1.
		createSurface();
		assertEquals(11, ShadowAppRenderer.iCalls.get(0)[3]);
	}

	@Test
	public void surfaceChangedPacksWidthAndHeight() {
		int[] buffer = createSurface();
		iRenderer.onSurfaceChanged(null, 1080, 1920);
		// The height goes into the high 16 bits and the width into the low ones: 1920 << 16 is
		// 125829120, plus 1080 gives 125830200; the banner dimension is 0.
		assertEquals("JNIResize 125830200 0", calls().get(1));
		assertSame(buffer, ShadowAppRenderer.iCalls.get(1)[3]);
	}

	@Test
	public void eachFrameRendersOnce() {
		createSurface();
		iRenderer.onDrawFrame(null);
		iRenderer.onDrawFrame(null);
		assertEquals(Arrays.asList("JNIRender", "JNIRender"), calls().subList(1, 3));
	}

	@Test
	public void inputReachesTheEngineWithTheBuffer() throws InterruptedException {
		ShadowAppRenderer.iCalls.clear();
		iActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		iActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		drainGlThread();
		// before the first surface the engine is handed no buffer
		assertEquals(Arrays.asList("JNIKeyEvent 29 0 null", "JNIPointerEvent 0 10 20 null"), calls());

		int[] buffer = createSurface();
		iActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		iActivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		drainGlThread();
		// ACTION_UP arrives as 1 and ACTION_MOVE as 2; 29 is KEYCODE_A.
		assertEquals(Arrays.asList("JNIKeyEvent 29 1", "JNIPointerEvent 2 30 40"), calls().subList(1, 3));
		// Key and pointer calls get the very array that JNIInit received.
		assertSame(buffer, ShadowAppRenderer.iCalls.get(1)[3]);
		assertSame(buffer, ShadowAppRenderer.iCalls.get(2)[4]);
	}

	@Test
	public void lifecycleCommandsBecomeEngineCommands() {
		createSurface();
		iRenderer.onHandleCommand(200);
		iRenderer.onHandleCommand(201);
		iRenderer.onHandleCommand(7);
		// 200 becomes command 2 followed by an externalize, 201 becomes command 3, and other
		// commands pass through unchanged.
		assertEquals(Arrays.asList("JNIHandleCommand 2", "JNIExternalize", "JNIHandleCommand 3",
				"JNIHandleCommand 7"), calls().subList(1, 5));
	}

	@Test
	public void commandsBeforeTheFirstSurfaceAreDroppedAndARewardClaimIsSentOnce() {
		ShadowAppRenderer.iCalls.clear();
		iRenderer.onHandleCommand(200);
		iRenderer.onHandleCommand(201);
		iRenderer.onHandleCommand(7);
		// Before the first surface, none of the three commands reaches the engine.
		assertEquals(Collections.emptyList(), calls());

		createSurface();
		iRenderer.iClaimRewardRequired = 1;
		iRenderer.onHandleCommand(201);
		iRenderer.onHandleCommand(201);
		// With a claim pending, the first resume sends 3 and then 8 and resets the flag, so the
		// second resume sends only 3.
		assertEquals(Arrays.asList("JNIHandleCommand 3", "JNIHandleCommand 8", "JNIHandleCommand 3"),
				calls().subList(1, 4));
		assertEquals(0, iRenderer.iClaimRewardRequired);
	}

	@Test
	public void windowFocusAndLifecyclePauseBitsAreKeptApart() {
		createSurface();
		iActivity.onWindowFocusChanged(false);
		iRenderer.onHandleCommand(200);
		iActivity.onWindowFocusChanged(true);
		// Focus and lifecycle keep separate bits in iAnimationPaused: after losing focus, pausing
		// and regaining focus only the pause bit, 2, is left.
		assertEquals(2, (int) ReflectionHelpers.getField(iRenderer, "iAnimationPaused"));
		iActivity.onWindowFocusChanged(false);
		iRenderer.onHandleCommand(201);
		// Losing focus and then resuming leaves only the focus bit, 1.
		assertEquals(1, (int) ReflectionHelpers.getField(iRenderer, "iAnimationPaused"));
	}

	MediaPlayer backgroundMusic() {
		return players()[0];
	}

	static int musicFlags() {
		// The flag mask is static, so it outlives each Activity.
		return ReflectionHelpers.getStaticField(AppRenderer.class, "iBackgroundMusicPaused");
	}

	@Test
	public void theLaunchStartsTheMusicOncePreparedUnlessAFlagIsSet() {
		shadowOf(Looper.getMainLooper()).idle();
		// Preparation completes on the main looper, and the music starts only once that looper is
		// idled.
		assertTrue(backgroundMusic().isPlaying());

		ReflectionHelpers.setStaticField(AppRenderer.class, "iBackgroundMusicPaused",
				AppRenderer.ESoundFlagDisableUserSetting);
		// A fresh launch with the user-setting bit already set prepares the music without starting
		// it.
		start();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(backgroundMusic().isPlaying());
	}

	@Test
	public void pauseFlagsHoldTheBackgroundMusicUntilTheLastIsCleared() {
		MediaPlayer music = backgroundMusic();
		// Bits OR into the mask, and the music resumes only when the mask returns to 0.
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableVideoAd
				| AppRenderer.ESoundFlagDisableUserSetting, 0);
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableVideoAd);
		assertFalse(music.isPlaying());
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableUserSetting);
		assertTrue(music.isPlaying());
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableVideoAd, 0);
		assertFalse(music.isPlaying());
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableVideoAd);
		assertTrue(music.isPlaying());
		assertEquals(0, musicFlags());
	}

	@Test
	public void aBitInBothArgumentsStaysOnAndTheLoopingBitAloneLoopsWithoutStarting() {
		MediaPlayer music = backgroundMusic();
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableVideoAd, 0);
		iRenderer.handlePauseResumeBackgroundMusic(0, AppRenderer.ESoundFlagDisableVideoAd);
		assertTrue(music.isPlaying());
		// A bit named in both the set and the clear argument ends up set.
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableUserSetting,
				AppRenderer.ESoundFlagDisableUserSetting);
		assertEquals(AppRenderer.ESoundFlagDisableUserSetting, musicFlags());
		assertFalse(music.isPlaying());

		// The looping bit is not kept in the mask: it turns looping on, and although clearing the
		// user setting empties the mask, the music is not started.
		iRenderer.handlePauseResumeBackgroundMusic(AppRenderer.ESoundFlagDisableLoopingRequired,
				AppRenderer.ESoundFlagDisableUserSetting);
		assertEquals(0, musicFlags());
		assertTrue(music.isLooping());
		assertFalse(music.isPlaying());
	}
}
