package org.evlazo.dorteza;

import java.io.IOException;

/**
 * Base class of a plugin manager, so the core code does not depend on the actual manager class of a plugin.
 */
public abstract class AbstractPluginManager {
	public static AbstractPluginManager instance;
	protected AbstractPluginConfig pluginConfig;
	 
	 /**
	  * ProjectManager calls this right after creating the plugin instance reflectively.
	  */
	 public abstract void initProjectData() throws IOException;
}
