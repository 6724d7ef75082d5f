package fr.nw.solmevik.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.program.Program;
import org.eclipse.wb.swt.SWTResourceManager;

/**
 * Static helpers for resources, fonts, colours and the system browser.
 */
public class Helpers {

	/**
	 * Text of a classpath resource read as UTF-8; an empty string when it is missing.
	 */
	public static String convertResourceToString(String path) {
		try (InputStream in = Helpers.class.getResourceAsStream(path)) {
			if (in == null)
				return "";
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int l;
			while ((l = in.read(buf)) > 0)
				out.write(buf, 0, l);
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The same font made larger: each size step adds the font's own height once (1 doubles it).
	 * The font is cached, so callers do not dispose it.
	 */
	public static Font setSize(Font font, int size) {
		FontData fd = font.getFontData()[0];
		return SWTResourceManager.getFont(fd.getName(), fd.getHeight() * (1 + size), fd.getStyle());
	}

	/**
	 * The colour with its HSB saturation replaced by the given one (0..1).
	 */
	public static RGB setSaturation(java.awt.Color color, double saturation) {
		float[] hsb = java.awt.Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		return new RGB(hsb[0] * 360f, (float) saturation, hsb[2]);
	}

	/**
	 * The colour with its HSB brightness replaced by the given one (0..1).
	 */
	public static RGB setBrightness(RGB rgb, double brightness) {
		float[] hsb = rgb.getHSB();
		return new RGB(hsb[0], hsb[1], (float) brightness);
	}

	/**
	 * Mix of two colours: ratio 0 gives c1, 1 gives c2.
	 */
	public static Color averageColor(Color c1, Color c2, double ratio) {
		return new Color(c1.getDevice(),
				(int) Math.round(c1.getRed() + (c2.getRed() - c1.getRed()) * ratio),
				(int) Math.round(c1.getGreen() + (c2.getGreen() - c1.getGreen()) * ratio),
				(int) Math.round(c1.getBlue() + (c2.getBlue() - c1.getBlue()) * ratio));
	}

	/**
	 * Opens the url in the system browser (the program the desktop associates with it).
	 */
	public static void browse(String url) throws ExecutionException {
		if (!Program.launch(url))
			throw new ExecutionException("Can't open " + url);
	}
}
