import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
		if (midlet == null || MIDletBridge.getMIDletContext(midlet) == null) {
			Headless.main(new String[] { "--appclassloader", "system", "fitnessLuderS40" });
			midlet = (fitnessLuderS40) MIDletBridge.getCurrentMIDlet();
		}
		game = midlet.game;
		girl = game.state;
		waitFor(() -> girl.state >= 0);
	}

	@Test
	public void job01Start() {
		assertEquals(1, girl.state);
		assertNotNull(game.figureImage);
		assertNotNull(game.displayImage);
		assertShows(screen(), "Willkommen bei", "FitnessBabe", "Holly", "$: 10", "Snack");
	}

	@Test
	public void job03SessionEndWhileBoredStoresBestTime() throws Exception {
		newGame();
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
		afterMinute();
		int money = girl.money, food = girl.food, fitness = girl.fitness, energy = girl.energy;
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(money - 40, girl.money);
		assertEquals(food + 100, girl.food);
		assertEquals(fitness + 20, girl.fitness);
		assertEquals(energy + 40, girl.energy);
		assertTrue(said(girl), said(girl).matches("(?s).*(Das war gut|Lecker|Das hab ich gebraucht|Das tat gut|Dank dir).*"));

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
	public void job16BestTimeResetIsStored() throws Exception {
		newGame();
		girl.clock = 3000;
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

	/** Optionen: Neustarten, as the player starts a new game */
	void newGame() {
		choose(6, 1);
	}

	/** the cursor on an item of a menu (0 main, 1 to 5 items, 6 Optionen, 7 Infos) */
	void cursorOn(int menu, int item) {
		try {
			Field cursor = GameCanvas.class.getDeclaredField("cursor");
			cursor.setAccessible(true);
			((int[]) cursor.get(game))[0] = item;
			((int[]) cursor.get(game))[1] = menu;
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
	}

	static int storedBestTime() throws Exception {
		RecordStore store = RecordStore.openRecordStore("HS", false);
		byte[] record = store.getRecord(1);
		store.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(record)).readInt();
	}

	/** what she says now */
	static String said(Girl girl) {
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
		game.paint(new Graphics() {
			public void drawString(String text, int x, int y, int anchor) {
				drawn.append(text).append('\n');
			}
		});
		return drawn.toString();
	}

	static void assertShows(String shown, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			assertTrue("'" + texts[i] + "' in:\n" + shown, shown.contains(texts[i]));
		}
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited 20 s", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
