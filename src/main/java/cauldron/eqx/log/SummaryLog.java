/*
 * Accumulates the summary line for one request: request time, identifiers, the final result and an
 * ordered list of destination commands with their result tallies. addCommand counts calls,
 * addError and addSuccess fold result codes into the matching command, and toLog flattens
 * everything into one pipe-separated line with end time and elapsed milliseconds. clr drops the
 * result and command list but keeps request time and identifiers.
 */
package cauldron.eqx.log;

import ec02.af.utils.AFLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 存放Summary Log的實體資訊
 * 
 */
public class SummaryLog {
	/**
	 * Set only by end() and read by isEnd(); clr does not reset it.
	 */
	private boolean end = false;
	private long requestTimeInMilli;
	private String requestTimestamp;

	private String session;
	private String initialInvoke;
	private String commandName;
	private String identity;
	private String resultCode;
	private String resultDescription;

	private List<SummaryCommand> cmdLst = new ArrayList<SummaryCommand>();

	public SummaryLog(long startTime) {
		this.requestTimestamp = new SimpleDateFormat(CommonLogFactory.DATE_FORMATE).format(new Date(startTime));
		this.requestTimeInMilli = startTime;
	}

	/**
	 * The node name is first cut to its service segment. The last entry equal by node and command
	 * is updated: a matching code and description pair has its count raised, otherwise the pair is
	 * appended, and the entry's cmdCount is left unchanged. With no match, a new entry with
	 * cmdCount 1 and that single detail is appended.
	 */
	public void addError(String destinationNodeName, String destinationNodeCommand, String destinationNodeResultCode,
			String destinationNodeResultDescription) {
		SummaryCommand findError = new SummaryCommand(
				CommonLogFactory.findServiceFromOrig(destinationNodeName),
				destinationNodeCommand);

		int indexOf = cmdLst.lastIndexOf(findError);

		if (indexOf != -1) {
			SummaryCommand selectSummaryCommand = cmdLst.get(indexOf);

			SummaryCommandDetail findSummaryCommandDetail = new SummaryCommandDetail(destinationNodeResultCode,
					destinationNodeResultDescription);

			List<SummaryCommandDetail> details = selectSummaryCommand.getDetails();

			int indexOfErrorDetail = details.indexOf(findSummaryCommandDetail);

			if (indexOfErrorDetail != -1) {
				details.get(indexOfErrorDetail).inc();
			} else {
				details.add(findSummaryCommandDetail);
			}

		} else {
			findError.setCmdCount(1);
			findError.addErrorDetail(new SummaryCommandDetail(destinationNodeResultCode,
					destinationNodeResultDescription));
			cmdLst.add(findError);
		}
	}

	/**
	 * Records exactly as addError does, but only while SUMMARYLOG_COMMANDSEQUENCE_ENABLE is true;
	 * otherwise the success is dropped.
	 */
	public void addSuccess(String destinationNodeName, String destinationNodeCommand, String destinationNodeResultCode,
			String destinationNodeResultDescription) {
		if (CommonLogFactory.SUMMARYLOG_COMMANDSEQUENCE_ENABLE) {
			addError(destinationNodeName, destinationNodeCommand, destinationNodeResultCode,
					destinationNodeResultDescription);
		}
	}

	public void addCommand(String destinationNodeName, String destinationNodeCommand) {
		addCommand(destinationNodeName, destinationNodeCommand, false);
	}

	/**
	 * forceNew appends a separate entry even if an equal one exists, keeping repeated sequences
	 * apart; later merging calls update the most recent equal entry because the lookup uses
	 * lastIndexOf. Example: adding (svc, Q) twice gives one entry of count 2, and with forceNew on
	 * the second call gives two entries of count 1.
	 */
	public void addCommand(String destinationNodeName, String destinationNodeCommand, boolean forceNew) {
		SummaryCommand findCmd = new SummaryCommand(
				CommonLogFactory.findServiceFromOrig(destinationNodeName),
				destinationNodeCommand);

		if (forceNew) {
			findCmd.setCmdCount(1);
			cmdLst.add(findCmd);

		} else {

			int indexOf = cmdLst.lastIndexOf(findCmd);
			if (indexOf != -1) {

				findCmd = cmdLst.get(indexOf);
				findCmd.increaseCount();
			} else {
				findCmd.setCmdCount(1);
				cmdLst.add(findCmd);
			}

		}

		AFLog.d(new StringBuilder().append("add cmd=").append(destinationNodeCommand).append(" count=")
				.append(findCmd.getCmdCount()).toString());

	}

	public void clr() {
		this.resultCode = null;
		this.resultDescription = null;
		this.cmdLst.clear();
	}

	public String getRequestTimestamp() {
		return requestTimestamp;
	}

	public void setRequestTimestamp(String requestTimestamp) {
		this.requestTimestamp = requestTimestamp;
	}

	public void setRequestTimeInMilli(long requestTimeInMilli) {
		this.requestTimeInMilli = requestTimeInMilli;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getInitialInvoke() {
		return initialInvoke;
	}

	public void setInitialInvoke(String initialInvoke) {
		this.initialInvoke = initialInvoke;
	}

	public String getCommandName() {
		return commandName;
	}

	public void setCommandName(String commandName) {
		this.commandName = commandName;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDescription() {
		return resultDescription;
	}

	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public boolean isEnd() {
		return end;
	}

	public void end() {
		this.end = true;
	}

	public String toLog(Long endTime) {

		// An empty list gets a placeholder with null name, command and detail, rendered "[null;
		// null(0); [null; null(0)]]" instead of "[]"; the placeholder stays in cmdLst afterwards.
		if (this.cmdLst.isEmpty()) {
			SummaryCommand summaryCommand = new SummaryCommand();
			summaryCommand.addErrorDetail(new SummaryCommandDetail());
			cmdLst.add(summaryCommand);
		}

		// Field order: request time, session, invoke, command, identity, result code, description,
		// commands, end time, elapsed; any unset field prints as "null".
		StringBuilder sb = new StringBuilder();
		sb.append(requestTimestamp);
		sb.append("|");
		sb.append(session);
		sb.append("|");
		sb.append(initialInvoke);
		sb.append("|");
		sb.append(commandName);
		sb.append("|");
		sb.append(identity);
		sb.append("|");
		sb.append(resultCode);
		sb.append("|");
		sb.append(resultDescription);
		sb.append("|");
		sb.append(this.cmdLst.toString());
		sb.append("|");
		// endTime is auto-unboxed here, so a null value throws. The last field is elapsed
		// milliseconds, e.g. a request at 1000 and an end at 1350 give 350.
		sb.append(new SimpleDateFormat(CommonLogFactory.DATE_FORMATE).format(new Date(endTime)));
		sb.append("|");
		sb.append(endTime - this.requestTimeInMilli);

		return sb.toString();
	}

	public List<SummaryCommand> getCmdLst() {
		return cmdLst;
	}

}
