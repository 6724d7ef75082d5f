// Stand-in written for this project, replacing the third-party class org.eclipse.wb.swt.SWTResourceManager.
package org.eclipse.wb.swt;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

/**
 * Gives system colours and fonts; each font is made once and kept.
 */
public class SWTResourceManager {

	private static final Map<String, Font> FONTS = new HashMap<>();

	public static Color getColor(int systemColorId) {
		return Display.getCurrent().getSystemColor(systemColorId);
	}

	public static Font getFont(String name, int size, int style) {
		return FONTS.computeIfAbsent(name + '|' + size + '|' + style, key -> new Font(Display.getCurrent(), name, size, style));
	}
}
