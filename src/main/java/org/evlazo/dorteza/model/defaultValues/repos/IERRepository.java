/*
 * Loads a semicolon-separated table from a file path into IERTableEntry objects as soon as the
 * repository is constructed. getEntriesByOutcome then filters those entries by health endpoint
 * name, ignoring case. If the file cannot be opened, the list simply stays empty.
 */
package org.evlazo.dorteza.model.defaultValues.repos;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.evlazo.dorteza.model.entities.ier.IERTableEntry;

public class IERRepository {
	private List<IERTableEntry> tableEntries;
	private final String filename;

	/**
	 * Construction does the file reading, so the entries are available as soon as the constructor
	 * returns.
	 */
	public IERRepository(final String filename) {
		tableEntries = new ArrayList<IERTableEntry>();
		this.filename = filename;

		init();
	}

	public List<IERTableEntry> getIERTableEntries() {
		return tableEntries;
	}

	public List<IERTableEntry> getEntriesByOutcome(String outcome) {
		List<IERTableEntry> standards = new ArrayList<IERTableEntry>();
		for (IERTableEntry standard : tableEntries) {
			// Both sides are lower-cased so the match ignores case. A null outcome throws a
			// NullPointerException.
			if (standard.healthEndpointName.toLowerCase().equals(outcome.toLowerCase())) {
				standards.add(standard);
			}
		}

		return standards;
	}

	/**
	 * The method is public, and each extra call appends the whole file again to the same list.
	 */
	@SuppressWarnings("resource")
	public void init() {

		Scanner scanner = null;
		try {
			scanner = new Scanner(new File(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// A missing file only prints a stack trace, and the repository keeps an empty list.
		if (scanner == null)
			return;

		scanner.useDelimiter(";"); //$NON-NLS-1$
		// The header row is skipped. nextLine reads whole lines regardless of the delimiter, so
		// columns come from the split below.
		scanner.nextLine(); // skip first line
		while (scanner.hasNextLine()) {
			IERTableEntry entry = new IERTableEntry();

			String cols[] = scanner.nextLine().split(";"); //$NON-NLS-1$

			entry.healthEndpointName = cols[0];
			entry.ageGroup = cols[1];
			// Columns 3 to 6 are never read. A non-numeric cell throws and stops loading, but the
			// rows added before it stay in the list.
			entry.concentration = Integer.parseInt(cols[2]);

			entry.value.setValue(Double.parseDouble(cols[7]));
			entry.value.setConfidenceLow(Double.parseDouble(cols[8]));
			entry.value.setConfidenceHigh(Double.parseDouble(cols[9]));

			tableEntries.add(entry);
		}

		scanner.close();
	}
}
