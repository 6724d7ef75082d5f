/*
 * Constants flagging a Windows build; AppOS implements this interface.
 */
package fr.nw.solmevik.version;

public interface AppTypeWinVersion {

	final static boolean IS_OS_MAC = false;
	final static String TAG = "win";

}
