/*
 * Starts the game by showing a GameCanvas and keeps two small records in the MIDP record store: a
 * 9-byte game state and a one-byte sound setting. saveState and saveSound first try to overwrite
 * record 1 of an existing store. On any exception they open the store, creating it if needed, and
 * append the record instead. loadState and loadSound read record 1 back: loadState puts the values
 * into the static saved fields, and loadSound falls back to 1. Each of these methods closes its
 * store in a finally block.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Ball_MIDlet extends MIDlet {

	Display display;
	public static SoundPlayer soundPlayer = new SoundPlayer();
	/**
	 * Set by the constructor so that the static exitApp can reach the running MIDlet; exitApp
	 * needs the MIDlet to be constructed first.
	 */
	static Ball_MIDlet instance;
	static String soundStoreName = "BasketBallSound";
	static String storeName = "BasketBall";
	/**
	 * These three hold meaningful values only after loadState has returned non-null.
	 */
	public static byte savedUnlocked;
	public static int savedFirstPick;
	public static int savedSecondPick;

	public Ball_MIDlet() {
		instance = this;
		display = Display.getDisplay(this);
	}

	public final void startApp() {
		Displayable displayable;
		// On a resume after pauseApp the screen already shown is kept, so a new GameCanvas is
		// built only on the first start.
		if ((displayable = display.getCurrent()) == null) {
			displayable = new GameCanvas(0, 0, 0);
		}
		display.setCurrent(displayable);
	}

	public final void pauseApp() {
	}

	public final void destroyApp(boolean flag) {
	}

	public static final void exitApp() {
		instance.notifyDestroyed();
	}

	public final void saveState(byte unlocked, int firstPick, int secondPick) {
		RecordStore recordstore = null;
		try {
			// Passing false makes the open fail when the store is missing, which sends control to
			// the catch branch that creates it.
			recordstore = RecordStore.openRecordStore(storeName, false);
			ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
			DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
			// The record is 9 bytes: 1 for the unlocked count and 4 for each pick. loadState
			// reads them back in this order.
			dataoutputstream.writeByte(unlocked);
			dataoutputstream.writeInt(firstPick);
			dataoutputstream.writeInt(secondPick);
			byte data[] = bytearrayoutputstream.toByteArray();
			recordstore.setRecord(1, data, 0, data.length);
			dataoutputstream.close();
			bytearrayoutputstream.close();
		} catch (Exception exception) {
			// The store or its first record does not exist yet: create it
			try {
				if (recordstore == null) {
					recordstore = RecordStore.openRecordStore(storeName, true);
				}
				ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
				DataOutputStream dataoutputstream = new DataOutputStream(bytearrayoutputstream);
				dataoutputstream.writeByte(unlocked);
				dataoutputstream.writeInt(firstPick);
				dataoutputstream.writeInt(secondPick);
				byte data[] = bytearrayoutputstream.toByteArray();
				// In a newly created store the first added record gets ID 1, so the getRecord(1)
				// in loadState finds it.
				recordstore.addRecord(data, 0, data.length);
				dataoutputstream.close();
				bytearrayoutputstream.close();
			} catch (Exception createException) {
			}
		} finally {
			try {
				recordstore.closeRecordStore();
				recordstore = null;
			} catch (Exception ignored) {
			}
		}
	}

	public final byte[] loadState() {
		byte data[] = null;
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore(storeName, false);
			// A missing store or missing record 1 throws here, and the method then returns null.
			data = recordstore.getRecord(1);
			ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(data);
			DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
			savedUnlocked = datainputstream.readByte();
			savedFirstPick = datainputstream.readInt();
			savedSecondPick = datainputstream.readInt();
			datainputstream.close();
			bytearrayinputstream.close();
		} catch (Exception exception) {
			data = null;
		} finally {
			try {
				recordstore.closeRecordStore();
				recordstore = null;
			} catch (Exception ignored) {
			}
		}
		// Returns the raw 9 bytes, while the decoded values are left in savedUnlocked,
		// savedFirstPick and savedSecondPick.
		return data;
	}

	public final void saveSound(byte soundSetting) {
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore(soundStoreName, false);
			byte data[] = {
					soundSetting
			};
			recordstore.setRecord(1, data, 0, data.length);
		} catch (Exception exception) {
			// The store or its first record does not exist yet: create it
			try {
				if (recordstore == null) {
					recordstore = RecordStore.openRecordStore(soundStoreName, true);
				}
				byte data[] = {
						soundSetting
				};
				recordstore.addRecord(data, 0, data.length);
			} catch (Exception createException) {
			}
		} finally {
			try {
				recordstore.closeRecordStore();
				recordstore = null;
			} catch (Exception ignored) {
			}
		}
	}

	public final int loadSound() {
		// Returned unchanged when the store or its record cannot be read.
		byte soundSetting = 1;
		RecordStore recordstore = null;
		try {
			recordstore = RecordStore.openRecordStore(soundStoreName, false);
			// Only the first byte of the record is used, matching the one-byte record that
			// saveSound writes.
			soundSetting = recordstore.getRecord(1)[0];
		} catch (Exception exception) {
		} finally {
			try {
				recordstore.closeRecordStore();
				recordstore = null;
			} catch (Exception ignored) {
			}
		}
		return soundSetting;
	}
}
