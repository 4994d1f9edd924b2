package ec02.af.utils;

/**
 * 
 * Stand-in for the EC02 application framework, which supplies this class at run time: its
 * application log. Here a debug line goes to standard output.
 * 
 */
public class AFLog {

	public static void d(String message) {
		System.out.println(message);
	}

}
