import com.apple.eawt.Application;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

class GUI extends JFrame implements Runnable { 
	
	static JFrame frame = new JFrame();
	static JTextArea textComponent = new JTextArea(34, 65);
	JScrollPane scrollPane = new JScrollPane(textComponent);
	static JButton btnStart = new JButton("Start Scraping");
	static JButton btnStop = new JButton("Stop Scraping");
	
	JTextField urlTextBox = new JTextField("Example: http://www.shopsite.example",30);
	JLabel URLLabel = new JLabel("URL:");
	JFileChooser chooser;
	String choosertitle;
	BufferedImage img;
	ImageIcon icon;
	JLabel bannerLabel;
    
    public void run() {
    	btnStart.addActionListener(new ActionListener() 	{
    		public void actionPerformed(ActionEvent e) {
    			try {
    				//MUST CHECK IF VALID URL AND ALSO NOT MISSING!
    				if((urlTextBox.getText().length() > 0) && (urlTextBox.getText().contains("http"))) {
    					 // Blocks until the directory dialog closes; if nothing is chosen,
    					 // filePath keeps its previous value.
    					 fileChooserBox();  //USER MUST FIRST CHOOSE WHERE TO SAVE THE IMAGES!  --> AFTER THEY WILL START SCRAPING
    					 
    					 Main.originalURL = urlTextBox.getText();
	    					 if(Main.originalURL.substring((Main.originalURL.length())-1).equalsIgnoreCase("/")) { //removing trailing / from URL  if present
	    						 Main.originalURL = Main.originalURL.substring(0,(Main.originalURL.length())-1);
	    					 }
	    					 textComponent.setText("Scraping through the site: " + Main.originalURL + "\n");

	    					//making a siteURLName - the part of the host name between the dots:
	    					 String host = new URL(Main.originalURL).getHost();
	    					 int firstDot = host.indexOf(".");
	    					 int countDotsInUrl = (host.length()-(host.replace(".", "")).length());
	    					 System.out.println(countDotsInUrl);
	    					 if(countDotsInUrl == 2) {
	    						 String afterFirstDot = host.substring(firstDot+1);
	    						 Main.urlName = afterFirstDot.substring(0, afterFirstDot.indexOf("."));
	    					 } else if(countDotsInUrl > 2) { //its first label, such as www, would match other sites
	    						 Main.urlName = host;
	    					 } else {
	    						 // If the host has no dot, firstDot is -1 and substring throws; the
	    						 // catch below only prints the trace.
	    						 Main.urlName = host.substring(0, firstDot);
	    					 }
	    					//urlName will help us to know if we are going outside of that domain in our crawl
	    					new Consumer(Main.originalURL).start();
	    					//hide start button: 
	    					btnStart.hide();
	    					btnStop.show();
    				} else if (!(urlTextBox.getText().contains("http"))) { 
    					 JOptionPane.showMessageDialog(null,  "Please enter URL in the following format: http://www.yoursite.com");
    				}
    			}// end try 
    			catch(Exception ex) {
    				ex.printStackTrace();
    			}
    		}//end public void actionPerformed
    	});// end JButton actionListener
    	
    	//ON STOP BUTTON PRESS
    	btnStop.addActionListener(new ActionListener() 	{
    		public void actionPerformed(ActionEvent e) {
    			btnStart.show();
    			btnStop.hide();
    			// Clearing the set and counter lets the next start begin from an empty crawl.
    			URLStorage.anchors.clear();
    			Restarter.counter = 0; //reset counter
    			//STOP ALL SCRAPING & EVEN GATHERING OF URLS PROCESSES:
    			for (Thread t : Thread.getAllStackTraces().keySet()) {
    			    if (t.getName().equals("Running URL Inspector")) t.interrupt();
    			}
    			//only the crawl threads, named in Consumer, are stopped, whatever their state:
    			for (Thread t : Thread.getAllStackTraces().keySet()) {
    			    if (t.getName().equals("Running URL Inspector")) t.stop();
    			}
    		}
    	});// end Stop button
    	
    	// Stop shares Start's position, so only one of the two is visible at a time.
    	btnStop.hide();
    	//Set Frame Title: 
    	frame.setTitle("Website Image Scraper by www.Shopsite.example");
    	//Set Custom GUI Banner at top and the dock icon: 
    	try {
	        icon = new ImageIcon(getImage("images/banner.png"));
	        bannerLabel = new JLabel(icon);
	        // Uses the macOS-specific Application class; this line fails at class load on other
	        // platforms.
	        Application.getApplication().setDockIconImage(getImage("images/icon.png"));
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	// Must run after bannerLabel is created above, since addComponentsToPane sizes it; if the
    	// banner load failed, bannerLabel is null.
    	addComponentsToPane(frame.getContentPane());
    	
    	textComponent.setText("Website Image Scraper was built for Shopsite.example by Java Developer Alex Sample.\nThis is a free tool and is not for sale.\n\nWebsite Image Scraper will go through the pages of the given website and save all images from that website on your computer\nWebsite Image Scraper will scrub through all pages of the website automatically. Just provide URL for the homepage\n\nInstructions are simple:\n1) Enter your website's web address into textbox: URL.\n2) Press button: Start Scraping.\n3) Program will ask you to select a directory on your computer where to save image files that it will gather from web pages.\nSelect desired directory and click button: Choose. (Do not double click on directory, just highlight it as you would do when selecting a file)\nThat's it. As easy as it sounds. When program will complete crawling through your site's pages, images will be saved in\nthe chosen directory.\n\nEnjoy this free tool and don't forget to visit: www.Shopsite.example. Shopsite.example is an online retailer with inventory over 1,000,000\nproducts. If you can't find it on Shopsite.example, it probably doesn't exist.");
    	//Panel Settings: 
    	Insets insets = frame.getInsets();
        // Fixed content area of 845 by 735 plus the frame's insets.
        frame.setSize(845 + insets.left + insets.right,
                      (735 + insets.top + insets.bottom));
    	frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        frame.setResizable(false);
        frame.setVisible(true);
    }//end run

    //GET IMAGE FROM CLASSPATH:
    public static Image getImage(final String pathAndFileName)
    {
        // Resolves the path against the classpath; a missing resource gives a null URL.
        URL url = Thread.currentThread().
        getContextClassLoader().
        getResource(pathAndFileName);

        return Toolkit.getDefaultToolkit().getImage(url);
    }//END GET IMAGE
    
    
    //THIS NEEDS TO HAPPEN WHEN THE START SCRAPING BUTTON IS PRESSED!
	public void fileChooserBox() {
		chooser = new JFileChooser(); 
	    chooser.setCurrentDirectory(new File("."));
	    chooser.setDialogTitle(choosertitle);
	    // Only directories can be picked; the chosen one becomes URLStorage.filePath where images
	    // are written.
	    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    chooser.setDialogTitle("Choose directory where you would like images to be saved.");
	    chooser.setAcceptAllFileFilterUsed(false);

	    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
	    	URLStorage.filePath = chooser.getSelectedFile().getPath();
	    }//end if statement
	    else {
	      System.out.println("No Selection");
	      }
	}	
	
		
	public void addComponentsToPane(Container pane) {
	      // Absolute layout: every component needs explicit bounds below or it is not shown.
	      pane.setLayout(null);
	      pane.add(btnStart);
	      pane.add(btnStop);
	      pane.add(scrollPane);
	      pane.add(urlTextBox);
	      pane.add(URLLabel);
	      pane.add(bannerLabel);
	      
	      Insets insets = pane.getInsets();
	      Dimension size = btnStart.getPreferredSize();
	      btnStart.setBounds(430 + insets.left, 108 + insets.top,
	                      size.width, size.height);
	      
	      size = bannerLabel.getPreferredSize();
	      bannerLabel.setBounds(5 + insets.left, 10 + insets.top,
	                      size.width, size.height);
	/**
	 * 
	 * 	USER INPUT ALL ABOUT URL:
	 */
	      size = btnStop.getPreferredSize();
	      btnStop.setBounds(430 + insets.left, 108 + insets.top,
      				  size.width, size.height);
	      
	      size = urlTextBox.getPreferredSize();
	      urlTextBox.setBounds(55 + insets.left, 108 + insets.top, 
	                      size.width, size.height);
	      size = scrollPane.getPreferredSize();
	      scrollPane.setBounds(5 + insets.left, 145 + insets.top,
	    		  			 size.width + 50, size.height + 10);
	      size = URLLabel.getPreferredSize();
	      URLLabel.setBounds(25 + insets.left, 104 + insets.top, 
                  size.width + 50, size.height + 20);
	      
	}//END addComponentsToPane   
   
}// END GUI CLASS
