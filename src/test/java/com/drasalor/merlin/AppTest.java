/*
 * Robolectric tests that drive the menu and each game as a user would: by clicking views, reading
 * the toasts, the key backgrounds and the sounds started. A create listener on ShadowMediaPlayer
 * collects every player the games make, and played() keeps only those that have left the prepared
 * state. deal() swaps GameActivity.sRandom for a fixed sequence, so each rule test knows its
 * cards, codes, tunes and starting squares. Posted work on the main looper runs only when idle()
 * advances its clock, which is how the timed menu steps and the echo flashes are stepped.
 */
package com.drasalor.merlin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The menu, the game screens and each game's rules, started as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Paired by index with GAMES: tapping BUTTONS[n] must start GAMES[n].
	 */
	private static final int[] BUTTONS = {R.id.btnecho, R.id.btnmagic, R.id.btnmind, R.id.btnmusic, R.id.btnblackjack, R.id.btntictac};
	private static final Class<?>[] GAMES = {EchoActivity.class, MagicSquareActivity.class, MindBenderActivity.class,
			MusicMachineActivity.class, BlackjackActivity.class, TicTacToeActivity.class};

	@Test
	public void startSlidesTheButtonsInOneAfterAnotherThenPlaysMpinit() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).create().start().resume();
		for (int n = 0; n < BUTTONS.length; n++) {
			// Button n starts sliding in 300 ms after button n-1, so the first has no offset.
			assertEquals(300 * n, menu.get().findViewById(BUTTONS[n]).getAnimation().getStartOffset());
		}
		assertTrue(played().isEmpty());
		menu.visible();
		assertNull(menu.get().findViewById(R.id.btnecho).getAnimation());
		assertEquals(R.raw.mpinit, (int) played().get(0));
	}

	@Test
	public void eachButtonFadesOutThenStartsItsGameOnceWhateverIsTappedNext() {
		for (int n = 0; n < BUTTONS.length; n++) {
			Intent own = new Intent().putExtra("carried", 1);
			MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, own).setup().get();
			click(menu, BUTTONS[n]);
			// Tapping another button during the fade must start no second game; only one intent is
			// found after the wait.
			click(menu, BUTTONS[(n + 1) % BUTTONS.length]);
			assertNull(shadowOf(menu).getNextStartedActivity());
			idle(1000);
			Intent game = shadowOf(menu).getNextStartedActivity();
			assertEquals(GAMES[n].getName(), game.getComponent().getClassName());
			// The two extras sum to 2, the value the games read when neither is passed.
			assertEquals(2, game.getIntExtra("info", 0) + game.getIntExtra("sound", 0));
			// Only the tic tac toe intent keeps extras from the menu's own intent.
			assertEquals(GAMES[n] == TicTacToeActivity.class, game.hasExtra("carried"));
			assertNull(shadowOf(menu).getNextStartedActivity());
		}
	}

	@Test
	public void infoToggleSwapsItsButtonsAndReachesLaterGames() {
		ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
		MainMenuActivity menu = controller.get();
		click(menu, R.id.btninfo);
		assertEquals(text(R.string.info_off), toast());
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.btninfo).getVisibility());
		click(menu, R.id.btnmusic);
		idle(1000);
		assertEquals(0, shadowOf(menu).getNextStartedActivity().getIntExtra("info", 1));

		controller.pause().resume();
		click(menu, R.id.btninfooff);
		assertEquals(text(R.string.info_on), toast());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btninfo).getVisibility());
		click(menu, R.id.btnmusic);
		idle(1000);
		assertEquals(1, shadowOf(menu).getNextStartedActivity().getIntExtra("info", 0));
	}

	@Test
	public void infoDialogShowsOnlyWithInfoOne() {
		// With info 0 no dialog is ever built in this test.
		start(MusicMachineActivity.class, 0, 1);
		assertNull(ShadowAlertDialog.getLatestDialog());
		start(MusicMachineActivity.class, 1, 1);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(text(R.string.musicmach_game), shadowOf(dialog).getTitle().toString());
		assertEquals(text(R.string.musicmach_game_info), shadowOf(dialog).getMessage().toString());
		assertEquals(text(R.string.game_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void keysLightAndPlayTheirNotesWhenSoundIsOne() {
		MusicMachineActivity game = start(MusicMachineActivity.class, 0, 1);
		press(game, 3, 10);
		assertEquals("3a", lit(game, R.drawable.button_on));
		assertEquals(Arrays.asList(R.raw.key_3, R.raw.key_10), played());
		// A game started with sound 0 plays nothing, so the count stays at the two notes of the
		// first game.
		press(start(MusicMachineActivity.class, 0, 0), 4);
		assertEquals(2, played().size());
	}

	@Test
	public void aRoundIsPlayedThroughTheKeysToTheMagicSquare() {
		MagicSquareActivity game = start(MagicSquareActivity.class, 0, 0);
		// A second press undoes a key, so stepping through all sets of keys meets the goal.
		for (int step = 1; step < 512 && toast() == null; step++) {
			// Presses follow a binary reflected Gray code, so each step changes one key and the
			// pressed set runs through all 511 non-empty sets; steps 1, 2, 3, 4 press keys 1, 2,
			// 1, 3.
			press(game, Integer.numberOfTrailingZeros(step) + 1);
		}
		assertEquals(text(R.string.magic_square_win), toast());
		// After the win a new round starts, and it is never the goal.
		assertNotEquals("12346789", lit(game, R.drawable.button_on));
	}

	@Test
	public void cornerSideAndCentreKeysTurnOverTheirKeys() {
		// nextInt answers 0, so the round starts with all keys unlit.
		deal(0);
		MagicSquareActivity game = start(MagicSquareActivity.class, 0, 0);
		press(game, 9);
		assertEquals("5689", lit(game, R.drawable.button_on));
		// The second press of 9 turns its keys back, leaving only what key 4 turns over.
		press(game, 9, 4);
		assertEquals("147", lit(game, R.drawable.button_on));
		press(game, 4, 5);
		assertEquals("24568", lit(game, R.drawable.button_on));
	}

	@Test
	public void aHeardTuneEchoedWinsAndTheNextIsOneNoteLonger() {
		deal(4, 0, 10);
		EchoActivity game = start(EchoActivity.class, 0, 1);
		click(game, R.id.btnechoplay);
		// At time 0 only the first flash has run; the other notes are due at 600 and 1200 ms.
		idle(0);
		assertEquals("4", lit(game, R.drawable.button_ai));
		idle(2000);
		assertEquals(Arrays.asList(R.raw.key_4, R.raw.key_0, R.raw.key_10), played());
		press(game, 4, 0, 10);
		assertEquals(text(R.string.echo_win), toast());
		click(game, R.id.btnechoplay);
		idle(3000);
		// Three tune notes, the three echoed notes, and the four notes of the next tune, 4, 0, 10,
		// 4 from the cycling deal.
		assertEquals(10, played().size());
	}

	@Test
	public void keysBeforeTheTuneAreIgnoredAndAWrongKeyStartsItOver() {
		deal(4, 0, 10);
		EchoActivity game = start(EchoActivity.class, 0, 1);
		// Ignored: the tune has not been played yet, so no sound starts.
		press(game, 4);
		click(game, R.id.btnechoplay);
		// The play flashes are never run here, so only the errors sound: 5 is wrong, and after the
		// restart 0 is wrong where 4 is expected.
		press(game, 4, 5, 0);
		assertEquals(Arrays.asList(R.raw.error, R.raw.error), played());
		press(game, 4, 0, 10);
		assertEquals(text(R.string.echo_win), toast());
	}

	@Test
	public void aGuessIsAnsweredThenTheRightGuessWins() {
		// The second 1 repeats a digit and is skipped, so the code is 1, 2, 3.
		deal(1, 1, 2, 3);
		MindBenderActivity game = start(MindBenderActivity.class, 0, 0);
		press(game, 3, 2, 0);
		assertEquals("023", lit(game, R.drawable.button_on));
		click(game, R.id.btnok);
		// 2 is in its place, 3 is in the code elsewhere, 0 is not in it.
		assertEquals("1", lit(game, R.drawable.button_on));
		assertEquals("2", lit(game, R.drawable.button_ai));
		press(game, 1, 2, 3);
		click(game, R.id.btnok);
		assertEquals(text(R.string.mindbender_win), toast());
	}

	@Test
	public void okBeforeThreeDigitsPlaysErrorAndAFourthDigitIsIgnored() {
		MindBenderActivity game = start(MindBenderActivity.class, 0, 1);
		press(game, 7, 8);
		click(game, R.id.btnok);
		// The two notes of 7 and 8 come first.
		assertEquals(R.raw.error, (int) played().get(2));
		press(game, 9, 6);
		// The short guess is kept, so 9 completes it and 6 is ignored.
		assertEquals("789", lit(game, R.drawable.button_on));
	}

	@Test
	public void aHandIsPlayedThroughHitAndStay() {
		// Each card is one more than its value: player 5, game 6, then the hit 4.
		deal(4, 5, 3, 4);
		BlackjackActivity game = start(BlackjackActivity.class, 0, 0);
		assertEquals("6", lit(game, R.drawable.button_ai));
		click(game, R.id.btnhit);
		// The expected text is built from the raw string, filling its one placeholder with the
		// player's 9.
		assertEquals(text(R.string.points_default).replace("%1$d", "9"), toast());
		assertEquals("45", lit(game, R.drawable.button_on));
		click(game, R.id.btnstay);
		// The game draws 5 to reach 11, which beats 9 without going over 13.
		assertEquals(text(R.string.black_win2), toast());
	}

	@Test
	public void bustThirteenTieAndGameOverEndTheirHands() {
		// Cards one more than these: bust 10+4; 9+4 against 3+8+5; 7 against 7; 10 against 9+5.
		deal(9, 1, 3, 8, 2, 3, 7, 4, 6, 6, 9, 8, 4);
		BlackjackActivity game = start(BlackjackActivity.class, 0, 0);
		click(game, R.id.btnhit);
		assertEquals(text(R.string.black_win2), toast());
		click(game, R.id.btnhit);
		click(game, R.id.btnstay);
		assertEquals(text(R.string.black_win_13), toast());
		click(game, R.id.btnstay);
		assertEquals(text(R.string.black_tie), toast());
		click(game, R.id.btnstay);
		assertEquals(text(R.string.black_win), toast());
	}

	@Test
	public void aGameIsPlayedToThePlayersLine() {
		TicTacToeActivity game = start(TicTacToeActivity.class, 0, 0);
		// The game takes the centre, blocks 1-5-9 by taking corner 3, and the second tap on 5 is
		// ignored.
		press(game, 1, 9, 5);
		assertEquals("19", lit(game, R.drawable.button_on));
		assertEquals("35", lit(game, R.drawable.button_ai));
		// The game blocks 1-4-7 at 4, and 7-8-9 then gives the player the line.
		press(game, 7, 8);
		assertEquals(text(R.string.tictactoe_win), toast());
		assertEquals("123456789", lit(game, R.drawable.button_off));
	}

	@Test
	public void theGameWinsBeforeItBlocksAndBlocksBeforeCentreAndCorner() {
		TicTacToeActivity game = start(TicTacToeActivity.class, 0, 0);
		press(game, 5, 2, 3);
		// The game opens in corner 1, then blocks 2-5-8 at 8 and 3-5-7 at 7.
		assertEquals("178", lit(game, R.drawable.button_ai));
		press(game, 4);
		// Holding 7 and 8, the game takes 9 for its line instead of blocking the player's 4-5-6 at
		// 6.
		assertEquals(text(R.string.tictactoe_lose), toast());
		press(game, 1, 2, 7, 6, 8);
		// This game fills the board with no line, so it ends as a draw.
		assertEquals(text(R.string.new_game), toast());
	}

	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		// The host's setting that lets MediaPlayer.create work under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Each test starts from a fresh random source, since deal() replaces the shared static
		// one.
		GameActivity.sRandom = new Random();
	}

	/** The raw ids of the sounds started so far. */
	List<Integer> played() {
		List<Integer> sounds = new ArrayList<>();
		for (ShadowMediaPlayer player : players) {
			// Players that were created but never started stay prepared and are left out.
			if (player.getState() != ShadowMediaPlayer.State.PREPARED) {
				sounds.add(player.getSourceResId());
			}
		}
		return sounds;
	}

	/** Makes sRandom.nextInt answer these values in turn, over and over. */
	static void deal(int... values) {
		// The bound is ignored, so values must already lie in the range each caller expects.
		GameActivity.sRandom = new Random() {
			int next;

			@Override
			public int nextInt(int bound) {
				return values[next++ % values.length];
			}
		};
	}

	static <T extends Activity> T start(Class<T> game, int info, int sound) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), game);
		// setup() runs the activity up to visible, so onCreate and its dialog have already run.
		return Robolectric.buildActivity(game, intent.putExtra("info", info).putExtra("sound", sound)).setup().get();
	}

	static void press(Activity game, int... keys) {
		for (int key : keys) {
			click(game, GameActivity.KEYS[key]);
		}
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** The keys whose background is the drawable, as digits ("a" for 10). */
	static String lit(Activity game, int drawable) {
		String keys = "";
		for (int key = 0; key <= 10; key++) {
			View view = game.findViewById(GameActivity.KEYS[key]);
			if (view != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable) {
				// In base 11 the digits 0 to 9 stay as they are and 10 becomes "a".
				keys += Integer.toString(key, 11);
			}
		}
		return keys;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void idle(long millis) {
		// Runs every task posted to the main looper that falls due within this many milliseconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
