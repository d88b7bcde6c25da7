import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SaveImages {
	 
	
	public static void save(String url) throws Exception { 
		String pageText = "";
		String imageUrl = "";
		int indexOfLastDot = 0; 
		int indexOfLastSlash = 0; 
		String destinationFile = "";
		String fileExtension = "";
		String fileName = "";
		String altTagText = "";
		
		//line below is visualization purposes: 
		if(url.contains("http")) {
			System.out.println("URL of PAGE inside SaveImage Class:\n" + url);	
			GUI.textComponent.append("\n");
			GUI.textComponent.append("Scrubbing Images from URL:\n" + url + "\n");
			GUI.textComponent.append("-------------\n");
			GUI.textComponent.setCaretPosition(GUI.textComponent.getDocument().getLength());
		}
		
		URL webAdress = new URL(url);
		URLConnection webConnection = webAdress.openConnection();

		// Reads the page a second time, separately from the Jsoup fetch in Consumer; line breaks
		// are kept while joining lines, so a tag split over lines stays whole.
		BufferedReader in = new BufferedReader(new InputStreamReader(webConnection.getInputStream(),"UTF-8"));
		StringBuilder html = new StringBuilder();
		String inputLine;
		
		while((inputLine = in.readLine()) != null) {
			html.append(inputLine).append("\n");
		}//end while loop

		in.close();
		
		pageText = Jsoup.parse(html.toString()).text();
		
		System.out.println(html.toString());
		
			Document doc = Jsoup.parse(html.toString());
			Elements imageTags = doc.select("img"); 

			if(imageTags.size()>0) {
				System.out.println("SIZE OF ALTS ARRAY: " + imageTags.size());
				for(Element imageTag : imageTags) {
					
					System.out.println("SOURCE: " + imageTag.toString());
				
					// src values containing urlName are used as-is; others are resolved against
					// Main.originalURL below.
					if(imageTag.attr("src").contains(Main.urlName)) {
						imageUrl = imageTag.attr("src");
					} else if (!imageTag.attr("src").contains(Main.urlName)) {
						try {
							// An empty src throws here; imageUrl then keeps the previous image's
							// URL.
							if(imageTag.attr("src").substring(0, 1).equalsIgnoreCase("/")) {
								imageUrl = Main.originalURL + imageTag.attr("src");
								URLStorage.anchors.add("Yes /");
							} else if (imageTag.attr("src").contains("http://") || imageTag.attr("src").contains("https://")) {
								imageUrl = imageTag.attr("src");
							} else {
								imageUrl = Main.originalURL + "/" + imageTag.attr("src");
								URLStorage.anchors.add("No /");
							}
						} catch(Exception ex) {
							ex.printStackTrace();
						}
					}//end if link is inside domain or not 
					
					// If imageUrl has no dot, it has no extension and is saved as .png below.
					indexOfLastDot = imageUrl.lastIndexOf(".");
					indexOfLastSlash = imageUrl.lastIndexOf("/");
					fileExtension = indexOfLastDot < 0 ? "" : imageUrl.substring(indexOfLastDot);
					// A random prefix of 0 to 9999998 makes name collisions unlikely, e.g.
					// "482913_logo.png".
					fileName = SaveImages.randomInt() +"_"+ imageUrl.substring(indexOfLastSlash + 1).replace(" ", "_"); 
					altTagText = imageTag.attr("alt").replace(" ", "_");
					
					//unknown extensions are saved as .png:
					if(!(fileExtension.contains(".png")) && !(fileExtension.contains(".jpg")) && !(fileExtension.contains(".jpeg")) && !(fileExtension.contains(".gif"))) {
						destinationFile = fileName+".png";
					} else 
						destinationFile = fileName;
					
					System.out.println("IMAGE URL: " + imageUrl);
					
					System.out.println("Destination File: "+destinationFile.replaceAll("/\\//g", ""));
					SaveImages.storeImage(imageUrl, destinationFile.replaceAll("/\\//g", "").replaceAll("\\\\\\\\", ""  ));
										
				}//end enhanced for()
			}//end if imageTags > 0
		
	}//end Save() 
	
	public static void storeImage(String imageUrl, String destinationFile)throws Exception {
		try{
			URL url = new URL(imageUrl);
		    InputStream is = url.openStream();
		    // The destination directory must already exist; any failure is only printed and the
		    // image is skipped.
		    OutputStream os = new FileOutputStream(URLStorage.filePath+"/"+destinationFile);  // assuming the destination folder already exists.
		    
		    // Copies the stream in 2048-byte chunks until read() returns -1.
		    byte[] b = new byte[2048];
		    int length;

		    while ((length = is.read(b)) != -1) {
		         os.write(b, 0, length);
		    }//end while()

		    is.close();
		    os.close();
		    
			//line below is visualization purposes: 
		    GUI.textComponent.append("Saved image: " + url + "\n");  
		    GUI.textComponent.append("Under path: " + URLStorage.filePath+"/"+destinationFile + "\n");
		    GUI.textComponent.append("-------------\n");
		    GUI.textComponent.setCaretPosition(GUI.textComponent.getDocument().getLength());
		    
		}//end try
		catch(Exception e) {
		System.out.println("ERROR>>> COULD NOT SAVE IMAGE UNDER URL: " + imageUrl);
				
		}//end catch
		
	}//end storeImage method
	
	public static boolean stringContainsItemFromList(String inputString, String[] items)
	{
	    for(int i =0; i < items.length; i++)
	    {
	        if(inputString.contains(items[i]))
	        {
	            return true;
	        }
	    }
	    return false;
	}//end helper method
	
	/**
	 * Returns 0 to 9999998; a new Random per call.
	 */
	public static Integer randomInt() {
		Random rand = new Random();
		return rand.nextInt(9999999);
	}
	
}
