/*
 * STAND-IN for the AirQ+ economic module's manager. The real module is a plug-in jar made
 * elsewhere and not available here; this plain replacement only lets the program's loading path
 * (ProjectManager.setEconomicModuleEnabled) run. See README.md, "stubs/".
 */
package economic.config;

import org.evlazo.dorteza.AbstractPluginConfig;
import org.evlazo.dorteza.AbstractPluginManager;

public class EconomicModuleManager extends AbstractPluginManager {

	@Override
	public void initProjectData() {
		pluginConfig = new AbstractPluginConfig();
		instance = this;
	}
}
