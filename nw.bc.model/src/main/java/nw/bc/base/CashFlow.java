package nw.bc.base;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Coupons of a bond (amount and date at the same index) and the repayment of its nominal.
 */
public class CashFlow {
	private final List<Double> listCoupon = new ArrayList<>();
	private final List<Date> listDate = new ArrayList<>();
	private double nominal;
	private Date nominalDate;

	public void addCoupon(Date date, double amount) {
		listDate.add(date);
		listCoupon.add(amount);
	}

	public List<Double> getListCoupon() {
		return listCoupon;
	}

	public List<Date> getListDate() {
		return listDate;
	}

	public double getNominal() {
		return nominal;
	}

	public void setNominal(double nominal) {
		this.nominal = nominal;
	}

	public Date getNominalDate() {
		return nominalDate;
	}

	public void setNominalDate(Date nominalDate) {
		this.nominalDate = nominalDate;
	}
}
