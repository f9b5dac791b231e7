/*
 * Carries one points rule (its code, description and point value), plus named rule-code constants.
 */
package com.up366.mobile.model;

public class IntegralRule{
	/**
	 * Codes are six-digit strings with leading zeros, so compare them with equals rather than as
	 * numbers.
	 */
	public static final String RULE_LOGIN="010001";
	public static final String RULE_BIG_RADIO="010002";
	public static final String RULE_SMALL_RADIO="010003";
	public static final String RULE_THREE_LOGIN="010004";
	public static final String RULE_QUESTION_EXERCISE="010006";
	
	private int integration;
	private String rulecode;
	private String ruledesc;
	
	public int getIntegration() {
		return integration;
	}

	public void setIntegration(int integration) {
		this.integration = integration;
	}

	public String getRulecode() {
		return rulecode;
	}
	public void setRulecode(String rulecode) {
		this.rulecode = rulecode;
	}
	public String getRuledesc() {
		return ruledesc;
	}
	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	/**
	 * Prints the label IntegralRuleList, not the class name.
	 */
	@Override
	public String toString() {
		return "IntegralRuleList [integration=" + integration + ", rulecode="
				+ rulecode + ", ruledesc=" + ruledesc + "]";
	}
	
}
