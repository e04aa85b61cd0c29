package net.zenbevel.gui.components.util;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.i18n.Messages;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

/**
 * Klasse mit hilfreichen Methoden für die Fehleranzeige in einem JDialog.
 */
public class DialogHelper {

	/**
	 * Erstellt allgemeine Rückfrage
	 * 
	 * @param frage
	 *            Frage, die der Benutzer beantworten soll
	 * @return Antwort (Ja = true, Nein = false, Abbrechen = null)
	 */
	public static Boolean showQuestDialog(Component parent, String frage,
			int optionType) {
		int answer = JOptionPane.showConfirmDialog(parent, frage,
				Messages.getString("Dialog.0"), optionType);
		Boolean ret = null;
		if (answer == JOptionPane.YES_OPTION) {
			ret = true;
		} else if (answer == JOptionPane.NO_OPTION) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Erstellt allgemeine Rückfrage mit frei gewähltem Inhalt
	 * 
	 * @param frage
	 *            Frage, die der Benutzer beantworten soll
	 * @return Antwort (Option 1 = 0, Option 2 = 1, Option 3 = 2)
	 */
	public static int showCustomQuestDialog(Component parent, String frage,
			String[] options) {
		return JOptionPane.showOptionDialog(parent, frage,
				Messages.getString("Dialog.0"), JOptionPane.YES_NO_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	/**
	 * Erstellt einen Dialog mit Ja / Nein / Abbrechen Auswahlmöglichkeit
	 * 
	 * @param frage
	 *            Nachricht, die angezeigt werden soll
	 * @param title
	 *            Titel des Dialoges
	 * @param optionType
	 *            bei YES_NO_OPTION nur Ja / Nein, sonst zusätzlich Abbrechen
	 * @return Antwort (Ja = true, Nein = false, Abbrechen = null)
	 */
	public static Boolean showSaveDialog(Component parent, String frage,
			String title, int optionType) {
		Object[] options = null;
		if (optionType == JOptionPane.YES_NO_OPTION) {
			options = new Object[] { Messages.getString("Dialog.1"),
					Messages.getString("Dialog.2") };
		} else {
			options = new Object[] { Messages.getString("Dialog.1"),
					Messages.getString("Dialog.2"),
					Messages.getString("Dialog.5") };
		}
		int answer = JOptionPane.showOptionDialog(null, // owner
				frage, // message
				title, // title
				JOptionPane.DEFAULT_OPTION, // not used
				JOptionPane.QUESTION_MESSAGE, // icon
				null, // not used
				options, // button titles
				options[0] // defaultbutton title
		);

		Boolean ret = null;
		if (answer == JOptionPane.YES_OPTION) {
			ret = true;
		} else if (answer == JOptionPane.NO_OPTION) {
			ret = false;
		}
		return ret;
	}

	/**
	 * Anzeige eines Infodialoges
	 * 
	 * @param parent
	 *            Parent-Komponente
	 * @param text
	 *            Anzuzeigender Text
	 */
	public static void showInfoDialog(Component parent, String text) {
		JOptionPane.showMessageDialog(parent, text, Messages
				.getString("Dialog.6"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Anzeige eines Infodialoges mit speziellem Titel
	 * 
	 * @param parent
	 *            Parent-Komponente
	 * @param text
	 *            Anzuzeigender Text
	 */
	public static void showInfoDialogWithTitle(Component parent, String title,
			String text) {
		JOptionPane.showMessageDialog(parent, text, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Anzeige eines Infodialoges mit Verlinkung zu einer Datei
	 * 
	 * @param parent
	 *            Parent-Komponente
	 * @param text
	 *            Anzuzeigender Text
	 * @param hyperlinkText
	 *            Anzuzeigender Text für den Hyperlink
	 * @param file
	 *            Zu öffnende Datei
	 */
	public static void showInfoDialogWithOpenFileLink(Component parent,
			String text, String hyperlinkText, final File file) {

		Font font = new BasicLabel().getFont();
		StringBuffer style = new StringBuffer("font-family:" + font.getFamily()
				+ ";");
		style.append("font-weight:" + (font.isBold() ? "bold" : "normal")
				+ ";");
		style.append("font-size:" + font.getSize() + "pt;");

		JEditorPane ep = new JEditorPane("text/html",
				"<html><body style=\"" + style + "\">" + text //
						+ " <a href=>" + hyperlinkText + "</a>" //
						+ "</body></html>");
		ep.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
					if (Desktop.isDesktopSupported() && file != null
							&& file.getParentFile() != null
							&& file.getParentFile().exists()) {
						try {
							Desktop.getDesktop().open(file);
						} catch (IOException e1) {
						}
					}
				}
			}
		});
		ep.setEditable(false);
		ep.setBackground(Color.WHITE);
		JOptionPane.showMessageDialog(parent, ep);
	}

	/**
	 * Erstellt allgemeine Rückfrage mit Checkboxauswahlmöglichkeit
	 * 
	 * @param frage
	 *            Frage, die der Benutzer beantworten soll
	 * @param optionText
	 *            Text der Checkbox
	 * @return Antwort (1 = Ja & Häkchen, 2 = Ja, 3 = Nein, 4 = Nein & Häkchen,
	 *         -1 = Abbrechen)
	 */
	public static int showQuestDialogwithCheckBox(Component parent,
			String frage, String optionText) {

		JPanel panel = new JPanel();
		JCheckBox chkNervMichNicht = new JCheckBox(optionText);

		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = null;

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0D;
		constraints.weighty = 0D;
		constraints.ipadx = 2;
		constraints.ipady = 2;
		constraints.insets = new Insets(0, 5, 5, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;

		panel.add(new BasicLabel("<HTML>" + frage + "</HTML>"), constraints);

		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 0D;
		constraints.weighty = 0D;
		constraints.ipadx = 2;
		constraints.ipady = 2;
		constraints.insets = new Insets(5, 5, 5, 0);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;

		panel.add(chkNervMichNicht, constraints);

		int eingabe = JOptionPane.showConfirmDialog(parent, panel,
				Messages.getString("Dialog.0"), JOptionPane.YES_NO_CANCEL_OPTION);

		if (eingabe == JOptionPane.YES_OPTION) {
			if (chkNervMichNicht.isSelected())
				return 1;
			else
				return 2;
		} else if ((eingabe == JOptionPane.CANCEL_OPTION)
				|| (eingabe == JOptionPane.CLOSED_OPTION)) {
			return -1;
		} else {
			if (!chkNervMichNicht.isSelected())
				return 3;
			else
				return 4;
		}
	}

	/**
	 * Erstellt ein allgemeiner Fehlerdialog
	 * 
	 * @param errorText
	 *            Anzuzeigender Text
	 * @param e
	 *            Exception zur Erstellung
	 */
	public static void showAlertDialog(final Component parent,
			final String errorText, final String detailedErrorMessage,
			final Throwable e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Anzeige wie ErrorDialog von SwingX
				final JXErrorPane jop = new JXErrorPane();
				jop.setErrorInfo(new ErrorInfo(Messages
						.getString("Dialog.10"), errorText,
						detailedErrorMessage, null, e, Level.SEVERE, null));

				final JDialog dialog = JXErrorPane.createDialog(parent, jop);
				dialog.setAlwaysOnTop(true);

				if (parent != null && parent instanceof Window
						&& ((Window) parent).getIconImages().size() > 0)
					dialog.setIconImage(((Window) parent).getIconImages()
							.get(0));

				dialog.setMinimumSize(new Dimension(340, 100));
				dialog.setModal(true);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Zeigt eine Nachricht mit optionalem Detailtext an
	 * 
	 * @param parent
	 *            Parent-Komponente
	 * @param message
	 *            Message, die angezeigt werden soll
	 * @param detailMessage
	 *            Detailtext unterhalb der Message
	 */
	public static void showInfoDialog(final Component parent,
			final String message, final String detailMessage) {
		JPanel panel = new JPanel(new FormLayout("fill:pref",
				"fill:pref, 5px , fill:pref"));
		panel.add(new BasicLabel(message), CC.xy(1, 1));
		if (detailMessage != null) {
			BasicLabel ta = new BasicLabel(detailMessage);
			ta.setBackground(Color.WHITE);
			panel.add(ta, CC.xy(1, 3));
		}
		panel.revalidate();
		panel.doLayout();
		JOptionPane.showMessageDialog(parent, panel, Messages
				.getString("Dialog.6"), JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Zeigt eine Nachricht an, die ein weiteres Textfeld zum Scrollen enthalten
	 * kann
	 * 
	 * @param parent
	 *            Parent-Komponente
	 * @param title
	 *            Titel des Dialoges
	 * @param message
	 *            Message, die angezeigt werden soll
	 * @param detailMessage
	 *            Text in Textfeld zum Scrollen
	 */
	public static void showInfoDialog(final Component parent,
			final String title, final String message, final String detailMessage) {
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		if (detailMessage != null) {
			JTextArea ta = new JTextArea(detailMessage);
			ta.setWrapStyleWord(true);
			ta.setLineWrap(true);
			JScrollPane sp = new JScrollPane(ta);
			sp.setPreferredSize(new Dimension(400, 400));
			panel.add(sp, BorderLayout.CENTER);
		}
		panel.add(new BasicLabel(message), BorderLayout.NORTH);
		panel.revalidate();
		panel.doLayout();
		JOptionPane.showMessageDialog(parent, panel, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

}
