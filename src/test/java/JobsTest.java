/*
 * Plays each job through the real MIDlet under MicroEmulator's headless runner. Tests set the
 * GameCanvas cursor through reflection and send key 5, then read the Girl's fields, her messages
 * or the text that paint draws. Name order fixes the run order, so each test inherits the MIDlet
 * and girl the earlier ones left. job12Leave destroys the MIDlet, and running() then starts a new
 * one. The game's own timer keeps ticking meanwhile, so tests wait with waitFor, and afterMinute
 * moves to just after a tick so that no tick falls between reading values and asserting.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The jobs of ../shared/JOBS.md, played on the MIDlet as MicroEmulator's
 * headless entry starts it. The tests share the one running MIDlet, whose own
 * timer keeps the game going; after Verlassen the next test starts it again.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	static fitnessLuderS40 midlet;
	GameCanvas game;
	Girl girl;

	@Before
	public void running() {
		// Starts the MIDlet the first time, and again after it was destroyed. getCurrentMIDlet
		// picks up the instance that the headless run created.
		if (midlet == null || MIDletBridge.getMIDletContext(midlet) == null) {
			Headless.main(new String[] { "--appclassloader", "system", "fitnessLuderS40" });
			midlet = (fitnessLuderS40) MIDletBridge.getCurrentMIDlet();
		}
		game = midlet.game;
		girl = game.state;
		// Waits until her state is no longer negative before the test acts.
		waitFor(() -> girl.state >= 0);
	}

	@Test
	public void job01Start() throws Exception {
		assertEquals(1, girl.state);
		assertNotNull(game.figureImage);
		assertNotNull(game.displayImage);
		assertShows(screen(), "Willkommen bei", "FitnessBabe", "Holly", "$: 10", "Snack");

		// Counts java.util.Timer threads, which are named Timer-n by default, to check that
		// pausing and restarting does not leave an extra one running.
		long timers = timerThreads();
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
		MIDletBridge.getMIDletAccess(midlet).startApp();
		waitFor(() -> timerThreads() == timers);
	}

	@Test
	public void job02TimeRuns() {
		newGame();
		int clock = girl.clock, food = girl.food, drink = girl.drink, money = girl.money;
		waitFor(() -> girl.clock >= clock + 2);
		assertTrue(girl.food < food);
		assertTrue(girl.drink < drink);
		assertTrue(girl.money > money);
	}

	@Test
	public void job03SessionEnd() throws Exception {
		newGame();
		cursorOn(0, 0);
		// A clock past the best time, no food and the session cooldown at zero end the game on a
		// later tick. The menu row in cursor()[1] then reads 6, and the clock becomes the stored
		// best time.
		girl.clock = girl.bestTime + 100;
		girl.food = 0;
		girl.cooldowns[5] = 0;
		waitFor(() -> girl.state == 5);
		assertShows(screen(), "SpielENDE", "Ich verhungere doch", "nicht wegen dir!");
		assertEquals(6, cursor()[1]);
		assertEquals(girl.clock, storedBestTime());
	}

	@Test
	public void job03SessionEndWhileBoredStoresBestTime() throws Exception {
		newGame();
		// Resetting the best time first means the stored 900 can only come from this session end.
		// Rest -250 is past the -200 limit that GirlTest shows.
		choose(7, 3);
		girl.rest = -250;
		girl.stage = 5;
		girl.clock = 900;
		girl.cooldowns[5] = 0;
		waitFor(() -> girl.state == 5);
		assertShows(screen(), "SpielENDE", "ich suche mir einen", "neuen Trainer");
		assertEquals(girl.clock, storedBestTime());
	}

	@Test
	public void job04Feed() {
		newGame();
		cursorOn(1, 0);
		assertShows(screen(), "Müsliriegel(4 $)");
		// Waiting until just after a tick keeps the minute's drain of food and drink from landing
		// between the snapshot and the key press.
		afterMinute();
		int money = girl.money, food = girl.food, fitness = girl.fitness, energy = girl.energy;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(money - 40, girl.money);
		assertEquals(food + 100, girl.food);
		assertEquals(fitness + 20, girl.fitness);
		assertEquals(energy + 40, girl.energy);
		assertTrue(said(girl), said(girl).matches("(?s).*(Das war gut|Lecker|Das hab ich gebraucht|Das tat gut|Dank dir).*"));

		// At 1001 the snack is refused and food stays as set.
		girl.food = 1001;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(1001, girl.food);
		assertShows(said(girl), "Ich habe keinen Hunger");
	}

	@Test
	public void job05Drink() {
		newGame();
		cursorOn(2, 0);
		assertShows(screen(), "Wasser(2 $)");
		afterMinute();
		int money = girl.money, drink = girl.drink;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(money - 20, girl.money);
		assertEquals(drink + 90, girl.drink);

		girl.drink = 1001;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(1001, girl.drink);
		assertShows(said(girl), "Ich habe keinen Durst");
	}

	@Test
	public void job06WarmUp() {
		newGame();
		afterMinute();
		// Rest 50 becomes 100 after the warm-up. waitFor lets the workout screen end before the
		// second press.
		girl.rest = 50;
		int money = girl.money, food = girl.food, drink = girl.drink, fitness = girl.fitness, energy = girl.energy;
		choose(3, 0);
		assertEquals(money, girl.money);
		assertEquals(food - 25, girl.food);
		assertEquals(drink - 15, girl.drink);
		assertEquals(fitness + 100, girl.fitness);
		assertEquals(energy - 40, girl.energy);
		assertEquals(100, girl.rest);
		assertTrue("workout screen", girl.workRate > 0);
		waitFor(() -> girl.workRate <= 0);

		girl.fitness = 1001;
		choose(3, 0);
		assertEquals(1001, girl.fitness);
		assertShows(said(girl), "Ich bin fit genug");
	}

	@Test
	public void job07Bodybuilding() {
		newGame();
		// Fitness 100 is too low for this menu, so nothing changes.
		girl.fitness = 100;
		choose(4, 0);
		assertShows(said(girl), "Ich bin noch", "nicht fit genug");
		assertEquals(100, girl.fitness);

		afterMinute();
		girl.fitness = 900;
		int food = girl.food, drink = girl.drink, energy = girl.energy;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(600, girl.fitness);
		assertEquals(energy - 200, girl.energy);
		assertEquals(food - 50, girl.food);
		assertEquals(drink - 30, girl.drink);
		assertTrue("workout screen", girl.workRate > 0);
		waitFor(() -> girl.workRate <= 0);

		// Item 2 is refused with the training-day message.
		choose(4, 2);
		assertShows(said(girl), "Erst am 2.", "Trainingstag");
	}

	@Test
	public void job08Wellness() {
		newGame();
		choose(5, 0);
		assertShows(said(girl), "Erst die Arbeit", "dann das Vergnügen!");
		assertTrue(girl.energy > 900);

		afterMinute();
		// Energy 300 rises by 500 to 800, and rest goes from 50 to 100.
		girl.energy = 300;
		girl.rest = 50;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(800, girl.energy);
		assertEquals(100, girl.rest);
		assertTrue("workout screen", girl.workRate > 0);
		waitFor(() -> girl.workRate <= 0);

		choose(5, 2);
		assertShows(said(girl), "Morgen zeige ich", "vielleicht mehr");
	}

	@Test
	public void job09Save() {
		newGame();
		afterMinute();
		girl.clock = 3000;
		girl.money = 777;
		choose(6, 0);
		assertShows(said(girl), "Gespeichert");
		// A new GameCanvas loads the saved girl. 3000 minutes read as 2 T, 2 Std, 0 min, since 2 ×
		// 1440 = 2880 leaves 120 minutes, or two hours.
		Girl next = new GameCanvas(midlet).state;
		assertEquals(3000, next.clock);
		assertEquals(777, next.money);
		assertShows(said(next), "Wir kennen uns seit", "2 T, 2 Std, 0 min");
	}

	@Test
	public void job10Restart() {
		newGame();
		afterMinute();
		girl.clock = 5000;
		girl.food = 3;
		girl.money = 7;
		choose(6, 1);
		// Restarting sets clock 0, food 700 and money 100, whatever they were before.
		assertEquals(0, girl.clock);
		assertEquals(700, girl.food);
		assertEquals(100, girl.money);
		assertShows(said(girl), "Willkommen bei", "FitnessBabe", "Holly");
	}

	@Test
	public void job11Help() {
		// Needs no new game. The back command returns the display to the canvas.
		choose(6, 2);
		waitFor(() -> midlet.display.getCurrent() == midlet.helpForm);
		midlet.commandAction(fitnessLuderS40.backCommand, midlet.helpForm);
		waitFor(() -> midlet.display.getCurrent() == game);
	}

	@Test
	public void job12Leave() throws Exception {
		newGame();
		afterMinute();
		girl.clock = girl.bestTime + 100;
		choose(6, 3);
		assertEquals(girl.clock, storedBestTime());
		// A null context marks the MIDlet as destroyed, which makes the next @Before start it
		// again.
		assertNull(MIDletBridge.getMIDletContext(midlet));
	}

	@Test
	public void job13Tempo() {
		newGame();
		// Tempo goes 1, 2, 3, 4 and wraps back to 1 on the fourth press.
		choose(6, 4);
		assertShows(said(girl), "Tempo2");
		choose(6, 4);
		choose(6, 4);
		assertEquals(4, girl.tempo);
		choose(6, 4);
		assertEquals(1, girl.tempo);
		assertShows(said(girl), "Tempo1");
	}

	@Test
	public void job14Pause() {
		newGame();
		choose(7, 0);
		assertShows(screen(), "Pause");
		int clock = girl.clock, food = girl.food;
		// No tick happens for 2.5 s while paused. Choosing item 0 again resumes the clock.
		sleep(2500);
		assertEquals(clock, girl.clock);
		assertEquals(food, girl.food);
		choose(7, 0);
		waitFor(() -> girl.clock > clock);
	}

	@Test
	public void job15Infos() {
		newGame();
		afterMinute();
		girl.clock = 3000;
		choose(7, 1);
		assertShows(said(girl), "Wir kennen uns", "2 T, 2 Std, 0 min");
	}

	@Test
	public void job16BestTimeResetIsStored() throws Exception {
		newGame();
		girl.clock = 3000;
		// Stores 3000 as the best time, which the Infos menu shows before the reset at item 3.
		game.saveHighScore(false);
		choose(7, 2);
		assertShows(said(girl), "Dein bestes Ergebnis", "2 T, 2 Std, 0 min");
		choose(7, 3);
		assertShows(said(girl), "zurückgesetzt!");
		newGame();
		choose(7, 2);
		assertShows(said(girl), "0 T, 0 Std, 0 min");
		assertEquals(0, storedBestTime());
	}

	@Test
	public void job17Status() {
		newGame();
		afterMinute();
		girl.food = 500;
		girl.drink = 600;
		girl.fitness = 300;
		girl.energy = 800;
		choose(7, 4);
		// Each need is shown as a share of 1000, so 500 reads 50%.
		assertShows(said(girl), "Nahrung: 50%", "Flüssigkeit: 60%", "Fitness: 30%", "Ausdauer: 80%");
	}

	@Test
	public void job18CheatCode() {
		newGame();
		choose(7, 0);
		// The buffer must read "#" before the digits are sent.
		waitFor(() -> "#".equals(field("cheatBuffer")));
		int clock = girl.clock;
		game.keyPressed(Canvas.KEY_NUM9);
		game.keyPressed(Canvas.KEY_NUM3);
		game.keyPressed(Canvas.KEY_NUM4);
		game.keyPressed(Canvas.KEY_NUM8);
		waitFor(() -> girl.state == 1);
		// The code moves the clock by one day, 1440 minutes. The allowance of up to two more
		// covers ticks while waiting for state 1.
		assertTrue(girl.clock - clock >= 1440 && girl.clock - clock < 1443);
		assertShows(said(girl), "Cheat activated");
	}

	static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
	}

	/** Optionen: Neustarten, as the player starts a new game */
	void newGame() {
		choose(6, 1);
	}

	/** the cursor on an item of a menu (0 main, 1 to 5 items, 6 Optionen, 7 Infos) */
	void cursorOn(int menu, int item) {
		// cursor()[0] is the item and cursor()[1] the menu. This is GameCanvas's own private
		// array, so writing to it moves the real cursor.
		cursor()[0] = item;
		cursor()[1] = menu;
	}

	int[] cursor() {
		return (int[]) field("cursor");
	}

	Object field(String name) {
		try {
			// Reflection reaches private fields of GameCanvas. Checked exceptions are rethrown
			// unchecked so that lambdas in waitFor can call this.
			Field field = GameCanvas.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(game);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** the cursor on the item, then key 5 */
	void choose(int menu, int item) {
		cursorOn(menu, item);
		game.keyPressed(Canvas.KEY_NUM5);
	}

	/** waits for the next game minute, so that the one after it is a second away */
	void afterMinute() {
		int clock = girl.clock;
		waitFor(() -> girl.clock != clock);
		sleep(100);// Girl.tick sets the clock before the needs
	}

	static int storedBestTime() throws Exception {
		// Record 1 of store HS begins with the best time as a big-endian int. The store must
		// already exist, because create is false.
		RecordStore store = RecordStore.openRecordStore("HS", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(record)).readInt();
	}

	/** what she says now */
	static String said(Girl girl) {
		// Only used slots are joined, one per line, in slot order. An empty result means she says
		// nothing.
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < girl.messages.length; i++) {
			if (girl.messages[i].used) {
				text.append(girl.messages[i].text).append('\n');
			}
		}
		return text.toString();
	}

	/** what paint draws as text: labels, money, messages */
	String screen() {
		final StringBuffer drawn = new StringBuffer();
		// A Graphics that records the text of each drawString call, so that tests compare strings
		// rather than pixels.
		game.paint(new Graphics() {
			public void drawString(String text, int x, int y, int anchor) {
				drawn.append(text).append('\n');
			}
		});
		return drawn.toString();
	}

	static void assertShows(String shown, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			// The failure message includes the whole text, so a missing phrase can be found.
			assertTrue("'" + texts[i] + "' in:\n" + shown, shown.contains(texts[i]));
		}
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 20 ms and fails after 20 s, which leaves room for several ticks of the
		// game's own timer.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited 20 s", System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			// Interruption is rethrown unchecked, so callers need no throws clause.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
