/*
 * Checks under Robolectric that launching AppActivity gives the renderer a Handler on the main
 * looper and the Activity as its context. It also checks that pausing and resuming the Activity
 * reach the engine through the GL thread, as calls recorded in ShadowAppRenderer.iCalls.
 */
package com.bradelia.gomokuvfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.Looper;

import com.bradelia.stubs.ShadowAppRenderer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * [AppActivityTest]
 * The start, and the lifecycle wiring from the Activity to the engine.
 */
public class AppActivityTest extends RendererTestBase {
	@Test
	public void startMakesTheRendererWithItsHandlerAndGlView() {
		Handler handler = ReflectionHelpers.getField(iRenderer, "iMessageHandler");
		assertSame(Looper.getMainLooper(), handler.getLooper());
		assertSame(iActivity, ReflectionHelpers.getField(iRenderer, "iThreadContext"));
	}

	@Test
	public void pauseAndResumeReachTheEngine() throws InterruptedException {
		createSurface();
		ShadowAppRenderer.iCalls.clear();

		iController.pause();
		drainGlThread();
		assertEquals(Arrays.asList("JNIHandleCommand 2", "JNIExternalize"), calls());

		iController.resume();
		drainGlThread();
		// Index 2, because the two pause calls stay recorded ahead of it; resume's command 201
		// reaches the engine as command 3.
		assertEquals("JNIHandleCommand 3", calls().get(2));
	}
}
