/*
 * When the servlet context starts, starts a PreparedTaskAutoRunThread and then sets the
 * RefPlatform base home from the "refctx" property; shutdown does nothing.
 */
package com.galnovex.iuap.dispatch.server.listener;

import com.galnovex.iuap.dispatch.server.common.ConfigUtil;
import com.galnovex.iuap.dispatch.server.common.PreparedTaskAutoRunThread;

import iuap.ref.base.context.RefPlatform;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 任务调度自动加载监听
 * 
 */
public class TaskAutoLoadListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		PreparedTaskAutoRunThread thread = new PreparedTaskAutoRunThread();
		// The thread runs on its own and is not waited for, so contextInitialized returns right
		// after setting the base home.
		thread.start();
		RefPlatform.setBaseHome(ConfigUtil.getProperties("refctx"));
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
