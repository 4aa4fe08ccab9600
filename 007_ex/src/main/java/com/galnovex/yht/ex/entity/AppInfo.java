package com.galnovex.yht.ex.entity;

/**
 * The app's info held by AppResult; nothing in the SDK reads its members.
 */
public class AppInfo {
}
