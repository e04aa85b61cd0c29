/*
 * Models a single-age life-table cohort whose hazard is baseline deaths divided by baseline
 * mid-year population, capped at 1. Survival over the year is (2 - h) / (2 + h), and life years
 * average the entry and surviving populations. Deaths are hazard times life years.
 * simulateAgeCohort carries this cohort's survivors into the next age, whose baseline figures it
 * takes from another life-table cohort.
 */
package org.evlazo.dorteza.model.burden;

public class LifeTableAgeCohort implements AgeCohort{
	private int age; 
	private double entryPopulation;
	private double baseLineMidyearPopulation;
	private double baseLineNumberOfDeath;

	
	public LifeTableAgeCohort(int age, double baseLineMidyearPopulation, double baseLineNumberOfDeath) {
		this.age = age;
		//If mid year population and number of death is given, this can be used to calculate the hazard rate.
		this.baseLineMidyearPopulation = baseLineMidyearPopulation;
		this.baseLineNumberOfDeath = baseLineNumberOfDeath;
	}
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#getSurvivalPropability()
	 */
	@Override
	public double getSurvivalPropability() {
		// A hazard of 0 gives survival 1, and the capped hazard of 1 gives 1/3.
		return (2d - getHazardRate()) / (2d + getHazardRate());
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#getAge()
	 */
	@Override
	public int getAge() {
		return this.age;
	}
	
	public void setAge(int age) {
		this.age = age;
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#setEntryPopulation(double)
	 */
	@Override
	public void setEntryPopulation(double entryPopulation) {
		this.entryPopulation = entryPopulation;
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#getEntryPopulation()
	 */
	@Override
	public double getEntryPopulation() {
		return this.entryPopulation;
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#getYearsOfLife()
	 */
	@Override
	public double getYearsOfLife() {
		// This is the mean of entry and end-of-year population. For example, entry 1000 with
		// hazard 0.02 gives survival 1.98/2.02 ≈ 0.9802 and about 990.1 life years.
		return .5 * (getEntryPopulation() * getSurvivalPropability() + getEntryPopulation());
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#getHazardRate()
	 */
	@Override
	public double getHazardRate() {
		// Zero deaths short-circuit to 0 with no division. If deaths are nonzero but the
		// population is zero, the result is infinity, which the cap turns into 1.
		return baseLineNumberOfDeath == 0 ? 0 : Math.min(1, baseLineNumberOfDeath / baseLineMidyearPopulation);
	}
			
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#compareTo(org.evlazo.dorteza.model.burden.AgeCohort)
	 */
	@Override
	public int compareTo(AgeCohort other) {
		return Integer.compare(this.age, other.getAge());
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#simulateAgeCohort(org.evlazo.dorteza.model.burden.AgeCohort)
	 */
	@Override
	public AgeCohort simulateAgeCohort(AgeCohort nextCohort) {
		if(nextCohort instanceof LifeTableAgeCohort){
			// The new cohort is one year older than this one, but its baseline figures come from
			// nextCohort rather than from this cohort.
			LifeTableAgeCohort nextAgeCohort = new LifeTableAgeCohort(this.age + 1, 
					((LifeTableAgeCohort)nextCohort).getBaseLineMidyearPopulation(), 
					((LifeTableAgeCohort)nextCohort).getBaseLineNumberOfDeath());
			if (nextCohort.getHazardRate()!=nextAgeCohort.getHazardRate()){
				System.out.println("Error");
			}
			// Survivors of this year become the entry population of the next age; e.g. 1000
			// entering with survival 0.98 gives 980.
			nextAgeCohort.setEntryPopulation(this.getEntryPopulation() * this.getSurvivalPropability());
			return nextAgeCohort;

		}else{
			// Other AgeCohort implementations are rejected, because the baseline getters exist
			// only on this class.
			throw new RuntimeException("Unexpected AgeCohort Class.");
		}
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#copyAgeCohort()
	 */
	@Override
	public AgeCohort copyAgeCohort() {
		LifeTableAgeCohort cohortCopy = new LifeTableAgeCohort(this.getAge(), 
				this.baseLineMidyearPopulation, this.baseLineNumberOfDeath);
		// The entry population is set separately because the constructor doesn't take it.
		cohortCopy.setEntryPopulation(this.getEntryPopulation());
		return cohortCopy;
	}
	
	/* (non-Javadoc)
	 * @see org.evlazo.dorteza.model.burden.AgeCohort#factorOutRelativeRisk(double)
	 */
	@Override
	public void factorOutRelativeRisk(double relativeRisk){
		// A relative risk of 0 sets deaths, and so the hazard, to zero instead of dividing by
		// zero. Otherwise deaths are divided by the risk; e.g. 50 deaths with risk 1.25 become 40.
		if (relativeRisk == 0){
			this.setBaseLineNumberOfDeath(0);
		}else{
			double adjustedNumberOfDeath = this.baseLineNumberOfDeath / relativeRisk; 
			this.setBaseLineNumberOfDeath(adjustedNumberOfDeath);
		}
	}
	
	public double getBaseLineMidyearPopulation() {
		return baseLineMidyearPopulation;
	}
	
	public void setBaseLineMidyearPopulation(double baseLineMidyearPopulation) {
		this.baseLineMidyearPopulation = baseLineMidyearPopulation;
	}
	
	public double getBaseLineNumberOfDeath() {
		return baseLineNumberOfDeath;
	}
	
	public void setBaseLineNumberOfDeath(double baseLineNumberOfDeath) {
		this.baseLineNumberOfDeath = baseLineNumberOfDeath;
	}
	
	@Override
	public double getNumberOfDeaths(){
		// This is the modelled death count over the year, not the stored baseline count.
		return this.getHazardRate() * this.getYearsOfLife();
	}
}
