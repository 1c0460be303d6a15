package telbeVia.model.augmentation;

import java.util.Set;

import telbeVia.augmentationStrategies.MarginChipStrategy;
import telbeVia.handlers.MetricFile;
import telbeVia.model.augmentation.other.MarginController;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeManager;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.mappings.Mapping;

/**
 * Shapes are displayed in the margins of code for quick determination of certain metrics.
 * Each instance of a margin chip can be instantiated at different horizontal
 * positions in the source editors margin.
 * Relevant information from this class can be accessed through the 
 * MarginController.getCurInstance method.
 *
 */
public class MarginAugmentation extends Augmentation{
	
	/**
	 * Defaults: left margin, rounded square pointing left.
	 */
	private boolean isleft = true;
	private MarginChipStrategy mStrat;
	private ShapeType sType = ShapeType.roundedsquare;
	private ShapeDirection sDir = ShapeDirection.left;

	public MarginAugmentation(){
		super();
	}
	public MarginAugmentation(String augName){
		super(augName);
	}
	
	/**
	 * Set the shape that this augmentation should be represented by
	 * @param sType
	 * @param sDir
	 */
	public void setShape(ShapeType sType, ShapeDirection sDir){
		this.sType = sType;
		this.sDir = sDir;
	}

	/**
	 * returns true if this margin should appear on the left
	 * of the source editor
	 * @return
	 */
	public boolean isLeft() {
		return isleft;
	}

	/**
	 * set whether this chip should appear on the left or the right margin of the source editor
	 * @param left
	 */
	public void setIsLeft(boolean left) {
		this.isleft = left;
	}
	
	public int getMarginPosition(){
		// The position comes from MarginController's current instance, not from a stored field.
		return MarginController.getCurInstance().getAugmentationPosition(this);
	}
	
	@Override
	public String getType(){
		return "Margin Augmentation";
	}

	@Override
	public void disable(){
		// Nulling the strategy lets a later update recreate it after disposal.
		if(mStrat != null)
			mStrat.dispose();
		mStrat = null;
	}
	
	@Override
	public void update(MetricFile mf, Mapping mm) {
		if(mStrat == null){
			mStrat = new MarginChipStrategy();
		}
		mStrat.update(mf,mm);
	}
	/**
	 * returns the number of augmentations present on this augmentation's side
	 * @return
	 */
	public int totChipsOnSide(){
		// Also delegated to MarginController's current instance.
		return MarginController.getCurInstance().numChipsOnSide(this);
	}
	
	/**
	 * returns the type of shape overlay this margin should display
	 * @return
	 */
	public ShapeType getShapeType(){
		return sType;
	}
	
	/**
	 * returns the scaled and positioned shape of this object
	 * @param lineHeight height in pixels of a line
	 * @return
	 */
	public Set<int[]> getShape(int lineHeight){
		// Scaling for the line height is done by ShapeManager from the current type and direction.
		return ShapeManager.getShape(lineHeight, sType, sDir);
	}



	public ShapeDirection getShapeDirection() {
		return sDir;
	}
}
