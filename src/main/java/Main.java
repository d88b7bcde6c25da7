public class Main extends Thread {
	static String originalURL = "http://shopsite.example";
	static String urlName = "";
	/**
	 * The GUI is built when the class loads; main only starts its run() on a new thread.
	 */
	private static Thread guiThread = new Thread(new GUI());
	
	//TEST: PRODUCT TYPES ARRAY
	public static String[] productType = {"bag", "purse", "tote", "satchels", "backpack"}; 
	
	public static void main(String[] args) {   
		
		guiThread.start(); 
	}//end main
	
}//end class
