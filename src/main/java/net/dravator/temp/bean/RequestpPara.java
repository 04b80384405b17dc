package net.dravator.temp.bean;

import java.util.HashMap;

/** A request for RequestAction: "action" and the fields in getPara(), the class the answer maps to. */
public class RequestpPara {
	/**
	 * Callers fill the returned map directly; every value is a String.
	 */
	private HashMap<String, String> para = new HashMap<String, String>();
	private Class<?> targetClass;
	private String cacheKey;
	/** true: a non-2002 answer gives a StatusModel; false: every answer maps to the target class */
	public boolean isIndepenAnalysis = true;
	/**
	 * Defaults to true; cacheKey starts null.
	 */
	public boolean isCache = true;

	public HashMap<String, String> getPara() { return para; }
	public Class<?> getTargetClass() { return targetClass; }
	public void setTargetClass(Class<?> targetClass) { this.targetClass = targetClass; }
	public String getCacheKey() { return cacheKey; }
	public void setCacheKey(String cacheKey) { this.cacheKey = cacheKey; }
}
