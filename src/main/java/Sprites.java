/*
 * Loads the game's images when constructed, mostly by cutting named entries out of the packed
 * resource data.lib through loadImage; mapImage is read as a standalone resource. The pack loads
 * share one try block, so an exception there skips the rest of that group, while mapImage is tried
 * on its own. setPersonType replaces personImage for the chosen type.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class Sprites {

	public byte personType;

	public Image ballImage;
	public Image frameImage1;
	public Image frameImage3;
	public Image ballShadowImage;
	public Image eyeImage;
	public Image headImage1;
	public Image headImage2;
	public Image headImage3;
	public Image personImage1;
	public Image handImage1;
	public Image handImage2;
	public Image personImage;
	public Image floatImage;
	public Image mapImage;
	public Image lampImages[];
	public Image arrowImage;

	public Sprites() {
		lampImages = new Image[2];
		try {
			ballImage = loadImage("/qiu.png", "data.lib");
			frameImage1 = loadImage("/lankuang1.png", "data.lib");
			frameImage3 = loadImage("/lankuang3.png", "data.lib");
			eyeImage = loadImage("/yanjing.png", "data.lib");
			headImage1 = loadImage("/tou1.png", "data.lib");
			headImage2 = loadImage("/tou2.png", "data.lib");
			headImage3 = loadImage("/tou3.png", "data.lib");
			personImage1 = loadImage("/renwu1.png", "data.lib");
			handImage1 = loadImage("/shou1.png", "data.lib");
			handImage2 = loadImage("/shou2.png", "data.lib");
			ballShadowImage = loadImage("/qiuying.png", "data.lib");
			floatImage = loadImage("/piaoyid.png", "data.lib");
			lampImages[0] = loadImage("/dengpao1.png", "data.lib");
			lampImages[1] = loadImage("/dengpao.png", "data.lib");
			arrowImage = loadImage("/jiantou.png", "data.lib");
		} catch (Exception ignored) {
		}
		try {
			mapImage = Image.createImage("/map1.png");
		} catch (Exception ignored) {
		}
	}

	public final void setPersonType(byte type) {
		// Cleared first, so a type outside 2 to 6 leaves personImage null.
		personImage = null;
		personType = type;
		switch (personType) {
		case 2:
			personImage = loadImage("/renwu2.png", "data.lib");
			break;

		case 3:
			personImage = loadImage("/renwu3.png", "data.lib");
			break;

		case 4:
			personImage = loadImage("/renwu4.png", "data.lib");
			break;

		case 5:
			personImage = loadImage("/renwu5.png", "data.lib");
			break;

		case 6:
			personImage = loadImage("/renwu6.png", "data.lib");
			break;
		}
	}

	// The pack starts with a short and a UTF index of " name offset length" entries
	public static final synchronized Image loadImage(String imageName, String packName) {
		int pos = 0;

		int end = 0;

		int start = 0;

		if ((imageName == null) || (packName == null)) {
			return null;
		}
		// Entry names in the index have no leading slash, while the pack path must be absolute so
		// that getResourceAsStream resolves it from the resource root.
		if (imageName.startsWith("/")) {
			imageName = imageName.substring(1);
		}
		if (!packName.startsWith("/")) {
			packName = "/".concat(String.valueOf(packName));
		}
		InputStream stream = new Object().getClass().getResourceAsStream(
				packName);
		DataInputStream datainputstream = new DataInputStream(stream);
		String index = null;
		try {
			// The leading short is read only to move past it.
			datainputstream.readShort();
			index = datainputstream.readUTF();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		// Spaces on both sides stop a name from matching inside a longer name.
		String key = " ".concat(String.valueOf(String.valueOf(imageName)))
				.concat(" ");
		pos = index.indexOf(key);
		if (pos == -1) {
			try {
				stream.close();
			} catch (Exception ignored) {
			}
			return null;
		}
		start = pos + key.length();
		// Up to 14 characters after the key are taken, so the offset, a space and the length must
		// fit in 14 characters. For example, with the index " qiu.png 120 3456 tou1.png ..." the
		// window is "120 3456 tou1." and gives offset 120 and length 3456.
		end = start + 14;
		if (end > index.length()) {
			end = index.length();
		}
		String entry = index.substring(start, end).trim();
		pos = entry.indexOf(" ");
		int offset = Integer.parseInt(entry.substring(0, pos));
		end = entry.indexOf(" ", pos + 1);
		if (end == -1) {
			end = entry.length();
		}
		int length = Integer.parseInt(entry.substring(pos + 1, end));
		byte data[] = null;
		try {
			// The offset counts from the byte just after the index string, because the stream is
			// already positioned there.
			datainputstream.skipBytes(offset);
			data = new byte[length];
			datainputstream.readFully(data);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (Exception ignored) {
			}
		}
		if (data == null) {
			System.out.println("can't find the image ".concat(String
					.valueOf(String.valueOf(key))));
			return null;
		} else {
			return Image.createImage(data, 0, data.length);
		}
	}

}
