/*
 * Tests how the summary log gathers command results and writes its pipe-separated line. Each test
 * starts from a fresh log whose start time is START. The command list is checked through its
 * toString, where each entry reads node; command(count); followed by its result list.
 */
package cauldron.eqx.log;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class SummaryLogTest {
	private static final long START = 1700000000000L;

	private SummaryLog newSummaryLog() {
		return new CommonLogFactory().createCommonLog("inv-1", START).getSummaryLog();
	}

	private String format(long time) {
		return new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS").format(new Date(time));
	}

	@Test
	public void addCommandRaisesTheLastMatchOrAppendsWhenForced() {
		SummaryLog summaryLog = newSummaryLog();
		summaryLog.addCommand("es.ocs.charging.1", "getBalance");
		summaryLog.addCommand("es.db.profile.1", "getProfile");
		summaryLog.addCommand("es.ocs.charging.2", "getBalance");
		summaryLog.addCommand("es.ocs.charging.1", "getBalance", true);
		// Unforced, a repeat raises the count of the last entry with the same short node and
		// command. charging.2 therefore raises the first entry to 2. The forced call appends a
		// third entry, and the last call raises that one to 2.
		summaryLog.addCommand("es.ocs.charging.1", "getBalance");

		assertEquals("[charging; getBalance(2); [], profile; getProfile(1); [], charging; getBalance(2); []]",
				summaryLog.getCmdLst().toString());
	}

	@Test
	public void addErrorMergesResults() {
		SummaryLog summaryLog = newSummaryLog();
		summaryLog.addCommand("es.ocs.charging.1", "getBalance");
		summaryLog.addError("es.ocs.charging.1", "getBalance", "504", "Timeout");
		summaryLog.addError("es.ocs.charging.1", "getBalance", "504", "Timeout");
		summaryLog.addError("es.ocs.charging.1", "getBalance", "504", "Other");
		// A repeated code and description on the same command raise that result's count, and a new
		// description adds a result. An error on a command not yet listed adds a new entry with
		// count 1.
		summaryLog.addError("es.db.profile.1", "getProfile", "0", "Success");

		assertEquals("[charging; getBalance(1); [504; Timeout(2), 504; Other(1)], profile; getProfile(1); [0; Success(1)]]",
				summaryLog.getCmdLst().toString());
	}

	@Test
	public void addSuccessRecordsOnlyWhileTheSequenceIsOn() {
		SummaryLog summaryLog = newSummaryLog();
		boolean sequenceEnable = CommonLogFactory.SUMMARYLOG_COMMANDSEQUENCE_ENABLE;
		try {
			CommonLogFactory.SUMMARYLOG_COMMANDSEQUENCE_ENABLE = false;
			// With the sequence switch off, addSuccess records nothing while addError still adds
			// its entry; turning the switch back on lets the later success through.
			summaryLog.addSuccess("es.ocs.charging.1", "getBalance", "0", "Success");
			summaryLog.addError("es.db.profile.1", "getProfile", "504", "Timeout");
			CommonLogFactory.SUMMARYLOG_COMMANDSEQUENCE_ENABLE = true;
			summaryLog.addSuccess("es.ocs.charging.1", "getBalance", "0", "Success");
		} finally {
			CommonLogFactory.SUMMARYLOG_COMMANDSEQUENCE_ENABLE = sequenceEnable;
		}

		assertEquals("[profile; getProfile(1); [504; Timeout(1)], charging; getBalance(1); [0; Success(1)]]",
				summaryLog.getCmdLst().toString());
	}

	@Test
	public void writesTheSummaryLine() {
		SummaryLog summaryLog = newSummaryLog();
		summaryLog.setSession("s1");
		summaryLog.setInitialInvoke("inv-1");
		summaryLog.setCommandName("query");
		summaryLog.setIdentity("id1");
		summaryLog.setResultCode("20000");
		summaryLog.setResultDescription("ok");
		summaryLog.addCommand("a.b.svc", "cmd");

		// Fields in order: start time, session, initial invoke, command name, identity, result
		// code, description, command list, end time passed to toLog, and elapsed milliseconds,
		// here 250.
		assertEquals(format(START) + "|s1|inv-1|query|id1|20000|ok|[svc; cmd(1); []]|" + format(START + 250) + "|250",
				summaryLog.toLog(START + 250));
	}

	@Test
	public void writesThePlaceholderForNoCommands() {
		// With no commands, the list prints one placeholder entry of nulls and zero counts, and
		// every unset field prints as null.
		assertEquals(format(START) + "|null|null|null|null|null|null|[null; null(0); [null; null(0)]]|"
				+ format(START + 5) + "|5", newSummaryLog().toLog(START + 5));
	}

}
