/*
 * Mutable bean describing one applied schema version: its number, when it was applied, and
 * free-text notes.
 */
package com.zentalio.pos.core.data.model;

public class SchemaVersion {
    private Integer version;
    private Long appliedTimestamp;
    private String notes;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Long getAppliedTimestamp() {
        return appliedTimestamp;
    }

    public void setAppliedTimestamp(Long appliedTimestamp) {
        this.appliedTimestamp = appliedTimestamp;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Numbers start at 0 and notes at null, so getNotes on a fresh instance returns null while the
     * numeric getters return 0.
     */
    public SchemaVersion() {
        this.version = Integer.valueOf(0);
        this.appliedTimestamp = Long.valueOf(0);

        this.notes = null;
    }
}
