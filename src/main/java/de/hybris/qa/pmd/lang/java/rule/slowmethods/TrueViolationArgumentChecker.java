/*
 * Argument checker that treats every method argument node as a violation, whatever it holds.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;

public final class TrueViolationArgumentChecker implements ViolationArgumentCheckerListener
{

	@Override
	public boolean isViolationArgument(final Node arg)
	{
		return true;
	}

}
