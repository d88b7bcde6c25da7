import java.util.HashSet;
import java.util.LinkedHashSet;

public class URLStorage {
	/**
	 * Also holds "Yes /" and "No /" markers, and is read and written from several threads without
	 * locking.
	 */
	static HashSet<String> anchors = new LinkedHashSet<String>(); //stores already found URL in the order found, Hash Set to avoid duplicates: 
	static String filePath = ""; 	//Store Image save path here
}
