/*
 * Builds an editor panel that shows the English and Russian help text of one help id side by side,
 * each in an editable text area. The texts come from two HelpTextManager instances, one per
 * locale. Choosing an id in the top combo box reloads both areas. Before it does, the panel
 * compares the Russian area with the snapshot in loadedHelpTextRu, and if they differ it asks
 * whether to store the edit under shownHelpId. Save actions put the area's text into a manager's
 * map and then write that whole map to its XML file. Preview renders both texts as HTML next to
 * each other.
 */
package dorteZa.ui;

import dorteZa.ui.components.AirQLookAndFeelSettings;
import dorteZa.ui.components.GuiTools;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import net.zenbevel.gui.components.controls.ArrowDialog;
import net.zenbevel.gui.components.controls.BasicButton;
import net.zenbevel.gui.components.controls.BasicComboBox;
import net.zenbevel.gui.components.controls.SimpleDialog;
import net.zenbevel.gui.components.globalSettings.GlobalFontSettings;

import org.jdesktop.swingx.JXPanel;

public class HelpEditor extends JXPanel {

	private static final long serialVersionUID = -359501646366624094L;

	/**
	 * Each manager reads its own help.xml: manager_en from the "en" folder and manager_ru from the
	 * "ru" folder. The left area reads and writes manager_en, the right area manager_ru.
	 */
	private HelpTextManager manager_en, manager_ru;
	// help id whose Russian text is currently shown and may hold unsaved edits
	private String shownHelpId= HelpTextManager.pollutantHelpTextID;
	
	
	
	public HelpEditor() {
		initComponents();
	}
	/**
	 * loadedHelpTextRu is never added to the layout; it only keeps the Russian text as it was last
	 * loaded, so edits can be detected by comparing it with helpTextAreaRu.
	 */
	JTextArea helpTextArea, helpTextAreaRu, loadedHelpTextRu;

	/**
	 * helpIdCB is the id selector placed in the panel; selectLanguage and selectLanguageRu only
	 * display a language name.
	 */
	BasicComboBox<String> helpIdCB, helpIdCBRu, selectLanguage, selectLanguageRu;

	private void initComponents() {
		
		manager_en = new HelpTextManager(Locale.ENGLISH);
		// Locale.forLanguageTag("ru").toString() is "ru" and Locale.ENGLISH gives "en", which
		// become the folder names in the manager's file path.
		manager_ru = new HelpTextManager(Locale.forLanguageTag("ru"));
		
		loadedHelpTextRu = new JTextArea(10, 20);
		
		helpTextArea = new JTextArea(10, 20);
		helpTextArea.setLineWrap(true);
		helpTextArea.setWrapStyleWord(true);
		// getHelpText never returns null for an unknown id; it returns a formatted placeholder
		// message, so the area always receives some text.
		helpTextArea.setText(manager_en.getHelpText(HelpTextManager.pollutantHelpTextID));
		
	
		helpTextAreaRu = new JTextArea(10, 20);
		helpTextAreaRu.setLineWrap(true);
		helpTextAreaRu.setToolTipText("Here the help texts can be edited");
		helpTextAreaRu.setText(manager_ru.getHelpText(HelpTextManager.pollutantHelpTextID));
		// The snapshot is taken right after loading, so the two areas start out equal and no save
		// prompt appears until the user edits the Russian text.
		loadedHelpTextRu.setText(helpTextAreaRu.getText());
	
		
		selectLanguage = new BasicComboBox<String>();
		selectLanguageRu = new BasicComboBox<String>();
		
		helpIdCB = new BasicComboBox<String>();
		helpIdCBRu = new BasicComboBox<String>();
		
		// Each language box holds a single item, the text stored under the "language" key of that
		// file. The boxes are disabled, so they act as labels only.
		selectLanguage.addItem(manager_en.getHelpText(HelpTextManager.language));
		selectLanguageRu.addItem(manager_ru.getHelpText(HelpTextManager.language));
		
		selectLanguage.setEnabled(false);
		selectLanguageRu.setEnabled(false);
		
		selectLanguage.setToolTipText("Language selection of the help text below.");
		selectLanguageRu.setToolTipText("Language selection of the help text below.");
		
		// The top combo lists the English ids only, so an id that exists only in the Russian file
		// can't be chosen there. The listener at 196 is registered after the items are added, so
		// filling the box never runs the prompt-and-reload logic.
		Set<String> helpIds = manager_en.getHelpIds();
		for (String id : helpIds) {
			helpIdCB.addItem(id);
		}
		
		Set<String> helpIdsRu = manager_ru.getHelpIds();
		for (String id : helpIdsRu) {
			helpIdCBRu.addItem(id);
		}
		
		final BasicButton testToolTipBtn; 
		testToolTipBtn = new BasicButton(Messages.getString("HelpEditor.Btn.TestTooltip"));
		testToolTipBtn.setAction(new AbstractAction() {

			private static final long serialVersionUID = 1829771869725580444L;

			public void actionPerformed(ActionEvent e) {
				ArrowDialog dialog = new ArrowDialog(helpTextArea);
				JXPanel testPanel = new JXPanel(new FormLayout("pref", "pref"));
				testPanel.setBackground(Color.WHITE);
				// The text goes into an HTML paragraph with a fixed width of 220px, so the JLabel
				// wraps long text and renders any markup in it.
				testPanel.add(new JLabel("<html><body><p style='width: 220px;'>" + helpTextArea.getText() + "</body></html>"), CC.xy(1, 1));
				dialog.getContentPane().add(testPanel);
				dialog.open();
			}
		});
		
		 final BasicButton testPopUpBtn = new BasicButton(Messages.getString("HelpEditor.Btn.TestPopup"));
		 testPopUpBtn.setAction(new AbstractAction() {
					
					private static final long serialVersionUID = 104573429836901429L;
			
					public void actionPerformed(ActionEvent e) {
						SimpleDialog dialog = new SimpleDialog(null, Messages.getString("HelpEditor.Dlg.Test"), GuiTools.createOKButton());
						JXPanel panel = new JXPanel(new FormLayout("pref", "pref"));
						// No HTML wrapper is added here, so JLabel renders markup only if the help
						// text itself starts with an html tag; otherwise it shows a single
						// unwrapped line.
						panel.add(new JLabel(helpTextArea.getText() ), CC.xy(1, 1));
						dialog.getContentPane().add(panel);
						dialog.open();
					}
				});
		 
		helpIdCBRu.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// getItemAt(getSelectedIndex()) yields the id selected in this combo, and the
				// Russian area is refilled from manager_ru for it.
				helpTextAreaRu.setText(manager_ru.getHelpText(helpIdCBRu.getItemAt(helpIdCBRu.getSelectedIndex())));
				
			}
		});
		 final BasicButton saveBtnRu = new BasicButton("Save Changes");
		 
		 saveBtnRu.setToolTipText("Save your changes");
		 
		 saveBtnRu.setAction(new AbstractAction() {
				
				private static final long serialVersionUID = 5494809954867003720L;
		
				public void actionPerformed(ActionEvent e) {
					// The text is stored under shownHelpId, the id last chosen in the top combo,
					// and replaces any earlier text for it. The whole Russian map is then
					// rewritten to disk.
					manager_ru.addHelpText(shownHelpId, helpTextAreaRu.getText());
					manager_ru.saveHelpTexts();
				}
			});
		 
		 final BasicButton testPopUpBtnRu = new BasicButton("Test PopUp");
		 testPopUpBtnRu.setAction(new AbstractAction() {
				
				private static final long serialVersionUID = 104573429836901429L;
		
				public void actionPerformed(ActionEvent e) {
					SimpleDialog dialog = new SimpleDialog(null, Messages.getString("HelpEditor.Dlg.Test"), GuiTools.createOKButton());
					JXPanel panel = new JXPanel(new FormLayout("pref", "pref"));
					panel.add(new JLabel(helpTextAreaRu.getText() ), CC.xy(1, 1));
					dialog.getContentPane().add(panel);
					dialog.open();
				}
			});
		 
		 final BasicButton testToolTipBtnRu= new BasicButton("Test Tooltip");
		 testToolTipBtnRu.setAction(new AbstractAction() {

				private static final long serialVersionUID = 1829771869725580444L;

				public void actionPerformed(ActionEvent e) {
					ArrowDialog dialog = new ArrowDialog(helpTextAreaRu);
					JXPanel testPanel = new JXPanel(new FormLayout("pref", "pref"));
					testPanel.setBackground(Color.WHITE);
					testPanel.add(new JLabel("<html><body><p style='width: 220px;'>" + helpTextAreaRu.getText() + "</body></html>"), CC.xy(1, 1));
					dialog.getContentPane().add(testPanel);
					dialog.open();
				}
			});
		
		final BasicButton saveBtn = new BasicButton(Messages.getString("HelpEditor.Btn.SaveChanges"));
		
		saveBtn.setEnabled(true);
		
		saveBtn.setAction(new AbstractAction() {
		
			private static final long serialVersionUID = 5494809954867003720L;
	
			public void actionPerformed(ActionEvent e) {
				// The English text is stored under the id currently selected in helpIdCB, and the
				// complete English map is written back to its file.
				manager_en.addHelpText(helpIdCB.getItemAt(helpIdCB.getSelectedIndex()), helpTextArea.getText());
				
				manager_en.saveHelpTexts();
				
				

			}
		});
		
		helpIdCB.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// offer to save edits of the previously shown Russian text before switching
				if (!helpTextAreaRu.getText().equals(loadedHelpTextRu.getText())){
					JFrame option = new JFrame();
					int choice= JOptionPane.showConfirmDialog(option, "Would you like to save your changes? Otherwise they will be rejected!", "Attention", JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.YES_OPTION) {
						manager_ru.addHelpText(shownHelpId, helpTextAreaRu.getText());
						manager_ru.saveHelpTexts();
					}		
				}
				
				// shownHelpId changes only after the save above. Example: with id A shown and its
				// Russian text edited, choosing B first saves the edit under A and only then sets
				// shownHelpId to B.
				shownHelpId= helpIdCB.getItemAt(helpIdCB.getSelectedIndex());
				helpTextArea.setText(manager_en.getHelpText(helpIdCB.getItemAt(helpIdCB.getSelectedIndex())));
				helpTextAreaRu.setText(manager_ru.getHelpText(helpIdCB.getItemAt(helpIdCB.getSelectedIndex())));
				// The snapshot is refreshed for the new id, so text that is left unchanged causes
				// no prompt on the next switch.
				loadedHelpTextRu.setText(helpTextAreaRu.getText());
				
			}
		});
			
		final BasicButton previewBtn = new BasicButton("Preview");
		previewBtn.setToolTipText("Shows the formatted text");
		previewBtn.setAction(new AbstractAction() {
		
			private static final long serialVersionUID = 4852549965901928938L;
	
			public void actionPerformed(ActionEvent e) {
				// Each press opens a new window. Both texts are wrapped in an HTML body that uses
				// the standard font family at 11px.
				JFrame previewframe = new JFrame();
				JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				
				previewframe.setTitle("Preview");
    			previewframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    			previewframe.setSize(1200, 600);
    			previewframe.setMinimumSize(new Dimension(550, 450));
    			previewframe.setLocationRelativeTo(null);
    			previewframe.setVisible(true);
    			JTextPane textPaneLeft = new JTextPane();
    			final int fontSize = 11;
                textPaneLeft.setContentType("text/html");
                // The help text is inserted as is, so its own tags are rendered as formatting.
                textPaneLeft.setText("<html><body style=\"font-family: " + GlobalFontSettings.standardFont.getFamily() + "; font-size: "+fontSize+"px; \">" + helpTextArea.getText() + "</body></html>");
                JScrollPane scrollPaneLeft = new JScrollPane(textPaneLeft);
                
                JTextPane textPaneRight = new JTextPane();
    			
                textPaneRight.setContentType("text/html");
                textPaneRight.setText("<html><body style=\"font-family: " + GlobalFontSettings.standardFont.getFamily() + "; font-size: "+fontSize+"px; \">" + helpTextAreaRu.getText() + "</body></html>");
                JScrollPane scrollPaneRight = new JScrollPane(textPaneRight);
    			
    			splitPane.setRightComponent(scrollPaneRight); 
    			splitPane.setLeftComponent(scrollPaneLeft); 
    			previewframe.add(splitPane);
    			// A resize weight of 0.5 splits any extra width evenly between the English and
    			// Russian panes.
    			splitPane.setResizeWeight(0.5);
    			// This later setting replaces EXIT_ON_CLOSE, so closing the preview disposes only
    			// this window and leaves the program running.
    			previewframe.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
				
			}
		});
		
		
		final BasicButton infoBtn = new BasicButton("Info");
		infoBtn.setAction(new AbstractAction() {
			
			private static final long serialVersionUID = 3005032974765532374L;

			public void actionPerformed(ActionEvent e) {
				JFrame infoframe = new JFrame();
				new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
				
				infoframe.setTitle("Preview");
    			infoframe.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    			infoframe.setSize(1200, 600);
    			infoframe.setMinimumSize(new Dimension(550, 450));
    			infoframe.setLocationRelativeTo(null);
    			infoframe.setVisible(true);
    			JTextPane textPane = new JTextPane();
    			final int fontSize = 11;
                textPane.setContentType("text/html");
                // The text pane is set to HTML, so this plain sentence is rendered inside a body
                // element.
                textPane.setText("This editor helps to translate ");
                infoframe.add(textPane);
    			infoframe.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
				
			}
		});
		
		JLabel notTranslate = new JLabel("<html><font size=50>Do not translate texts in chevrons</font></html>");
		notTranslate.setForeground(Color.RED);
		JLabel selectHelpText = new JLabel("Select Help Text");
		selectHelpText.setForeground(Color.blue);
		selectHelpText.setToolTipText("Select the help text to translate. The help texts "
				+ "will be displayed in the Textboxes below.");
		

		// Growing 5px margins frame four fixed columns of 300, 200, 300 and 200px. The English
		// area spans columns 2–3 and the Russian area 4–5, so each is 500px wide. Row 6 (200px)
		// holds the text areas, row 7 the Russian save button, row 8 Preview and row 9 the
		// warning.
		setLayout(new FormLayout(
				"5px:grow,300px,200px, 300px, 200px, 5px:grow",
				"5px, fill:pref, 15dlu, 100px, 15dlu, 200px, 15dlu, 100px, pref, 5px, pref, 5px"));
		add(selectHelpText,		CC.xyw(2, 2, 4));
		add(helpIdCB, CC.xyw(2, 3, 4));

		add(selectLanguage, CC.xy(2,5));
		add(selectLanguageRu, CC.xy(4,5));
		add(saveBtnRu, CC.xy(4,7));
	
		
			add(new JScrollPane(helpTextArea), CC.xyw(2, 6, 2));		
		
		add(new JScrollPane(helpTextAreaRu), CC.xyw(4, 6, 2));

		add(previewBtn, CC.xyw(2, 8, 4));
		add(notTranslate, CC.xyw(2,9,3));
	}
	
	public static void main(String[] args) {
		// The look and feel is set before any component is created, so the editor is built with
		// it.
		AirQLookAndFeelSettings.setGeneralLookAndFeelSetting(Locale.ENGLISH);

		JFrame frame = new JFrame();
		frame.setTitle(Messages.getString("HelpEditor.FrmTitle.HlpEdt"));
		frame.getContentPane().add(new HelpEditor());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(1200, 600);
		frame.setMinimumSize(new Dimension(550, 450));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
		
	}


}
