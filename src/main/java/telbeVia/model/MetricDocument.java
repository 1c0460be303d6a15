package telbeVia.model;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.Metric;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Holds one file's metrics, mappings and augmentations in insertion-ordered synchronized sets;
 * every public query and mutation locks the document.
 */
public class MetricDocument implements Comparable<MetricDocument>{
	private Set<Metric> metrics;
	private Set<Mapping> mappings;
	private Set<Augmentation> augmentations;
	private IPath fileName;
	private Timestamp timestamp;
	/**
	 * Window in milliseconds within which two documents with equal mappings compare as the same
	 * age.
	 */
	private static long AGECOMPARE = 5000;

	public MetricDocument(IPath fileName) {
		super();
		this.mappings = Collections.synchronizedSet(new LinkedHashSet<Mapping>()) ;
		this.metrics = Collections.synchronizedSet(new LinkedHashSet<Metric>());
		this.augmentations = Collections.synchronizedSet(new LinkedHashSet<Augmentation>());
		this.fileName = fileName;
		updateTimeStamp();
	}

	/**
	 * The string is parsed with Path.fromOSString, so it must use the host's path separators.
	 */
	public MetricDocument(String fileName) {
		this(Path.fromOSString(fileName));
	}
	
	public void updateTimeStamp(){
		Timestamp ts = new Timestamp(System.currentTimeMillis());
		this.timestamp = ts;
	}
	
	public void setTimeStamp(Timestamp ts){
		this.timestamp = ts;
	}
	
	public void setTimeStamp(long timeInMillis){
		Timestamp ts = new Timestamp(timeInMillis);
		this.timestamp = ts;
	}
	
	public Timestamp getTimeStamp(){
		return timestamp;
	}

	public IPath getFileName() {
		return fileName;
	}

	public void setFileName(IPath fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * take string representation of path, and make Path object
	 * and assign it.
	 * @param fileName
	 */
	public void setFileNameFromString(String fileName) {
		this.fileName = Path.fromOSString(fileName);
	}

	//Getters and Setters
	
	/**
	 * returns the number of mappings in this document
	 * that are not stub mappings (not useful)
	 */
	public synchronized int numMappings(){
		int count = 0;
		for(Mapping m : mappings){
			if(!m.getMappingState().equals(MappingState.StubMapping))
				count++;
		}
		return count;
	}
	
	/**
	 * returns the total number of metrics in this document
	 * no matter their type
	 */
	public synchronized int numMetrics(){
		return metrics.size();
	}
	
	/**
	 * returns the total number of augmentations in this document
	 * no matter their type
	 */
	public synchronized int numAugmentations(){
		return augmentations.size();
	}
	
	/**
	 * returns the number of DeclaredMappings in this document
	 * (mappings that are either active or not)
	 */
	public synchronized int numDeclaredMappings(){
		int count = 0;
		for(Mapping m : mappings){
			// Counts by MappingState declaration order: ordinals 2 and above are declared.
			// Reordering MappingState changes this count.
			if(m.getMappingState().ordinal() > 1)
				count++;
		}
		
		return count;
	}
	
	/**
	 * returns the number of ActiveMappings in this document
	 */
	public synchronized int numActiveMappings(){
		int count = 0;
		for(Mapping m : mappings){
			// Ordinals 3 and above count as active, one step above the declared threshold in
			// numDeclaredMappings.
			if(m.getMappingState().ordinal() > 2)
				count++;
		}
		
		return count;
	}
	
	/**
	 * returns all the mappings in this document no matter
	 * their state
	 */
	public synchronized Set<Mapping> getAllMappings() {
		// Returns the live set, not a copy. Callers iterating it should hold the set's own lock,
		// as Collections.synchronizedSet requires.
		return mappings;
	}
	
	/**
	 * returns all the metrics in this document no matter their
	 * type
	 */
	public synchronized Set<Metric> getAllMetrics() {
		return metrics;
	}

	public synchronized Set<Augmentation> getAllAugmentations() {
		return augmentations;
	}

	public String toString() {
		return new StringBuilder().append("Metrics for file: ")
				.append(fileName.toOSString()).append("\n").append(mappings.toString())
				.toString();
	}

	public synchronized void disableAllMappings(){
		for(Mapping mm : mappings){
			// Every state past ordinal 2 drops back to DeclaredMapping. Lower states are left
			// alone.
			if(mm.getMappingState().ordinal() > 2)
				mm.setMappingState(MappingState.DeclaredMapping);
		}
	}
	
	public synchronized void enableAllMappings(){
		for(Mapping mm : mappings){
			// Only DeclaredMapping is promoted. Stub mappings and lower states stay as they are.
			if(mm.getMappingState().equals(MappingState.DeclaredMapping))
				mm.setMappingState(MappingState.ActiveMapping);
		}
	}
	
	/**
	 * gets the mapping from this document that has the provided name
	 * returns null if no such mapping exists
	 * @param mappingName
	 * @return
	 */
	public synchronized Mapping getMapping(String mappingName){
		// Returns the first match in insertion order if several entries share a name.
		for(Mapping m : mappings){
			if(m.getName().equals(mappingName))
				return m;
		}
		return null;
	}
	
	/**
	 * gets the metric from this document that has the provided name
	 * returns null if no such metric exists
	 * @param metricName
	 * @return
	 */
	public synchronized Metric getMetric(String metricName){
		for(Metric m : metrics){
			if(m.getName().equals(metricName))
				return m;
		}
		return null;
	}
	
	/**
	 * gets the augmentation from this document that has the
	 * provided display name, returns null if no such augmentation exists
	 * @param displayName
	 * @return
	 */
	public synchronized Augmentation getAugmentation(String displayName){
		for(Augmentation d : augmentations){
			if(d.getName().equals(displayName))
				return d;
		}
		return null;
	}
	
	/**
	 * add a new mapping to this document.
	 * The mapping's metric and augmentation, if present, are also
	 * added to this document.
	 * @param mapping the mapping to add
	 */
	public synchronized void addMapping(Mapping mapping) {
		// Unlike addAugmentation, this does no name check. The sets only drop entries that
		// equals() reports as duplicates.
		if(mapping.getMetric() != null){
			metrics.add(mapping.getMetric());
		}
		if(mapping.getAugmentation() != null)
			augmentations.add(mapping.getAugmentation());
		
		mappings.add(mapping);
	}
	
	/**
	 * add a new metric to this document
	 * @param met
	 */
	public synchronized void addMetric(Metric met){
		metrics.add(met);
	}
	
	/**
	 * add a new augmentation to this document if its name is not already in use
	 * @param augmentation
	 */
	public synchronized void addAugmentation(Augmentation augmentation){
		// A duplicate name is ignored silently, and the caller gets no signal.
		if(this.isAugmentationNameUnique(augmentation.getName()))
			augmentations.add(augmentation);
	}

	/**
	 * returns true if the provided mapping name is not already in use
	 * @param name
	 * @return
	 */
	public synchronized boolean isMappingNameUnique(String name){
		boolean unique = true;
		for(Mapping a : mappings){
			if(a.getName().equals(name)){
				unique = false;
				break;
			}
		}
		return unique;
	}
	
	/**
	 * returns true if the provided Augmentation name is not already in use
	 * @param name
	 * @return
	 */
	public synchronized boolean isAugmentationNameUnique(String name){
		boolean unique = true;
		for(Augmentation a : augmentations){
			if(a.getName().equals(name)){
				unique = false;
				break;
			}
		}
		return unique;
	}
	
	/**
	 * returns true if the provided Metric name is not already in use
	 * @param name
	 * @return
	 */
	public synchronized boolean isMetricNameUnique(String name){
		boolean unique = true;
		for(Metric a : metrics){
			if(a.getName().equals(name)){
				unique = false;
				break;
			}
		}
		return unique;
	}

	@Override
	public synchronized int compareTo(MetricDocument o) {
		// Example: equal mappings stamped at 1000 ms and 4000 ms differ by 3000 < 5000, so they
		// compare as 0. Otherwise ordering falls back to the timestamps.
		if ((this.mappings.equals(o.mappings) && Math.abs(this.timestamp.getTime() - o.timestamp.getTime()) < AGECOMPARE))
			return 0;
		else
			return this.timestamp.compareTo(o.timestamp);
	}
	
	/**
	 * sets every mapping in this object to the provided state
	 * @param mState the state to set to
	 */
	public synchronized void setAllMappingState(MappingState mState){
		for(Mapping map : mappings){
			map.setMappingState(mState);
		}
	}
	/**
	 * removes the actual augmentation object with name, and removes it from any associated mappings
	 * @param name
	 */
	public synchronized void removeAugmentation(String name){
		Augmentation found = null;
		for(Augmentation m: augmentations){
			if(m.getName().equals(name)){
				found = m;
				break;
			}        			
		}
		
		// a drawn augmentation comes off the editor while its mappings still hold it
		if(found != null)
			found.disable();
		// When no name matched, found is null and removing it leaves the set unchanged. Mappings
		// are still cleared by name below.
		augmentations.remove(found);
		for(Mapping m : mappings){
			if(m.getAugmentation() != null && m.getAugmentation().getName().equals(name)){
				m.clearAugmentation();
			}        			
		}
	}
	
	
	/**
	 * removes the mapping with name from this document
	 * @param name
	 */
	public synchronized void removeMapping(String name){
		Mapping found = null;
		for(Mapping m: mappings){
			if(m.getName().equals(name)){
				found = m;
				break;
			}        			
		}
		
		// Only the mapping is removed. Its metric and augmentation stay in this document.
		mappings.remove(found);
	}
	
	
	/**
	 * removes the metric with name from this document
	 * if it is an ActualMetric, it is not removed
	 * @param name
	 */
	public synchronized void removeMetric(String name){
		Metric found = null;
		for(Metric m: metrics){
			if(m.getName().equals(name)){
				found = m;
				break;
			}        			
		}
		
		// A null found (no match) is not an ActualMetric, so it reaches remove, which then does
		// nothing.
		if(!(found instanceof ActualMetric))
			metrics.remove(found);
	}

}
