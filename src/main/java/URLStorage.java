import java.util.HashSet;

public class URLStorage {
	/**
	 * Also holds "Yes /" and "No /" markers, and is read and written from several threads without
	 * locking.
	 */
	static HashSet<String> anchors = new HashSet<String>(); //stores already found URL, Hash Set to avoid duplicates: 
	static String filePath = ""; 	//Store Image save path here
}
