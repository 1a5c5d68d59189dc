/*
 * Dojo variant whose client id has hyphens replaced by underscores, computed once per render and
 * cleared again at setup render.
 */
package net.sourceforge.bravatia.base;

import org.apache.tapestry5.annotations.SetupRender;

public class ScriptSourceDojo extends Dojo
{

	private String valideScriptId;

	@SetupRender
	void resetValidScriptId()
	{
		valideScriptId = null;
	}

	@Override
	public String getClientId()
	{
		if (valideScriptId == null)
		{
			valideScriptId = super.getClientId().replace('-', '_');
		}
		return valideScriptId;
	}

}
