/*
 * Tests ActualMetric naming and ranges, once with the default range and once with a supplied
 * IntegerRange.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.Range;

public class MetricTests extends TestCase {

	public void testMetrics1()
	{
		String name = "A metric";

		ActualMetric m = new ActualMetric(name);

		assertNotNull(m);
		assertEquals(name,m.getName());

		name = "blah";

		m.setName(name);

		assertEquals(name,m.getName());
		// Without a supplied range the metric gets one from 1 to 100, and its bounds are read back
		// as strings.
		assertEquals("100",m.getRange().getMax());
		assertEquals("1",m.getRange().getMin());
	}

	public void testMetrics2()
	{
		String name = "A metric";

		Range r = new IntegerRange(2,24);
		ActualMetric m = new ActualMetric(name,r);

		assertNotNull(m);
		assertEquals(name,m.getName());

		name = "blah";

		m.setName(name);

		assertEquals(name,m.getName());
		assertEquals("24",m.getRange().getMax());
		assertEquals("2",m.getRange().getMin());
		// The metric is expected to hand back a range equal to the one passed to its constructor.
		assertEquals(r,m.getRange());
	}
}
