public class Restarter {
	/**
	 * Value is taken once at class load; restart() refreshes it.
	 */
	static long setSize = URLStorage.anchors.size();
	static int counter = 0; 	//used for counting how many links were processed: 
	static Consumer consumer = new Consumer("");
	
	public static void restart() throws Exception {
		if(counter < (URLStorage.anchors.size())) {
			setSize = URLStorage.anchors.size();
			
			System.out.println("Size of links set: " + setSize);
			
			consumer = null;
			// Picks the counter-th entry of the set as an array; the set keeps the order links were
			// added in, so each link is crawled once.
			consumer = new Consumer(URLStorage.anchors.toArray()[counter].toString());
			counter++;
			consumer.start();			
			
		} else { //all collected links were processed
			GUI.textComponent.append("-------------\n");
			GUI.textComponent.append("-------------\n");
			GUI.textComponent.append("-------------\n");
			GUI.textComponent.append("-------------\n");
			GUI.textComponent.append("DONE...\n");
			GUI.textComponent.setCaretPosition(GUI.textComponent.getDocument().getLength());
			new Producer().produceXML(URLStorage.anchors);
		}
	}

}
