/*
 * Writes a small semicolon-separated ratio file and reads it with YllToYldRatioRepository. Values
 * are looked up by country and by the raw column header. The total-mortality column has its own
 * lookup. A null or unknown country gives null instead of an exception.
 */
package org.evlazo.dorteza.model.burden.daly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.evlazo.dorteza.model.defaultValues.repos.YllToYldRatioRepository;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YllToYldRatioRepositoryTest {

	@Test
	void ratiosByRawKeyAndNoneForAnUnknownCountry(@TempDir Path dir) throws Exception {
		File file = dir.resolve("ratios.csv").toFile();
		// The headers are message keys used as lookup keys unchanged. The first two columns are
		// country name and code.
		Files.write(file.toPath(), ("Country;Code;HealthEndPoint.MortIncLC30Plus;YllToYldRatioRepository.MortalityAllNaturalCauses\n"
				+ "Austria;AUT;0.02;0.12\n").getBytes("UTF-8"));

		YllToYldRatioRepository repository = new YllToYldRatioRepository(file);

		assertEquals(0.02, repository.getDefaultValue("Austria", "HealthEndPoint.MortIncLC30Plus"));
		assertEquals(0.12, repository.getDefaultValueForTotalMortality("Austria"));
		assertNull(repository.getDefaultValue(null, "HealthEndPoint.MortIncLC30Plus"));
		assertNull(repository.getDefaultValueForTotalMortality("Elsewhere"));
	}
}
