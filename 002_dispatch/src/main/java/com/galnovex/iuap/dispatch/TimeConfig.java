/*
 * Collects a repeat interval, its unit and a repeat count through chainable setters, then turns
 * them into a Quartz SimpleScheduleBuilder in getValue. DispatchManager calls getValue first and
 * then getRepeatCount. Because getValue writes a repeat count below 1 back as 1, that order
 * changes the count seen afterwards. repeatForever overrides any fixed count.
 */
package com.galnovex.iuap.dispatch;

import com.galnovex.iuap.dispatch.common.IntervalTypeEnum;

import java.io.Serializable;

import org.quartz.SimpleScheduleBuilder;

public class TimeConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	
    /** 时间间隔 */
    private int interval; 
    /** 时间间隔类型 */
    private IntervalTypeEnum intervalType = IntervalTypeEnum.NULL;	
    /** 重复永远执行 */
    private boolean isForever = false;	
	/** 重复执行次数 */
    private int repeatCount;

    public TimeConfig(){}
    
    /**
     * intervalType may be null here, in which case getValue sets no interval.
     */
    public TimeConfig( int interval, IntervalTypeEnum intervalType, boolean isForever, int repeatCount) {
        this.interval = interval;//时间间隔
        this.intervalType = intervalType; //时间间隔类型
        this.isForever = isForever;
		this.repeatCount=repeatCount;
	}
	/**
     * 获取TimeConfig实例
     * @return 新建实例
     */
    public static TimeConfig getInstance()
    {
        return new TimeConfig();
    }
	/**
     * 小时间隔
     * @param interval 任务执行时间间隔(小时)
     * @return 当前TimeConfig对象
     */
    public TimeConfig withIntervalInHours(int interval)
    {	
    	this.interval = interval;
    	this.intervalType = IntervalTypeEnum.HOUR;
        return this;
    }
    
    /**
     * 分钟间隔
     * 
     * @param interval 执行任务时间间隔(分钟)
     * @return 当前TimeConfig对象
     */
    public TimeConfig withIntervalInMinutes(int interval)
    {
    	this.interval = interval;
    	this.intervalType = IntervalTypeEnum.MINUTE;
        return this;
    }
    /**
     * 秒间隔
     * @param  interval 执行任务时间间隔(秒)
     * @return 当前TimeConfig对象
     */
    public TimeConfig withIntervalInSeconds(int interval)
    {
    	this.interval = interval;
    	this.intervalType = IntervalTypeEnum.SECOND;
        return this;
    }    

    /**
     * 毫秒数
     * 
     * @param interval 执行任务时间间隔(毫秒)
     * @return 当前TimeConfig对象
     */
    public TimeConfig withIntervalInMilliseconds(int interval)
    {
    	this.interval = interval;
    	this.intervalType = IntervalTypeEnum.MILLISECOND;
        return this;
    }
    
    /**
     * 重复固定次数
     * @param  triggerRepeatCount 重复执行次数
     * @return 当前TimeConfig对象
     */
    public TimeConfig withRepeatCount(int triggerRepeatCount)
    {
         // Ignored once repeatForever has been called, because no method sets isForever back to
         // false.
         repeatCount = triggerRepeatCount;
        return this;
    }
    
    /**
     * 重复执行直到被取消
     * @return 当前TimeConfig对象
     */
    public TimeConfig repeatForever()
    {    	
    	isForever = true;
        return this;
    }
    
    public int getRepeatCount(){
    	// Returns -1 for a forever schedule; DispatchManager stores that as the remaining run
    	// count, and it keeps the job non-durable there.
    	if(this.isForever){
    		return -1;
    	}
    	else{
    		return this.repeatCount;
    	}
    }

    /**
     * 根据参数结果构建时间策略
     * @return SimpleScheduleBuilder 
     */
    public SimpleScheduleBuilder getValue()
    {
    	   SimpleScheduleBuilder builder = SimpleScheduleBuilder.simpleSchedule();    	   	       
			
		   // With a null type, or the NULL default type that falls through to the default branch,
		   // no interval is set on the builder.
		   if(intervalType != null){
		   		switch (intervalType) {		
			   		case MILLISECOND:
			             builder.withIntervalInMilliseconds(interval);
			             break;
               		case SECOND:
                     builder.withIntervalInSeconds(interval);
                     break;
               		case MINUTE:
                     builder.withIntervalInMinutes(interval);
                     break;
               		case HOUR:
                     builder.withIntervalInHours(interval);
                     break;
               		default: 
                   	break;
		   		}
		   }
    	 
           if(isForever){
        	   builder.repeatForever();
           }
           else{//指定重复次数
        	   // A count of 0 or less becomes 1 and is stored back into this object; for example,
        	   // a fresh config with withIntervalInSeconds(10) ends up repeating once, firing
        	   // twice 10 seconds apart.
        	   if(repeatCount < 1){
				repeatCount = 1;//默认重复一次
			   }
        	   // Quartz counts repeats after the first fire, so withRepeatCount(3) gives 4 fires
        	   // in all.
        	   builder.withRepeatCount(repeatCount);  
           }
    	  

           return builder;
    }
    
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder("{");

        // Prints the stored fields, so repeatCount shows the raised value only after getValue has
        // run, and it never shows -1.
        buf.append("\"interval\":").append(this.interval).append(",")
                .append("\"intervalType\":\"").append(this.intervalType).append("\",")
                .append("\"isForever\":").append(this.isForever).append(",")
                .append("\"repeatCount\":").append(this.repeatCount)
                .append("}");

        return buf.toString();
    }

}
