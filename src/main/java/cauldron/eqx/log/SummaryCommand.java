/*
 * Counts calls to one destination node and command and keeps the distinct result code and
 * description pairs seen for them. Equality covers only node name and command, so SummaryLog can
 * locate an existing entry with a throwaway probe object and then update its count and details.
 */
package cauldron.eqx.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 用於SummaryLog的Command資訊
 * 
 */
public class SummaryCommand {
	private String destinationNodeName;
	private String destinationNodeCommand;

	/**
	 * Starts at 0; SummaryLog sets it to 1 when the entry is first added and bumps it with
	 * increaseCount on repeats.
	 */
	private int cmdCount = 0;

	private List<SummaryCommandDetail> details = new ArrayList<SummaryCommandDetail>();

	public SummaryCommand() {

	}

	public SummaryCommand(String destinationNodeName, String destinationNodeCommand) {
		this();
		this.destinationNodeName = destinationNodeName;
		this.destinationNodeCommand = destinationNodeCommand;
	}

	/**
	 * Starts with one detail of count 1 but leaves cmdCount at 0.
	 */
	public SummaryCommand(String destinationNodeName, String destinationNodeCommand,
			String destinationNodeResultCode, String destinationNodeResultDescription) {
		this();

		this.destinationNodeName = destinationNodeName;
		this.destinationNodeCommand = destinationNodeCommand;

		this.details.add(new SummaryCommandDetail(destinationNodeResultCode, destinationNodeResultDescription));
	}

	public void setCmdCount(int cmdCount) {
		this.cmdCount = cmdCount;
	}

	public List<SummaryCommandDetail> getDetails() {
		return details;
	}

	/**
	 * Appends even when an equal detail is already present; merging duplicates is left to callers
	 * such as SummaryLog.addError.
	 */
	public boolean addErrorDetail(SummaryCommandDetail e) {
		return details.add(e);
	}

	public String getDestinationNodeName() {
		return destinationNodeName;
	}

	public void setDestinationNodeName(String destinationNodeName) {
		this.destinationNodeName = destinationNodeName;
	}

	public String getDestinationNodeCommand() {
		return destinationNodeCommand;
	}

	public void setDestinationNodeCommand(String destinationNodeCommand) {
		this.destinationNodeCommand = destinationNodeCommand;
	}

	/**
	 * Built from command and node name only, matching equals; cmdCount and details do not affect
	 * it.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((destinationNodeCommand == null) ? 0 : destinationNodeCommand.hashCode());
		result = prime * result + ((destinationNodeName == null) ? 0 : destinationNodeName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SummaryCommand other = (SummaryCommand) obj;
		if (destinationNodeCommand == null) {
			if (other.destinationNodeCommand != null)
				return false;
		} else if (!destinationNodeCommand.equals(other.destinationNodeCommand))
			return false;
		if (destinationNodeName == null) {
			if (other.destinationNodeName != null)
				return false;
		} else if (!destinationNodeName.equals(other.destinationNodeName))
			return false;
		return true;
	}

	/**
	 * Renders e.g. "svc; Query(2); [200; OK(1)]", with the details list printed comma-separated in
	 * brackets.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(destinationNodeName);
		builder.append("; ");
		builder.append(destinationNodeCommand);
		builder.append("(");
		builder.append(cmdCount);
		builder.append("); ");
		
		builder.append(details);

		return builder.toString();
	}

	public int getCmdCount() {
		return cmdCount;
	}

	public void increaseCount() {
		cmdCount++;
	}

}
