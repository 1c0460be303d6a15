package telbeVia.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import telbeVia.model.MetricDocument;
import telbeVia.model.MetricSection;
import telbeVia.model.augmentation.Augmentation;
import telbeVia.model.augmentation.BackgroundSectionAugmentation;
import telbeVia.model.augmentation.MarginAugmentation;
import telbeVia.model.augmentation.UnderlineAugmentation;
import telbeVia.model.augmentation.other.UnderlineType;
import telbeVia.model.mappings.AugmentExponentialIStrategy;
import telbeVia.model.mappings.AugmentLogIStrategy;
import telbeVia.model.mappings.InterpolationStrategy;
import telbeVia.model.mappings.LinearIStrategy;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;
import telbeVia.model.mappings.MetricExponentialIStrategy;
import telbeVia.model.mappings.MetricLogIStrategy;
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
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A class to serialise all of the augmentations, mappings, etc of a MetricDocument
 * to a file, in XML representation
 * TODO: add in comments and reuse schemas.
 */
public class MetricXMLWriter {
	
	/**
	 * The document is fixed at construction. writeFile can be called repeatedly to write it to
	 * different files.
	 */
	private MetricDocument mDoc;
	public MetricXMLWriter(MetricDocument mDoc){
		this.mDoc = mDoc;
	}
	
	/**
	 * Writes a MetricDocument to an XML file, in XML representation
	 * @param xmlFileName - the filename of the xml file to serialise all of the contents of the 
	 * mDoc MetricDocument to
	 * @return true if the file was written, false if creating, writing or transforming it failed
	 */
	public boolean writeFile(String xmlFileName){
		// The stream is declared outside try so that finally can close it on every path.
		FileOutputStream out = null;
		try {
			//create a new file
			File f = new File(xmlFileName);
			// createNewFile returns false for an existing file, and that result is ignored. If a
			// later step fails, a newly created file is left empty.
			f.createNewFile();
			
			//get the DOM builder
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    //we want validation
			factory.setValidating(true);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    //build the document
		    Document doc = builder.newDocument();
		    //XML 1.0 is what we want, mostly because it is standard
		    doc.setXmlVersion("1.0");
		    //note which writer produced this file
		    doc.appendChild(doc.createComment("XML file was serialised by MetricXMLWriter"));
		    //add in the Elements to our document
		    createDOMContents(doc);
		    //make this a DOM source, so we can transform to get an XML file
		    DOMSource source = new DOMSource(doc);
		    //save this to the xml filename
		    out = new FileOutputStream(xmlFileName);
		    // The output stream is opened only after the DOM is fully built. An exception while
		    // building therefore leaves an existing file's contents untouched.
		    StreamResult result = new StreamResult(out);
		    //get a transformer to write the DOM source out
		    TransformerFactory transFactory = TransformerFactory.newInstance();
		    // The path from XMLManager.getAbsoluteDTDPath() is written as the DOCTYPE system id,
		    // so readers look for the DTD at that path.
		    Transformer transformer = transFactory.newTransformer();
		    //change it so we get pretty indents
		    transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		    //set the DTD system
		    transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, XMLManager.getAbsoluteDTDPath());
		    //transform to xml!
		    transformer.transform(source, result);
		    // finally still runs after this return and closes the stream.
		    return true;

		} catch (DOMException e) {
			// Every checked failure is printed and falls through to return false. Unchecked
			// exceptions from the model, such as a NullPointerException, propagate to the caller.
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failure on close is only printed and does not change a result already returned.
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// This is reached only after one of the exceptions above was caught.
		return false;
	}
	
	/**
	 * Fills the XML document with the elements we extract from the MetricDocument
	 * and write to the file
	 * @param doc - the Document to write child nodes and elements to
	 */
	private void createDOMContents(Document doc){
		//our root element is a document element with filename and timestamp
		Element docEl = doc.createElement(XMLConstants.DOCUMENT);
		// Only the last path segment is stored, not the full path. The timestamp is the numeric
		// value of getTime(), not a formatted date.
		docEl.setAttribute(XMLConstants.FILENAME, mDoc.getFileName().lastSegment());
		docEl.setAttribute(XMLConstants.TIMESTAMP,String.valueOf(mDoc.getTimeStamp().getTime()));
		
		//extract all of the mDoc's augmentations, metrics and mappings as XML elements
		List<Element> eaugments = extractAugmentations(doc,mDoc.getAllAugmentations());
		List<Element> emetrics = extractMetrics(doc, mDoc.getAllMetrics());
		List<Element> emappings = extractMappings(doc, mDoc.getAllMappings());
		
		//Add them as children of docEl
		//add comments to the DOM Nodes
		docEl.appendChild(doc.createComment("All Metrics"));
		// The document order is metrics, mappings, augmentations, whatever order they were
		// extracted in.
		for(Element e : emetrics){
			docEl.appendChild(e);
		}
		docEl.appendChild(doc.createComment("All Mappings"));
		for(Element e : emappings){
			docEl.appendChild(e);
		}
		docEl.appendChild(doc.createComment("All Augmentations"));
		// docEl is attached to doc only after all its children are added, so the writer comment
		// node precedes the root element.
		for(Element e : eaugments){
			docEl.appendChild(e);
		}
		
		//Add docEl to our XML Doc
		doc.appendChild(docEl);
	}
	
	/**
	 * Extracts the augmentations from the TelbeVia model
	 * and represents them in XML
	 * @param doc - the document to extract the augmentations into (so we can reuse this document)
	 * @param allAugmentations - a set of augmentations that we want to extract into doc
	 * @return a list of Elements to append to the XML 
	 */
	private List<Element> extractAugmentations(Document doc, Set<Augmentation> allAugmentations) {
		
		// The output follows the set's iteration order.
		List<Element> augEls = new ArrayList<Element>();
		//serialise all of the augmentations to doc
		for(Augmentation aug : allAugmentations){
			//set the basic attributes of the augmentation:
			//have: name, importance, discrete, edit
			Element curAugEl = doc.createElement(XMLConstants.AUGMENTATION);
			curAugEl.setAttribute(XMLConstants.NAME, aug.getName());
			curAugEl.setAttribute(XMLConstants.IMPORTANCE, String.valueOf(aug.getImportance()));
			curAugEl.setAttribute(XMLConstants.DISCRETE, String.valueOf(aug.isDiscrete()));
			// Annotation is written as on/off, unlike the other flags, which are written as
			// true/false.
			if(aug.isAnnotated()){
				curAugEl.setAttribute(XMLConstants.ANNOTATION, XMLConstants.ON);
			} else{
				curAugEl.setAttribute(XMLConstants.ANNOTATION, XMLConstants.OFF);
			}
			curAugEl.setAttribute(XMLConstants.EDITABLE, String.valueOf(aug.canEdit()));
			//instanceof add information abounding the specific kinds of augmentations
			
			//Margin will need everyone
			if(aug instanceof MarginAugmentation){
				//set attributes for this one
				curAugEl.setAttribute(XMLConstants.TYPE, XMLConstants.MARGINTYPE);
				MarginAugmentation ma = (MarginAugmentation) aug;
				curAugEl.setAttribute(XMLConstants.SHAPETYPE, ma.getShapeType().name());
				curAugEl.setAttribute(XMLConstants.SHAPEDIR, ma.getShapeDirection().name());
				// Any margin that is not left is written as Right.
				if(ma.isLeft()){
					curAugEl.setAttribute(XMLConstants.MARGINSIDE, XMLConstants.LEFT);
				} else{
					curAugEl.setAttribute(XMLConstants.MARGINSIDE, XMLConstants.RIGHT);
				}
			} else if(aug instanceof UnderlineAugmentation){
				//set attributes for this one
				curAugEl.setAttribute(XMLConstants.TYPE, XMLConstants.UNDERLINETYPE);
				UnderlineAugmentation ua = (UnderlineAugmentation) aug;
				// Any UnderlineType other than Double, Link or Single is written as Swiggle.
				if(ua.getUnderlineType().equals(UnderlineType.DoubleUnderline)){
					curAugEl.setAttribute(XMLConstants.UNDERLINE, XMLConstants.DOUBLE);
				} else if (ua.getUnderlineType().equals(UnderlineType.LinkUnderline)){
					curAugEl.setAttribute(XMLConstants.UNDERLINE, XMLConstants.LINK);
				} else if (ua.getUnderlineType().equals(UnderlineType.SingleUnderline)){
					curAugEl.setAttribute(XMLConstants.UNDERLINE, XMLConstants.SINGLE);
				} else{
					curAugEl.setAttribute(XMLConstants.UNDERLINE, XMLConstants.SWIGGLE);
				}
			} else if(aug instanceof BackgroundSectionAugmentation){
				curAugEl.setAttribute(XMLConstants.TYPE, XMLConstants.BGSECTIONTYPE);
			} else{
				// Every augmentation that is not Margin, Underline or BGSection is typed BGLine.
				curAugEl.setAttribute(XMLConstants.TYPE, XMLConstants.BGLINETYPE);
			}
			
			//add a list of color elements for each of the colors contained in the Augmentation
			List<Element> colorEls = new ArrayList<Element>();
			// One color element is written per color, in getColors order. Each channel is a
			// decimal 0 to 255, so pure red gives red="255" green="0" blue="0".
			for(Color col : aug.getColors()){
				Element curCEl = doc.createElement(XMLConstants.COLOR);
				curCEl.setAttribute(XMLConstants.RED, String.valueOf(col.getRed()));
				curCEl.setAttribute(XMLConstants.GREEN, String.valueOf(col.getGreen()));
				curCEl.setAttribute(XMLConstants.BLUE, String.valueOf(col.getBlue()));
				colorEls.add(curCEl);
			}
			//add all of these colors to curAugEl
			for(Element e : colorEls){
				curAugEl.appendChild(e);
			}
			
			//add in curAugEl to our list of Elements
			augEls.add(curAugEl);
		}
		
		return augEls;
	}
	
	/**
	 * Extracts the metrics from the TelbeVia model and represents them in XML 
	 * @param doc the Document to extract the metrics into
	 * @param allMetrics the set of Metrics we want to extract to Document doc
	 * @return a list of elements to represent in the XML
	 */
	private List<Element> extractMetrics(Document doc, Set<Metric> allMetrics) {
		// extract a list of elements representing each of the metrics and all of their information
		List<Element> emetrics = new ArrayList<Element>();
		
		for(Metric met : allMetrics){
			//for each of the metrics, extract a list of its name and editable
			Element metEl = doc.createElement(XMLConstants.METRIC);
			metEl.setAttribute(XMLConstants.NAME, met.getName());
			metEl.setAttribute(XMLConstants.EDITABLE, String.valueOf(met.canEdit()));
			
			//add in the metric sections if we don't have a derived metrics
			//or add in a "from" attribute to say what we derived from
			//if we have a derivedMetric
			if(!(met instanceof DerivedMetric)){
				//if there are any existing metric sections, add them in
				List<Element> metSections =  extractMetricSections(doc, met);
				// Non-derived metrics carry their sections. Derived metrics carry only a
				// derivedmetric element naming their source in "from".
				for(Element e : metSections){
					metEl.appendChild(e);
				}
			} else{
				Element derMetric = doc.createElement(XMLConstants.DERIVEDMETRIC);
				derMetric.setAttribute(XMLConstants.FROM, ((DerivedMetric) met).derivedFrom());
				metEl.appendChild(derMetric);
			}
			
			//build an element that has range in it, whether it be complex or simple
			Range rr = met.getRange();
			
			//if we have a composite range
			if(rr instanceof MappedRange){
				//build stuff around this
				Element compRange = doc.createElement(XMLConstants.COMPOSITERANGE);
				// type stays empty, and no range items are written, for a MappedRange that is none
				// of the three kinds below.
				String type = "";
				//search through our different composite types
				
				//add the propertys from there
				if(rr instanceof OrderedNominalRange){
					//set the type out of here
					type = XMLConstants.ORDEREDNOMINAL;
					//with ordinal we want our values as unsigned integers
					Map<Integer,String> rm = ((OrderedNominalRange) rr).getRangeMap();
					// Each entry becomes a rangeitem whose name is the label and whose value child
					// holds the key. For example, 2 mapped to "mid" gives <rangeitem
					// name="mid"><value>2</value></rangeitem>.
					for(Integer integer : rm.keySet() ){
						Element valItem = doc.createElement(XMLConstants.RANGEITEM);
						valItem.setAttribute(XMLConstants.NAME, rm.get(integer));
						Element intItem = doc.createElement(XMLConstants.VALUE);
						intItem.setTextContent(String.valueOf(integer));
						valItem.appendChild(intItem);
						compRange.appendChild(valItem);
					}
					
				} else if(rr instanceof CompositeIntegerRange){
					//set the type
					type = XMLConstants.COMPOSITEINT;
					//they're all going to be composite ranges
					Map<IntegerRange,String> rm = ((CompositeIntegerRange) rr).getRangeMap();
					// Each sub-range becomes a simplerange child of its rangeitem, named by its
					// label.
					for(IntegerRange ir : rm.keySet()){
						Element valItem = doc.createElement(XMLConstants.RANGEITEM);
						valItem.setAttribute(XMLConstants.NAME, rm.get(ir));
						Element intItem = extractSimpleRange(doc, ir);
						valItem.appendChild(intItem);
						compRange.appendChild(valItem);
					}
					
				} else if(rr instanceof CompositeRealRange){
					//set the type
					type = XMLConstants.COMPOSITEREAL;
					//they're all going to be composite ranges
					Map<RealRange,String> rm = ((CompositeRealRange) rr).getRangeMap();
					for(RealRange rrr : rm.keySet()){
						Element valItem = doc.createElement(XMLConstants.RANGEITEM);
						valItem.setAttribute(XMLConstants.NAME, rm.get(rrr));
						Element intItem = extractSimpleRange(doc, rrr);
						valItem.appendChild(intItem);
						compRange.appendChild(valItem);
					}
				}
				//add type to it
				compRange.setAttribute(XMLConstants.TYPE, type);
				//add in the composite range as a child of metric
				metEl.appendChild(compRange);

			} else{//to handle integer ranges, string ranges and the like
				// Non-mapped ranges are written directly as a simplerange child of the metric.
				Element simpleRange = extractSimpleRange(doc, rr);
				metEl.appendChild(simpleRange);
			}
			
			//add it to the list
			emetrics.add(metEl);
		}
		
		return emetrics;
	}

	/**
	 * Extracts the element for a simple, non-mapped range
	 * @param doc  the xml file being built to extract the range into
	 * @param rr - the Range to extract to XML. this should not be MappedRange
	 * @return the simplerange Element representing rr
	 */
	private Element extractSimpleRange(Document doc, Range rr) {
		//build simpleRange with simpleRange specific properties
		Element simpleRange = doc.createElement(XMLConstants.SIMPLERANGE);
		// Anything that is not an IntegerRange is labelled Real.
		if(rr instanceof IntegerRange){
			simpleRange.setAttribute(XMLConstants.TYPE, XMLConstants.INTEGER);
		} else{
			simpleRange.setAttribute(XMLConstants.TYPE, XMLConstants.REAL);
		}
		// Min and max are written exactly as the range returns them.
		simpleRange.setAttribute(XMLConstants.MIN, rr.getMin());
		simpleRange.setAttribute(XMLConstants.MAX, rr.getMax());
		return simpleRange;
	}
	
	/**
	 * Builds an extract of all of the metrics sections for the current metric and represents them
	 * in Elements of the Document doc
	 * @param doc the document that we want to add the Elements to
	 * @param curMet the Metric we want to extract and represent in doc
	 * @return a list of metricsection Elements for curMet
	 */
	private List<Element> extractMetricSections(Document doc, Metric curMet) {
		
		List<Element> metSections = new ArrayList<Element>();
		// The line and column numbers are written as decimal integers.
		for(MetricSection mSec : curMet.getMetricSections()){
			Element curSecEl = doc.createElement(XMLConstants.METRICSECTION);
			//add the basic attributes
			curSecEl.setAttribute(XMLConstants.STARTLINE, Integer.toString(mSec.getStartLine()));
			curSecEl.setAttribute(XMLConstants.STARTCOL, Integer.toString(mSec.getStartCol()));
			curSecEl.setAttribute(XMLConstants.ENDLINE, Integer.toString(mSec.getEndLine()));
			curSecEl.setAttribute(XMLConstants.ENDCOL, Integer.toString(mSec.getEndCol()));
			
			curSecEl.setAttribute(XMLConstants.VALUE, mSec.getValue());
			
			//if the metric has a tag added
			if(mSec.hasActualText()){
				Element curActualEl = doc.createElement(XMLConstants.ACTUALTEXT);
				curActualEl.setTextContent(mSec.getActualText());
				curSecEl.appendChild(curActualEl);
			}
			if(mSec.hasAnnotation()){
				Element curAnnotateEl = doc.createElement(XMLConstants.ANNOTATION);
				curAnnotateEl.setTextContent(mSec.getAnnotation());
				curSecEl.appendChild(curAnnotateEl);
			}
			//add curSecEl to the list
			metSections.add(curSecEl);
		}
		return metSections;
	}
	
	/**
	 * Extracts the mappings from the TelbeVia model and represents them in XML 
	 * @param doc the document to extract the metrics into (so we can reuse this document)
	 * @param mappings the set of the mappings we want to extract to Document doc
	 * @return a list of Elements to append to the XML
	 */
	private List<Element> extractMappings(Document doc, Set<Mapping> mappings){
		//mappings will be represented by an Element for each underlying mapping
		//we need to use the defined constants from metric.dtd:
		/* ELEMENT mapping (property*, range)>
		<!ATTLIST mapping mappingName  CDATA #REQUIRED>
		<!ATTLIST mapping augmentationName CDATA #REQUIRED>
		<!ATTLIST mapping metricName CDATA #REQUIRED>
		<!ATTLIST mapping state (Active|Declared) #REQUIRED>
		<!ATTLIST mapping interpolationMethod (Linear | MetricExp | AugExp | MetricLog | AugLog) #IMPLIED>
		<!ATTLIST mapping interpolationConstant CDATA #IMPLIED>
		 */
		
		//make a new List of Elements that we can add to docEl
		List<Element> emappings = new ArrayList<Element>();
		
		// StubMappings are skipped entirely, so they do not appear in the file.
		for(Mapping curMap : mappings){
			//for each of the mappings, add a mapping in
			
			//don't add a map if it is still a StubMapping
			if(!(curMap.getMappingState().equals(MappingState.StubMapping))){
				//add this to the Element List
				Element curMapEl = doc.createElement(XMLConstants.MAPPING);
				curMapEl.setAttribute(XMLConstants.MAPPINGNAME, curMap.getName());
				curMapEl.setAttribute(XMLConstants.AUGMENTATIONNAME, curMap.getAugmentation().getName());
				curMapEl.setAttribute(XMLConstants.METRICNAME, curMap.getMetric().getName());
				
				//which type of (Active|Declared) does curMap belong to
				String state = null;
				if(curMap.getMappingState().equals(MappingState.ActiveMapping)){
					state = XMLConstants.ACTIVE;
				} else if(curMap.getMappingState().equals(MappingState.DeclaredMapping)){
					state = XMLConstants.DECLARED;
				} else{
					// Any other state is written as its enum constant name, a value outside the
					// Active|Declared list quoted above.
					state = MappingState.UndeclaredMapping.name();
				}
				
				curMapEl.setAttribute(XMLConstants.STATE, state);
				
				curMapEl.setAttribute(XMLConstants.EDITABLE, String.valueOf(curMap.canEdit()));
				
				//what interpolation method does curMap use/
				String interMethod = "";
				// An empty string means no value. Both attributes are then omitted rather than
				// written empty, so Linear gets a method but no constant.
				String interConst = "";
				InterpolationStrategy is = curMap.getInterpolationType();
				if(is instanceof LinearIStrategy){
					interMethod = XMLConstants.LINEAR;
				} else if (is instanceof MetricExponentialIStrategy){
					interMethod = XMLConstants.METEXP;
					interConst = ((MetricExponentialIStrategy)is).getConstant();
				} else if(is instanceof AugmentExponentialIStrategy){
					interMethod = XMLConstants.AUGEXP;
					interConst = ((AugmentExponentialIStrategy) is).getConstant();
				} else if(is instanceof MetricLogIStrategy){
					interMethod = XMLConstants.METLOG;
					interConst = ((MetricLogIStrategy)is).getConstant();
				} else if (is instanceof AugmentLogIStrategy){
					interMethod = XMLConstants.AUGLOG;
					interConst = ((AugmentLogIStrategy) is).getConstant();
				}
				
				// An unrecognised strategy leaves out interpolationMethod, which the quoted
				// ATTLIST marks #IMPLIED.
				if(interMethod.length() > 0){
					curMapEl.setAttribute(XMLConstants.INTERMETHOD, interMethod);
				}
				
				if(interConst.length() > 0){
					curMapEl.setAttribute(XMLConstants.INTERCONST, interConst);
				}
				
				//add that mapping to mappings
				emappings.add(curMapEl);
			}
		}
		//return all of these elements
		return emappings;
	}

}
