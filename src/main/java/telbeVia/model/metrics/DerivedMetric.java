/*
 * A metric that has its own name and range but takes its sections from an underlying ActualMetric.
 * Section queries always go through the current underlying metric. Swapping that metric with
 * setUnderlyingMetric therefore changes which sections are reported. Unlike ActualMetric, its
 * editable flag can be toggled, and it starts as true.
 */
package telbeVia.model.metrics;

import java.util.Set;

import telbeVia.model.MetricSection;

public class DerivedMetric extends Metric {
	
	private ActualMetric met;
	private boolean editable;
	
	public DerivedMetric(String name, ActualMetric met){
		// When no range is given, the default is the integers 1 to 100.
		this(name, new IntegerRange(1,100), met);
	}
	
	public DerivedMetric(String name, Range range, ActualMetric met){
		this.name = name;
		this.range = range;
		this.met = met;
		this.editable = true;
	}
	
	@Override
	public Set<MetricSection> getMetricSections() {
		// This returns the underlying metric's read-only view, so the sections cannot be changed
		// through this object.
		return this.met.getMetricSections();
	}
	
	public int numSections(){
		return met.numSections();
	}
	
	public String derivedFrom(){
		return this.met.getName();
	}

	@Override
	public boolean canChangeEditableStatus() {
		return true;
	}

	@Override
	public boolean canEdit() {
		return this.editable;
	}

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;		
	}
	
	public void setUnderlyingMetric(ActualMetric actMet){
		this.met = actMet;
	}

}
