package nw.bc.model;

import java.util.Date;

public interface BondPart extends ExpressionHost {
	Date getPeriodStart();

	void setPeriodStart(Date value);

	Date getPeriodEnd();

	void setPeriodEnd(Date value);

	Date getCouponStart();

	void setCouponStart(Date value);

	PeriodEnum getCouponPeriodicity();

	void setCouponPeriodicity(PeriodEnum value);

	/**
	 * 0 for the part made by BondItem.init (it cannot be removed), else its index when added.
	 */
	int getParentIndex();

	void setParentIndex(int value);

	BaseExpr getCouponAmount();

	void setCouponAmount(BaseExpr value);
}
