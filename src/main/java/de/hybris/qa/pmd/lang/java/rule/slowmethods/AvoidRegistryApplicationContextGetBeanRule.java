/*
 * Reports primary expressions whose first child is a prefix resolved to the Registry class and
 * whose third child has the image getBean. Other expressions are only traversed further.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;
import net.sourceforge.pmd.lang.java.ast.ASTPrimaryExpression;
import net.sourceforge.pmd.lang.java.ast.ASTPrimaryPrefix;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;

public class AvoidRegistryApplicationContextGetBeanRule extends AbstractJavaRule
{

	@Override
	public Object visit(final ASTPrimaryExpression node, final Object data)
	{
		// At least three children are needed so that index 2 exists.
		if (node.jjtGetNumChildren() > 2)
		{
			final Node childNode = node.jjtGetChild(0);
			if (childNode != null && childNode instanceof ASTPrimaryPrefix)
			{
				final ASTPrimaryPrefix prefix = (ASTPrimaryPrefix) childNode;
				// Without resolved type information the prefix type is null and nothing is
				// reported.
				if (prefix.getType() != null && prefix.getType().getName().equals("de.hybris.platform.core.Registry"))
				{
					final Node thirdChildNode = node.jjtGetChild(2);
					if (thirdChildNode.getImage() != null && thirdChildNode.getImage().equals("getBean"))
					{
						this.addViolation(data, node);
					}
				}
			}
		}
		return super.visit(node, data);
	}


}
