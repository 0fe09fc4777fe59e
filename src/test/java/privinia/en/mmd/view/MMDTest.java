package privinia.en.mmd.view;

import static javax.microedition.lcdui.Canvas.*;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import privinia.en.mmd.MMD;
import privinia.en.mmd.logic.MMDGame;

/**
 * Starts MMD in MicroEmulator's headless mode, as a phone starts it, and plays it with the phone's keys.
 * It stands in the views' package so that it can paint a screen as the phone does.
 */
public class MMDTest {

	static {
		// the file record store of the Exit test goes to a temporary home, not the user's
		try {
			System.setProperty("user.home", Files.createTempDirectory("mmd-home").toString());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private MMD mmd;
	private DisplayAccess display;

	@Before
	public void startMMD() throws InterruptedException {
		start("memory");
	}

	@Test
	public void startShowsTheMainMenu() {
		MainMenu menu = (MainMenu) display.getCurrent();
		String[] shown = new String[4];
		for (int i = 0; i < shown.length; i++)
			shown[i] = menu.getOptions()[i][menu.getSelections()[i]];
		assertArrayEquals(new String[] {"8 Colours", "4 Fields", "Double Colours off", "Start Game"}, shown);
		assertEquals(0, menu.getSelection());
	}

	@Test
	public void settingsChooseTheCodeOfANewGame() throws InterruptedException {
		MainMenu menu = (MainMenu) display.getCurrent();
		press(KEY_NUM4, KEY_NUM8, KEY_NUM6, KEY_NUM2, KEY_NUM2);
		assertArrayEquals(new byte[] {2, 2, 1, 0}, menu.getSelections());
		assertEquals(3, menu.getSelection());

		byte[] code = ((GameView) press(KEY_NUM5)).getGame().getTarget();
		// These settings ask for five fields without doubled colours, so the code holds five
		// different colours from 1 to 7.
		assertEquals(5, code.length);
		for (int i = 0; i < code.length; i++) {
			assertTrue(code[i] >= 1 && code[i] <= 7);
			for (int j = 0; j < i; j++)
				assertNotEquals(code[i], code[j]);
		}
	}

	@Test
	public void aTryGetsThePegsOfItsGuess() throws InterruptedException {
		MMDGame game = ((GameView) press(KEY_NUM5)).getGame();
		press(KEY_NUM4, KEY_NUM8, KEY_NUM6, KEY_NUM2, KEY_NUM5); // last field down, first field up
		byte[] guess = {2, 2, 3, 3};
		byte[] code = game.getTarget();
		int rightPlace = 0, rightColour = 0;
		for (int i = 0; i < code.length; i++)
			rightPlace += guess[i] == code[i] ? 1 : 0;
		for (int colour = 1; colour <= 8; colour++)
			rightColour += Math.min(count(guess, colour), count(code, colour));

		assertEquals(1, game.getCurPos());
		assertArrayEquals(guess, game.getTries()[0]);
		assertArrayEquals(new byte[] {(byte) rightPlace, (byte) rightColour}, game.getMatches()[0]);
	}

	@Test
	public void theCodeWinsAndCountsAVictory() throws Exception {
		GameView view = (GameView) press(KEY_NUM5);
		guess(view, new byte[] {1, 2, 3, 4}, view.getGame().getTarget());
		// A getCode of 0 means the game still runs, 1 a defeat and 2 a victory.
		assertEquals(2, view.getCode());
		paint(view);

		assertArrayEquals(new int[] {1, 0, 0, 1}, statistics((Stat) press(KEY_NUM5)));
	}

	@Test
	public void theLastTryWithoutTheCodeLosesAndShowsTheCode() throws Exception {
		GameView view = (GameView) press(KEY_NUM5);
		byte[] code = view.getGame().getTarget().clone();
		// Double colours are off, so the four pegs differ, and the reversed code matches no field.
		byte[] wrong = {code[3], code[2], code[1], code[0]};
		guess(view, new byte[] {1, 2, 3, 4}, wrong);
		// The first try is already used, so max - 1 more tries lead to the defeat.
		for (int i = 1; i < view.getMax(); i++) {
			assertEquals(0, view.getCode());
			// After a try the fields keep the last guess, so counting starts from wrong.
			guess(view, wrong, wrong);
		}
		assertEquals(1, view.getCode());

		// the chooser's balls now have the colours of the code
		int[] rgb = {0, 0xFF6464, 0x64FF64, 0x6464FF, 0xFFFF64, 0xFF64FF, 0x64FFFF, 0xFFFFFF, 0xAFAFAF};
		Image board = paint(view);
		// The chooser row is code.length + 2 slots of size + 4 pixels, centred. For example, width
		// 240, size 20 and 4 pegs give a margin of (240 - 6 * 24) / 2 = 48.
		int size = view.getPointSize(), middle = (view.getWidth() - (code.length + 2) * (4 + size)) / 2;
		int[] pixel = new int[1];
		for (int i = 0; i < code.length; i++) {
			// Code peg i is sampled at the middle of slot i + 1.
			board.getRGB(pixel, 0, 1, middle + 2 + (size + 4) * (i + 1) + size / 2, view.getHeight() - 10 - size / 4, 1, 1);
			// The mask drops the alpha byte that getRGB returns.
			assertEquals(rgb[code[i]], pixel[0] & 0xFFFFFF);
		}

		// A defeat counts all its tries.
		assertArrayEquals(new int[] {0, 1, 0, view.getMax()}, statistics((Stat) press(KEY_NUM5)));
	}

	@Test
	public void zeroCancelsTheGame() throws InterruptedException {
		press(KEY_NUM5);
		assertArrayEquals(new int[] {0, 0, 1, 0}, statistics((Stat) press(KEY_NUM0)));
	}

	@Test
	public void controlStatisticAndAboutOpenFromTheMenu() throws Exception {
		press(KEY_NUM2, KEY_NUM6, KEY_NUM6); // last row: Control
		assertTrue(press(KEY_NUM5) instanceof Settings);
		assertTrue(press(KEY_NUM1) instanceof MainMenu);

		press(KEY_NUM6);
		Stat stat = (Stat) press(KEY_NUM5);
		setStatistics(stat, new int[] {300, 0, 0, 1200}); // earns all awards but the Rose
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Painting must not print an IOException. System.err is captured, and it is restored in
		// finally so that later output is not lost.
		System.setErr(new PrintStream(printed, true));
		try {
			paint(stat);
		} finally {
			System.setErr(err);
		}
		assertFalse(printed.toString(), printed.toString().contains("IOException"));
		assertTrue(press(KEY_NUM1) instanceof MainMenu);

		press(KEY_NUM6);
		assertTrue(press(KEY_NUM5) instanceof Impressum);
		assertTrue(press(KEY_NUM1) instanceof MainMenu);
	}

	@Test
	public void exitSavesTheStatisticsForTheNextStart() throws InterruptedException {
		start("file");
		press(KEY_NUM5);
		int[] saved = {3, 2, 1, 40};
		setStatistics((Stat) press(KEY_NUM0), saved);
		press(KEY_NUM1, KEY_NUM2, KEY_NUM6); // last row: Exit
		final MMD exited = mmd;
		display.keyPressed(KEY_NUM5);
		// Exit is pressed directly, not through press(), because the MIDlet goes away; the wait
		// ends once the bridge holds another.
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != exited);

		start("file");
		press(KEY_NUM2, KEY_NUM6, KEY_NUM6, KEY_NUM6);
		assertArrayEquals(saved, statistics((Stat) press(KEY_NUM5)));
	}

	@Test
	public void fireOnASettingsRowOnlyStartsAGame() throws InterruptedException {
		press(KEY_NUM2, KEY_NUM6, KEY_NUM8); // Exit on the last row, then back to the colours row
		assertTrue(press(KEY_NUM5) instanceof GameView);
		// The same MIDlet still running shows that Exit was not triggered.
		assertSame(mmd, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void theStatisticsSetHowManyTriesAGameAllows() throws InterruptedException {
		// victories, defeats, cancels, tries in all, tries allowed
		int[][] runs = {{100, 100, 50, 2000, 12}, {300, 0, 0, 1200, 9}, {0, 11, 0, 0, 13}};
		press(KEY_NUM5);
		for (int[] run : runs) {
			setStatistics((Stat) press(KEY_NUM0), run);
			press(KEY_NUM1);
			assertEquals(run[4], ((GameView) press(KEY_NUM5)).getMax());
		}
	}

	/** Starts MMD as the host does, with record stores in memory or in files, and waits for its menu. */
	private void start(String rms) throws InterruptedException {
		// The MIDlet from an earlier start is remembered so that the wait cannot end on it.
		final Object before = MIDletBridge.getCurrentMIDlet();
		// The system class loader makes MMD and its views the same classes as the test's, so that
		// the casts work.
		Headless.main(new String[] {"--appclassloader", "system", "--rms", rms, "privinia.en.mmd.MMD"});
		waitUntil(() -> MIDletBridge.getCurrentMIDlet() != before && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
				&& MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof MainMenu);
		mmd = (MMD) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses the keys one by one, each once the phone has handled the one before and the screen it shows. */
	private Displayable press(int... keys) throws InterruptedException {
		for (int key : keys) {
			display.keyPressed(key);
			for (int i = 0; i < 2; i++) { // a new screen is shown in an event of its own, queued by the key
				// callSerially runs only after the events already queued, so the latch counts down
				// once they have been handled.
				CountDownLatch handled = new CountDownLatch(1);
				display.getDisplay().callSerially(handled::countDown);
				assertTrue("the phone did not handle the key", handled.await(5, TimeUnit.SECONDS));
			}
		}
		return display.getCurrent();
	}

	/** Keys in a guess: 2 turns the colour of a field up, 6 goes on to the next field, 5 accepts. */
	private void guess(GameView view, byte[] shown, byte[] guess) throws InterruptedException {
		for (int i = 0; i < guess.length; i++) {
			// This step cycles through 1 to getColors(). With 8 colours, 8 goes back to 1.
			for (int colour = shown[i]; colour != guess[i]; colour = colour % view.getGame().getColors() + 1)
				press(KEY_NUM2);
			press(KEY_NUM6);
		}
		press(KEY_NUM5);
	}

	/** MMD's statistics: victories, defeats, cancels and tries in all. */
	private static int[] statistics(Stat stat) {
		return new int[] {stat.getWin(), stat.getLoose(), stat.getCancel(), stat.getMiddle()};
	}

	/** Gives MMD's statistics these victories, defeats, cancels and tries in all. */
	private static void setStatistics(Stat stat, int[] numbers) {
		stat.setWin(numbers[0]);
		stat.setLoose(numbers[1]);
		stat.setCancel(numbers[2]);
		// addMiddle only adds, so adding the difference sets the total.
		stat.addMiddle(numbers[3] - stat.getMiddle());
	}

	private static Image paint(Canvas screen) {
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		if (screen instanceof GameView)
			((GameView) screen).paint(image.getGraphics());
		else
			((Stat) screen).paint(image.getGraphics());
		return image;
	}

	private static int count(byte[] colours, int colour) {
		int n = 0;
		for (byte c : colours)
			n += c == colour ? 1 : 0;
		return n;
	}

	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// This polls every 10 ms for at most ten seconds.
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10))
			if (System.currentTimeMillis() > end)
				fail("MMD did not get there in time");
	}
}
