/*
 * Tallies how often one result code and description pair was returned. Equality ignores the count,
 * so a fresh instance can find the stored one in a list and inc() it.
 */
package cauldron.eqx.log;

/**
 * 
 * 用於SummaryCommand的執行結果資訊
 * 
 */
public class SummaryCommandDetail {
	private String destinationNodeResultCode;
	private String destinationNodeResultDescription;
	private int count = 0;

	/**
	 * Count stays 0 here; SummaryLog.toLog uses this form for the placeholder entry of an empty
	 * command list.
	 */
	public SummaryCommandDetail() {

	}

	/**
	 * Count begins at 1 because creating the detail records its first occurrence.
	 */
	public SummaryCommandDetail(String destinationNodeResultCode, String destinationNodeResultDescription) {
		this.count = 1;
		this.destinationNodeResultCode = destinationNodeResultCode;
		this.destinationNodeResultDescription = destinationNodeResultDescription;
	}

	public void inc() {
		count++;
	}

	/**
	 * Uses only code and description, like equals, so entries with different counts still hash
	 * alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((destinationNodeResultCode == null) ? 0 : destinationNodeResultCode.hashCode());
		result = prime
				* result
				+ ((destinationNodeResultDescription == null) ? 0
						: destinationNodeResultDescription.hashCode());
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
		SummaryCommandDetail other = (SummaryCommandDetail) obj;
		if (destinationNodeResultCode == null) {
			if (other.destinationNodeResultCode != null)
				return false;
		} else if (!destinationNodeResultCode.equals(other.destinationNodeResultCode))
			return false;
		if (destinationNodeResultDescription == null) {
			if (other.destinationNodeResultDescription != null)
				return false;
		} else if (!destinationNodeResultDescription.equals(other.destinationNodeResultDescription))
			return false;
		return true;
	}

	/**
	 * Renders e.g. "200; OK(3)"; a null code or description prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(destinationNodeResultCode);
		builder.append("; ");
		builder.append(destinationNodeResultDescription);
		builder.append("(").append(count).append(")");
		return builder.toString();
	}

}
