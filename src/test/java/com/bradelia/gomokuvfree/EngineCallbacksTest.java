/*
 * Calls the engine-facing callbacks of the renderer that AppActivity builds and checks what they
 * give back: font handles, glyphs drawn into the shared buffer, and bitmaps reported through
 * JNISetBitmapInfo. It also covers dialog and market-place Messages posted to the main-looper
 * Handler, sounds played per slot, and integer and string lookups. Messages are read off the main
 * looper's queue by reflection, and players come from the renderer's iMediaPlayers array.
 */
package com.bradelia.gomokuvfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradelia.stubs.ShadowAppRenderer;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * [EngineCallbacksTest]
 * The engine's callbacks into the renderer that AppActivity makes: fonts, glyphs, textures,
 * dialogs, market place, sounds, queries and strings.
 */
public class EngineCallbacksTest extends RendererTestBase {
	@Test
	public void fontsTakeTheFirstFreeOfTwentyFourSlots() {
		// Handles run from 1 to 23; once all are taken the next load returns -1, and deleting
		// handle 5 makes 5 the first free handle again.
		assertEquals(1, iRenderer.fromJNILoadFont(20, 1, 0));
		for (int handle = 2; handle < 24; handle++) {
			assertEquals(handle, iRenderer.fromJNILoadFont(20, 1, 0));
		}
		assertEquals(-1, iRenderer.fromJNILoadFont(20, 1, 0));
		iRenderer.fromJNIDeleteFont(5);
		assertEquals(5, iRenderer.fromJNILoadFont(20, 1, 0));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aCharacterIsDrawnWhiteIntoTheBufferWithItsSizeReturned() {
		int[] buffer = createSurface();
		int font = iRenderer.fromJNILoadFont(40, 1, 0);
		int size = iRenderer.fromJNIDrawCharacter(new char[] { 'W' }, font);
		// The result packs the width into the low 16 bits and the height into the high bits, so
		// 0x0030001A means 26 wide and 48 high.
		int width = size & 0xFFFF;
		int height = size >> 16;
		assertTrue(width > 20 && width < 128 && height > 30 && height <= 128);
		int white = 0;
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				// The buffer rows are 128 pixels wide, so row r, column c sits at r * 128 + c; a
				// drawn pixel is opaque white, 0xFFFFFFFF.
				white += (buffer[row * 128 + column] == 0xFFFFFFFF) ? 1 : 0;
			}
		}
		assertTrue(white > 50);

		// a zero-width character still reports the line height
		assertEquals(height << 16, iRenderer.fromJNIDrawCharacter(new char[] { '\u200B' }, font));
	}

	@Test
	public void bitmapsBecomeTexturesReportedToTheEngine() {
		createSurface();
		// Id 7 is expected to produce no JNISetBitmapInfo call and no texture; the other eight
		// take texture names 1 to 8 in order from the proxy GL10.
		int[] ids = { 100, 101, 102, 104, 2, 3, 4, 5, 7 };
		for (int id : ids) {
			iRenderer.fromJNILoadBitmap(id);
		}
		// subList starts at 1 to skip the JNIInit call made by createSurface; ids 2 and 3 are the
		// only 2048-pixel bitmaps.
		assertEquals(Arrays.asList("JNISetBitmapInfo 100 1 1024 1024", "JNISetBitmapInfo 101 2 1024 1024",
				"JNISetBitmapInfo 102 3 1024 1024", "JNISetBitmapInfo 104 4 1024 1024",
				"JNISetBitmapInfo 2 5 2048 2048", "JNISetBitmapInfo 3 6 2048 2048",
				"JNISetBitmapInfo 4 7 1024 1024", "JNISetBitmapInfo 5 8 1024 1024"),
				calls().subList(1, calls().size()));
		assertEquals(8, iTextures.size());
	}

	/**
	 * The last Message waiting on the main looper for the Activity's Handler, or null; the looper
	 * is then run.
	 */
	Message takeMessage() {
		Handler handler = ReflectionHelpers.getField(iRenderer, "iMessageHandler");
		Message found = null;
		// Walks the looper's pending list through its private mMessages and next fields, and
		// copies each match with Message.obtain, because idling the looper dispatches and recycles
		// the originals.
		Message message = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
		for (; message != null; message = ReflectionHelpers.getField(message, "next")) {
			if (message.getTarget() == handler) {
				found = Message.obtain(message);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	@Test
	public void dialogRequestsReachTheHandlerWithTheirCodes() {
		// codes[i] is the arg1 expected for dialog id i, and a negative entry means no Message is
		// posted (ids 1 and 24); id 12 gives 119, then ids 13 to 21 give 110 to 118.
		int[] codes = { 0, -1, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 119, 110, 111, 112,
				113, 114, 115, 116, 117, 118, 120, 121, -1 };
		for (int dialogId = 0; dialogId < codes.length; dialogId++) {
			iRenderer.fromJNIDisplayDialog(dialogId, 3);
			Message message = takeMessage();
			if (codes[dialogId] < 0) {
				assertNull(message);
			} else {
				// what 0 marks a dialog request, and arg2 carries the second argument, 3 here.
				assertArrayEquals(new int[] { 0, codes[dialogId], 3 },
						new int[] { message.what, message.arg1, message.arg2 });
			}
		}

		// These two calls post nothing; they store the passed text in renderer fields.
		iRenderer.fromJNIDialogMessage("Resign?".toCharArray(), 2);
		iRenderer.fromJNIPubnubData("lobby".toCharArray(), 1);
		assertEquals("Resign?", iRenderer.iDialogText);
		assertEquals("lobby", iRenderer.iPubnubData);
	}

	@Test
	public void marketPlaceRequestReachesTheHandler() {
		iRenderer.fromJNIDisplayMarketPlace(4);
		Message message = takeMessage();
		// what 1 marks a market-place request; arg1 carries the argument and arg2 is -1.
		assertArrayEquals(new int[] { 1, 4, -1 }, new int[] { message.what, message.arg1, message.arg2 });
	}

	/**
	 * The slots, 1 to 6, whose players are playing.
	 */
	String playing() {
		MediaPlayer[] players = players();
		StringBuilder slots = new StringBuilder();
		for (int slot = 1; slot <= 6; slot++) {
			// Appends each playing slot's number, so slots 5 and 6 playing give "56".
			slots.append(players[slot].isPlaying() ? slot : "");
		}
		return slots.toString();
	}

	@Test
	public void soundEffectsPlayOnTheirSlots() {
		createSurface();
		// Idling lets the players created by createSurface finish preparing; the end of the next
		// test shows unprepared players stay silent.
		shadowOf(Looper.getMainLooper()).idle();
		iRenderer.fromJNIPlaySound(4);
		iRenderer.fromJNIPlaySound(5);
		// Ids 4 and 5 start slots 5 and 6; ids 6 and 8 each take one of slots 1 to 4, and the
		// patterns accept them landing on one slot or on two.
		assertEquals("56", playing());
		iRenderer.fromJNIPlaySound(6);
		assertTrue(playing().matches("[1-4]56"));
		iRenderer.fromJNIPlaySound(8);
		assertTrue(playing().matches("[1-4]{1,2}56"));
	}

	@Test
	public void noSoundWhenTheRingerIsOffThePlayerUnpreparedOrTheIdNotAnEffect() {
		createSurface();
		shadowOf(Looper.getMainLooper()).idle();
		AudioManager audio = (AudioManager) iActivity.getSystemService(Context.AUDIO_SERVICE);
		// Both silent and vibrate ringer modes suppress the effects.
		for (int mode : new int[] { AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE }) {
			audio.setRingerMode(mode);
			iRenderer.fromJNIPlaySound(4);
			iRenderer.fromJNIPlaySound(6);
		}
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// Ids 0 to 3 are not effects and start nothing, even with the ringer on.
		for (int id = 0; id <= 3; id++) {
			iRenderer.fromJNIPlaySound(id);
		}
		assertEquals("", playing());

		// a new surface makes new players, not yet prepared, and releases the ones they replace
		MediaPlayer[] old = players().clone();
		createSurface();
		for (int slot = 1; slot <= 6; slot++) {
			// State END means each replaced player has been released.
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(old[slot]).getState());
		}
		iRenderer.fromJNIPlaySound(4);
		iRenderer.fromJNIPlaySound(5);
		assertEquals("", playing());
	}

	@Test
	public void integerQueryGivesTheSignedInFlag() {
		// The flag is static, so it is set directly, not through a sign-in.
		AppRenderer.iGooglePlayServicesConnected = true;
		assertEquals(1, iRenderer.fromJNIGetInteger(0));
		AppRenderer.iGooglePlayServicesConnected = false;
		assertEquals(0, iRenderer.fromJNIGetInteger(0));
		// Query id 1 has no answer and gives -1.
		assertEquals(-1, iRenderer.fromJNIGetInteger(1));
	}

	@Test
	public void stringIdsGiveTheirResourcesText() {
		assertEquals("New Game", iRenderer.fromJNILoadString(11));
		assertEquals(iActivity.getString(R.string.r_string_win_msg), iRenderer.fromJNILoadString(209));
		// order ids 13 and 7 give computers 7 and 11, order id 1 computer 1
		assertEquals(iActivity.getString(R.string.r_string_name_computer7), iRenderer.fromJNILoadString(256));
		assertEquals(iActivity.getString(R.string.r_string_name_computer11), iRenderer.fromJNILoadString(250));
		assertEquals(iActivity.getString(R.string.r_string_name_computer1), iRenderer.fromJNILoadString(244));
		// Ids 135 to 137 give empty text.
		for (int id = 135; id <= 137; id++) {
			assertEquals("", iRenderer.fromJNILoadString(id));
		}
		assertEquals("Gomoku", iRenderer.fromJNILoadString(286));
	}
}
