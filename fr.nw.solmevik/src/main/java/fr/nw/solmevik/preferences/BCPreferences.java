/*
 * Defines the plugin's preference keys, seeds their defaults and offers typed static readers over
 * the plugin preference store. initializeDefaultPreferences fills the default layer for the blink,
 * row color, column visibility and proxy settings. The preference pages edit the same keys, and
 * the getters read the current values back. Every accessor goes through getPreferences, so
 * Activator's default instance must exist before any of them runs, including the static
 * firstTimeInit initializer.
 */
package fr.nw.solmevik.preferences;

import fr.nw.solmevik.Activator;
import fr.nw.solmevik.Application;
import fr.nw.solmevik.base.Helpers;
import fr.nw.solmevik.editors.BlinkMode;

import java.awt.SystemColor;

import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class BCPreferences extends AbstractPreferenceInitializer {

	public static final String ROW_COLOR = "row_color";
	public static final String ROW_COLOR_ALT = "row_color_alt";
	public static final String BLINK_COLOR = "blink_color";
	public static final String BLINK_MODE = "blink_mode";
	public static final String BLINK_PERIOD = "blink_period";
	public static final String BLINK_DURATION = "blink_duration";
	public static final String COLUMN_VISIBLE = "column_visible";
	public static final String COLUMN_WIDTH = "column_visible";
	public static final String PROXY_MODE = "proxy_mode";
	public static final String PROXY_SERVER = "proxy_srv";
	public static final String PROXY_PORT = "proxy_port";
	public static final String PROXY_USER = "proxy_usr";
	public static final String PROXY_PASSWORD = "proxy_pass";
	public static final String FIRST_TIME_INIT = "first_time_init";
	
	/**
	 * Read once when the class loads, so it keeps that value after setFirstTimeInit;
	 * isFirstTimeInit reads the store on each call instead.
	 */
	public static boolean firstTimeInit = getPreferences().getBoolean(FIRST_TIME_INIT);

	/**
	 * The same suffix feeds both the defaults loop and getColVisiblePropertyName, so the keys they
	 * build always match.
	 */
	static String columnName(final RTPriceType rtPriceType, final RTPriceValueType rtPriceValueType) {
		return rtPriceType.getName() + '.' + rtPriceValueType.getName();
	}

	@Override
	public void initializeDefaultPreferences() {

		final IPreferenceStore store = getPreferences();

		store.setDefault(FIRST_TIME_INIT, true);

		store.setDefault(BLINK_MODE, BlinkMode.Gradient.toString());
		store.setDefault(BLINK_DURATION, 1200);
		// The display page limits the duration to between the stored period and 100 times it; with
		// these defaults that range is 150 to 15000, and 1200 fits.
		store.setDefault(BLINK_PERIOD, 150);

		PreferenceConverter.setDefault(store, ROW_COLOR, Application.APP.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND).getRGB());
		PreferenceConverter.setDefault(store, ROW_COLOR_ALT, Helpers.setBrightness(Helpers.setSaturation(SystemColor.textHighlight, 0.05),
				0.99));
		PreferenceConverter.setDefault(store, BLINK_COLOR, Helpers.setSaturation(SystemColor.textHighlight.brighter(), 0.5));

		// Seeds a visibility default for every price type and value type pair: DURATION shows only
		// for ANY, QUANTITY for BID and ASK, and any other value type for BID, ASK and LAST.
		for (final RTPriceType rtPriceType : RTPriceType.values()) {
			for (final RTPriceValueType rtPriceValueType : RTPriceValueType.values()) {
				if (rtPriceValueType == RTPriceValueType.DURATION) {
					store.setDefault(COLUMN_VISIBLE + '.' + columnName(rtPriceType, rtPriceValueType), rtPriceType == RTPriceType.ANY);
				} else if (rtPriceValueType == RTPriceValueType.QUANTITY) {
					store.setDefault(COLUMN_VISIBLE + '.' + columnName(rtPriceType, rtPriceValueType), rtPriceType == RTPriceType.BID
							|| rtPriceType == RTPriceType.ASK);
				} else {
					store.setDefault(COLUMN_VISIBLE + '.' + columnName(rtPriceType, rtPriceValueType), rtPriceType == RTPriceType.BID
							|| rtPriceType == RTPriceType.ASK || rtPriceType == RTPriceType.LAST);
				}
			}
		}

		store.setDefault(PROXY_MODE, ProxyMode.JAVA_DEFAULT.toString());
		store.setDefault(PROXY_PORT, 3128);

	}

	public static IPreferenceStore getPreferences() {
		return Activator.getDefault().getPreferenceStore();
	}

	/**
	 * Each call allocates a new SWT Color on the application display, which holds a native
	 * resource, so the caller owns and must dispose it.
	 */
	public static Color getColor(final String name) {
		final RGB rgb = PreferenceConverter.getColor(Activator.getDefault().getPreferenceStore(), name);
		return new Color(Application.APP.getDisplay(), rgb);
	}

	public static String getString(final String name) {
		return getPreferences().getString(name);
	}

	public static int getInt(final String name) {
		return getPreferences().getInt(name);
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException unless the stored text exactly matches a
	 * BlinkMode constant name.
	 */
	public static BlinkMode getBlinkMode() {
		final String name = getPreferences().getString(BLINK_MODE);
		return Enum.valueOf(BlinkMode.class, name);
	}

	/**
	 * Produces COLUMN_VISIBLE, a dot, then the columnName suffix; VisibleColumnsPreferencePage
	 * binds its checkboxes to these keys.
	 */
	public static String getColVisiblePropertyName(final RTPriceType rtPriceType, final RTPriceValueType rtPriceValueType) {
		return BCPreferences.COLUMN_VISIBLE + '.' + columnName(rtPriceType, rtPriceValueType);
	}

	public static boolean getColVisible(final RTPriceType rtPriceType, final RTPriceValueType rtPriceValueType) {
		return getPreferences().getBoolean(getColVisiblePropertyName(rtPriceType, rtPriceValueType));
	}

	/**
	 * The stored text must equal a ProxyMode constant name, which holds for values saved by the
	 * proxy page because ProxyMode keeps the default toString.
	 */
	public static ProxyMode getProxyMode() {
		final String name = getPreferences().getString(PROXY_MODE);
		return Enum.valueOf(ProxyMode.class, name);
	}

	public static String getPassword() {
		return getString(PROXY_PASSWORD);
	}

	public static boolean isFirstTimeInit() {
		return getPreferences().getBoolean(FIRST_TIME_INIT);
	}

	public static void setFirstTimeInit(final boolean init) {
		getPreferences().setValue(FIRST_TIME_INIT, init);
	}

}
