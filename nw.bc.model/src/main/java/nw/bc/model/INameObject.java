package nw.bc.model;

/**
 * An object shown and renamed by its name.
 */
public interface INameObject {
	String getName();
}
