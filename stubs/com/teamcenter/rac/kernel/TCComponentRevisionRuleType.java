// Stand-in for the host's revision rule type.
package com.teamcenter.rac.kernel;

public class TCComponentRevisionRuleType extends TCComponentType {

	/** The rule marked "is_default" in the store, else the first rule, else null (no rule configured). */
	public TCComponentRevisionRule getDefaultRule() throws TCException {
		TCComponentRevisionRule[] rules = TCComponentRevisionRule.listAllRules(getSession());
		for (TCComponentRevisionRule rule : rules) {
			if (Boolean.parseBoolean(String.valueOf(rule.props().get("is_default")))) {
				return rule;
			}
		}
		return rules.length == 0 ? null : rules[0];
	}
}
