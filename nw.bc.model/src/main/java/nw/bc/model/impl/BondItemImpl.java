package nw.bc.model.impl;

import static nw.bc.model.SolmevikPackage.Literals.*;

import java.util.Calendar;
import java.util.Date;

import nw.bc.base.CashFlow;
import nw.bc.base.DateHelper;
import nw.bc.model.BaseExpr;
import nw.bc.model.BondItem;
import nw.bc.model.BondPart;
import nw.bc.model.CurrencyEnum;
import nw.bc.model.InstrumentInfo;
import nw.bc.model.PeriodEnum;
import nw.bc.model.RTItemPrice;
import nw.bc.model.RTPriceType;
import nw.bc.model.SolmevikFactory;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class BondItemImpl extends ItemImpl implements BondItem {
	@Override
	protected EClass eStaticClass() {
		return BOND_ITEM;
	}

	public boolean isAccruedCoupon() {
		return (Boolean) eGet(BOND_ITEM__ACCRUED_COUPON);
	}

	public boolean isPerpSecurity() {
		return (Boolean) eGet(BOND_ITEM__PERP_SECURITY);
	}

	public boolean isPercentage() {
		return (Boolean) eGet(BOND_ITEM__PERCENTAGE);
	}

	public String getLastError() {
		return (String) eGet(BOND_ITEM__LAST_ERROR);
	}

	public void setLastError(String value) {
		eSet(BOND_ITEM__LAST_ERROR, value);
	}

	public InstrumentInfo getInstrument() {
		return (InstrumentInfo) eGet(BOND_ITEM__INSTRUMENT);
	}

	public void setInstrument(InstrumentInfo value) {
		eSet(BOND_ITEM__INSTRUMENT, value);
	}

	public BaseExpr getNominal() {
		return (BaseExpr) eGet(BOND_ITEM__NOMINAL);
	}

	public void setNominal(BaseExpr value) {
		eSet(BOND_ITEM__NOMINAL, value);
	}

	@SuppressWarnings("unchecked")
	public EList<BondPart> getParts() {
		return (EList<BondPart>) eGet(BOND_ITEM__PARTS);
	}

	/**
	 * One part from today over ten years with annual coupons of 5, one price per RTPriceType
	 * (at index getValue()) and a nominal of 100.
	 */
	public void init() {
		SolmevikFactory f = SolmevikFactory.eINSTANCE;
		getPrices().clear();
		for (RTPriceType type : RTPriceType.values()) {
			RTItemPrice price = f.createRTItemPrice();
			price.setType(type);
			getPrices().add(price);
		}
		setNominal(numExpr("100"));
		getParts().clear();
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		cal.set(Calendar.MILLISECOND, 0);
		BondPart part = f.createBondPart();
		part.setPeriodStart(cal.getTime());
		part.setCouponStart(cal.getTime());
		cal.add(Calendar.YEAR, 10);
		part.setPeriodEnd(cal.getTime());
		part.setCouponPeriodicity(PeriodEnum.ANNUAL);
		part.setCouponAmount(numExpr("5"));
		getParts().add(part);
	}

	private static BaseExpr numExpr(String val) {
		BaseExpr expr = SolmevikFactory.eINSTANCE.createNumExpr();
		expr.setVal(val);
		return expr;
	}

	/**
	 * The new part lasts one year from the end of the last one and keeps its coupon.
	 */
	public BondPart addPart() {
		BondPart last = getLastPart();
		BondPart part = SolmevikFactory.eINSTANCE.createBondPart();
		Date start = last.getPeriodEnd() != null ? last.getPeriodEnd() : last.getPeriodStart();
		part.setPeriodStart(start);
		part.setCouponStart(start);
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		cal.add(Calendar.YEAR, 1);
		part.setPeriodEnd(cal.getTime());
		part.setCouponPeriodicity(last.getCouponPeriodicity());
		part.setCouponAmount(last.getCouponAmount() == null ? numExpr("0") : EcoreUtil.copy(last.getCouponAmount()));
		part.setParentIndex(getParts().size());
		getParts().add(part);
		return part;
	}

	public BondPart getLastPart() {
		EList<BondPart> parts = getParts();
		return parts.isEmpty() ? null : parts.get(parts.size() - 1);
	}

	/** Years of coupons listed for a perpetual security: its last part runs this long after the date. */
	static final int PERPETUAL_HORIZON_YEARS = 200;
	private static final double MS_PER_YEAR = 365.25 * 24 * 3600 * 1000;

	/**
	 * Coupons after that date: for each part, from its coupon start every coupon periodicity (once
	 * for NONE), the dates within its period (start excluded, end included), each of the part's
	 * coupon amount, or that percentage of the nominal when isPercentage(). The nominal is repaid at
	 * the last part's period end if after that date, never for a perpetual security, whose last part
	 * runs to PERPETUAL_HORIZON_YEARS after the date. A part without dates or a formula that cannot
	 * be evaluated throws an unchecked exception.
	 */
	public CashFlow calcCashFlow(Date from) {
		return cashFlow(from, new double[2]);
	}

	/** Also puts into out[0] the part of the next coupon accrued at that date and into out[1] the nominal. */
	private CashFlow cashFlow(Date from, double[] out) {
		CashFlow cf = new CashFlow();
		double nominal = out[1] = eval(getNominal(), "nominal");
		BondPart last = getLastPart();
		for (BondPart part : getParts()) {
			Date start = part.getPeriodStart(), end = part.getPeriodEnd(), anchor = part.getCouponStart();
			if (start == null || end == null || anchor == null)
				throw new IllegalStateException("Part " + part + " has no dates");
			if (isPerpSecurity() && part == last)
				end = addMonths(from, PERPETUAL_HORIZON_YEARS * 12);
			int months = part.getCouponPeriodicity() == null ? 0 : part.getCouponPeriodicity().getMonths();
			double amount = eval(part.getCouponAmount(), "coupon amount");
			if (isPercentage())
				amount = amount * nominal / 100;
			Date prev = start;
			for (int k = 0;; k++) {
				Date date = addMonths(anchor, k * months);
				if (date.after(end))
					break;
				if (date.after(start) && date.after(from)) {
					if (cf.getListCoupon().isEmpty() && prev.before(from))
						out[0] = amount * (from.getTime() - prev.getTime()) / (date.getTime() - prev.getTime());
					cf.addCoupon(date, amount);
				} else if (date.after(start))
					prev = date;
				if (months == 0)
					break;
			}
		}
		if (last != null && !isPerpSecurity() && last.getPeriodEnd().after(from)) {
			cf.setNominal(nominal);
			cf.setNominalDate(last.getPeriodEnd());
		}
		return cf;
	}

	private static double eval(BaseExpr expr, String what) {
		Object val = expr == null ? null : expr.eval(true);
		if (!(val instanceof Number))
			throw new IllegalStateException("The " + what + " cannot be evaluated: " + (expr == null ? "none" : expr.getVal()));
		return ((Number) val).doubleValue();
	}

	private static Date addMonths(Date date, int months) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, months);
		return cal.getTime();
	}

	/**
	 * The cash flows after now as {years from now, amounts per 100 of nominal, {accrued coupon per
	 * 100 of nominal, 0 unless isAccruedCoupon()}}; null when there is none or it cannot be computed.
	 */
	private double[][] flows() {
		Date now = DateHelper.now();
		double[] out = new double[2];
		CashFlow cf;
		try {
			cf = cashFlow(now, out);
		} catch (RuntimeException e) {
			return null;
		}
		int n = cf.getListCoupon().size(), m = cf.getNominalDate() == null ? n : n + 1;
		if (m == 0 || out[1] == 0)
			return null;
		double scale = 100 / out[1];
		double[][] f = { new double[m], new double[m], { isAccruedCoupon() ? out[0] * scale : 0 } };
		for (int i = 0; i < m; i++) {
			Date date = i < n ? cf.getListDate().get(i) : cf.getNominalDate();
			f[0][i] = (date.getTime() - now.getTime()) / MS_PER_YEAR;
			f[1][i] = (i < n ? cf.getListCoupon().get(i) : cf.getNominal()) * scale;
		}
		return f;
	}

	/** Present value of the flows at the annual yield y, compounded yearly; dur[0] gets the Macaulay duration in years. */
	private static double pv(double[][] f, double y, double[] dur) {
		double pv = 0, tv = 0;
		for (int i = 0; i < f[0].length; i++) {
			double v = f[1][i] * Math.pow(1 + y, -f[0][i]);
			pv += v;
			tv += f[0][i] * v;
		}
		dur[0] = tv / pv;
		return pv;
	}

	/** Sets (null: unsets) that attribute only when it changes, so unchanged cells do not blink. */
	private static void set(RTItemPrice price, EAttribute attr, Double value) {
		if (value == null ? price.eIsSet(attr) : !price.eIsSet(attr) || !value.equals(price.eGet(attr))) {
			if (value == null)
				price.eUnset(attr);
			else
				price.eSet(attr, value);
		}
	}

	/** Recomputes the yield of every price (unset for a price not set). */
	public void calcAllYields() {
		for (RTItemPrice price : getPrices())
			calcYield(price);
	}

	/**
	 * Sets the yield of that price, which need not be contained in this item: the annual rate,
	 * compounded yearly over actual days / 365.25, that discounts this item's cash flows after today
	 * to the price. Prices are per 100 of nominal (so in the cash flows' unit for a nominal of 100)
	 * and clean when isAccruedCoupon(): the accrued part of the next coupon is added to them. Also
	 * sets the Macaulay duration in years. Both are unset when there is no price, no cash flow or no
	 * yield between -95% and 10000%.
	 */
	public void calcYield(RTItemPrice price) {
		double[][] f = price.isSetPrice() ? flows() : null;
		double[] dur = new double[1];
		Double yield = null;
		if (f != null) {
			double target = price.getPrice() + f[2][0], lo = -0.95, hi = 100;
			if (pv(f, lo, dur) >= target && pv(f, hi, dur) <= target) {
				while (hi - lo > 1e-12) {
					double mid = (lo + hi) / 2;
					if (pv(f, mid, dur) > target)
						lo = mid;
					else
						hi = mid;
				}
				yield = lo;
				pv(f, lo, dur);
			}
		}
		set(price, RT_ITEM_PRICE__YIELD, yield);
		set(price, RT_ITEM_PRICE__DURATION, yield == null ? null : dur[0]);
	}

	/** The ANY price is the USER price, else the LAST price, else the middle of BID and ASK when both are set (else it stays), with its yield. */
	public void addCalculatedPrices() {
		EList<RTItemPrice> prices = getPrices();
		if (prices.size() <= RTPriceType.ANY.getValue())
			return;
		RTItemPrice user = prices.get(RTPriceType.USER.getValue()), last = prices.get(RTPriceType.LAST.getValue());
		RTItemPrice bid = prices.get(RTPriceType.BID.getValue()), ask = prices.get(RTPriceType.ASK.getValue());
		RTItemPrice any = prices.get(RTPriceType.ANY.getValue());
		if (user.isSetPrice())
			set(any, RT_ITEM_PRICE__PRICE, user.getPrice());
		else if (last.isSetPrice())
			set(any, RT_ITEM_PRICE__PRICE, last.getPrice());
		else if (bid.isSetPrice() && ask.isSetPrice())
			set(any, RT_ITEM_PRICE__PRICE, (bid.getPrice() + ask.getPrice()) / 2);
		else
			return;
		calcYield(any);
	}

	/** Recomputes the yield of the calculated price (ANY). */
	public void calcDependantYields() {
		if (getPrices().size() > RTPriceType.ANY.getValue())
			calcYield(getPrices().get(RTPriceType.ANY.getValue()));
	}

	/** The price (per 100 of nominal, clean when isAccruedCoupon()) for that yield; null when there is no cash flow. */
	public Double calcInvYield(double yield) {
		double[][] f = flows();
		return f == null ? null : pv(f, yield, new double[1]) - f[2][0];
	}
}
