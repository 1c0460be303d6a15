/*
 * Declares how editability is queried and how the editable flag is set.
 */
package telbeVia.model;

public interface IEditable {
	public boolean canEdit();
	public boolean canChangeEditableStatus();
	public void setEditable(boolean val);
}
