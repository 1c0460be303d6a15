/*
 * A concrete metric that owns its set of MetricSection objects and has a name and range that
 * cannot be edited. DerivedMetric reads its sections through this class. Callers change the
 * sections only through add and remove, because the getter returns a read-only view.
 */
package telbeVia.model.metrics;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import telbeVia.model.MetricSection;

public class ActualMetric extends Metric {

	Set<MetricSection> mSections;

	public ActualMetric(String name) {
		// When no range is given, the default is the integers 1 to 100.
		this(name, new IntegerRange(1, 100));
	}

	public ActualMetric(String mname, Range mrange) {
		this.name = mname;
		this.range = mrange;
		mSections = new HashSet<MetricSection>();
	}

	/**
	 * The given set is stored by reference, so later add and remove calls change that same set.
	 */
	public void setMetricSections(Set<MetricSection> mSections) {
		this.mSections = mSections;
	}

	public void addMetricSection(MetricSection ms) {
		this.mSections.add(ms);
	}

	public void removeMetricSection(MetricSection ms) {
		this.mSections.remove(ms);
	}

	public Set<MetricSection> getMetricSections() {
		return Collections.unmodifiableSet(mSections);
	}

	public int numSections() {
		return this.mSections.size();
	}

	public String toString() {
		return this.name;
	}

	@Override
	public boolean canChangeEditableStatus() {
		return false;
	}

	@Override
	public boolean canEdit() {
		return false;
	}

	@Override
	public void setEditable(boolean editable) {

	}

}
