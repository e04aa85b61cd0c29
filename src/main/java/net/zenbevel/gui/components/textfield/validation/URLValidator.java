/*
 * Validates text as a URL: the input must parse as a URI, convert to a URL and use a protocol from
 * a configurable set, by default http and https, and on success the parsed URI is returned.
 */
package net.zenbevel.gui.components.textfield.validation;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class URLValidator extends AbstractValidator<URI> {
	
	private Collection<String> protocols;
	
	/**
	 * Shares the other validator's protocol collection rather than copying it.
	 */
	public URLValidator(URLValidator v) {
		super(v);
		this.protocols = v.protocols;
	}
	
	public URLValidator(AbstractValidator<URI> v) {
		super(v);
		protocols = new HashSet<>();
		protocols.add("http");
		protocols.add("https");
	}
	
	public URLValidator() {
		protocols = new HashSet<>();
		protocols.add("http");
		protocols.add("https");
	}
	
	@Override
	public ParseResult<URI> parseInput(String input) {
		URI uri;
		try {
			uri = new URI(input);
		} catch (URISyntaxException e) {
			return new ParseResult<>(null, ParseState.INVALID);
		}
		URL url;
		try {
			// Relative input such as example.com throws IllegalArgumentException, and a scheme
			// with no URL handler throws MalformedURLException; both yield INVALID, not
			// WRONG_PROTOCOL.
			url = uri.toURL();
		} catch (MalformedURLException e) {
			return new ParseResult<>(null, ParseState.INVALID);
		} catch (IllegalArgumentException e) {
			return new ParseResult<>(null, ParseState.INVALID);
		}
		
		if (!protocols.contains(url.getProtocol())) {
			return new ParseResult<>(null, ParseState.WRONG_PROTOCOL);
		}
		return new ParseResult<>(uri, ParseState.VALID);
	}
	
	public void setProtocols(Collection<String> protocols) {
		this.protocols = protocols;
	}
	
	public void setProtocols(String... protocols) {
		this.protocols = new HashSet<>(Arrays.asList(protocols));
	}

}
