/*
 * Pairs one detail log and one summary log for a single initial invoke; the detail is seeded with
 * the invoke and the summary with the start time.
 */
package cauldron.eqx.log;

/**
 * 
 * Common Log的實體資訊，包含:<br />
 * {@link cauldron.eqx.log.SummaryLog}<br />
 * {@link cauldron.eqx.log.DetailLog}
 * 
 */
public class CommonLog {
	private DetailLog detailLog;
	private SummaryLog summaryLog;

	public CommonLog(String initialInvoke, long startTime) {
		this.detailLog = new DetailLog(initialInvoke);
		this.summaryLog = new SummaryLog(startTime);
	}

	public DetailLog getDetailLog() {
		return detailLog;
	}

	public SummaryLog getSummaryLog() {
		return summaryLog;
	}

}
