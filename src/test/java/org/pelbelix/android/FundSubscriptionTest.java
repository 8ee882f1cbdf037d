package org.pelbelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gui.GuiLabel;

/**
 * Subscribes to a new fund through a chain of order boxes (amount, risk level, missing fund
 * account, ID check), then cancels the order from the list and checks that the funds come back.
 */
public class FundSubscriptionTest extends FundOnStandIn {

	/** The text of the order box shown, then its 确定. */
	String confirmBox() throws Exception {
		// The text is read before 确定 is tapped, because the tap replaces or closes the box.
		String text = boxText(tView().gOrderBox);
		phone.act("tap:55,370");
		ready();
		return text;
	}

	String money() {
		return ((GuiLabel) get(shown(), "lMoney")).getTitle();
	}

	@Test
	public void subscriptionTakesRiskConsentAndAFundAccountAndIsCancelledFromTheList() throws Exception {
		openFunds();
		entry(0);
		choose(1);
		pick(1);
		pick(0);
		typeAt(4, "5000");
		phone.act("tap:80,450");
		assertTrue(confirmBox().contains("认购金额：5000"));
		assertTrue(confirmBox().startsWith("远帆科技先锋的风险等级为中高风险"));
		assertTrue(confirmBox().startsWith("您尚未开立远帆基金管理有限公司的基金账户"));
		assertTrue(confirmBox().startsWith("开立基金账户须核对身份证号码"));
		// The ID number goes into the keypad that the last box opens, and the keypad's confirm
		// sends it.
		phone.act("text:110101198001011234");
		phone.act("tap:265,413");
		ready();
		assertEquals("委托已经提交", message());
		phone.act("tap:160,350");
		back();
		entry(0);
		// The 5000 subscribed is held back from the 200000.
		assertEquals("可用资金：195000.00", money());
		back();

		entry(3);
		assertRow(1, "基金名称,业务名称,委托数量,委托状态", "远帆科技先锋,认购,5000.00,已报");
		phone.act("tap:80,450");
		assertTrue(confirmBox().contains("业务名称：认购"));
		phone.act("tap:160,350");
		// After the cancel, only the titles row remains.
		assertTrue(phone.until(() -> rows().length == 1, 3000));
		back();
		entry(0);
		// Cancelling returns the 5000, so the full 200000 is available again.
		assertEquals("可用资金：200000.00", money());
	}
}
