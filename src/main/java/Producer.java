import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashSet;

import javax.swing.JOptionPane;

public class Producer  {
	public void produceXML(HashSet<String> anchors) {
		try {
	        File fileForOutput = new File(URLStorage.filePath + "/sitemap.xml");
	        // Deletes any previous sitemap.xml so the appending writer below starts with an empty
	        // file.
	        if(fileForOutput.exists()) fileForOutput.delete();
	        fileForOutput.createNewFile();
			
			PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(URLStorage.filePath + "/sitemap.xml", true)));
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<urlset xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\">");
			
			for(String urlOut: anchors) {
				// Skips the "Yes /" and "No /" marker strings and any entry without "http".
				if(urlOut.contains("http")) {
					out.println("<url>");
					//escape XML special characters of the link:
					out.println("<loc>" + urlOut.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</loc>");
					out.println("</url>");
					System.out.println(urlOut);		
				}//end if statement	
			}//end enhanced for()
			
		out.println("</urlset>");
		out.close();

		}//end try
	 catch (IOException e) {
		e.printStackTrace();
	 }//end catch
		
		// Puts the buttons and shared state back to their idle state whether or not writing
		// succeeded.
		GUI.btnStart.show();
		GUI.btnStop.hide();
		//HashSet is cleared here so its clear before the next time just starting up: 
		URLStorage.anchors.clear();
		Restarter.counter = 0;  //reset counter
		JOptionPane.showMessageDialog(null,  "Done. Your sitemap file was saved under:\n"+URLStorage.filePath+"/sitemap.xml");
	}//end produceXML()
}
