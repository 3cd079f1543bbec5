/*
 * Keeps a horizontal scroll offset, starting at 40, and draws the preloaded map image shifted left
 * by that amount.
 */
import javax.microedition.lcdui.Graphics;

public final class MapScroller {

	private int offset;

	public MapScroller() {
		offset = 40;
		byte mapData[][] = { {
				6, 4, 4, 5, 5, 38, 5, 4, 5, 4,
				38, 5, 4, 5, 4, 47
		}, {
				13, 7, 14, 14, 14, 7, 14, 14, 14, 14,
				7, 14, 14, 14, 52, 82
		}, {
				20, 21, 21, 21, 21, 21, 21, 21, 21, 21,
				21, 21, 21, 21, 21, 117
		}, {
				1, 1, 1, 1, 1, 1, 1, 2, 1, 1,
				1, 1, 1, 1, 1, 1
		}, {
				8, 8, 9, 10, 11, 15, 15, 3, 15, 15,
				15, 72, 67, 62, 8, 8
		}, {
				16, 16, 16, 17, 18, 19, 15, 12, 77, 15,
				112, 107, 102, 16, 16, 16
		}, {
				58, 58, 63, 68, 73, 15, 15, 3, 15, 15,
				15, 75, 70, 65, 58, 58
		}, {
				15, 15, 15, 15, 15, 15, 15, 3, 15, 15,
				15, 15, 15, 15, 15, 15
		}
		};
	}

	final void setOffset(int newOffset) {
		offset = newOffset;
	}

	final int getOffset() {
		return offset;
	}

	public final void drawMap(Graphics g, Sprites sprites) {
		// With offset 40 the image's left edge lands at x = -40, so its first 40 pixel columns are
		// off screen; 4 | 16 is Graphics.LEFT | Graphics.TOP.
		g.drawImage(sprites.mapImage, 0 - offset, 0, 4 | 16);
	}
}
