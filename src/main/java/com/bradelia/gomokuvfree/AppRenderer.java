/*
 * Connects native code to Android. As the GLSurfaceView renderer it forwards surface creation,
 * resizing, every frame, key and pointer input and lifecycle commands to native methods, and it
 * offers fromJNI methods that native code calls back for fonts, glyph pixels, textures, strings,
 * sounds and dialogs. One int array, iPixels, goes with most native calls and is also the scratch
 * buffer into which fromJNIDrawCharacter copies a rendered glyph. onSurfaceCreated must run before
 * anything that touches GL or that buffer: it stores the GL handle, allocates the glyph bitmap and
 * buffer, starts loading the sound players asynchronously and calls JNIInit last, and
 * onHandleCommand ignores commands until the GL handle exists. Dialog and marketplace requests are
 * not handled here but posted as Messages to the Handler given to the constructor, while
 * background music follows a static bitmask of pause reasons kept by
 * handlePauseResumeBackgroundMusic.
 */
package com.bradelia.gomokuvfree;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * [AppRenderer]
 * Renderer class for the application.
 */
class AppRenderer implements GLSurfaceView.Renderer {
	/**
	 * Context behind every resource lookup, raw sound file, the audio service and the files
	 * directory used in this class.
	 */
	private Context iThreadContext;
	/**
	 * Set only in onSurfaceCreated and null until then; onHandleCommand treats null as a sign that
	 * the surface is not ready, and fromJNILoadBitmap makes every texture call through it.
	 */
	private GL10 iGl;
	/**
	 * Draws into iCanvasBitmap; both are KMaxCharacterWidth by KMaxCharacterHeight and hold a
	 * single glyph at a time.
	 */
	private Canvas iThreadCanvas;
	private Bitmap iCanvasBitmap;
	/**
	 * Receives the one texture name that glGenTextures makes on each fromJNILoadBitmap call; the
	 * next call overwrites it, so native code keeps the name it gets through JNISetBitmapInfo.
	 */
	private int iTextureList[] = new int[1];
	/**
	 * 128 by 128 ints allocated in onSurfaceCreated; it goes to native code with init, resize,
	 * input and commands, and fromJNIDrawCharacter overwrites its start with one glyph's pixels at
	 * a row stride of 128.
	 */
	private int iPixels[];
	/**
	 * Target of the Messages built by fromJNIDisplayDialog and fromJNIDisplayMarketPlace.
	 */
	private Handler iMessageHandler;
	/**
	 * Banner sizes are packed into JNIResize; tablet and privacy values above zero become bits 2
	 * and 4 of the JNIInit control flags; iAnimationPaused is a bitmask of the KAnimPaused
	 * reasons.
	 */
	private int iBannerWidth, iBannerHeight, iIsTablet, iPrivacyRequired, iAnimationPaused;
	/**
	 * Pool of KMaxFontListEntries anti-aliased Paints made once in the constructor; a font handle
	 * given to native code is an index into this array.
	 */
	private Paint iFontList[];
	/**
	 * Per slot, -1 means free and any other value (the slot's own index) means taken; after
	 * construction only fromJNILoadFont and fromJNIDeleteFont write it.
	 */
	private int iFontListItemUsed[];
	/**
	 * Counts calls to onDrawFrame.
	 */
	private int iRenderCount;
	/**
	 * Chooses which of the four piece placement players fromJNIPlaySound starts.
	 */
	private Random iRandNo;

	// Flags for pausing and resuming the background music
	public static final int ESoundFlagDisableVideoAd = 1;
	/**
	 * Each flag is its own bit, so several reasons to silence the music can be held in
	 * iBackgroundMusicPaused at once, and removing one leaves the others in force.
	 */
	public static final int ESoundFlagDisableUserSetting = 2;
	public static final int ESoundFlagDisableAppPaused = 4;
	/**
	 * Unlike the other bits, this one is consumed: when it is the only bit left,
	 * handlePauseResumeBackgroundMusic clears the whole mask and turns looping on for the
	 * background player.
	 */
	public static final int ESoundFlagDisableLoopingRequired = 8;

	// items for music & sounds
	private MediaPlayer iMediaPlayers[];
	/**
	 * One entry per player slot: 0 until that player's OnPreparedListener fires, then 1;
	 * fromJNIPlaySound starts a player only when its entry is 1.
	 */
	private int iMediaPlayerSoundLoaded[];

	/**
	 * Static, so every AppRenderer instance shares one set of pause reasons, and they outlive any
	 * single renderer; it holds an OR of ESoundFlag bits.
	 */
	private static int iBackgroundMusicPaused;

	// Sound ids passed in from the native side
	private static final int ESoundIdBackground = 0;
	private static final int ESoundIdDialogArrive = 1;
	private static final int ESoundIdDialogRemove = 2;
	private static final int ESoundIdMenuButton = 3;
	private static final int ESoundIdInvalidMove = 4;
	private static final int ESoundIdGameOver = 5;
	private static final int ESoundIdPiecePlaced = 6;
	/**
	 * fromJNIPlaySound handles this the same way as ESoundIdPiecePlaced.
	 */
	private static final int ESoundIdComputerMove = 8;
	/**
	 * Length of both player arrays, so player slots run from 0 to 6, the ESf values below.
	 */
	private static final int ELastSoundEffect = 7;

	// Media player slots
	private static final int ESfBackground = 0;
	/**
	 * Slots 1 to 4 are consecutive so fromJNIPlaySound can choose one by adding a random 0 to 3 to
	 * ESfPlacePiece1.
	 */
	private static final int ESfPlacePiece1 = 1;
	private static final int ESfPlacePiece2 = 2;
	private static final int ESfPlacePiece3 = 3;
	private static final int ESfPlacePiece4 = 4;
	private static final int ESfInvalidMove = 5;
	private static final int ESfGameOver = 6;

	/**
	 * Message.what for dialog requests; arg1 carries the translated dialog code and arg2 the
	 * count.
	 */
	public static final int EJniMsgShowDialog = 0;

	/**
	 * Bits of iAnimationPaused; window focus and app lifecycle pause independently, so clearing
	 * one leaves the other set.
	 */
	private static final int KAnimPausedWindowFocus = 1;
	private static final int KAnimPausedAppLifeCycle = 2;

	/**
	 * Size of the glyph bitmap and pixel buffer; getPixels in fromJNIDrawCharacter rejects a line
	 * height above 128 rows.
	 */
	private static final int KMaxCharacterWidth = 128;
	private static final int KMaxCharacterHeight = 128;
	/**
	 * Number of font slots; fromJNILoadFont returns -1 once every slot is taken.
	 */
	private static final int KMaxFontListEntries = 24;
	/**
	 * When nonzero at resume (command 201), onHandleCommand sends native command 8 and resets this
	 * to 0.
	 */
	public int iClaimRewardRequired;
	/**
	 * Replaced by fromJNIDialogMessage with the latest text from native code.
	 */
	public String iDialogText;
	/**
	 * Replaced by fromJNIPubnubData with the latest string from native code.
	 */
	public String iPubnubData;

	/**
	 * Static and public; fromJNIGetInteger reports it as 1 or 0 for EJniGetIntIsSignedIn.
	 */
	public static boolean iGooglePlayServicesConnected;

	// Bitmap ids requested by the native side
	private static final int EMbmFont1 = 100;
	/**
	 * Together with EMbmFont1 these are the ids fromJNILoadBitmap switches on; it also accepts
	 * EMbmFont1 + 1 and EMbmFont1 + 2, that is 101 and 102, as two more font images.
	 */
	private static final int EMbmTexture1 = 2;
	private static final int EMbmTexture2 = 3;
	private static final int EMbmTexture3 = 4;
	private static final int EMbmTexture4 = 5;
	private static final int EMbmTexture5 = 6;
	/**
	 * Type code for fromJNIGetInteger; any other type returns -1.
	 */
	private static final int EJniGetIntIsSignedIn = 0;

	private static final int ELastMbmTexture = 12;
	private static final int EMbmTexture6 = 7;
	private static final int EMbmTexture7 = 8;
	/**
	 * Font ids 100, 101, 102 and 104 are used, so 103 matches no bitmap.
	 */
	private static final int EMbmFont2 = 104;
	private static final int EMbmTexture8 = 9;
	private static final int EMbmTexture9 = 10;
	private static final int EMbmTexture10 = 11;

	// Dialog ids requested by the native side
	private static final int EJniShowDialogSignInSignOut = 0;
	/**
	 * Native dialog ids; fromJNIDisplayDialog turns each into a Handler code, and id 1 has no
	 * constant here, so that method drops it.
	 */
	private static final int EJniShowDialogGetIAPPrices = 2;
	private static final int EJniShowDialogPurchaseIAPItem = 3;
	private static final int EJniShowDialogAppStarted = 4;
	private static final int EJniShowDialogBackgroundMusicAllowed = 5;
	private static final int EJniShowDialogInterstitialAd = 6;
	private static final int EJniShowDialogRemoveAdverts = 7;
	private static final int EJniShowDialogExitRequested = 8;
	private static final int EJniShowDialogUpdateLeaderboard = 9;
	private static final int EJniShowDialogDisplayLeaderboard = 10;
	private static final int EJniShowDialogPrivacyDetails = 11;
	/**
	 * Consent is sent as code 119, out of step with its neighbours, so the table in
	 * fromJNIDisplayDialog cannot be replaced by a fixed offset.
	 */
	private static final int EJniShowDialogConsent = 12;
	private static final int EJniShowDialogLobbyConnect = 13;
	private static final int EJniShowDialogLobbyDisconnect = 14;
	private static final int EJniShowDialogUpdatePlayerStats = 15;
	private static final int EJniShowDialogConnectToDataChannel = 16;
	private static final int EJniShowDialogSendData = 17;
	private static final int EJniShowDialogRevertToPlayerLobby = 18;
	private static final int EJniShowDialogBroadcast = 19;
	private static final int EJniShowDialogFindRemote = 20;
	private static final int EJniShowDialogFindOnlinePlayer = 21;
	private static final int EJniShowDialogEditName = 22;
	private static final int EJniShowDialogRateApplication = 23;

	/**
	 * Message.what for the marketplace request.
	 */
	public static final int EJniMsgLaunchMarketPlace = 1;

	// String ids requested by the native side
	private static final int R_STR_OPTIONS = 0;
	/**
	 * String ids that fromJNILoadString switches on; native code must use the same numbers, and an
	 * id not listed gets the app name.
	 */
	private static final int R_STR_OK = 1;
	private static final int R_STR_CANCEL = 2;
	private static final int R_STR_RETRY = 3;
	private static final int R_STR_SONGS = 4;
	private static final int R_STR_EXIT = 5;
	private static final int R_STR_RESET = 6;
	private static final int R_STR_BACK = 7;
	private static final int R_STR_CHANGE = 8;
	private static final int R_STR_DONE = 9;
	private static final int R_STR_PLAY = 10;
	private static final int R_STR_NEW_GAME = 11;
	private static final int R_STR_DELETE_GAME = 12;
	private static final int R_STR_GAME_DETAILS = 13;
	private static final int R_STR_REGISTER = 14;
	private static final int R_STR_HELP = 15;
	private static final int R_STR_VERSION = 16;
	private static final int R_STR_ABOUT = 17;
	private static final int R_STR_NEXT_GAME = 18;
	private static final int R_STR_REPLAY_GAME = 19;
	private static final int R_STR_SWITCH_BOARDS = 20;
	private static final int R_STR_SWITCH_PIECES = 21;
	private static final int R_STR_SWITCH_BACKGROUND = 22;
	private static final int R_STR_SWITCH_VIEW = 23;
	private static final int R_STR_HIGH_SCORES = 24;
	private static final int R_STR_STATISTICS = 25;
	private static final int R_STR_PREFERENCES = 26;
	private static final int R_STR_OFF = 27;
	private static final int R_STR_ON = 28;
	private static final int R_STR_NO = 29;
	private static final int R_STR_YES = 30;
	private static final int R_STR_MOVE = 31;
	private static final int R_STR_HINT = 32;
	private static final int R_STR_PLAY_HINT = 33;
	private static final int R_STR_HINT_PLAY_HINT = 34;
	private static final int R_STR_UNDO = 35;
	private static final int R_STR_REDO = 36;
	private static final int R_STR_UNDO_ALL = 37;
	private static final int R_STR_REDO_ALL = 38;
	private static final int R_STR_CANCEL_UNDO = 39;
	private static final int R_STR_VIEW = 40;
	private static final int R_STR_SHOW_LEGAL_MOVES = 41;
	private static final int R_STR_PLAYER_NAME = 42;
	private static final int R_STR_TOOLTIP_SWITCH_VIEW = 43;
	private static final int R_STR_TOOLTIP_SWITCH_BOARDS = 44;
	private static final int R_STR_TOOLTIP_SWITCH_PIECES = 45;
	private static final int R_STR_TOOLTIP_SWITCH_BACKGROUND = 46;
	private static final int R_STR_SOUNDS = 47;
	private static final int R_STR_SOUNDS_OFF = 48;
	private static final int R_STR_SOUNDS_LOW = 49;
	private static final int R_STR_SOUNDS_MEDIUM = 50;
	private static final int R_STR_SOUNDS_HIGH = 51;
	private static final int R_STR_PIECE_INFO = 52;
	private static final int R_STR_GAME_INFO = 53;
	private static final int R_STR_ADVERT_TEXT = 54;
	private static final int R_STR_LANGUAGE_CODE = 55;
	private static final int R_STR_PLAYER = 56;
	private static final int R_STR_PERSON_NO_NAME = 57;
	private static final int R_STR_PERSON_NAME_DIALOG_PROMPT = 58;
	private static final int R_STR_HIGHSCORE_NAME_0 = 59;
	private static final int R_STR_HIGHSCORE_NAME_1 = 60;
	private static final int R_STR_HIGHSCORE_NAME_2 = 61;
	private static final int R_STR_HIGHSCORE_NAME_3 = 62;
	private static final int R_STR_HIGHSCORE_NAME_4 = 63;
	private static final int R_STR_HIGHSCORE_NAME_5 = 64;
	private static final int R_STR_HIGHSCORE_SCORE_0 = 65;
	private static final int R_STR_HIGHSCORE_SCORE_1 = 66;
	private static final int R_STR_HIGHSCORE_SCORE_2 = 67;
	private static final int R_STR_HIGHSCORE_SCORE_3 = 68;
	private static final int R_STR_HIGHSCORE_SCORE_4 = 69;
	private static final int R_STR_HIGHSCORE_SCORE_5 = 70;
	private static final int R_STR_GAME_OVER = 71;
	private static final int R_STR_GAME_OVER_GENERAL = 72;
	private static final int R_STR_GAME_OVER_HIGHSCORE = 73;
	private static final int R_STR_GAME_OVER_NEW_PB = 74;
	private static final int R_STR_GAME_OVER_AVG_UP = 75;
	private static final int R_STR_GAME_OVER_AVG_DOWN = 76;
	private static final int R_STR_GAME_OVER_AVG_SAME = 77;
	private static final int R_STR_GAME_OVER_LOSE = 78;
	private static final int R_STR_RESET_HIGHSCORES_DIALOG_TITLE = 79;
	private static final int R_STR_RESET_HIGHSCORES_DIALOG_INFO = 80;
	private static final int R_STR_RESET_STATISTICS_DIALOG_TITLE = 81;
	private static final int R_STR_RESET_STATISTICS_DIALOG_INFO = 82;
	private static final int R_STR_RESIGN_GAME_TITLE = 83;
	private static final int R_STR_RESIGN_GAME_MESSAGE = 84;
	private static final int R_STR_INVALID_MOVE = 85;
	private static final int R_STR_NO_FURTHER_MOVES = 86;
	private static final int R_STR_CROSS_PROMO_HEADER = 87;
	private static final int R_STR_CROSS_PROMO_FOOTER = 88;
	private static final int R_STR_PLAYERS = 89;
	private static final int R_STR_NEW_PLAYER = 90;
	private static final int R_STR_PLAYER_DELETE = 91;
	private static final int R_STR_PLAYER_DETAILS = 92;
	private static final int R_STR_SHOW_LAST_MOVE = 93;
	private static final int R_STR_THREATENED_PIECES = 94;
	private static final int R_STR_PIECE_NAME = 95;
	private static final int R_STR_MOVE_NOTATION = 96;
	private static final int R_STR_REVIEW = 97;
	private static final int R_STR_END_REVIEW = 98;
	private static final int R_STR_MOVE_NOW = 99;
	private static final int R_STR_RESUME_GAME_DIALOG_TITLE = 100;
	private static final int R_STR_RESUME_GAME_DIALOG_FROM = 101;
	private static final int R_STR_RESUME_GAME_DIALOG_FROM_DISPLAYED_POS = 102;
	private static final int R_STR_RESUME_GAME_DIALOG_AFTER_ALL_MOVES = 103;
	private static final int R_STR_OPPOSITIONS_TURN = 104;
	private static final int R_STR_MY_FIRST_GAME = 105;
	private static final int R_STR_GAME_PAUSED = 106;
	private static final int R_STR_RESUMING_GAME = 107;
	private static final int R_STR_HUMAN = 108;
	private static final int R_STR_COMPUTER = 109;
	private static final int R_STR_INVALID_PIECE = 110;
	private static final int R_STR_NO_PIECE_ONSQ = 111;
	private static final int R_STR_NO_LEGALMOVES = 112;
	private static final int R_STR_CHECK = 113;
	private static final int R_STR_STILL_IN_CHECK = 114;
	private static final int R_STR_NO_THREATENED = 115;
	private static final int R_STR_INV_SETUP = 116;
	private static final int R_STR_NO_HINT_AVAIL = 117;
	private static final int R_STR_NEWGAME_NAME = 118;
	private static final int R_STR_NEWGAME_COLOUR = 119;
	private static final int R_STR_NEWGAME_AGAINST = 120;
	private static final int R_STR_NEWGAME_XPORT = 121;
	private static final int R_STR_STATS_TITLE = 122;
	private static final int R_STR_STATS_LEVEL = 123;
	private static final int R_STR_STATS_WON = 124;
	private static final int R_STR_STATS_LOST = 125;
	private static final int R_STR_STATS_DRAWN = 126;
	private static final int R_STR_STATS_WINPERCENT = 127;
	private static final int R_STR_NEWGAME_LEVEL = 128;
	private static final int R_STR_NEW_SESSION_LEVEL_DIALOG_TITLE = 129;
	private static final int R_STR_TIMED_OUT_MSG = 130;
	private static final int R_STR_BUY_NOW = 131;
	private static final int R_STR_RESTORE = 132;
	private static final int R_STR_REMOVE_ADVERTS = 133;
	private static final int R_STR_PRODUCT_PRICE = 134;
	private static final int R_STR_INVITE_TO_DOWNLOAD = 135;
	private static final int R_STR_INVITE_TO_DOWNLOAD_DIALOG_TITLE = 136;
	private static final int R_STR_INVITE_TO_DOWNLOAD_DIALOG_INFO = 137;
	private static final int R_STR_LEADERBOARD = 138;
	private static final int R_STR_LB_SCORE = 139;
	private static final int R_STR_SUBMIT = 140;
	private static final int R_STR_WORLD = 141;
	private static final int R_STR_COUNTRY = 142;
	private static final int R_STR_24HRS = 143;
	private static final int R_STR_FRIENDS = 144;
	private static final int R_STR_NO_SCORES_AVAILABLE = 145;
	private static final int R_STR_RESIGN_SESSION_DIALOG_TITLE = 146;
	private static final int R_STR_RESIGN_SESSION_DIALOG_INFO = 147;
	private static final int R_STR_RESUME_FROM_END_GAME_DIALOG_TITLE = 148;
	private static final int R_STR_RESUME_FROM_END_GAME_DIALOG_INFO = 149;
	private static final int R_STR_RESUME_SESSION_DIALOG_TITLE = 150;
	private static final int R_STR_RESUME_SESSION_DIALOG_INFO = 151;
	private static final int R_STR_NEW_GAME_SYNC_FAILED_DIALOG_TITLE = 152;
	private static final int R_STR_NEW_GAME_SYNC_FAILED_DIALOG_INFO = 153;
	private static final int R_STR_IN_GAME_SYNC_FAILED_DIALOG_TITLE = 154;
	private static final int R_STR_IN_GAME_SYNC_FAILED_DIALOG_INFO = 155;
	private static final int R_STR_SESSION_REJECTED_DIALOG_TITLE = 156;
	private static final int R_STR_SESSION_REJECTED_DIALOG_INFO = 157;
	private static final int R_STR_REMOTE_SESSION_DELETED_DIALOG_TITLE = 158;
	private static final int R_STR_REMOTE_SESSION_DELETED_DIALOG_INFO = 159;
	private static final int R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_TITLE = 160;
	private static final int R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_INFO = 161;
	private static final int R_STR_SESSION_ACCEPT_BUTTONS_IGNORE = 162;
	private static final int R_STR_SESSION_ACCEPT_BUTTONS_REJECT = 163;
	private static final int R_STR_SESSION_ACCEPT_BUTTONS_ACCEPT = 164;
	private static final int R_STR_SESSION_ACCEPT_DIALOG_TITLE = 165;
	private static final int R_STR_ACCEPT_SESSION_FROM = 166;
	private static final int R_STR_ACCEPT_SESSION_UNKNOWN_PLAYER = 167;
	private static final int R_STR_REJECT_REMOTE_DIALOG_TITLE = 168;
	private static final int R_STR_REJECT_REMOTE_DIALOG_INFO = 169;
	private static final int R_STR_OTHER_SESSION_ERROR = 170;
	private static final int R_STR_REMOTE_STOPPED_PLAYING_BALL = 171;
	private static final int R_STR_NEW_GAME_ACCEPTED = 172;
	private static final int R_STR_MOVE_SENT = 173;
	private static final int R_STR_WAITING_FOR_MOVE = 174;
	private static final int R_STR_RESYNCHING = 175;
	private static final int R_STR_CURRENTLY_LISTENING = 176;
	private static final int R_STR_NOT_LISTENING = 177;
	private static final int R_STR_XX_RESIGNED_FROM_GAME = 178;
	private static final int R_STR_XX_STARTED_NEXT_GAME = 179;
	private static final int R_STR_XX_TOOK_BACK_MOVES = 180;
	private static final int R_STR_NEW_MOVE_FOR_SESSION = 181;
	private static final int R_STR_NEW_GAME_FOR_SESSION = 182;
	private static final int R_STR_RESYNC_IN_SESSION = 183;
	private static final int R_STR_GAME_X = 184;
	private static final int R_STR_DELETE_GAME_DIALOG_TITLE = 185;
	private static final int R_STR_DELETE_GAME_DIALOG_INFO = 186;
	private static final int R_STR_GAME_DELETED = 187;
	private static final int R_STR_NO_GAMES = 188;
	private static final int R_STR_MY_GAMES = 189;
	private static final int R_STR_BOTH_TEAM_COLOUR = 190;
	private static final int R_STR_REMOTE_LEVEL = 191;
	private static final int R_STR_ANY_PLAYER = 192;
	private static final int R_STR_CROSS_PROMO_APP_1 = 193;
	private static final int R_STR_CROSS_PROMO_APP_2 = 194;
	private static final int R_STR_CROSS_PROMO_APP_3 = 195;
	private static final int R_STR_CROSS_PROMO_APP_4 = 196;
	private static final int R_STR_CROSS_PROMO_APP_5 = 197;
	private static final int R_STR_CROSS_PROMO_APP_6 = 198;
	private static final int R_STR_CROSS_PROMO_APP_7 = 199;
	private static final int R_STR_CROSS_PROMO_APP_8 = 200;
	private static final int R_STR_CROSS_PROMO_APP_9 = 201;
	private static final int R_STR_CROSS_PROMO_APP_10 = 202;
	private static final int R_STR_CROSS_PROMO_APP_11 = 203;
	private static final int R_STR_CROSS_PROMO_APP_12 = 204;
	private static final int R_STR_CROSS_PROMO_APP_13 = 205;
	private static final int R_STR_CROSS_PROMO_APP_14 = 206;
	private static final int R_STR_CROSS_PROMO_APP_15 = 207;
	private static final int R_STR_SHARE = 208;
	private static final int R_STR_WIN_MSG = 209;
	private static final int R_STR_LOSE_MSG = 210;
	private static final int R_STR_GAME_DRAWN = 211;
	private static final int R_STR_HOME_TEAM_COLOUR = 212;
	private static final int R_STR_OPPO_TEAM_COLOUR = 213;
	private static final int R_STR_NAME_PLAYER = 214;
	private static final int R_STR_NAME_PLAYER2 = 215;
	private static final int R_STR_NAME_COMPUTER1 = 216;
	private static final int R_STR_NAME_COMPUTER2 = 217;
	private static final int R_STR_NAME_COMPUTER3 = 218;
	private static final int R_STR_NAME_COMPUTER4 = 219;
	private static final int R_STR_NAME_COMPUTER5 = 220;
	private static final int R_STR_NAME_COMPUTER6 = 221;
	private static final int R_STR_NAME_COMPUTER7 = 222;
	private static final int R_STR_NAME_COMPUTER8 = 223;
	private static final int R_STR_NAME_COMPUTER9 = 224;
	private static final int R_STR_NAME_COMPUTER10 = 225;
	private static final int R_STR_NAME_COMPUTER11 = 226;
	private static final int R_STR_NAME_COMPUTER12 = 227;
	private static final int R_STR_NAME_COMPUTER13 = 228;
	private static final int R_STR_NAME_COMPUTER14 = 229;
	private static final int R_STR_NAME_COMPUTER15 = 230;
	private static final int R_STR_NAME_COMPUTER16 = 231;
	private static final int R_STR_NAME_COMPUTER17 = 232;
	private static final int R_STR_NAME_COMPUTER18 = 233;
	private static final int R_STR_NAME_COMPUTER19 = 234;
	private static final int R_STR_NAME_COMPUTER20 = 235;
	private static final int R_STR_NAME_COMPUTER21 = 236;
	private static final int R_STR_NAME_COMPUTER22 = 237;
	private static final int R_STR_BOARDSIZE_DIALOG_TITLE = 238;
	private static final int R_STR_GAME_TYPE_1 = 239;
	private static final int R_STR_GAME_TYPE_2 = 240;
	private static final int R_STR_GAME_TYPE_3 = 241;
	private static final int R_STR_APP_TITLE = 242;
	private static final int R_STR_APP_VERSION_INFO = 243;
	/**
	 * The 22 order ids map onto the 22 computer names in fromJNILoadString, but grouped
	 * differently from their numbering; the cases there give the pairing.
	 */
	private static final int R_STR_ORDERID_COMPUTER1 = 244;
	private static final int R_STR_ORDERID_COMPUTER2 = 245;
	private static final int R_STR_ORDERID_COMPUTER3 = 246;
	private static final int R_STR_ORDERID_COMPUTER4 = 247;
	private static final int R_STR_ORDERID_COMPUTER5 = 248;
	private static final int R_STR_ORDERID_COMPUTER6 = 249;
	private static final int R_STR_ORDERID_COMPUTER7 = 250;
	private static final int R_STR_ORDERID_COMPUTER8 = 251;
	private static final int R_STR_ORDERID_COMPUTER9 = 252;
	private static final int R_STR_ORDERID_COMPUTER10 = 253;
	private static final int R_STR_ORDERID_COMPUTER11 = 254;
	private static final int R_STR_ORDERID_COMPUTER12 = 255;
	private static final int R_STR_ORDERID_COMPUTER13 = 256;
	private static final int R_STR_ORDERID_COMPUTER14 = 257;
	private static final int R_STR_ORDERID_COMPUTER15 = 258;
	private static final int R_STR_ORDERID_COMPUTER16 = 259;
	private static final int R_STR_ORDERID_COMPUTER17 = 260;
	private static final int R_STR_ORDERID_COMPUTER18 = 261;
	private static final int R_STR_ORDERID_COMPUTER19 = 262;
	private static final int R_STR_ORDERID_COMPUTER20 = 263;
	private static final int R_STR_ORDERID_COMPUTER21 = 264;
	private static final int R_STR_ORDERID_COMPUTER22 = 265;
	private static final int R_STR_GAME_INFO_DESC_1 = 266;
	private static final int R_STR_GAME_INFO_DESC_2 = 267;
	private static final int R_STR_DETAILS = 268;
	private static final int R_STR_PRIVACY_1 = 269;
	private static final int R_STR_PRIVACY_2 = 270;
	private static final int R_STR_PRIVACY = 271;
	private static final int R_STR_ACCEPT_SESSION_GAME_TYPE = 272;
	private static final int R_STR_ONLINE = 273;
	private static final int R_STR_ABANDON_GAME_TITLE = 274;
	private static final int R_STR_ABANDON_GAME_MESSAGE = 275;
	private static final int R_STR_STATS_PLAYED = 276;
	private static final int R_STR_TICKETS_REQUIRED_TITLE = 277;
	private static final int R_STR_TICKETS_REQUIRED_INFO = 278;
	private static final int R_STR_NO_ADVERT_AVAILABLE = 279;
	private static final int R_STR_NEW_MOVE_FROM_PLAYER = 280;
	private static final int R_STR_BUY_TICKETZ_TITLE = 281;
	private static final int R_STR_BUY_250_TICKETZ = 282;
	private static final int R_STR_BUY_500_TICKETZ = 283;
	private static final int R_STR_BUY_1000_TICKETZ = 284;
	private static final int R_STR_CONSENT = 285;

	/**
	 * Stores the handler and device values, creates every font Paint and reserves the first, and
	 * sizes the player arrays; GL and sound setup wait for onSurfaceCreated.
	 */
	public AppRenderer(Context aContext, Handler aHandler, int aBannerWidth,
			int aBannerHeight, int anIsTablet, int aPrivacyRequired) {
		iThreadContext = aContext;
		iMessageHandler = aHandler;
		iBannerWidth = aBannerWidth;
		iBannerHeight = aBannerHeight;
		iIsTablet = anIsTablet;
		iPrivacyRequired = aPrivacyRequired;
		iAnimationPaused = 0;

		// Create fonts
		iFontList = new Paint[KMaxFontListEntries];
		iFontListItemUsed = new int[KMaxFontListEntries];
		// Every slot starts free (-1) with an anti-aliased Paint already in place, so loading a
		// font only changes its size and stroke width.
		for (int item = 0; item < KMaxFontListEntries; item++) {
			iFontList[item] = new Paint();
			iFontList[item].setAntiAlias(true);
			iFontListItemUsed[item] = -1;
		}

		// Takes slot 0 before native code can ask for a font, with text size R_STR_PLAYER (56) and
		// stroke width 4, so the first font native code loads gets handle 1 unless slot 0 is
		// freed.
		fromJNILoadFont(R_STR_PLAYER, 4, 0);

		iRenderCount = 0;
		iRandNo = new Random();

		// Create audio channels
		iMediaPlayers = new MediaPlayer[ELastSoundEffect];
		// The players are created later by antiAndroidANRLoadingSounds; until then each slot is
		// null, which fromJNIPlaySound and the music code check for.
		iMediaPlayerSoundLoaded = new int[ELastSoundEffect];
		for (int count = 0; count < ELastSoundEffect; count++) {
			iMediaPlayerSoundLoaded[count] = 0;
		}
	}

	/**
	 * This runs only when the renderer is garbage collected, so the current players stay held until
	 * then.
	 */
	@Override
	protected void finalize() {
		for (int item = 0; item < KMaxFontListEntries; item++) {
			iFontList[item] = null;
		}

		// You must release each and every MediaPlayer
		for (int count = 0; count < ELastSoundEffect; count++) {
			// Null slots, such as one whose sound was never loaded, are skipped.
			if (iMediaPlayers[count] != null) {
				iMediaPlayers[count].release();
			}
			iMediaPlayers[count] = null;
		}

		iPixels = null;
		iThreadCanvas = null;
		iCanvasBitmap = null;
	}

	/**
	 * Replaces the player in slot aSoundIndex with a new one that loads raw resource aResourceNo
	 * asynchronously; the slot reads as not loaded until the prepared callback fires, and a
	 * failure while setting the source or starting preparation leaves it not loaded, so
	 * fromJNIPlaySound never starts it. For example, slot 5 with the invalid move sound becomes
	 * playable only once onPrepared sets iMediaPlayerSoundLoaded[5] to 1.
	 */
	public void antiAndroidANRLoadingSounds(int aSoundIndex, int aResourceNo) {
		// The player that a new surface replaces is released first.
		if (iMediaPlayers[aSoundIndex] != null) {
			iMediaPlayers[aSoundIndex].release();
		}
		iMediaPlayers[aSoundIndex] = new MediaPlayer();
		// A new surface replaces a prepared player with a new one that is not prepared yet.
		iMediaPlayerSoundLoaded[aSoundIndex] = 0;
		iMediaPlayers[aSoundIndex]
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer aPlayer) {
						// find which player this is and set that sound is loaded
						for (int count = 0; count < ELastSoundEffect; count++) {
							// The slot is found by comparing player identity; a player that has
							// since been replaced in its slot matches nothing and marks nothing
							// loaded.
							if (aPlayer == iMediaPlayers[count]) {
								iMediaPlayerSoundLoaded[count] = 1;
								// A start asked for while the background player was preparing is
								// lost, so the current flags are applied again now.
								if (count == ESfBackground) {
									// With both arguments 0 the formula leaves
									// iBackgroundMusicPaused unchanged, so this call only acts on
									// the current mask with the now prepared player.
									handlePauseResumeBackgroundMusic(0, 0);
								}
								break;
							}
						}
					}
				});

		// The raw resource sits inside the package, so the descriptor comes with a start offset
		// and length that pick out its bytes, and all three go to setDataSource.
		AssetFileDescriptor afd = iThreadContext.getResources().openRawResourceFd(aResourceNo);
		if (afd != null) {
			try {
				iMediaPlayers[aSoundIndex].setDataSource(afd
						.getFileDescriptor(), afd.getStartOffset(), afd
						.getLength());
				// prepare asynchronously so loading does not block the thread
				iMediaPlayers[aSoundIndex]
						.prepareAsync();
				// setDataSource lets the caller close a descriptor once it returns, so closing it
				// here does not cut off the asynchronous load.
				afd.close();
			} catch (Exception anExcep) {
				// Any exception ends loading for this slot; the new player stays in the slot but
				// is never marked loaded.
				return;
			}
		}
	}

	/**
	 * Runs on the GL thread when the surface is created; every step here feeds later calls, and
	 * JNIInit comes last so the pixel buffer it receives already exists.
	 */
	@Override
	public void onSurfaceCreated(final GL10 aGl, final EGLConfig aConfig) {
		// Kept for fromJNILoadBitmap and as the readiness check in onHandleCommand.
		iGl = aGl;

		// preallocate buffers big enough to hold a single rendered character
		iCanvasBitmap = Bitmap.createBitmap(KMaxCharacterWidth,
				KMaxCharacterHeight, Bitmap.Config.ARGB_8888);
		// The Canvas draws straight into iCanvasBitmap, so drawText in fromJNIDrawCharacter
		// changes the bitmap that getPixels later reads.
		iThreadCanvas = new Canvas(iCanvasBitmap);

		// 128 * 128 = 16384 ints, one per bitmap pixel.
		iPixels = new int[KMaxCharacterWidth * KMaxCharacterHeight];
		// Every element is set to the same fixed value before the buffer first reaches native
		// code.
		Arrays.fill(iPixels, 0, (KMaxCharacterWidth * KMaxCharacterHeight),
				(255 << 24) | (0x12 << 16) | (0x34 << 8) | 0x56);

		// Create the sounds that are used within the application
		antiAndroidANRLoadingSounds(ESfGameOver, R.raw.gameoverwin);
		// Each call starts preparation and returns without waiting, so these sounds may still be
		// unplayable when the first frames draw.
		antiAndroidANRLoadingSounds(ESfInvalidMove,
				R.raw.invalidmove);

		// One of these is played at random when a piece is placed
		antiAndroidANRLoadingSounds(ESfPlacePiece1, R.raw.piecemove);
		antiAndroidANRLoadingSounds(ESfPlacePiece2, R.raw.piecemove2);
		antiAndroidANRLoadingSounds(ESfPlacePiece3, R.raw.piecemove3);
		antiAndroidANRLoadingSounds(ESfPlacePiece4, R.raw.piecemove4);

		// Set the players for looping or not
		for (int count = 0; count < ELastSoundEffect; count++) {
			// Slots still null are skipped.
			if (iMediaPlayers[count] != null) {
				// Every configured player here is set not to loop; only
				// handlePauseResumeBackgroundMusic turns looping on, and only for the background
				// slot.
				iMediaPlayers[count].setLooping(false);
				iMediaPlayers[count]
						.setAudioStreamType(AudioManager.STREAM_MUSIC);
				iMediaPlayers[count]
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							// Called when a sound finishes playing
							@Override
							public void onCompletion(MediaPlayer aPlayer) {
								return;
							}
						});
				// Returning true from the error listener marks the error handled, so MediaPlayer
				// does not then call the completion listener for it.
				iMediaPlayers[count]
						.setOnErrorListener(new MediaPlayer.OnErrorListener() {
							@Override
							public boolean onError(MediaPlayer aPlayer,
									int anError, int anExtra) {
								// errors are treated as handled
								return true;
							}
						});
			}
		}

		// The parent of the files directory is the app's data directory; a files directory of
		// /data/x/files gives /data/x/ here, so both names below sit beside files rather than
		// inside it.
		String filesDir = iThreadContext.getFilesDir().getParent().concat(File.separator);
		String lobbyFilePath = filesDir.concat("GameLobby.bin");
		String pubnubFilePath = filesDir.concat("ZmGameServerZ.bin");

		// Bit 1 is always set; tablets add bit 2 and devices needing privacy handling add bit 4.
		int controlFlags = 1;
		if (iIsTablet > 0) {
			controlFlags |= 2;
		}
		if (iPrivacyRequired > 0) {
			controlFlags |= 4;
		}

		// Bit 8 is also always set; a tablet without a privacy requirement therefore gets 1 | 2 |
		// 8 = 11.
		controlFlags |= 8;

		// Native code receives both file paths, the flags and the pixel buffer.
		JNIInit(pubnubFilePath, lobbyFilePath, controlFlags, iPixels);
	}

	/**
	 * Width and height are packed into one int, width in the low 16 bits and height above; a 1080
	 * by 1920 surface gives 1080 + (1920 << 16) = 125830200 and a 320 by 50 banner gives 3277120.
	 * A width of 65536 or more would spill into the height bits.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		JNIResize(width + (height << 16), iBannerWidth + (iBannerHeight << 16), iPixels);
	}

	/**
	 * Called by GLSurfaceView for each frame; all drawing happens in native code.
	 */
	@Override
	public void onDrawFrame(final GL10 aGl) {
		JNIRender();
		iRenderCount++;
	}

	/**
	 * Passes a key event and the shared pixel buffer to native code with no checks of its own.
	 */
	public void onKeyEvent(int aKey, int anAction) {
		JNIKeyEvent(aKey, anAction, iPixels);
	}

	/**
	 * Passes pointer input to native code unchanged, with no scaling of the coordinates here.
	 */
	public void onPointerEvent(int anAction, int anX, int anY) {
		JNIPointerEvent(anAction, anX, anY, iPixels);
	}

	// Handles commands created in the UI thread
	public void onHandleCommand(int aCommand) {
		// Commands that arrive before onSurfaceCreated has stored the GL handle are logged and
		// dropped, not queued.
		if (iGl == null) {
			Log.i("onHandleCommand", "iGl is NULL!");
			return;
		}

		// Command 200 becomes native command 2 followed by JNIExternalize and sets the lifecycle
		// pause bit; 201 becomes native command 3 and clears that bit; any other value passes
		// through unchanged.
		if (aCommand == 200) {
			// app paused: save state and stop animating
			JNIHandleCommand(2, iPixels);
			// JNIExternalize runs only after native command 2 has been handled.
			JNIExternalize();

			// Only the lifecycle bit changes, so a window focus pause set by
			// handleWindowFocusChanged stays in place.
			iAnimationPaused |= KAnimPausedAppLifeCycle;
		} else if (aCommand == 201) {
			// app resumed
			JNIHandleCommand(3, iPixels);

			iAnimationPaused &= ~KAnimPausedAppLifeCycle;
			// A pending reward claim goes to native code as command 8 right after the resume
			// command and is then cleared, so a second resume does not send it again.
			if (iClaimRewardRequired != 0) {
				Log.i("AppRenderer", "claimReward was paused, poked it");
				JNIHandleCommand(8, iPixels);
				iClaimRewardRequired = 0;
			}
		} else {
			JNIHandleCommand(aCommand, iPixels);
		}
	}

	/**
	 * Sets or clears only the focus bit of iAnimationPaused; with mask 3 (both reasons), gaining
	 * focus leaves 2 and the lifecycle pause still holds.
	 */
	public void handleWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			iAnimationPaused &= ~KAnimPausedWindowFocus;
		} else {
			iAnimationPaused|= KAnimPausedWindowFocus;
		}
	}


	// Native interface methods, calls from C++ to Java, do not change
	public void fromJNIDeleteFont(int anIndex) {
		// Only marks the slot free; the Paint keeps its settings until fromJNILoadFont reuses the
		// slot and overwrites size and stroke width. An index outside 0 to 23 throws
		// ArrayIndexOutOfBoundsException.
		iFontListItemUsed[anIndex] = -1;
	}

	/**
	 * First fit: gives the lowest free slot text size aFontHeight and stroke width aFontWidth and
	 * returns its index, or -1 when all 24 are taken. With slot 0 held by the constructor and no
	 * deletions, the first call returns 1, the next 2, and so on.
	 */
	public int fromJNILoadFont(int aFontHeight, int aFontWidth, int aFontGlow) {
		for (int index = 0; index < KMaxFontListEntries; index++) {
			if (iFontListItemUsed[index] < 0) {
				iFontList[index].setTextSize(aFontHeight);
				iFontList[index].setStrokeWidth(aFontWidth);
				// Storing the slot's own index marks it used; any value of 0 or more counts as
				// used.
				iFontListItemUsed[index] = index;
				return index; // font was loaded ok;
			}
		}
		return -1; // signals no space left on font list for new font
	}

	/**
	 * Draws the first char of aString in white at the top left of the glyph bitmap, copies
	 * lineHeight rows into iPixels, and returns width and height packed in one int.
	 */
	public int fromJNIDrawCharacter(char[] aString, int aFontHandle) {
		// aFontHandle is used as an index with no check, so it must be a slot returned by
		// fromJNILoadFont; a slot freed since still has its last settings.
		Paint currFont = iFontList[aFontHandle];

		// Line height spans ascent to descent plus one row for rounding; ascent is negative, so
		// ascent -30.2 and descent 7.5 give (int) 37.7 + 1 = 38.
		int lineHeight = (int) (currFont.descent() - currFont.ascent()) + 1;

		// The height of the char is put into the upper 16 bits and the
		// width into the lower 16 bits of the returned int.
		int charWidth = (int) currFont.measureText(aString, 0, 1);

		// A zero width, as for a character with no advance, leaves the bitmap and iPixels as they
		// were but still reports the line height.
		if (charWidth > 0) {
			// render the character in white into the pixel buffer
			iThreadCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
			currFont.setColor(Color.WHITE);
			// Drawing at y = -ascent places the baseline that far down, so the tallest glyphs
			// start at row 0.
			iThreadCanvas.drawText(aString, 0, 1, 0, -currFont.ascent(), currFont);
			// Copies the top lineHeight rows at stride 128 into the start of iPixels; elements
			// past lineHeight * 128 keep whatever earlier calls left there.
			iCanvasBitmap.getPixels(iPixels, 0, KMaxCharacterWidth, 0, 0,
					KMaxCharacterWidth, lineHeight);
		}
		// Width goes in the low 16 bits and line height above; width 20 with line height 38
		// returns 20 + (38 << 16) = 2490388.
		return charWidth + (lineHeight << 16);
	}


	/**
	 * Decodes the drawable for aBitmapId, uploads it as a new GL texture with nearest filtering
	 * and reports the texture name and size to native code; it must run with the GL context
	 * current, since every GL call goes through iGl.
	 */
	public void fromJNILoadBitmap(int aBitmapId) {
	    Resources resources = iThreadContext.getResources();

	    BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false; // this stops any stretching of the graphics.

	    Bitmap texture = null;
		// An id not listed leaves texture null, so no texture is created and JNISetBitmapInfo is
		// not called.
		switch (aBitmapId) {
		case EMbmFont1:
			texture = BitmapFactory.decodeResource(resources, R.drawable.font2_1024x1024_0, options);
			break;
		case EMbmFont2:
			texture = BitmapFactory.decodeResource(resources, R.drawable.font2_48_1024x1024_0, options);
			break;
		case EMbmTexture1:
			texture = BitmapFactory.decodeResource(resources, R.drawable.texture1_2048x2048, options);
			break;
		case EMbmTexture2:
			texture = BitmapFactory.decodeResource(resources, R.drawable.texture2_2048x2048, options);
			break;
		case EMbmTexture3:
			texture = BitmapFactory.decodeResource(resources, R.drawable.texture3_1024x1024, options);
			break;
		case EMbmTexture4:
			texture = BitmapFactory.decodeResource(resources, R.drawable.texture4_1024x1024, options);
			break;
		// The first font image is split over ids 100, 101 and 102.
		case EMbmFont1+1:
			texture = BitmapFactory.decodeResource(resources, R.drawable.font2_1024x1024_1, options);
			break;
		case EMbmFont1+2:
			texture = BitmapFactory.decodeResource(resources, R.drawable.font2_1024x1024_2, options);
			break;
		}

		// BitmapFactory returns null when it cannot decode, so a failed decode is treated like an
		// unknown id.
		if (texture != null) {
            int width = texture.getWidth();
            int height = texture.getHeight();

            // Generate one texture name
            iGl.glGenTextures(1, iTextureList, 0);
            iGl.glBindTexture(GL10.GL_TEXTURE_2D, iTextureList[0]);

            // Create Nearest Filtered Texture
            iGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            // Nearest filtering for both magnification and minification keeps pixel edges sharp
            // and needs no mipmap levels.
            iGl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);

            // Uploads level 0 from the bitmap; GL holds its own copy of the pixels, which is why
            // the bitmap can be recycled right after.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
            // Width and height are the decoded sizes, unscaled because inScaled is false, so a
            // 2048 by 2048 resource reports 2048 and 2048.
            JNISetBitmapInfo(aBitmapId, iTextureList[0], width, height);
            texture.recycle();
		}
	}

	/**
	 * Turns a native dialog id into the code the message handler expects and posts it with aCount
	 * as arg2; unknown ids, including 1, post nothing.
	 */
	public void fromJNIDisplayDialog(int dialogId, int aCount) {
		// obtainMessage takes a Message from the pool already targeted at iMessageHandler.
		Message m = iMessageHandler.obtainMessage();
		m.what = EJniMsgShowDialog;

		// Every case that sends overwrites this -1; the default returns before it could be sent.
		m.arg1 = -1;
		switch (dialogId) {
		case EJniShowDialogSignInSignOut:
			m.arg1 = 0;
			break;
		case EJniShowDialogGetIAPPrices:
			m.arg1 = 100;
			break;
		case EJniShowDialogPurchaseIAPItem:
			m.arg1 = 101;
			break;
		case EJniShowDialogAppStarted:
			m.arg1 = 102;
			break;
		case EJniShowDialogBackgroundMusicAllowed:
			m.arg1 = 103;
			break;
		case EJniShowDialogInterstitialAd:
			m.arg1 = 104;
			break;
		case EJniShowDialogRemoveAdverts:
			m.arg1 = 105;
			break;
		case EJniShowDialogExitRequested:
			m.arg1 = 106;
			break;
		case EJniShowDialogUpdateLeaderboard:
			m.arg1 = 107;
			break;
		case EJniShowDialogDisplayLeaderboard:
			m.arg1 = 108;
			break;
		case EJniShowDialogPrivacyDetails:
			m.arg1 = 109;
			break;
		// Consent uses 119 rather than the 111 its position would suggest; 110 to 118 go to the
		// lobby ids that follow.
		case EJniShowDialogConsent:
			m.arg1 = 119;
			break;
		case EJniShowDialogLobbyConnect:
			m.arg1 = 110;
			break;
		case EJniShowDialogLobbyDisconnect:
			m.arg1 = 111;
			break;
		case EJniShowDialogUpdatePlayerStats:
			m.arg1 = 112;
			break;
		case EJniShowDialogConnectToDataChannel:
			m.arg1 = 113;
			break;
		case EJniShowDialogSendData:
			m.arg1 = 114;
			break;
		case EJniShowDialogRevertToPlayerLobby:
			m.arg1 = 115;
			break;
		case EJniShowDialogBroadcast:
			m.arg1 = 116;
			break;
		case EJniShowDialogFindRemote:
			m.arg1 = 117;
			break;
		case EJniShowDialogFindOnlinePlayer:
			m.arg1 = 118;
			break;
		case EJniShowDialogEditName:
			m.arg1 = 120;
			break;
		case EJniShowDialogRateApplication:
			m.arg1 = 121;
			break;
		default:
			// unknown dialog, nothing is sent
			return;
		}

		// arg2 carries the count from native code unchanged.
		m.arg2 = aCount;

		// sendMessage only queues the message; the handler acts on it later on its own looper,
		// after this method has returned.
		iMessageHandler.sendMessage(m);
	}

	/**
	 * Keeps the latest dialog text in the public iDialogText, replacing any earlier text.
	 */
	public void fromJNIDialogMessage(char[] aString, int aLength) {
		iDialogText = new String(aString);
	}

	/**
	 * Posts a marketplace request with aLocation in arg1 and -1 in arg2.
	 */
	public void fromJNIDisplayMarketPlace(int aLocation) {
		Message m = iMessageHandler.obtainMessage();
		m.what = EJniMsgLaunchMarketPlace;
		m.arg1 = aLocation;
		m.arg2 = -1;
		iMessageHandler.sendMessage(m);
	}

	public void fromJNIExternalize(byte aHandle[]) {
	}

	/**
	 * Updates the pause reasons and drives the background player: reasons in aPause are added,
	 * those in anUnPause removed, then the player is paused, started or switched to looping
	 * depending on the result.
	 */
	public void handlePauseResumeBackgroundMusic(int aPause, int anUnPause) {

		// With the mask at 4, a call (0, 4) gives ~4 & 4 = 0, so the mask becomes 0 and music
		// resumes; a call (2, 0) on mask 4 gives 6. A bit present in both arguments stays set,
		// since aPause is ORed in after the removal.
		iBackgroundMusicPaused = aPause | (~anUnPause & iBackgroundMusicPaused);

		// While the looping bit is set this branch runs alone, and nothing is started or paused.
		if ((iBackgroundMusicPaused & ESoundFlagDisableLoopingRequired) != 0) {
			// Only when no other reason remains and a background player exists is the whole mask
			// cleared and looping enabled; with mask 10 (bits 8 and 2) nothing changes and bit 8
			// waits until bit 2 is removed.
			if ((iBackgroundMusicPaused & ~ESoundFlagDisableLoopingRequired) == 0) {
				if (iMediaPlayers[ESfBackground] != null) {
					iBackgroundMusicPaused = 0;
					iMediaPlayers[ESfBackground].setLooping(true);
				}
			}
		} else if (iBackgroundMusicPaused != 0) {
			// don't resume any music if any sound source still asking for music to stop
			if (iMediaPlayers[ESfBackground] != null) {
				// isPlaying is checked first so a player that is already paused is left alone.
				if (iMediaPlayers[ESfBackground].isPlaying()) {
					iMediaPlayers[ESfBackground].pause();
				}
			}
		} else {
			// nothing is asking for the music to stop, so resume it
			if (iMediaPlayers[ESfBackground] != null) {
				if (iMediaPlayers[ESfBackground].isPlaying() == false) {
					iMediaPlayers[ESfBackground].start();
				}
			}
		}
	}
	/**
	 * Plays a sound effect for a native sound id, but only while the ringer is in normal mode;
	 * silent or vibrate mode, an id with no effect, a missing player or one still preparing all
	 * give no sound.
	 */
	public void fromJNIPlaySound(int anIndex) {
		int soundIndex = -1;

		// are we in silent mode ?
		AudioManager audioManager = (AudioManager) iThreadContext.getSystemService(Context.AUDIO_SERVICE);
		// ringer mode: silent = 0, vibrate = 1, normal = 2
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
			// Background, dialog and menu ids reach the default and play nothing here.
			switch (anIndex) {
			case ESoundIdInvalidMove: {
				soundIndex = ESfInvalidMove;
				break;
			}
			case ESoundIdPiecePlaced:
			case ESoundIdComputerMove: {
				// Play one of the piece placement sounds at random
				soundIndex = iRandNo.nextInt(4) + ESfPlacePiece1;
				break;
			}
			case ESoundIdGameOver: {
				soundIndex = ESfGameOver;
				break;
			}

			default:
				soundIndex = -1;
				break;
			}

			if (soundIndex >= 0) {
				// A null slot, whose player was never created, is skipped.
				if (iMediaPlayers[soundIndex] != null) {
					// The loaded flag keeps start from being called on a player whose asynchronous
					// preparation has not finished or has failed.
					if (iMediaPlayerSoundLoaded[soundIndex] != 0) {
						iMediaPlayers[soundIndex].start();
					}
				}
			}
		}
	}

	/**
	 * Answers integer queries from native code; only type 0 is known, and its answer is read from
	 * the static flag at the time of the call.
	 */
	public int fromJNIGetInteger(int aType) {
		switch (aType) {
		case EJniGetIntIsSignedIn:
			return (iGooglePlayServicesConnected ? 1 : 0);
		default:
			return -1;
		}
	}

	/**
	 * Keeps the latest string in the public iPubnubData, replacing what was there.
	 */
	public void fromJNIPubnubData(char[] aString, int aLength) {
		iPubnubData = new String(aString);
	}

	/**
	 * Looks up the localised text for a native string id: most ids map to the resource of the same
	 * name, some to differently named resources, three to an empty string and any unknown id to
	 * the app name, so the result is never null.
	 */
	public String fromJNILoadString(int aStringId) {
		Resources resources = iThreadContext.getResources();
		CharSequence chrSeq;

		// Each case only picks a resource; toString at the end turns any styled text into a plain
		// String without its spans.
		switch (aStringId) {
		case R_STR_OPTIONS:
			chrSeq = resources.getText(R.string.R_STR_OPTIONS);
			break;
		case R_STR_OK:
			chrSeq = resources.getText(R.string.R_STR_OK);
			break;
		case R_STR_CANCEL:
			chrSeq = resources.getText(R.string.R_STR_CANCEL);
			break;
		case R_STR_RETRY:
			chrSeq = resources.getText(R.string.R_STR_RETRY);
			break;
		case R_STR_SONGS:
			chrSeq = resources.getText(R.string.R_STR_SONGS);
			break;
		case R_STR_EXIT:
			chrSeq = resources.getText(R.string.R_STR_EXIT);
			break;
		case R_STR_RESET:
			chrSeq = resources.getText(R.string.R_STR_RESET);
			break;
		case R_STR_BACK:
		chrSeq = resources.getText(R.string.R_STR_BACK);
			break;
		case R_STR_CHANGE:
			chrSeq = resources.getText(R.string.R_STR_CHANGE);
			break;
		case R_STR_DONE:
			chrSeq = resources.getText(R.string.R_STR_DONE);
			break;
		case R_STR_PLAY:
			chrSeq = resources.getText(R.string.R_STR_PLAY);
			break;
		case R_STR_NEW_GAME:
			chrSeq = resources.getText(R.string.R_STR_NEW_GAME);
			break;
		case R_STR_DELETE_GAME:
			chrSeq = resources.getText(R.string.R_STR_DELETE_GAME);
			break;
		case R_STR_GAME_DETAILS:
			chrSeq = resources.getText(R.string.R_STR_GAME_DETAILS);
			break;
		case R_STR_REGISTER:
			chrSeq = resources.getText(R.string.R_STR_REGISTER);
			break;
		case R_STR_HELP:
			chrSeq = resources.getText(R.string.R_STR_HELP);
			break;

		case R_STR_VERSION:
			chrSeq = resources.getText(R.string.R_STR_VERSION);
			break;
		case R_STR_ABOUT:
			chrSeq = resources.getText(R.string.R_STR_ABOUT);
			break;
		case R_STR_NEXT_GAME:
			chrSeq = resources.getText(R.string.R_STR_NEXT_GAME);
			break;
		case R_STR_REPLAY_GAME:
			chrSeq = resources.getText(R.string.R_STR_REPLAY_GAME);
			break;
		case R_STR_SWITCH_BOARDS:
			chrSeq = resources.getText(R.string.R_STR_SWITCH_BOARDS);
			break;
		case R_STR_SWITCH_PIECES:
			chrSeq = resources.getText(R.string.R_STR_SWITCH_PIECES);
			break;

		case R_STR_SWITCH_BACKGROUND:
			chrSeq = resources.getText(R.string.R_STR_SWITCH_BACKGROUND);
			break;
		case R_STR_SWITCH_VIEW:
			chrSeq = resources.getText(R.string.R_STR_SWITCH_VIEW);
			break;
		case R_STR_HIGH_SCORES:
			chrSeq = resources.getText(R.string.R_STR_HIGH_SCORES);
			break;
		case R_STR_STATISTICS:
			chrSeq = resources.getText(R.string.R_STR_STATISTICS);
			break;
		case R_STR_PREFERENCES:
			chrSeq = resources.getText(R.string.R_STR_PREFERENCES);
			break;
		case R_STR_OFF:
			chrSeq = resources.getText(R.string.R_STR_OFF);
			break;
		case R_STR_ON:
			chrSeq = resources.getText(R.string.R_STR_ON);
			break;
		case R_STR_NO:
			chrSeq = resources.getText(R.string.R_STR_NO);
			break;
		case R_STR_YES:
			chrSeq = resources.getText(R.string.R_STR_YES);
			break;
		case R_STR_MOVE:
			chrSeq = resources.getText(R.string.R_STR_MOVE);
			break;
		case R_STR_HINT:
			chrSeq = resources.getText(R.string.R_STR_HINT);
			break;
		case R_STR_PLAY_HINT:
			chrSeq = resources.getText(R.string.R_STR_PLAY_HINT);
			break;
		case R_STR_HINT_PLAY_HINT:
			chrSeq = resources.getText(R.string.R_STR_HINT_PLAY_HINT);
			break;
		case R_STR_UNDO:
			chrSeq = resources.getText(R.string.R_STR_UNDO);
			break;
		case R_STR_REDO:
			chrSeq = resources.getText(R.string.R_STR_REDO);
			break;
		case R_STR_UNDO_ALL:
			chrSeq = resources.getText(R.string.R_STR_UNDO_ALL);
			break;
		case R_STR_REDO_ALL:
			chrSeq = resources.getText(R.string.R_STR_REDO_ALL);
			break;
		case R_STR_CANCEL_UNDO:
			chrSeq = resources.getText(R.string.R_STR_CANCEL_UNDO);
			break;
		case R_STR_VIEW:
			chrSeq = resources.getText(R.string.R_STR_VIEW);
			break;
		case R_STR_SHOW_LEGAL_MOVES:
			chrSeq = resources.getText(R.string.R_STR_SHOW_LEGAL_MOVES);
			break;
		case R_STR_PLAYER_NAME:
			chrSeq = resources.getText(R.string.R_STR_PLAYER_NAME);
			break;
		case R_STR_TOOLTIP_SWITCH_VIEW:
			chrSeq = resources.getText(R.string.R_STR_TOOLTIP_SWITCH_VIEW);
			break;
		case R_STR_TOOLTIP_SWITCH_BOARDS:
			chrSeq = resources.getText(R.string.R_STR_TOOLTIP_SWITCH_BOARDS);
			break;
		case R_STR_TOOLTIP_SWITCH_PIECES:
			chrSeq = resources.getText(R.string.R_STR_TOOLTIP_SWITCH_PIECES);
			break;
		case R_STR_TOOLTIP_SWITCH_BACKGROUND:
			chrSeq = resources.getText(R.string.R_STR_TOOLTIP_SWITCH_BACKGROUND);
			break;
		case R_STR_SOUNDS:
			chrSeq = resources.getText(R.string.R_STR_SOUNDS);
			break;
		case R_STR_SOUNDS_OFF:
			chrSeq = resources.getText(R.string.R_STR_SOUNDS_OFF);
			break;
		case R_STR_SOUNDS_LOW:
			chrSeq = resources.getText(R.string.R_STR_SOUNDS_LOW);
			break;
		case R_STR_SOUNDS_MEDIUM:
			chrSeq = resources.getText(R.string.R_STR_SOUNDS_MEDIUM);
			break;
		case R_STR_SOUNDS_HIGH:
			chrSeq = resources.getText(R.string.R_STR_SOUNDS_HIGH);
			break;
		case R_STR_PIECE_INFO:
			chrSeq = resources.getText(R.string.R_STR_PIECE_INFO);
			break;
		case R_STR_GAME_INFO:
			chrSeq = resources.getText(R.string.R_STR_GAME_INFO);
			break;
		case R_STR_ADVERT_TEXT:
			chrSeq = resources.getText(R.string.R_STR_ADVERT_TEXT);
			break;
		case R_STR_LANGUAGE_CODE:
			chrSeq = resources.getText(R.string.R_STR_LANGUAGE_CODE);
			break;
		case R_STR_PLAYER:
			chrSeq = resources.getText(R.string.R_STR_PLAYER);
			break;
		case R_STR_PERSON_NO_NAME:
			chrSeq = resources.getText(R.string.R_STR_PERSON_NO_NAME);
			break;

		case R_STR_PERSON_NAME_DIALOG_PROMPT:
			chrSeq = resources.getText(R.string.R_STR_PERSON_NAME_DIALOG_PROMPT);
			break;
		case R_STR_HIGHSCORE_NAME_0:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_0);
			break;
		case R_STR_HIGHSCORE_NAME_1:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_1);
			break;
		case R_STR_HIGHSCORE_NAME_2:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_2);
			break;
		case R_STR_HIGHSCORE_NAME_3:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_3);
			break;
		case R_STR_HIGHSCORE_NAME_4:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_4);
			break;
		case R_STR_HIGHSCORE_NAME_5:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_NAME_5);
			break;
		case R_STR_HIGHSCORE_SCORE_0:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_0);
			break;
		case R_STR_HIGHSCORE_SCORE_1:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_1);
			break;
		case R_STR_HIGHSCORE_SCORE_2:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_2);
			break;
		case R_STR_HIGHSCORE_SCORE_3:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_3);
			break;
		case R_STR_HIGHSCORE_SCORE_4:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_4);
			break;
		case R_STR_HIGHSCORE_SCORE_5:
			chrSeq = resources.getText(R.string.R_STR_HIGHSCORE_SCORE_5);
			break;
		case R_STR_GAME_OVER:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER);
			break;
		case R_STR_GAME_OVER_GENERAL:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_GENERAL);
			break;
		case R_STR_GAME_OVER_HIGHSCORE:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_HIGHSCORE);
			break;
		case R_STR_GAME_OVER_NEW_PB:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_NEW_PB);
			break;
		case R_STR_GAME_OVER_AVG_UP:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_AVG_UP);
			break;
		case R_STR_GAME_OVER_AVG_DOWN:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_AVG_DOWN);
			break;
		case R_STR_GAME_OVER_AVG_SAME:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_AVG_SAME);
			break;
		case R_STR_GAME_OVER_LOSE:
			chrSeq = resources.getText(R.string.R_STR_GAME_OVER_LOSE);
			break;
		case R_STR_RESET_HIGHSCORES_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESET_HIGHSCORES_DIALOG_TITLE);
			break;
		case R_STR_RESET_HIGHSCORES_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_RESET_HIGHSCORES_DIALOG_INFO);
			break;
		case R_STR_RESET_STATISTICS_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESET_STATISTICS_DIALOG_TITLE);
			break;
		case R_STR_RESET_STATISTICS_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_RESET_STATISTICS_DIALOG_INFO);
			break;
		case R_STR_RESIGN_GAME_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESIGN_GAME_TITLE);
			break;
		case R_STR_RESIGN_GAME_MESSAGE:
			chrSeq = resources.getText(R.string.R_STR_RESIGN_GAME_MESSAGE);
			break;
		case R_STR_INVALID_MOVE:
			chrSeq = resources.getText(R.string.R_STR_INVALID_MOVE);
			break;
		case R_STR_NO_FURTHER_MOVES:
			chrSeq = resources.getText(R.string.R_STR_NO_FURTHER_MOVES);
			break;
		case R_STR_CROSS_PROMO_HEADER:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_HEADER);
			break;
		case R_STR_CROSS_PROMO_FOOTER:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_FOOTER);
			break;

		case R_STR_PLAYERS:
			chrSeq = resources.getText(R.string.R_STR_PLAYERS);
			break;
		case R_STR_NEW_PLAYER:
			chrSeq = resources.getText(R.string.R_STR_NEW_PLAYER);
			break;
		case R_STR_PLAYER_DELETE:
			chrSeq = resources.getText(R.string.R_STR_PLAYER_DELETE);
			break;
		case R_STR_PLAYER_DETAILS:
			chrSeq = resources.getText(R.string.R_STR_PLAYER_DETAILS);
			break;

		case R_STR_SHOW_LAST_MOVE:
			chrSeq = resources.getText(R.string.R_STR_SHOW_LAST_MOVE);
			break;
		case R_STR_THREATENED_PIECES:
			chrSeq = resources.getText(R.string.R_STR_THREATENED_PIECES);
			break;
		case R_STR_PIECE_NAME:
			chrSeq = resources.getText(R.string.R_STR_PIECE_NAME);
			break;
		case R_STR_MOVE_NOTATION:
			chrSeq = resources.getText(R.string.R_STR_MOVE_NOTATION);
			break;
		case R_STR_REVIEW:
			chrSeq = resources.getText(R.string.R_STR_REVIEW);
			break;
		case R_STR_END_REVIEW:
			chrSeq = resources.getText(R.string.R_STR_END_REVIEW);
			break;
		case R_STR_MOVE_NOW:
			chrSeq = resources.getText(R.string.R_STR_MOVE_NOW);
			break;
		case R_STR_RESUME_GAME_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESUME_GAME_DIALOG_TITLE);
			break;
		case R_STR_RESUME_GAME_DIALOG_FROM:
			chrSeq = resources.getText(R.string.R_STR_RESUME_GAME_DIALOG_FROM);
			break;
		case R_STR_RESUME_GAME_DIALOG_FROM_DISPLAYED_POS:
			chrSeq = resources.getText(R.string.R_STR_RESUME_GAME_DIALOG_FROM_DISPLAYED_POS);
			break;
		case R_STR_RESUME_GAME_DIALOG_AFTER_ALL_MOVES:
			chrSeq = resources.getText(R.string.R_STR_RESUME_GAME_DIALOG_AFTER_ALL_MOVES);
			break;
		case R_STR_OPPOSITIONS_TURN:
			chrSeq = resources.getText(R.string.R_STR_OPPOSITIONS_TURN);
			break;
		case R_STR_MY_FIRST_GAME:
			chrSeq = resources.getText(R.string.R_STR_MY_FIRST_GAME);
			break;
		case R_STR_GAME_PAUSED:
			chrSeq = resources.getText(R.string.R_STR_GAME_PAUSED);
			break;
		case R_STR_RESUMING_GAME:
			chrSeq = resources.getText(R.string.R_STR_RESUMING_GAME);
			break;
		case R_STR_HUMAN:
			chrSeq = resources.getText(R.string.R_STR_HUMAN);
			break;
		case R_STR_COMPUTER:
			chrSeq = resources.getText(R.string.R_STR_COMPUTER);
			break;
		case R_STR_INVALID_PIECE:
			chrSeq = resources.getText(R.string.R_STR_INVALID_PIECE);
			break;
		case R_STR_NO_PIECE_ONSQ:
			chrSeq = resources.getText(R.string.R_STR_NO_PIECE_ONSQ);
			break;
		case R_STR_NO_LEGALMOVES:
			chrSeq = resources.getText(R.string.R_STR_NO_LEGALMOVES);
			break;
		case R_STR_CHECK:
			chrSeq = resources.getText(R.string.R_STR_CHECK);
			break;
		case R_STR_STILL_IN_CHECK:
			chrSeq = resources.getText(R.string.R_STR_STILL_IN_CHECK);
			break;
		case R_STR_NO_THREATENED:
			chrSeq = resources.getText(R.string.R_STR_NO_THREATENED);
			break;
		case R_STR_INV_SETUP:
			chrSeq = resources.getText(R.string.R_STR_INV_SETUP);
			break;
		case R_STR_NO_HINT_AVAIL:
			chrSeq = resources.getText(R.string.R_STR_NO_HINT_AVAIL);
			break;
		case R_STR_NEWGAME_NAME:
			chrSeq = resources.getText(R.string.R_STR_NEWGAME_NAME);
			break;
		case R_STR_NEWGAME_COLOUR:
			chrSeq = resources.getText(R.string.R_STR_NEWGAME_COLOUR);
			break;
		case R_STR_NEWGAME_AGAINST:
			chrSeq = resources.getText(R.string.R_STR_NEWGAME_AGAINST);
			break;
		case R_STR_NEWGAME_XPORT:
			chrSeq = resources.getText(R.string.R_STR_NEWGAME_XPORT);
			break;
		case R_STR_STATS_TITLE:
			chrSeq = resources.getText(R.string.R_STR_STATS_TITLE);
			break;
		case R_STR_STATS_LEVEL:
			chrSeq = resources.getText(R.string.R_STR_STATS_LEVEL);
			break;
		case R_STR_STATS_WON:
			chrSeq = resources.getText(R.string.R_STR_STATS_WON);
			break;
		case R_STR_STATS_LOST:
			chrSeq = resources.getText(R.string.R_STR_STATS_LOST);
			break;
		case R_STR_STATS_DRAWN:
			chrSeq = resources.getText(R.string.R_STR_STATS_DRAWN);
			break;
		case R_STR_STATS_WINPERCENT:
			chrSeq = resources.getText(R.string.R_STR_STATS_WINPERCENT);
			break;
		case R_STR_NEWGAME_LEVEL:
			chrSeq = resources.getText(R.string.R_STR_NEWGAME_LEVEL);
			break;
		case R_STR_NEW_SESSION_LEVEL_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_NEW_SESSION_LEVEL_DIALOG_TITLE);
			break;
		case R_STR_TIMED_OUT_MSG:
			chrSeq = resources.getText(R.string.R_STR_TIMED_OUT_MSG);
			break;
		case R_STR_BUY_NOW:
			chrSeq = resources.getText(R.string.R_STR_BUY_NOW);
			break;
		case R_STR_RESTORE:
			chrSeq = resources.getText(R.string.R_STR_RESTORE);
			break;
		case R_STR_REMOVE_ADVERTS:
			chrSeq = resources.getText(R.string.R_STR_REMOVE_ADVERTS);
			break;
		case R_STR_PRODUCT_PRICE:
			chrSeq = resources.getText(R.string.R_STR_PRODUCT_PRICE);
			break;
		// These three ids return an empty string without any resource lookup.
		case R_STR_INVITE_TO_DOWNLOAD:
		case R_STR_INVITE_TO_DOWNLOAD_DIALOG_TITLE:
		case R_STR_INVITE_TO_DOWNLOAD_DIALOG_INFO:
			chrSeq = "";
			break;

		case R_STR_LEADERBOARD:
			chrSeq = resources.getText(R.string.R_STR_LEADERBOARD);
			break;
		case R_STR_LB_SCORE:
			chrSeq = resources.getText(R.string.R_STR_LB_SCORE);
			break;
		case R_STR_SUBMIT:
			chrSeq = resources.getText(R.string.R_STR_SUBMIT);
			break;
		case R_STR_WORLD:
			chrSeq = resources.getText(R.string.R_STR_WORLD);
			break;
		case R_STR_COUNTRY:
			chrSeq = resources.getText(R.string.R_STR_COUNTRY);
			break;
		case R_STR_24HRS:
			chrSeq = resources.getText(R.string.R_STR_24HRS);
			break;
		case R_STR_FRIENDS:
			chrSeq = resources.getText(R.string.R_STR_FRIENDS);
			break;
		case R_STR_NO_SCORES_AVAILABLE:
			chrSeq = resources.getText(R.string.R_STR_NO_SCORES_AVAILABLE);
			break;

		case R_STR_RESIGN_SESSION_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESIGN_SESSION_DIALOG_TITLE);
			break;
		case R_STR_RESIGN_SESSION_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_RESIGN_SESSION_DIALOG_INFO);
			break;


		case R_STR_RESUME_FROM_END_GAME_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_RESUME_FROM_END_GAME_DIALOG_TITLE);
			break;
		case R_STR_RESUME_FROM_END_GAME_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_RESUME_FROM_END_GAME_DIALOG_INFO);
			break;

	    case R_STR_RESUME_SESSION_DIALOG_TITLE:
	        chrSeq = resources.getText(R.string.R_STR_RESUME_SESSION_DIALOG_TITLE);
	        break;
	    case R_STR_RESUME_SESSION_DIALOG_INFO:
	        chrSeq = resources.getText(R.string.R_STR_RESUME_SESSION_DIALOG_INFO);
	        break;

		case R_STR_NEW_GAME_SYNC_FAILED_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_NEW_GAME_SYNC_FAILED_DIALOG_TITLE);
			break;
		case R_STR_NEW_GAME_SYNC_FAILED_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_NEW_GAME_SYNC_FAILED_DIALOG_INFO);
			break;

		case R_STR_IN_GAME_SYNC_FAILED_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_IN_GAME_SYNC_FAILED_DIALOG_TITLE);
			break;
		case R_STR_IN_GAME_SYNC_FAILED_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_IN_GAME_SYNC_FAILED_DIALOG_INFO);
			break;

		case R_STR_SESSION_REJECTED_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_SESSION_REJECTED_DIALOG_TITLE);
			break;
		case R_STR_SESSION_REJECTED_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_SESSION_REJECTED_DIALOG_INFO);
			break;

		case R_STR_REMOTE_SESSION_DELETED_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_REMOTE_SESSION_DELETED_DIALOG_TITLE);
			break;
		case R_STR_REMOTE_SESSION_DELETED_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_REMOTE_SESSION_DELETED_DIALOG_INFO);
			break;

		case R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_TITLE);
			break;
		case R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_UNABLE_TO_RESYNCHRONIZE_DIALOG_INFO);
			break;

		case R_STR_SESSION_ACCEPT_BUTTONS_IGNORE:
			chrSeq = resources.getText(R.string.R_STR_SESSION_ACCEPT_BUTTONS_IGNORE);
			break;
		case R_STR_SESSION_ACCEPT_BUTTONS_REJECT:
			chrSeq = resources.getText(R.string.R_STR_SESSION_ACCEPT_BUTTONS_REJECT);
			break;
		case R_STR_SESSION_ACCEPT_BUTTONS_ACCEPT:
			chrSeq = resources.getText(R.string.R_STR_SESSION_ACCEPT_BUTTONS_ACCEPT);
			break;
		case R_STR_SESSION_ACCEPT_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_SESSION_ACCEPT_DIALOG_TITLE);
			break;
		case R_STR_ACCEPT_SESSION_FROM:
			chrSeq = resources.getText(R.string.R_STR_ACCEPT_SESSION_FROM);
			break;
		case R_STR_ACCEPT_SESSION_UNKNOWN_PLAYER:
			chrSeq = resources.getText(R.string.R_STR_ACCEPT_SESSION_UNKNOWN_PLAYER);
			break;
		case R_STR_REJECT_REMOTE_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_REJECT_REMOTE_DIALOG_TITLE);
			break;
		case R_STR_REJECT_REMOTE_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_REJECT_REMOTE_DIALOG_INFO);
			break;
		case R_STR_OTHER_SESSION_ERROR:
			chrSeq = resources.getText(R.string.R_STR_OTHER_SESSION_ERROR);
			break;
		case R_STR_REMOTE_STOPPED_PLAYING_BALL:
			chrSeq = resources.getText(R.string.R_STR_REMOTE_STOPPED_PLAYING_BALL);
			break;
		case R_STR_NEW_GAME_ACCEPTED:
			chrSeq = resources.getText(R.string.R_STR_NEW_GAME_ACCEPTED);
			break;
		case R_STR_MOVE_SENT:
			chrSeq = resources.getText(R.string.R_STR_MOVE_SENT);
			break;
		case R_STR_WAITING_FOR_MOVE:
			chrSeq = resources.getText(R.string.R_STR_WAITING_FOR_MOVE);
			break;
		case R_STR_RESYNCHING:
			chrSeq = resources.getText(R.string.R_STR_RESYNCHING);
			break;

		case R_STR_CURRENTLY_LISTENING:
			chrSeq = resources.getText(R.string.R_STR_CURRENTLY_LISTENING);
			break;
		case R_STR_NOT_LISTENING:
			chrSeq = resources.getText(R.string.R_STR_NOT_LISTENING);
			break;
		case R_STR_XX_RESIGNED_FROM_GAME:
			chrSeq = resources.getText(R.string.R_STR_XX_RESIGNED_FROM_GAME);
			break;
		case R_STR_XX_STARTED_NEXT_GAME:
			chrSeq = resources.getText(R.string.R_STR_XX_STARTED_NEXT_GAME);
			break;
		case R_STR_XX_TOOK_BACK_MOVES:
			chrSeq = resources.getText(R.string.R_STR_XX_TOOK_BACK_MOVES);
			break;
		case R_STR_NEW_MOVE_FOR_SESSION:
			chrSeq = resources.getText(R.string.R_STR_NEW_MOVE_FOR_SESSION);
			break;
		case R_STR_NEW_GAME_FOR_SESSION:
			chrSeq = resources.getText(R.string.R_STR_NEW_GAME_FOR_SESSION);
			break;
		case R_STR_RESYNC_IN_SESSION:
			chrSeq = resources.getText(R.string.R_STR_RESYNC_IN_SESSION);
			break;

		case R_STR_GAME_X:
			chrSeq = resources.getText(R.string.R_STR_GAME_X);
			break;
		case R_STR_DELETE_GAME_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.R_STR_DELETE_GAME_DIALOG_TITLE);
			break;
		case R_STR_DELETE_GAME_DIALOG_INFO:
			chrSeq = resources.getText(R.string.R_STR_DELETE_GAME_DIALOG_INFO);
			break;
		case R_STR_GAME_DELETED:
			chrSeq = resources.getText(R.string.R_STR_GAME_DELETED);
			break;

		case R_STR_NO_GAMES:
			chrSeq = resources.getText(R.string.R_STR_NO_GAMES);
			break;
		case R_STR_MY_GAMES:
			chrSeq = resources.getText(R.string.R_STR_MY_GAMES);
			break;
		case R_STR_BOTH_TEAM_COLOUR:
			chrSeq = resources.getText(R.string.R_STR_BOTH_TEAM_COLOUR);
			break;
		case R_STR_REMOTE_LEVEL:
			chrSeq = resources.getText(R.string.R_STR_REMOTE_LEVEL);
			break;
		case R_STR_ANY_PLAYER:
			chrSeq = resources.getText(R.string.R_STR_ANY_PLAYER);
			break;

		case R_STR_CROSS_PROMO_APP_1:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_1);
			break;
		case R_STR_CROSS_PROMO_APP_2:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_2);
			break;
		case R_STR_CROSS_PROMO_APP_3:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_3);
			break;
		case R_STR_CROSS_PROMO_APP_4:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_4);
			break;
		case R_STR_CROSS_PROMO_APP_5:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_5);
			break;
		case R_STR_CROSS_PROMO_APP_6:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_6);
			break;
		case R_STR_CROSS_PROMO_APP_7:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_7);
			break;
		case R_STR_CROSS_PROMO_APP_8:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_8);
			break;
		case R_STR_CROSS_PROMO_APP_9:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_9);
			break;
		case R_STR_CROSS_PROMO_APP_10:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_10);
			break;
		case R_STR_CROSS_PROMO_APP_11:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_11);
			break;
		case R_STR_CROSS_PROMO_APP_12:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_12);
			break;
		case R_STR_CROSS_PROMO_APP_13:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_13);
			break;
		case R_STR_CROSS_PROMO_APP_14:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_14);
			break;
		case R_STR_CROSS_PROMO_APP_15:
			chrSeq = resources.getText(R.string.R_STR_CROSS_PROMO_APP_15);
			break;
		case R_STR_SHARE:
			chrSeq = resources.getText(R.string.R_STR_SHARE);
			break;
		// From here on several ids map to resources named in lower case rather than after their
		// constant.
		case R_STR_WIN_MSG:
			chrSeq = resources.getText(R.string.r_string_win_msg);
			break;
		case R_STR_LOSE_MSG:
			chrSeq = resources.getText(R.string.r_string_lose_msg);
			break;
		case R_STR_GAME_DRAWN:
			chrSeq = resources.getText(R.string.r_string_game_drawn);
			break;
		case R_STR_HOME_TEAM_COLOUR:
			chrSeq = resources.getText(R.string.r_string_home_team_name);
			break;
		case R_STR_OPPO_TEAM_COLOUR:
			chrSeq = resources.getText(R.string.r_string_opposition_team_name);
			break;

		case R_STR_NAME_PLAYER:
			chrSeq = resources.getText(R.string.r_string_name_player);
			break;
		case R_STR_NAME_PLAYER2:
			chrSeq = resources.getText(R.string.r_string_name_player2);
			break;

		// order ids are not in the same order as the computer names
		case R_STR_ORDERID_COMPUTER1:
		// Order ids 1 to 6 and 17 to 22 map to the computer name with the same number, order ids
		// 13 to 16 to names 7 to 10, and order ids 7 to 12 to names 11 to 16; id 256 (order id
		// 13), for example, returns computer name 7.
		case R_STR_NAME_COMPUTER1:
			chrSeq = resources.getText(R.string.r_string_name_computer1);
			break;
		case R_STR_ORDERID_COMPUTER2:
		case R_STR_NAME_COMPUTER2:
			chrSeq = resources.getText(R.string.r_string_name_computer2);
			break;
		case R_STR_ORDERID_COMPUTER3:
		case R_STR_NAME_COMPUTER3:
			chrSeq = resources.getText(R.string.r_string_name_computer3);
			break;
		case R_STR_ORDERID_COMPUTER4:
		case R_STR_NAME_COMPUTER4:
			chrSeq = resources.getText(R.string.r_string_name_computer4);
			break;
		case R_STR_ORDERID_COMPUTER5:
		case R_STR_NAME_COMPUTER5:
			chrSeq = resources.getText(R.string.r_string_name_computer5);
			break;
		case R_STR_ORDERID_COMPUTER6:
		case R_STR_NAME_COMPUTER6:
			chrSeq = resources.getText(R.string.r_string_name_computer6);
			break;
		// Order ids 13 to 16 share their cases with names 7 to 10.
		case R_STR_ORDERID_COMPUTER13:
		case R_STR_NAME_COMPUTER7:
			chrSeq = resources.getText(R.string.r_string_name_computer7);
			break;
		case R_STR_ORDERID_COMPUTER14:
		case R_STR_NAME_COMPUTER8:
			chrSeq = resources.getText(R.string.r_string_name_computer8);
			break;
		case R_STR_ORDERID_COMPUTER15:
		case R_STR_NAME_COMPUTER9:
			chrSeq = resources.getText(R.string.r_string_name_computer9);
			break;
		case R_STR_ORDERID_COMPUTER16:
		case R_STR_NAME_COMPUTER10:
			chrSeq = resources.getText(R.string.r_string_name_computer10);
			break;
		// Order ids 7 to 12 share their cases with names 11 to 16.
		case R_STR_ORDERID_COMPUTER7:
		case R_STR_NAME_COMPUTER11:
			chrSeq = resources.getText(R.string.r_string_name_computer11);
			break;
		case R_STR_ORDERID_COMPUTER8:
		case R_STR_NAME_COMPUTER12:
			chrSeq = resources.getText(R.string.r_string_name_computer12);
			break;
		case R_STR_ORDERID_COMPUTER9:
		case R_STR_NAME_COMPUTER13:
			chrSeq = resources.getText(R.string.r_string_name_computer13);
			break;
		case R_STR_ORDERID_COMPUTER10:
		case R_STR_NAME_COMPUTER14:
			chrSeq = resources.getText(R.string.r_string_name_computer14);
			break;
		case R_STR_ORDERID_COMPUTER11:
		case R_STR_NAME_COMPUTER15:
			chrSeq = resources.getText(R.string.r_string_name_computer15);
			break;
		case R_STR_ORDERID_COMPUTER12:
		case R_STR_NAME_COMPUTER16:
			chrSeq = resources.getText(R.string.r_string_name_computer16);
			break;
		case R_STR_ORDERID_COMPUTER17:
		case R_STR_NAME_COMPUTER17:
			chrSeq = resources.getText(R.string.r_string_name_computer17);
			break;
		case R_STR_ORDERID_COMPUTER18:
		case R_STR_NAME_COMPUTER18:
			chrSeq = resources.getText(R.string.r_string_name_computer18);
			break;
		case R_STR_ORDERID_COMPUTER19:
		case R_STR_NAME_COMPUTER19:
			chrSeq = resources.getText(R.string.r_string_name_computer19);
			break;
		case R_STR_ORDERID_COMPUTER20:
		case R_STR_NAME_COMPUTER20:
			chrSeq = resources.getText(R.string.r_string_name_computer20);
			break;
		case R_STR_ORDERID_COMPUTER21:
		case R_STR_NAME_COMPUTER21:
			chrSeq = resources.getText(R.string.r_string_name_computer21);
			break;
		case R_STR_ORDERID_COMPUTER22:
		case R_STR_NAME_COMPUTER22:
			chrSeq = resources.getText(R.string.r_string_name_computer22);
			break;

		case R_STR_BOARDSIZE_DIALOG_TITLE:
			chrSeq = resources.getText(R.string.r_boardsize_dialog_title);
			break;
		case R_STR_GAME_TYPE_1:
			chrSeq = resources.getText(R.string.r_str_game_type_1);
			break;
		case R_STR_GAME_TYPE_2:
			chrSeq = resources.getText(R.string.r_str_game_type_2);
			break;
		case R_STR_GAME_TYPE_3:
			chrSeq = resources.getText(R.string.r_str_game_type_3);
			break;
		case R_STR_APP_TITLE:
			chrSeq = resources.getText(R.string.r_str_app_name);
			break;
		case R_STR_APP_VERSION_INFO:
			chrSeq = resources.getText(R.string.r_str_version_dialog_info);
			break;


		case R_STR_GAME_INFO_DESC_1:
			chrSeq = resources.getText(R.string.r_string_game_info_desc_1);
			break;
		case R_STR_GAME_INFO_DESC_2:
			chrSeq = resources.getText(R.string.r_string_game_info_desc_2);
			break;
		case R_STR_DETAILS:
			chrSeq = resources.getText(R.string.R_STR_DETAILS);
			break;
		case R_STR_PRIVACY_1:
			chrSeq = resources.getText(R.string.R_STR_PRIVACY_1);
			break;
		case R_STR_PRIVACY_2:
			chrSeq = resources.getText(R.string.R_STR_PRIVACY_2);
			break;
		case R_STR_PRIVACY:
			chrSeq = resources.getText(R.string.R_STR_PRIVACY);
			break;

		case R_STR_ACCEPT_SESSION_GAME_TYPE:
			chrSeq = resources.getText(R.string.R_STR_ACCEPT_SESSION_GAME_TYPE);
			break;

		case R_STR_ONLINE:
			chrSeq = resources.getText(R.string.R_STR_ONLINE);
			break;

		case R_STR_ABANDON_GAME_TITLE:
			chrSeq = resources.getText(R.string.R_STR_ABANDON_GAME_TITLE);
			break;
		case R_STR_ABANDON_GAME_MESSAGE:
			chrSeq = resources.getText(R.string.R_STR_ABANDON_GAME_MESSAGE);
			break;

		case R_STR_STATS_PLAYED:
			chrSeq = resources.getText(R.string.R_STR_STATS_PLAYED);
			break;

		case R_STR_TICKETS_REQUIRED_TITLE:
			chrSeq = resources.getText(R.string.R_STR_TICKETS_REQUIRED_TITLE);
			break;
		case R_STR_TICKETS_REQUIRED_INFO:
			chrSeq = resources.getText(R.string.R_STR_TICKETS_REQUIRED_INFO);
			break;
		case R_STR_NO_ADVERT_AVAILABLE:
			chrSeq = resources.getText(R.string.R_STR_NO_ADVERT_AVAILABLE);
			break;
		case R_STR_NEW_MOVE_FROM_PLAYER:
			chrSeq = resources.getText(R.string.R_STR_NEW_MOVE_FROM_PLAYER);
			break;

		case R_STR_BUY_TICKETZ_TITLE:
			chrSeq = resources.getText(R.string.R_STR_BUY_TICKETZ_TITLE);
			break;
		case R_STR_BUY_250_TICKETZ:
			chrSeq = resources.getText(R.string.R_STR_BUY_250_TICKETZ);
			break;
		case R_STR_BUY_500_TICKETZ:
			chrSeq = resources.getText(R.string.R_STR_BUY_500_TICKETZ);
			break;
		case R_STR_BUY_1000_TICKETZ:
			chrSeq = resources.getText(R.string.R_STR_BUY_1000_TICKETZ);
			break;

		case R_STR_CONSENT:
			chrSeq = resources.getText(R.string.R_STR_CONSENT);
			break;

		// Unknown ids, such as any above 285, fall back to the app name instead of failing.
		default:
			chrSeq = resources.getText(R.string.r_str_app_name);
			break;
		}

		return chrSeq.toString();
	}

	/**
	 * Called from onHandleCommand only, right after native command 2, when command 200 arrives.
	 */
	private native void JNIExternalize();

	/**
	 * Receives either the caller's command or the values 2, 3 and 8 that onHandleCommand
	 * substitutes, always together with the shared pixel buffer.
	 */
	private native void JNIHandleCommand(int aCommand, int aBufferHandle[]);

	/**
	 * aControlFlags holds the bits built in onSurfaceCreated, and the two paths point into the
	 * app's data directory.
	 */
	private native void JNIInit(String aServerFilePath, String aLobbyFilePath, int aControlFlags, int aBufferHandle[]);

	private native void JNIKeyEvent(int aKey, int anAction,
			int aBufferHandle[]);

	/**
	 * The only per-frame native call, and the only forwarding call here that takes no buffer.
	 */
	private native void JNIRender();

	/**
	 * Both sizes arrive packed as width + (height << 16).
	 */
	private native void JNIResize(int aSize, int aBannerDim, int aBufferHandle[]);

	/**
	 * Tells native code which GL texture name and size now belong to a bitmap id; it is called
	 * once for each bitmap fromJNILoadBitmap decodes.
	 */
	private native void JNISetBitmapInfo(int aBitmapId, int aTextureId,
			int aWidth, int aHeight);

	/**
	 * Coordinates arrive exactly as onPointerEvent received them.
	 */
	private native void JNIPointerEvent(int anAction, int anX, int anY,
			int aBufferHandle[]);
}
