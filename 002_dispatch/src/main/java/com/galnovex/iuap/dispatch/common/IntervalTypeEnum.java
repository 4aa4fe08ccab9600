/*
 * Lists the time units an interval can be given in, plus a NULL constant.
 */
package com.galnovex.iuap.dispatch.common;

public enum  IntervalTypeEnum {
    NULL, MILLISECOND, SECOND, MINUTE, HOUR
}
