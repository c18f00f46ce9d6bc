package com.bradelia.gomokuvfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bradelia.stubs.ShadowAppRenderer;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * [AppActivityTest]
 * The start and the lifecycle wiring, with the helpers that the other tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * GL names that the GL10 stand-in hands out from glGenTextures, in order.
	 */
	static final List<Integer> iTextures = new ArrayList<>();

	/**
	 * Robolectric's MediaPlayer opens no data source, and starts none, until it is told the
	 * media's length.
	 */
	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(aSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static GLSurfaceView glView(AppActivity anActivity) {
		ViewGroup content = anActivity.findViewById(android.R.id.content);
		return (GLSurfaceView) content.getChildAt(0);
	}

	static AppRenderer renderer(AppActivity anActivity) {
		return ReflectionHelpers.getField(glView(anActivity), "mRenderer");
	}

	/**
	 * A GL10 that does nothing but hand out texture names 1, 2, 3 and so on.
	 */
	static GL10 gl() {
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
	 * Waits until the GL thread has run every event queued before this call.
	 */
	static void drainGlThread(AppActivity anActivity) throws InterruptedException {
		CountDownLatch latch = new CountDownLatch(1);
		glView(anActivity).queueEvent(latch::countDown);
		assertEquals(true, latch.await(10, TimeUnit.SECONDS));
	}

	/**
	 * The native calls recorded by the engine stand-in, each as its name and int arguments.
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

	@Test
	public void startMakesTheRendererWithItsHandlerAndGlView() {
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		AppRenderer renderer = renderer(activity);
		Handler handler = ReflectionHelpers.getField(renderer, "iMessageHandler");
		assertSame(Looper.getMainLooper(), handler.getLooper());
		assertSame(activity, ReflectionHelpers.getField(renderer, "iThreadContext"));
	}

	@Test
	public void pauseAndResumeReachTheEngine() throws InterruptedException {
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		AppActivity activity = controller.get();
		renderer(activity).onSurfaceCreated(gl(), null);
		ShadowAppRenderer.iCalls.clear();

		controller.pause();
		drainGlThread(activity);
		assertArrayEquals(new Object[] { "JNIHandleCommand 2", "JNIExternalize" }, calls().toArray());

		controller.resume();
		drainGlThread(activity);
		assertEquals("JNIHandleCommand 3", calls().get(2));
	}
}
