/*
 * Builds a results panel that shows, as years and months, life expectancy at birth and at age 65
 * with and without air pollution, the difference between them, the average loss of life expectancy
 * from age 30, and the premature deaths in the first year with their bounds. Construction creates
 * all value labels with zero text and leaves the panel hidden, so callers must call
 * setVisibility(true) to show it. setResults first resets every label and then fills them from a
 * LifeTableResult. The premature deaths figure does not come from that result but from a value
 * stored earlier through setPrematureDeathsFirstYear, so that setter should run before setResults.
 */
package dorteZa.ui.burdenOfDisease;

import dorteZa.ui.components.GlobalFontSettings;
import dorteZa.ui.i18n.MessageFormat;
import dorteZa.ui.i18n.Messages;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.net.URL;
import java.text.NumberFormat;

import javax.swing.JPanel;

import net.zenbevel.gui.components.controls.BasicLabel;
import net.zenbevel.gui.components.controls.LabelWithToolTip;

import org.evlazo.dorteza.ProjectManager;
import org.evlazo.dorteza.model.burden.calculation.LifeTableResult;
import org.evlazo.dorteza.model.helpers.AirQNumberFormats;
import org.evlazo.dorteza.model.helpers.Confidence;
import org.evlazo.dorteza.model.helpers.ConfidenceValue;

/**
 * Reusable Panel for displaying life table results.
 */
public class BasicLifeTableResultsPanel extends JPanel {
	
	private static final long serialVersionUID = 5599992878768980846L;

	/**
	 * Value labels that setResults overwrites; the plain text labels beside them are created
	 * locally and never change.
	 */
	private BasicLabel lifeExpectancyBirth;
	private BasicLabel lifeExpectancy0PolutionBirth;
	private BasicLabel lifeExpectancyDifferenceBirth;
	private BasicLabel lifeExpectancy65;
	private BasicLabel lifeExpectancy0Polution65;
	private BasicLabel lifeExpectancyDifference65;
	private BasicLabel averageLossAttributable;
	private BasicLabel prematureDeaths;
	/**
	 * Starts at zero for the value and both bounds, so setResults shows zeros for premature deaths
	 * until the setter stores a real value.
	 */
	private ConfidenceValue prematureDeathsFirstYear = new ConfidenceValue(0.0, 0.0, 0.0);

	/**
	 * The %s placeholder receives the lowercased current locale, which picks one tooltip image per
	 * language.
	 */
	private String TOOLTIP_IMAGE_LOC = "img/average_loss_of_life_expectancy_%s.png";
	
	/**
	 * Static formats are built once, when the class loads, and are shared by every instance: one
	 * decimal for values, none for the bounds of premature deaths.
	 */
	private static NumberFormat NR_FORMAT_1_DIGIT = AirQNumberFormats.getInstance().getGlobalNumberFormat(1, true);
	private static NumberFormat NR_FORMAT_0_DIGITS = AirQNumberFormats.getInstance().getGlobalNumberFormat(0, true);
	
	public BasicLifeTableResultsPanel() {
		initComponents();
	}

	/**
	 * Initializing all components.
	 */
	private void initComponents() {
		// The two outer spacer columns grow by 0.2 each and the two content columns by 0.3 each,
		// which keeps the content centred with margins. The single 0px row serves as a trailing
		// anchor for the rows inserted below.
		FormLayout layout = new FormLayout("5px:grow(0.2), fill:pref:grow(0.3), fill:pref:grow(0.3), 5px:grow(0.2)",
				"0px");
		this.setLayout(layout);

		// Inserting at getRowCount() places the new row just before the trailing 0px row, so
		// getRowCount() - 1 is the new row. For example, the count goes from 1 to 2, so the
		// component goes into row 1, and the 0px row moves to row 2.
		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		this.add(lifeExpectancyAtBirthPanel(), CC.xy(2, layout.getRowCount() - 1));
		this.add(lifeExpectancyAt65(), CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("fill:pref"));
		// This row spans both content columns (xyw width 2) and sits under the two life expectancy
		// blocks.
		this.add(averageLossOfLEPanel(), CC.xyw(2, layout.getRowCount() - 1, 2));
		
		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		setVisibility(false);
	}
	
	private JPanel lifeExpectancyAtBirthPanel() {
		// Columns give a 10px indent, a caption, a 10px gap, the value, and a growing filler. The
		// odd rows 1, 3, 5 and 7 hold the title and three caption/value pairs, and the even rows
		// are 5px gaps.
		FormLayout layout = new FormLayout("fill:10px, pref, 10px, pref, fill:pref:grow",
				"pref, 5px, pref, 5px, pref, 5px, pref, 5px");
		JPanel ret = new JPanel(layout);
		

		lifeExpectancyBirth = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancy0PolutionBirth = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancyDifferenceBirth = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));

		
		BasicLabel LifeExpectancyLabel = new BasicLabel(
				Messages.getString("LifeTableSimulationTab.Results.LifeExpectancyAtBirth") + ":");
		LifeExpectancyLabel.setFont(GlobalFontSettings.f_fett12);
		// The bold title spans all five columns, so it starts left of the indented captions.
		ret.add(LifeExpectancyLabel, CC.xyw(1, 1, 5));
		
		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.WithAirPollution") + ":"), CC.xy(2, 3));
		ret.add(lifeExpectancyBirth, CC.xy(4, 3));

		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.WithoutAirPollution") + ":"), CC.xy(2, 5));
		ret.add(lifeExpectancy0PolutionBirth, CC.xy(4, 5));

		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.Difference") + ":"), CC.xy(2, 7));
		ret.add(lifeExpectancyDifferenceBirth, CC.xy(4, 7));
		
		return ret;
	}

	private JPanel lifeExpectancyAt65() {
		FormLayout layout = new FormLayout("fill:10px, pref, 10px, pref, fill:pref:grow",
				"pref, 5px, pref, 5px, pref, 5px, pref, 5px");
		JPanel ret = new JPanel(layout);

		lifeExpectancy65 = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancy0Polution65 = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancyDifference65 = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));

		BasicLabel LifeExpectancyLabel = new BasicLabel(
				Messages.getString("LifeTableSimulationTab.Results.LifeExpectancyFor65") + ":");
		LifeExpectancyLabel.setFont(GlobalFontSettings.f_fett12);
		ret.add(LifeExpectancyLabel, CC.xyw(1, 1, 5));
		
		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.WithAirPollution") + ":"), CC.xy(2, 3));
		ret.add(lifeExpectancy65, CC.xy(4, 3));

		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.WithoutAirPollution") + ":"), CC.xy(2, 5));
		ret.add(lifeExpectancy0Polution65, CC.xy(4, 5));

		ret.add(new BasicLabel(Messages.getString("LifeTableSimulationTab.Results.Difference") + ":"), CC.xy(2, 7));
		ret.add(lifeExpectancyDifference65, CC.xy(4, 7));
		
		return ret;
	}

	/**
	 * Rows are added one at a time with the same trailing-0px-row insertion pattern used in
	 * initComponents.
	 */
	private JPanel averageLossOfLEPanel() {
		FormLayout layout = new FormLayout("fill:pref, 10px, pref, 0px:grow", "0px");
		JPanel ret = new JPanel(layout);

		averageLossAttributable = new BasicLabel(
				MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		prematureDeaths = new BasicLabel("0.0");

		// The leading slash makes getResource look the image up from the classpath root. For a
		// locale whose toString() is "de_DE", the path is
		// "/img/average_loss_of_life_expectancy_de_de.png".
		String imagePath = String.format("/" + TOOLTIP_IMAGE_LOC,  ProjectManager.getInstance().getCurrentLocale().toString().toLowerCase());
		URL url = this.getClass().getResource(imagePath);

		// The image URL is embedded in an HTML fragment that the label shows as its tooltip, with
		// the image scaled to 90 pixels high.
		String htmlString = "<html><img src='"
				+ url
				+ "' height=\"90\"></html>";
		LabelWithToolTip averageLossLabel = new LabelWithToolTip(
				Messages.getString("LifeTableSimulationTab.Results.AverageLossOfLE30") + ":", htmlString, true);
		BasicLabel prematureDeathsLabel = new BasicLabel(
				Messages.getString("LifeTableSimulationTab.Results.PrematureDeaths"));
		prematureDeathsLabel.setFont(GlobalFontSettings.f_fett12);

		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		ret.add(averageLossLabel, CC.xy(1, layout.getRowCount() - 1));
		ret.add(averageLossAttributable, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("pref"));
		ret.add(prematureDeathsLabel, CC.xy(1, layout.getRowCount() - 1));
		ret.add(prematureDeaths, CC.xy(3, layout.getRowCount() - 1));

		layout.insertRow(layout.getRowCount(), RowSpec.decode("5px"));
		
		return ret;
	}

	/**
	 * Puts every label back to the zero text it had after construction, with the same years/months
	 * message pattern.
	 */
	public void resetBasicResults() {
		lifeExpectancyBirth.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancy0PolutionBirth
				.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancyDifferenceBirth
				.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancy65.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancy0Polution65.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		lifeExpectancyDifference65
				.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		averageLossAttributable.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"), "0.0", "0.0"));
		prematureDeaths.setText("0.0");
	}

	/**
	 * Resetting first means a null result leaves all labels at zero instead of keeping the numbers
	 * from an earlier result.
	 */
	public void setResults(LifeTableResult result) {
		resetBasicResults();
		if (result == null) {
			return;
		}

		// The value from getExpectedLifeRemaining at age 0 is life expectancy at birth. Each value
		// is shown twice through the Helper.YearsToMonths pattern, as years and as years * 12. For
		// example, 80.4 years is passed as 80.4 and 964.8.
		double leab = result.getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(0);

		lifeExpectancyBirth.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(leab), NR_FORMAT_1_DIGIT.format(leab * 12)));

		double leab0Pol = result.getLtWithoutPollution().getValue().getExpectedLifeRemaining(0);
		lifeExpectancy0PolutionBirth.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(leab0Pol), NR_FORMAT_1_DIGIT.format(leab0Pol * 12)));

		// The difference rows come from getLossOfLifeExpectancyForAge at MEAN confidence and are
		// not computed by subtracting the two values above.
		double leabDiff = result.getLossOfLifeExpectancyForAge(0, Confidence.MEAN);
		lifeExpectancyDifferenceBirth.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(leabDiff), NR_FORMAT_1_DIGIT.format(leabDiff * 12)));

		double lea65 = result.getLtInPresenceOfPollution().getValue().getExpectedLifeRemaining(65);
		lifeExpectancy65.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(lea65), NR_FORMAT_1_DIGIT.format(lea65 * 12)));

		double lea650Pol = result.getLtWithoutPollution().getValue().getExpectedLifeRemaining(65);
		lifeExpectancy0Polution65.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(lea650Pol), NR_FORMAT_1_DIGIT.format(lea650Pol * 12)));

		double lea65Diff = result.getLossOfLifeExpectancyForAge(65, Confidence.MEAN);
		lifeExpectancyDifference65.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
				NR_FORMAT_1_DIGIT.format(lea65Diff), NR_FORMAT_1_DIGIT.format(lea65Diff * 12)));

		// Averages attributable years of life lost over the age range from 30 up to the result's
		// maximum age, at MEAN confidence.
		double naverageLossAtt = result.getAverageYOLLAttributableDeaths(30, result.getMaxAge(), Confidence.MEAN);
		averageLossAttributable
				.setText(MessageFormat.format(Messages.getString("Helper.YearsToMonths"),
						NR_FORMAT_1_DIGIT.format(naverageLossAtt), NR_FORMAT_1_DIGIT.format(naverageLossAtt * 12)));
		// Built from the stored prematureDeathsFirstYear, not from result. The text reads "value
		// (low - high)", with one decimal for the value and none for the bounds; for example,
		// 12.34, 8.6 and 15.2 become roughly "12.3 (9 - 15)" under the formats' rounding.
		prematureDeaths.setText(NR_FORMAT_1_DIGIT.format(prematureDeathsFirstYear.getValue()) + " ("
				+ NR_FORMAT_0_DIGITS.format(prematureDeathsFirstYear.getConfidenceLow()) + " - "
				+ NR_FORMAT_0_DIGITS.format(prematureDeathsFirstYear.getConfidenceHigh()) + ")");
	}

	public void setVisibility(boolean visible) {
		this.setVisible(visible);
	}

	/**
	 * Only stores the value; the label changes on the next setResults call.
	 */
	public void setPrematureDeathsFirstYear(ConfidenceValue prematureDeathsFirstYear) {
		this.prematureDeathsFirstYear = prematureDeathsFirstYear;
	}
}
