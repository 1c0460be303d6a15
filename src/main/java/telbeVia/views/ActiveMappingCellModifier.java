package telbeVia.views;

import telbeVia.model.mappings.Mapping;
import telbeVia.model.mappings.MappingState;

import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class handles editing of the mapping names and metric names in the
 * Active mapping list.  It also controls the state of the mapping.
 */
public class ActiveMappingCellModifier implements ICellModifier {
	/**
	 * Also used to read the column names and to push check-box changes into the model.
	 */
	private ActiveMappingView mappingView;
	
	/**
	 * The constructor is given the viewer 
	 * @param mappingView
	 */
	public ActiveMappingCellModifier(ActiveMappingView mappingView) {
		this.mappingView = mappingView;
	}

	/**
	 * All cells can be modified to support clicked to change behaviors.
	 */
	public boolean canModify(Object element, String property) {
		return true;
	}

	/**
	 * fill in the correct information so that it can be displayed in the
	 * label.
	 */
	public Object getValue(Object element, String property) {
		// Find the index of the column
		int columnIndex = mappingView.getColumnNames().indexOf(property);

		Object result = null;
		Mapping map = (Mapping) element;
		switch (columnIndex) {
		case 0: //Active option
			// Checked only for ActiveMapping; every other state reads as unchecked.
			result = new Boolean(map.getMappingState().equals(MappingState.ActiveMapping));
			break;
			
		case 1: //Mapping name
			result = map.getName();
			break;
			
		case 2: //Metric name
			result = map.getMetric().getName();
			break;
			
		case 3: //Augmentation or edit mode name
			result = map.getAugmentation().getName();
			break;
			
		case 4: //Metric section count
			// Returns an Integer, unlike the String columns.
			result = map.getMetric().getMetricSections().size();
			break;
			
		// An unknown property gives an index of -1 and lands here.
		default:
			result = "";
		}
		return result;
	}

	/**
	 * Update the mapping name or metric name as edited.  Or if the check-box is
	 * changed, set that into the mapping.
	 */
	public void modify(Object element, String property, Object value) {
		// Find the index of the column
		int columnIndex = mappingView.getColumnNames().indexOf(property);

		// JFace passes the TableItem here, not the Mapping that getValue receives, so the Mapping
		// is read from its data.
		TableItem item = (TableItem) element;
		if (item != null) {
			Mapping map = (Mapping) item.getData();
			switch (columnIndex) {
			case 0:
				// Accepts a Boolean or the text "true" in any case; anything else, null included,
				// deactivates the mapping.
				if(Boolean.valueOf(String.valueOf(value))){
					map.setMappingState(MappingState.ActiveMapping);
				}
				else{
					// Unchecking always gives DeclaredMapping, whatever the state was before it
					// was checked.
					map.setMappingState(MappingState.DeclaredMapping);
				}
				// Only the check-box column updates the model; name edits only notify listeners
				// below.
				mappingView.updateModel(map);
				break;
				
			case 1:
				{
					String valueString = String.valueOf(value);
					map.setName(valueString);
				}
				break;
				
			case 2: 
				{
					String valueString = String.valueOf(value);
					map.getMetric().setName(valueString);
				}
				break;
				
			case 3:
				{
					String valueString = String.valueOf(value);
					map.getAugmentation().setName(valueString);
				}
			}

			// Runs for every column, including ones that changed nothing.
			mappingView.getMappingList().mappingChanged(map);
		}
	}
}
