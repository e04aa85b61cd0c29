/*
 * Plain labelled node used to group others: the root, the analysis type, location and time
 * perspective levels. It opens no config panel, and its icon is whatever was last given to
 * setGroupingIcon.
 */
package dorteZa.ui.mainPanel.analysisTree.nodes;

import dorteZa.ui.HelpTextManager;
import dorteZa.ui.mainPanel.ConfigPanelType;

import net.zenbevel.gui.components.controls.BasicIcon;

public class GroupingNode extends AbstractAnalysisTreeNode {

	private static final long serialVersionUID = 8077606830419867156L;
	private String name;
	/**
	 * Looked up under the WelcomeText key once for each node, when the node is built.
	 */
	private String welcomePanelText = HelpTextManager.getInstance().getHelpText("WelcomeText");
	private BasicIcon groupingIcon;

	public GroupingNode (String name) {
		super(); 
		this.name = name;
	}
	
	@Override
	public String getStringRepresentation() {
		return this.name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public BasicIcon getGroupingIcon() {
		return groupingIcon;
	}
	
	public void setGroupingIcon(BasicIcon groupingIcon) {
		this.groupingIcon = groupingIcon;
	}

	@Override
	public ConfigPanelType getConfigPanelType() {
		return ConfigPanelType.NONE;
	}
	
	@Override
	public BasicIcon getIcon () {
		// Null until setGroupingIcon is called, so a grouping node that never gets one, such as
		// the root, returns no icon.
		return groupingIcon;
	}
	
	public String getWelcomePanelText () {
		return welcomePanelText;
	}
	
	public void setWelcomePanelText (String text) {
		this.welcomePanelText = text;
	}

}
