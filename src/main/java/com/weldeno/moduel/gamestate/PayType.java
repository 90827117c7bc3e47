/*
 * Plain holder for one payment entry's type, description and recommend value.
 */
package com.weldeno.moduel.gamestate;

public class PayType {
    public int payType;
    public String description;
    public int recommend;
}
