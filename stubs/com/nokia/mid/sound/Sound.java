package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia sound API's tone player, which no registry serves. The phone's tone
 * player is a device, so this plays nothing: it keeps the clip and the state that play and stop
 * set, 0 while playing and 1 once stopped.
 */
public class Sound {

	public static final int FORMAT_TONE = 1;

	private byte[] data;
	private int state = 1;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		this.data = data;
		state = 1;
	}

	public void play(int loop) {
		state = 0;
	}

	public void stop() {
		state = 1;
	}

	public int getState() {
		return state;
	}
}
