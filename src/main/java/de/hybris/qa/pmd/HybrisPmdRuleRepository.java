/*
 * Registers a rule repository with key pmd for the Java language and fills it from an XML rules
 * file on the classpath using Sonar's XML loader. It then logs each loaded rule key and finishes
 * with done.
 */
package de.hybris.qa.pmd;

import java.io.IOException;
import java.io.InputStreamReader;

import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.server.rule.RulesDefinitionXmlLoader;
import org.sonar.api.utils.log.Logger;
import org.sonar.api.utils.log.Loggers;

public class HybrisPmdRuleRepository implements RulesDefinition
{

	private static final Logger LOG = Loggers.get(HybrisPmdRuleRepository.class);

	private final RulesDefinitionXmlLoader rulesDefinitionXmlLoader = new RulesDefinitionXmlLoader();
	private static String REPOSITORY_KEY = "pmd";

	@Override
	public void define(final Context context)
	{
		System.out.println("HybrisPmdRuleRepository loading rules");
		final NewRepository repo = context.createRepository(REPOSITORY_KEY, "java");
		try (final InputStreamReader streamReader = new InputStreamReader(this.getClass().getResourceAsStream("/hybris-sonar-pmd-plugin-rules.xml")))
		{
			rulesDefinitionXmlLoader.load(repo, streamReader);
		}
		catch (final IOException e)
		{
			// A failure to close the reader is only logged, and the repository is still completed
			// below.
			LOG.error("Rules file was not closable:", e);
		}
		for (final NewRule rule : repo.rules()) {
			LOG.info("loaded rule: " + rule.key());
		}
		repo.done();
	}

}
