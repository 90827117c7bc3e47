/*
 * Plain data holder for a push slot; toString joins title, subtitle and position but leaves out
 * visible.
 */
package com.weldeno.moduel.click;

public class PushSlot {
    public String title;
    public String subtitle;
    public int position;
    public boolean visible;

    @Override
    public String toString() {
        return title + "," + subtitle + "," + position;
    }
}
