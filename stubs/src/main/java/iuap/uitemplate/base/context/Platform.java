/*
 * STAND-IN for the UI-template platform context (not the real one): only its logger.
 */
package iuap.uitemplate.base.context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Platform {

    private static final Logger LOGGER = LoggerFactory.getLogger("iuap.uitemplate");

    public static Logger getUITemplatLogger() {
        return LOGGER;
    }
}
