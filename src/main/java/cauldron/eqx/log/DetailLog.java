/*
 * Collects one round's detail record (inputs and outputs exchanged, states, timestamps and
 * processing time) and renders it as JSON wrapped under the node name. setStartTime stamps the
 * input time and setEndTime supplies the end; toLog then derives the output time and duration from
 * both before serializing through the shared Gson, which drops every field lacking LogDetailData.
 * clr resets the per-round fields for reuse while keeping session, scenario, identity and the
 * invoke list. The nested Input and Output records build their event name and type from an Equinox
 * message.
 */
package cauldron.eqx.log;

import com.google.gson.annotations.SerializedName;

import ec02.af.abstracts.AbstractAF;
import ec02.data.interfaces.EquinoxRawData;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 
 * 存放Detail Log的實體資訊
 * 
 */
public class DetailLog implements Serializable {
	private static final long serialVersionUID = 156712312731283128L;

	@LogDetailData
	@SerializedName("Session")
	private String session;

	@LogDetailData
	@SerializedName("InitInvoke")
	private List<String> initialInvoke;

	@LogDetailData
	@SerializedName("Scenario")
	private String scenario;

	@LogDetailData
	@SerializedName("Identity")
	private String identity;

	@LogDetailData
	@SerializedName("InputTimeStamp")
	private String inputTimeStamp;
	@LogDetailData
	@SerializedName("Input")
	private List<Input> input = new ArrayList<Input>();

	@LogDetailData
	@SerializedName("OutputTimeStamp")
	private String outputTimeStamp;
	@LogDetailData
	@SerializedName("Output")
	private List<Output> output = new ArrayList<Output>();

	@LogDetailData
	@SerializedName("CurrentState")
	private String currentState;
	@LogDetailData
	@SerializedName("NextState")
	private String nextState;
	@LogDetailData
	@SerializedName("ProcessingTime")
	private String processingTime;

	/**
	 * Not annotated, so never serialized; they only feed the timestamps and the processing time
	 * computed in setStartTime and toLog.
	 */
	private long startTime;
	private long endTime;

	public DetailLog(String initialInvoke) {
		// Copied into an ArrayList because Arrays.asList is fixed-size and addInitialInvoke must
		// be able to append.
		this.initialInvoke = new ArrayList<String>(Arrays.asList(initialInvoke));
	}

	/**
	 * Only per-round data is cleared; session, scenario, identity and the initial invoke list
	 * carry over to the next round.
	 */
	public void clr() {
		input.clear();
		output.clear();
		outputTimeStamp = null;
		inputTimeStamp = null;
		processingTime = null;
		nextState = null;
		currentState = null;
		startTime = 0;
		endTime = 0;
	}

	/**
	 * setStartTime and setEndTime should be called first: an endTime of 0 gives an epoch output
	 * timestamp. Example: start 1000 and end 2500 give processingTime "1,500 ms", the grouping
	 * separator following the default locale.
	 */
	public String toLog(AbstractAF af) {
		DecimalFormat milliFormat = new DecimalFormat("#,### ms");

		Boolean dataEnable = CommonLogFactory.DETAIL_DATA_ENABLE;
		Boolean rawEnable = CommonLogFactory.DETAIL_RAW_DATA_ENABLE;
		String nodeName = CommonLogFactory.NODE_NAME;

		// Disabled flags null the fields on the stored entries themselves, so the data stays
		// removed after this call; Gson, not told to serialize nulls, then omits those keys.
		for (Input input : this.input) {

			if (!dataEnable) {
				input.data = null;

			}
			if (!rawEnable) {
				input.rawData = null;
			}
		}

		for (Output output : this.output) {

			if (!dataEnable) {
				output.data = null;

			}
			if (!rawEnable) {
				output.rawData = null;
			}
		}
		
		outputTimeStamp = new SimpleDateFormat(CommonLogFactory.DATE_FORMATE).format(new Date(this.endTime));
		processingTime = milliFormat.format(this.endTime - this.startTime);

		// Produces {"APP.Details":{...}} with the default node name; the node name is inserted
		// without escaping, so it must not contain quotes.
		StringBuilder sb = new StringBuilder();
		sb.append("{\"");
		sb.append(nodeName);
		sb.append(".Details\":");
		sb.append(CommonLogFactory.GSON_BUILDER.toJson(this));
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Returns the same Input so the caller can keep filling it after adding it.
	 */
	public Input addInput(Input input) {
		this.input.add(input);
		return input;
	}

	public void addOutput(Output output) {
		this.output.add(output);
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void addInitialInvoke(String invoke) {
		this.initialInvoke.add(invoke);
	}

	public List<String> getInitialInvoke() {
		return initialInvoke;
	}

	public void setInitialInvoke(List<String> initialInvoke) {
		this.initialInvoke = initialInvoke;
	}

	public String getScenario() {
		return scenario;
	}

	public void setScenario(String scenario) {
		this.scenario = scenario;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * Linear search returning the first entry whose invoke equals the argument, or null; each
	 * stored entry needs a non-null invoke since equals is called on it.
	 */
	public Input getInput(String invoke) {
		for (Input itr : this.input) {
			if (itr.getInvoke().equals(invoke)) {
				return itr;
			}
		}
		return null;
	}

	/**
	 * Same first-match search as getInput, over the outputs.
	 */
	public Output getOutput(String invoke) {
		for (Output itr : this.output) {
			if (itr.getInvoke().equals(invoke)) {
				return itr;
			}
		}
		return null;
	}

	public List<Input> getInput() {
		return input;
	}

	public void setInput(List<Input> input) {
		this.input = input;
	}

	public List<Output> getOutput() {
		return output;
	}

	public void setOutput(List<Output> output) {
		this.output = output;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getNextState() {
		return nextState;
	}

	public void setNextState(String nextState) {
		this.nextState = nextState;
	}

	public String getProcessingTime() {
		return processingTime;
	}

	public void setProcessingTime(String processingTime) {
		this.processingTime = processingTime;
	}

	/**
	 * Also fixes inputTimeStamp, formatted with the DATE_FORMATE pattern from the factory.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;

		this.inputTimeStamp = new SimpleDateFormat(CommonLogFactory.DATE_FORMATE).format(new Date(this.startTime));

	}

	public String getOutputTimeStamp() {
		return outputTimeStamp;
	}

	public void setOutputTimeStamp(String outputTimeStamp) {
		this.outputTimeStamp = outputTimeStamp;
	}

	/**
	 * One received message; unlike Output it also carries an error description and a response
	 * time.
	 */
	public static class Input {
		@LogDetailData
		@SerializedName("Invoke")
		private String invoke;

		@LogDetailData
		@SerializedName("Event")
		private String event;

		@LogDetailData
		@SerializedName("Type")
		private String type;

		@LogDetailData
		@SerializedName("RawData")
		private String rawData;

		@LogDetailData
		@SerializedName("Data")
		private Object data;

		@LogDetailData
		@SerializedName("ErrorDesc")
		private String errorDescription;

		@LogDetailData
		@SerializedName("ResTime")
		private String responseTime;

		/**
		 * event joins the origin's service segment with command, e.g. orig "a.b.svc.x" and command
		 * "Query" give "svc.Query". A non-null type is kept as given; otherwise request, response
		 * and timeout (any case) map to REQ, RES and RES_TIMEOUT, and any other message type
		 * leaves type null.
		 */
		public Input(EquinoxRawData incomingMessage, String type, String command, String resTime) {
			invoke = incomingMessage.getInvoke();

			event = CommonLogFactory.findServiceFromOrig(incomingMessage.getOrig()) + "." + command;

			if (type == null) {
				if ("request".equalsIgnoreCase(incomingMessage.getType())) {
					this.type = "REQ";
				} else if ("response".equalsIgnoreCase(incomingMessage.getType())) {
					this.type = "RES";
				} else if ("timeout".equalsIgnoreCase(incomingMessage.getType())) {
					this.type = "RES_TIMEOUT";
				}
			} else {
				this.type = type;
			}

			// resTime "120" becomes "120 ms"; null stays null and is then left out of the JSON.
			responseTime = (resTime == null) ? null : (resTime + " ms");

		}

		public Input(EquinoxRawData incomingMessage, String command, String resTime) {
			this(incomingMessage, null, command, resTime);
		}

		public String getInvoke() {
			return invoke;
		}

		public void setInvoke(String invoke) {
			this.invoke = invoke;
		}

		public String getEvent() {
			return event;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRawData() {
			return rawData;
		}

		public void setRawData(String rawData) {
			this.rawData = rawData;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

		public String getResponseTime() {
			return responseTime;
		}

		public void setResponseTime(String responseTime) {
			this.responseTime = responseTime;
		}

		public String getErrorDescription() {
			return errorDescription;
		}

		public void setErrorDescription(String errorDescription) {
			this.errorDescription = errorDescription;
		}

	}

	/**
	 * One sent message, built like Input but without error description or response time.
	 */
	public static class Output {
		@LogDetailData
		@SerializedName("Invoke")
		private String invoke;

		@LogDetailData
		@SerializedName("Event")
		private String event;

		@LogDetailData
		@SerializedName("Type")
		private String type;

		@LogDetailData
		@SerializedName("RawData")
		private String rawData;

		@LogDetailData
		@SerializedName("Data")
		private Object data;

		public Output(EquinoxRawData outgoingMessage, String type, String cmd) {
			invoke = outgoingMessage.getInvoke();

			// Uses the destination address rather than the origin to build the event name.
			event = CommonLogFactory.findServiceFromOrig(outgoingMessage.getTo()) + "." + cmd;

			if (type == null) {
				if ("request".equalsIgnoreCase(outgoingMessage.getType())) {
					this.type = "REQ";
				} else if ("response".equalsIgnoreCase(outgoingMessage.getType())) {
					this.type = "RES";
				} else if ("timeout".equalsIgnoreCase(outgoingMessage.getType())) {
					this.type = "RES_TIMEOUT";
				}
			} else {
				this.type = type;
			}
		}

		public Output(EquinoxRawData outgoingMessage, String cmd) {
			this(outgoingMessage, null, cmd);
		}

		/**
		 * Builds from plain values without a message; type is stored as given, with no REQ/RES
		 * mapping.
		 */
		public Output(String invokeId, String to, String type, String cmd) {
			this.invoke = invokeId;
			this.event = CommonLogFactory.findServiceFromOrig(to) + "." + cmd;
			this.type = type;
		}

		public String getInvoke() {
			return invoke;
		}

		public void setInvoke(String invoke) {
			this.invoke = invoke;
		}

		public String getEvent() {
			return event;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getRawData() {
			return rawData;
		}

		public void setRawData(String rawData) {
			this.rawData = rawData;
		}

		public Object getData() {
			return data;
		}

		public void setData(Object data) {
			this.data = data;
		}

	}

}
