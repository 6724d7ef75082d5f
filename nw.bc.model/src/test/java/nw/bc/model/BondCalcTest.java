/*
 * Tests the bond calculations on items built by the factory: cash flows across parts, yield and
 * its inverse, the accrued coupon, and the choice of the ANY price. Each test starts from init(),
 * which gives one part and one price per type. It then sets dates and formulas before calling
 * calcCashFlow, calcYield, calcInvYield or addCalculatedPrices.
 */
package nw.bc.model;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import nw.bc.base.CashFlow;

import org.junit.Test;

public class BondCalcTest {
	private static Date date(int y, int m, int d) {
		// Calendar months count from zero, so m - 1 turns a 1-based month into the field
		// GregorianCalendar expects.
		return new GregorianCalendar(y, m - 1, d).getTime();
	}

	/** A new item (10 years of annual 5% coupons on 100) whose period started that many months ago. */
	private static BondItem bond(int monthsAgo) {
		BondItem item = SolmevikFactory.eINSTANCE.createBondItem();
		item.init();
		BondPart part = item.getParts().get(0);
		Calendar cal = Calendar.getInstance();
		// Dates are taken relative to today, so the yield tests see the same schedule whenever
		// they run; monthsAgo = 6 puts today half-way through a coupon year.
		cal.add(Calendar.MONTH, -monthsAgo);
		part.setPeriodStart(cal.getTime());
		part.setCouponStart(cal.getTime());
		cal.add(Calendar.YEAR, 10);
		part.setPeriodEnd(cal.getTime());
		return item;
	}

	private static RTItemPrice price(BondItem item, RTPriceType type) {
		// Prices are a list indexed by the value of the price type, one entry per type.
		return item.getPrices().get(type.getValue());
	}

	@Test
	public void cashFlowOfTwoPartsPercentageAndPerpetual() {
		BondItem item = SolmevikFactory.eINSTANCE.createBondItem();
		item.init();
		item.getNominal().setVal("1000");
		BondPart first = item.getParts().get(0);
		first.setPeriodStart(date(2020, 1, 15));
		first.setCouponStart(date(2020, 1, 15));
		first.setPeriodEnd(date(2025, 1, 15));
		first.getCouponAmount().setVal("2 * 2");
		BondPart second = item.addPart();
		assertEquals(date(2025, 1, 15), second.getPeriodStart());
		second.setPeriodEnd(date(2027, 1, 15));
		second.setCouponPeriodicity(PeriodEnum.SEMI_ANNUAL);
		second.getCouponAmount().setVal("2.5");

		// The valuation day falls before the last two annual coupons of the first part, so six
		// flows remain: those two plus four semi-annual ones of the second part. A coupon is a
		// percentage of the 1000 nominal, so 2 * 2 gives 40 and 2.5 gives 25.
		CashFlow cf = item.calcCashFlow(date(2023, 6, 1));
		assertEquals(6, cf.getListCoupon().size());
		assertEquals(date(2024, 1, 15), cf.getListDate().get(0));
		assertEquals(date(2025, 7, 15), cf.getListDate().get(2));
		assertEquals(date(2027, 1, 15), cf.getListDate().get(5));
		assertEquals(40, cf.getListCoupon().get(1), 1e-9);
		assertEquals(25, cf.getListCoupon().get(2), 1e-9);
		assertEquals(1000, cf.getNominal(), 1e-9);
		assertEquals(date(2027, 1, 15), cf.getNominalDate());

		item.eSet(SolmevikPackage.Literals.BOND_ITEM__PERCENTAGE, false);
		// With percentage off, the coupon is the formula value itself: 4 instead of 40.
		assertEquals(4, item.calcCashFlow(date(2023, 6, 1)).getListCoupon().get(0), 1e-9);

		item.eSet(SolmevikPackage.Literals.BOND_ITEM__PERP_SECURITY, true);
		cf = item.calcCashFlow(date(2023, 6, 1));
		assertEquals(0, cf.getNominal(), 0);
		// A perpetual security repays no nominal and keeps paying coupons, so only a lower bound
		// of 300 is checked rather than an exact count.
		assertTrue(cf.getListCoupon().size() > 300);
	}

	@Test
	public void missingDatesOrBadFormulaRaise() {
		BondItem item = bond(0);
		item.getParts().get(0).getCouponAmount().setVal("5 *");
		// '5 *' is an unfinished formula, so the cash flow raises; calcAllYields then leaves the
		// yield unset instead of throwing.
		assertThrows(RuntimeException.class, () -> item.calcCashFlow(new Date()));
		price(item, RTPriceType.USER).setPrice(100);
		item.calcAllYields();
		assertFalse(price(item, RTPriceType.USER).isSetYield());
		item.getParts().get(0).getCouponAmount().setVal("5");
		// A second part with no start date also makes the cash flow raise.
		item.addPart().setPeriodStart(null);
		assertThrows(RuntimeException.class, () -> item.calcCashFlow(new Date()));
	}

	@Test
	public void yieldOfParBondAndInverse() {
		BondItem item = bond(0);
		RTItemPrice user = price(item, RTPriceType.USER);
		user.setPrice(100);
		item.calcYield(user);
		// Priced at 100, a bond paying 5 a year on 100 yields its coupon rate of 5%.
		assertEquals(0.05, user.getYield(), 2e-4);
		assertEquals(8.1, user.getDuration(), 0.05); // Macaulay duration of a 10 year 5% par bond
		assertEquals(100, item.calcInvYield(user.getYield()), 1e-6);
		assertEquals(108.11, item.calcInvYield(0.04), 0.05); // 5 * (1 - 1.04^-10) / 0.04 + 100 * 1.04^-10

		// clean price: half a year of the next coupon accrued
		item = bond(6);
		// This is the full price at 5%. With ACCRUED_COUPON on, half of the annual coupon of 5
		// (2.5) is taken off it.
		double dirty = item.calcInvYield(0.05);
		item.eSet(SolmevikPackage.Literals.BOND_ITEM__ACCRUED_COUPON, true);
		assertEquals(2.5, dirty - item.calcInvYield(0.05), 0.05);

		item.getParts().get(0).setPeriodEnd(date(2001, 1, 1));
		item.getParts().get(0).setCouponStart(date(2001, 1, 1));
		// Once the bond has ended in the past no flows remain, and calcInvYield returns null.
		assertNull(item.calcInvYield(0.05));
	}

	@Test
	public void anyPriceFromUserLastOrMidBidAsk() {
		BondItem item = bond(0);
		RTItemPrice any = price(item, RTPriceType.ANY);
		// With no price set, ANY gets no price, no yield and no duration.
		item.addCalculatedPrices();
		assertFalse(any.isSetPrice() || any.isSetYield() || any.hasNumber(RTPriceValueType.DURATION));
		price(item, RTPriceType.BID).setPrice(99);
		price(item, RTPriceType.ASK).setPrice(101);
		item.addCalculatedPrices();
		// With only bid and ask set, ANY is their mid: (99 + 101) / 2 = 100, which on this par
		// bond yields 5%.
		assertEquals(100, any.getPrice(), 0);
		assertEquals(0.05, any.getYield(), 2e-4);
		price(item, RTPriceType.LAST).setPrice(98);
		item.addCalculatedPrices();
		// A last price takes precedence over the mid.
		assertEquals(98, any.getPrice(), 0);
		price(item, RTPriceType.USER).setPrice(97);
		item.addCalculatedPrices();
		// A user price takes precedence over last; at 97, below par, the yield rises above 5%.
		assertEquals(97, any.getPrice(), 0);
		assertTrue(any.getYield() > 0.05);
	}
}
