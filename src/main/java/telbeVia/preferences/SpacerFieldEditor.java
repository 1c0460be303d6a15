package telbeVia.preferences;

import org.eclipse.swt.widgets.Composite;

/**
 * A field editor that shows an empty label, used to place a space between two
 * items on the preference page.
 */
public class SpacerFieldEditor extends LabelFieldEditor {
	/**
	 * An empty label text, so the row only takes up space.
	 */
	public SpacerFieldEditor(Composite parent) {
		super("", parent);
	}
}
