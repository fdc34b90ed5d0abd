package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.testframework.PmdRuleTst;

/**
 * Runs the AvoidRegistryApplicationContextGetBean rule of category/java/slowmethods.xml in PMD on the cases of xml/AvoidRegistryApplicationContextGetBean.xml.
 */
public class AvoidRegistryApplicationContextGetBeanTest extends PmdRuleTst
{
}
