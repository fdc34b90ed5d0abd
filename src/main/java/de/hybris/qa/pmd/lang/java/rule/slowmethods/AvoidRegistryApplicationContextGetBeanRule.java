package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import net.sourceforge.pmd.lang.ast.Node;
import net.sourceforge.pmd.lang.java.ast.ASTPrimaryExpression;
import net.sourceforge.pmd.lang.java.ast.ASTPrimaryPrefix;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;

/**
 * Flags expressions whose prefix resolves to de.hybris.platform.core.Registry and whose third
 * child has the image getBean.
 */
public class AvoidRegistryApplicationContextGetBeanRule extends AbstractJavaRule
{

	@Override
	public Object visit(final ASTPrimaryExpression node, final Object data)
	{
		// Three children are needed because the third one is read below.
		if (node.jjtGetNumChildren() > 2)
		{
			final Node childNode = node.jjtGetChild(0);
			if (childNode != null && childNode instanceof ASTPrimaryPrefix)
			{
				final ASTPrimaryPrefix part1 = (ASTPrimaryPrefix) childNode;
				if (part1.getType() != null && part1.getType().getName().equals("de.hybris.platform.core.Registry"))
				{
					final Node secondChildNode = node.jjtGetChild(2);
					if (secondChildNode.getImage() != null && secondChildNode.getImage().equals("getBean"))
					{
						this.addViolation(data, node);
					}
				}
			}
		}
		return super.visit(node, data);
	}


}
