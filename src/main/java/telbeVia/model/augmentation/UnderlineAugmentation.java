package telbeVia.model.augmentation;

import telbeVia.augmentationStrategies.UnderlineStrategy;
import telbeVia.handlers.MetricFile;
import telbeVia.model.augmentation.other.UnderlineType;
import telbeVia.model.mappings.Mapping;

public class UnderlineAugmentation extends SectionAugmentation{


	/**
	 * Null until setUnderlineType is called.
	 */
	private UnderlineType uType;
	private UnderlineStrategy uStrat;

	public UnderlineAugmentation(){
		super();
	}
	
	public UnderlineAugmentation(String name){
		super(name);
	}

	@Override
	public String getType(){
		return "Underline Augmentation";
	}

	/**
	 * sets the style of underline this particular augmentation should generate
	 * @param uType
	 */
	public void setUnderlineType(UnderlineType uType){
		this.uType = uType;
	}

	/**
	 * returns what kind of underline this augmentation will produce
	 * @return
	 */
	public UnderlineType getUnderlineType() {
		return uType;
	}

	
	@Override
	public void update(MetricFile mf, Mapping mm) {
		if(uStrat == null)
			uStrat = new UnderlineStrategy();
		
		// The strategy is created on first use and reused until disable.
		uStrat.update(mf,mm);
	}

	@Override
	public void disable() {
		if(uStrat != null)
			uStrat.dispose();
		// Cleared after disposal so the next update creates a new strategy.
		uStrat = null;
	}
}
