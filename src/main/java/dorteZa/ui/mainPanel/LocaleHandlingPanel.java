/*
 * Language chooser for the header: a combo box of four fixed languages plus a warning icon that
 * shows when the chosen language differs from the JVM default locale. Choosing a language stores
 * it as the start locale in the shared configuration and writes that to a file. The combo box
 * shows native names, its tooltips show English names, and the icon's tooltip is the restart
 * message in the chosen language.
 */
package dorteZa.ui.mainPanel;

import dorteZa.ui.components.GlobalColorSettings;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.xml.bind.JAXBException;

import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.BasicIcon;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.evlazo.dorteza.DorteZaConfig;
import org.evlazo.dorteza.ProjectManager;

public class LocaleHandlingPanel extends JPanel {

	private static final long serialVersionUID = -7775384676920747119L;

	/**
	 * Holds an English name, a native name and a language tag; toString returns the native name,
	 * which is what the combo box displays.
	 */
	private static class SupportedLanguage_ISO639 {

		private String name;
		private String nativeName;
		private String localeName;

		public SupportedLanguage_ISO639(final String name, final String nativeName, final String localeName) {
			this.name = name;
			this.nativeName = nativeName;
			this.localeName = localeName;
		}

		public String getName() {
			return this.name;
		}

		public String getNativeName() {
			return this.nativeName;
		}

		public String getLocaleName() {
			return this.localeName;
		}

		/**
		 * forLanguageTag turns "ru" into a locale with only a language part, which is the form
		 * compared in the listener below.
		 */
		public Locale getLocale() {
			return Locale.forLanguageTag(this.localeName);
		}

		@Override
		public String toString() {
			return this.getNativeName();
		}
	}

	/**
	 * Array order is the order in the combo box.
	 */
	private static final SupportedLanguage_ISO639[] supportedLocales = {
			new SupportedLanguage_ISO639("English", "English", "en"),
			new SupportedLanguage_ISO639("Russian", "Русский", "ru"),
			new SupportedLanguage_ISO639("French", "Français", "fr"),
			new SupportedLanguage_ISO639("German", "Deutsch", "de") };

	public LocaleHandlingPanel() {
		super();
		initComponents();
	}

	private void initComponents() {
		// The growing first column pushes the icon and combo box to the right edge; the 35px
		// height matches the header row that holds this panel.
		this.setLayout(new FormLayout("10px:grow, fill:pref", "35px"));
		final JPanel localeWarning = new JPanel();
		localeWarning.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		localeWarning.setBackground(GlobalColorSettings.WHO_BLUE);
		final BasicIcon localeWrngImg = BasicIcon.create("img/warningFlat48x48.png").scaleTo(25, 25)
				.changeIconColor(Color.WHITE);
		final JLabel localeWrngLabel = new JLabel();
		localeWrngLabel.setIcon(localeWrngImg);
		localeWarning.add(localeWrngLabel);
		// Stays hidden until a selection differs from the default locale.
		localeWarning.setVisible(false);
		localeWarning.setToolTipText(Messages.getString("LocaleHandlingPanel.restart"));

		final BasicComboBox<SupportedLanguage_ISO639> localeCb = new BasicComboBox<>();
		localeCb.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 2230528386055664435L;

			@Override
			public Component getListCellRendererComponent(final JList list, final Object value, final int index,
					final boolean isSelected, final boolean cellHasFocus) {
				final JLabel ret = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected,
						cellHasFocus);
				// Set on each call because DefaultListCellRenderer hands back the same label for
				// every cell.
				ret.setFont(GlobalFontSettings.tahomaPlain11);
				if (value instanceof SupportedLanguage_ISO639) {
					ret.setToolTipText(((SupportedLanguage_ISO639) value).getName());
				}
				return ret;
			}
		});
		localeCb.setFocusable(false);
		for (final SupportedLanguage_ISO639 lang : supportedLocales) {
			localeCb.addItem(lang);
			// Compares the tag with only the language of the current locale, so a locale of
			// "en_US" selects English; if no entry matches, this loop selects nothing.
			if (lang.getLocaleName().equals(ProjectManager.getInstance().getCurrentLocale().getLanguage())) {
				localeCb.setSelectedItem(lang);
			}
		}
		// Added after the loop so that the selection made while filling the list neither shows the
		// warning nor saves the configuration.
		localeCb.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				final SupportedLanguage_ISO639 selectedLanguage = (SupportedLanguage_ISO639) localeCb.getSelectedItem();
				// Compared with Locale.getDefault(), not ProjectManager's locale: with a default
				// of "en", choosing German shows the icon and choosing English hides it again.
				localeWarning.setVisible(!Locale.getDefault().equals(selectedLanguage.getLocale()));
				localeWarning.setToolTipText(Messages.getLocaleString("LocaleHandlingPanel.restart",
						selectedLanguage.getLocale()));

				final DorteZaConfig cfg = ProjectManager.getInstance().getDorteZaConfig();
				// Saves only on a real change, so choosing the stored language again writes
				// nothing.
				if (!cfg.getStartLocale().equals(selectedLanguage.getLocale())) {
					cfg.setStartLocale(selectedLanguage.getLocale());
					try {
						// Relative path resolved against the working directory; a JAXBException is
						// printed, and the in-memory configuration keeps the new locale.
						cfg.save(new File("resources/config.xml"));
					} catch (final JAXBException e1) {
						e1.printStackTrace();
					}
				}
			}
		});

		this.add(localeWarning, CC.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		this.add(localeCb, CC.xy(2, 1, CellConstraints.RIGHT, CellConstraints.CENTER));
	}
}
