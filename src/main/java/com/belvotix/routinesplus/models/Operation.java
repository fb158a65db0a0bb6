package com.belvotix.routinesplus.models;

/**
 * Pending change kind stored on an entity; not persisted to the database.
 */
public enum Operation {
    CREATE, // Represents a new routine or task being created.
    EDIT, // Represents a routine or task being edited.
    DELETE // Represents a routine or task being deleted.
}
