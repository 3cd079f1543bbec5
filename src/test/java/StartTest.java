/*
 * Times a fresh start through the splash screens to the title, then checks that any key, here 7,
 * opens the main menu at stage 5.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashScreensThenTitleThenAnyKeyOpensTheMenu() throws Exception {
		long started = System.currentTimeMillis();
		Phone.start();
		// Three splash images of 2 s each come before the title.
		assertTrue(System.currentTimeMillis() - started >= 5500);
		assertNotNull(Phone.get(Phone.screen(), "titleImage"));
		Phone.press('7');
		assertEquals(5, Phone.stage());
	}
}
