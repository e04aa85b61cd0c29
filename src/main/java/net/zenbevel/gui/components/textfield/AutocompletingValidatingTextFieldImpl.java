/*
 * Adds type-ahead to the validating text field. A non-focusable grey field added to the panel
 * shows the first matching suggestion, and a popup list shows further matches. On each text
 * change, moreTextChanged recomputes whether the text is wider than the field, filters
 * possibleSuggestions by toString prefix into currentSuggestions, and updates the hint and the
 * popup. Key, focus, mouse and popup-visibility handlers all check shouldShowSuggestions first, so
 * disabling suggestions or making the input read-only makes it behave like a plain field.
 * getSuggestion, takeSuggestion and parseSuggestion read the hint or the first match back.
 */
package net.zenbevel.gui.components.textfield;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.zenbevel.gui.components.textfield.validation.Validator;

public class AutocompletingValidatingTextFieldImpl<T> extends 
		ValidatingTextFieldImpl<T> implements AutocompletingValidatingTextField<T> {

	
	/**
	 * Candidate values filtered by suggest; the setter stores the given collection by reference.
	 */
	private Collection<? extends T> possibleSuggestions;
	private boolean suggestionsEnabled;

	private static final long serialVersionUID = 4514609411570258388L;
	
	/**
	 * Grey hint field whose setText blanks itself while the input overflows.
	 */
	private AutocompletingValidatingTextFieldImpl<T>.AutocompletionTextField autocompletionTf; 
	
	private KeyListener suggestionKeyListener;
	private FocusListener focusPopupListener;
	
	private JPopupMenu popup;
	private JScrollPane scroller;
	private JList<String> list;
	private DefaultListModel<String> model;
	
	/**
	 * Result of the last suggest call, shared by the popup, the hint and getSuggestion.
	 */
	private List<T> currentSuggestions;
	
	/**
	 * True when the input text is wider than the field's inner width; the hint is then suppressed,
	 * and getSuggestion uses the first match instead.
	 */
	private boolean textOverflow = false;
	
	protected AutocompletingValidatingTextFieldImpl(Validator<T> validator) {
		super(validator);
	}

	@Override
	protected void initMore() {
		possibleSuggestions = new ArrayList<T>();
		suggestionsEnabled = true;
		
		autocompletionTf = new AutocompletionTextField();
		panel.add(autocompletionTf);
		
		popup = new JPopupMenu() ;
		popup.setLayout(new BoxLayout(popup, BoxLayout.Y_AXIS));
		popup.setBorderPainted(true);
		popup.setBorder(new LineBorder(Color.BLACK,1));
		popup.setOpaque(false);
		
		model = new DefaultListModel<String>();
		list = new JList<String>(model);
		list.setFont(getFont());
		list.setForeground(Color.black);
		list.setBackground(Color.WHITE);
		list.setSelectionForeground(UIManager.getColor("ComboBox.selectionForeground"));
		list.setSelectionBackground(UIManager.getColor("ComboBox.selectionBackground"));

		//linker Rand wird weggemacht
		list.setBorder(null);
		
		list.setCellRenderer(new DefaultListCellRenderer());
		list.setFocusable(false);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scroller = new JScrollPane(list,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scroller.setHorizontalScrollBar(null);
		scroller.setFocusable(false);
		scroller.getVerticalScrollBar().setFocusable(false);
		scroller.setBorder(null);
		scroller.setAutoscrolls(true);
		popup.add(scroller);
		popup.setDoubleBuffered(true);
		popup.setFocusable(false);
		
		this.suggestionKeyListener = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// abort if there is no prediction list
				if(!shouldShowSuggestions()){
					return;
				}

				// Enter oder RightArrow -> take prediction
				// (rightarrow only if caret at end of textfield)
				if (e.getKeyCode() == KeyEvent.VK_ENTER
						|| (e.getKeyCode() == KeyEvent.VK_RIGHT 
								&& inputTf.getCaretPosition() == getText().length())) {
					takeSuggestion();
					
					// Handle PopUp (naviagting up and down)
				} else {
					if (popup.isVisible()) {
						// With no selection the index is -1, so the first Down selects row 0.
						if (e.getKeyCode() == KeyEvent.VK_DOWN
								&& list.getSelectedIndex() < model.getSize()) {
							list.setSelectedIndex(list.getSelectedIndex() + 1);
							list.ensureIndexIsVisible(list.getSelectedIndex());
						} else if (e.getKeyCode() == KeyEvent.VK_UP
								&& list.getSelectedIndex() > 0) {
							list.setSelectedIndex(list.getSelectedIndex() - 1);
							list.ensureIndexIsVisible(list.getSelectedIndex());		
						}
					} 
				}
			}
		};
		inputTf.addKeyListener(suggestionKeyListener);
		
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Selecting a row copies it into the hint, so takeSuggestion then applies the
				// selected row; caret 0 keeps the start of the text visible.
				autocompletionTf.setText(list.getSelectedValue());
				autocompletionTf.setCaretPosition(0);
			}
		});
		
		list.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click takes whatever the hint currently holds.
				takeSuggestion();
			}
		});
		
		popup.addPropertyChangeListener("visible", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if(!shouldShowSuggestions()){
					return;
				}
				
				// Showing the popup refills the list and hint from currentSuggestions; hiding it
				// clears the hint.
				if((boolean)evt.getNewValue()){
					showSuggestions(currentSuggestions);
				} else {
					showEmtpySuggestion();
				}
			}
		});
		
		focusPopupListener = new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				popup.setVisible(false);
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				if(shouldShowSuggestions()){
					showPopup();
				} else {
					showEmtpySuggestion();
				}
			}
		};
		inputTf.addFocusListener(focusPopupListener);
		
		inputTf.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if(shouldShowSuggestions()){
					showPopup();
				}
			}
		});
		
		inputTf.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Resizing can change overflow without any text change.
				recalculateOverflow();
			}
		});
	
		
		
		//init suggestions.
		moreTextChanged();
	}
	
	@Override
	public String getSuggestion() {
		// Example: if the text overflows and the first match is "Berlin", this returns "Berlin";
		// otherwise it returns the hint text, which is empty when nothing matches.
		return textOverflow && currentSuggestions.size() != 0 ? currentSuggestions.get(0).toString() 
				: autocompletionTf.getText();
	}
	
	
	@Override
	public T parseSuggestion() {
		// Returns the result field of the validator's parse of the same string that takeSuggestion
		// would apply.
		return getValidator().parse(getSuggestion()).result;
	}
	
	@Override
	public void takeSuggestion() {
		// An empty suggestion means there is nothing to take, so the user's text is left
		// unchanged.
		if(!getSuggestion().isEmpty()){
			setTextUser(getSuggestion());
		}
	}
	
	@Override
	protected void moreTextChanged() {
		recalculateOverflow();
		updateSuggestions();
	}
	
	private void recalculateOverflow(){
		Insets insets = inputTf.getInsets();

		// width minus border
		int textfieldWidth = inputTf.getWidth() - insets.left - insets.right;

		// Example: with an inner width of 100 px and text measuring 120 px, textOverflow becomes
		// true.
		textOverflow = textfieldWidth < inputTf.getFontMetrics(inputTf.getFont()).stringWidth(inputTf.getText()); 
	}
	
	
	@Override
	public boolean isSuggestionsEnabled() {
		return suggestionsEnabled;
	}
	
	/**
	 * Returns if suggestions display should be alive.
	 * Dead suggestions display means that it behaves like a normal textfield.
	 * 
	 * @return true if suggestion display should be alive
	 */
	private boolean shouldShowSuggestions(){
		return suggestionsEnabled && inputTf.isEditable();
	}
	
	@Override
	public void setSuggestionsEnabled(boolean enabled) {
		this.suggestionsEnabled = enabled;
		
		//refresh state
		if(shouldShowSuggestions()){
			updateSuggestions();
		} else {
			showEmtpySuggestion();
		}
	}
	
	private void updateSuggestions(){
		if(!shouldShowSuggestions()){
			return;
		}
		
		currentSuggestions = suggest();
		
		// No matches hides everything; an overflowing text clears the hint but may still list
		// matches; otherwise both the hint and the list are shown.
		if (currentSuggestions.size() == 0) {
			showEmtpySuggestion();
		} else if (textOverflow) { // textfield cant display whole Text
			// because user won't see suggestion anyways
			showEmtpySuggestion();
			showPopup();
		} else {
			showSuggestions(currentSuggestions);
			showPopup();
		}
	}
	
	
	@Override
	public List<T> suggest() {
		String text = getText();
		List<T> suggestions = new ArrayList<T>();
		
		// Empty or null text yields no matches, so clearing the field hides the popup.
		if (text == null || text.length() == 0) {
			return suggestions;
		}

		for (T candidate : possibleSuggestions) {
			// Case-sensitive prefix match on toString; a null candidate throws here.
			if (candidate.toString().startsWith(text)) {
				suggestions.add(candidate);
			}
		}

		return suggestions;
	}
	
	
	private void showEmtpySuggestion() {
		autocompletionTf.setText("");
		popup.setVisible(false);
	}

	private void showSuggestions(List<T> suggestions){
		if(!shouldShowSuggestions()){
			return;
		}
				
		// The previous selection is restored after the refill if the same string is still among
		// the matches.
		String currentSelected = list.getSelectedValue();
		model.clear();
		
		for(T suggestion: suggestions){
			model.addElement(suggestion.toString());
			
			if(suggestion.toString().equals(currentSelected)){
				list.setSelectedValue(currentSelected, true);
			}
		}
		
		// Requires a non-empty list, because get(0) throws otherwise.
		autocompletionTf.setText(suggestions.get(0).toString());
		autocompletionTf.setCaretPosition(0);
	}
	
	private void showPopup() {
		if (!inputTf.isShowing()) {
			return;
		}

		// a single suggestion is only listed when the text overflows and differs from it
		if (currentSuggestions.size() <= 1 && (!textOverflow || currentSuggestions.size() != 1 
				|| currentSuggestions.get(0).toString().equals(inputTf.getText()))) {
			popup.setVisible(false);
			if (currentSuggestions.size() == 1) {
				// keep the remaining suggestion shown inline
				showSuggestions(currentSuggestions);
			}
		} else {
			// At most four rows are visible; for example, 7 matches show 4 rows with a scrollbar.
			// The extra 2 pixels cover the popup's 1-pixel border at the top and bottom.
			list.setVisibleRowCount(Math.min(4, currentSuggestions.size()));
			popup.setPopupSize(inputTf.getWidth(),
					list.getPreferredScrollableViewportSize().height + 2);
			// The popup is placed directly below the input field, relative to this component.
			popup.show(this, 0, inputTf.getHeight());
			list.setSelectedValue(autocompletionTf.getText(), true);
		}
	}
	
	
	@Override
	protected void updateAlignment(){
		super.updateAlignment();
		
		//border
		autocompletionTf.setBorder(inputTf.getBorder());
		
	}

	
	@Override
	public void setPossibleSuggestions(Collection<? extends T> suggestions) {
		this.possibleSuggestions = suggestions;
	}
	
	@Override
	public Collection<? extends T> getPossibleSuggestions() {
		return this.possibleSuggestions;
	}
	
	
	@Override
	public void setEnabled(boolean enabled){
		super.setEnabled(enabled);
		
		autocompletionTf.setEnabled(enabled);
	}
	
	@Override
	public synchronized void removeKeyListener(KeyListener l) {
		// Requests to remove the internal suggestion listener are ignored, and getKeyListeners
		// leaves it out. Callers that remove all reported listeners therefore keep autocompletion
		// working; the focus listener methods below do the same.
		if (l != this.suggestionKeyListener) {
			super.removeKeyListener(l);
		}
	}
	
	@Override
	public synchronized KeyListener[] getKeyListeners() {
		List<KeyListener> l = new ArrayList<>(Arrays.asList(super.getKeyListeners()));
		l.remove(this.suggestionKeyListener);
		return l.toArray(new KeyListener[l.size()]);
	}

	@Override
	public synchronized void removeFocusListener(FocusListener l) {
		if (l != this.focusPopupListener) {
			super.removeFocusListener(l);
		}
	}

	@Override
	public synchronized FocusListener[] getFocusListeners() {
		List<? extends FocusListener> l = new ArrayList<>(Arrays.asList(super.getFocusListeners()));
		l.remove(this.focusPopupListener);
		return l.toArray(new FocusListener[l.size()]);
	}
	
	
	
	/**
	 * Non-focusable grey field that only displays the hint and never receives input.
	 */
	private class AutocompletionTextField extends InputTextField {
		private static final long serialVersionUID = 1097909383314159426L;
		
		public AutocompletionTextField(){
			super();
			
			setFocusable(false);
			setForeground(Color.lightGray);
		}
		
		@Override
		public void setText(String t){
			//if the text to be set would cause an overflow, do not display it.
			if(!textOverflow){
				super.setText(t);
			} else {
				super.setText("");
			}
		}
	}
}
