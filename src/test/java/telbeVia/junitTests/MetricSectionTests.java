/*
 * Checks that a new metric keeps its name and has no sections. It also checks that adding to the
 * collection from getMetricSections leaves the metric's own sections unchanged.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.model.MetricSection;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.Metric;

public class MetricSectionTests extends TestCase {

	public void testMetricSections1()
	{
		String name = "Metric";

		Metric mss = new ActualMetric(name);

		// adding to the returned collection must not change the metric's sections
		try
		{
			mss.getMetricSections().add(new MetricSection(1,1,1,1,"4"));
		}
		catch(Exception e)
		{			
			// An exception from the add is tolerated; only the size check below decides the
			// result.
			assertFalse(false);
		}

		assertEquals(name, mss.getName());
		assertEquals(0,mss.getMetricSections().size());
	}
}
