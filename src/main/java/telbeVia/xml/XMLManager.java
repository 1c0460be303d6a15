package telbeVia.xml;

import telbeVia.model.MetricDocument;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Provide management of XML reading methods. Mostly to allow the MetricReader
 * class to be singleton
 * 
 */
public class XMLManager {
	private static XMLManager manager;

	private XMLManager() {
	}

	/**
	 * Return the Instance of the XML Manager
	 * 
	 * @return The XMLManager
	 */
	public static XMLManager getInstance() {
		if (manager == null)
			manager = new XMLManager();
		return manager;
	}

	/**
	 * Load in metric definitions from an XML
	 * 
	 * @param path
	 *            The IPath of the java file
	 */
	public MetricDocument locateXML(IPath path) {
		// The reader gets the java file's OS path, while the XML is read from the derived path.
		MetricXMLReader reader = new MetricXMLReader(path.toOSString());
		reader.readXML(extractXMLPath(path));
		return reader.getMetricDocument();
	}

	/**
	 * <p>
	 * Extract the metric xml path from the java path
	 * 
	 * @param path
	 *            The path of the java file
	 * @return The path to the xml
	 */
	public static String extractXMLPath(IPath path) {

		// The path should be an absolute path... like C:\A\B\C.java
		IPath xml = path.removeFileExtension().addFileExtension(XMLConstants.XML);

		// The loop never breaks, so when several segments equal SOURCEFOLDERNAME the last one
		// wins.
		int segPos = -1;
		for (int i = 0; i < xml.segmentCount(); i++)
			if (xml.segment(i).equals(XMLConstants.SOURCEFOLDERNAME))
				segPos = i;

		IPath xmlPath = null;
		if (segPos >= 0) {
			// This keeps the segments before the source folder, adds STDXMLDIR, then the segments
			// after it. For p/src/q/C.java with src matching, the result is p/STDXMLDIR/q/C with
			// the XML extension.
			xmlPath = xml.removeLastSegments(xml.segmentCount() - segPos);
			xmlPath = xmlPath.append(Path.fromOSString(XMLConstants.STDXMLDIR));
			xmlPath = xmlPath.append(xml.removeFirstSegments(segPos + 1));
		} else {
			// When no source folder is found, the result is the java file's directory, then
			// NOSRCXMLDIR, then the file name with the XML extension.
			xmlPath = xml.removeLastSegments(1);
			xmlPath = xmlPath.append(Path.fromOSString(XMLConstants.NOSRCXMLDIR));
			xmlPath = xmlPath.append(xml.removeFirstSegments(xml
					.segmentCount() - 1));
		}

		String finalStr = xmlPath.toOSString();
		// Six characters are removed: the five of "file:" and the one after it.
		if (finalStr.startsWith("file:"))
			finalStr = finalStr.substring(6);
		return finalStr;
	}

	public static String getAbsoluteDTDPath() {
		return getAbsoluteLocalPath(XMLConstants.DTD);
	}

	public static String getAbsoluteLocalPath(String localRelativePath) {
		IPath aPath;
		// user.dir and the argument are joined with no separator, so localRelativePath must begin
		// with "/".
		aPath = Path.fromPortableString(System.getProperty("user.dir")
				+ localRelativePath);
		return aPath.toOSString();
	}
}
