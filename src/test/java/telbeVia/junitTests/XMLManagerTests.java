/*
 * Tests how XMLManager.extractXMLPath maps a Java source path to its metrics XML path, and checks
 * that the reported DTD path points at a readable file. Results are compared as Path objects built
 * with Path.fromOSString, so separator differences between the expected and returned strings don't
 * matter.
 */
package telbeVia.junitTests;

import java.io.File;

import junit.framework.TestCase;

import telbeVia.xml.XMLManager;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class XMLManagerTests extends TestCase{

	public void testPathGeneration1()
	{
		String pathString = "C:/Users/Person/Blah/workspace/Project/src/Package/File.java";
		String finalString = "C:/Users/Person/Blah/workspace/Project/metricsxml/Package/File.xml";

		IPath n = Path.fromOSString(pathString);
		
		// The src segment becomes metricsxml, the package folders are kept, and the .java
		// extension becomes .xml.
		String a = XMLManager.extractXMLPath(n);
		assertEquals(Path.fromOSString(finalString),Path.fromOSString(a));
	}
	
	public void testPathGeneration2()
	{
		// Deeper package folders and more leading folders are carried over unchanged.
		String pathString = "C:/Users/Person/Blah/Yep/workspace/Project/src/Package/Bling/Bloo/File.java";
		String finalString = "C:/Users/Person/Blah/Yep/workspace/Project/metricsxml/Package/Bling/Bloo/File.xml";

		IPath n = Path.fromOSString(pathString);
		
		String a = XMLManager.extractXMLPath(n);
		assertEquals(Path.fromOSString(finalString),Path.fromOSString(a));
	}
	
	public void testPathGeneration3()
	{
		String pathString = "C:/Yep/workspace/Project/src/Package/Bling/Bloo/File.java";
		String finalString = "C:/Yep/workspace/Project/metricsxml/Package/Bling/Bloo/File.xml";

		IPath n = Path.fromOSString(pathString);
		
		String a = XMLManager.extractXMLPath(n);
		assertEquals(Path.fromOSString(finalString),Path.fromOSString(a));
	}

	public void testPathGenerationNoSource1()
	{
		// With no src segment, a packagemetricsxml folder is placed beside the file, inside the
		// folder that holds it.
		String pathString = "C:/Users/Person/Blah/Yep/workspace/Project/Package/Bling/Bloo/File.java";
		String finalString = "C:/Users/Person/Blah/Yep/workspace/Project/Package/Bling/Bloo/packagemetricsxml/File.xml";

		IPath n = Path.fromOSString(pathString);
		
		String a = XMLManager.extractXMLPath(n);
		assertEquals(Path.fromOSString(finalString),Path.fromOSString(a));
	}
	
	public void testPathGenerationNoSource2()
	{
		// Segments named Src and SRC are not treated as src, so the no-source rule applies here
		// too.
		String pathString = "C:/Users/Person/Src/Users/Person/Blah/SRC/workspace/Project/Package/Bling/Bloo/File.java";
		String finalString = "C:/Users/Person/Src/Users/Person/Blah/SRC/workspace/Project/Package/Bling/Bloo/packagemetricsxml/File.xml";

		IPath n = Path.fromOSString(pathString);
		
		String a = XMLManager.extractXMLPath(n);
		assertEquals(Path.fromOSString(finalString),Path.fromOSString(a));
	}
	
	public void testDTDPath()
	{
		// Passes only if the file at the returned DTD path exists and the process can read it.
		File f = new File(XMLManager.getAbsoluteDTDPath());
		assertEquals(true,f.canRead());
	}
}
