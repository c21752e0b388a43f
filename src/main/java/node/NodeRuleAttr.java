package node;

import language.GuiLanguage;
import language.GuiLanguageTools;

import struct.struct_dataset_rule;

/**
 * The attributes of a data rule as a table shows them: include or exclude, and whether its
 * subdirectories count.
 */
public class NodeRuleAttr {
	private final struct_dataset_rule rule;

	public NodeRuleAttr(struct_dataset_rule rule) {
		this.rule = rule;
	}

	@Override
	public String toString() {
		// These labels get their tag_s from installMultiLanguage. A missing COL_RULE_SUBDIRS text
		// gives "", so the result ends in ", ".
		String text = rule.isInclude() ? GuiLanguage.text_dataset_rule_include.tag_s
				: GuiLanguage.text_dataset_rule_exclude.tag_s;
		if (rule.isRecsub()) {
			text += ", " + GuiLanguageTools.getResource("COL_RULE_SUBDIRS");
		}
		return text;
	}
}
