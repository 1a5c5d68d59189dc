package example.beans;

/**
 * A bean that is not Serializable: the ObjectEncoder carries it as XStream XML.
 */
public class Address
{
	private String street;

	private String city;

	public Address(String street, String city)
	{
		this.street = street;
		this.city = city;
	}

	@Override
	public String toString()
	{
		// A null field prints as "null", e.g. "null, London".
		return street + ", " + city;
	}
}
