/*
 * Reads a semicolon-separated table into a map keyed by each row's first column. Each row becomes
 * a YllToYldRatioDefaultValue that holds the row's number for every header name from the third
 * column onward. The lookup methods return null for an unknown country.
 */
package org.evlazo.dorteza.model.defaultValues.repos;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.evlazo.dorteza.i18n.Messages;
import org.evlazo.dorteza.model.entities.daly.YllToYldRatioDefaultValue;

public class YllToYldRatioRepository {
	/**
	 * Keyed by the first cell of each row, so a later row with the same key replaces an earlier
	 * one.
	 */
	private Map<String, YllToYldRatioDefaultValue> tableEntries = new HashMap<String, YllToYldRatioDefaultValue>();
	private final File file;

	public YllToYldRatioRepository(File defaultsFile) {
		this.file = defaultsFile;
		init();
	}

	@SuppressWarnings("resource")
	public void init() {

		Scanner scanner = null;
		try {
			scanner = new Scanner(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// An unopenable file leaves the map empty, and lookups then return null.
		if (scanner == null)
			return;

		scanner.useDelimiter(";"); //$NON-NLS-1$

		// The first two header cells are dropped. For the header "c;x;A;B", texts becomes [A, B].
		String[] header = scanner.nextLine().split(";"); //$NON-NLS-1$
		String[] texts = new String[header.length - 2];
		System.arraycopy(header, 2, texts, 0, header.length - 2);
		while (scanner.hasNextLine()) {

			// The limit of -1 keeps trailing empty cells, so a blank last cell gives "" and
			// becomes NaN instead of making the array too short. A row with fewer cells than the
			// header still runs past the array's end.
			String[] line = scanner.nextLine().split(";", -1); //$NON-NLS-1$
			YllToYldRatioDefaultValue lineValues = new YllToYldRatioDefaultValue();

			for (int i = 0; i < texts.length; i++) {
				try {
					// Column i of texts pairs with cell 2+i, so with texts [A, B] the row
					// "DE;x;0.5;" adds A=0.5 and B=NaN.
					lineValues.add(texts[i], Double.parseDouble(line[2 + i]));
				} catch (NumberFormatException nfe) {
					lineValues.add(texts[i], Double.NaN);
				}
			}

			tableEntries.put(line[0], lineValues);
		}

		scanner.close();
	}

	public Map<String, YllToYldRatioDefaultValue> getTableEntries() {
		return tableEntries;
	}
	
	/**
	 * Returns null when the country is absent; otherwise the result comes from the stored row's
	 * getRatioForHEP.
	 */
	public Double getDefaultValue(String country, String heathEndPointName) {
		return tableEntries.containsKey(country) ? tableEntries.get(country).getRatioForHEP(heathEndPointName) : null;
	}
	
	public Double getDefaultValueForTotalMortality(String country) {
		// The key text itself is passed here, not its Messages translation.
		return tableEntries.containsKey(country) ? tableEntries.get(country).getRatioForHEP("YllToYldRatioRepository.MortalityAllNaturalCauses") : null; //$NON-NLS-1$
	}
}
