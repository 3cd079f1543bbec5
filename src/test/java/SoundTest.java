import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SoundTest {

	private static final String ON = "\u58f0\u97f3\u5f00", OFF = "\u58f0\u97f3\u5173";

	private static String label(Object canvas) throws Exception {
		return ((String[]) Phone.get(canvas, "menuItems"))[2];
	}

	/** Builds the title screen as the next start does, and reads its sound label. */
	private static String labelAtNextStart() throws Exception {
		// The three-int constructor builds the title canvas as a start does. Its running flag is
		// set false so this extra canvas's loop stops.
		Object next = Phone.game("GameCanvas").getConstructor(int.class, int.class, int.class).newInstance(0, 0, 0);
		Phone.set(next, "running", false);
		return label(next);
	}

	@Test
	public void soundEntryFlipsSavesAndPlaysTheTitleTune() throws Exception {
		Object canvas = Phone.menu();
		assertEquals(OFF, label(canvas));
		Phone.press(Phone.DOWN, Phone.SELECT);
		assertEquals(ON, label(canvas));
		assertEquals(34, Phone.call(Phone.midlet, "loadSound"));
		Object player = Phone.get(Phone.midlet.getClass(), "soundPlayer");
		Object tone = Phone.get(player.getClass(), "current");
		assertEquals(0, Phone.call(tone, "getState"));
		assertFalse((Boolean) Phone.call(player.getClass(), "isStopped"));
		// assertSame shows the tone was given the exact first array of soundData, not a copy.
		assertSame(((byte[][]) Phone.get(player, "soundData"))[0], Phone.get(tone, "data"));
		assertEquals(ON, labelAtNextStart());

		Phone.press(Phone.SELECT);
		assertEquals(OFF, label(canvas));
		assertEquals(0, Phone.call(Phone.midlet, "loadSound"));
		assertTrue((Boolean) Phone.call(player.getClass(), "isStopped"));
		assertEquals(OFF, labelAtNextStart());
	}
}
