/*
 * Defines the default built-in Java quality profile and activates its rules from an XML resource
 * on the classpath. define creates the profile and calls activateRules, which streams the XML with
 * StAX and activates each rule when its closing rule tag is reached. Only after that does define
 * call done, so every activation finishes before the profile is closed. Parsing state lives in
 * local variables that collect one rule at a time and are reset after each activation.
 */
package de.hybris.qa.pmd;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.utils.log.Logger;
import org.sonar.api.utils.log.Loggers;

public class HybrisPmdProfile implements BuiltInQualityProfilesDefinition
{

	private static final Logger LOG = Loggers.get(HybrisPmdProfile.class);

	private static final String LANGUAGE_KEY = "java";

	@Override
	public void define(final Context context)
	{
		final NewBuiltInQualityProfile pmdProfile = context.createBuiltInQualityProfile("SAP Commerce JAVA, Findbugs and PMD Ruleset", LANGUAGE_KEY);
		pmdProfile.setDefault(true);

		activateRules(pmdProfile, "/sap-commerce-java-rulset.xml");

		pmdProfile.done();
	}
	@SuppressWarnings("boxing")
	private void activateRules(final NewBuiltInQualityProfile profile, final String file) {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		// Namespaces are ignored so getLocalName matches plain tag names, and DTD processing is
		// disabled.
		factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, false);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);

		XMLStreamReader parser = null;
		try (final InputStream input = HybrisPmdPlugin.class.getResourceAsStream(file))
		{
			parser = factory.createXMLStreamReader(input);
			
			String repoKey = null;
			String ruleKey = null;
			String severity = null;
			// True only between the start and end of a parameter element; it decides whether a key
			// element names the parameter or the rule.
			Boolean param = false;
			String paramKey = null;
			String paramValue = null;
			Map<String, String> params = new HashMap<>();
			while (true){
				final int event = parser.next();
				if (event == XMLStreamConstants.END_DOCUMENT)
				{
					parser.close();
					break;
				}
				else if (event == XMLStreamConstants.END_ELEMENT)
				{
					final String element = parser.getLocalName();
					if (element.equals("rule"))
					{
						// Activation uses the repository key, rule key and priority collected
						// since the previous rule ended. A later parameter with the same key
						// replaces an earlier one in the map, so a parameter with key max and
						// value 5 leads to one overrideParam call with max and 5.
						final NewBuiltInActiveRule rule = profile.activateRule(repoKey, ruleKey);
						rule.overrideSeverity(severity);
						if (params.size() > 0) 
						{
							for (Map.Entry<String, String> entry : params.entrySet()) 
							{
								rule.overrideParam(entry.getKey(), entry.getValue());
							}
						}
						LOG.info("SAP Commerce '{}' rule '{}' activated.", repoKey, ruleKey);
						
						repoKey = null;
						ruleKey = null;
						severity = null;
						params.clear();
					}
					else if (element.equals("parameter"))
					{
						params.put(paramKey, paramValue);
						paramKey = null;
						paramValue = null;
						param = false;
					}
				}
				else if (event == XMLStreamConstants.START_ELEMENT)
				{
					final String element = parser.getLocalName();
					if (element.equals("repositoryKey"))
					{
						repoKey = parser.getElementText();
					}
					else if (element.equals("key"))
					{
						if (param) {
							paramKey = parser.getElementText();
						} else {
							ruleKey = parser.getElementText();
						}
					}
					else if (element.equals("priority"))
					{
						severity = parser.getElementText();
					}
					else if (element.equals("parameter"))
					{
						param = true;
					}
					else if (element.equals("value") && param)
					{
						paramValue = parser.getElementText();
					}
				}
			}
		}
		catch (final XMLStreamException e)
		{
			// A malformed document aborts the whole profile definition. An IOException, which here
			// can only come from closing the stream, is only logged.
			throw new IllegalStateException("Failed to activate SAP Commerce PMD rules", e);
		}
		catch (final IOException e)
		{
			LOG.error("Rule list was not closable:", e);
		}
		finally
		{
			if (parser != null)
			{
				try
				{
					parser.close();
				}
				catch (XMLStreamException ex)
				{
					LOG.error("Parser was not closable:", ex);
				}
			}
		}
	}

}
