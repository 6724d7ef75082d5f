/*
 * One point of a time series: a date and a double value.
 */
package nw.bc.model;

import java.util.Date;

import org.eclipse.emf.ecore.EObject;

public interface TSEntry extends EObject {
	Date getDate();

	void setDate(Date value);

	double getValue();

	void setValue(double value);
}
