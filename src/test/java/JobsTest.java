import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;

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
