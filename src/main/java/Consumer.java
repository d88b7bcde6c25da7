import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Crawls one page: saves its images, adds its links to URLStorage.anchors, then asks Restarter for
 * the next link.
 */
public class Consumer extends Thread implements Runnable {
	String urlAddress = "";
	String urlToStore = "";
	
	Document doc;
	Elements hrefs;
	private Thread threadStartConsumer = new Thread(this, "Running URL Inspector");
	
	Consumer(String urlAddress) {
		this.urlAddress = urlAddress;
	}//Consumer Class Constructor...
		
	//to start the thread, consumer must start using the start() method: 
	 public void start() {
		// Crawls urlAddress on threadStartConsumer, whose name lets Stop Scraping find the crawl.
		threadStartConsumer.start();
	 }
		
    public void crawl() {
    	//try-catch block looks for images on each page and saves them if it can find any: 
    	try {
    		SaveImages.save(urlAddress);
    	} catch(Exception ex) {}
    	
    	//Parse the page and collect its links: 
    	try {
    		doc = Jsoup.connect(getCrawlUrl()).get();
    		hrefs = doc.select("a");  
    		//Go through all links and store them in a Hash Set: 
    		for(Element e : hrefs) {
    			// Absolute links on the site are matched by urlName, the host part derived in GUI;
    			// with an empty urlName every href matches.
    			if(e.attr("href").contains(Main.urlName)) {
    				urlToStore = e.attr("href");		
    			} else if(!(e.attr("href").contains("http"))) {  //checks if link is relative
    				try {
    					// An empty href throws here on substring(0,1) and is skipped, leaving
    					// urlToStore at its previous value.
    					if((e.attr("href").substring(0,1)).equalsIgnoreCase("/")) { //begins with / 
    						urlToStore = Main.originalURL + e.attr("href");
    						// These marker strings go into the same set as real links; Producer
    						// filters them out by requiring "http".
    						URLStorage.anchors.add("Yes /");
    					} else {
    						urlToStore = Main.originalURL + "/" + e.attr("href");
    						URLStorage.anchors.add("No /");
    					}
    				} catch (Exception ex) {} //in this case this link is misformed and must be exceptionHandled 
    			}//end if link is relative or not 
    			//the set skips links that were already stored:
    			if( (URLStorage.anchors.add(urlToStore)) && urlToStore.contains("http")) {
    			}
    		}//end enhanced-for() 
    	} catch(Exception e) {
    			e.printStackTrace();
    	}
    	
    	// Dropping the parsed page before restart() lets it be collected while the next page is
    	// crawled.
    	doc = null; //after we have gone thorugh this page we have no use for storing it in the memory: 
    	try {
    		// Each crawl hands off to Restarter, which starts the next link, so pages are crawled
    		// one after another as a chain of threads.
    		Restarter.restart();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }    
    
    private String getCrawlUrl() {              
    	return urlAddress;
    	}            
     public void run() {
    	 crawl();
     }//end run
     
}//end Implementation class
