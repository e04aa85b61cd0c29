/*
 * A JAXB root element that holds the map from help id to help text. load reads an XML file into an
 * instance, save writes it back formatted, and getHelpText substitutes a localized message for
 * unknown ids.
 */
package dorteZa.ui;

import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXB;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class HelpTexts {

	private Map<String, String> helpMap;

	public Map<String, String> getHelpMap() {
		return helpMap;
	}

	public void setHelpMap(Map<String, String> helpMap) {
		this.helpMap = helpMap;
	}

	/**
	 * Map.put replaces any earlier text for the id and returns it, or returns null for a new id.
	 */
	public String addHelpText(String helpId, String helpText) {
		return helpMap.put(helpId, helpText);
	}

	public String getHelpText(String helpId) {
		if (!helpMap.containsKey(helpId)) {
			// The localized message is formatted with the missing id as its argument, so the
			// output names that id.
			return MessageFormat.format(Messages.getString("HelpTexts.Strg.NoHelpTxt"), helpId);
		}
		
		return helpMap.get(helpId);
	}

	public void save(File f) throws JAXBException {
		// Missing parent directories are created first, so the marshaller can write the file.
		if (!f.getParentFile().exists()) {
			f.getParentFile().mkdirs();
		}
		
		Marshaller m = newJAXBContext().createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(this, f);
	}

	public static HelpTexts load(String filepath) {
		File f = new File(filepath);
		// Returns null instead of throwing when the path doesn't exist, can't be read or is a
		// directory.
		if (f == null || !f.exists() || !f.canRead() || f.isDirectory()) {
			return null;
		}
		
		return JAXB.unmarshal(f, HelpTexts.class);
	}
	
	/**
	 * A new context containing only HelpTexts is built on each save.
	 */
	private static JAXBContext newJAXBContext() throws JAXBException {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		classes.add(HelpTexts.class);
		
		return JAXBContext.newInstance(classes.toArray(new Class<?>[0]));
	}
}
