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
		girl.state = 0;
		assertFalse(barbell());
		girl.state = 1;
		assertTrue(barbell());
		assertEquals(600, girl.fitness);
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
