/*
 * Static helpers for a MIDP game that draws on a 120x120 logical grid scaled by MODE_RATE to the
 * 180x180 screen. The Graphics wrappers multiply coordinates by MODE_RATE, so callers work in
 * logical units. Image loaders cut frame strips and build tiles from resources that are already at
 * scaled resolution. Text flows from readTextFile through the language section picker and page
 * splitter into getLinePageTtl, which wraps one page into lines by font width. Sounds load as
 * MMAPI players.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class Utility {

	public static final int MODE_120x120 = 1;
	public static final int MODE_180x180 = 2;
	public static final int MODE_SCREEN = MODE_180x180;

	/**
	 * Logical units become pixels by multiplying and truncating, e.g. 10 becomes 15 and 7 becomes
	 * 10.
	 */
	public static final double MODE_RATE = 1.5;
	public static final int MODE_W = 120;
	public static final int MODE_H = 120;
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;
	public static final int ENG = 0;
	public static final int TCH = 1;
	public static final int SCH = 2;
	public static final Random ran = new Random(System.currentTimeMillis());
	public static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	// tool function
	public static void sleep(final long tick_before, final long tick_after) {

		try {
			// Sleeps only when tick_after is later, for the difference in milliseconds; an
			// interruption just ends the sleep early.
			if (tick_before < tick_after) {
				Thread.sleep((tick_after - tick_before));
			}
		} catch (InterruptedException ie) {
		}

	}

	public static Image createImage(final int width, final int height) {
		// Sizes are logical, e.g. 100x40 gives a 150x60 mutable image.
		return Image.createImage((int) (width * MODE_RATE), (int) (height * MODE_RATE));
	} // end static Image createImage(int width, int height)

	public static Image createImage(String res_path) {
		// res_path must be non-empty, since charAt(0) is read before any check.
		if (res_path.charAt(0) != '/') {
			res_path = "/" + res_path;
		}
		Image img = null;
		try {
			img = Image.createImage(res_path);
		} catch (IOException ioe) {
			// A failed load yields a 1x1 image instead of null, so callers never need a null
			// check.
			img = Image.createImage(1, 1);
		}
		return img;
	}

	public static Image[] createImage(final String res_name, final int frame_w, final int frame_h, final int option) {

		int sx = 0;
		int sy = 0;
		// Frame sizes are logical, but the source image is cut at scaled pixel size.
		final int W = (int) (frame_w * MODE_RATE);
		final int H = (int) (frame_h * MODE_RATE);
		int[] image_rgb = new int[W * H];
		Image srcimg = Utility.createImage(res_name);

		// Partial frames at the right or bottom are ignored, e.g. a 360x90 source with 40x30
		// frames (60x45 scaled) gives 6*2 = 12 frames.
		int clip_nums = (srcimg.getWidth() / W) * (srcimg.getHeight() / H);
		final Image[] imgs = new Image[clip_nums];

		// An IllegalArgumentException from cutting or reading a region ends the loop and leaves
		// the remaining array entries null.
		try {

			for (int i = 0; i < clip_nums; i++) {
				// Frames are the scaled W x H, read row by row from the source image.
				Image.createImage(srcimg, sx, sy, W, H, option).getRGB(image_rgb, 0, W, 0, 0, W, H);
				for (int j = 0; j < W * H; j++) {
					// Any pixel that is not fully opaque becomes fully transparent, so soft edges
					// are cut out rather than blended.
					if ((image_rgb[j] & 0xff000000) != 0xff000000) {
						image_rgb[j] = 0;
					}
				}

				imgs[i] = Image.createRGBImage(image_rgb, W, H, true);
				sx += W;
				// The row wraps once the next frame would pass the source width.
				if (sx + W > srcimg.getWidth()) {
					sx = 0;
					sy += H;
				}
			}
		} catch (IllegalArgumentException ioe) {
		} // end try
		image_rgb = null;
		srcimg = null;

		return imgs;
	} // end public static Image[] createImage(String res_name, int frame_w, int frame_h, int option)

	public static void fillBG(final Graphics g, final Image bg, final int scr_w, final int scr_h, final int cam_x, final int cam_y) {

		final int bg_w = bg.getWidth();
		final int bg_h = bg.getHeight();
		// Tiling starts one tile left and up of the camera offset so the first column covers the
		// screen edge, e.g. bg_w 64 and cam_x 100 give x0 = 36 - 64 = -28, then tiles at 36, 100
		// and so on. The camera offsets are in pixels, while scr_w and scr_h are logical.
		final int x0 = cam_x % bg_w - bg_w;
		final int y0 = cam_y % bg_h - bg_h;
		final int x1 = (int) (scr_w * MODE_RATE);
		final int y1 = (int) (scr_h * MODE_RATE);

		for (int j = y0; j < y1; j += bg_h) {
			for (int i = x0; i < x1; i += bg_w) {
				g.drawImage(bg, i, j, 0);
			}
		}

	} // end fillBG

	// use to read script
	public static String readTextFile(String filepath) {

		if (filepath.charAt(0) != '/') {
			filepath = "/" + filepath;
		}

		StringBuffer sbf = new StringBuffer();
		// readChar reads big-endian 16-bit units, so the resource is read as UTF-16BE text.
		DataInputStream din = new DataInputStream(Runtime.getRuntime().getClass().getResourceAsStream(filepath));

		try {
			din.readChar(); // skip the first char
			char ch;
			// reads until the stream ends with an EOFException
			while ((ch = din.readChar()) != -1) {
				// Dropping carriage returns turns CRLF into plain newlines, which the label
				// searches rely on, since every label ends in '\n'.
				if (ch != '\r')
					sbf.append(ch);
			}
		} // end try
		catch (EOFException eof) {
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				din.close();
			} catch (IOException ioe) {
			}
		}
		return sbf.toString();

	}

	public static String readTextFile(final String filepath, final int lang_code) {
		final char equal = '=';
		final char lab_b = '<';
		final char lab_e = '>';
		final char lab_end = '\n';
		final String LANG_LABEL = "lang";
		final String txtline = readTextFile(filepath);
		// Sections are headed "<lang=N>\n" with N one-based, so ENG (0) looks for "<lang=1>". This
		// matches the one-based codes in getSystemLanguageCode(int).
		String line = lab_b + LANG_LABEL + equal + (lang_code + 1) + lab_e + lab_end;
		int idx1 = txtline.indexOf(line);
		int idx2;
		if (idx1 == -1) {
			idx1 = 0;
			// Without a matching label, the text from the start up to the next language label is
			// used.
			idx2 = txtline.indexOf(lab_b + LANG_LABEL + equal, idx1 + 1);
		} else {
			idx1 = idx1 + line.length();
			idx2 = txtline.indexOf(lab_b + LANG_LABEL + equal, idx1);
		}
		if (idx2 == -1) {
			idx2 = txtline.length();
		}
		// The last char before the end index is dropped, e.g. "<lang=1>\nHi\n<lang=2>..." with ENG
		// gives idx1 9, idx2 12 and the result "Hi".
		line = txtline.substring(idx1, idx2 - 1);
		return line;
	}

	public static int getTextPageTtl(final String str) {
		final char lab_b = '<';
		final char lab_e = '>';
		final char lab_end = '\n';
		final String PAGE_LABEL = "break";
		final String label = lab_b + PAGE_LABEL + lab_e + lab_end;
		int idx = -1;
		int page = 1;
		// Pages are the "<break>\n" labels plus one, so text without labels is one page.
		while ((idx = str.indexOf(label, idx + 1)) != -1) {
			page++;
		}
		Debug.p("page:" + page);
		return page;
	}

	public static String getTextByPage(final String str, final int page) {
		final char lab_b = '<';
		final char lab_e = '>';
		final char lab_end = '\n';
		final String PAGE_LABEL = "break";
		final String label = lab_b + PAGE_LABEL + lab_e + lab_end;
		int idx1 = -1;
		int idx2 = -1;
		// Pages are zero-based. Each pass finds the next label, so after the loop idx1 holds the
		// label that opens the wanted page. Page 0 skips the loop and starts at 0.
		for (int i = 0; i < page; i++) {
			idx1 = str.indexOf(label, idx2);
			if (idx1 == -1) {
				idx1 = idx2;
				break;
			}
			idx2 = idx1 + 1;
		}
		if (idx1 == -1) {
			idx1 = 0;
		} else {
			idx1 = idx1 + label.length();
		}
		// Example: for "A\n<break>\nB", page 0 gives "A\n", and page 1 starts at 2 + 8 = 10 and
		// gives "B".
		idx2 = str.indexOf(lab_b + PAGE_LABEL + lab_e + lab_end, idx1);
		if (idx2 == -1) {
			idx2 = str.length();
		}
		System.out.println(idx1 + ":" + idx2);
		return str.substring(idx1, idx2);
	}

	/**
	 * Fills page_str with the wrapped lines of one page and returns how many were filled. width is
	 * in pixels and is measured with the font currently set on g.
	 */
	public static int getLinePageTtl(final String[] page_str, final Graphics g, final String str, final int page, final int width, final int INTERVAL) {
		final String s = getTextByPage(str, page);
		int w = 0;
		int s_chr = 0;
		int w_chr = 0;
		int w_w = 0;
		int w_idx = 0;
		int w_chr_w = 0;
		int idx = 0;
		final Font font = g.getFont();
		final int chr_nums = s.length();
		char chr;
		// Clearing first lets callers stop at the first null entry.
		for (int k = 0; k < page_str.length; k++) {
			page_str[k] = null;
		}
		for (int i = 0; i < chr_nums; i++) {
			chr = s.charAt(i);
			w += font.charWidth(chr);
			// Break candidates are only recorded while the line still fits, or at the last char:
			// the last fitting space (w_idx) and the last fitting other char (w_chr), each with
			// its running width.
			if (w <= width || i == chr_nums - 1) {
				if (chr == ' ') {
					w_idx = i;
					w_chr_w = w;
				} else {
					w_chr = i;
					w_w = w;
				}
			} // end if
			if (w > width || i == chr_nums - 1 || chr == '\n') {
				// Over-width lines break at the last fitting space if there is one, otherwise after
				// the last fitting char. A space or newline at the break is left out of the line.
				if (i != chr_nums - 1 && chr != '\n' && w_idx != 0) {
					w_w = w_chr_w;
					w_chr = w_idx;
				}
				page_str[idx++] = s.substring(s_chr, s.charAt(w_chr) == ' ' || s.charAt(w_chr) == '\n' ? w_chr : w_chr + 1);
				// The width of chars past the break carries over to the next line. For example,
				// with width 50 and 10px chars, "abcdefg" breaks at 'f' as "abcde", keeps w = 10,
				// and ends with "fg".
				w = w - w_w;
				w_chr_w = w_w = 0;
				w_idx = 0;
				s_chr = w_chr + 1;
				// Once page_str is full, the rest of the page is dropped.
				if (idx > page_str.length - 1) {
					break;
				}

			}
		} // end for(int i=0; i<chr_nums; i++)
		return idx;
	}

	public static int getSystemLanguageCode() {
		// Only exact strings match, so zh-TW and zh-HK map to TCH, zh-CN to SCH, and a missing or
		// any other locale to ENG.
		final String loc = System.getProperty("microedition.locale");
		if (loc == null) {
			return ENG;
		} else if (loc.equals("zh-TW") || loc.equals("zh-HK")) {
			return TCH;
		} else if (loc.equals("zh-CN")) {
			return SCH;
		} else {
			return ENG;
		}
	}

	public static int getSystemLanguageCode(final int lang_code) {
		int sys_lang_code;
		// Settings 1 to 3 pick a language directly. Any other value, such as 0, follows the device
		// locale.
		switch (lang_code) {
		case 1:
			sys_lang_code = ENG;
			break;
		case 2:
			sys_lang_code = TCH;
			break;
		case 3:
			sys_lang_code = SCH;
			break;
		default:
			sys_lang_code = getSystemLanguageCode();
		}
		return sys_lang_code;
	}

	public static void drawImage(final Graphics g, final Image img, final int x, final int y, final int anchor) {
		// Only positions are scaled; the anchor passes through unchanged.
		g.drawImage(img, (int) (x * MODE_RATE), (int) (y * MODE_RATE), anchor);
	}

	public static void fillRect(final Graphics g, final int x, final int y, final int w, final int h) {
		g.fillRect((int) (x * MODE_RATE), (int) (y * MODE_RATE), (int) (w * MODE_RATE), (int) (h * MODE_RATE));
	}

	public static void drawString(final Graphics g, final String str, final int x, final int y, final int anchor) {
		g.drawString(str, (int) (x * MODE_RATE), (int) (y * MODE_RATE), anchor);
	}

	public static void translate(final Graphics g, final int x, final int y) {
		g.translate((int) (x * MODE_RATE), (int) (y * MODE_RATE));
	}

	public static void setClip(final Graphics g, final int x, final int y, final int w, final int h) {
		g.setClip((int) (x * MODE_RATE), (int) (y * MODE_RATE), (int) (w * MODE_RATE), (int) (h * MODE_RATE));
	}

	public static void drawLine(final Graphics g, final int x1, final int y1, final int x2, final int y2) {
		g.drawLine((int) (x1 * MODE_RATE), (int) (y1 * MODE_RATE), (int) (x2 * MODE_RATE), (int) (y2 * MODE_RATE));
	}

	public static void drawRect(final Graphics g, final int x, final int y, final int w, final int h) {
		g.drawRect((int) (x * MODE_RATE), (int) (y * MODE_RATE), (int) (w * MODE_RATE), (int) (h * MODE_RATE));
	}

	public static void drawRegion(final Graphics g, final Image img, final int x_src, final int y_src, final int w, final int h, final int transform,
			final int x_dest, final int y_dest, final int anchor) {
		// The source region is scaled too, so img must already be at scaled resolution.
		g.drawRegion(img, (int) (x_src * MODE_RATE), (int) (y_src * MODE_RATE), (int) (w * MODE_RATE), (int) (h * MODE_RATE), transform,
				(int) (x_dest * MODE_RATE), (int) (y_dest * MODE_RATE), anchor);
	}

	/**
	 * Each tile is a copy of bg, in pixels, with frame i of the strip drawn at logical (3,1). name
	 * goes straight to Image.createImage, so it must be an absolute resource path. On any
	 * exception, the error is printed and the remaining tiles stay null.
	 */
	public static Image[] createTiles(String name, int frame_w, int frame_h, int nums, Image bg) {
		Image[] images = new Image[nums];

		try {

			Image image = Image.createImage(name);

			for (int i = 0; i < nums; i++) {
				int width = bg.getWidth(), height = bg.getHeight();
				int[] image_rgb = new int[width * height];

				Image img = Image.createImage(width, height);
				Graphics g = img.getGraphics();
				drawImage(g, bg, 0, 0, Graphics.TOP | Graphics.LEFT);

				drawRegion(g, image, i * frame_w, 0, frame_w, frame_h, Sprite.TRANS_NONE, 3, 1, Graphics.TOP | Graphics.LEFT);

				img.getRGB(image_rgb, 0, width, 0, 0, width, height);
				for (int j = 0; j < width * height; j++) {
					// Pixels exactly equal to this ARGB key become fully transparent. All other
					// pixels keep their alpha.
					if (image_rgb[j] == 0xfffcfcff) {
						image_rgb[j] = 0x000000;
					}
				}
				images[i] = Image.createRGBImage(image_rgb, width, height, true);
				image_rgb = null;
				img = null;
			}

			image = null;
		} catch (Exception e) {
			System.out.println("Error:" + e);
		}

		return images;
	}

	public static String toNString(final long num, final int n) {
		String num_s = String.valueOf(num);
		final int num_chrs = num_s.length();
		// Shorter numbers are left-padded with zeros to n digits, e.g. 42 with n 4 gives "0042";
		// longer ones are capped at n nines.
		if (num_chrs < n) {
			for (int i = 0; i < n - num_chrs; i++) {
				num_s = "0" + num_s;
			}
		} else if (num_chrs > n) {
			num_s = "";
			for (int i = 0; i < n; i++) {
				num_s = num_s + "9";
			}
		}
		return num_s;
	}

	public static Player loadSound(String file_path, final int loop) {
		if (file_path.charAt(0) != '/') {
			file_path = "/" + file_path;
		}
		Player p = null;
		String fmt = "";
		// The MIME type is chosen only by the ".wav" or ".mid" extension.
		if (file_path.endsWith(".wav")) {
			fmt = "audio/x-wav";
		} else if (file_path.endsWith(".mid")) {
			fmt = "audio/midi";
		}
		try {
			p = Manager.createPlayer(Runtime.getRuntime().getClass().getResourceAsStream(file_path), fmt);
			// loop goes to setLoopCount, where -1 repeats without end. On any failure, the error
			// is printed and null is returned.
			p.setLoopCount(loop);
		} catch (Exception e) {
			System.out.println("err:" + e);
		}
		return p;
	}

	public static void unloadSound(Player p) {
		if (p != null) {
			try {
				p.close();
				// Clearing p only changes this local copy, so callers must drop their own
				// reference.
				p = null;
			} catch (Exception e) {
			}
		}
	}

}
