/*
 * Reports imports of anything whose package contains jalo, made from files outside such packages.
 * The file's package comes from its package declaration and the class name from the scope of its
 * first class declaration; if either is missing, nothing is checked. Each import is tested by its
 * resolved package name, or by its written name when the package cannot be resolved.
 */
package de.hybris.qa.pmd.lang.java.rule.jalo;

import net.sourceforge.pmd.lang.java.ast.ASTClassOrInterfaceDeclaration;
import net.sourceforge.pmd.lang.java.ast.ASTCompilationUnit;
import net.sourceforge.pmd.lang.java.ast.ASTImportDeclaration;
import net.sourceforge.pmd.lang.java.ast.ASTPackageDeclaration;
import net.sourceforge.pmd.lang.java.rule.AbstractJavaRule;
import net.sourceforge.pmd.lang.java.symboltable.ClassScope;

public class DontUseJaloAPIRule extends AbstractJavaRule
{
	private static final String JALO_PACKAGE_TOKEN = "jalo";
	private static final String STANDALONE_TOKEN = "Standalone";

	@Override
	public Object visit(final ASTCompilationUnit node, final Object data)
	{
		final ASTPackageDeclaration packageDeclarationNode = node.getFirstDescendantOfType(
				ASTPackageDeclaration.class);
		if (packageDeclarationNode != null)
		{
			final String packageName = packageDeclarationNode.getPackageNameImage();

			// only examine files not in the jalo package and not StandaloneXXX
			final ASTClassOrInterfaceDeclaration cidNode = node.getFirstDescendantOfType(
					ASTClassOrInterfaceDeclaration.class);
			if (cidNode != null && cidNode.getScope() != null)
			{
				final ClassScope classScope = cidNode.getScope().getEnclosingScope(ClassScope.class);

				if (classScope != null)
				{
					final String className = classScope.getClassName();

					// Both are substring tests: a package such as x.jaloutil is skipped, and so is
					// a class named MyStandaloneRunner.
					if (!packageName.contains(JALO_PACKAGE_TOKEN) && !className.contains(STANDALONE_TOKEN))
					{
						for (final ASTImportDeclaration importDeclarationNode : node.findDescendantsOfType(
								ASTImportDeclaration.class))
						{
							final Package packageNode = importDeclarationNode.getPackage();
							if (packageNode != null)
							{
								// A resolved package such as x.jalo.order makes the import a
								// violation, and the violation is placed on the import node.
								if (packageNode.getName().contains(JALO_PACKAGE_TOKEN))
								{
									addViolation(data, importDeclarationNode);
								}
							}
							else
							{
								// the package could not be resolved, so fall back to the image of the imported name
								final String img = importDeclarationNode.jjtGetChild(0).getImage();
								if (img.contains(JALO_PACKAGE_TOKEN))
								{
									addViolation(data, importDeclarationNode);
								}
							}
						}
					}
				}
			}
		}

		return super.visit(node, data);
	}

}
