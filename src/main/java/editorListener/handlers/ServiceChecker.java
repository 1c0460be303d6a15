/*
 * Registers and removes the plug-in's workbench and file-buffer listeners, and remembers whether
 * they are in place. restartAllServices always attaches the file-buffer listener, but attaches the
 * window, perspective and part listeners only while the workbench runs, and sets the flag to
 * match. EditorListener calls it whenever the flag is false. clearAllServices drops the flag and
 * detaches the file-buffer and window listeners.
 */
package editorListener.handlers;

import editorListener.listeners.FileBufferDispatch;
import editorListener.listeners.PartDispatch;
import editorListener.listeners.PerspectiveDispatch;
import editorListener.listeners.WindowDispatch;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ServiceChecker {

  /**
   * Set only by restartAllServices, cleared by clearAllServices, and read by EditorListener before
   * each notification.
   */
  protected boolean allServicesRunning = false;

  private static ServiceChecker sChecker;

  // one listener of each kind, so that a restart adds no second one
  private final PerspectiveDispatch perspectiveDispatch = new PerspectiveDispatch();

  private final PartDispatch partDispatch = new PartDispatch();

  private ServiceChecker() {

  }

  public static ServiceChecker getInstance() {
    if (sChecker == null) {
      sChecker = new ServiceChecker();
    }
    return sChecker;
  }

  public boolean servicesRunning() {
    return allServicesRunning;
  }

  public void restartAllServices() {
    // Making sure everything is running
    FileBuffers.getTextFileBufferManager().addFileBufferListener(FileBufferDispatch.getInstance());
    if (PlatformUI.isWorkbenchRunning()) {
      PlatformUI.getWorkbench().addWindowListener(WindowDispatch.getInstance());
      // Part listeners go only to the pages that exist at this moment; pages opened later get none
      // until the next restart.
      for (IWorkbenchWindow ww : PlatformUI.getWorkbench().getWorkbenchWindows()) {
        ww.addPerspectiveListener(perspectiveDispatch);
        for (IWorkbenchPage wp : ww.getPages()) {
          wp.addPartListener(partDispatch);
        }
      }
      allServicesRunning = true;
    }
    else {
      // Without a running workbench the flag stays false, so the next editor event retries the
      // registration.
      allServicesRunning = false;
    }

  }

  public void clearAllServices() {
    allServicesRunning = false;
    FileBuffers.getTextFileBufferManager().removeFileBufferListener(FileBufferDispatch.getInstance());
    if (PlatformUI.isWorkbenchRunning()) {
      PlatformUI.getWorkbench().removeWindowListener(WindowDispatch.getInstance());
    }
  }

  public static void start() {
    getInstance().restartAllServices();
  }
}
