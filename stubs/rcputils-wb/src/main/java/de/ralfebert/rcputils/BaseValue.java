// Stand-in written for this project, replacing the third-party class de.ralfebert.rcputils.BaseValue.
package de.ralfebert.rcputils;

/**
 * Gives the value a table column shows and sorts by for one row element.
 */
public abstract class BaseValue<T> {

	public abstract Object get(T element);
}
