/*
 * Builds the top strip of the main window: a banner image chosen by the current locale, a logo, a
 * language selector, and buttons that open local documents, a web page or small dialogs. The
 * constructor creates each button, gives each the same UI setup and a caption from the message
 * bundle, then places everything on one FormLayout grid. The banner is not a child component;
 * paintComponent draws it straight onto the panel. Document paths and the manual link are worked
 * out from the locale when a button is clicked, not when the panel is built.
 */
package dorteZa.ui.mainPanel;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Desktop;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.ButtonUI;
import net.zenbevel.gui.components.controls.GflButtonUI;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.textpane.BasicTextPane;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;

public class HeaderPanel extends JPanel {
	
	/**
	 * The %s is filled with Locale.toString(), as is the %s in GLOSSARY_PATH, so a "de" locale
	 * opens resources/documents/de/…; this is a file path resolved against the working directory,
	 * not a classpath resource.
	 */
	private static String TOR_PATH = "resources/documents/%s/AirQ+_Terms_of_Use.pdf";
	private static String GLOSSARY_PATH = "resources/documents/%s/AirQ+_Glossary.pdf";
	private static String LOGO_IMG_PATH = "img/Logo-white-500px.png";

	private static final long serialVersionUID = 5839963817024985885L;
	private BasicButton aboutBtn;
	/**
	 * Never added to the layout, so it takes no grid cell; it is only painted in paintComponent.
	 */
	private BasicIcon banner;

	public HeaderPanel() {
		setBackground(GlobalColorSettings.WHO_BLUE);
		Locale locale = ProjectManager.getInstance().getCurrentLocale();
		try {
			// A locale of "fr" asks for the FR banner file; if loading or scaling throws, the EN
			// file is used instead. Scaling to 76 pixels high keeps it inside the header.
			banner = BasicIcon.create("img/WHO-" + locale.toString().toUpperCase() + "-W-H.png").scaleToHeigth(76);
		} catch (Exception e) {
			banner = BasicIcon.create("img/WHO-EN-W-H.png").scaleToHeigth(76);
		}
		// Its single 35px row matches row 2 of the header grid, where it is placed at the end of
		// the constructor.
		LocaleHandlingPanel localeContentPane = new LocaleHandlingPanel();
		localeContentPane.setBackground(GlobalColorSettings.WHO_BLUE);
		localeContentPane.setOpaque(true);

		aboutBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The locale is read at click time, so the document follows whatever
					// ProjectManager reports then rather than at construction.
					Locale locale = ProjectManager.getInstance().getCurrentLocale();
					// Opens the file with the system's default viewer; only IOException is caught
					// and printed.
					Desktop.getDesktop().open(new File(String.format(TOR_PATH, locale.toString())));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			};
		});
		aboutBtn.setUI(new ButtonUI());
		aboutBtn.setTheme((byte) 0);
		aboutBtn.setUI(new GflButtonUI());
		aboutBtn.setContentAreaFilled(false);

		// This button gets an icon 40 pixels wide and no text caption, unlike the other buttons.
		aboutBtn.setIcon(BasicIcon.create("img/info.png").scaleToWidth(40));

		BasicButton glossaryButton = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Locale locale = ProjectManager.getInstance().getCurrentLocale();
					Desktop.getDesktop().open(new File(String.format(GLOSSARY_PATH, locale.toString())));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			};
		});
		glossaryButton.setUI(new ButtonUI());
		glossaryButton.setTheme((byte) 0);
		glossaryButton.setUI(new GflButtonUI());
		glossaryButton.setContentAreaFilled(false);
		glossaryButton.setText(Messages.getString("HeaderPanel.Btn.Glossary"));

		BasicButton disclaimerBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			@Override
			public void actionPerformed(ActionEvent e) {
				// Inside the anonymous action, getParent() resolves to the header panel's parent,
				// which becomes the dialog's owner.
				SimpleDialog dialog = new SimpleDialog(getParent(), Messages.getString("HeaderPanel.DisclaimerHeader"),
						GuiTools.createOKButton());
				// One fixed cell of 540 by 310 pixels holds the label, so the dialog's size does
				// not depend on the help text.
				JXPanel panel = new JXPanel(new FormLayout("540px", "310px"));

				BasicLabel disclaimer = new BasicLabel(HelpTextManager.getInstance().getHelpText("DisclaimerText"));
				disclaimer.setToolTipText(null);
				panel.add(disclaimer, CC.xy(1, 1));

				dialog.getContentPane().add(panel);

				dialog.open();
			};
		});
		disclaimerBtn.setUI(new ButtonUI());
		disclaimerBtn.setTheme((byte) 0);
		disclaimerBtn.setUI(new GflButtonUI());
		disclaimerBtn.setContentAreaFilled(false);
		disclaimerBtn.setText(Messages.getString("HeaderPanel.Btn.Disclaimer"));

		BasicButton manualBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The link comes from the message bundle, so each language can point to its
					// own page; any exception, such as a malformed link, is printed and nothing
					// else happens.
					String link = Messages.getString("HeaderPanel.Btn.Manuals.URL");
					Desktop.getDesktop().browse(new URL(link).toURI());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			};
		});
		manualBtn.setUI(new ButtonUI());
		manualBtn.setTheme((byte) 0);
		manualBtn.setUI(new GflButtonUI());
		manualBtn.setContentAreaFilled(false);
		manualBtn.setText(Messages.getString("HeaderPanel.Btn.Manuals"));

		BasicButton citationBtn = new BasicButton(new AbstractAction() {
			private static final long serialVersionUID = 0L;

			@Override
			public void actionPerformed(ActionEvent e) {
				SimpleDialog dialog = new SimpleDialog(getParent(), Messages.getString("HeaderPanel.CitationHeader"),
						GuiTools.createOKButton());
				// Starts with a single 0px row; the text goes in the pref-sized middle column
				// between two 20px margins.
				FormLayout layout = new FormLayout("20px, pref, 20px", "0px");
				JXPanel panel = new JXPanel(layout);
				BasicTextPane pane = new BasicTextPane();
				pane.setText(HelpTextManager.getInstance().getHelpText("CitationID"));
				// insertRow inserts before the given index: with one row it inserts at 1, the 0px
				// row moves to 2, and getRowCount() - 1 = 1 puts the pane in the new fill:pref
				// row.
				layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
				panel.add(pane, CC.xy(2, layout.getRowCount() - 1));
				dialog.getContentPane().add(panel);
				// pack sizes the dialog to the text pane's preferred size, unlike the fixed-size
				// disclaimer dialog.
				dialog.pack();
				dialog.open();
			};
		});
		citationBtn.setUI(new ButtonUI());
		citationBtn.setTheme((byte) 0);
		citationBtn.setUI(new GflButtonUI());
		citationBtn.setContentAreaFilled(false);
		citationBtn.setText(Messages.getString("HeaderPanel.Btn.Citation"));

		// Eleven columns, eight rows. The two 0px:grow columns share spare width equally, which
		// keeps the pref-wide logo column 4 centred between the 250px left area used by the
		// painted banner and the button columns on the right.
		FormLayout headerLayout = new FormLayout(
				"5px, 250px, 0px:grow, fill:pref, 0px:grow, 2px, 70px, 70px, 3px, fill:140px, 10px",
				"5px, 35px, 5px, pref, pref, pref, pref, 15px:grow");
		setLayout(headerLayout);

		JLabel logoLabel = null;
		try {
			BufferedImage myPicture = ImageIO.read(
					getClass().getClassLoader().getResourceAsStream(LOGO_IMG_PATH));
			logoLabel = new JLabel(new ImageIcon(myPicture.getScaledInstance(180, 80, java.awt.Image.SCALE_SMOOTH)));
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The logo spans rows 3 to 6 of column 4; the info button spans rows 4 and 5 of column 8;
		// glossary, manual and citation stack in column 10, rows 4 to 6; the disclaimer spans
		// columns 7 and 8 in row 6.
		add(logoLabel, CC.xywh(4, 3, 1, 4, CellConstraints.CENTER, CellConstraints.DEFAULT));
		add(aboutBtn, CC.xywh(8, 4, 1, 2));
		add(glossaryButton, CC.xy(10, 4));
		add(manualBtn, CC.xy(10, 5));
		add(citationBtn, CC.xy(10, 6));
		add(disclaimerBtn, CC.xyw(7, 6, 2));

		// The language selector spans columns 7 to 10 in the 35px row 2, above all the buttons.
		add(localeContentPane, CC.xywh(7, 2, 4, 1));
	}

	public final BasicButton getAboutBtn() {
		return aboutBtn;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// super runs first so the background colour is filled before the banner is drawn at 7,17;
		// drawing on a copy that is then disposed leaves the Graphics that Swing passes on
		// unchanged.
		Graphics2D g2d = (Graphics2D) g.create();

		g2d.drawImage(banner.getImage(), 7, 17, null);

		g2d.dispose();
	}
}
