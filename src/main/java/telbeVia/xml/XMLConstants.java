package telbeVia.xml;

/**
 * This class facilitates our XML constants. It will allow us further configuration on XML stuff, yes
 * but it's also created to reduce the mess and aesthetically upset stuff
 */
public class XMLConstants {

	/**
	 * These strings are the element names, attribute names and values in the written files. The
	 * comment below says readers and writers share them, so renaming one stops files written
	 * earlier from matching.
	 */
	protected static final String XML = "xml";
	
	//Singular elements (not lists)
	protected static final String DOCUMENT = "document";
	protected static final String FILENAME = "filename";
	protected static final String TIMESTAMP = "timestamp";
	protected static final String MAPPING = "mapping";
	protected static final String METRICSECTION = "metricsection";
	
	//general constants that are the same for both readers and writers
	protected static final String SOURCEFOLDERNAME = "src";
	protected static final String STDXMLDIR = "/metricsxml/";
	protected static final String NOSRCXMLDIR = "/packagemetricsxml/";
	
	//there are two types of ranges symbolic and numeric ranges
	protected static final String METRIC = "metric";
	protected static final String DERIVEDMETRIC = "derivedmetric";
	protected static final String FROM = "from";
	protected static final String RANGE = "range";
	protected static final String SIMPLERANGE = "simplerange";
	protected static final String COMPOSITERANGE = "compositerange";
	protected static final String RANGEITEM = "rangeitem";
	protected static final String PROPERTY = "property";
	protected static final String NAME = "name";
	protected static final String METRICNAME = "metricName";
	/**
	 * TYPE is the attribute on augmentations, simple ranges and composite ranges alike. Its values
	 * come from the range and augmentation type groups.
	 */
	protected static final String TYPE = "type";
	protected static final String MIN = "min";
	protected static final String MAX = "max";
	
	//all the other headings for the ranges
	protected static final String REAL = "Real";
	protected static final String INTEGER = "Integer";
	protected static final String ORDEREDNOMINAL = "OrderedNominal";
	protected static final String COMPOSITEINT = "CompositeInt";
	protected static final String COMPOSITEREAL = "CompositeReal";
	
	//the attirbutes of MAPPING
	protected static final String MAPPINGNAME = "mappingName";
	protected static final String AUGMENTATIONNAME = "augmentationName";
	protected static final String STATE = "state";
	protected static final String INTERMETHOD = "interpolationMethod";
	protected static final String INTERCONST = "interpolationConstant";
	//legal state values (declared, active (and maybe unknown))
	protected static final String DECLARED = "Declared";
	protected static final String ACTIVE = "Active";
	//legal values for interpolation
	protected static final String LINEAR = "Linear";
	protected static final String METEXP = "MetricExp";
	protected static final String AUGEXP = "AugExp";
	protected static final String METLOG = "MetricLog";
	protected static final String AUGLOG = "AugLog";
	
	//the attributes of AUGMENTATION
	protected static final String AUGMENTATION = "augmentation";
	protected static final String IMPORTANCE = "importance";
	protected static final String DISCRETE = "discrete";
	/**
	 * These are the only lowercase attribute values, used for the augmentation annotation flag.
	 */
	protected static final String ON = "on";
	protected static final String OFF = "off";
	protected static final String UNDERLINE = "underline";
	protected static final String SWIGGLE = "Swiggle";
	protected static final String LINK = "Link";
	protected static final String DOUBLE = "Double";
	protected static final String SINGLE = "Single";
	protected static final String SHAPETYPE = "shapeType";
	protected static final String SHAPEDIR = "shapeDir";
	protected static final String MARGINSIDE = "marginSide";
	protected static final String LEFT = "Left";
	protected static final String RIGHT = "Right";
	protected static final String EDITABLE = "editable";
	protected static final String MARGINTYPE = "Margin";
	protected static final String UNDERLINETYPE = "Underline";
	protected static final String BGSECTIONTYPE = "BGSection";
	protected static final String BGLINETYPE = "BGLine";
	
	//colors of AUGMENTATION
	protected static final String COLOR = "color";
	protected static final String RED = "red";
	protected static final String GREEN = "green";
	protected static final String BLUE = "blue";
	
	//MetricSection attributes
	protected static final String STARTLINE = "startline";
	protected static final String STARTCOL = "startcol";
	protected static final String ENDLINE = "endline";
	protected static final String ENDCOL = "endcol";
	/**
	 * VALUE is both a metricsection attribute and the child element name inside an ordered nominal
	 * rangeitem.
	 */
	protected static final String VALUE = "value";
	protected static final String ACTUALTEXT = "actualtext";
	/**
	 * ANNOTATION is both an augmentation attribute (on/off) and a metricsection child element
	 * holding text.
	 */
	protected static final String ANNOTATION = "annotation";
	
	//the path of the dtd of our system
	protected static final String DTD = "/src/main/java/telbeVia/xml/metric.dtd";
}
