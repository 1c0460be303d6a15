/*
 * Reads a sample metrics XML file with MetricXMLReader and checks the resulting MetricDocument,
 * then writes that document back out with MetricXMLWriter. Each test reads the file again itself,
 * since setUp does nothing and no state is kept between tests.
 */
package telbeVia.junitTests;

import junit.framework.TestCase;

import telbeVia.model.MetricDocument;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.metrics.Metric;
import telbeVia.xml.MetricXMLReader;
import telbeVia.xml.MetricXMLWriter;
import telbeVia.xml.XMLManager;

public class XMLTests extends TestCase {
	private static final String aFileName = "file.java";
	/**
	 * Sample input, made absolute by XMLManager.getAbsoluteLocalPath before it is read.
	 */
	private static final String testXML = "/src/test/java/telbeVia/junitTests/test1.xml";
	/**
	 * Output path for the writer test, also made absolute through getAbsoluteLocalPath.
	 */
	private static final String testXML2 = "/target/test2.xml";


	public void setUp(){}

	public void testMetricXMLReader1() {
		MetricXMLReader mRead = new MetricXMLReader(aFileName);
		
		String xmlFileName = XMLManager.getAbsoluteLocalPath(testXML);
		mRead.readXML(xmlFileName);

		assertNotNull(mRead.getMetricDocument());
	}

	public void testMetricXMLReader2() {
		MetricXMLReader mRead = new MetricXMLReader(aFileName);

		String xmlFileName = XMLManager.getAbsoluteLocalPath(testXML);
		mRead.readXML(xmlFileName);

		assertNotNull(mRead.getMetricDocument());

		MetricDocument result = mRead.getMetricDocument();

		// The sample file is expected to hold one augmentation, one mapping and three metrics,
		// each metric with one section, plus a time stamp of 123456 milliseconds.
		assertEquals(1, result.numAugmentations());
		assertEquals(1, result.numMappings());
		assertEquals(3, result.numMetrics());
		
		assertEquals(123456L, result.getTimeStamp().getTime());
		
		for(Metric met : result.getAllMetrics())
		{
			assertEquals(1,met.getMetricSections().size());
		}
		
		assertTrue(result.getAllAugmentations().iterator().next() instanceof UnderlineAugmentation);
	}

	public void testMetricXMLWriter1()
	{
		MetricXMLReader mRead = new MetricXMLReader(aFileName);

		String xmlFileName = XMLManager.getAbsoluteLocalPath(testXML);
		mRead.readXML(xmlFileName);

		assertNotNull(mRead.getMetricDocument());

		MetricDocument result = mRead.getMetricDocument();
		
		MetricXMLWriter mWrite = new MetricXMLWriter(result);
		// Nothing is checked after the write, so this test passes as long as writeFile returns
		// without throwing.
		mWrite.writeFile(XMLManager.getAbsoluteLocalPath(testXML2));
	}
}
