/*
 * One realtime price row of an item, of one price type. It holds price, quantity, duration and
 * yield as EMF features, and its isSet checks tell a missing value from a stored zero.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import nw.bc.model.Item;
import nw.bc.model.RTItemPrice;
import nw.bc.model.RTPriceType;
import nw.bc.model.RTPriceValueType;

import org.eclipse.emf.ecore.EClass;

public class RTItemPriceImpl extends SolmevikObjectImpl implements RTItemPrice {
	@Override
	protected EClass eStaticClass() {
		return RT_ITEM_PRICE;
	}

	public double getPrice() {
		// The getters unbox the stored value, and callers such as poll check isSetPrice first so
		// that an unset value is never compared.
		return (Double) eGet(RT_ITEM_PRICE__PRICE);
	}

	public void setPrice(double value) {
		eSet(RT_ITEM_PRICE__PRICE, value);
	}

	public boolean isSetPrice() {
		return eIsSet(RT_ITEM_PRICE__PRICE);
	}

	public int getQuantity() {
		return (Integer) eGet(RT_ITEM_PRICE__QUANTITY);
	}

	public void setQuantity(int value) {
		eSet(RT_ITEM_PRICE__QUANTITY, value);
	}

	public boolean isSetQuantity() {
		return eIsSet(RT_ITEM_PRICE__QUANTITY);
	}

	public double getDuration() {
		return (Double) eGet(RT_ITEM_PRICE__DURATION);
	}

	public boolean isSetDuration() {
		return eIsSet(RT_ITEM_PRICE__DURATION);
	}

	public double getYield() {
		return (Double) eGet(RT_ITEM_PRICE__YIELD);
	}

	public void setYield(double value) {
		eSet(RT_ITEM_PRICE__YIELD, value);
	}

	public boolean isSetYield() {
		return eIsSet(RT_ITEM_PRICE__YIELD);
	}

	public RTPriceType getType() {
		return (RTPriceType) eGet(RT_ITEM_PRICE__TYPE);
	}

	public void setType(RTPriceType value) {
		eSet(RT_ITEM_PRICE__TYPE, value);
	}

	public Item getParent() {
		return (Item) eGet(RT_ITEM_PRICE__PARENT);
	}

	public boolean hasNumber(RTPriceValueType type) {
		// Maps each value type to its isSet check; any type other than price, quantity or yield
		// reports the duration's.
		switch (type) {
		case PRICE:
			return isSetPrice();
		case QUANTITY:
			return isSetQuantity();
		case YIELD:
			return isSetYield();
		default:
			return isSetDuration();
		}
	}
}
