/*
 * Constants flagging a Mac build: the OS flag and its tag.
 */
package fr.nw.solmevik.version;

/** Mac Version */
public interface AppTypeMacVersion {

	final static boolean IS_OS_MAC = true;
	final static String TAG = "mac";

}
