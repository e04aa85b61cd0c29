/*
 * Base type for every node in the analysis tree: each node supplies its label text, the config
 * panel it opens and the icon to draw.
 */
package dorteZa.ui.mainPanel.analysisTree.nodes;

import dorteZa.ui.mainPanel.ConfigPanelType;

import javax.swing.tree.DefaultMutableTreeNode;

import net.zenbevel.gui.components.controls.BasicIcon;

public abstract class AbstractAnalysisTreeNode extends DefaultMutableTreeNode {
	
	private static final long serialVersionUID = 3124191178427293405L;

	public abstract String getStringRepresentation();
	
	public abstract ConfigPanelType getConfigPanelType ();
	
	public abstract BasicIcon getIcon ();
}
