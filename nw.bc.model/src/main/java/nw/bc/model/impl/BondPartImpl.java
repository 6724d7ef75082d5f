/*
 * Stores one period of a bond: start and end dates, a coupon start with its periodicity, its index
 * in the parent, and the coupon amount as an expression. Every accessor goes through eGet or eSet
 * with its Literals constant, so the values live in EMF's reflective storage. BondItemImpl's
 * cash-flow code reads these parts in list order. It throws when a part lacks any of the three
 * dates.
 */
package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.text.DateFormat;
import java.util.Date;

import nw.bc.model.BaseExpr;
import nw.bc.model.BondPart;
import nw.bc.model.PeriodEnum;

import org.eclipse.emf.ecore.EClass;

public class BondPartImpl extends ExpressionHostImpl implements BondPart {
	@Override
	protected EClass eStaticClass() {
		return BOND_PART;
	}

	public Date getPeriodStart() {
		return (Date) eGet(BOND_PART__PERIOD_START);
	}

	public void setPeriodStart(Date value) {
		eSet(BOND_PART__PERIOD_START, value);
	}

	public Date getPeriodEnd() {
		return (Date) eGet(BOND_PART__PERIOD_END);
	}

	public void setPeriodEnd(Date value) {
		eSet(BOND_PART__PERIOD_END, value);
	}

	public Date getCouponStart() {
		return (Date) eGet(BOND_PART__COUPON_START);
	}

	public void setCouponStart(Date value) {
		eSet(BOND_PART__COUPON_START, value);
	}

	public PeriodEnum getCouponPeriodicity() {
		return (PeriodEnum) eGet(BOND_PART__COUPON_PERIODICITY);
	}

	public void setCouponPeriodicity(PeriodEnum value) {
		eSet(BOND_PART__COUPON_PERIODICITY, value);
	}

	public int getParentIndex() {
		// The value is cast to Integer and unboxed, so the attribute must yield a value.
		return (Integer) eGet(BOND_PART__PARENT_INDEX);
	}

	public void setParentIndex(int value) {
		eSet(BOND_PART__PARENT_INDEX, value);
	}

	public BaseExpr getCouponAmount() {
		return (BaseExpr) eGet(BOND_PART__COUPON_AMOUNT);
	}

	public void setCouponAmount(BaseExpr value) {
		eSet(BOND_PART__COUPON_AMOUNT, value);
	}

	/**
	 * The period, as "start - end" in the medium date format, and the coupon periodicity.
	 */
	@Override
	public String toString() {
		// The format follows the default locale and is created on each call. A missing date prints
		// as "?", and a missing periodicity prints as "null".
		DateFormat fmt = DateFormat.getDateInstance(DateFormat.MEDIUM);
		return (getPeriodStart() == null ? "?" : fmt.format(getPeriodStart())) + " - "
				+ (getPeriodEnd() == null ? "?" : fmt.format(getPeriodEnd())) + ", " + getCouponPeriodicity();
	}
}
