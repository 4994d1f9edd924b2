/*
 * Tests how the detail log records inputs and outputs and renders them as a one-line JSON record.
 * Helpers build a detail log from a fresh factory at a fixed START time, and build inputs whose
 * originator and message type vary. Another helper formats times in the pattern the log is
 * expected to use. The tests cover event and type mapping, lookups by invoke id, the exact line
 * for a filled log, and how the node name and data switches on CommonLogFactory reshape that line.
 */
package cauldron.eqx.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import ec02.data.interfaces.SimpleRawData;

import org.junit.Test;

public class DetailLogTest {
	/**
	 * Fixed epoch milliseconds, so expected timestamps are built with format instead of being
	 * written out.
	 */
	private static final long START = 1700000000000L;

	private DetailLog newDetailLog() {
		return new CommonLogFactory().createCommonLog("inv-1", START).getDetailLog();
	}

	private DetailLog.Input input(String orig, String messageType, String type, String resTime) {
		// A non-null type argument overrides the type taken from the message type, as the GIVEN
		// case shows; the command is always cmd.
		return new DetailLog.Input(new SimpleRawData("inv-1", orig, null, messageType), type, "cmd", resTime);
	}

	private String format(long time) {
		return new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS").format(new Date(time));
	}

	@Test
	public void recordsInputsAndOutputsFromMessages() {
		DetailLog detailLog = newDetailLog();
		DetailLog.Input input = detailLog.addInput(new DetailLog.Input(
				new SimpleRawData("inv-1", "es.client.portal.1", "es.app.main.1", "request"), "query", "12"));
		DetailLog.Output output = new DetailLog.Output(
				new SimpleRawData("inv-2", "es.app.main.1", "es.ocs.charging.1", "response"), "getBalance");
		detailLog.addOutput(output);
		DetailLog.Output given = new DetailLog.Output("inv-3", "es.db.profile.1", "request", "getProfile");
		detailLog.addOutput(given);

		// The event is the third dot part of the originator plus the command: es.client.portal.1
		// with query gives portal.query, and outputs use the destination, so es.ocs.charging.1
		// gives charging.getBalance.
		assertEquals("portal.query", input.getEvent());
		assertEquals("REQ", input.getType());
		// Message type request maps to REQ, and the response time 12 gains a suffix to read 12 ms.
		assertEquals("12 ms", input.getResponseTime());
		assertEquals("charging.getBalance", output.getEvent());
		assertEquals("RES", output.getType());
		assertEquals("profile.getProfile", given.getEvent());
		// The four-string Output constructor keeps its type exactly as given instead of mapping
		// request to REQ.
		assertEquals("request", given.getType());
		assertSame(input, detailLog.getInput("inv-1"));
		assertSame(given, detailLog.getOutput("inv-3"));
		assertNull(detailLog.getInput("inv-9"));
		assertNull(detailLog.getOutput("inv-9"));
	}

	@Test
	public void mapsTypeEventAndResponseTimeRules() {
		// Message types match ignoring case, so REQUEST, Response, timeout and TimeOut all map; an
		// unknown type such as other gives null.
		assertEquals("REQ", input("a.b.svc", "REQUEST", null, null).getType());
		assertEquals("RES", input("a.b.svc", "Response", null, null).getType());
		assertEquals("RES_TIMEOUT", input("a.b.svc", "timeout", null, null).getType());
		assertNull(input("a.b.svc", "other", null, null).getType());
		assertEquals("GIVEN", input("a.b.svc", "request", "GIVEN", null).getType());
		// A null response time stays null instead of becoming a ms string.
		assertNull(input("a.b.svc", "request", null, null).getResponseTime());
		// With fewer than three dot parts, the whole originator a.b is used in front of the
		// command.
		assertEquals("a.b.cmd", input("a.b", "request", null, null).getEvent());
		assertEquals("RES_TIMEOUT",
				new DetailLog.Output(new SimpleRawData("inv-2", null, "a.b.svc", "TimeOut"), "cmd").getType());
	}

	@Test
	public void writesTheDetailLine() {
		DetailLog detailLog = newDetailLog();
		detailLog.setSession("s1");
		detailLog.setScenario("sc");
		detailLog.setIdentity("id1");
		detailLog.setStartTime(START);
		DetailLog.Input input = detailLog.addInput(input("a.b.svc", "request", null, "7"));
		// Double quotes are escaped with a backslash in the line, while the ampersand and angle
		// brackets are written as they are.
		input.setData("<a href=\"x\">&</a>");
		detailLog.setEndTime(START + 1234);

		// The order is session, initial invokes, scenario, identity, input timestamp, inputs,
		// output timestamp, outputs, processing time. The prefix comes from
		// CommonLogFactory.NODE_NAME. The 1234 ms span is written with a grouping comma as 1,234
		// ms.
		assertEquals("{\"APP.Details\":{\"Session\":\"s1\",\"InitInvoke\":[\"inv-1\"],\"Scenario\":\"sc\","
				+ "\"Identity\":\"id1\",\"InputTimeStamp\":\"" + format(START) + "\",\"Input\":[{\"Invoke\":\"inv-1\","
				+ "\"Event\":\"svc.cmd\",\"Type\":\"REQ\",\"Data\":\"<a href=\\\"x\\\">&</a>\",\"ResTime\":\"7 ms\"}],"
				+ "\"OutputTimeStamp\":\"" + format(START + 1234) + "\",\"Output\":[],\"ProcessingTime\":\"1,234 ms\"}}",
				detailLog.toLog(null));
	}

	@Test
	public void nodeNameAndDataSwitchesShapeTheLine() {
		DetailLog detailLog = newDetailLog();
		DetailLog.Input input = detailLog.addInput(input("a.b.svc", "request", null, "1"));
		DetailLog.Output output = new DetailLog.Output("inv-2", "a.b.svc", "REQ", "cmd");
		detailLog.addOutput(output);
		String nodeName = CommonLogFactory.NODE_NAME;
		boolean dataEnable = CommonLogFactory.DETAIL_DATA_ENABLE;
		boolean rawEnable = CommonLogFactory.DETAIL_RAW_DATA_ENABLE;
		// The switches are static and shared by every log, so their values are saved first and
		// restored in finally to keep other tests unaffected.
		try {
			CommonLogFactory.NODE_NAME = "NODE";
			CommonLogFactory.DETAIL_DATA_ENABLE = false;
			input.setData("d");
			input.setRawData("r");
			output.setData("d");
			output.setRawData("r");
			String line = detailLog.toLog(null);
			assertTrue(line.startsWith("{\"NODE.Details\":{"));
			assertFalse(line.contains("\"Data\""));
			assertTrue(line.contains("\"RawData\":\"r\",\"ResTime\""));
			// With data off, each entry keeps only RawData, placed before ResTime in an input and
			// last in an output; with no start or end time set here, the line shows 0 ms.
			assertTrue(line.endsWith("\"RawData\":\"r\"}],\"ProcessingTime\":\"0 ms\"}}"));

			CommonLogFactory.DETAIL_DATA_ENABLE = true;
			CommonLogFactory.DETAIL_RAW_DATA_ENABLE = false;
			input.setData("d");
			output.setData("d");
			line = detailLog.toLog(null);
			// With raw data off and data on, Data takes the places that RawData held.
			assertFalse(line.contains("\"RawData\""));
			assertTrue(line.contains("\"Data\":\"d\",\"ResTime\""));
			assertTrue(line.endsWith("\"Data\":\"d\"}],\"ProcessingTime\":\"0 ms\"}}"));
		} finally {
			CommonLogFactory.NODE_NAME = nodeName;
			CommonLogFactory.DETAIL_DATA_ENABLE = dataEnable;
			CommonLogFactory.DETAIL_RAW_DATA_ENABLE = rawEnable;
		}
	}

}
