package net.zenbevel.gui.components.textfield;

import java.util.Collection;
import java.util.List;

/**
 * Extends the ValidatingTextField by autocompletion functionality.
 * 
 *
 * @param <T> Type of accepted object(s) in the TextField
 */
public interface AutocompletingValidatingTextField<T> extends ValidatingTextField<T> {


	
	/**
	 * Returns the suggestion/tip (not typed in yet)
	 * Returns an empty string if there is no suggestion
	 * 
	 * @return suggestion as string
	 */
	public String getSuggestion();
	
	/**
	 * Parses the current suggestion (same as getSuggestion if string and validator are compatible).
	 * Returns null if parsing failed.
	 * 
	 * @return parsed suggestion or null
	 */
	public T parseSuggestion();
	
	
	/**
	 * 
	 * @return true, wenn alle Eintr√§ge, die mit dem aktuellen Text in Label anfangen, gelistet werden
	 * sollen.
	 */
	public boolean isSuggestionsEnabled();
	
	
	/**
	 * Sets if a suggestion list should be displayed
	 * @param enabled
	 */
	public void setSuggestionsEnabled(boolean enabled);
	
	
	/**
	 * Returns a list of suggested values. 
	 * Default implementation returns a list of all possible suggestions (see {@link #getPossibleSuggestions})
	 * running with the current text input.
	 * If no suggestion is possible the list is empty
	 * 
	 * @return List of suggestions
	 */
	public List<T> suggest();
	
	/**
	 * Sets the suggestion as current value, that means the textfield text is replaced by prediction if possible.
	 */
	public void takeSuggestion();
	
	
	/**
	 * sets the possible suggestion for the textfield
	 * 
	 * @param suggestions the suggestions
	 */
	public void setPossibleSuggestions(Collection<? extends T> suggestions);
	
	
	/**
	 * returns the list of all known possible suggestions.
	 * Default is an empty list
	 * 
	 * @return possible suggestions
	 */
	public Collection<? extends T> getPossibleSuggestions();

	
}
