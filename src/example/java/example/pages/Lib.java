package example.pages;

/**
 * Dojo loaded in the head by dojo/lib, with stylesheets, scripts and modules listed by dojocss,
 * dojojs and dojorequire.
 */
public class Lib
{
}
