package com.bradelia.gomokuvfree;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

import com.bradelia.stubs.ShadowAppRenderer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * [RendererTestBase]
 * Launches AppActivity before each test and reaches the renderer it makes through its GL view.
 * The test plays the GL thread where the host doesn't, with a GL10 stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RendererTestBase {
	ActivityController<AppActivity> iController;
	AppActivity iActivity;
	AppRenderer iRenderer;
	/**
	 * The texture names that the GL10 stand-in has handed out from glGenTextures, in order.
	 */
	final List<Integer> iTextures = new ArrayList<>();

	@Before
	public void launch() {
		// Robolectric's MediaPlayer opens no data source, and starts none, until it knows the
		// media's length.
		ShadowMediaPlayer.setMediaInfoProvider(aSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A new process starts with no music flag set; the sandbox keeps statics between tests.
		ReflectionHelpers.setStaticField(AppRenderer.class, "iBackgroundMusicPaused", 0);
		start();
	}

	/**
	 * Starts AppActivity as the launcher does and takes its renderer.
	 */
	void start() {
		iController = Robolectric.buildActivity(AppActivity.class).setup();
		iActivity = iController.get();
		iRenderer = ReflectionHelpers.getField(glView(), "mRenderer");
	}

	/**
	 * The renderer's sound players, by slot; slot 0 is the background music.
	 */
	MediaPlayer[] players() {
		return ReflectionHelpers.getField(iRenderer, "iMediaPlayers");
	}

	GLSurfaceView glView() {
		ViewGroup content = iActivity.findViewById(android.R.id.content);
		return (GLSurfaceView) content.getChildAt(0);
	}

	/**
	 * A GL10 that only hands out texture names 1, 2, 3 and so on.
	 */
	GL10 gl() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(aProxy, aMethod, anArgs) -> {
					if (aMethod.getName().equals("glGenTextures")) {
						iTextures.add(iTextures.size() + 1);
						((int[]) anArgs[1])[(Integer) anArgs[2]] = iTextures.size();
					}
					return null;
				});
	}

	/**
	 * Plays the GL thread's onSurfaceCreated, clears what the engine stand-in recorded before it,
	 * and returns the buffer that the engine was given.
	 */
	int[] createSurface() {
		ShadowAppRenderer.iCalls.clear();
		iRenderer.onSurfaceCreated(gl(), null);
		return (int[]) ShadowAppRenderer.iCalls.get(0)[4];
	}

	/**
	 * Waits until the GL thread has run every event queued before this call.
	 */
	void drainGlThread() throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		glView().queueEvent(latch::countDown);
		assertTrue(latch.await(10, TimeUnit.SECONDS));
	}

	/**
	 * The native calls that the engine stand-in recorded, each as its name and its arguments other
	 * than the buffer.
	 */
	static List<String> calls() {
		List<String> calls = new ArrayList<>();
		for (Object[] call : ShadowAppRenderer.iCalls) {
			StringBuilder text = new StringBuilder();
			for (Object part : call) {
				if (!(part instanceof int[])) {
					text.append(text.length() > 0 ? " " : "").append(part);
				}
			}
			calls.add(text.toString());
		}
		return calls;
	}
}
