/*
 * Builds a white side panel of four mutually exclusive radio buttons that choose how the analysis
 * tree is grouped. Each click creates a fresh grouping handler, fills it with every analysis from
 * the project manager, and then gives it to the tree passed to the constructor. Grouping by
 * analysis type is the preselected button and also the fallback for any event source other than
 * the three alternative buttons.
 */
package dorteZa.ui.mainPanel;

import dorteZa.ui.i18n.Messages;
import dorteZa.ui.mainPanel.analysisTree.AnalysisTree;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.AnalysisTypeGroupingHandler;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.LocationGroupingHandler;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.PollutantGroupingHandler;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.TimePerspectiveGroupingHandler;
import dorteZa.ui.mainPanel.analysisTree.treeStructure.TreeStructureHandler;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;

import net.zenbevel.gui.components.controls.BasicRadioButton;
import net.zenbevel.gui.components.structure.BasicSeparator;

import org.jdesktop.swingx.JXPanel;
import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.AirQAnalysis;

/**
 * {@link JPanel} allowing the user to group a {@link AnalysisTree} according to some criteria.
 * Several {@link BasicRadioButton}s define the grouping.
 * 
 */
public class GroupingAndFilterPanel extends JXPanel implements ActionListener {

	private static final long serialVersionUID = 882021151026501576L;

	/**
	 * Tree whose structure handler is replaced on every button click; it is set once in the
	 * constructor.
	 */
	private AnalysisTree effectedTree;
	
	private BasicRadioButton defaultRB;
	private BasicRadioButton pollutantRB;
	private BasicRadioButton locationRB;
	private BasicRadioButton timePerspectiveRB;

	
	public GroupingAndFilterPanel(AnalysisTree tree){
		this.effectedTree = tree;
		initComponents();
	}
	
	private void initComponents() {
		
		this.setBackground(Color.WHITE);

		// radio buttons to select the grouping
		
		defaultRB = new BasicRadioButton(Messages.getString("GroupingAndFilterPanel.RdBtn.AnalysisType"));
		defaultRB.setOpaque(false);
		// Only marks the button as selected, matching the analysis-type handler that
		// actionPerformed uses by default.
		defaultRB.setSelected(true);
		defaultRB.addActionListener(this);
		
		pollutantRB = new BasicRadioButton(Messages.getString("GroupingAndFilterPanel.RdBtn.Pollutant"));
		pollutantRB.setOpaque(false);
		pollutantRB.addActionListener(this);
		
		locationRB = new BasicRadioButton(Messages.getString("GroupingAndFilterPanel.RdBtn.Location"));
		locationRB.setOpaque(false);
		locationRB.addActionListener(this);
		
		timePerspectiveRB = new BasicRadioButton(Messages.getString("GroupingAndFilterPanel.RdBtn.TimePerspect"));
		timePerspectiveRB.setOpaque(false);
		timePerspectiveRB.addActionListener(this);

		// group the four radio buttons together
		ButtonGroup grp2 = new ButtonGroup();
		// Putting all four buttons in one group lets only one of them be selected at a time.
		grp2.add(defaultRB);
		grp2.add(pollutantRB);
		grp2.add(locationRB);
		grp2.add(timePerspectiveRB);

		
		// set form layout
		this.setLayout(new FormLayout(
				"5px,fill:pref:grow, 5px",
				"5px,fill:pref:grow, 5px,fill:pref:grow, 5px,fill:pref:grow, 5px,fill:pref:grow, 5px, fill:pref:grow, 5px"));
		
		// The separator spans all three columns of row 2, and the buttons sit in the middle column
		// on rows 4, 6, 8 and 10, with 5px gap rows between them.
		this.add(new BasicSeparator(Messages.getString("GroupingAndFilterPanel.Sep.AnalysGroup")), CC.xyw(1,2, 3));
		this.add(defaultRB, CC.xy(2,4));
		this.add(pollutantRB, CC.xy(2,6));
		this.add(locationRB, CC.xy(2,8));
		this.add(timePerspectiveRB, CC.xy(2,10));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// default grouping by analysis type
		TreeStructureHandler handler = new AnalysisTypeGroupingHandler();
		
		// pollutant radiobutton clicked
		if (e.getSource().equals(pollutantRB)) {
			// The handler starts as analysis-type grouping and is replaced only for these three
			// sources, so a click on defaultRB keeps the default.
			handler = new PollutantGroupingHandler();
		
			// location radiobutton clicked
		} else if (e.getSource().equals(locationRB)) {
			handler = new LocationGroupingHandler();
		
		} else if (e.getSource().equals(timePerspectiveRB)) {
			handler = new TimePerspectiveGroupingHandler();
		}
		
		// get main analysis
		List<AirQAnalysis> analysisList = ProjectManager.getInstance().getAirQAnalysisList();
		
		// insert tree nodes into jtree
		for (AirQAnalysis analysis : analysisList) {
			// A new handler is built and filled with every analysis on each click, so nothing
			// carries over from the previous grouping before the tree receives it.
			handler.addAnalysis(analysis);
		}
		
		// set tree structure handler
		effectedTree.setTreeStructureHander(handler);
		
	}

}
