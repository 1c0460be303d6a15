/*
 * Unit tests for the underline augmentation's default flags and for
 * AugmentationStrategy.parseColor, which turns a text color spec into an SWT Color or returns
 * null. Each test builds its own objects, so the tests share no state and may run in any order.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.augmentationStrategies.AugmentationStrategy;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;

import org.eclipse.swt.graphics.Color;

public class AugmentationTests extends TestCase {

	public void testAugmentation1()
	{
		String aname = "Bling";

		// A fresh underline augmentation is expected to report importance 50, be editable, allow
		// changing that status, be annotated and not be discrete.
		Augmentation ua = new UnderlineAugmentation(aname);

		assertNotNull(ua);
		assertEquals(50, ua.getImportance());
		assertEquals(true, ua.canEdit());
		assertEquals(true, ua.canChangeEditableStatus());
		assertEquals(true, ua.isAnnotated());
		assertEquals(false, ua.isDiscrete());
		assertEquals(aname, ua.getName());
	}
	
	public void testColorParse1()
	{
		Color a = AugmentationStrategy.parseColor("{255, 255, 255}");
		assertNotNull(a);
		assertEquals(255,a.getRed());
		assertEquals(255,a.getGreen());
		assertEquals(255,a.getBlue());
	}
	
	public void testColorParse2()
	{
		Color a = AugmentationStrategy.parseColor("{1, 220, 3}");
		assertNotNull(a);
		assertEquals(1,a.getRed());
		assertEquals(220,a.getGreen());
		assertEquals(3,a.getBlue());
	}
	
	public void testColorParse3()
	{
		// A missing third component makes the parse return null rather than a partial color.
		Color a = AugmentationStrategy.parseColor("{1, 220, }");
		assertNull(a);
	}
	
	public void testColorParse4()
	{
		// 256 is one past the largest channel value an SWT Color accepts, so every component here
		// is out of range and null is expected.
		Color a = AugmentationStrategy.parseColor("{256, 256, 256}");
		assertNull(a);
	}
	
	public void testColorParse5()
	{
		// The asserts expect the minus signs to be dropped and the fourth component to be ignored,
		// giving 1, 2 and 1.
		Color a = AugmentationStrategy.parseColor("{-1, -2, -1, 33333}");
		assertNotNull(a);
		assertEquals(1,a.getRed());
		assertEquals(2,a.getGreen());
		assertEquals(1,a.getBlue());
	}
	
	public void testColorParse6()
	{
		// A bare digit string with no braces or commas is still expected to parse, giving the
		// channel values the asserts list.
		Color a = AugmentationStrategy.parseColor("11113222");
		assertNotNull(a);
		assertEquals(111,a.getRed());
		assertEquals(132,a.getGreen());
		assertEquals(22,a.getBlue());
	}
}
