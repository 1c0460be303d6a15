package telbeVia.views;

import telbeVia.Activator;
import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Columns: 0 check-box image only, 1 mapping name, 2 metric name, 3 mode name, 4 section count, 5
 * remove text and image.
 */
public class ActiveMappingLabelProvider extends LabelProvider implements
		ITableLabelProvider {

	/**
	 * These paths are keys into the plugin image registry, and a lookup returns null unless an
	 * image was registered under the same string.
	 */
	public static final String CHECKED_IMAGE = "icons/checked.gif";
	
	public static final String UNCHECKED_IMAGE = "icons/unchecked.gif";
	
	public static final String EDIT_IMAGE = "icons/smalledit.gif";
	
	public static final String REMOVE_IMAGE = "icons/smallremove.gif";
	
	/**
	 * Returns the check-box image from the plugin's image registry.
	 * 
	 * @param isSelected
	 *            whether the checked or the unchecked image is wanted
	 * @return the image from the registry
	 */
	private Image getImage(boolean isSelected){
		String imageName = null;

		if(isSelected)
			imageName = CHECKED_IMAGE;
		else
			imageName = UNCHECKED_IMAGE;
		
		return Activator.getDefault()
				.getImageRegistry().get(imageName);
	}
	
	public Image getEditImage(){
		return Activator.getDefault()
				.getImageRegistry().get(EDIT_IMAGE);
	}
	
	private Image getRemoveImage(){
		return Activator.getDefault()
				.getImageRegistry().get(REMOVE_IMAGE);
	}

	/**
	 * Returns the text for the label of the given column of the given element.
	 * 
	 * @param element
	 *            the element representing the row being labeled
	 * @param columnIndex
	 *            the zero-based index of the column in which the label appears
	 * @return the text for the label of the element at the given column, or the
	 *         empty string if there is no text for the given object
	 */
	public String getColumnText(Object element, int columnIndex) {
		// Column 0 and unknown columns keep this empty text.
		String result = "";
		Mapping map = (Mapping) element;
		switch(columnIndex) {
		case 1: //mapping name
			result = map.getName();
			break;
			
		case 2: //metric name
			// Metric, mode and count stay empty for mappings that are not usable, so no getter on
			// the metric or augmentation is called for them.
			if(map.isUsable()) {
				result = map.getMetric().getName();			
			}
			break;
			
		case 3: //mode name
			if(map.isUsable()) {
				result = map.getAugmentation().getName();
			}
			break;
			
		case 4: //Metric section count
			if(map.isUsable()) {
				result = String.valueOf(map.getMetric().getMetricSections().size());
			}
			break;
			
		case 5:
			result = "Remove";
			break;
		}
		return result;
	}

	/**
	 * Returns the image for the label of the given column of the given element.
	 * 
	 * @param element
	 *            the element representing the row being labeled
	 * @param columnIndex
	 *            the zero-based index of the column in which the label appears
	 * @return the image the label of the element at the given column, or <code>null</code>
	 *         if there is no image for the given object
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		Image image = null;
		if(columnIndex == 0) {
			// Any state other than ActiveMapping shows the unchecked image.
			image = getImage(((Mapping)element).getMappingState().equals(MappingState.ActiveMapping));
		}
		else if(columnIndex == 5) {
			image = getRemoveImage();
		}
		return image;
	}	
}
