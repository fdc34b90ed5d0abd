/*
 * Reports methods written into classes whose package name contains jalo, when the first type in
 * the first class's extends list starts with Generated and lacks Promotion. In such files every
 * non-private method except createItem is reported, and the accepted lifecycle methods are
 * reported only when they are too long. The check runs once per compilation unit and then hands
 * off to the normal traversal.
 */
package de.hybris.qa.pmd.lang.java.rule.jalo;

import java.util.Arrays;
import java.util.Collection;

import net.sourceforge.pmd.lang.java.ast.ASTClassOrInterfaceDeclaration;
import net.sourceforge.pmd.lang.java.ast.ASTCompilationUnit;
import net.sourceforge.pmd.lang.java.ast.ASTExtendsList;
import net.sourceforge.pmd.lang.java.ast.ASTMethodDeclaration;
import net.sourceforge.pmd.lang.java.ast.ASTPackageDeclaration;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;

public class DontDefineJaloMethodsRule extends AbstractJavaRule
{
	private static final String JALO_PACKAGE_TOKEN = "jalo";
	private static final String GENERATED_TOKEN = "Generated";
	private static final String CREATE_ITEM_TOKEN = "createItem";
	private static final String MANAGER_TOKEN = "Manager";
	private static final String PROMOTIONS_TOKEN = "Promotion";
	private static final Collection<String> ACCEPTED_MANAGER_METHODS = Arrays.asList("getInstance", "init", "destroy", "createEssentialData", "createProjectData");
	private static final int ACCEPTED_MANAGER_METHODS_LINE_COUNT = 8;

	@Override
	public Object visit(final ASTCompilationUnit node, final Object data)
	{
		final ASTPackageDeclaration packageDeclarationNode = node.getFirstDescendantOfType(
				ASTPackageDeclaration.class);
		if (packageDeclarationNode != null)
		{

			final String packageName = packageDeclarationNode.getPackageNameImage();

			if (packageName.contains(JALO_PACKAGE_TOKEN))
			{
				final ASTClassOrInterfaceDeclaration cidNode = node.getFirstDescendantOfType(
						ASTClassOrInterfaceDeclaration.class);
				final ASTExtendsList extendsListNode = cidNode == null ? null
						: cidNode.getFirstDescendantOfType(ASTExtendsList.class);

				if (extendsListNode != null)
				{
					// Only the first child of the extends list is checked: GeneratedFooManager
					// qualifies but GeneratedPromotionFoo does not.
					final String superClassName = extendsListNode.jjtGetChild(0).getImage();

					if (superClassName.startsWith(GENERATED_TOKEN) && !superClassName.contains(PROMOTIONS_TOKEN))
					{
						// Methods are collected from the whole file, nested classes included, and
						// accepted names are length-checked even when private.
						for (final ASTMethodDeclaration mdNode : node.findDescendantsOfType(ASTMethodDeclaration.class))
						{
							if (ACCEPTED_MANAGER_METHODS.contains(mdNode.getMethodName()))
							{
								// getInstance(), init(), destroy(), createEssentialData() and createProjectData() are allowed,
								// but only if they span fewer than ACCEPTED_MANAGER_METHODS_LINE_COUNT lines
								final int implementationLines = mdNode.getEndLine() - mdNode.getBeginLine();
								if (implementationLines >= ACCEPTED_MANAGER_METHODS_LINE_COUNT)
								{
									addViolation(data, mdNode);
								}
							}
							else if (!mdNode.getMethodName().equals(CREATE_ITEM_TOKEN) && !mdNode.isPrivate())
							{
								addViolation(data, mdNode);
							}
						}
					}
				}
			}
		}

		return super.visit(node, data);
	}

}
