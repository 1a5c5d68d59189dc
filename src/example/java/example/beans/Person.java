package example.beans;

import java.io.Serializable;

/**
 * A Serializable bean: the ObjectEncoder carries it by Java serialization.
 */
public class Person implements Serializable
{
	/**
	 * A fixed id, so strings serialized earlier still read after a recompile.
	 */
	private static final long serialVersionUID = 1L;

	private String name;

	private int age;

	public Person(String name, int age)
	{
		this.name = name;
		this.age = age;
	}

	@Override
	public String toString()
	{
		return name + " (" + age + ")";
	}
}
