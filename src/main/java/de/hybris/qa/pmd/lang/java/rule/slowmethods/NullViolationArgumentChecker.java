/*
 * Default argument checker; DontUseSpecificMethod never calls it and uses its violationArgument
 * property instead.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;

public final class NullViolationArgumentChecker implements ViolationArgumentCheckerListener
{

	@Override
	public boolean isViolationArgument(final Node arg)
	{
		return false;
	}

}
