/*
 * A read-only holder of a query answer; no setter or constructor here assigns results, so it stays
 * null unless the field is written directly.
 */
package com.lorrolix.common.socialize.entity;

import java.util.List;

/**
 * Answer of a query on the users table: the matching users.
 */
public class GetSocializeUserResp {
	private List<SocializeUser> results;

	public List<SocializeUser> getResults() {
		return results;
	}

	@Override
	public String toString() {
		return "GetSocializeUserResp[results=" + results + "]";
	}
}
