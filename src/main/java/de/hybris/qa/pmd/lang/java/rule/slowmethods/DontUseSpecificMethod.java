/*
 * A configurable rule that overrides the hooks of AbstractInefficientMethodRule with values taken
 * from the rule's XML properties. These are the target type, a comma-separated list of method
 * names, an optional report message, and either a fixed boolean or a listener class that judges
 * each argument node. Each property is read lazily on first use and kept in a field, so later
 * calls return the cached value. A missing or blank targetType or methodNames raises
 * IllegalArgumentException whose message embeds XML_EXAMPLE, a complete rule configuration.
 */
package de.hybris.qa.pmd.lang.java.rule.slowmethods;

import de.hybris.qa.pmd.lang.java.rule.AbstractInefficientMethodRule;

import java.lang.reflect.InvocationTargetException;

import net.sourceforge.pmd.lang.ast.Node;
import net.sourceforge.pmd.properties.PropertyBuilder;
import net.sourceforge.pmd.properties.PropertyDescriptor;
import net.sourceforge.pmd.properties.PropertyFactory;
import net.sourceforge.pmd.properties.TypeProperty;

import org.apache.commons.lang3.reflect.MethodUtils;

public class DontUseSpecificMethod extends AbstractInefficientMethodRule
{

	/**
	 * Example rule configuration, shown when a required property is missing.
	 */
	private final String XML_EXAMPLE = "<rule name=\"DontUseMySampleModelFalseViolationArgument\" message=\"Please avoid using this method or reconsider your choice.\" class=\"de.hybris.qa.pmd.lang.java.rule.slowmethods.DontUseSpecificMethod\">" + 
			"<description>" + 
			"\t\tThis is a generic rule where you set the properties to specify which class or methods you want to avoid. Also you can specify a listener class which will be invoked so that you can check which method argument you want to avoid." + 
			"</description>" + 
			"<priority>2</priority>" + 
			"<properties>" + 
			"<property name=\"targetType\" description=\"Name of the class whose methods should not be used.\" value=\"MySampleModel\"></property>" + 
			"<property name=\"methodNames\" description=\"Comma separated method names which should not be used for the class which is defined in the targetType\" value=\"method1, method2, method3, method4\"></property>" + 
			"<property name=\"violationArgument\" description=\"If true then all the arguments to the method will be treated as violation. Default is true.\" value=\"true\"></property>" + 
			"<property name=\"violationMessage\" description=\"This is a message which will come in the report. This will override the message attribute in the Rule element.\" value=\"This is a test class to show the use of listener to check the method arguments. Please avoid using this :-). violationArgumentChecker returns false here.\"></property>" +
			"<property name=\"violationArgumentChecker\" description=\"This attribute specifies an implementation of de.hybris.qa.pmd.lang.java.rule.slowmethods.ViolationArgumentCheckerListener, which is invoked if there are arguments in the violation method and this property is specified. This one returns false\" value=\"de.hybris.qa.pmd.lang.java.rule.slowmethods.FalseViolationArgumentChecker\"></property>" + 
			"</properties>" + 
			"</rule>";



	private static final PropertyDescriptor<String> TARGET_TYPE_PROPERTY = PropertyFactory.stringProperty("targetType").defaultValue("")
			.desc("Name of the class whose methods should not be used").build();

	private static final PropertyDescriptor<String> METHOD_NAMES_PROPERTY = PropertyFactory.stringProperty("methodNames")
			.defaultValue("").desc("Name of the methods comma separated values").build();

	/**
	 * If the whole violation is based on violating arguments then this should be false
	 */
	private static final PropertyDescriptor<Boolean> VIOLATION_ARGUMENT_PROPERTY = PropertyFactory.booleanProperty("violationArgument")
			.defaultValue(true).desc("If the argument in the method causes violation of the rule, default is return true for all types of arguments").build();

	private static final PropertyDescriptor<String> MESSAGE_PROPERTY = PropertyFactory.stringProperty("violationMessage")
			.defaultValue("").desc("Name of the class whose methods should not be used").build();


	/**
	 * Listener class which decides whether an argument is a violation. If it is NullViolationArgumentChecker, the value
	 * of the violationArgument property is used instead.
	 */
	private static final TypeProperty VIOLATION_ARGUMENT_CHECKER_PROPERTY = new TypeProperty("violationArgumentChecker",
			"Name of the class whose methods should not be used", NullViolationArgumentChecker.class, new String[] { "de" }, 1.0f);

	//Cached property values, read only once.
	private String targetType;
	/**
	 * Trimmed method names, computed once from the comma-separated property.
	 */
	private String[] methodNamesArr;
	private String violationMessage;
	/**
	 * Raw Class of the configured checker; a fresh instance is created for every judged argument.
	 */
	private Class violationArgumentChecker;
	/**
	 * Null means the property has not been read yet; after the first read it holds the configured
	 * value or the default true.
	 */
	private Boolean violationArgument;




	/**
	 * Each descriptor is declared here so PMD accepts and reads the matching XML property.
	 */
	public DontUseSpecificMethod()
	{
		definePropertyDescriptor(TARGET_TYPE_PROPERTY);
		definePropertyDescriptor(METHOD_NAMES_PROPERTY);
		definePropertyDescriptor(VIOLATION_ARGUMENT_PROPERTY);
		definePropertyDescriptor(MESSAGE_PROPERTY);
		definePropertyDescriptor(VIOLATION_ARGUMENT_CHECKER_PROPERTY);
	}


	@Override
	protected String targetTypename()
	{
		// The null check makes the property read and the blank check run once; a blank value such
		// as spaces fails at once with the example configuration.
		if (targetType == null)
		{
			targetType = getProperty(TARGET_TYPE_PROPERTY);
			if (targetType == null || targetType.trim().length() < 1)
			{
				throw new IllegalArgumentException(
						"targetType property in XML is not defined or empty. Please follow the example " + XML_EXAMPLE);
			}
		}

		// The report message is set here as a side effect, so it overrides the rule element's
		// message only once targetTypename has been called. An empty value leaves the message
		// unchanged and, being non-null, is not read again.
		if (violationMessage == null)
		{
			violationMessage = getProperty(MESSAGE_PROPERTY);
			if (violationMessage != null && !violationMessage.isEmpty())
			{
				this.setMessage(violationMessage);
			}
		}

		return targetType;
	}

	@Override
	protected String[] methodNames()
	{
		if (methodNamesArr == null)
		{
			final String methodNames = getProperty(METHOD_NAMES_PROPERTY);
			if (methodNames == null || methodNames.trim().length() < 1)
			{
				throw new IllegalArgumentException(
						"methodNames property in XML is not defined or empty. Please follow the example " + XML_EXAMPLE);
			}
			// The value method1, method2 splits into method1 and a space-prefixed method2, which
			// the loop trims to method1 and method2.
			methodNamesArr = methodNames.split(",");
			//trim all
			for (int i = 0; i < methodNamesArr.length; i++)
			{
				methodNamesArr[i] = methodNamesArr[i].trim();
			}
		}
		return methodNamesArr;
	}


	@Override
	protected boolean isViolationArgument(final Node arg)
	{
		if (violationArgumentChecker == null)
		{
			violationArgumentChecker = getProperty(VIOLATION_ARGUMENT_CHECKER_PROPERTY);
		}

		if (violationArgument == null)
		{
			violationArgument = getProperty(VIOLATION_ARGUMENT_PROPERTY);
		}


		final String name = violationArgumentChecker.getName();
		// Any class whose name ends with NullViolationArgumentChecker takes this shortcut and is
		// never instantiated. With the default checker the result is just the violationArgument
		// property, which is true unless configured otherwise.
		if (name.endsWith("NullViolationArgumentChecker")) //This is the default type, most of the time this is expected.
		{
			return violationArgument;
		}
		else
		{
			// A configured class must implement ViolationArgumentCheckerListener; otherwise every
			// call fails with IllegalArgumentException.
			if (ViolationArgumentCheckerListener.class.isAssignableFrom(violationArgumentChecker))
			{

				Object result;
				try
				{
					// The checker needs an accessible no-argument constructor.
					// FalseViolationArgumentChecker, for example, is instantiated and asked
					// reflectively, and its false is unboxed as the result.
					result = MethodUtils.invokeMethod(violationArgumentChecker.newInstance(), "isViolationArgument", arg);
				}
				catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e)
				{
					throw new IllegalArgumentException("Could not invoke method isViolationArgument on the listener class.", e);
				}
				return ((Boolean) result).booleanValue();
			}
			else
			{
				throw new IllegalArgumentException(
						"The property specified by violationArgumentChecker must implement de.hybris.qa.pmd.lang.java.rule.slowmethods.ViolationArgumentCheckerListener");
			}
		}

	}
}
