import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Supplier;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the program's own window, started by Main, against sites served on 127.0.0.1.
 */
class ScraperTest {
	@BeforeAll
	static void startProgram() throws Exception {
		Main.main(new String[0]);
		await(() -> GUI.panelOne.isShowing());
	}//end startProgram

	@Test
	void windowOpensWithBannerAndStartButton() {
		assertEquals("Website Image Scraper by www.Shopsite.example", GUI.panelOne.getTitle());
		assertTrue(GUI.btnStart.isShowing());
		assertFalse(GUI.btnStop.isVisible());
		JLabel banner = find(JLabel.class, GUI.panelOne, l -> l.getIcon() != null);
		assertTrue(banner.isShowing());
		assertEquals(835, ((ImageIcon) banner.getIcon()).getIconWidth());
	}//end windowOpensWithBannerAndStartButton

	@Test
	void startWithMissingOrBadUrlOnlyAsksForFormat() throws Exception {
		for(String url : new String[] {"", "www.shopsite.example"}) {
			pressStart(url);
			assertTrue(closeMessage().startsWith("Please enter URL in the following format"), url);
			assertNull(find(JFileChooser.class, null, c -> true));
			assertTrue(GUI.btnStart.isVisible());
			assertTrue(URLStorage.anchors.isEmpty());
		}
	}//end startWithMissingOrBadUrlOnlyAsksForFormat

	static void pressStart(String url) throws Exception {
		SwingUtilities.invokeAndWait(() -> find(JTextField.class, GUI.panelOne, f -> true).setText(url));
		SwingUtilities.invokeLater(GUI.btnStart::doClick); //the handler waits in a dialog
	}//end pressStart

	static String closeMessage() throws Exception {
		JOptionPane pane = await(() -> find(JOptionPane.class, null, p -> true));
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
		await(() -> !pane.isShowing());
		return pane.getMessage().toString();
	}//end closeMessage

	/** The first component of the type in root, or in any showing window when root is null. */
	static <T extends Component> T find(Class<T> type, Component root, java.util.function.Predicate<T> test) {
		if(root == null) {
			for(Window w : Window.getWindows()) {
				T found = w.isShowing() ? find(type, w, test) : null;
				if(found != null) return found;
			}
			return null;
		}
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
		for(int i = 0; i < 300; i++) {
			T value = probe.get();
			if(value != null && !Boolean.FALSE.equals(value)) return value;
			Thread.sleep(100);
		}
		return fail("timed out");
	}//end await
}
