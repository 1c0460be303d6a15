/*
 * Unit tests for colour managers, augmentations, range interpolation, model ordering, XML reading
 * and writing, document rationalising and placing sections in a folding editor. Most tests build
 * their data with createDocument, so the mapping, metric and section counts they assert follow
 * from it. The XML tests write under the local target folder and read the files back, and the
 * placement test needs an SWT display for its Shell.
 */
package telbeVia.junitTests;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import junit.framework.TestCase;

import telbeVia.augmentationStrategies.AugmentationStrategy;
import telbeVia.colorManagers.DiscreteListColorManager;
import telbeVia.colorManagers.OneColorManager;
import telbeVia.colorManagers.TwoColorManager;
import telbeVia.handlers.MetricFile;
import telbeVia.handlers.ModelRationaliser;
import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.other.AugmentationManager;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeManager;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.mappings.LinearIStrategy;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.mappings.RangeInterpolator;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.DerivedMetric;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.Metric;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.views.ActiveMappingSorter;
import telbeVia.xml.MetricXMLReader;
import telbeVia.xml.MetricXMLWriter;
import telbeVia.xml.XMLManager;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.AnnotationModel;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Shell;

public class OverlayTests extends TestCase {

	public void testTwoColorManagerKeepsReachedChannel()
	{
		// Only blue differs, by 255 − 150 = 105, which is the range; at step 104 blue is 150 + 104
		// = 254, while red and green, already at 255, stay there.
		TwoColorManager cm = new TwoColorManager(new Color(null, 255, 255, 150), new Color(null, 255, 255, 255));
		assertEquals(105, cm.getRange());
		Color c = cm.getColor(104);
		assertEquals(255, c.getRed());
		assertEquals(255, c.getGreen());
		assertEquals(254, c.getBlue());
		// channels moving both ways each take their own steps
		c = new TwoColorManager(new Color(null, 10, 200, 0), new Color(null, 20, 190, 0)).getColor(15);
		// Red rises by 10 and green falls by 10; at step 15 the expected colour has red up by 8
		// and green down by 7, the two moves adding up to the step.
		assertEquals(18, c.getRed());
		assertEquals(193, c.getGreen());
		assertEquals(0, c.getBlue());
		// the ratio colour keeps one direction from high to low in every channel
		assertEquals(new RGB(0, 200, 0), new TwoColorManager(new Color(null, 200, 0, 0), new Color(null, 0, 200, 0)).getRGBRatioColor(0).getRGB());
	}

	/**
	 * Each assertion follows a setter, so a colour manager kept from earlier settings would fail
	 * it: two colours give a two-colour manager, discrete gives a list manager, and one colour
	 * gives a one-colour manager.
	 */
	public void testAugmentationChangesDropCachedColorManager()
	{
		Augmentation aug = new BackgroundLineAugmentation("Age");
		List<Color> cols = new ArrayList<Color>();
		cols.add(new Color(null, 255, 255, 150));
		cols.add(new Color(null, 255, 255, 255));
		aug.setColors(cols);
		assertTrue(aug.getCManager() instanceof TwoColorManager);
		aug.setDiscrete(true);
		assertTrue(aug.getCManager() instanceof DiscreteListColorManager);
		aug.setColors(cols.subList(0, 1));
		assertTrue(aug.getCManager() instanceof OneColorManager);
	}

	/**
	 * Writes a document holding all three mapping states and a composite range, then reads it back
	 * and checks that nothing was lost or reported.
	 */
	public void testMappingStatesRoundTrip() throws Exception
	{
		String xml = XMLManager.getAbsoluteLocalPath("/target/states.xml");
		MetricDocument written = createDocument("states.java");
		Map<IntegerRange, String> parts = new HashMap<IntegerRange, String>();
		parts.put(new IntegerRange(0, 9), "short");
		parts.put(new IntegerRange(10, 99), "long");
		written.addMetric(new ActualMetric("Parts", new CompositeIntegerRange(parts)));
		written.addMapping(new Mapping("Age Undeclared", written.getMetric("Age"), written.getAugmentation("Age"),
				new LinearIStrategy(), MappingState.UndeclaredMapping, true));
		assertTrue(new MetricXMLWriter(written).writeFile(xml));
		// Listing the process's open descriptors, a Linux /proc feature, checks that writeFile
		// closed the XML file before returning.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().equals(new File(xml).getCanonicalPath()));

		// the reader prints what the DTD refuses
		MetricXMLReader reader = new MetricXMLReader("states.java");
		// Standard output is captured because the reader reports problems by printing; restoring
		// it in finally keeps later tests printing normally even if readXML throws.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			assertTrue(reader.readXML(xml));
		} finally {
			System.setOut(stdout);
		}
		assertFalse(printed.toString(), printed.toString().contains("Error"));
		MetricDocument read = reader.getMetricDocument();
		assertEquals(MappingState.UndeclaredMapping, read.getMapping("Age Undeclared").getMappingState());
		assertEquals(MappingState.ActiveMapping, read.getMapping("Age Active").getMappingState());
		assertEquals(MappingState.DeclaredMapping, read.getMapping("Age Declared").getMappingState());
		// With one mapping in each state, one counts as active and two count as declared.
		assertEquals(1, read.numActiveMappings());
		assertEquals(2, read.numDeclaredMappings());
		Map<IntegerRange, String> readParts = ((CompositeIntegerRange) read.getMetric("Parts").getRange()).getRangeMap();
		assertEquals(2, readParts.size());
		assertTrue(readParts.containsValue("short") && readParts.containsValue("long"));
	}

	/**
	 * A missing file to read and a missing folder to write into must both yield false; an
	 * exception would error the test instead.
	 */
	public void testXMLFailuresAreReported() throws Exception
	{
		assertFalse(new MetricXMLReader("Missing.java").readXML(XMLManager.getAbsoluteLocalPath("/target/missing.xml")));
		assertFalse(new MetricXMLWriter(createDocument("Lost.java")).writeFile(
				XMLManager.getAbsoluteLocalPath("/target/no/such/folder/Lost.xml")));
	}

	public void testSingleActivationSurvivesReads() throws Exception
	{
		MetricDocument mDoc = createDocument("Single.java");
		mDoc.disableAllMappings();
		mDoc.getMapping("Age Declared").setMappingState(MappingState.ActiveMapping);
		// The result is discarded: the call only checks that reading all mappings leaves the one
		// activated mapping active.
		mDoc.getAllMappings();
		assertEquals(MappingState.ActiveMapping, mDoc.getMapping("Age Declared").getMappingState());
	}

	public void testRangesTakeNamesAndNonIntegers()
	{
		// Non-numeric and decimal text must be rejected by returning false, not by throwing.
		assertFalse(new IntegerRange(1, 10).isInRange("abc"));
		assertFalse(new IntegerRange(1, 10).isInRange("2.5"));
		Map<Integer, String> items = new HashMap<Integer, String>();
		items.put(1, "low");
		items.put(5, "high");
		// With keys 1 and 5, the top item maps to 1.0 whether it is given by its label or by its
		// key.
		assertEquals(1.0, new RangeInterpolator(new OrderedNominalRange(items)).interpolateValue("high"));
		assertEquals(1.0, new RangeInterpolator(new OrderedNominalRange(items)).interpolateValue("5"));
		Map<IntegerRange, String> parts = new HashMap<IntegerRange, String>();
		parts.put(new IntegerRange(0, 9), "short");
		parts.put(new IntegerRange(10, 99), "long");
		// The part labelled long covers the higher numbers, so it also interpolates to 1.0.
		assertEquals(1.0, new RangeInterpolator(new CompositeIntegerRange(parts)).interpolateValue("long"));
	}

	/**
	 * Checks the compareTo contract for sections, augmentations, mappings, documents and ranges:
	 * equal values compare as 0, and swapping the operands flips the sign.
	 */
	public void testModelOrdersAreConsistent() throws Exception
	{
		MetricSection s1 = new MetricSection(1, 0, 1, 5, "3"), s3 = new MetricSection(2, 0, 2, 5, "3");
		assertEquals(0, s1.compareTo(new MetricSection(1, 0, 1, 5, "3")));
		assertEquals(-Integer.signum(s1.compareTo(s3)), Integer.signum(s3.compareTo(s1)));
		// TreeSet drops elements that compare as 0, so the two equal sections count once, giving
		// 2.
		assertEquals(2, new TreeSet<MetricSection>(Arrays.asList(s1, new MetricSection(1, 0, 1, 5, "3"), s3)).size());

		Augmentation a1 = new BackgroundLineAugmentation("Age"), a3 = new BackgroundLineAugmentation("Blue");
		assertEquals(0, a1.compareTo(new BackgroundLineAugmentation("Age")));
		assertEquals(-Integer.signum(a1.compareTo(a3)), Integer.signum(a3.compareTo(a1)));

		MetricDocument mDoc = createDocument("Order.java");
		Mapping active = mDoc.getMapping("Age Active"), bare = new Mapping("Bare");
		// A mapping with another name and no strategy still compares as 0, so neither name nor
		// strategy decides the order here.
		assertEquals(0, active.compareTo(new Mapping("Other", active.getMetric(), active.getAugmentation(), null, MappingState.ActiveMapping, true)));
		assertEquals(-Integer.signum(active.compareTo(bare)), Integer.signum(bare.compareTo(active)));
		// toString must work on a mapping whose metric and augmentation are null.
		assertTrue(bare.toString().contains("Bare"));
		MetricDocument older = createDocument("Older.java");
		older.setTimeStamp(0);
		assertEquals(0, mDoc.compareTo(mDoc));
		assertEquals(-Integer.signum(mDoc.compareTo(older)), Integer.signum(older.compareTo(mDoc)));

		IntegerRange r1 = new IntegerRange(0, 9), r3 = new IntegerRange(0, 99);
		assertEquals(0, r1.compareTo(new IntegerRange(0, 9)));
		assertEquals(-Integer.signum(r1.compareTo(r3)), Integer.signum(r3.compareTo(r1)));

		ActiveMappingSorter ascending = new ActiveMappingSorter(ActiveMappingSorter.MAPPING, ActiveMappingSorter.ASC);
		assertTrue(ascending.compare(null, active, mDoc.getMapping("Age Declared")) < 0);
		// a mapping without metric and augmentation sorts first in their columns
		for (int column = ActiveMappingSorter.METRIC; column <= ActiveMappingSorter.COUNT; column++) {
			assertTrue(new ActiveMappingSorter(column, ActiveMappingSorter.ASC).compare(null, bare, active) < 0);
		}
	}

	/**
	 * Has no assertion: it passes when updating the display for an active mapping with a null
	 * augmentation throws nothing.
	 */
	public void testActiveMappingWithoutAugmentationIsNotDrawn() throws Exception
	{
		MetricDocument mDoc = new MetricDocument("Bare.java");
		mDoc.addMapping(new Mapping("Bare", new ActualMetric("Age", new IntegerRange(0, 200)), null,
				new LinearIStrategy(), MappingState.ActiveMapping, true));
		new AugmentationManager().updateDisplay(new MetricFile(mDoc, null));
	}

	public void testRemovedAugmentationIsTakenOffTheEditor()
	{
		List<String> disabled = new ArrayList<String>();
		// Overriding disable records each call, so the test can see that removing the augmentation
		// disables it exactly once.
		Augmentation red = new BackgroundLineAugmentation("My Red BG") {
			public void disable() { disabled.add(getName()); }
		};
		MetricDocument mDoc = new MetricDocument("Removed.java");
		mDoc.addAugmentation(red);
		Mapping longBG = new Mapping("Long BG", new ActualMetric("Line Length", new IntegerRange(0, 80)), red,
				new LinearIStrategy(), MappingState.ActiveMapping, true);
		mDoc.addMapping(longBG);
		mDoc.removeAugmentation("My Red BG");
		assertEquals(Arrays.asList("My Red BG"), disabled);
		assertNull(longBG.getAugmentation());
	}

	public void testSmallTrianglePointsLeft()
	{
		// Reading the array as x,y pairs, the second point has the smallest x, so it is the
		// leftmost point.
		int[] shape = ShapeManager.getShape(13, ShapeType.smalltriangle, ShapeDirection.left).iterator().next();
		// the tip is the point between the other two
		assertTrue(shape[2] < shape[0] && shape[2] < shape[4]);
	}

	public void testLocateXMLReadsMetricsxmlBesideSrc() throws Exception
	{
		File project = new File(XMLManager.getAbsoluteLocalPath("/target/locate/demo"));
		new File(project, "metricsxml/demo").mkdirs();
		new MetricXMLWriter(createDocument("Hello.java")).writeFile(new File(project, "metricsxml/demo/Hello.xml").getPath());

		// No Hello.java is created, so locateXML must find metricsxml/demo/Hello.xml from the path
		// alone, swapping src for metricsxml and .java for .xml, as these two paths show.
		MetricDocument found = XMLManager.getInstance().locateXML(
				Path.fromOSString(new File(project, "src/demo/Hello.java").getPath()));
		assertEquals(2, found.numMappings());
		assertEquals(3, found.getMetric("Age").getMetricSections().size());
		assertEquals("Age", found.getMapping("Age Active").getAugmentation().getName());
	}

	/**
	 * The old document has Age, a derived metric on it, and Age Declared made active; the new
	 * document has Age with a fourth section and an extra mapping.
	 */
	public void testRationaliseCarriesSettingsWithoutDuplicates() throws Exception
	{
		MetricDocument oldDoc = createDocument("Old.java");
		oldDoc.addMetric(new DerivedMetric("Derived", (ActualMetric) oldDoc.getMetric("Age")));
		oldDoc.getMapping("Age Declared").setMappingState(MappingState.ActiveMapping);
		MetricDocument newDoc = createDocument("New.java");
		Metric newAge = newDoc.getMetric("Age");
		((ActualMetric) newAge).addMetricSection(new MetricSection(3, 0, 3, 10, "150"));
		newDoc.addMapping(new Mapping("Age New", newAge, newDoc.getAugmentation("Age"), new LinearIStrategy(), MappingState.DeclaredMapping, true));

		new ModelRationaliser().rationalise(new MetricFile(oldDoc, null), new MetricFile(newDoc, null));
		// Age exists in both documents, so only Derived is added, giving two metrics rather than
		// three.
		assertEquals(2, newDoc.numMetrics());
		// the carried derived metric derives from the new file's Age
		assertEquals(4, ((DerivedMetric) newDoc.getMetric("Derived")).numSections());
		assertSame(newAge, newDoc.getMapping("Age Declared").getMetric());
		// The active state comes from the old document, since createDocument left Age Declared
		// declared in the new one.
		assertEquals(MappingState.ActiveMapping, newDoc.getMapping("Age Declared").getMappingState());
		// the new file's own mapping uses the carried augmentation of its augmentation's name
		assertSame(oldDoc.getAugmentation("Age"), newDoc.getMapping("Age New").getAugmentation());
	}

	public void testSectionsFollowFoldedLines() throws Exception
	{
		// A Shell needs an SWT display; disposing it in finally frees the widgets even when an
		// assertion fails.
		Shell shell = new Shell();
		try {
			ProjectionViewer pv = new ProjectionViewer(shell, null, null, false, SWT.NONE);
			pv.setDocument(new Document("package a;\nimport b;\nimport c;\nint d;\n"), new AnnotationModel());
			pv.enableProjection();
			// the import block folded, as the Java editor opens it
			pv.getProjectionAnnotationModel().addAnnotation(new ProjectionAnnotation(true), new Position(11, 20));

			// The local subclass reaches AugmentationStrategy's protected getOffset and getLength
			// through the viewer and widget it sets in its constructor.
			class Placer extends AugmentationStrategy {
				Placer() { viewer = pv; textWidget = pv.getTextWidget(); }
				public void dispose() {}
				String place(MetricSection mSec) {
					int offset = getOffset(mSec), length = getLength(mSec);
					// getText takes inclusive widget offsets, so the end is offset + length − 1; a
					// negative length means the section has no place.
					return length < 0 ? null : textWidget.getText(offset, offset + length - 1);
				}
			}
			Placer placer = new Placer();
			assertEquals("int", placer.place(new MetricSection(3, 0, 3, 3, "1")));
			// a section on a folded line has no place
			assertNull(placer.place(new MetricSection(2, 0, 2, 6, "1")));
			// A section that only starts on a folded line has no place either.
			assertNull(placer.place(new MetricSection(2, 0, 3, 3, "1")));
		} finally {
			shell.dispose();
		}
	}

	private MetricDocument createDocument(String fileName) throws Exception
	{
		MetricDocument mDoc = new MetricDocument(fileName);
		ActualMetric age = new ActualMetric("Age", new IntegerRange(0, 200));
		for (int i = 0; i < 3; i++) {
			age.addMetricSection(new MetricSection(i, 0, i, 10, String.valueOf(i * 50)));
		}
		Augmentation aug = new BackgroundLineAugmentation("Age");
		aug.addColor(new Color(null, 255, 255, 150));
		aug.addColor(new Color(null, 255, 255, 255));
		mDoc.addMapping(new Mapping("Age Active", age, aug, new LinearIStrategy(), MappingState.ActiveMapping, true));
		mDoc.addMapping(new Mapping("Age Declared", age, aug, new LinearIStrategy(), MappingState.DeclaredMapping, true));
		return mDoc;
	}
}
