package com.dalvevo.singlegamesdk.vo;

import java.io.Serializable;

/**
 * Serializable holder of a level, a label and an enabled flag; fields start at 0, null and false
 * until set.
 */
public final class StatusInfo implements Serializable {

    private int level;

    private String label;

    private boolean enabled;

    /**
     * @uml.property name="level"
     */
    public final int getLevel() {
        return level;
    }

    /**
     * @param level the level to set
     * @uml.property name="level"
     */
    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param label the label to set
     * @uml.property name="label"
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param enabled the enabled to set
     * @uml.property name="enabled"
     */
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the label
     * @uml.property name="label"
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return the enabled
     * @uml.property name="enabled"
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
