package ec02.data.interfaces;

/**
 * 
 * Stand-in for the EC02 application framework, which supplies this type at run time: a message
 * received or sent by an application, with only the members the library calls.
 * 
 */
public interface EquinoxRawData {

	String getInvoke();

	String getOrig();

	String getTo();

	String getType();

}
