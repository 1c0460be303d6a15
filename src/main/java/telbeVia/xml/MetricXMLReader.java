/*
 * Parses a tool-specific XML file with a validating DOM parser and fills a MetricDocument with its
 * metrics, augmentations and mappings. readXML builds the DOM and hands it to readDom, which runs
 * the steps in a fixed order: root attributes, metric elements into the temporary metricMap,
 * linking of derived metrics to actual metrics by name and their transfer into the document,
 * augmentations, then mappings. Mappings find their metric and augmentation by name in the
 * document filled by the earlier steps. Some malformed values only drop one element, while others
 * throw an exception that makes readXML return false.
 */
package telbeVia.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.BackgroundLineAugmentation;
import telbeVia.model.augmentation.BackgroundSectionAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.ShapeDirection;
import telbeVia.model.augmentation.other.ShapeType;
import telbeVia.model.augmentation.other.UnderlineType;
import telbeVia.model.mappings.AugmentExponentialIStrategy;
import telbeVia.model.mappings.AugmentLogIStrategy;
import telbeVia.model.mappings.InterpolationStrategy;
import telbeVia.model.mappings.LinearIStrategy;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.mappings.MetricExponentialIStrategy;
import telbeVia.model.mappings.MetricLogIStrategy;
import telbeVia.model.metrics.ActualMetric;
import telbeVia.model.metrics.CompositeIntegerRange;
import telbeVia.model.metrics.CompositeRealRange;
import telbeVia.model.metrics.DerivedMetric;
import telbeVia.model.metrics.IntegerRange;
import telbeVia.model.metrics.MappedRange;
import telbeVia.model.metrics.Metric;
import telbeVia.model.metrics.OrderedNominalRange;
import telbeVia.model.metrics.Range;
import telbeVia.model.metrics.RealRange;

import org.eclipse.swt.graphics.Color;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class is able to read XML files that are formatted in the specific application XML format developed for this tool and translate 
 * into a MetricDocument object
 */
public class MetricXMLReader {

	/**
	 * Starts as the constructor argument and is replaced by the root element's filename attribute
	 * when that attribute is present and non-empty.
	 */
	private String fileName;
	/**
	 * The document being filled: a new one per reader with the main constructor, or the caller's
	 * document with the deprecated one.
	 */
	private MetricDocument mDoc;
	/**
	 * Each parsed metric maps to the name of the actual metric it derives from, or to an empty
	 * string for an actual metric; rationaliseMetrics reads these names back.
	 */
	private Map<Metric, String> metricMap; // this is for temporary storage ofmetrics while loading from file
	/**
	 * -1 means no timestamp attribute was read; readDom copies the value to the document only when
	 * it is above -1.
	 */
	private long timeStamp;
	
	private static final boolean DEBUG = false;

	/**
	 * Creates an empty MetricDocument for the given name; nothing is read until readXML is called.
	 */
	public MetricXMLReader(String fileName) {
		this.fileName = fileName;
		this.mDoc = new MetricDocument(fileName);
		metricMap = new HashMap<Metric, String>();
		this.timeStamp = -1;
	}

	/**
	 * Fills the given document instead of a new one; the file name is taken from the document's
	 * path as an OS-specific string.
	 */
	@Deprecated
	public MetricXMLReader(MetricDocument mDoc) {
		this.mDoc = mDoc;
		this.fileName = mDoc.getFileName().toOSString();
		metricMap = new HashMap<Metric, String>();
		this.timeStamp = -1;
		
	}

	/**
	 * Reads the metric XML file into this reader's MetricDocument
	 * @param xmlFileName the metric XML file
	 * @return true if the file was read, false if it is missing, unreadable or could not be parsed
	 */
	public boolean readXML(String xmlFileName) {
		// The existence and readability checks turn a bad path into a FileNotFoundException, which
		// the catch below prints like any parse failure, so callers only see false.
		try {

			File xmlFile = new File(xmlFileName);
			if (!xmlFile.exists()) {
				throw new FileNotFoundException("Doesn't exist");
			} else {
				if(!xmlFile.canRead()){
					throw new FileNotFoundException("The provided path to the xml file could not be read");
				}
			}
			// Validation is on, so the parser checks the file against its DTD and passes each
			// problem to MyErrorHandler.
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			factory.setValidating(true);
			// the DTD is still needed for validation, but external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setXIncludeAware(false);
			factory.setExpandEntityReferences(false);

			DocumentBuilder builder = factory.newDocumentBuilder();

			// The handler only prints and never throws, so a non-fatal validation error does not
			// stop the parse and the file is still read.
			ErrorHandler handle = new MyErrorHandler();

			builder.setErrorHandler(handle);

			Document doc = builder.parse(xmlFile);

			// An exception thrown while walking the DOM, such as a non-numeric bound in a simple
			// range, is caught below and makes the method return false. By then, part of the
			// document may already be filled.
			readDom(doc);
			return true;

		} catch (Exception e) {
			System.err.println(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes the given DOM as XML to standard output using a default transformer.
	 */
	private void printXML(Document doc) throws TransformerConfigurationException, TransformerFactoryConfigurationError, TransformerException {
		Transformer tFormer = TransformerFactory.newInstance()
				.newTransformer();

		tFormer.setOutputProperty(OutputKeys.METHOD, "xml");

		Source source = new DOMSource(doc);
		Result result = new StreamResult(System.out);

		tFormer.transform(source, result);

	}

	/**
	 * Prints each parser warning, error and fatal error to standard output with its public ID,
	 * system ID, line, column and message. None of its methods throws.
	 */
	private static class MyErrorHandler implements ErrorHandler {
		@Override
		public void warning(SAXParseException e) throws SAXException {
			System.out.println("Warning: ");
			printInfo(e);
		}

		@Override
		public void error(SAXParseException e) throws SAXException {
			System.out.println("Error: ");
			printInfo(e);
		}

		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			System.out.println("Fatal error: ");
			printInfo(e);
		}

		private void printInfo(SAXParseException e) {
			System.out.println("   Public ID: " + e.getPublicId());

			System.out.println("   System ID: " + e.getSystemId());

			System.out.println("   Line number: " + e.getLineNumber());

			System.out.println("   Column number: " + e.getColumnNumber());

			System.out.println("   Message: " + e.getMessage());

		}
	}

	/**
	 * The order matters: derived metrics need every metric parsed before they can be linked, and
	 * extractMappings looks up metrics and augmentations in mDoc, so both must already be added.
	 */
	private void readDom(Document doc) {

		readFileName(doc);

		extractMetrics(doc);

		rationaliseMetrics();

		extractAugmentations(doc);
		
		extractMappings(doc);
		
		// if there was a timestamp, set it on the document
		if(this.timeStamp>-1){
			this.mDoc.setTimeStamp(this.timeStamp);
		}

	}

	/**
	 * Reads the filename and the timestamp from the root element of the input doc
	 * @param doc
	 */
	private void readFileName(Document doc){
		
		// Reset so that a timestamp from an earlier read does not carry over to a file without
		// one.
		this.timeStamp = -1;
		// Only the first element with the document tag is read; its attributes supply the file
		// name and the timestamp.
		NodeList rootList = doc.getElementsByTagName(XMLConstants.DOCUMENT);
		Node rootNode = rootList.item(0);
		NamedNodeMap rootAtts = rootNode.getAttributes();
		Node fNameNode = rootAtts.getNamedItem(XMLConstants.FILENAME);
		String tempName = "";
		if (fNameNode != null)
			tempName = fNameNode.getNodeValue();
		// An empty or absent attribute keeps the name given to the constructor.
		if (tempName.length() > 0)
			fileName = tempName;
		
		Node timeStampNode = rootAtts.getNamedItem(XMLConstants.TIMESTAMP);
		String tempTime = "";
		if (timeStampNode != null)
			tempTime = timeStampNode.getNodeValue();
		// Parsed as a long; a non-numeric value throws NumberFormatException up to readXML, which
		// then returns false.
		if (tempTime.length() > 0)
			this.timeStamp = Long.parseLong(tempTime);
		
	}
	
	/**
	 * Get all the metrics from the document
	 * 
	 * @param doc
	 */
	private void extractMetrics(Document doc) {

		// getElementsByTagName returns matching elements anywhere in the tree in document order,
		// so each metric element is visited once whatever its nesting.
		NodeList metricsList = doc.getElementsByTagName(XMLConstants.METRIC);

		for (int c = 0; c < metricsList.getLength(); c++) {
			Node curMetric = metricsList.item(c);
			NodeList m = curMetric.getChildNodes();

			String metricName = "";

			// Defaults to true and is applied only when the metric turns out to be derived.
			boolean editable = true;

			String derivedName = null;

			Set<MetricSection> mss = new HashSet<MetricSection>();
			
			Range curRange = null;

			NamedNodeMap metAtts = curMetric.getAttributes();

			Node nameNode = metAtts.getNamedItem(XMLConstants.NAME);
			if (nameNode != null)
				metricName = nameNode.getNodeValue();

			Node nEditable = metAtts.getNamedItem(XMLConstants.EDITABLE);
			if(nEditable!=null){
				editable = Boolean.parseBoolean(nEditable.getNodeValue());
			}

			// Children are matched by node name, so text and whitespace nodes fall through all
			// branches; if several range children appear, the last one wins.
			for (int i = 0; i < m.getLength(); i++) {
				Node cur = m.item(i);

				if (cur.getNodeName().equals(XMLConstants.SIMPLERANGE)
						|| cur.getNodeName().equals(XMLConstants.COMPOSITERANGE)) {
					curRange = extractRange(cur);

				} else if (cur.getNodeName().equals(XMLConstants.METRICSECTION)) {
					// A section whose position attributes do not parse comes back null and is left
					// out of the set.
					MetricSection ms = extractMetricSections(cur);
					if (ms != null)
						mss.add(ms);

				} else if (cur.getNodeName().equals(XMLConstants.DERIVEDMETRIC)) {

					NamedNodeMap derMetricAtts = cur.getAttributes();

					Node fromNode = derMetricAtts.getNamedItem(XMLConstants.FROM);
					// Holds the name of the actual metric this one is derived from; it is resolved
					// by name once all metrics are known.
					derivedName = fromNode.getNodeValue();

				}

			}
			// A metric is kept only with a non-empty name and a recognised range. For example, a
			// simple range whose type is neither integer nor real gives a null range, so that
			// metric is skipped.
			if(metricName.length()>0 && curRange!=null){
				if (derivedName == null) {
					ActualMetric curM = new ActualMetric(metricName, curRange);
					if(mss!=null)
						curM.setMetricSections(mss);
					
					// The empty string marks an actual metric; only the entries of derived metrics
					// are read back in rationaliseMetrics.
					metricMap.put(curM, "");
				} else {
					// The underlying metric starts null and is set in rationaliseMetrics, so a
					// derived metric may appear in the file before its source. Sections and
					// editability are handled differently here than for actual metrics.
					DerivedMetric derM = new DerivedMetric(metricName,
							curRange, null);
					derM.setEditable(editable);
					metricMap.put(derM, derivedName);
				}
			}

		}

	}

	/**
	 * Takes in the cur node, expecting it to be "metricsection", and returns the
	 * MetricSection built from its attributes and children, or null if it cannot be built
	 * @param cur
	 * @return
	 */
	private MetricSection extractMetricSections(Node cur) {
		// Absent attributes stay empty strings, and Integer.parseInt rejects an empty string. A
		// section missing any of its four position attributes therefore yields null.
		MetricSection finalMS = null;
		String sline = "", schar = "", eline = "", echar = "", value = "";
		
		NamedNodeMap mSectionAtt = cur.getAttributes();
		if(mSectionAtt!=null){
			
			Node nsline = mSectionAtt.getNamedItem(XMLConstants.STARTLINE);
			if(nsline!=null)
				sline = nsline.getNodeValue();
			
			Node nschar = mSectionAtt.getNamedItem(XMLConstants.STARTCOL);
			if(nschar!=null)
				schar = nschar.getNodeValue();
			
			Node neline = mSectionAtt.getNamedItem(XMLConstants.ENDLINE);
			if(neline!=null)
				eline = neline.getNodeValue();
			
			Node nechar = mSectionAtt.getNamedItem(XMLConstants.ENDCOL);
			if(nechar!=null)
				echar = nechar.getNodeValue();
			
			Node nvalue = mSectionAtt.getNamedItem(XMLConstants.VALUE);
			if(nvalue!=null)
				value = nvalue.getNodeValue();
			
			String actualT = null;
			String annotate = null;
			
			NodeList sectionChildren = cur.getChildNodes();
			// If several actualtext or annotation children appear, the text of the last one is
			// kept.
			for(int g = 0; g<sectionChildren.getLength(); g++){
				if(sectionChildren.item(g).getNodeName().equals(XMLConstants.ACTUALTEXT)){
					actualT = sectionChildren.item(g).getTextContent();
				}
				
				if(sectionChildren.item(g).getNodeName().equals(XMLConstants.ANNOTATION)){
					annotate = sectionChildren.item(g).getTextContent();
				}
			}
			
			// The four positions are parsed in the order start line, start column, end line, end
			// column, and the value attribute is passed on as a string. Any failure, including a
			// bad number, leaves finalMS null, so the caller drops only this section and the rest
			// of the file is still read.
			try{
				MetricSection ms = new MetricSection(Integer.parseInt(sline),Integer.parseInt(schar),Integer.parseInt(eline),Integer.parseInt(echar),value);
				
				if(actualT!=null)
					ms.setActualText(actualT);
				
				if(annotate!=null)
					ms.setAnnotation(annotate);
							
				finalMS = ms;
				
			}catch(NumberFormatException e){
					
				}
				
			catch(Exception e){
				
			}

		}
			

		return finalMS;
	}

	/**
	 * Links each derived metric to its underlying actual metric and adds the
	 * metrics that have metric sections to the document
	 */
	private void rationaliseMetrics(){
		// For each derived metric, the inner loop scans every actual metric for the stored name.
		// If several share it, the last one met in the HashMap's unspecified order becomes the
		// source; with no match the source stays unset.
		for(Metric met : metricMap.keySet()){
			if(met instanceof DerivedMetric){
				String dName = metricMap.get(met);

				for(Metric met2 : metricMap.keySet()){
					if(met2 instanceof ActualMetric){
						if(met2.getName().equals(dName)){
							((DerivedMetric)met).setUnderlyingMetric((ActualMetric)met2);
						}
					}
				}
			}
			
			// Only metrics whose section set is not null are added to the document, and only those
			// can later be found by extractMappings.
			if(met.getMetricSections()!=null){
				mDoc.addMetric(met);
			}
		}
	}
	
	/**
	 * Dispatches on the node name; any other name gives null, which extractMetrics treats as no
	 * range.
	 */
	private Range extractRange(Node cur) {
		Range finalRange = null;

		if (cur.getNodeName().equals(XMLConstants.SIMPLERANGE)) {
			finalRange = extractSimpleRange(cur);

		} else if (cur.getNodeName().equals(XMLConstants.COMPOSITERANGE)) {

			finalRange = extractCompositeRange(cur);

		}

		return finalRange;
	}

	/**
	 * Takes in the current node which contains the type attribute in it
	 * 
	 * @param cur
	 * @return
	 */
	private Range extractSimpleRange(Node cur) {

		NamedNodeMap curAtts = cur.getAttributes();

		String type = "", max = "", min = "";

		Node nType = curAtts.getNamedItem(XMLConstants.TYPE);
		if (nType != null) {
			type = nType.getNodeValue();
		}

		Node nMin = curAtts.getNamedItem(XMLConstants.MIN);
		if (nMin != null) {
			min = nMin.getNodeValue();
		}

		Node nMax = curAtts.getNamedItem(XMLConstants.MAX);
		if (nMax != null) {
			max = nMax.getNodeValue();
		}

		Range ran = null;

		// A missing bound stays an empty string and makes parseInt or parseDouble throw
		// NumberFormatException, which is not caught here. For example, type integer with min 0
		// and max 10 gives an IntegerRange from 0 to 10, and an unknown type returns null.
		if (type.equals(XMLConstants.INTEGER)) {

			ran = new IntegerRange(Integer.parseInt(min),
					Integer.parseInt(max));

		} else if (type.equals(XMLConstants.REAL)) {

			ran = new RealRange(Double.parseDouble(min), Double
					.parseDouble(max));

		}
		
		return ran;
	}

	/**
	 * Takes in the composite range type node as cur (itself a MappedRange) and
	 * steps through the child nodes, creating a MappedRange and then returns
	 * 
	 * @param cur
	 * @return
	 */
	private Range extractCompositeRange(Node cur) {
		// Returns null when the type attribute is missing or names none of the three composite
		// kinds.
		MappedRange fRange = null;

		NamedNodeMap curAtts = cur.getAttributes();
		NodeList compositeParts = cur.getChildNodes();

		if (curAtts != null && compositeParts != null) {
			String type = "";

			Node nType = curAtts.getNamedItem(XMLConstants.TYPE);
			if (nType != null) {
				type = nType.getNodeValue();
			}

			// Each composite kind is built from the rangeitem children: ordered nominals from
			// integer values, the other two from nested simple ranges.
			if (type.length() > 0) {
				if (type.equals(XMLConstants.ORDEREDNOMINAL)) {
					// navigate the children and then create the
					// appropriate object

					Map<Integer, String> on = getOrderedNominals(compositeParts);

					fRange = new OrderedNominalRange(on);

				} else if (type.equals(XMLConstants.COMPOSITEINT)) {

					Map<IntegerRange, String> compis = getCompositeInts(compositeParts);
					fRange = new CompositeIntegerRange(compis);

				} else if (type.equals(XMLConstants.COMPOSITEREAL)) {
					Map<RealRange, String> comprs = getCompositeReals(compositeParts);
					
					fRange = new CompositeRealRange(comprs);
				}
			}
		}

		return fRange;
	}

	/**
	 * Provided with the child nodes of the CompositeReals type, this method
	 * iterates over these and reads in the rangeitem nodes to create a map
	 * 
	 * @param compositeParts
	 * @return
	 */
	private Map<RealRange, String> getCompositeReals(NodeList compositeParts) {
		// Keys are the nested ranges and values the item names; an item without a name or without
		// a simple range child is left out.
		Map<RealRange, String> realRange = new HashMap<RealRange, String>();

		for (int i = 0; i < compositeParts.getLength(); i++) {
			Node curNode = compositeParts.item(i);

			if (curNode.getNodeName().equals(XMLConstants.RANGEITEM)) {
				String name = "";
				RealRange rr = null;

				NamedNodeMap nnm = curNode.getAttributes();

				Node nname = nnm.getNamedItem(XMLConstants.NAME);
				if (nname != null) {
					name = nname.getNodeValue();
				}

				NodeList rangeItemParts = curNode.getChildNodes();
				for (int j = 0; j < rangeItemParts.getLength(); j++) {
					Node curSimpleRange = rangeItemParts.item(j);

					if (curSimpleRange.getNodeName().equals(XMLConstants.SIMPLERANGE)) {
						// The cast expects the nested simple range to have the real type. An
						// integer type here throws ClassCastException up to readXML.
						rr = (RealRange) extractSimpleRange(curSimpleRange);
					}
				}

				if (name.length() > 0 && rr != null) {
					realRange.put(rr, name);
				}
			}
		}

		return realRange;
	}

	/**
	 * Provided with the child nodes of the CompositeInt type, this method
	 * iterates over these and reads in the rangeitem nodes to create a map
	 * 
	 * @param compositeParts
	 * @return
	 */
	private Map<IntegerRange, String> getCompositeInts(NodeList compositeParts) {
		// Same shape as getCompositeReals, but each item's simple range must be of the integer
		// type for the cast below.
		Map<IntegerRange, String> intRange = new HashMap<IntegerRange, String>();
		for (int i = 0; i < compositeParts.getLength(); i++) {
			Node curNode = compositeParts.item(i);

			if (curNode.getNodeName().equals(XMLConstants.RANGEITEM)) {
				String name = "";
				IntegerRange ir = null;

				NamedNodeMap nnm = curNode.getAttributes();

				Node nname = nnm.getNamedItem(XMLConstants.NAME);
				if (nname != null) {
					name = nname.getNodeValue();
				}

				NodeList rangeItemParts = curNode.getChildNodes();
				for (int j = 0; j < rangeItemParts.getLength(); j++) {
					Node curSimpleRange = rangeItemParts.item(j);

					if (curSimpleRange.getNodeName().equals(XMLConstants.SIMPLERANGE)) {
						// A nested range of the real type throws ClassCastException here, which is
						// not caught in this method.
						ir = (IntegerRange) extractSimpleRange(curSimpleRange);
					}
				}

				if (name.length() > 0 && ir != null) {
					intRange.put(ir, name);
				}
			}
		}

		return intRange;
	}

	/**
	 * Provided with the child nodes of the OrderedNominals type, this method
	 * iterates over these and reads in the rangeitem nodes to create a map
	 * 
	 * @param compositeParts
	 * @return
	 */
	private Map<Integer, String> getOrderedNominals(NodeList compositeParts) {
		// Each rangeitem contributes its integer value child as key and its name as value. For
		// example, name low with value 1 maps 1 to low, and a later item with value 1 replaces
		// that name.
		Map<Integer, String> onRange = new HashMap<Integer, String>();
		for (int i = 0; i < compositeParts.getLength(); i++) {
			Node curNode = compositeParts.item(i);

			if (curNode.getNodeName().equals(XMLConstants.RANGEITEM)) {
				String name = "";
				Integer inte = null;

				NamedNodeMap nnm = curNode.getAttributes();

				Node nname = nnm.getNamedItem(XMLConstants.NAME);
				if (nname != null) {
					name = nname.getNodeValue();
				}

				NodeList rangeItemParts = curNode.getChildNodes();
				for (int j = 0; j < rangeItemParts.getLength(); j++) {
					Node curSimpleRange = rangeItemParts.item(j);

					// A value that is not an integer leaves inte null, so the item is skipped
					// instead of failing the file.
					if (curSimpleRange.getNodeName().equals(XMLConstants.VALUE)) {
						try {
							inte = Integer.parseInt(curSimpleRange
									.getTextContent());
						} catch (NumberFormatException e) {
							
						}
					}
				}

				if (name.length() > 0 && inte != null) {
					onRange.put(inte, name);
				}
			}
		}

		return onRange;
	}

	private void extractAugmentations(Document doc) {
		// Attributes are read with defaults: importance -1, not discrete, annotations off, no
		// underline or shape, not on the left, editable.
		NodeList augList = doc.getElementsByTagName(XMLConstants.AUGMENTATION);
		for (int i = 0; i < augList.getLength(); i++) {
			Node curAug = augList.item(i);
			NamedNodeMap attList = curAug.getAttributes();
			if (attList != null) {
				String name = "";
				String type = "";
				int importance = -1;
				boolean discrete = false;
				boolean annotation = false;
				UnderlineType uType = null;
				ShapeDirection shapeDir = null;
				ShapeType shapeType = null;
				boolean onLeft = false;
				boolean editable = true;

				Node naugName = attList.getNamedItem(XMLConstants.NAME);
				if (naugName != null) 
					name = naugName.getNodeValue();

				Node naugType = attList.getNamedItem(XMLConstants.TYPE);
				if (naugType != null)
					type = naugType.getNodeValue();
				
				Node nimport = attList.getNamedItem(XMLConstants.IMPORTANCE);
				// A non-numeric importance keeps -1 instead of failing the element.
				if (nimport != null)
					try {
						importance = Integer.valueOf(nimport.getNodeValue());
					} catch (NumberFormatException e) {
						
					}
				
				Node ndiscrete = attList.getNamedItem(XMLConstants.DISCRETE);
				// Boolean.valueOf gives true only for the text true, ignoring case; any other
				// value means not discrete.
				if (ndiscrete != null)
					discrete = Boolean.valueOf(ndiscrete.getNodeValue());
				
				Node nannotate = attList.getNamedItem(XMLConstants.ANNOTATION);
				if(nannotate!=null){
					String anno = nannotate.getNodeValue();
					
					// Annotations are switched on only when the attribute equals the ON constant
					// exactly.
					if(anno.equals(XMLConstants.ON))
						annotation = true;
				}
				
				Node nunder = attList.getNamedItem(XMLConstants.UNDERLINE);
				if(nunder!=null){
					String uVal = nunder.getNodeValue();
					
					// An unrecognised underline value leaves uType null.
					if(uVal.equals(XMLConstants.SWIGGLE)){
						uType = UnderlineType.SwiggleUnderline;
					}else if(uVal.equals(XMLConstants.LINK)){
						uType = UnderlineType.LinkUnderline;
					}else if(uVal.equals(XMLConstants.DOUBLE)){
						uType = UnderlineType.DoubleUnderline;
					}else if(uVal.equals(XMLConstants.SINGLE)){
						uType = UnderlineType.SingleUnderline;
					}
				}
				
				Node nshapeType = attList.getNamedItem(XMLConstants.SHAPETYPE);
				if(nshapeType!=null){
					String sType = nshapeType.getNodeValue();
					// valueOf needs the exact name of an enum constant; an unknown name throws
					// IllegalArgumentException, which is not caught here and makes readXML return
					// false.
					shapeType = ShapeType.valueOf(sType);
				}
				
				Node nShapeDir = attList.getNamedItem(XMLConstants.SHAPEDIR);
				if(nShapeDir!=null){
					String sDir = nShapeDir.getNodeValue();
					// Same rule as the shape type: the value must match a ShapeDirection constant
					// name exactly.
					shapeDir = ShapeDirection.valueOf(sDir);
				}
				
				Node nMarginSide = attList.getNamedItem(XMLConstants.MARGINSIDE);
				if(nMarginSide!=null){
					if(nMarginSide.getNodeValue().equals(XMLConstants.LEFT))
						onLeft = true;
				}
				
				Node nEditable = attList.getNamedItem(XMLConstants.EDITABLE);
				if(nEditable!=null){
					editable = Boolean.parseBoolean(nEditable.getNodeValue());
				}
				
				// Colors are read even when the element is later skipped for lacking a name or
				// type.
				List<Color> colors = extractColors(curAug);
				
				// An element with no name or type, or with a type matching none of the four kinds,
				// adds nothing to the document.
				if(type.length()>0 && name.length()>0){
					Augmentation au = null;
					
					if(type.equals(XMLConstants.MARGINTYPE)){
						au = new MarginAugmentation(name);
					}else if(type.equals(XMLConstants.UNDERLINETYPE)){
						au = new UnderlineAugmentation(name);
					}else if(type.equals(XMLConstants.BGSECTIONTYPE)){
						au = new BackgroundSectionAugmentation(name);
					}else if(type.equals(XMLConstants.BGLINETYPE)){
						au = new BackgroundLineAugmentation(name);
					}
					
					if(au!=null){
						au.setAnnotations(annotation);
						au.setImportance(importance);
						au.setDiscrete(discrete);
						au.setColors(colors);
						au.setEditable(editable);
						
						// Side, shape and underline settings reach only the matching subclass;
						// values read for other kinds are dropped.
						if(au instanceof MarginAugmentation){
							((MarginAugmentation)au).setIsLeft(onLeft);
							((MarginAugmentation)au).setShape(shapeType, shapeDir);
						}else if(au instanceof UnderlineAugmentation){
							((UnderlineAugmentation)au).setUnderlineType(uType);
						}
						// Added before extractMappings runs, so mappings can find this
						// augmentation by its name.
						mDoc.addAugmentation(au);
					}
				}
			}
		}
	}

	/**
	 * Reads the color child nodes of the augmentation node; colors that cannot
	 * be read are skipped
	 * 
	 * @param curAug
	 * @return
	 */
	private List<Color> extractColors(Node curAug) {
		// Missing components stay -1, and the SWT Color constructor rejects components outside 0
		// to 255. The catch below then drops that color, so a color element missing any component
		// or holding a non-numeric one is skipped.
		NodeList colNodes = curAug.getChildNodes();
		List<Color> colList = new ArrayList<Color>();
		
		for(int i=0; i<colNodes.getLength(); i++){
			Node curNode = colNodes.item(i);
			if (curNode.getNodeName().equals(XMLConstants.COLOR)){
				int red = -1;
				int green = -1;
				int blue = -1;
				
				NamedNodeMap colAtts = curNode.getAttributes();
				try{
					Node nred = colAtts.getNamedItem(XMLConstants.RED);
					if(nred!=null)
						red = Integer.parseInt(nred.getNodeValue());
					
					Node ngreen = colAtts.getNamedItem(XMLConstants.GREEN);
					if(ngreen!=null)
						green = Integer.parseInt(ngreen.getNodeValue());
					
					Node nblue = colAtts.getNamedItem(XMLConstants.BLUE);
					if(nblue!=null)
						blue = Integer.parseInt(nblue.getNodeValue());
					
					// Colors are created with a null device and kept in child order.
					colList.add(new Color(null,red,green,blue));
					
				}catch(Exception e){
					
				}
				
			}
		}
		return colList;
	}

	/**
	 * This handles the definition of new Mappings between a Metric and an
	 * Augmentation, including their state and interpolation strategy
	 *
	 * @param doc
	 */
	private void extractMappings(Document doc) {
		// Metric and augmentation are looked up by name in mDoc, so readDom must have added both
		// first; each lookup result is set on the mapping as returned.
		NodeList mappingList = doc.getElementsByTagName(XMLConstants.MAPPING);

		for (int i = 0; i < mappingList.getLength(); i++) {
			Node curMapping = mappingList.item(i);
			NamedNodeMap attList = curMapping.getAttributes();
			if (attList != null) {
				String mapName = "";
				String augName = "";
				String metricName = "";
				// Unlike metrics and augmentations, mappings default to not editable.
				boolean editable = false;
				// A missing or unrecognised state leaves the mapping undeclared.
				MappingState mstate = MappingState.UndeclaredMapping;
				String interMeth = "";
				String interConst = "";

				Node nmapName = attList.getNamedItem(XMLConstants.MAPPINGNAME);
				if (nmapName != null)
					mapName = nmapName.getNodeValue();

				Node ndisplayName = attList.getNamedItem(XMLConstants.AUGMENTATIONNAME);
				if (ndisplayName != null)
					augName = ndisplayName.getNodeValue();

				Node nmetricName = attList.getNamedItem(XMLConstants.METRICNAME);
				if (nmetricName != null)
					metricName = nmetricName.getNodeValue();

				Node nedit = attList.getNamedItem(XMLConstants.EDITABLE);
				if (nedit != null)
					editable = Boolean.parseBoolean(nedit.getNodeValue());

				Node nState = attList.getNamedItem(XMLConstants.STATE);
				if (nState != null) {
					String state = nState.getNodeValue();

					if (state.equals(XMLConstants.DECLARED)) {
						mstate = MappingState.DeclaredMapping;
					} else if (state.equals(XMLConstants.ACTIVE)) {
						mstate = MappingState.ActiveMapping;
					}
				}

				Node nInterMethod = attList.getNamedItem(XMLConstants.INTERMETHOD);
				if (nInterMethod != null)
					interMeth = nInterMethod.getNodeValue();

				Node nInterConst = attList
						.getNamedItem(XMLConstants.INTERCONST);
				if (nInterConst != null)
					interConst = nInterConst.getNodeValue();
				
				// A mapping needs all three names; the interpolation method and constant are
				// optional.
				if(mapName.length()>0 && augName.length()>0 && metricName.length()>0){
					Mapping curMap = new Mapping(mapName);
					curMap.setMetric(mDoc.getMetric(metricName));
					curMap.setAugmentation(mDoc.getAugmentation(augName));
					curMap.setEditable(editable);
					
					InterpolationStrategy iStrat = this.generateInterpolationStrat(interMeth, interConst);
					curMap.setInterpolationType(iStrat);
					curMap.setMappingState(mstate);
					mDoc.addMapping(curMap);
				}
			}
		}

	}

	/**
	 * This is a helper method that generates the correct InterpolationStrategy
	 * based on the strings 
	 * @param interMeth
	 * @param interConst
	 * @return
	 */
	private InterpolationStrategy generateInterpolationStrat(String interMeth,
			String interConst) {
		InterpolationStrategy iStrat = null;
		// An empty or unrecognised method falls through to the final null check and becomes
		// linear. For the four exponential and log kinds, an empty constant becomes 1; for
		// example, the metric-exponential method with no constant gives constant 1. A non-numeric
		// constant throws NumberFormatException, which is not caught here.
		if(interMeth.length()>0){
			if(interMeth.equals(XMLConstants.LINEAR)){
				iStrat = new LinearIStrategy();
			}else{
				if(interMeth.equals(XMLConstants.METEXP)){
					MetricExponentialIStrategy temp = new MetricExponentialIStrategy();
					if(interConst.length()>0){
						temp.setConstant(Double.parseDouble(interConst));
					}else{
						temp.setConstant(1);
					}
					iStrat = temp;
				}else if(interMeth.equals(XMLConstants.AUGEXP)){
					AugmentExponentialIStrategy temp = new AugmentExponentialIStrategy();
					if(interConst.length()>0){
						temp.setConstant(Double.parseDouble(interConst));
					}else{
						temp.setConstant(1);
					}
					iStrat = temp;
				}else if(interMeth.equals(XMLConstants.METLOG)){
					MetricLogIStrategy temp = new MetricLogIStrategy();
					if(interConst.length()>0){
						temp.setConstant(Double.parseDouble(interConst));
					}else{
						temp.setConstant(1);
					}
					iStrat = temp;
				}else if(interMeth.equals(XMLConstants.AUGLOG)){
					AugmentLogIStrategy temp = new AugmentLogIStrategy();
					if(interConst.length()>0){
						temp.setConstant(Double.parseDouble(interConst));
					}else{
						temp.setConstant(1);
					}
					iStrat = temp;
				}
				
			}
		}
		// Guarantees the caller never receives null, whatever the method string was.
		if(iStrat==null)
			iStrat = new LinearIStrategy();
		
		return iStrat;
	}

	/**
	 * After a read, this holds the root element's filename attribute if it was present and
	 * non-empty.
	 */
	public String getFileName() {
		return fileName;
	}

	public MetricDocument getMetricDocument() {
		return mDoc;
	}

	/**
	 * Returns the field itself, not a copy. It holds every metric parsed, including any that were
	 * not added to the document.
	 */
	public Map<Metric, String> getMetricMap() {
		return metricMap;
	}
}
