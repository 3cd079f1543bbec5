/*
 * Plays matches to their end and checks where each result leads. A win shows the win message,
 * returns to team choice at stage 7 with both picks kept, and is stored. A draw leads back to the
 * title at stage 4. The scores are static fields of the match class, so they are read and written
 * on the class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class EndOfMatchTest {

	/** Plays both halves to 0:00, sets the final score, and waits for the result message. */
	private static Object playToEnd(Object match, int home, int away, String message) throws Exception {
		// The first endHalf ends the first half. Waiting for halfFinished and then moving lets the
		// second half and its toss begin before the second endHalf ends it.
		Phone.endHalf(match);
		Phone.waitFor("the second half", () -> (Boolean) Phone.get(match, "halfFinished"), 10000);
		Phone.waitFor("the toss", () -> (Boolean) Phone.get(match, "moving"), 5000);
		Phone.endHalf(match);
		// Set once the second half's clock is over and before the result shows. For example, 6 to
		// 4 waits for the win message, and 3 to 3 waits for the loss message.
		Phone.set(match.getClass(), "score", home);
		Phone.set(match.getClass(), "opponentScore", away);
		Phone.waitFor("the result", () -> message.equals(Phone.get(match, "message")), 10000);
		Phone.waitFor("the next screen", () -> Phone.screen() != match, 5000);
		return Phone.screen();
	}

	private static Object teamChoiceAfterWin(Object match) throws Exception {
		Object teams = playToEnd(match, 6, 4, "\u80dc\u5229");
		assertEquals(7, Phone.stage());
		// These are the first two players that startMatch picked, kept by the team screen after
		// the match.
		assertEquals(1, Phone.get(teams, "playerOneChoice"));
		assertEquals(2, Phone.get(teams, "playerTwoChoice"));
		return teams;
	}

	private static void assertSaved(int unlocked) throws Exception {
		assertNotNull(Phone.call(Phone.midlet, "loadState"));
		assertEquals((byte) unlocked, Phone.get(Phone.midlet.getClass(), "savedUnlocked"));
		assertEquals(1, Phone.get(Phone.midlet.getClass(), "savedFirstPick"));
		assertEquals(2, Phone.get(Phone.midlet.getClass(), "savedSecondPick"));
	}

	@Test
	public void winUnlocksSavesAndReturnsToTeamChoiceDrawReturnsToTitle() throws Exception {
		// Beating the highest unlocked team unlocks the next one.
		Object teams = teamChoiceAfterWin(Phone.startMatch());
		assertEquals((byte) 1, Phone.get(teams, "unlockedTeams"));
		assertSaved(1);
		// Beating a lower team unlocks nothing more.
		Phone.press(Phone.SELECT);
		teams = teamChoiceAfterWin(Phone.screen());
		assertEquals((byte) 1, Phone.get(teams, "unlockedTeams"));
		assertSaved(1);
		// A draw counts as a loss.
		Phone.press(Phone.DOWN, Phone.SELECT);
		Object title = playToEnd(Phone.screen(), 3, 3, "\u6e38\u620f\u5931\u8d25");
		assertEquals("GameCanvas", title.getClass().getName());
		assertEquals(4, Phone.stage());
	}
}
