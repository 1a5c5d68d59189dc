package example.pages;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.tapestry5.annotations.Persist;
import org.apache.tapestry5.annotations.Property;

/**
 * A dojo/form with a required text field and a dojox date box; /dateform/server turns the
 * client-side validation off.
 */
public class DateForm
{
	@Persist
	@Property
	private String name;

	@Persist
	@Property
	private Date birthday;

	@Persist("flash")
	@Property
	private String saved;

	@Property
	private boolean clientValidation = true;

	void onActivate(String mode)
	{
		// Any context other than "server", or none, keeps client validation on.
		clientValidation = !"server".equals(mode);
	}

	Object onPassivate()
	{
		// Null adds no context while validation is on; "server" keeps it off on the next request.
		return clientValidation ? null : "server";
	}

	void onSuccess()
	{
		saved = name + " was born on " + (birthday == null ? "?" : new SimpleDateFormat("yyyy-MM-dd").format(birthday));
	}
}
