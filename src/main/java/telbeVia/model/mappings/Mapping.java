package telbeVia.model.mappings;

import java.util.Comparator;
import java.util.Map;

import telbeVia.model.IEditable;
import telbeVia.model.INameable;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.metrics.Metric;
import telbeVia.model.metrics.Range;

/**
 * Links a metric to an augmentation. The interpolators are built lazily and rebuilt after any
 * setter clears interpolationReady.
 */
public class Mapping implements Comparable<Mapping>, INameable, IEditable {

	private String name;
	private Metric metric;
	private Augmentation augmentation;
	private MappingState state;
	private boolean editable;
	
	/**
	 * This is cleared by every setter of metric, augmentation or strategy; getInterpolatedValue
	 * rebuilds the interpolators while it is false.
	 */
	private boolean interpolationReady;
	private InterpolationStrategy interStrat;
	
	//Used for interpolation
	private RangeInterpolator rangeInterpol;
	private AugmentationInterpolator augInterpol;
	
	/**
	 * Only the deprecated constructor fills this; the other constructors leave it empty.
	 */
	@Deprecated
	private MappingProperties mProperties = new MappingProperties();
	/**
	 * 
	 * @param mapName
	 * @param augName
	 * @param properties
	 * @deprecated
	 */
	@Deprecated
	public Mapping(String mapName, String augName, Map<String, String> properties) {				
		// The passed map is validated and rewritten in place by MappingProperties.
		mProperties = new MappingProperties(properties);
		state = MappingState.ActiveMapping;
		name = mapName;
		editable = true;
	}
	
	/**
	 * Gives StubMapping when stubMapping is true, otherwise UndeclaredMapping from the name
	 * constructor.
	 */
	public Mapping(String mappingName, boolean stubMapping) {
		this(mappingName);
		if(stubMapping) {
			state = MappingState.StubMapping;
		}
	}
	
	public Mapping(String name) {
		this.state = MappingState.UndeclaredMapping;
		this.name = name;
		editable = true;
		interpolationReady = false;
	}
	
	/**
	 * The given state replaces UndeclaredMapping. Interpolators are still built only on first use.
	 */
	public Mapping(String name, Metric met, Augmentation aug, InterpolationStrategy iStrat, MappingState state, boolean editable) {
		this(name);
		metric = met;
		augmentation = aug;
		interStrat = iStrat;
		this.state = state;
		this.editable = editable;
	}
	
	/**
	 * This is intended to provide a streamlined interface for taking a value from a Metric perspective
	 * and getting the value for a Displayable perspective. To be called by a resolver.
	 * @param value
	 * @return
	 */
	public int getInterpolatedValue(String value) {
		// A missing strategy defaults to linear before bounds are applied.
		if(!interpolationReady) {
			if(interStrat == null) { 
				interStrat = new LinearIStrategy();
			}
			// The mapping must be usable and not a stub. Otherwise no interpolators are built, and
			// earlier ones, if any, are reused.
			restartInterpolationStrategy();
		}
		
		// The order is fixed: metric value through its range, then the strategy, then the
		// augmentation step.
		double rangeValue = rangeInterpol.interpolateValue(value);
		int interpolated = interStrat.getInterpolatedValue(String.valueOf(rangeValue));
		return augInterpol.interpolateValue(interpolated);
	}
	
	private void restartInterpolationStrategy() {
		if(state.equals(MappingState.StubMapping) 
				|| !this.isUsable()) return;
		
		
		Range curRange = this.getMetric().getRange();
		rangeInterpol = new RangeInterpolator(curRange);
		
		augInterpol = new AugmentationInterpolator(this.getAugmentation());
		
		double dMax = augInterpol.getMax();
		double dMin = augInterpol.getMin();
		double mMax = rangeInterpol.getMax();
		double mMin = rangeInterpol.getMin();
		
		// The display bounds come from the augmentation and the metric bounds from the metric's
		// range.
		interStrat.setMinMax(dMax, dMin, mMax, mMin);
		interpolationReady = true;
	}
	
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	public MappingState getMappingState() {
		return state;
	}

	public void setMappingState(MappingState state) {
		this.state = state;
	}

	public Metric getMetric() {
		return metric;
	}

	public void setMetric(Metric metric) {
		this.interpolationReady = false;
		this.metric = metric;
	}
	
	public void clearMetric() {
		this.interpolationReady = false;
		this.metric = null;
	}

	public Augmentation getAugmentation() {
		return augmentation;
	}

	public void setAugmentation(Augmentation augmentation) {
		this.interpolationReady = false;
		this.augmentation = augmentation;
	}
	
	public void clearAugmentation() {
		this.interpolationReady = false;
		this.augmentation = null;
	}
	
	/**
	 * Creates and keeps a LinearIStrategy when none is set, so the same instance is returned
	 * later.
	 */
	public InterpolationStrategy getInterpolationType() {
		if(interStrat == null) {
			interStrat = new LinearIStrategy();
		}
		return interStrat;
	}

	/**
	 * The new strategy receives its bounds on the next interpolation.
	 */
	public void setInterpolationType(InterpolationStrategy is) {
		interStrat = is;
		interpolationReady = false;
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
	
	/**
	 * Needs both metric and augmentation; the state is not considered.
	 */
	public boolean isUsable() {
		if(metric != null && augmentation != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * mappings of the same metric, augmentation and state are equal (0); others are
	 * ordered by their metric's name, then their augmentation, then their state
	 */
	@Override
	public int compareTo(Mapping o) {
		return MAPPING_ORDER.compare(this, o);
	}

	/**
	 * Null metrics and augmentations sort first. States follow enum order, with StubMapping lowest
	 * and ActiveMapping highest. Name and editable are ignored, so differently named mappings can
	 * compare 0.
	 */
	private static final Comparator<Mapping> MAPPING_ORDER = Comparator
			.comparing((Mapping m) -> m.metric, Comparator.nullsFirst(Comparator.comparing(Metric::getName)))
			.thenComparing(m -> m.augmentation, Comparator.nullsFirst(Comparator.<Augmentation>naturalOrder()))
			.thenComparing(m -> m.state);
	
	@Override
	public String toString() {
		return new StringBuilder("Mapping: ").append(name).append(" [From: ").append(metric).append("] [To: ").append(augmentation).append("]").toString(); 
	}

	/**
	 * This will return properties about the mapping whose meaning depends on the mapping type. Noted here
	 * the three important specifics you might need (though sometimes your own specific keywords will apply)
	 *<br>Description gives a full description of the mapping
	 *<br>MappingType gives the mapping type, provides information about the meaning of the rest of your data.
	 *<br>ExponentialValue gives the designated exponential value, if the mapping type is exponential of any type
	 *
	 */
	@Deprecated
	public String getPropertyValue(String name) {
		return mProperties.getProperty(name);
	}
	
	@Deprecated
	public void addPropertyValue(String name, String value) {
		mProperties.addProperty(name, value);
	}
	
	@Deprecated
	public Map<String,String> getProperties() {
		return mProperties.getAllProperties();
	}
	
}
