/*
 * Contract for classes that decide whether a method argument node counts as a rule violation.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;

@SuppressWarnings("javadoc")
public interface ViolationArgumentCheckerListener
{

	public boolean isViolationArgument(final Node arg);

}
