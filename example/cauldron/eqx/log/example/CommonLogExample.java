/*
 * Runs one invoke the way an application would: it creates the common log for invoke inv-001,
 * fills its detail and summary parts with session, identity, one input, one output and two command
 * results, and stamps the end time. It then prints both log lines and releases the log from the
 * factory. One start time feeds both the factory and the detail log. One end time goes to both
 * setEndTime and summaryLog.toLog, so the two lines measure the same span.
 */
package cauldron.eqx.log.example;

import cauldron.eqx.log.CommonLog;
import cauldron.eqx.log.CommonLogFactory;
import cauldron.eqx.log.DetailLog;
import cauldron.eqx.log.SummaryLog;

import ec02.af.abstracts.AbstractAF;
import ec02.data.interfaces.SimpleRawData;

/**
 * 
 * Does what an application does with the common log for one invoke, and prints the detail and
 * summary log lines, then releases the log.
 * 
 */
public class CommonLogExample extends AbstractAF {

	public static void main(String[] args) {
		new CommonLogExample().invoke(new CommonLogFactory());
	}

	public void invoke(CommonLogFactory factory) {
		long startTime = System.currentTimeMillis();
		CommonLog commonLog = factory.createCommonLog("inv-001", startTime);
		DetailLog detailLog = commonLog.getDetailLog();
		SummaryLog summaryLog = commonLog.getSummaryLog();

		detailLog.setSession("session-42");
		detailLog.setScenario("QueryBalance");
		detailLog.setIdentity("66812345678");
		summaryLog.setSession("session-42");
		summaryLog.setIdentity("66812345678");
		detailLog.setStartTime(startTime);

		// addInput returns the input it stored, so its data and raw data can still be set after it
		// is added.
		DetailLog.Input input = detailLog.addInput(new DetailLog.Input(
				new SimpleRawData("inv-001", "es.client.portal.1", "es.app.balance.1", "request"), "query", null));
		input.setData("<balance msisdn=\"66812345678\"/>");
		input.setRawData("msisdn=66812345678&type=prepaid");
		detailLog.addOutput(new DetailLog.Output(
				new SimpleRawData("inv-002", "es.app.balance.1", "es.ocs.charging.1", "request"), "getBalance"));

		summaryLog.addCommand("es.ocs.charging.1", "getBalance");
		summaryLog.addCommand("es.db.profile.1", "getProfile");
		summaryLog.addSuccess("es.ocs.charging.1", "getBalance", "0", "Success");
		summaryLog.addError("es.db.profile.1", "getProfile", "504", "Timeout");
		summaryLog.setResultCode("20000");
		summaryLog.setResultDescription("Success");

		long endTime = System.currentTimeMillis();
		detailLog.setEndTime(endTime);
		System.out.println(detailLog.toLog(this));
		System.out.println(summaryLog.toLog(endTime));
		// Releases the log by its invoke id only after both lines are written, since
		// removeCommonLog takes it out of the factory.
		factory.removeCommonLog("inv-001");
	}

}
