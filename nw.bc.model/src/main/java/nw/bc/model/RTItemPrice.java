package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

public interface RTItemPrice extends EObject {
	double getPrice();

	void setPrice(double value);

	boolean isSetPrice();

	int getQuantity();

	void setQuantity(int value);

	boolean isSetQuantity();

	double getDuration();

	boolean isSetDuration();

	double getYield();

	void setYield(double value);

	boolean isSetYield();

	RTPriceType getType();

	void setType(RTPriceType value);

	/**
	 * The containing item (opposite of Item.prices).
	 */
	Item getParent();

	/**
	 * Whether the value of that type is set.
	 */
	boolean hasNumber(RTPriceValueType type);
}
