/*
 * Registers the PMD rule repository and the built-in quality profile as Sonar plugin extensions.
 */
package de.hybris.qa.pmd;

import org.sonar.api.Plugin;

public class HybrisPmdPlugin implements Plugin
{

	@Override
	public void define(final Context context)
	{
		context.addExtensions(HybrisPmdRuleRepository.class, HybrisPmdProfile.class);
	}

}
