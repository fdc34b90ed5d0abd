package de.hybris.qa.pmd.lang.java.rule.jalo;

import net.sourceforge.pmd.testframework.PmdRuleTst;

/**
 * Runs the DontDefineJaloMethods rule of category/java/jalo.xml in PMD on the cases of xml/DontDefineJaloMethods.xml.
 */
public class DontDefineJaloMethodsTest extends PmdRuleTst
{
}
