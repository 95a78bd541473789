/*
 * Public-field record of one service call for statistics reporting; strings default to empty and
 * numbers to zero, so toString prints no null unless a caller assigns one.
 */
package com.heytap.msp.bean;

/**
 * Fields are read and written directly; the class has no setters and no validation.
 */
public class StatisticsInfo {
    /**
     * 调用链id
     */
    public String traceId = "";
    /**
     * 请求结果码
     */
    public int resultCode = 0;
    /**
     * 请求描述
     */
    public String reason = "";
    /**
     * 请求花费时间
     */
    public long reqCost = 0;
    /**
     * 调用服务名
     */
    public String serviceId = "";
    /**
     * 调用方法名
     */
    public String methodName = "";
    /**
     * 请求id*
     */
    public String requestId = "";
    /**
     * 基础SDK版本
     */
    public String baseSdkVersion = "";
    /**
     * 业务SDK版本
     */
    public String bizSdkVersion = "";
    /**
     * 调用方选择的接口名，默认为空*
     */
    public String choice = "";
    /**
     * 调用方扩展字段Extra1，默认为空*
     */
    public String extra1 = "";
    /**
     * 调用方扩展字段Extra2，默认为空*
     */
    public String extra2 = "";
    /**
     * 调用方扩展字段Extra3，默认为空*
     */
    public String extra3 = "";
    /**
     * 调用方扩展字段Extra4，默认为空*
     */
    public String extra4 = "";
    /**
     * 调用方扩展字段Extra5，默认为空*
     */
    public String extra5 = "";

    /**
     * Leaves every field at its declared default.
     */
    public StatisticsInfo() {
    }

    /**
     * Strings appear in single quotes and numbers bare, e.g. traceId='' and resultCode=0 for a
     * fresh instance.
     */
    @Override
    public String toString() {
        return "StatisticsInfo{traceId='" + this.traceId + '\'' + ", resultCode=" + this.resultCode + ", reason='" + this.reason + '\'' + ", reqCost=" + this.reqCost + ", serviceId='" + this.serviceId + '\'' + ", methodName='" + this.methodName + '\'' + ", requestId='" + this.requestId + '\'' + ", baseSdkVersion='" + this.baseSdkVersion + '\'' + ", bizSdkVersion='" + this.bizSdkVersion + '\'' + ", choice='" + this.choice + '\'' + ", extra1='" + this.extra1 + '\'' + ", extra2='" + this.extra2 + '\'' + ", extra3='" + this.extra3 + '\'' + ", extra4='" + this.extra4 + '\'' + ", extra5='" + this.extra5 + '\'' + '}';
    }
}
