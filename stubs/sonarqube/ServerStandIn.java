package sonarqube;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;
import java.util.jar.JarFile;

import org.sonar.api.Plugin;
import org.sonar.api.SonarEdition;
import org.sonar.api.SonarQubeSide;
import org.sonar.api.internal.SonarRuntimeImpl;
import org.sonar.api.rule.RuleKey;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.BuiltInActiveRule;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.BuiltInQualityProfile;
import org.sonar.api.server.profile.BuiltInQualityProfilesDefinition.OverriddenParam;
import org.sonar.api.server.rule.RulesDefinition;
import org.sonar.api.utils.Version;

/**
 * Stand-in for the SonarQube server, which no package registry serves. It does the server's part
 * for the plugin jar named by its argument and no more: creates the manifest's Plugin-Class, runs
 * the rule and profile definitions that it registers, prints them, and exits with 1 when a profile
 * activates a rule that no repository defines, as the server refuses such a profile.
 */
public final class ServerStandIn
{

	private ServerStandIn()
	{
	}

	public static void main(final String[] args) throws Exception
	{
		final File jar = new File(args[0]);
		final String pluginClass;
		try (JarFile jarFile = new JarFile(jar))
		{
			pluginClass = jarFile.getManifest().getMainAttributes().getValue("Plugin-Class");
		}
		// The server's API and the base plugin's PMD come from this class path, the plugin from its jar.
		final ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ServerStandIn.class.getClassLoader());
		final Plugin plugin = (Plugin) loader.loadClass(pluginClass).getDeclaredConstructor().newInstance();
		final Plugin.Context context = new Plugin.Context(
				SonarRuntimeImpl.forSonarQube(Version.create(7, 9), SonarQubeSide.SERVER, SonarEdition.COMMUNITY));
		plugin.define(context);

		final RulesDefinition.Context rules = new RulesDefinition.Context();
		final BuiltInQualityProfilesDefinition.Context profiles = new BuiltInQualityProfilesDefinition.Context();
		for (final Object extension : context.getExtensions())
		{
			final Object instance = ((Class<?>) extension).getDeclaredConstructor().newInstance();
			if (instance instanceof RulesDefinition)
			{
				((RulesDefinition) instance).define(rules);
			}
			if (instance instanceof BuiltInQualityProfilesDefinition)
			{
				((BuiltInQualityProfilesDefinition) instance).define(profiles);
			}
		}

		for (final RulesDefinition.Repository repository : rules.repositories())
		{
			System.out.println("Repository " + repository.key() + " (" + repository.language() + ")");
			for (final RulesDefinition.Rule rule : repository.rules())
			{
				System.out.println("  " + rule.key() + " configKey=" + rule.internalKey() + " severity=" + rule.severity());
				for (final RulesDefinition.Param param : rule.params())
				{
					System.out.println("    param " + param.key());
				}
			}
		}
		int unknown = 0;
		for (final Map<String, BuiltInQualityProfile> byName : profiles.profilesByLanguageAndName().values())
		{
			for (final BuiltInQualityProfile profile : byName.values())
			{
				System.out.println("Profile \"" + profile.name() + "\" (" + profile.language() + ") default=" + profile.isDefault());
				for (final BuiltInActiveRule active : profile.rules())
				{
					final RulesDefinition.Repository repository = rules.repository(active.repoKey());
					final boolean defined = repository != null && repository.rule(active.ruleKey()) != null;
					System.out.println("  " + RuleKey.of(active.repoKey(), active.ruleKey()) + " severity="
							+ active.overriddenSeverity() + (defined ? "" : " NOT DEFINED"));
					for (final OverriddenParam param : active.overriddenParams())
					{
						System.out.println("    " + param.key() + "=" + param.overriddenValue());
					}
					unknown += defined ? 0 : 1;
				}
			}
		}
		if (unknown > 0)
		{
			System.err.println(unknown + " active rule(s) name no defined rule: the server refuses the profile");
			System.exit(1);
		}
	}

}
