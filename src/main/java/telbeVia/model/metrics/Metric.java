package telbeVia.model.metrics;

import java.util.Set;

import telbeVia.model.IEditable;
import telbeVia.model.INameable;
import telbeVia.model.MetricSection;

/**
 * A named metric with a range of values, measured over the sections of a file.
 */
public abstract class Metric implements INameable, IEditable {

	/**
	 * Both fields are protected so that subclasses can set them directly. They stay null until a
	 * subclass or a setter sets them.
	 */
	protected String name;
	protected Range range;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Range getRange() {
		return range;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	/**
	 * Each subclass decides where its sections come from.
	 */
	public abstract Set<MetricSection> getMetricSections();

}
