/*
 * Bean for one detector type as the service lists it. The JSON binding fills it through its public
 * setters, and toString gives what the example prints.
 */
package com.serotonin.squwk.client.vo;

/**
 * A kind of detector; a detector's type names one.
 */
public class DetectorType {
    private String name;
    private String description;

    /**
     * Detectors refer to this name through getType, as the threshold type and detector in the
     * client test show.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "DetectorType [name=" + name + ", description=" + description + "]";
    }
}
