/*
 * Matches a URL when it contains any of the comma-separated substrings given to setPattern, which
 * must run before matches is called.
 */
package com.galnovex.yht.web.cas;

import org.jasig.cas.client.authentication.UrlPatternMatcherStrategy;

/**
 * 实现多url特征中包含匹配
 *
 */
public final class MutiContainsPatternUrlPatternMatcherStrategy  implements UrlPatternMatcherStrategy {
	
	// 每个pattern用逗号隔开
	private String[] patterns;
	
	/* (non-Javadoc)
	 * @see org.jasig.cas.client.authentication.UrlPatternMatcherStrategy#matches(java.lang.String)
	 */
	public boolean matches(final String url) {
		boolean ismatch = false;
		for(String onepattern : this.patterns) {
			if(url.contains(onepattern)) {
				ismatch = true;
				break;
			}
		}
    	
    	return ismatch;
    }

	@Override
	/*
     * 支持每个pattern用逗号隔开
     * @see org.jasig.cas.client.authentication.UrlPatternMatcherStrategy#setPattern(java.lang.String)
     */
	public void setPattern(String pattern) {
		// Parts are not trimmed: "a, b" yields "a" and " b", the second keeping its leading space.
		this.patterns = pattern.split(",");
		
	}
}
