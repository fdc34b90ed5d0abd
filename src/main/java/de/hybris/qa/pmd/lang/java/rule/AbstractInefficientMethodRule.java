package de.hybris.qa.pmd.lang.java.rule;

import java.util.Arrays;

import net.sourceforge.pmd.lang.ast.Node;
import net.sourceforge.pmd.lang.java.ast.ASTArgumentList;
import net.sourceforge.pmd.lang.java.ast.ASTExpression;
import net.sourceforge.pmd.lang.java.ast.ASTPrimaryExpression;
import net.sourceforge.pmd.lang.java.ast.ASTType;
import net.sourceforge.pmd.lang.java.ast.ASTVariableDeclaratorId;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;
import net.sourceforge.pmd.lang.java.symboltable.JavaNameOccurrence;
import net.sourceforge.pmd.lang.symboltable.NameOccurrence;

/**
 * Flags calls of the methods named by methodNames() on variables, fields and parameters whose type
 * is written as targetTypename(). A call without arguments is always flagged, a call with arguments
 * when isViolationArgument holds for one of them.
 */
public abstract class AbstractInefficientMethodRule extends AbstractJavaRule
{

	protected abstract String targetTypename();

	protected abstract String[] methodNames();

	protected abstract boolean isViolationArgument(Node arg);

	@Override
	public Object visit(final ASTVariableDeclaratorId node, final Object data)
	{
		final ASTType type = node.getTypeNode();
		if (type != null && type.getTypeImage().equals(targetTypename()))
		{
			for (final NameOccurrence usage : node.getUsages())
			{
				// For "m.method1(...)" the usage is "m" and the name it qualifies is "method1".
				final JavaNameOccurrence call = (JavaNameOccurrence) ((JavaNameOccurrence) usage).getNameForWhichThisIsAQualifier();
				if (call != null && call.isMethodOrConstructorInvocation()
						&& Arrays.asList(methodNames()).contains(call.getImage()) && isViolationCall(call))
				{
					addViolation(data, call.getLocation());
				}
			}
		}
		return super.visit(node, data);
	}

	private boolean isViolationCall(final JavaNameOccurrence call)
	{
		if (call.getArgumentCount() == 0)
		{
			return true;
		}
		// The first argument list of the expression holding the call is the call's own.
		final ASTArgumentList arguments = call.getLocation().getFirstParentOfType(ASTPrimaryExpression.class)
				.getFirstDescendantOfType(ASTArgumentList.class);
		for (final ASTExpression arg : arguments.findChildrenOfType(ASTExpression.class))
		{
			if (isViolationArgument(arg))
			{
				return true;
			}
		}
		return false;
	}

}
