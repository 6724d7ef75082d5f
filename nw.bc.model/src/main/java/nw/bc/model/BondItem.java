package nw.bc.model;

import java.util.Date;

import nw.bc.base.CashFlow;

import org.eclipse.emf.common.util.EList;

public interface BondItem extends Item, ExpressionHost {

	boolean isAccruedCoupon();

	boolean isPerpSecurity();

	boolean isPercentage();

	String getLastError();

	void setLastError(String value);

	InstrumentInfo getInstrument();

	void setInstrument(InstrumentInfo value);

	BaseExpr getNominal();

	void setNominal(BaseExpr value);

	EList<BondPart> getParts();

	/**
	 * Sets up a new item: one part (parent index 0), one price per RTPriceType, the nominal and
	 * coupon amount formulas.
	 */
	void init();

	/**
	 * Appends a part starting where the last one ends and returns it.
	 */
	BondPart addPart();

	BondPart getLastPart();

	CashFlow calcCashFlow(Date from);

	void calcAllYields();

	void calcYield(RTItemPrice price);

	void addCalculatedPrices();

	void calcDependantYields();

	/**
	 * The price giving that yield, null if none.
	 */
	Double calcInvYield(double yield);
}
