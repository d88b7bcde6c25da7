/*
 * Runs the program once and drives its Swing window from the test thread, while a local HttpServer
 * serves a small linked site and records each path it is asked for. pressStart types the URL and
 * clicks Start. chooseFolder answers the folder dialog and closeMessage dismisses the next
 * message, so they must be called in the order the program opens its dialogs. find walks the
 * component tree, and await polls until a probe yields a value. The tests share the static GUI
 * fields and the requests list.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.NodeList;

/**
 * Drives the program's own window, started by Main, against sites served on 127.0.0.1.
 */
class ScraperTest {
	/**
	 * Server handler threads add to this list while the test thread reads it, so it is
	 * synchronized. Under JUnit's default per-method lifecycle each test gets a fresh list.
	 */
	final List<String> requests = Collections.synchronizedList(new ArrayList<>());

	@BeforeAll
	static void startProgram() throws Exception {
		// The window may not be showing yet when main returns, so startup waits for it.
		Main.main(new String[0]);
		await(() -> GUI.frame.isShowing());
	}//end startProgram

	@Test
	void windowOpensWithBannerAndStartButton() {
		assertEquals("Website Image Scraper by www.Shopsite.example", GUI.frame.getTitle());
		assertTrue(GUI.btnStart.isShowing());
		assertFalse(GUI.btnStop.isVisible());
		JLabel banner = find(JLabel.class, GUI.frame, l -> l.getIcon() != null);
		assertTrue(banner.isShowing());
		assertEquals(835, ((ImageIcon) banner.getIcon()).getIconWidth());
	}//end windowOpensWithBannerAndStartButton

	@Test
	void startWithMissingOrBadUrlOnlyAsksForFormat() throws Exception {
		// An empty field and an address with no scheme must both be rejected before any folder
		// dialog opens and before anything is stored.
		for(String url : new String[] {"", "www.shopsite.example"}) {
			pressStart(url);
			assertTrue(closeMessage().startsWith("Please enter URL in the following format"), url);
			assertNull(find(JFileChooser.class, null, c -> true));
			assertTrue(GUI.btnStart.isVisible());
			assertTrue(URLStorage.anchors.isEmpty());
		}
	}//end startWithMissingOrBadUrlOnlyAsksForFormat

	@Test
	void crawlSavesEveryImageOnceAndWritesSitemap(@TempDir File folder) throws Exception {
		String site = serve(0);
		pressStart(site + "/");
		chooseFolder(folder);
		assertTrue(closeMessage().startsWith("Done. Your sitemap file was saved under:\n" + folder.getPath()));
		// Page 3 names img3 by absolute URL and page 2 uses a root-relative path, yet each image
		// must end up in exactly one saved file.
		for(int i = 1; i <= 5; i++) {
			String image = "_img" + i + ".png";
			assertEquals(1, folder.list((dir, name) -> name.endsWith(image)).length, image);
		}
		NodeList locs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(folder, "sitemap.xml")).getElementsByTagName("loc");
		List<String> listed = new ArrayList<>();
		for(int i = 0; i < locs.getLength(); i++) listed.add(locs.item(i).getTextContent());
		assertEquals(List.of(site + "/page2.html", site + "/page3.html", site + "/page4.html", site + "/page5.html?a=1&b=2"), listed);
		assertTrue(GUI.btnStart.isVisible());
		assertFalse(GUI.btnStop.isVisible());
	}//end crawlSavesEveryImageOnceAndWritesSitemap

	@Test
	void stopEndsTheCrawlAndLeavesTheWindowWorking(@TempDir File folder) throws Exception {
		// Busy thread that takes no part in the crawl; Stop must leave it running.
		Thread other = new Thread(() -> { while(!Thread.currentThread().isInterrupted()); }); //running, but no crawl
		other.start();
		pressStart(serve(1500));
		chooseFolder(folder);
		await(() -> GUI.textComponent.getText().contains("Scrubbing Images"));
		Thread.sleep(500); //the site takes 1.5 s to answer
		SwingUtilities.invokeAndWait(GUI.btnStop::doClick);
		Thread.sleep(3000); //the first page's answer arrives; a crawl still running would ask for more
		assertTrue(other.isAlive());
		other.interrupt();
		// Only the start page was ever requested, so no image or link was fetched after Stop.
		assertEquals(List.of("/"), requests);
		assertFalse(new File(folder, "sitemap.xml").exists());
		assertTrue(GUI.btnStart.isVisible());
		// A fresh invalid address still gets its message, which shows the event thread still
		// responds.
		pressStart("no address");
		assertTrue(closeMessage().startsWith("Please enter URL in the following format"));
	}//end stopEndsTheCrawlAndLeavesTheWindowWorking

	/** Serves a five-page site, each page with one image, answering after delay ms; returns its address. */
	String serve(long delay) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String site = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			requests.add(path);
			try { Thread.sleep(delay); } catch(InterruptedException e) {}
			// The pages cover relative, root-relative and absolute links, a newline inside an img
			// tag, a data-src attribute and an entity-escaped query. The logged path drops the
			// query, and unknown paths answer 404.
			String body = path.endsWith(".png") ? "image " + path
					: path.equals("/") ? "<img src='img1.png'><a href='page2.html'>2</a><a href='/page3.html'>3</a><a href='" + site + "/page4.html'>4</a>"
							+ "<a href='" + site.replace("127.0.0.1", "127.0.0.2") + "/'>another site</a>"
					: path.equals("/page2.html") ? "<img\nsrc='/img2.png'>"
					: path.equals("/page3.html") ? "<img data-src='lazy.png'><img src='" + site + "/img3.png'>"
					: path.equals("/page4.html") ? "<img src='img4.png'><a href='page5.html?a=1&amp;b=2'>5</a>"
					: path.equals("/page5.html") ? "<img src='img5.png'>" : null;
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			byte[] bytes = body == null ? new byte[0] : body.getBytes();
			// For HttpServer, a length of -1 means no body, which is what the empty 404 answers
			// send.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return site;
	}//end serve

	static void pressStart(String url) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(JTextField.class, GUI.frame, f -> true).setText(url));
		// invokeLater is used because the click handler blocks in modal dialogs, and invokeAndWait
		// would stall the test until those dialogs close.
		SwingUtilities.invokeLater(GUI.btnStart::doClick); //the handler waits in a dialog
	}//end pressStart

	static void chooseFolder(File folder) throws Exception {
		// A null root searches every showing window, which reaches the dialog's own window.
		JFileChooser chooser = await(() -> find(JFileChooser.class, null, c -> true));
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(folder);
			chooser.approveSelection();
		});
	}//end chooseFolder

	static String closeMessage() throws Exception {
		JOptionPane pane = await(() -> find(JOptionPane.class, null, p -> true));
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		// The test waits until the pane is hidden so that a later closeMessage cannot find this
		// same pane again.
		await(() -> !pane.isShowing());
		return pane.getMessage().toString();
	}//end closeMessage

	/** The first component of the type in root, or in any showing window when root is null. */
	static <T extends Component> T find(Class<T> type, Component root, Predicate<T> test) {
		if(root == null) {
			for(Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(type, w, test) : null;
				if(found != null) return found;
			}
			return null;
		}
		// The search is depth-first with each node checked before its children, so the first match
		// in component order wins.
		if(type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		if(root instanceof Container) {
			for(Component c : ((Container) root).getComponents()) {
				T found = find(type, c, test);
				if(found != null) return found;
			}
		}
		return null;
	}//end find

	static <T> T await(Supplier<T> probe) throws InterruptedException {
		// 300 tries at 100 ms each give about 30 s.
		for(int i = 0; i < 300; i++) {
			T value = probe.get();
			// Any value that is non-null and not FALSE counts as ready, so both boolean checks and
			// component lookups can use this method.
			if(value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(100);
		}
		// fail throws, so the return only satisfies the type.
		return fail("timed out");
	}//end await
}
