package com.galnovex.iuap.dispatch.common;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Holds the application context it is registered in, so static code can look beans up by name.
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    /**
     * Static, so every caller sees the context set last.
     */
    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        applicationContext = context;
    }

    /**
     * Works only after a context holding this bean has been refreshed; until then the field is
     * null.
     */
    public static Object getBean(String name) {
        return applicationContext.getBean(name);
    }
}
