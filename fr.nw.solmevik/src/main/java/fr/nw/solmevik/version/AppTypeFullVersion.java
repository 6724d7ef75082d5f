/*
 * Constants identifying the full edition: its short type tag and enum value.
 */
package fr.nw.solmevik.version;

public interface AppTypeFullVersion {

	final static String Type = "full";
	final static String TypeLong = "";

	final static AppTypeEnum EType = AppTypeEnum.FULL;

}
