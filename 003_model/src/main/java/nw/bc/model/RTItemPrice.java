package nw.bc.model;

import org.eclipse.emf.ecore.EObject;

public interface RTItemPrice extends EObject {
	double getPrice();

	void setPrice(double value);

	boolean isSetPrice();

	void unsetPrice();

	int getQuantity();

	void setQuantity(int value);

	boolean isSetQuantity();

	void unsetQuantity();

	double getDuration();

	void setDuration(double value);

	boolean isSetDuration();

	void unsetDuration();

	double getYield();

	void setYield(double value);

	boolean isSetYield();

	void unsetYield();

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
