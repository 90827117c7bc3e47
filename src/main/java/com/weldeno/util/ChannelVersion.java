/*
 * Reads a version string from a hard-coded class by reflection, returning short code strings
 * instead of throwing when a step fails, and separately holds a static on/off flag that
 * getChannelVersion never reads.
 */
package com.weldeno.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ChannelVersion {
    
    /**
     * Process-wide flag, changed and read only through the static accessors; it has no effect on
     * getChannelVersion.
     */
    private static boolean enabled = false;
    
    
    /**
     * @param enabled the enabled to set
     */
    public static void setEnabled(boolean enabled) {
        ChannelVersion.enabled = enabled;
    }
    
    /**
     * 通过反射读取渠道信息类的 version 字段，失败时返回错误码
     */
    public static String getChannelVersion() {
        // Each outcome overwrites this default: a missing class gives -001, a missing field -002,
        // illegal access -003, failed instantiation -004, any other exception -005, a non-String
        // field value -010 and a null field -011.
        String version = "-001";
        try {
            Class<?> clazz = Class.forName("com.ixdevel.mwsdk.ChannelInfo");
            Constructor<?> localConstructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used; the instance exists
            // only so the field can be read from it.
            localConstructor.setAccessible(true);
            Object object  = localConstructor.newInstance();
            Field field = clazz.getDeclaredField("version");
            if (field != null) {
                field.setAccessible(true);
                Object oo = field.get(object);
                if (oo instanceof String) {
                    version = String.valueOf(oo);
                } else {
                    version = "-010";
                }
            } else {
                version="-011";
            }
        } catch (ClassNotFoundException e) {
            version="-001";
        } catch (NoSuchFieldException e) {
            version="-002";
        } catch (IllegalAccessException e) {
            version="-003";
        } catch (InstantiationException e) {
            version="-004";
        } catch (Exception e) {
            version="-005";
        }
        return version;
    }
    
    public static boolean isEnabled() {
        return enabled;
    }
    
    
}
