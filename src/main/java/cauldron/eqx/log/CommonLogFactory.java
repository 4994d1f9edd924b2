/*
 * Holds process-wide logging switches, node names and a shared Gson instance, and keeps one
 * CommonLog per initial invoke in a map so callers can create, look up and release it by that key.
 */
package cauldron.eqx.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Common Log的產生工廠，包含運作模式的相關參數，並生產Log
 * 
 */
public class CommonLogFactory {
	/**
	 * Writes only fields annotated with LogDetailData and leaves characters such as < and >
	 * unescaped in the JSON.
	 */
	public final static transient Gson GSON_BUILDER = (new GsonBuilder()).addSerializationExclusionStrategy(new DetailLogExclusionStrategy()).disableHtmlEscaping().create();
	public static String DATE_FORMATE = "yyyyMMdd HH:mm:ss.SSS";
	
	public static boolean SUMMARYLOG_COMMANDSEQUENCE_ENABLE = true;
	public static boolean DETAIL_DATA_ENABLE = true;
	public static boolean DETAIL_RAW_DATA_ENABLE = true;

	public static String  NODE_NAME = "APP";
	public static String DETAIL_LOG = "LogDetail";
	public static String SUMMARY_LOG = "LogSummary";

	private Map<String, CommonLog> commonLogs = new HashMap<String, CommonLog>();

	public CommonLog createCommonLog(String initInvoke, long startTime) {
		CommonLog commonLog = new CommonLog(initInvoke, startTime);
		// An earlier log under the same invoke is replaced and no longer reachable through this
		// factory.
		commonLogs.put(initInvoke, commonLog);
		return commonLog;
	}

	public CommonLog getCommonLog(String initInvoke) {
		return commonLogs.get(initInvoke);
	}

	/**
	 * Releases the log kept under initInvoke, returning it, or null when there is none.
	 */
	public CommonLog removeCommonLog(String initInvoke) {
		return commonLogs.remove(initInvoke);
	}

	
	/**
	 * Returns the third dot-separated segment, e.g. "a.b.svc.x" gives "svc"; with fewer than three
	 * segments the index error is caught and orig is returned unchanged, and a null orig yields
	 * null.
	 */
	protected static String findServiceFromOrig(String orig) {
		try {
			String[] split = orig.split("\\.");
			return split[2];
		} catch (Exception e) {
			return orig;
		}
	}
}
