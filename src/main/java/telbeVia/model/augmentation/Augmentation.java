package telbeVia.model.augmentation;

import java.util.ArrayList;
import java.util.List;

import telbeVia.colorManagers.ContinuousListColorManager;
import telbeVia.colorManagers.DiscreteListColorManager;
import telbeVia.colorManagers.IColorManager;
import telbeVia.colorManagers.OneColorManager;
import telbeVia.colorManagers.TwoColorManager;
import telbeVia.handlers.MetricFile;
import telbeVia.model.IEditable;
import telbeVia.model.INameable;
import telbeVia.model.ITyped;
import telbeVia.model.mappings.Mapping;

import org.eclipse.swt.graphics.Color;

/**
 * Base for visual effects. The name drives ordering and lookup, and the colour manager is built
 * lazily from the colour list.
 */
public abstract class Augmentation implements Comparable<Augmentation>, ITyped, INameable, IEditable{

	/** A unique name to this augmentation to enable comparison across files **/
	protected String augName;
	/** Whether a continuous or discrete color list is used to display metrics **/
	protected boolean discrete;
	/** Whether the associated augmentation needs an annotation placed on it **/
	protected boolean annotations;
	/** How important an augmentation is vs other augmentations **/
	protected int importance;
	/** A list of colors to color the augmentation **/
	protected List<Color> colors;
	/** the color manager to use for the underlying augmentations color generation **/
	protected IColorManager cManager;
	
	private boolean editable;
	
	public Augmentation(){
		this("Default");
	}
	/**
	 * Defaults: continuous colours, annotations on, importance 50, editable.
	 */
	public Augmentation(String augName){
		super();
		this.augName = augName;
		this.discrete = false;
		this.annotations = true;
		this.colors = new ArrayList<Color>();
		this.importance = 50;
		this.editable = true;
	}
	
	@Override
	public String getName() {
		return augName;
	}
	@Override
	public void setName(String s){
		augName = s;
	}
	@Override
	public String getType() {
		return "Abstract Augmentation";
	}
	@Override
	public String toString(){
		return new StringBuilder().append("Augmentation: ")
				.append(this.getName()).toString();
	}


	/**
	 * removes it from the current source editor and cleans up all open resources
	 */
	public abstract void disable();

	
	/**
	 * A simple way to determine equality across augmentations
	 * for this context, augmentations are equal if they have the same name,
	 * and are ordered by their names
	 */
	@Override
	public int compareTo(Augmentation o) {
		// Ordering uses only the name, so two augmentations with the same name compare as 0.
		return this.augName.compareTo(o.augName);
	}
	/**
	 * add a new color to this augmentation
	 * @param color
	 */
	public void addColor(Color color){
		this.colors.add(color);
	}	
	
	public int getImportance() {
		return importance;
	}
	/**
	 * implement this method with the desired visual effect performed on
	 * the provided metricfile with the provided mapping
	 * @param mf
	 * @param mm
	 */
	public abstract void update(MetricFile mf, Mapping mm);

	public boolean isAnnotated(){
		return this.annotations;
	}
	
	public boolean isDiscrete(){
		return this.discrete;
	}
	
	/**
	 * clamps arbitrary importance values into a range from 0 to 100
	 * @param importance
	 */
	public void setImportance(int importance) {
		int im = importance;
		// Example: 150 becomes 100 and -5 becomes 0.
		if (im > 100)
			im = 100;
		if (im < 0)
			im = 0;
		this.importance = im;
	}
	public void setDiscrete(boolean discrete) {
		this.discrete = discrete;
		// Drops the cached manager so the next getCManager rebuilds it for the new mode.
		this.cManager = null;
	}
	public void setAnnotations(boolean annotations) {
		this.annotations = annotations;
	}
	
	/** 
	 * returns this augmentation's perspective on its maximum value
	 * (used mostly for colorscale mapping)
	 * @return the maximum value in the objects value space
	 */
	public double getAugMax(){
		// The maximum comes from the colour manager's range. The minimum is always 0.
		return this.getCManager().getRange();
	}


	/**
	 * returns this augmentation's perspective on its minimum value
	 * (used mostly for colorscale mapping)
	 * @return the minimum value in the objects value space
	 */
	public double getAugMin(){
		return 0;
	}
	
	
	/**
	 * get the color manager for this object
	 * @return
	 */
	public IColorManager getCManager(){
		if(cManager == null){
			cManager = makeNewCManager();
		}
		return cManager;
	}
	
	/**
	 * the logic for the switch of certain color manager types when this augmentation interprets the
	 * list of colors defined by the user
	 * @return
	 */
	private IColorManager makeNewCManager(){
		IColorManager man = null;
		
		// A single colour always gets OneColorManager, whatever the discrete flag says. An empty
		// list falls through to a list manager.
		if(colors.size() == 1){
			man = new OneColorManager(colors.get(0));
		}
		else{
			if(discrete)
				man = new DiscreteListColorManager(colors);
			else{
				// Exactly two continuous colours use TwoColorManager. Three or more use the
				// continuous list.
				if(colors.size() ==2){
					man = new TwoColorManager(colors.get(0), colors.get(1));
				}
				else{
					man = new ContinuousListColorManager(colors);
				}
			}
		}	
		return man;
	}
	public List<Color> getColors() {
		return colors;
	}
	public void setColors(List<Color> colors) {
		this.colors = colors;
		// Resets the cached manager so it is rebuilt from the new list.
		this.cManager = null;
	}
	@Override
	public boolean canChangeEditableStatus() {
		return true;
	}
	@Override
	public boolean canEdit() {
		return editable;
	}
	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	
}
