package telbeVia.model;

/**
 * Interface for classes allowing user-specified name switching and naming
 *
 */
public interface INameable {

	/**
	 * MetricDocument finds, removes and checks uniqueness of entries by this name.
	 */
	public String getName();
	public void setName(String s);
	
}
