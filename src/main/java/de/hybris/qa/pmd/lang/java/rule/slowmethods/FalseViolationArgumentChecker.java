/*
 * Argument checker that never treats a method argument as a violation, whatever node it receives.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;

public final class FalseViolationArgumentChecker implements ViolationArgumentCheckerListener
{

	@Override
	public boolean isViolationArgument(final Node arg)
	{
		return false;
	}

}
