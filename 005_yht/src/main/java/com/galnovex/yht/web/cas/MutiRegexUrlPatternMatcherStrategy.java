/*
 * Matches a URL when any of a list of regular expressions finds a match anywhere in it, so
 * patterns need no anchors. The list comes from a comma-separated string given to setPattern.
 */
package com.galnovex.yht.web.cas;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.jasig.cas.client.authentication.UrlPatternMatcherStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实现多url正则匹配
 *
 */
public final class MutiRegexUrlPatternMatcherStrategy  implements UrlPatternMatcherStrategy {
	protected final Logger logger = LoggerFactory.getLogger(getClass());
	/**
	 * Starts empty, so matches returns false until setPattern adds patterns; repeated setPattern
	 * calls append to the list.
	 */
	private List<Pattern> patterns = new ArrayList<Pattern>();
	
	/**
	 * @param url
	 * @return boolean accoding pattern test to  the url
	 * {@inheritDoc}
	 * @see org.jasig.cas.client.authentication.UrlPatternMatcherStrategy#matches(java.lang.String)
	 */
	public boolean matches(final String url) {
		for(Pattern pattern : this.patterns) {
			if (pattern.matcher(url).find()) {
				return true;
			}
		}
    	return false;
    }

	@Override
	/**
	 * 多个pattern用,分割开
	 * {@inheritDoc}
	 * @see org.jasig.cas.client.authentication.UrlPatternMatcherStrategy#setPattern(java.lang.String)
	 */
	public void setPattern(String pattern) {
		// Each part is trimmed and compiled; a part that fails to compile is logged and skipped,
		// and the rest still apply. Because the split is on commas, a comma inside a regex splits
		// it in two.
		String[] patternStrArr = pattern.split(",");
		/**
		 * 会得到每一个路径的pattern
		 */
		for (String patternStr : patternStrArr) {
			try{
				this.patterns.add(Pattern.compile(patternStr.trim()));
			}catch (final Exception e) {
				e.printStackTrace();
				logger.error("please check ignorePattern, AuthenticationFilter2 init parameter error: ",e);
			}
		}
	}
}
