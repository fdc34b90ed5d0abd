/*
 * Blanks the targetType property of DontUseSpecificMethod, runs it on a one-line class and checks
 * that the failure names the empty property and the rule's class.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import net.sourceforge.pmd.Report;
import net.sourceforge.pmd.Rule;
import net.sourceforge.pmd.lang.LanguageRegistry;
import net.sourceforge.pmd.properties.PropertyDescriptor;
import net.sourceforge.pmd.testframework.PmdRuleTst;

/**
 * Runs the DontUseSpecificMethod rule of category/java/slowmethods.xml in PMD on the cases of
 * xml/DontUseSpecificMethod.xml, and without a targetType.
 */
public class DontUseSpecificMethodTest extends PmdRuleTst
{

	@Test
	@SuppressWarnings("unchecked")
	public void missingTargetTypeIsRejectedWithTheExample()
	{
		final Rule rule = findRule("category/java/slowmethods.xml", "DontUseSpecificMethod");
		rule.setProperty((PropertyDescriptor<String>) rule.getPropertyDescriptor("targetType"), "");
		final RuntimeException e = assertThrows(RuntimeException.class, () -> runTestFromString(
				"class Caller { MySampleModel m; }", rule, new Report(), LanguageRegistry.getDefaultLanguage().getDefaultVersion()));
		// The rule's IllegalArgumentException can arrive wrapped, so the cause chain is walked. If
		// no such cause exists, cause becomes null, and getCause then throws a
		// NullPointerException that fails the test.
		Throwable cause = e;
		while (!(cause instanceof IllegalArgumentException))
		{
			cause = cause.getCause();
		}
		assertTrue(cause.getMessage().startsWith("targetType property in XML is not defined or empty"));
		// The message quotes the class attribute as the ruleset XML writes it.
		assertTrue(cause.getMessage().contains("class=\"de.hybris.qa.pmd.lang.java.rule.slowmethods.DontUseSpecificMethod\""));
	}

}
