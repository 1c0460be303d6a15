/*
 * Draws a section background for a mapping by passing each update to a BgSectionStrategy that is
 * created on the first update; disable disposes that strategy and drops it, so a later update
 * builds a new one.
 */
package telbeVia.model.augmentation;

import telbeVia.augmentationStrategies.BgSectionStrategy;
import telbeVia.handlers.MetricFile;
import telbeVia.model.mappings.Mapping;

public class BackgroundSectionAugmentation extends SectionAugmentation{

	private BgSectionStrategy bgStrat;
	
	/**
	 * basic construct
	 */
	public BackgroundSectionAugmentation(){
		super();
	}
	
	/**
	 * construct with a particular name
	 * @param name
	 */
	public BackgroundSectionAugmentation(String name){
		super(name);
	}
		
	@Override
	public String getType(){
		return "Background Section Augmentation";
	}

	@Override
	public void disable(){
		if(bgStrat!= null)
			bgStrat.dispose();
		// When bgStrat is already null, disable skips dispose, so calling it twice does no extra
		// work.
		bgStrat = null;
	}
	
	@Override
	public void update(MetricFile mf, Mapping mm) {
		if(bgStrat == null)
			bgStrat = new BgSectionStrategy();
		bgStrat.update(mf,mm);
	}
}
