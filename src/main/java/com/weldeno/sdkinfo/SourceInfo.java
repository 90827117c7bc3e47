/*
 * Holds the user id, source id and version returned by readSourceInfo.
 */
package com.weldeno.sdkinfo;

public class SourceInfo {
    public int userId;
    public int sourceId;
    public float version;
}
