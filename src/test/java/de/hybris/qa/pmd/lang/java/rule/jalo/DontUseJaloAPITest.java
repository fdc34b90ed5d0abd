package de.hybris.qa.pmd.lang.java.rule.jalo;

import net.sourceforge.pmd.testframework.PmdRuleTst;

/**
 * Runs the DontUseJaloAPI rule of category/java/jalo.xml in PMD on the cases of xml/DontUseJaloAPI.xml.
 */
public class DontUseJaloAPITest extends PmdRuleTst
{
}
