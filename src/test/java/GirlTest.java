/*
 * Unit tests of Girl, with a fresh Girl for each test method. They check that applyChange refuses
 * a change when money, energy, food, drink or her state does not allow it. They also check when
 * decideAction ends a session, and how the message slots fill, clear and expire. JobsTest.said and
 * assertShows read what she says, and assertSays clears the messages after each check so that the
 * next check starts empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules of Girl that the jobs rest on, where no job test takes the same path. */
public class GirlTest {
	Girl girl = new Girl("Holly");

	@Test
	public void applyChangeRefuses() {
		girl.money = 30;
		// Same argument order as the snack in JobsTest.job04Feed: money, food, drink, fitness,
		// energy. With 30 $ the 40 $ cost is refused and her money is left unchanged.
		assertFalse(girl.applyChange(-40, 100, 0, 20, 40, 0, 0));
		assertSays("nicht genug Geld");
		assertEquals(30, girl.money);

		girl.fitness = 900;
		girl.energy = 150;
		assertFalse(barbell());
		assertSays("Puh!", "Ich bin zu müde...");
		assertEquals(0, girl.stage);

		girl.energy = 1000;
		girl.food = 150;
		assertFalse(barbell());
		assertSays("Ich bin zu hungrig!");

		girl.food = 700;
		girl.drink = 150;
		assertFalse(barbell());
		assertSays("Ich bin zu durstig!");
		assertEquals(900, girl.fitness);

		girl.drink = 700;
		// With every need met, state 0 alone makes the change fail. State 1 lets it through, and
		// fitness drops by 300, from 900 to 600.
		girl.state = 0;
		assertFalse(barbell());
		girl.state = 1;
		assertTrue(barbell());
		assertEquals(600, girl.fitness);
	}

	@Test
	public void decideActionEndsTheSession() {
		// Rest -200 still leaves her in state 1. An empty drink, or rest -201, ends in state 5.
		assertEquals(1, decideWith(700, -200));
		assertEquals(5, decideWith(0, 100));
		assertEquals(5, decideWith(700, -201));
	}

	/** her state after the cooldown that ends a session runs out */
	int decideWith(int drink, int rest) {
		girl.reset();
		for (int i = 0; i < girl.cooldowns.length; i++) {
			girl.cooldowns[i] = 5;
		}
		// Holding every other cooldown at 5 leaves index 5 as the only one at zero.
		girl.cooldowns[5] = 0;
		girl.drink = drink;
		girl.rest = rest;
		girl.decideAction();
		return girl.state;
	}

	@Test
	public void messagesFillFreeSlotsThenTheOldest() {
		for (int i = 0; i < 7; i++) {
			girl.say("m" + i, "weiss");
		}
		String said = JobsTest.said(girl);
		// After seven messages m0 is gone while m1 to m6 remain.
		assertFalse(said, said.contains("m0"));
		JobsTest.assertShows(said, "m1", "m2", "m3", "m4", "m5", "m6");
		girl.say("/clear", "");
		assertEquals("", JobsTest.said(girl));
	}

	@Test
	public void messagesDecay() {
		girl.say("m", "weiss");
		for (int i = 0; i < 60; i++) {
			girl.decayMessages(60);
		}
		assertTrue(girl.messages[5].used);
		// Sixty calls with 60 leave the single message, which sits at index 5, still in use; the
		// sixty-first call frees it.
		girl.decayMessages(60);
		assertFalse(girl.messages[5].used);
	}

	/** Langhantel, as the Bodybuilding menu hands it on */
	boolean barbell() {
		return girl.applyChange(0, -50, -30, -300, -200, 1, 0);
	}

	void assertSays(String... texts) {
		JobsTest.assertShows(JobsTest.said(girl), texts);
		girl.say("/clear", "");
	}
}
