package com.model;

/**
 * Holder created by the agenda screens; no member of it is used.
 */
public class TabData {
}
