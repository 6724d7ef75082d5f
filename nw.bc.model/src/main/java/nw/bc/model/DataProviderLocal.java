package nw.bc.model;

/**
 * The reserved provider "local": its items get prices typed by the user.
 */
public interface DataProviderLocal extends DataProvider {
	String NAME = "local";
}
