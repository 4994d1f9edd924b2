/*
 * Tests the factory's per-invoke bookkeeping and the clr reset of both logs. The first test checks
 * that each invoke id keeps its own log until it is removed. The second fills a detail and a
 * summary log, clears them, and checks which values carry over into the next round.
 */
package cauldron.eqx.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import ec02.data.interfaces.SimpleRawData;

import org.junit.Test;

public class CommonLogTest {

	@Test
	public void keepsOneLogPerInvokeUntilReleased() {
		CommonLogFactory factory = new CommonLogFactory();
		CommonLog first = factory.createCommonLog("inv-1", 1000L);
		CommonLog second = factory.createCommonLog("inv-2", 2000L);

		assertSame(first, factory.getCommonLog("inv-1"));
		assertSame(second, factory.getCommonLog("inv-2"));
		assertNotSame(first, second);
		// An id that was never created gives null rather than a new log.
		assertNull(factory.getCommonLog("unknown"));

		assertSame(first, factory.removeCommonLog("inv-1"));
		assertNull(factory.getCommonLog("inv-1"));
		assertSame(second, factory.getCommonLog("inv-2"));
		// Removing an id a second time returns null instead of failing.
		assertNull(factory.removeCommonLog("inv-1"));
	}

	@Test
	public void clrStartsTheNextRoundOfBothLogs() {
		CommonLog commonLog = new CommonLogFactory().createCommonLog("inv-1", 1000L);
		DetailLog detailLog = commonLog.getDetailLog();
		detailLog.setSession("s1");
		detailLog.setIdentity("id1");
		// The list of initial invokes already starts with the id given to createCommonLog, so
		// after this call it holds inv-1 then inv-2.
		detailLog.addInitialInvoke("inv-2");
		detailLog.setStartTime(1000L);
		detailLog.addInput(new DetailLog.Input(new SimpleRawData("inv-1", "a.b.svc", null, "request"), "cmd", "5"));
		detailLog.addOutput(new DetailLog.Output("inv-2", "a.b.svc", "REQ", "cmd"));
		detailLog.setCurrentState("S1");
		detailLog.setEndTime(2000L);
		// A line is written before clr, so the reset is checked on a log that has been through
		// toLog, not only on freshly set fields.
		detailLog.toLog(null);
		SummaryLog summaryLog = commonLog.getSummaryLog();
		summaryLog.setSession("s1");
		summaryLog.setIdentity("id1");
		summaryLog.setInitialInvoke("inv-1");
		summaryLog.addCommand("a.b.svc", "cmd");
		summaryLog.setResultCode("20000");
		summaryLog.setResultDescription("ok");

		detailLog.clr();
		summaryLog.clr();

		assertTrue(detailLog.getInput().isEmpty());
		assertTrue(detailLog.getOutput().isEmpty());
		assertNull(detailLog.getCurrentState());
		assertNull(detailLog.getProcessingTime());
		assertNull(detailLog.getOutputTimeStamp());
		assertEquals("s1", detailLog.getSession());
		assertEquals("id1", detailLog.getIdentity());
		assertEquals(Arrays.asList("inv-1", "inv-2"), detailLog.getInitialInvoke());
		assertTrue(summaryLog.getCmdLst().isEmpty());
		assertNull(summaryLog.getResultCode());
		assertNull(summaryLog.getResultDescription());
		assertEquals("s1", summaryLog.getSession());
		assertEquals("id1", summaryLog.getIdentity());
		assertEquals("inv-1", summaryLog.getInitialInvoke());
	}

}
