/*
 * Puts a single label spanning the whole row of a preference page grid; it has an empty preference
 * name and loads, restores and stores nothing.
 */
package telbeVia.preferences;

import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * A field editor that only shows a label: it stores nothing.
 */
public class LabelFieldEditor extends FieldEditor {
	public LabelFieldEditor(String value, Composite parent) {
		super("", value, parent);
	}

	@Override
	protected void adjustForNumColumns(int numColumns) {
		((GridData) getLabelControl().getLayoutData()).horizontalSpan = numColumns;
	}

	@Override
	protected void doFillIntoGrid(Composite parent, int numColumns) {
		// GridData must be set here because adjustForNumColumns casts the label's layout data to
		// GridData.
		getLabelControl(parent).setLayoutData(new GridData());
		adjustForNumColumns(numColumns);
	}

	@Override
	protected void doLoad() {
	}

	@Override
	protected void doLoadDefault() {
	}

	@Override
	protected void doStore() {
	}

	@Override
	public int getNumberOfControls() {
		return 1;
	}
}
