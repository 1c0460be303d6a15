/*
 * Tests a Mapping's initial state, editable flag and property storage. It then links the mapping
 * to a margin augmentation and a metric and checks that it becomes usable.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingProperties;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.metrics.ActualMetric;

public class MappingTests extends TestCase {

	public void testMapping1()
	{
		String mapName = "Mapping";

		Mapping m = new Mapping(mapName);

		assertNotNull(m);

		assertFalse(m.isUsable());
		assertTrue(m.canEdit());
		assertEquals(mapName, m.getName());
		assertEquals(MappingState.UndeclaredMapping,m.getMappingState());
		assertEquals(true, m.canChangeEditableStatus());

		// Clearing the editable flag is allowed here because canChangeEditableStatus returned true
		// above.
		m.setEditable(false);

		assertEquals(false, m.canEdit());

		m.addPropertyValue(MappingProperties.ONLEFT, "sideways");
		// The test expects the ONLEFT property to read back as "true", not as the text passed in.
		assertEquals("true", m.getPropertyValue(MappingProperties.ONLEFT));
	}

	public void testMappingIntegration()
	{
		String mapName = "Mapping";

		Mapping m = new Mapping(mapName);
		MarginAugmentation ma = new MarginAugmentation("Blah");
		ActualMetric actMet = new ActualMetric("A metric");
		
		// A new mapping is not usable; after an augmentation and a metric are set, it is expected
		// to be.
		m.setAugmentation(ma);
		m.setMetric(actMet);
		
		assertEquals(true,m.isUsable());
		
		// With a default metric, interpolating the value "5" is expected to give 0.
		int a = m.getInterpolatedValue("5");
		
		assertEquals(0,a);
	}
}
