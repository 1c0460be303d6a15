/*
 * Controls the plug-in life cycle. Starting the bundle registers the editor listeners through
 * ServiceChecker, and stopping removes the file-buffer and window listeners. Early startup creates
 * the ListenerObserver instance, and the image registry is filled from the label provider's image
 * paths.
 */
package telbeVia;

import editorListener.handlers.ServiceChecker;

import metricsprovider.ListenerObserver;

import telbeVia.views.ActiveMappingLabelProvider;

import org.eclipse.jface.resource.ImageRegistry;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IStartup {

  // The plug-in ID
  public static final String PLUGIN_ID = "telbeVia";

  // The shared instance
  private static Activator plugin;

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  public void start(BundleContext context) throws Exception {
    super.start(context);
    // Listener registration runs before plugin is set, so getDefault still returns null while
    // ServiceChecker.start runs.
    ServiceChecker.start();
    plugin = this;
  }



  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  public void stop(BundleContext context) throws Exception {
    plugin = null;
    ServiceChecker.getInstance().clearAllServices();
    super.stop(context);
  }

  /**
   * Returns the shared instance
   *
   * @return the shared instance
   */
  public static Activator getDefault() {
    return plugin;
  }

  public void earlyStartup() {
    // The returned value is discarded; the call matters only for what getInstance sets up.
    ListenerObserver.getInstance();
  }

  @Override
  protected void initializeImageRegistry(ImageRegistry reg) {
    for (String image : new String[] { ActiveMappingLabelProvider.CHECKED_IMAGE, ActiveMappingLabelProvider.UNCHECKED_IMAGE,
          ActiveMappingLabelProvider.EDIT_IMAGE, ActiveMappingLabelProvider.REMOVE_IMAGE }) {
      // Each image path serves both as the registry key and as the plug-in-relative path of its
      // descriptor.
      reg.put(image, imageDescriptorFromPlugin(PLUGIN_ID, image));
    }
  }

}
