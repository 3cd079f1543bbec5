/*
 * Selects the last main-menu entry, one UP from the first, and checks that the running flag drops,
 * the game thread ends within 2 s, and MicroEmulator drops the MIDlet's context.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void lastEntryStopsTheThreadAndEndsTheMidlet() throws Exception {
		Object canvas = Phone.menu();
		Phone.press(Phone.UP, Phone.SELECT);
		assertEquals(false, Phone.get(canvas, "running"));
		Phone.waitFor("the thread to end", () -> !((Thread) Phone.get(canvas, "gameThread")).isAlive(), 2000);
		assertNull(MIDletBridge.getMIDletContext(Phone.midlet));
	}
}
