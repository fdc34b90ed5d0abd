/*
 * Builds a server-side plugin context for a 7.9 community runtime and lets the plugin register its
 * extensions. Each extension class is then instantiated and given the shared rules or profiles
 * context. The test checks the "pmd" repository and the default Java profile against each other
 * and against PMD. Each defined rule must load from the ruleset its internal key names and be
 * active in the profile with the same severity. Each overridden parameter value must parse through
 * the PMD rule's own property descriptor.
 */
package de.hybris.qa.pmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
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

import net.sourceforge.pmd.Rule;
import net.sourceforge.pmd.RuleSetLoader;

/**
 * Loads the plugin as the server does and checks the repository and the default profile that its
 * extensions define against the bundled PMD rulesets.
 */
public class HybrisPmdPluginTest
{

	@Test
	public void definesTheRulesOfTheRulesetsAndActivatesThemInTheDefaultProfile() throws Exception
	{
		final Plugin.Context context = new Plugin.Context(
				SonarRuntimeImpl.forSonarQube(Version.create(7, 9), SonarQubeSide.SERVER, SonarEdition.COMMUNITY));
		new HybrisPmdPlugin().define(context);
		final RulesDefinition.Context rules = new RulesDefinition.Context();
		final BuiltInQualityProfilesDefinition.Context profiles = new BuiltInQualityProfilesDefinition.Context();
		for (final Object extension : context.getExtensions())
		{
			// Extensions are expected to be classes with a no-argument constructor; an extension
			// registered as an object fails the cast.
			final Object instance = ((Class<?>) extension).getDeclaredConstructor().newInstance();
			// Anything that is not a RulesDefinition is taken as a profile definition, so any
			// other kind of extension fails with a ClassCastException.
			if (instance instanceof RulesDefinition)
			{
				((RulesDefinition) instance).define(rules);
			}
			else
			{
				((BuiltInQualityProfilesDefinition) instance).define(profiles);
			}
		}

		final RulesDefinition.Repository repository = rules.repository("pmd");
		assertEquals("java", repository.language());
		assertEquals(4, repository.rules().size());
		final BuiltInQualityProfile profile = profiles.profile("java", "SAP Commerce JAVA, Findbugs and PMD Ruleset");
		assertTrue(profile.isDefault());
		// The loop below looks up each repository rule in the profile, so equal counts mean the
		// profile activates exactly those four rules.
		assertEquals(4, profile.rules().size());
		for (final RulesDefinition.Rule rule : repository.rules())
		{
			// The configKey is the reference that the PMD plugin hands to PMD.
			final Rule pmdRule = new RuleSetLoader().loadFromResource(rule.internalKey()).getRuleByName(rule.key());
			assertNotNull(rule.internalKey(), pmdRule);
			final BuiltInActiveRule active = profile.rule(RuleKey.of("pmd", rule.key()));
			// A rule the profile does not activate yields null here and fails the test with a
			// NullPointerException.
			assertEquals(rule.severity(), active.overriddenSeverity());
			for (final OverriddenParam param : active.overriddenParams())
			{
				assertNotNull(param.key(), rule.param(param.key()));
				// An unknown key gives a null descriptor, and a value PMD cannot parse throws, so
				// either one fails the test.
				pmdRule.getPropertyDescriptor(param.key()).valueFrom(param.overriddenValue());
			}
		}
		final BuiltInActiveRule specificMethod = profile.rule(RuleKey.of("pmd", "DontUseSpecificMethod"));
		// This rule is configured only through the profile, so its five parameter overrides are
		// checked by value.
		assertEquals(5, specificMethod.overriddenParams().size());
		assertEquals("MySampleModel", specificMethod.overriddenParam("targetType").overriddenValue());
		assertEquals("de.hybris.qa.pmd.lang.java.rule.slowmethods.FalseViolationArgumentChecker",
				specificMethod.overriddenParam("violationArgumentChecker").overriddenValue());
		assertEquals("MAJOR", profile.rule(RuleKey.of("pmd", "AvoidRegistryApplicationContextGetBean")).overriddenSeverity());
	}

}
