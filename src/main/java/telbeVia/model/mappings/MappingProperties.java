/*
 * Deprecated store of string-keyed mapping properties that normalises itself on every change.
 * validateMap walks the whole map and rewrites each recognised key to its canonical spelling. It
 * swaps unparsable numeric or boolean values for fixed defaults and drops any key it does not
 * recognise. It runs from the map-taking constructor and from addProperty. The map passed in is
 * kept and rewritten in place, and getAllProperties hands back that same map.
 */
package telbeVia.model.mappings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import telbeVia.augmentationStrategies.AugmentationStrategy;

/**
 * This should be used to structure user-provided mapping properties.
 * <p>
 * This class will restrict values added to the property map such that
 * key:values have valid pairings.
 * 
 * E.g. {@link #EXPONENTIALVALUE} will take on a number value.
 * 
 *
 * @deprecated Replaced by Augmentation and InterpolationType classes
 */
@Deprecated
public class MappingProperties {

	private Map<String,String> propMap;
	
	/**
	 * Property Key Constants
	 */
	protected static final String DESCRIPTION = "Description";
	protected static final String MAPPINGTYPE = "MappingType";
	protected static final String EXPONENTIALVALUE = "ExponentialValue";
	protected static final String LOGVALUE = "LogValue";
	protected static final String LINEAR = "Linear";
	
	/**
	 * Interpolation Type Values
	 */
	protected static final String METRICEXPONENTIAL = "MetricExponential";
	protected static final String DISPLAYEXPONENTIAL = "DisplayExponential";
	protected static final String METRICLOG = "MetricLog";
	protected static final String DISPLAYLOG = "DisplayLog";
	
	/**
	 * These are the fallbacks validateMap uses when ExponentialValue or LogValue does not parse as
	 * a double.
	 */
	protected static final String DEFAULTEXPONENTIAL = "2.0";
	protected static final String DEFAULTLOG = "10.0";
	
	//Miscellaneous
	protected static final String TRUE = "true";
	/**
	 * These are the fallbacks for Number Of Chips and Chip Position values that do not parse as an
	 * int.
	 */
	protected static final String ONE = "1";  
	protected static final String ZERO = "0";  
	
	//Augmentation specific keywords (N.B. mostly margins)
	public static final String COLOR = "color";
	public static final String ONLEFT = "On Left";
	public static final String NUMCHIPS = "Number Of Chips";
	public static final String CHIPPOSITION = "Chip Position";
	public static final String SHAPE = "Shape";
	public static final String UNDERLINETYPE = "Underline Type";
	
	//possible value for underline type
	public static final String ULINE_LINK = "link";
	public static final String ULINE_SQUIGGLE = "squiggle";
	public static final String ULINE_SINGLE = "single";
	public static final String ULINE_DOUBLE = "double";
	
	
	protected MappingProperties() {
		propMap = new HashMap<String,String>();
	}
	
	/**
	 * A null map is replaced by an empty one before validation.
	 */
	protected MappingProperties(Map<String,String> properties) {
		propMap = properties;
		if(propMap == null) propMap = new HashMap<String,String>();
		validateMap();
	}

	/**
	 * Keys match case-insensitively, so "mappingtype" is stored as "MappingType". If two keys
	 * differ only in case, both map to one canonical key and the one iterated last wins.
	 */
	private void validateMap() {
		Map<String,String> updatedProps = new HashMap<String,String>();
		
		for(Iterator<String> it = propMap.keySet().iterator(); it.hasNext();) {
			String s = it.next();
			String value = propMap.get(s);
			if(s.equalsIgnoreCase(DESCRIPTION)) {
				updatedProps.put(DESCRIPTION, value);
				
			} else if(s.equalsIgnoreCase(MAPPINGTYPE)) {
				
				if(value.equalsIgnoreCase(LINEAR)){
					value = LINEAR;
				} else if(value.equalsIgnoreCase(METRICEXPONENTIAL)){
					value = METRICEXPONENTIAL;		
				} else if(value.equalsIgnoreCase(DISPLAYEXPONENTIAL)){
					value = DISPLAYEXPONENTIAL;		
				} else if(value.equalsIgnoreCase(METRICLOG)){
					value = METRICLOG;		
				} else if(value.equalsIgnoreCase(DISPLAYLOG)){
					value = DISPLAYLOG;		
				}else {
					// Any unrecognised interpolation name falls back to Linear rather than being
					// dropped.
					value = LINEAR;	
				}
				updatedProps.put(MAPPINGTYPE, value);
			} else if(s.equalsIgnoreCase(EXPONENTIALVALUE)) {
				try{
					Double.parseDouble(value);
				} catch (NumberFormatException e) {
					value = DEFAULTEXPONENTIAL;
				}
				updatedProps.put(EXPONENTIALVALUE,value);
			} else if(s.equalsIgnoreCase(LOGVALUE)) {
				try{
					Double.parseDouble(value);
				} catch (NumberFormatException e) {
					value = DEFAULTLOG;
				}
				updatedProps.put(LOGVALUE,value);
			} else if(s.toLowerCase().startsWith(COLOR)) {
				try{
					// The text after the color prefix must be an integer. "Color03" is stored as
					// "color3", while a key like "colorA" is dropped, as is any entry whose value
					// parseColor rejects.
					int cur = Integer.parseInt(s.substring(COLOR.length()));
					if(AugmentationStrategy.parseColor(value) != null) {
						updatedProps.put(COLOR+cur,value);
					}
				} catch (NumberFormatException e) {
					//fail, so just don't put it into the updated properties
				}
			} else if(s.equalsIgnoreCase(ONLEFT)) {
				try{
					// This accepts true or false in any case and keeps the value as given.
					// Anything else, including null, throws here and is replaced by true.
					if(!Boolean.parseBoolean(value) && !Boolean.FALSE.toString().equalsIgnoreCase(value))
						throw new NumberFormatException(value);
				} catch (NumberFormatException e) {
					value = TRUE;
				}
				updatedProps.put(ONLEFT,value);
			} else if(s.equalsIgnoreCase(NUMCHIPS)) {
				try{
					Integer.parseInt(value);
				} catch (NumberFormatException e) {
					value = ONE;
				}
				updatedProps.put(NUMCHIPS,value);
			} else if(s.equalsIgnoreCase(CHIPPOSITION)) {
				try{
					Integer.parseInt(value);
				} catch (NumberFormatException e) {
					value = ZERO;
				}
				updatedProps.put(CHIPPOSITION,value);
			} else if(s.equalsIgnoreCase(SHAPE)) {
				updatedProps.put(SHAPE,value);
			} else if(s.equalsIgnoreCase(UNDERLINETYPE)) {
				updatedProps.put(UNDERLINETYPE,value);
			}
			// Every visited key is removed, whether recognised or not, and only the rebuilt
			// canonical entries are put back afterwards.
			it.remove();
		}
		propMap.putAll(updatedProps);
	}

	
	public String getProperty(String name) {
		return propMap.get(name);
	}
	
	/**
	 * The new entry is validated together with all existing ones, so a bad value is corrected or
	 * dropped at once.
	 */
	public void addProperty(String name, String value) {
		propMap.put(name, value);
		validateMap();
	}
	
	public Map<String,String> getAllProperties() {
		return propMap;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("Properties: ").append(propMap.toString()).toString();
	}
	
}
