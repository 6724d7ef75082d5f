/*
 * Constants for the free edition; AppType implements this interface to select it.
 */
package fr.nw.solmevik.version;

public interface AppTypeFreeVersion {

	final static String Type = "free";
	final static String TypeLong = "Free Edition";

	final static AppTypeEnum EType = AppTypeEnum.FREE;

}
