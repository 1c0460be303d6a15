/*
 * Converts between joined identifiers and spaced labels: "MaxValue" becomes "Max Value", and
 * makeEnum turns that back into "MaxValue".
 */
package telbeVia.preferences;

public class EnumConverter
{
	public static String makeReadable(String eString)
	{
		String result = "";
		for(int i = 0; i < eString.length(); i++)
		{
			// Every uppercase letter after the first character gets a space before it, so "ABC"
			// becomes "A B C".
			if(i != 0 && Character.isUpperCase(eString.charAt(i)))
			{
				result += " ";
			}
			result += eString.charAt(i);
		}
		return result;
	}

	public static String makeEnum(String string)
	{
		String result = "";
		for(int i = 0; i < string.length(); i++)
		{
			// Only the space character is removed; tabs and other whitespace stay.
			if(string.charAt(i) != ' ')
			{
				result += string.charAt(i);
			}
		}
		return result;
	}
}
