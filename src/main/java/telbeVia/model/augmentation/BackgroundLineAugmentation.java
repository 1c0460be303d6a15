package telbeVia.model.augmentation;

import telbeVia.augmentationStrategies.BgLineStrategy;
import telbeVia.handlers.MetricFile;
import telbeVia.model.mappings.Mapping;

/**
 * Draws through a BgLineStrategy that is created on first update and released by disable.
 */
public class BackgroundLineAugmentation extends Augmentation{

	/**
	 * basic constructor
	 */
	public BackgroundLineAugmentation(){
		super();
	}
	
	/**
	 * construct with a particular name
	 * @param augName
	 */
	public BackgroundLineAugmentation(String augName){
		super(augName);
	}
	

	/** The strategy used to update the augmentation **/
	private BgLineStrategy lnStrat;
	
	@Override
	public String getType(){
		return "Background Line Augmentation";
	}

	@Override
	public void disable(){
		// The field is nulled after dispose, so the next update builds a fresh strategy. A repeat
		// call does nothing.
		if(lnStrat != null)
			lnStrat.dispose();
		lnStrat = null;
	}
	
	@Override
	public void update(MetricFile mf, Mapping mm) {
		if(lnStrat == null)
			lnStrat = new BgLineStrategy();
		lnStrat.update(mf,mm);
	}
}
