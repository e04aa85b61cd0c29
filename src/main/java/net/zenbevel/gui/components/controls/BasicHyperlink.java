package net.zenbevel.gui.components.controls;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.jdesktop.swingx.JXHyperlink;

/**
 * Hyperlink that opens its url in the browser.
 */
public class BasicHyperlink extends JXHyperlink {

	private static final long serialVersionUID = 6003932398452427011L;

	/**
	 * @param text
	 *            shown text
	 * @param url
	 *            address opened in the browser
	 * @param toolTip
	 *            tooltip of the link
	 */
	public BasicHyperlink(final String text, final String url, final String toolTip) {
		super();
		setText(text);
		setToolTipText(toolTip);
		addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				try {
					Desktop.getDesktop().browse(new URI(url));
				} catch (IOException | URISyntaxException e1) {
					e1.printStackTrace();
				}
			}
		});
	}
}
