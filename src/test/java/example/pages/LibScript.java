package example.pages;

/**
 * A page of the tests: dojo/lib with a stylesheet and a script registered after it.
 */
public class LibScript
{
}
