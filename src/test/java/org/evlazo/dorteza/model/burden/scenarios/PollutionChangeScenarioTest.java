/*
 * Copying a life table evaluation whose pollution change was set to null must work, and the copy
 * must keep the null rather than a number.
 */
package org.evlazo.dorteza.model.burden.scenarios;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.evlazo.dorteza.model.burden.LifeTableEvaluation;
import org.junit.jupiter.api.Test;

class PollutionChangeScenarioTest {

	@Test
	void evaluationWithAClearedPollutionChangeCanBeCopied() {
		LifeTableEvaluation evaluation = new LifeTableEvaluation("LT");
		evaluation.getPollutionScenario().setPollutionChange(null);

		assertNull(evaluation.createCopyOfEvaluation().getPollutionScenario().getPollutionChange());
	}
}
