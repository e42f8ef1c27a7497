/*
 * The two categories a Tool can carry.
 */
package com.fd.ruler.model;

public enum ToolType {
    MEASURE,
    OTHER
}
