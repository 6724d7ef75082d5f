/*
 * Constants identifying the demo edition: its short tag, long label and enum value.
 */
package fr.nw.solmevik.version;

/** Demo Version */
public interface AppTypeDemoVersion {

	final static String Type = "demo";
	final static String TypeLong = "Evaluation Edition";

	final static AppTypeEnum EType = AppTypeEnum.DEMO;

}
