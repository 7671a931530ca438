package unnamed;

public final class Logger {
	
	public static String log = "";
	
	private static String lastMessage = "";

	public static void log(final String message) {
		
		if (!lastMessage.equals(message)) log += message + "\n";
		System.out.println(message);
		lastMessage = message;
	}
}
