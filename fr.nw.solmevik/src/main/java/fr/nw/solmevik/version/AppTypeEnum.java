/*
 * The three editions a build can be, referenced by each edition interface.
 */
package fr.nw.solmevik.version;

public enum AppTypeEnum {

	FREE,
	DEMO,
	FULL

}
