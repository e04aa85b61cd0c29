package org.evlazo.dorteza.model.defaultValues;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.evlazo.dorteza.model.AnalysisType;
import org.evlazo.dorteza.model.defaultValues.repos.BetaDefaultsRepository;
import org.evlazo.dorteza.model.defaultValues.repos.CarcinogenicDefaultRepository;
import org.evlazo.dorteza.model.defaultValues.repos.HouseholdRespository;
import org.evlazo.dorteza.model.entities.IncidenceUnit;
import org.evlazo.dorteza.model.entities.Pollutant;
import org.evlazo.dorteza.model.entities.PollutionCategory;
import org.evlazo.dorteza.model.entities.TimePerspective;
import org.evlazo.dorteza.model.entities.household.HouseHoldDefaultValue;
import org.evlazo.dorteza.model.impact.calculation.methods.CalculationMethod;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Representation of an XML file containing default values for all exposure-response functions and health endpoints.
 */
@XmlRootElement(name = "defaults")
public class FileDefaultValueLoader implements DefaultValueLoader {
	/**
	 * Root of the defaults XML file. Each list or repository below maps to one child element, and
	 * all start empty so a file without that element still loads.
	 */
	@XmlElement(name = "pollutants")
	private List<Pollutant> pollutants = new ArrayList<Pollutant>();
	@XmlElement(name = "householdDefaults")
	private HouseholdRespository householdDefaults = new HouseholdRespository();
	@XmlElement(name = "betaDefaults")
	private BetaDefaultsRepository betaDefaults = new BetaDefaultsRepository();
	@XmlElement(name = "ierDefaults")
	private List<IERDefaultValueFileRepresentation> ierDefaults = new ArrayList<IERDefaultValueFileRepresentation>();
	@XmlElement(name = "gemmDefault")
	private List<GEMMDefaultValue> gemmDefaults = new ArrayList<GEMMDefaultValue>();
	@XmlElement(name = "carcinogenicDefaults")
	private CarcinogenicDefaultRepository carcinogenicDefaults = new CarcinogenicDefaultRepository();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.evlazo.dorteza.model.defaultValues.DefaultValueLoader#loadPollutants()
	 */
	@Override
	public List<Pollutant> loadPollutants() {
		// Adds the endpoints to the Pollutant objects in this list and returns that same list.
		for (Pollutant pol : pollutants) {
			loadDefaultHealthEndPoints(pol);
		}
		return pollutants;
	}

	/*
	 * Loads the default health endpoints for a pollutant
	 */
	public void loadDefaultHealthEndPoints(Pollutant pol) {
		// Add default health endpoints for household pollution
		for (HouseHoldDefaultValue value : householdDefaults
				.getHouseholdDefaults()) {
			// Matching is by exact, case-sensitive equality of the pollutant name. An entry with a
			// null pollutant fails with a NullPointerException.
			if (value.getPollutant().equals(pol.getName())) {
				// One call per matching entry, each passing every household default for that
				// outcome. Several entries with the same outcome therefore repeat the same data.
				pol.addHealthEndPoint(
						value.getOutcome(),
						TimePerspective.LONGTERM,
						PollutionCategory.HOUSEHOLD,
						CalculationMethod.HOUSEHOLD,
						householdDefaults
								.getHouseholdDefaultsForOutcome(value
										.getOutcome()), true, false, false,
						false,
						AnalysisType.BURDEN_OF_DISEASE,
						IncidenceUnit.Per100KPopAtRisk);
			}
		}

		// Add default health endpoints for ambient air pollution
		for (BetaDefaultValue value : betaDefaults.getDefaults()) {
			if (value.getPollutant().equals(pol.getName())) {
				pol.addHealthEndPoint(value.getHealthendpoint(),
						value.getTimePerspective(), 
						PollutionCategory.AMBIENT,
						value.getMethod(),
						value.getRelativeRiskValue(),
						value.isValidForImpact(),
						value.isValidForLifetable(), 
						value.isValidForDaly(),
						value.isTotalMortality(),
						value.getAnalysisType(),
						value.getIncidenceUnit());
			}
		}

		// Add default health endpoints for carcinogenic pollutants
		for (CarcinogenicDefaultValue value : carcinogenicDefaults
				.getDefaults()) {
			if (value.getPollutant().equals(pol.getName())) {
				// The whole carcinogenic entry is passed as the default value, and all validity
				// flags are false.
				pol.addHealthEndPoint(CarcinogenicDefaultValue.CARCINOGENICDEFAULTHEP, 
						TimePerspective.LONGTERM, 
						PollutionCategory.CARCINOGENIC,
						CalculationMethod.CARCINOGENIC, 
						value, 
						false,
						false, 
						false, 
						false,
						AnalysisType.RISK_ANALYSIS,
						IncidenceUnit.Per100KPopAtRisk);
			}
		}

		
		// Add default health endpoints for ambient pollutants
		for (IERDefaultValueFileRepresentation value : ierDefaults) {
			if (value.getPollutant().equals(pol.getName())) {
				// Valid for impact is always true for IER entries. The table values come from the
				// entry's file each time this runs.
				pol.addHealthEndPoint(value.getHealthendpoint(),
						TimePerspective.LONGTERM, 
						PollutionCategory.AMBIENT,
						value.getMethod(), 
						value.getDefaultValueFromTable(),
						true,
						value.isValidForLifetable(), 
						value.isValidForDaly(),
						value.isTotalMortality(),
						value.getAnalysisType(),
						IncidenceUnit.Per100KPopAtRisk);
			}
		}

		// Add default health endpoints for ambient pollutants
		for (GEMMDefaultValue value : gemmDefaults) {
			if (value.getPollutant().equals(pol.getName())) {
				// The GEMM entry itself serves as the default value.
				pol.addHealthEndPoint(value.getHealthendpoint(),
						TimePerspective.LONGTERM,
						PollutionCategory.AMBIENT, 
						value.getMethod(), 
						value,
						true,
						value.isValidForLifetable(),
						value.isValidForDaly(),
						value.isTotalMortality(),
						value.getAnalysisType(),
						IncidenceUnit.Per100KPopAtRisk);
			}
		}
	}

	// / <summary>
	// / Creates a JAXBContext for (de)serialization of a
	// FileDefaultValueLoader
	// / </summary>
	// / <returns>JAXBContext to (de)serialize a FileDefaultValueLoader</returns>
	public static JAXBContext newJAXBContext() throws JAXBException {
		// The repository classes are listed explicitly so the marshaller knows them when writing
		// the file.
		List<Class<?>> classes = new ArrayList<Class<?>>();
		classes.add(FileDefaultValueLoader.class);
		classes.add(HouseholdRespository.class);
		classes.add(BetaDefaultsRepository.class);
		classes.add(CarcinogenicDefaultRepository.class);
		JAXBContext result = JAXBContext.newInstance(classes
				.toArray(new Class[0]));
		return result;
	}

	// / <summary>
	// / Creates the default file
	// / </summary>
	// / <param name="defaultsFile">The file to be created</param>
	public void create(File defaultsFile) throws JAXBException {
		// A file with no parent path gets no directories created. The result of mkdirs is not
		// checked, so a failure shows up only when marshalling.
		File parent = defaultsFile.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();

		}
		Marshaller m = newJAXBContext().createMarshaller();
		m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
		m.marshal(this, defaultsFile);
	}

	// / <summary>
	// / Loads a default file from disk.
	// / </summary>
	// / <param name="defaultsFile">Path to the file.</param>
	// / <returns>The deserialized file</returns>
	public static DefaultValueLoader load(File defaultsFile) {
		// Returns null, not an exception, when the file is null, missing, unreadable or a
		// directory.
		if ((defaultsFile == null) || (!defaultsFile.exists())
				|| (!defaultsFile.canRead())) {
			return null;
		}
		if (defaultsFile.isDirectory()) {
			return null;
		}
		FileDefaultValueLoader result;
		try {
			// Parse without resolving external entities
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Needed so JAXB sees element namespaces as it expects.
			parserFactory.setNamespaceAware(true);
			parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			XMLReader reader = parserFactory.newSAXParser().getXMLReader();
			// Handing the parser a file URI lets relative references in the document resolve
			// against the file's location.
			SAXSource source = new SAXSource(reader, new InputSource(defaultsFile.toURI().toString()));
			Unmarshaller unmarshaller = JAXBContext.newInstance(FileDefaultValueLoader.class).createUnmarshaller();
			result = unmarshaller.unmarshal(source, FileDefaultValueLoader.class).getValue();
		} catch (JAXBException | ParserConfigurationException | SAXException e) {
			// Wraps every parse or binding failure in the unchecked DataBindingException, so
			// callers do not have to declare it.
			throw new DataBindingException(e);
		}
		return result;
	}

	/**
	 * @return the list of pollutants inside the default file
	 */
	public List<Pollutant> getPollutants() {
		return pollutants;
	}

	/**
	 * @return the default table for household air pollution
	 */
	public HouseholdRespository getHouseholdDefaults() {
		return householdDefaults;
	}

	/**
	 * @return the default table for ambient air pollution
	 */
	public BetaDefaultsRepository getBetaDefaults() {
		return betaDefaults;
	}

	/**
	 * @return the list of definitions holding the extract parameters of the local ier files
	 */
	public List<IERDefaultValueFileRepresentation> getIerDefaults() {
		return ierDefaults;
	}

	/**
	 * @return the default table for carcinogenic pollutants
	 */
	public CarcinogenicDefaultRepository getCarcinogenocDefaults() {
		return carcinogenicDefaults;
	}

}
