package telbeVia.model;

/**
 * Interface to allow simple user friendly classnames
 *
 */
public interface ITyped {
	/** returns a user friendly name describing the type of the implementing object **/
	public String getType();
}
