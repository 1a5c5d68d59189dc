package example.pages;

/**
 * The start page: a Dojo body and a dijit button.
 */
public class Index
{
}
