package telbeVia.views;

import telbeVia.model.mappings.Mapping;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Criteria constants start at 1; ACTIVE matches table column 0.
 */
public class ActiveMappingSorter extends ViewerSorter {

	public static final int ACTIVE = 1;
	public static final int MAPPING = 2;
    public static final int METRIC = 3;
    public static final int AUGMENT = 4;
    public static final int COUNT = 5;
    
	public static final boolean DESC = true;
	public static final boolean ASC = false;
	
    private int criteria;
    private boolean desc;
    
    public ActiveMappingSorter(int criteria, boolean desc) {
    	this.criteria = criteria;
    	this.desc = desc;
    }
    
    public int compare(Viewer viewer, Object o1, Object o2) {
        Mapping map1 = (Mapping) o1;
        Mapping map2 = (Mapping) o2;
        
        //Swap the parameters if this is a descending comparison
        if(desc) {
            Mapping temp = map2;
            map2 = map1;
            map1 = temp;        	
        }
        
        switch(criteria) {
        case ACTIVE:
        	return compareActive(map1, map2);
        case MAPPING:
        	return compareMapping(map1, map2);
        case METRIC:
        	return compareMetric(map1, map2);
        case AUGMENT:
        	return compareAugmentation(map1, map2);
        case COUNT:
        	return compareCount(map1, map2);
        }
        
        // An unknown criteria value makes all rows compare equal.
        return 0;
    }

    private int compareCount(Mapping map1, Mapping map2) {

    	// In ascending order a missing metric sorts first, since false orders before true; two
    	// missing metrics compare equal.
    	if (map1.getMetric() == null || map2.getMetric() == null)
    		return Boolean.compare(map1.getMetric() != null, map2.getMetric() != null);
    	if (map1.getMetric().getMetricSections().size() > map2.getMetric().getMetricSections().size())
    		return 1;
    	else if (map1.getMetric().getMetricSections().size() < map2.getMetric().getMetricSections().size())
    		return -1;
    	else
    		return 0;		
		
	}

	private int compareActive(Mapping map1, Mapping map2) {
		
    	// Orders by the declaration order of MappingState, so reordering its constants changes
    	// this sort.
    	if (map1.getMappingState().ordinal() > map2.getMappingState().ordinal())
    		return 1;
    	else if (map1.getMappingState().ordinal() < map2.getMappingState().ordinal())
    		return -1;
    	else
    		return 0;
    }

	/**
	 * The sorting field is the mapping name
	 * @param map1
	 * @param map2
	 * @return int The relative order of the elements
	 */
	private int compareMapping(Mapping map1, Mapping map2) {
    	// Case-sensitive: "Zeta" sorts before "alpha".
    	int result = map1.getName().compareTo(map2.getName());
    	return result;
	}

	/**
	 * The sorting field is the metric name
	 * @param map1
	 * @param map2
	 * @return int The relative order of the elements
	 */
	private int compareMetric(Mapping map1, Mapping map2) {
    	if (map1.getMetric() == null || map2.getMetric() == null)
    		return Boolean.compare(map1.getMetric() != null, map2.getMetric() != null);
    	// Names are compared case-sensitively, as for mapping names.
    	int result = map1.getMetric().getName().compareTo(map2.getMetric().getName());
    	return result;
	}
	
	/**
	 * The sorting field is the augmentation name
	 * @param map1
	 * @param map2
	 * @return int The relative order of the elements
	 */
	private int compareAugmentation(Mapping map1, Mapping map2) {
    	if (map1.getAugmentation() == null || map2.getAugmentation() == null)
    		return Boolean.compare(map1.getAugmentation() != null, map2.getAugmentation() != null);
    	int result = map1.getAugmentation().getName().compareTo(map2.getAugmentation().getName());
    	return result;
	}

	public int getCriteria() {
		return criteria;
	}

}
