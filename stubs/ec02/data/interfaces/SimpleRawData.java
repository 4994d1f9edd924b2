package ec02.data.interfaces;

/**
 * 
 * Stand-in for the EC02 application framework: a plain message holding the four values of
 * EquinoxRawData, standing for the messages that the framework hands to an application.
 * 
 */
public class SimpleRawData implements EquinoxRawData {
	private String invoke;
	private String orig;
	private String to;
	private String type;

	public SimpleRawData(String invoke, String orig, String to, String type) {
		this.invoke = invoke;
		this.orig = orig;
		this.to = to;
		this.type = type;
	}

	public String getInvoke() {
		return invoke;
	}

	public String getOrig() {
		return orig;
	}

	public String getTo() {
		return to;
	}

	public String getType() {
		return type;
	}

}
