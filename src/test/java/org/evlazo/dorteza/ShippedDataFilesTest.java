/*
 * Reads the data files under resources/ the way the program does and checks that they fit the
 * model. Loading the defaults must log no flag conflict. Each listed analysis kind must find
 * health end points. Every IER table must give a relative risk of exactly 1 at its cut off and be
 * capped at its maximum. The ratio file must cover every DALY cause for every country. The config
 * must start in English and convert only between pollutants named in the defaults.
 */
package org.evlazo.dorteza;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.EvaluationType;
import org.evlazo.dorteza.model.defaultValues.FileDefaultValueLoader;
import org.evlazo.dorteza.model.defaultValues.repos.YllToYldRatioRepository;
import org.evlazo.dorteza.model.entities.HealthEndPoint;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.ier.IERDefaultValue;
import org.evlazo.dorteza.model.impact.calculation.ImpactCalculator;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationConfigurationIER;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod.CalculationMethodGroup;
import org.junit.jupiter.api.Test;

/**
 * The files under resources/ as the program reads them (working directory = repository root).
 */
class ShippedDataFilesTest {

	/**
	 * Reads the defaults file anew on every call, so each test, and each loop pass that calls it,
	 * gets fresh objects. DEFAULTSFILEPATH is resolved against the working directory.
	 */
	private static List<Pollutant> pollutants() {
		return FileDefaultValueLoader.load(new File(DorteZaConfig.DEFAULTSFILEPATH)).loadPollutants();
	}

	@Test
	void entriesOfOneHealthEndPointAgreeOnItsFlags() {
		// A one-element array lets the anonymous handler store a record while the variable stays
		// effectively final. Only the last record that reaches the handler is kept.
		LogRecord[] conflict = new LogRecord[1];
		Handler handler = new Handler() {
			public void publish(LogRecord record) { conflict[0] = record; }
			public void flush() {}
			public void close() {}
		};
		// Any record that reaches this handler on the "DefaultValues" logger while the defaults
		// load counts as a conflict.
		Logger logger = Logger.getLogger("DefaultValues");
		logger.addHandler(handler);
		pollutants();
		logger.removeHandler(handler);
		// The message is a supplier, so conflict[0] is only read when the assertion fails and
		// therefore is not null.
		assertNull(conflict[0], () -> conflict[0].getMessage());
	}

	@Test
	void everyAnalysisKindFindsPollutantsAndHealthEndPoints() {
		List<Pollutant> pollutants = pollutants();
		// Each row holds analysis type, pollution category, time perspective and evaluation type.
		// The call below passes them in the order 1, 2, 3, 0, which is the parameter order of
		// determineValidHealthendpoints.
		Object[][] kinds = {
				{ AnalysisType.IMPACT_ASSESSMENT, PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.IMPACT },
				{ AnalysisType.IMPACT_ASSESSMENT, PollutionCategory.AMBIENT, TimePerspective.SHORTTERM, EvaluationType.IMPACT },
				{ AnalysisType.BURDEN_OF_DISEASE, PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.BURDEN },
				{ AnalysisType.BURDEN_OF_DISEASE, PollutionCategory.HOUSEHOLD, TimePerspective.LONGTERM, EvaluationType.BURDEN },
				{ AnalysisType.RISK_ANALYSIS, PollutionCategory.CARCINOGENIC, TimePerspective.LONGTERM, EvaluationType.CARCINOGENIC },
				{ AnalysisType.IMPACT_ASSESSMENT, PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.LIFETABLE },
				{ AnalysisType.IMPACT_ASSESSMENT, PollutionCategory.AMBIENT, TimePerspective.LONGTERM, EvaluationType.DALY } };
		for (Object[] kind : kinds) {
			List<HealthEndPoint> heps = pollutants.stream()
					.flatMap(p -> p.determineValidHealthendpoints((PollutionCategory) kind[1], (TimePerspective) kind[2],
							(EvaluationType) kind[3], (AnalysisType) kind[0]).stream())
					.collect(Collectors.toList());
			assertFalse(heps.isEmpty(), Arrays.toString(kind));
			// A DALY analysis also needs the total mortality end point among its candidates.
			if (kind[3] == EvaluationType.DALY) {
				assertTrue(heps.stream().anyMatch(HealthEndPoint::isTotalMortality));
			}
		}
	}

	@Test
	void ierTablesGiveNoRiskAtTheCutOffAndAreCappedAtTheirMaximum() {
		for (Pollutant pollutant : pollutants()) {
			for (HealthEndPoint hep : pollutant.getHealthEndPoints()) {
				for (CalculationMethod method : hep.getValidCalculationMethods()) {
					// Only IER lookup methods are checked. For them the default value is expected
					// to be an IERDefaultValue, and the cast fails otherwise.
					if (!method.isInGroup(CalculationMethodGroup.IER_LOOKUP)) {
						continue;
					}
					IERDefaultValue table = (IERDefaultValue) hep.getDefaultValueForMethod(method);
					assertFalse(table.getAgeGroups().isEmpty(), hep.getName());
					for (String ageGroup : table.getAgeGroups()) {
						CalculationConfigurationIER config = new CalculationConfigurationIER();
						config.setCalculationMethod(method);
						config.setHealthEndPoint(hep);
						config.setAgeGroup(ageGroup);
						double atMax = ImpactCalculator.calculateRelativeRisk(config, table.getMaxConcentration(ageGroup)).getValue();
						// Exactly 1.0 at the cut off means no added risk at that concentration.
						assertEquals(1.0, ImpactCalculator.calculateRelativeRisk(config, table.getCutOff()).getValue());
						assertTrue(atMax > 1.0);
						// 1000 is expected to lie above every tabulated maximum, so the result
						// must equal the capped value exactly.
						assertEquals(atMax, ImpactCalculator.calculateRelativeRisk(config, 1000).getValue());
					}
				}
			}
		}
	}

	@Test
	void ratioFileCoversEveryDalyCauseOfTheDefaults() {
		YllToYldRatioRepository ratios = new YllToYldRatioRepository(new File(DorteZaConfig.YLLTOYLDRATIOFILEPATH));
		assertFalse(ratios.getTableEntries().isEmpty());
		// Every country row of the ratio table is checked against every end point that allows
		// DALY. Total mortality uses its own lookup instead of the end point name.
		for (String country : ratios.getTableEntries().keySet()) {
			for (Pollutant pollutant : pollutants()) {
				for (HealthEndPoint hep : pollutant.getHealthEndPoints()) {
					if (hep.isAvailableForDaly()) {
						assertNotNull(hep.isTotalMortality() ? ratios.getDefaultValueForTotalMortality(country)
								: ratios.getDefaultValue(country, hep.getName()), country + " " + hep.getName());
					}
				}
			}
		}
	}

	@Test
	void configStartsInEnglishAndConvertsBetweenPollutantsOfTheDefaults() {
		// The config is read from the working directory. Exactly two conversions are expected, and
		// both ends of each must be pollutant names loaded from the defaults.
		DorteZaConfig config = DorteZaConfig.load();
		Set<String> names = pollutants().stream().map(Pollutant::getName).collect(Collectors.toSet());

		assertEquals(Locale.ENGLISH, config.getStartLocale());
		assertEquals(2, config.getConversionList().size());
		for (Conversion conversion : config.getConversionList()) {
			assertTrue(names.contains(conversion.getPollutantFrom()), conversion.getPollutantFrom());
			assertTrue(names.contains(conversion.getPollutantTo()), conversion.getPollutantTo());
		}
	}
}
