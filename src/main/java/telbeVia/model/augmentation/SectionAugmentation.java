package telbeVia.model.augmentation;

/**
 * Stays abstract. Subclasses must supply disable and update.
 */
public abstract class SectionAugmentation extends Augmentation {


	public SectionAugmentation(){
		super();
	}
	
	/**
	 * just sets the unique name for this augmentation
	 * @param augName
	 */
	public SectionAugmentation(String augName) {
		super(augName);
	}

	@Override
	public String getType(){
		return "Section Augmentation";
	}
}
