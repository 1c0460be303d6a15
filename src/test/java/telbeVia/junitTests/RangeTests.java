/*
 * Exercises the validity rules of each Range implementation. For the real and integer ranges it
 * also checks their string bounds and inclusive range checks. Every no-argument constructor is
 * expected to produce an invalid range.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.CompositeRealRange;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.Range;
import telbeVia.model.metrics.RealRange;

public class RangeTests extends TestCase {

	public void testRange1()
	{
		// A minimum greater than the maximum, here 4.3 above 2.4, makes the range invalid.
		Range r = new RealRange(4.3,2.4);
		assertNotNull(r);
		assertEquals(false,r.isValid());
		
		Range r2 = new RealRange(2.1,4.4);
		assertNotNull(r2);
		assertEquals(true,r2.isValid());
		assertEquals("2.1",r2.getMin());
		assertEquals("4.4",r2.getMax());
		// Both bounds are inclusive: 2.1 and 4.4 pass, while values just outside them, such as
		// 2.09999 and 4.40001, fail.
		assertEquals(false,r2.isInRange("2.09999"));
		assertEquals(false,r2.isInRange("4.40001"));
		assertEquals(false,r2.isInRange("0"));
		assertEquals(true,r2.isInRange("4.4"));
		assertEquals(true,r2.isInRange("2.1"));
		assertEquals(true,r2.isInRange("3.5"));
		
		Range r4 = new RealRange();
		assertNotNull(r4);
		assertEquals(false,r4.isValid());
	}

	public void testRange2()
	{
		Range r3 = new IntegerRange(1,10);
		assertNotNull(r3);
		assertEquals(true,r3.isValid());
		assertEquals("1",r3.getMin());
		assertEquals("10",r3.getMax());
		// Integer bounds are also inclusive, so with 1 to 10 the values 0 and 11 fail while 1 and
		// 10 pass.
		assertEquals(false,r3.isInRange("20"));
		assertEquals(false,r3.isInRange("0"));
		assertEquals(false,r3.isInRange("11"));
		assertEquals(true,r3.isInRange("1"));
		assertEquals(true,r3.isInRange("10"));
		
		// Reversed integer bounds, 21 above 10, give an invalid range just as reversed real bounds
		// do.
		Range r5 = new IntegerRange(21,10);
		assertNotNull(r5);
		assertEquals(false,r5.isValid());
		
		Range r4 = new IntegerRange();
		assertNotNull(r4);
		assertEquals(false,r4.isValid());
	}
	
	public void testRange3()
	{
		Range r1 = new OrderedNominalRange();
		assertNotNull(r1);
		assertEquals(false,r1.isValid());
	}
	
	public void testRange4()
	{
		Range r1 = new CompositeIntegerRange();
		assertNotNull(r1);
		assertEquals(false,r1.isValid());
	}
	
	public void testRange5()
	{
		Range r1 = new CompositeRealRange();
		assertNotNull(r1);
		assertEquals(false,r1.isValid());
	}
}
