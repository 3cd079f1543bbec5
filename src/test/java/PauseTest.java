/*
 * Opens help from the in-game menu's second entry. The clock text must not change in 500 ms while
 * help shows, then the right soft key returns the same match and the clock resumes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class PauseTest {

	@Test
	public void playStopsWhileTheMatchIsHiddenAndResumesWhenShown() throws Exception {
		Object match = Phone.startMatch();
		Phone.press(Phone.SOFT_LEFT, Phone.DOWN, Phone.SELECT);
		Phone.waitFor("the help", () -> Phone.screen() != match, 2000);
		assertEquals("HelpCanvas", Phone.screen().getClass().getName());
		Object time = Phone.get(match, "timeText");
		Thread.sleep(500);
		assertEquals(time, Phone.get(match, "timeText"));
		Phone.press(Phone.SOFT_RIGHT);
		assertSame(match, Phone.screen());
		Phone.waitFor("the clock", () -> !time.equals(Phone.get(match, "timeText")), 2000);
	}
}
