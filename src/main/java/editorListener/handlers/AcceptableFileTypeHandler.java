/*
 * Decides whether an editor object or a file buffer's content type is one the listeners should
 * track. Editor objects are tested by reflection against a list of class names, and content types
 * by exact name match; the no-argument constructor allows only the Java source content type and
 * the JDT compilation-unit editor class.
 */
package editorListener.handlers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AcceptableFileTypeHandler {

  private Set<String> allowedFileTypes;

  private List<String> allowedClassTypes;


  public AcceptableFileTypeHandler() {
    allowedFileTypes = new HashSet<String>();
    allowedFileTypes.add("Java Source File");

    allowedClassTypes = new ArrayList<String>();
    allowedClassTypes.add("org.eclipse.jdt.internal.ui.javaeditor.CompilationUnitEditor");
  }

  public AcceptableFileTypeHandler(Set<String> allowedFileTypes, List<String> allowedClassTypes) {
    this.allowedFileTypes = allowedFileTypes;
    this.allowedClassTypes = allowedClassTypes;
  }

  /**
   * Returns true if obj is an instance of any listed class. Names the class loader cannot find are
   * skipped without notice, so an empty list, or one holding only unloadable names, gives false.
   */
  public boolean allowableObject(Object obj) {
    boolean allowed = false;
    for (String className : allowedClassTypes) {
      try {
        if (Class.forName(className).isInstance(obj)) {
          allowed = true;
        }
      } catch (ClassNotFoundException e) {

      }
    }
    return allowed;
  }

  /**
   * Exact, case-sensitive match against the allowed content-type names; a null name matches
   * nothing.
   */
  public boolean checkFileType(String name) {
    boolean acceptable = false;
    for (String fileType : allowedFileTypes) {
      if (fileType.equals(name)) {
        acceptable = true;
      }
    }
    return acceptable;
  }
}
