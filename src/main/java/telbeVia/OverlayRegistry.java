package telbeVia;

import java.util.HashSet;
import java.util.Set;

import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.BackgroundSectionAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.mappings.AugmentExponentialIStrategy;
import telbeVia.model.mappings.AugmentLogIStrategy;
import telbeVia.model.mappings.InterpolationStrategy;
import telbeVia.model.mappings.LinearIStrategy;
import telbeVia.model.mappings.MetricExponentialIStrategy;
import telbeVia.model.mappings.MetricLogIStrategy;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.CompositeRealRange;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.Range;
import telbeVia.model.metrics.RealRange;

/**
 * A registry that holds all registered extensions points
 */
public class OverlayRegistry {
	/**
	 * Classes are stored, not instances. Being HashSets, registering a class twice has no effect,
	 * and iteration order is unspecified. That order decides the order of the name arrays and
	 * which class wins when two report the same type.
	 */
	private Set<Class<? extends Augmentation>> augmentations = new HashSet<Class<? extends Augmentation>>();
	private Set<Class<? extends Range>> ranges = new HashSet<Class<? extends Range>>();
	private Set<Class<? extends InterpolationStrategy>> 
		interpolations = new HashSet<Class<? extends InterpolationStrategy>>();

	/**
	 * Created on the first getInstance call and then reused.
	 */
	private static OverlayRegistry oReg;

	/**
	 * Every registry starts with these built-in classes; others are added later through the add
	 * methods.
	 */
	private OverlayRegistry()
	{
		//All our default augmentations
		addAugmentation(MarginAugmentation.class);
		addAugmentation(BackgroundLineAugmentation.class);
		addAugmentation(BackgroundSectionAugmentation.class);
		addAugmentation(UnderlineAugmentation.class);
		
		//All our default ranges
		addRange(RealRange.class);
		addRange(IntegerRange.class);
		addRange(OrderedNominalRange.class);
		addRange(CompositeRealRange.class);
		addRange(CompositeIntegerRange.class);
		
		//All our default interpolation strategies
		addInterpolation(LinearIStrategy.class);

		addInterpolation(MetricExponentialIStrategy.class);
		addInterpolation(AugmentExponentialIStrategy.class);

		addInterpolation(MetricLogIStrategy.class);
		addInterpolation(AugmentLogIStrategy.class);


	}

	/**
	 * Gives a main instance of the registry
	 * @return The registry
	 */
	public static OverlayRegistry getInstance()
	{
		if(oReg==null){
			oReg = new OverlayRegistry();
		}
		return oReg;
	}

	/**
	 * Return an Augmentation of the defined type
	 * @param type The augmentation type
	 * @return An augmentation type
	 */
	public Augmentation getAugmentation(String type)
	{
		// Creates one new instance per registered class until a type matches, so each call returns
		// a fresh object. Classes without an accessible no-argument constructor are skipped
		// silently. Returns null when nothing matches, including for a null type.
		Augmentation instance = null;
		for(Class<? extends Augmentation> aug : augmentations){
			try {
				instance = aug.newInstance();
				if(instance.getType().equals(type)){
					return instance;
				}
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return null;
	}

	/**
	 * Return an InterpolationStrategy of the defined type
	 * @param type The interpolation type
	 * @return An interpolation strategy of provided type
	 */
	public InterpolationStrategy getInterpolation(String type)
	{
		// Same lookup as getAugmentation: a fresh instance on a match, null otherwise.
		InterpolationStrategy instance = null;
		for(Class<? extends InterpolationStrategy> inter : interpolations){
			try {
				instance = inter.newInstance();
				if(instance.getType().equals(type)){
					return instance;
				}
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return null;
	}

	/**
	 * Add an augmentation to the registry
	 * @param augClass Augmentation Class
	 */
	public void addAugmentation(Class<? extends Augmentation> augClass)
	{
		augmentations.add(augClass);
	}
	
	/**
	 * Add a range to the registry
	 * @param rangeClass Range Class
	 */
	public void addRange(Class<? extends Range> rangeClass)
	{
		ranges.add(rangeClass);
	}
	
	/**
	 * Add an interpolation strategy to the registry
	 * @param interClass InterpolationStrategy Class
	 */
	public void addInterpolation(Class<? extends InterpolationStrategy> interClass)
	{
		interpolations.add(interClass);
	}

	/**
	 * List of augmentation names
	 * @return Augmentation names
	 */
	public String[] getAllAugNames()
	{
		// The array is sized to the set, but count only advances on success. A class that cannot
		// be instantiated leaves a null at the end of the array.
		String[] names = new String[augmentations.size()];
		int count = 0;
		for(Class<? extends Augmentation> cl : augmentations){
			try {
				String type = cl.newInstance().getType();
				names[count++]=type;

			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return names;
	}
	
	/**
	 * List of range names
	 * @return Range names
	 */
	public String[] getAllRangeNames()
	{
		// A range class that cannot be instantiated leaves a trailing null slot.
		String[] names = new String[ranges.size()];
		int count = 0;
		for(Class<? extends Range> cl : ranges){
			try {
				String type = cl.newInstance().getType();
				names[count++]=type;

			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return names;
	}
	
	/**
	 * List of InterpolationStrategy names
	 * @return InterpolationStrategy names
	 */
	public String[] getAllInterNames()
	{
		// An interpolation class that cannot be instantiated leaves a trailing null slot.
		String[] names = new String[interpolations.size()];
		int count = 0;
		for(Class<? extends InterpolationStrategy> cl : interpolations){
			try {
				String type = cl.newInstance().getType();
				names[count++]=type;
			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalAccessException e) {
			} catch (InstantiationException e) {
			}
		}
		return names;
	}
}
