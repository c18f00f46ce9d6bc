package com.bradelia.stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * [ShadowAppRenderer]
 * Stand-in for the game's native engine, which is not part of this project. This Robolectric
 * shadow gives AppRenderer's eight native methods Java bodies that only record what they receive,
 * for tests to read, and do nothing else. robolectric.properties switches it on for every run.
 */
@Implements(className = "com.bradelia.gomokuvfree.AppRenderer", isInAndroidSdk = false)
public class ShadowAppRenderer {
	/**
	 * One entry per native call, in call order: the method's name, then its arguments.
	 */
	public static final List<Object[]> iCalls = new CopyOnWriteArrayList<>();

	@Resetter
	public static void reset() {
		iCalls.clear();
	}

	private static void record(Object... aCall) {
		iCalls.add(aCall);
	}

	@Implementation
	protected void JNIExternalize() {
		record("JNIExternalize");
	}

	@Implementation
	protected void JNIHandleCommand(int aCommand, int aBufferHandle[]) {
		record("JNIHandleCommand", aCommand, aBufferHandle);
	}

	@Implementation
	protected void JNIInit(String aServerFilePath, String aLobbyFilePath, int aControlFlags, int aBufferHandle[]) {
		record("JNIInit", aServerFilePath, aLobbyFilePath, aControlFlags, aBufferHandle);
	}

	@Implementation
	protected void JNIKeyEvent(int aKey, int anAction, int aBufferHandle[]) {
		record("JNIKeyEvent", aKey, anAction, aBufferHandle);
	}

	@Implementation
	protected void JNIRender() {
		record("JNIRender");
	}

	@Implementation
	protected void JNIResize(int aSize, int aBannerDim, int aBufferHandle[]) {
		record("JNIResize", aSize, aBannerDim, aBufferHandle);
	}

	@Implementation
	protected void JNISetBitmapInfo(int aBitmapId, int aTextureId, int aWidth, int aHeight) {
		record("JNISetBitmapInfo", aBitmapId, aTextureId, aWidth, aHeight);
	}

	@Implementation
	protected void JNIPointerEvent(int anAction, int anX, int anY, int aBufferHandle[]) {
		record("JNIPointerEvent", anAction, anX, anY, aBufferHandle);
	}
}
