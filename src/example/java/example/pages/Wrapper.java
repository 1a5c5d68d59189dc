package example.pages;

import example.beans.Address;
import example.beans.Person;

import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;

/**
 * Two beans carried through a form submit by hidden strings bound with "wrapper:".
 */
public class Wrapper
{
	@Property
	private Person person;

	@Property
	private Address address;

	@Persist("flash")
	@Property
	private String received;

	/**
	 * Both beans are made afresh on each render; on submit the wrapper: bindings write the decoded
	 * beans back.
	 */
	void setupRender()
	{
		person = new Person("Ada Lovelace", 36);
		address = new Address("12 St James's Square", "London");
	}

	void onSuccess()
	{
		received = person + " / " + address;
	}
}
