package de.hybris.platform.core;

/**
 * Stand-in for the platform's Registry, which no package registry serves. It holds only the members
 * that AvoidRegistryApplicationContextGetBeanRule resolves, so that PMD's type resolution in the
 * tests sees the type; it starts no platform.
 */
public final class Registry
{

	private static final ApplicationContext APPLICATION_CONTEXT = new ApplicationContext();

	private Registry()
	{
	}

	public static ApplicationContext getApplicationContext()
	{
		return APPLICATION_CONTEXT;
	}

	/**
	 * Stand-in for the platform's application context: it holds no beans.
	 */
	public static final class ApplicationContext
	{

		public Object getBean(final String name)
		{
			throw new IllegalStateException("No bean named " + name + ": this stand-in starts no platform");
		}

	}

}
